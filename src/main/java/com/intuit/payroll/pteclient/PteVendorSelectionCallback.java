package com.intuit.payroll.pteclient;

/**
 * Interface used by PTE when retrieving vendor selection list.
 */
public interface PteVendorSelectionCallback
{
  /**
   * This method is called by the PTE to get list of values for the
   * vendor selection combo-box.  This can be null for tax vendors
   * which do not implement the vendor/account-number validation.
   *
   * @param id  ID with which the QuickBooks client identified this agency.
   *
   * @return  Reference to list of values for discrete enumeration
   *     value that this tax agency account number represents.  May be null.
   */
  public Object getVendorSelectionList(PteTaxAgency.ID id);
}
