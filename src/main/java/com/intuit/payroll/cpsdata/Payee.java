/*
 * Gives a check-name view of a payee, with placeholder text for no payee.
 */
package com.intuit.payroll.cpsdata;

public interface Payee
{
  public static final String NO_PAYEE = "(no payee)";

  public Object getPayeeCheckNameView(String defaultVendorPayeeMappingToApply);
}
