/*
 * Entity recording, for a preset type that both sides may pay, whether the employee pays it and
 * whether the company pays it. Both flags start false. The setters store BooleanValue objects and
 * the getters read them back, so isPresetPaid stays false until a setter is passed true.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

public final class PayrollPresetPaidBy extends Entity
{
	public final Attribute paidByEmployee = new Attribute(this, BooleanValue.FALSE, BooleanValue.FALSE, "PAIDBY_EMP", "Paid by Employee", null) ;
	public final Attribute paidByCompany  = new Attribute(this, BooleanValue.FALSE, BooleanValue.FALSE, "PAIDBY_CO", "Paid by Company", null) ;
	
	private PayrollPresetType ppt ;
	public PayrollPresetPaidBy(DataModel datamodel, PayrollPresetType p)
	{
		super(datamodel); 
		// Only types with paidBy PAIDBY_BOTH pass, which among the PayrollPresetType constants are
		// PP_REPORTED_TIPS, PP_EMPLOYEE_LOAN and PP_PAY_ADVANCES_OTHER. Any other type, such as
		// PP_SALARY, throws, and a null p throws NullPointerException.
		if(p.paidByEmployee() && p.paidByCompany())
			ppt = p ;
		else
			throw new RuntimeException("Preset type must be payable by company and/or employee: " + p.toString());
	}
	
	public PayrollPresetType getPresetType()
	{
		return ppt;
	}
	
	public boolean isPresetPaid()
	{
		return isEmployeePaid() || isCompanyPaid() ;
	}
	
	public boolean isEmployeePaid()
	{
		// The cast relies on the attribute holding a BooleanValue, which both the starting value
		// and the setters below provide.
		return ((BooleanValue)paidByEmployee.getValue()).isTrue() ;
	}
	
	public boolean isCompanyPaid()
	{
		return ((BooleanValue)paidByCompany.getValue()).isTrue() ;
	}
	
	public void setPaidByEmployee(boolean b)
	{
		paidByEmployee.setValue(BooleanValue.valueOf(b));
	}

	public void setPaidByCompany(boolean b)
	{
		paidByCompany.setValue(BooleanValue.valueOf(b));
	}
	
}
