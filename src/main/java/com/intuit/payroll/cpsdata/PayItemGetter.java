/*
 * Exposes the PayItem an object refers to.
 */
package com.intuit.payroll.cpsdata;

public interface PayItemGetter
{
  public PayItem getPayItem();
}
