package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.DateValue;

import java.util.Iterator;
import java.util.List;

/**
 * The user input for a paycheck together with the results returned by the
 * PTE. This is an immutable type.
 */
public class PtePaycheck
{
  // User-supplied information
  private PteEmployeeClientData employeeInfo;
  
  // User-supplied paycheck-specific information
  private DateValue checkDate;
  private PtePayrollType payType;
  private PteTaxJurisdiction worksite;
  private PteTaxJurisdiction residence;
  
  // User-supplied paycheck-specific notion of non tax items to be computed
  private List nonTaxItemLines;

  // User-supplied paycheck-specific notion of taxes to be computed
  private List taxLines;

  /**
   * Construct a paycheck with the supplied information. 
   * 
   * @param employeeInfo
   * @param checkDate
   * @param payType
   * @param worksite
   * @param residence
   * @param nonTaxItemLines
   * @param taxLines
   */
  public PtePaycheck( PteEmployeeClientData employeeInfo,
                      DateValue checkDate,
                      PtePayrollType payType,
                      PteTaxJurisdiction worksite,
                      PteTaxJurisdiction residence,
                      List nonTaxItemLines,
                      List taxLines )
  {
    // No argument is checked for null here, and both lists are stored as passed, not copied.
    // Changes the caller makes to them later show up in this paycheck.
    this.employeeInfo = employeeInfo;
    this.checkDate = checkDate;
    this.payType = payType;
    this.worksite = worksite;
    this.residence = residence;
    this.nonTaxItemLines = nonTaxItemLines;
    this.taxLines = taxLines;
  }

  /**
   * Return a read-only iterator over the list of taxes selected
   * 
   * @return an iterator.
   */
  public Iterator getTaxLinesIterator()
  {
    // Throws NullPointerException if the paycheck was built with a null taxLines list.
    return taxLines.iterator();
  }
  
  public Iterator getNonTaxItemLinesIterator()
  {
    // Throws NullPointerException if the paycheck was built with a null nonTaxItemLines list.
    return nonTaxItemLines.iterator();
  }
  
  /**
   * Gets the worksite to use for this paycheck
   */
  public PteTaxJurisdiction getWorksite()
  {
    return worksite;
  }

  /**
   * Gets the residence to use for this paycheck
   */
  public PteTaxJurisdiction getResidence()
  {
    return residence;
  }

  /**
   * Gets the employee information for this paycheck.
   */
  public PteEmployeeClientData getEmployeeInfo()
  {
    return employeeInfo;
  }

  public DateValue getPaycheckDate()
  {
    return checkDate;
  }
  
  public PtePayrollType getPayrollType()
  {
    return payType;
  }
}
