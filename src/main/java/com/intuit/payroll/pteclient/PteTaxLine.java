package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.Amount;

/**
 * Tax object that carries input and result information
 */
public class PteTaxLine
{
  /**
   * The tax represented by this line
   */
  public PteTax tax;
  
  /**
   * Filled by the PTE.  The final result of this transaction, as to the 
   * effect this tax has on net pay
   */
  public Amount resultAmount;
  
  /**
   * Filled by the PTE.  The wagebase used to compute this tax
   */
  public Amount resultWageBase;
  
  /**
   * Filled by the PTE.  The resultIncomeSubjectToTax used to compute this tax
   */
  public Amount resultIncomeSubjectToTax;
  
  /** 
   * Creates a new tax line.
   * 
   * @param tax  tax represented by this line.
   */
  public PteTaxLine(PteTax tax)
  {
    // Only the tax is set; the three result amounts stay null until the PTE fills them.
    this.tax = tax;
  }
}
