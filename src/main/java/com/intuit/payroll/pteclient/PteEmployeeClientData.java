package com.intuit.payroll.pteclient;

import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metabiz.Gender;
import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.DateValue;

/**
 * class containing externally provided information about the employee.
 */
public class PteEmployeeClientData
{
  /**
   * Birth date of this employee.
   */
  public DateValue birthDate;
  
  /**
   * Gender of this employee.
   */
  public Gender gender;
  
  /**
   * Pay frequency of this employee.
   */
  public FrequencyValue payFrequency;
  
  /**
   * DataValue object that represents employees' tax type.  All state and
   * local jurisdictions in EMS get mapped to an entry in this enumeration.
   */  
  public DataValue employeeTaxType;
}
