package com.intuit.payroll.pteclient;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DateValue;

/**
 * This API define the access a <code>PteTotalsContainer</code> should own. 
 */
public interface PteTotalsContainer
{
  /**
   * This method identifies if <code>PteTotals</code> is needed for associated 
   * employee by PTE.
   * 
   * @param type      Total type 
   * @param setDate   new DateValue to set
   * @return true if <code>PteTotals</code> is needed for employee by PTE
   */
  public boolean isEmployeeTotalNeeded(PteTotalType type, DateValue setDate);
  
  /**
   * This method identifies if <code>PteTotals</code> is needed to display <br>
   * amount for associated company by PTE
   * 
   * @param type      Total type 
   * @param setDate   new DateValue to set
   * @return true if <code>PteTotals</code> is needed for company by PTE 
   */
  public boolean isCompanyTotalNeeded(PteTotalType type, DateValue setDate);
  
  /**
   * Method that sets the employee total for a particular period, whose value 
   * is returned by PTE API.
   * 
   * @param type   amount type 
   * @param value  new amount to set
  */
  public void setEmployeeTotal(PteTotalType type, Amount value);
  
  /**
   * Method that sets the company total for a particular period, whose value 
   * is returned by PTE API.
   * 
   * @param type   amount type 
   * @param value  new amount to set
  */
  public void setCompanyTotal(PteTotalType type, Amount value);
}
