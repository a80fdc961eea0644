package com.intuit.payroll.pteclient;

import java.util.List;

/**
 * This interface represents taxing agency information found in the vendor table.
 * There may be multiple taxing agencies for PTE to validate. Those taxing agencies
 * contains invidual line that uses taxes Sy-2, SUIAO, IL-WK, and local taxes in Illinois
 * state.
 */

public interface PteTaxAgency
{
  /**
   * Defines type of ID used to uniquely identify tax agency.
   */
  public interface ID extends Comparable
  {
    /**
     * Used by Collections API.  IDs are sorted based on importance.
     * So, for example, agency with single tax on page will be more
     * important that agency with multiple taxes on same page.
     *
     * In addition every agency that is not PTE cared about will
     * have None ID.  None IDs will return true on call to isNone()
     * method.  All such IDs must be comparing greater than all
     * important tax agency IDs, such that all not important agencies
     * end up at the end of the set (as the last element) which
     * makes it easy to remove them.
     *
     * Note: objects implementing this interface must override
     * equals(Object) method.
     *
     * @return  true is this tax agency is to be ignored by PTE.
     */
    public boolean isNone();
    
    /**
     * Redeclaring equals here forces nothing, since every class inherits one from Object; the
     * override rule in the comment above is enforced only by implementers. An override must come
     * with a matching hashCode for hash-based collections. Because IDs are Comparable and kept
     * sorted, compareTo should return zero exactly when equals is true, or sorted sets will merge
     * distinct agencies or keep duplicates. All None IDs must compare greater than every other ID
     * so they gather at the end of the set.
     */
    public boolean equals(Object obj);
  }
    
  /*
   * This API allows the PTE retrieve and necessary grouping information from 
   * each line item of a particular tax page.
   */
  
  
  /**
   * This method is called by the PTE to retrieve the tax agency's 
   * unique ID.
   *
   * @return unique ID identifying a particular taxing agency.
   */
  public ID getID();
  
  
  /**
   * This method is called by the PTE to retrieve a unique ID
   * identifying a particular PtePage that this tax belong to.
   *@see PteTaxPage.ID 
   * @return non-null ID.
   */
  public PteTaxPage.ID getPteTaxPageID();
  
  /**
   * This method is called by the PTE to retrieve a unique name
   * identifying a particular PtePage that this tax belong to.
   *@see PteTaxPage.ID 
   *
   * @return non-null PteTaxPage title.
   */
  public String getPteTaxPageTitle();
  /**
   * This method is called by the PTE to retrieve the tax agency name. 
   * The value of this method is only displayed if a tax holds other 
   * associated information rather than tax agency. 
   * 
   * @return the vendor name.  
   */
  public String getDefaultName();
  
   /**
    * This method is called by the PTE when it requires QuickBooks to validate 
    * a user-entered account number. The PTE does not know if the payment 
    * mechanism is direct deposit or mailed check. For this reason, QuickBooks
    * should not do any validation besides what PteTaxAgency-specific to save
    * the user's time. For example, do not use regular expressions or length
    * checks. Essentially, the validation that takes place is what would happen
    * in the case of direct deposit.

    * @param accountNumber The account number to be validated.
    * @param errors A list of error ids (type Integer).
    * <br>list of error id and description<br>
    * <table>
      <tr><td>0</td><td>Invalid account number.</td></tr>
    * </table>
    * @param warnings A list of warning ids (type Integer).
    * list of warning id and description
    * <br>list of error id and description<br>
    * <table>
      <tr><td>0</td><td>Could not verify the account number.</td></tr>
    * </table>
    * @return warning id if the corresponding vendor needs to be processed 
    * before you can pay taxes within the span of 24 hours.
    */
  public String verifyAccountNumber(
    String accountNumber,
    List errors,
    List warnings
  );
  
  /**
   * Tells whether Deluxe Payroll Tax Service is supported and offered as a
   * payment option in QBPR.
   * 
   * @return  true if Deluxe payroll tax service is supported this
   *  PteVendor.
   */
  public boolean isDeluxeSupported();
}
