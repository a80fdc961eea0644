/*
 * Enumeration of payroll types with only REGULAR and SUPPLEMENTAL instances; no method here
 * exposes the stored label.
 */
package com.intuit.payroll.pteclient;

/**
 * Payroll type enumeration.
 */
public final class PtePayrollType
{
  public static final PtePayrollType REGULAR = new PtePayrollType("regular");
  public static final PtePayrollType SUPPLEMENTAL = new PtePayrollType("supplemental");
  
  private PtePayrollType(String debugName)
  {
    this.debugValue = debugName;
  }
  
  private String debugValue;
}
