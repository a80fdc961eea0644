package com.intuit.payroll.pteclient;

import com.intuit.payroll.metabiz.StateValue;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

/**
 * Interface representing a company.  Used by the PTE as part of
 * the API defined between the PTE and QuickBooks 
 */
public interface PteCompany
{
  /**
   * This method is called by the PTE to get a list of all jurisdictions and 
   * taxes being tracked for the company.  A empty collection will be returned 
   * if the implementor of this class determines that PTE shouldn't offer the
   * user the option to run wizard because of some conditon within the company
   * file
   * 
   * @param dateRange  The period of time for retrieving the data
   * @param employeeStateWorkedIn  A set of StateValue being worked in.
   * @param employeeStateTaxAllowed  A set of StateValue allowed to be taxed in 
   * @param identifiedJurisdictions A matrix table that tells PTE which 
   *        jurisdictions being use and which type of taxes are defined within 
   *        each of them. 
   *        NOTE that this table may or may not contain all jurisdictions 
   *        being used by the company. The method returns empty collections 
   *        if there is no jurisdiction being used in the company file.
   * @param taxabilityTable  object that contains the user's taxability choices
   * 
   * @return Collection of PteTaxTypePage objects
   *
   * @see PteDatedTaxable.
   * @see PteTaxTypePage.
   * @see PteExemptedTax.
   */

  public SortedSet queryTaxes(
    DateRange dateRange,
    Collection employeeStateWorkedIn,
    Collection employeeStateTaxAllowed,
    Collection identifiedJurisdictions,
    PteUserTaxabilityTable taxabilityTable
  );

  /**
   * This method is called by the PTE facility to get payroll tax calculation
   * results based on user input.  Paycheck has all the information needed for
   * the calculation. PTE may call this method independently more than once.
   *
   * @param paycheckList  Paycheck objects which contain all the information
   *    needed for the calculation.
   * @param taxabilityTable  object that contains the user's taxability choices
   * @exception IllegalArgumentException
   */
  public void calculatePayrollTaxes(
    List    paycheckList,
    PteUserTaxabilityTable taxabilityTable
  );

  /**
   * This method is called by PTE facility.  It returns the jurisdiction tax pay-to names
   * table, which is based on Company and Employee tax selection.
   *
   * @param pageList  list of the PteTaxPage objects selected
   *    by the user for payment.  May not be null.
   * @param callback  object that implements the callback interface necessary
   *    to get the vendor selection table.  May not be null.
   *
   * @return  constructed taxes payable page.
   * 
   * @throws IllegalArgumentException.
   * 
   * @see PteVendorSelectionCallback.
   */
  public Object getTaxesPayableToPage(
    List pageList,
    PteVendorSelectionCallback callback
  );

  /**
   * This method is called to get the employee portion of information 
   * associated with this company.
   * 
   * @return the description of data and representation for the PTE process.
   */
  public PteEmployee getPteEmployee();

  /**
   * This method is called to get the an instance of <code>PteNonTaxItem</code> 
   * differentiated by the name passed in.
   * 
   * @param name User defined name of the user represented by his tracked 
   * object
   * 
   * @return <code>PteNonTaxItem</code> instance associated with <i>name</i>, 
   * null if no match can be found 
   */
  public PteNonTaxItem createNewPteNonTaxItem(String name);

  /**
   * This method is called to get the <code>PteTaxJurisdiction</code>.
   */
  public PteTaxJurisdiction createNewPteTaxJurisdiction(StateValue state);
  
  /**
   * This method is called to get the <code>PteUserTaxabilityTable</code>
   */
  public PteUserTaxabilityTable createNewPteUserTaxabilityTable();
    
  /**
   * This method is called to get the version of this interface and the
   * corresponding PTE image being used by client's product. This
   * function would be called during debugging and diagnostics.
   * 
   * @return the version of this interface and the corresponding PTE 
   * image being used.
   */
  public PteVersion getPteVersion();
}
