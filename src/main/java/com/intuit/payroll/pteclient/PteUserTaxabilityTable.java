package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.FuzzyBooleanValue;

/** 
 * Interface used by PTE to hold the user's choices about an exemption inducing
 * relationship between PteNonTaxItem's and PteTax's
 */
public interface PteUserTaxabilityTable
{
  /** 
   * Called by PTE to set FuzzyBooleanValue choice.  This method necessary because 
   * PTE does not operate based off an isExempted method, rather set the item 
   * taxable, nontaxable, or fuzzy
   *  
   * @param nonTaxItem  The non tax item
   * @param tax  The tax
   * @param value An <code>FuzzyBooleanValue</code> indicating 
   * if the user has approved, denied or not yet specified
   * whether this non-tax-item should exempt this tax.
   */  
  public void add(PteNonTaxItem nonTaxItem, PteTax tax, FuzzyBooleanValue value);
  
  /**
   * This method is called by the PTE when it in the phase that requests a 
   * printable version of a PteNonTaxItem's list of taxability choices.
   * 
   * @param nonTaxItem The PteNonTaxItem whose taxability list is sought
   * @return A printable representation of the nontaxItem's taxability choices
   */
  public Object getPrintableAffectsList(PteNonTaxItem nonTaxItem);

  /**
   * This method is called by the PTE when it in the phase that requests a 
   * printable version of a PteTax's list of taxability choices.
   * 
   * @param tax The tax whose taxability list is sought
   * @return A printable representation of the tax's taxability choices
   */
  public Object getPrintableAffectsList(PteTax tax);
}
