package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.DataValidator;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Interface representing an employee.  Used by the PTE as part of
 * the API defined between the PTE and QuickBooks 
 */
public interface PteEmployee
{
  /**
   * This method is called by the PTE facility get employee's home state taxes
   * select page < select for pay based on employee's tax reporting state
   * >
   *
   * @param dateRange  The period of time for retrieving the data
   * @param taxAttributes  A set of Attribute which describe classes
   *     of taxes already active due to corporate selection.
   * @param jurisdictions  A set of jurisdictions already active due to corporate
   *     selection.
   * @param clientData  employee's client data
   * @param employeeTaxesSet A TreeSet of HashTable objects that tells PTE 
   * which jurisdictions being use and which type of taxes are defined within 
   * each of them. NOTE that this table may or may not contain all jurisdictions 
   * being used by the company. The method returns empty collections  if there 
   * is no jurisdiction being used in the company file.
   * @param reportingJurisdiction  The reporting state.
   * @param taxabilityTable  object that contains the user's taxability choices
   *
   * @return  SortedSet of PteTaxTypePage objects
   *
   * @see PteEmployeeClientData
   * @see SortedSet
   * @see PteTaxTypePage.
   */
  public SortedSet queryTaxes(
    DateRange dateRange,
    Collection taxAttributes,
    SortedSet jurisdictions,
    PteEmployeeClientData clientData,
    Collection employeeTaxesSet,
    PteTaxJurisdiction reportingJurisdiction,
    PteUserTaxabilityTable taxabilityTable
  );

  /**
   * This method is called by the PTE facility to get all of the currently
   * offered PTE Company Tax Pages. <pt employee tax selection page<select for
   * employee>
   *
   * @param taxActive  Collection  of PteTax objects which describe
   *    taxes already active due to corporate selection.  May be null.
   * @param jurisdictions  Collection of jurisdiction values. May be null.
   * 
   * @return  SortedSet of PteCompanyTaxPage objects.
   */
  public SortedSet getPteCompanyTaxPages(
    Collection taxActive,
    Collection jurisdictions
  );

  /**
   * This method is called by the PTE facility to get the type of employee.
   *
   * @return  validator describing the employee type.
   */
  public DataValidator getPteEmployeeType();
}
