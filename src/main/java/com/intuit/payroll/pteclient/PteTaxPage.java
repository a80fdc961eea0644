package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.TextValue;

import java.util.Iterator;

/**
 *
 * Tax page that has some associated alignment set with it.  PteTaxPage should
 * implement comparable so client can feel free to add arbitrary data to the tax
 * page and use it during the compare of their tax pages. For example, if a certain tax
 * page should take up 80% of the width of the panel, the client could add this
 * information to the tax page.  The client would have to determine a convention for
 * this information, such as the first item in the list gives the absolute width of
 * the panel and the second item gives the percent (expressed in the range of 0.0 -
 * 1.0) of the columns from left to right that this panel should take up, and the
 * sum of the percent of the columns should add up to 1.0.*
 */
public interface PteTaxPage extends Comparable
{
  /**
   * ID that uniquely identifies this particular tax page.
   */
  public interface ID extends Comparable
  {
    /**
     * Redeclaring equals forces nothing, since Object already supplies one; implementers must
     * override it. PteTaxAgency.getPteTaxPageID returns this type, so two IDs for the same page
     * must be equal. Since ID is Comparable, compareTo should return zero for exactly those pairs,
     * or sorted collections will disagree with equals and split or merge pages. An equals override
     * also needs a matching hashCode so hash-based collections find the same page. Equality should
     * hold for the life of the underlying PteCompany, as the page-level equals requires.
     */
    public boolean equals ( Object instance );
  }
  
  /**
   * This method returns such page title.
   *
   * @return  title of this page.
   */
  public String getTitle();

  /**
   * This method returns wizard name for a particular page.
   *
   * @return  wizard name for a particular page.
   */
  public String getDialogId();

  /**
   * This method returns list of PteTax objects for this page.
   * Contents will contain non-null PteTax objects.
   * The list may be empty.  Implementation should always return
   * a non-null iterator.
   */
  public Iterator getTaxesIterator();

  /**
   * This method determines if this tax is on this page.
   *
   * @param tax PteTax object,
   * @return  true if tax is found in this page
   */
  public boolean containsTax(
    PteTax tax
  );

  /**
   * This method is called by the PTE facility when it needs to determine
   * this tax's associated account number to validate.  The PTE does not
   * know if the payment mechanism is direct deposit or mailed check.  To
   * save the user's time, QuickBooks should do no validation in addition
   * to what would happen in the case of direct deposit.
   *
   * @param id  ID with which the QuickBooks client identified this agency.
   *
   * @return  currently attached value of the account number. May be empty 
   * String but not null
   */
  public TextValue getAgencyAccountNumber(PteTaxAgency.ID id);

  /**
   * This method is called to get data nodes correspondent to the views of
   * all the settings on this page (not including state total). Known view
   * implementations are:<br>
   * <table>
   * <tr><td>PteMessagePage</td><td>this view does not have associated data nodes</td></tr>
   * <tr><td>PteSimpleTaxPage</td><td>a single amount view</td></tr>
   * <tr><td>PteItemizedTaxPage</td><td>a line-item summing view</td></tr>
   * </table>
   * 
   * @return Array of DataNode.  Result may be null or empty array; implementation should return non-null.
   */
  public DataNode [] getAffectedDataNodes();

  /**
   * In general, once user chooses the vendor, or chooses the correct jurisdiction
   * to pay them, account numbers are settled.  In this case, validate should
   * essentially be set to true always.  In some cases, for example if a user 
   * chooses to open a new account, the account number value is associated with 
   * the particular source leading to some associated option.  If the user selects 
   * a different source, whatever account number is there is not good anymore. 
   * In this case, validate should have the logic to determine whether it should 
   * return false.  In general, the value sent back in the constructor before the 
   * user has made a choice will also have a logical return from validate that 
   * corresponds to that value. Usually this means that the validate is true. 
   * But note the sneaky case of where you have a dialog structure like the 
   * Illinois wizard.
   */
  public void validate();
  
  /**
   * @return true if validate() has been called and all of the line items inside this
   * page has valid vendor to be payable to. This value is NOT dependent to
   * <i>needsUserApproval()</i>
   */
  public boolean isValid();
  
  /**
   * @return This method returns an ID to uniquely identifies this particular 
   * tax page.
   */
  public ID getID();
  
  /**
   * @return true if given object equals to current instance and such equality 
   * relationship should be guaranteed for the life time of the underlying 
   * <code>PteCompany</code>.
   */
  public boolean equals(Object pteTaxPage);
  
  /**
   * Method called by client to determine if the user needs
   * to approve tax items listed on this page.
   *
   * @return  true if user needs to approve tax items.
   */
  public boolean needsUserApproval();

  /**
   * Method called when user has approved content of this
   * page by just viewing it.
   */
  public void userApproved();
}
