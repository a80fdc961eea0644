package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.Amount;

/**
 * Non tax item object that carries input and result information
 */
public class PteNonTaxItemLine
{
  /**
   * The non-tax-item represented by this line
   */
  public PteNonTaxItem nonTaxItem;
  
  /**
   * Filled by the PTE.  The final result of this transaction, as to the 
   * effect this non-tax-item has on net pay
   */
  public Amount resultAmount;
    
  /**
   * The amount of this non-tax-item in this paycheck.
   * Filled by client. Client shall fill these fields
   * with a concern for reducing memory copy.
   * After calling, the client should not expect to be able
   * to modify these values, but rather will need to construct
   * a new instance of PteNonTaxItemLine (and Paycheck) 
   * if future calculations are desired. These fields are not 
   * managed in the same way as public fields: read only
   */
  public Amount inputAmount;
  public Amount inputHours;
  /** 
   * Creates a new non-tax-item line.
   * 
   * @param nonTaxItem non tax item represented by this line.
   */
  public PteNonTaxItemLine(PteNonTaxItem nonTaxItem)
  {
    // Only the item is set here; inputAmount, inputHours and resultAmount stay null until
    // assigned.
    this.nonTaxItem = nonTaxItem;
  }
}
