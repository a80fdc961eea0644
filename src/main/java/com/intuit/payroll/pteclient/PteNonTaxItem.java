package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.Attribute;

import java.util.Collection;

/**
 * Interface representing a user tracked object.  Used by the PTE as part of
 * the API defined between the PTE and QuickBooks 
 */
public interface PteNonTaxItem extends PteTotalsContainer
{
  /**
   * This method is called by the PTE to get an instance of <code>ViewProxy</code>
   * designed specifically to contain or displaying the page 
   * that describes tax tracking types supported.
   * 
   * @return view contains a page describing tax tracking types
   */
  public Object getTaxTrackingTypePage();
  
  /**
   * This method is called by the PTE to get an instance of <code> ViewProxy</code>
   * designed for displaying the page that contains employee-specific items. 
   * Instead of returning multiple items this infomration would be displayed as
   * a labeled amount page in wizard. If no printable or editable attribute can be 
   * found for employee value, this method is expected to return null.
   * 
   * @return view contains a page for displaying employee default value
   */
  public Object getEmployeeSettingPage();
  
  /**
   * This method is called by the PTE to get an instance of <code>ViewProxy</code>
   * designed specifically for displaying the page that contains company-specific
   * items. Instead of returning multiple items this infomration would be displayed 
   * as a labeled amount page inside corresponding downgrade dialog. If no printable 
   * or editable attribute can be found for company value, this method is expected to 
   * return null. 
   * 
   * @return view contains a page for displaying company default value
   */
  public Object getCompanySettingPage();
    
  /**
   * This method is called by the PTE to get an instance of <code> ViewProxy</code>
   * designed specifically for displaying the page that contains the taxability
   * choices the user must make between the non-tax-item and a list of 
   * PteTax objects. 
   * 
   * @return view containing a single choice-selection page.
   * 
   * @param taxabilityTable The object that holds the user taxabiltiy choices
   */
  public Object getTaxabilityPage(PteUserTaxabilityTable taxabilityTable);

  /**
   * This method is called by the PTE to get the name of this non tax item.  
   * 
   * @return the name of this non tax item.
   */
  public String getName();

  /**
   * This method is called by the PTE to get tax tracking type attribute 
   * which controls the tax tracking type.
   * 
   * @return tax tracking type attribute which controls the tax tracking type 
   */
  public Attribute getTaxTrackingTypeAttribute();

  /** 
   * This method is called to update tax tracking type attribute's type list 
   * with current tax tracking type and picked other tax tracking type.
   */
  public void getPteTaxTrackingTypeList(PteNonTaxItemType taxTrackingType);
    
  /**
   * This method is called to create and populate data structure that represents 
   * non tax item data values.
   * 
   * @param taxabilityTable The object that holds the user taxabiltiy choices
   * @param set Set of PteTax objects for which we will need to cache the data 
   */
  public void createNewPteNonTaxItemData(
    PteUserTaxabilityTable taxabilityTable, 
    Collection set
  );
}
