/*
 * Two-value enumeration of who pays a tax: the private constructor allows only EMPLOYEE and
 * COMPANY, and toString returns their label.
 */
package com.intuit.payroll.pteclient;

/**
 * Information on who pays the tax - employer/employee.
 */
public final class PtePaidBy
{
  public static final PtePaidBy EMPLOYEE = new PtePaidBy("EMPLOYEE");
  public static final PtePaidBy COMPANY = new PtePaidBy("COMPANY");
  
  private PtePaidBy(String debugName)
  {
    this.debugValue = debugName;
  }
  
  public String toString()
  {
    return debugValue;
  }
  
  private String debugValue;
}
