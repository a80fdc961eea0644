/*
 * A transaction that also offers a paystub view, with its XML tag name.
 */
package com.intuit.payroll.cpsdata;

public interface Paycheck extends Tx
{
  public static final String TAGXML_PAYCHECK = "Paycheck";

  public Object getPaystubView();
}
