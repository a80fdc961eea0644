package com.intuit.payroll.pteclient;

import com.intuit.payroll.metabiz.StateValue;

/**
 * Interface representing a jurisdiction of a tax.  Used by the PTE as part
 * of the API defined between the PTE and QuickBooks. 
 */
public interface PteTaxJurisdiction extends Comparable
{
  /**
   * This method is called to get the jurisdiction value. 
   * @return jurisdiction value
   */ 
  public StateValue getState();
  
  
  /**
   * Redeclared for the contract only; Object already supplies equals, so implementers are not
   * forced to override it.
   */
  public boolean equals(Object obj);
}
