package com.intuit.payroll.pteclient;

/**
 * Client-provided information used by the PTE.
 */
public interface PteClientTasks
{
  /**
   * This method is called by the PTE to get client's account number
   * for a particular tax agency (vendor).
   *
   * @param   tax  A tax object requesting the account number.
   *   The vendor information can be obtained by calling PteTax.getTaxAgency().
   *
   * @return  Account number registered with the agency.
   *   Should return null if the account number is not registered
   *   with the vendor.
   *
   * @see PteTax.
   */
  public String getTaxAgencyAccountNumber(
    PteTax tax
  );

  /**
   * This method is called by the PTE to determine if the payment 
   * frequency should be displayed in the user interface.
   * 
   * @return true if the payment frequency should be displayed;
   *    false otherwise.
   */
  public boolean displayPaymentFrequency();

  /**
   * This method is called by the PTE to determine if the account number
   * format should be verified by the PTE.
   * 
   * @return true if the account number format should be validated;
   *    false otherwise.
   */
  public boolean enforceAccountNumberFormats();

  /**
   * This method is called by the PTE to determine if this client needs to
   * display the "applied for" checkbox in the pte wizard.  The PTE mainly
   * cares about whether the "applied for" checkbox is checked to determine
   * whether to display a wizard with account numbers or just instructions
   * with the state.  
   * 
   * Note that the method does not discern whether to display a checkbox
   * for a state where applied for make sense.  Certain states that use
   * vendor validation (OH, NC) do not have a state taxing authority and so
   * their tax hierarchy does not include a state taxing authority. This fact
   * should be used by the PTE client in that these are the states where
   * we should  always display the "applied for" checkbox.  
   *
   * Some common peculiarities to be aware of:
   * 1) AL does not use vendor validation, but they do have a 
   * a checkbox.  However, the AL tax hierarchy has a state taxing authority.
   * 
   * 2) IL and Chicago do use vendor validation and have a checkbox.
   *
   * 3) Vermont also has a checkbox, but it is not really used to convey 
   * information to the PTE (it is there mostly for informational reasons).
   * 
   * Concerning point #3, in the case of Vermont we should not display 
   * a question asking the user to choose whether (s)he will open an account
   * or use an existing account, as it does cause the user to choose something
   * that is not really an option for them -- that is, they do have an account
   * and they cannot open a new one.  To keep the PTE running smoothly, Software
   * will not provide any other indicator on the interface as to what the 
   * correct option should be; the user is entirely responsible for 
   * choosing correctly.
   * 
   * 4) These are the states that use Vendor or Tax Administraitive validation
   *    andhave a state taxing authority. AK, AL, DC, ID, LA, NC, OH, SD
   *    Alabama need not be displayed if Applied for is set, but will make NO difference. The ID state taxing authority is not allowed to have an account number. So the "applied for" should always be true.
   * 
   */
  public boolean displayAccountNumberAppliedFor();

  /**
   * This method is called by the PTE to determine if the warning message in the 
   * PTE wizard that asks the user to provide the correct tax info is to be 
   * displayed.  
   * 
   * @return a boolean value indicating whether the warning message is to be 
   * displayed.  Returns true if the message should be displayed, otherwise 
   * returns false.
   */
  public boolean displayProvideCorrectTaxInfoWarning();  
  
  /**
   * This method is called by the PTE to retrieve the warning icon
   * that shows up in front of the provide correct tax info message.
   * 
   * @return the icon. Should return null if there is 
   * no icon to display.
   */
  public Object getProvideCorrectTaxInfoWarningIcon();

  /**
   * This method allows PTE to ask the Payroll client if it should prohibit PTE 
   * from allowing the user to edit the agency account numbers for a    
   * particular jurisdiction.
   * 
   * @param accountNumberValue    An object is passed because the value 
   *    is being changed. The client will not change the value, just
   *    inspect it.
   * @param taxAgency   An object is passed to PTE pass to this method
   * @param errorMessage  An object is used pass back error lines
   * 
   * @return a boolean indicating whether PTE can edit account numbers 
   * prohibited (i.e. Texas jurisdiction). Returns true if PTE should  
   * prohibit changing an account number, return false otherwise.
   */
  public boolean enforceChangeAccountNumber(
    String accountNumberValue, 
    PteTaxAgency taxAgency, 
    StringBuffer errorMessage);
    

  /**
   * This method allows the PTE to ask the Payroll client if it should ensure 
   * PTE uses maximum and minimum rates.
   * 
   * @return a boolean indicating whether PTE is required to use a minimum or
   *         maximum rate on a particular null jurisdiction tax.
   *         
   * Note: 
   *    This API should only be used in circumstances
   *    where PTE is unable to guarantee that a max or min rate will be
   *    used for a tax. If no such circumstances exist then PTE should
   *    use max/min rate. Penn has this problem with all of their new hire
   *    taxes which PTE may never be able to use the min rate (which would
   *    be zero) because it has no way of knowing the user's state of 
   *    residence.  
   */
  public boolean enforceMaxMinTaxRates();

}
