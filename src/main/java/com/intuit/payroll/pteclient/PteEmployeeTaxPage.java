package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metaui.ViewProxy;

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
public interface PteEmployeeTaxPage extends Comparable
{
  /**
   * Method called to get ViewProxy for the total read-only page.
   * Implementation should always return non-null.
   *
   * @return  Returns non-null ViewProxy for the total read-only page.
   */
  public ViewProxy getReadOnlyView();

  /**
   * Method called to get ViewProxy for employee default value.
   * Implementation should always return non-null.
   *
   * @return  Returns non-null ViewProxy for employee default value.
   */
  public ViewProxy getEmployeeDefaultView();

  /**
   * Method called to get iterator of PteTax objects for this page.
   * Contents will contain non-null PteTax objects.
   * The list may be empty.  Implementation should always return
   * a non-null iterator.
   *
   * @return  Iterator of PteTax objects.
   */
  public Iterator getTaxesIterator();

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

  /**
   * This method is called to get data node correspondent to the view
   * of this page.
   * @return Array of DataNode.  Result may be null
   * implementation should return non-null.
   */
  public DataNode [] getAffectedDataNodes();
  
  /**
   * In general, validate keeps retrying as necessary under the lifetime of 
   * current <code>PteCompany</code> && <code>PteEmployee</code> instance.
   * In practice, probably it's not necessary to do such behavior in the 
   * <i>PtePage</i> level. However, validate needs to be called in case any of 
   * <i>TaxVendLineItem</i> of this <i>PtePage</i> has changed due to some 
   * mysterious reason.
   */
  public void validate();
  
  /**
   * @return true if any of the line items inside this page has valid vendor to
   * be payable to. 
   */
  public boolean isValid();
}
