package com.intuit.payroll.pteclient;

import com.intuit.payroll.metabiz.StateValue;

import java.util.List;

/**
 * Interface representing one payroll tax, as the PTE hands it to the host.
 * Used by the PTE as part of the API defined between the PTE and the host.
 * Taxes are kept sorted, so implementers order themselves by their ID.
 */
public interface PteTax extends PteTotalsContainer, Comparable
{
  /**
   * Defines type of ID used to uniquely identify a tax.
   */
  public interface ID extends Comparable
  {
    /**
     * IDs are made anew on each request, so objects implementing this
     * interface must compare equal by value, with a matching hashCode.
     */
    public boolean equals(Object obj);
  }

  /**
   * @return unique ID identifying this tax.
   */
  public ID getPteTaxID();

  /**
   * @return the taxing agency this tax is paid to.
   */
  public PteTaxAgency getTaxAgencyInfo();

  /**
   * @return the company this tax belongs to.
   */
  public PteCompany getPteCompany();

  /**
   * @return the friendly name of this tax.
   */
  public String getName();

  /**
   * @return true if the company pays this tax, false if the employee does.
   */
  public boolean isCompanyPaid();

  /**
   * Checks the rates of this tax, adding what is wrong to the lists.
   */
  public void verifyRates(List errors, List warnings);

  /**
   * Checks this tax against the company's payroll service, adding what is wrong to the lists.
   */
  public void verifyService(List errors, List warnings);

  /**
   * @return the state of this tax, STATE_NONE for a federal tax.
   */
  public StateValue getState();

  /**
   * @return a copy of this tax to hold one employee's settings of the given version.
   */
  public PteTax createNewEmployeeTax(PteVersion version);
}
