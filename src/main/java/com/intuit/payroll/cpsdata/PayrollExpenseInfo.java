/*
 * Entity holding the expense account of a payroll item; its single attribute takes its values from
 * the accounts list of the company at the model's root.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

public final class PayrollExpenseInfo extends Entity
{
	public final Attribute expenseAccount ;
	
	public PayrollExpenseInfo(DataModel datamodel)
	{
		super(datamodel); 
		// The root entity must be a Company or this cast throws ClassCastException; a null root
		// gets past the cast and then fails with NullPointerException when comp.accounts is read.
		Company comp = (Company)(datamodel.getRootEntity());
		expenseAccount 			= new Attribute(this, comp.accounts,                                              
										 "PI_ACCTEXP",
										 "Expense Account",
										 "The account used to track expenses for this payroll item");		
	}	
}
