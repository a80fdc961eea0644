/*
 * Holds user preferences as an Entity tied to a data model, with one integer attribute for payroll
 * state.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

/**
 *	current user Preferences for the application
 */
public class Preferences extends Entity
{
	/**
	 *	payroll state
	 */
	public final Attribute payrollstate = new Attribute(this, Amount.AMT_INTEGER, "QBPREF_PAYROLLSTATE", "PayrollState", null);

	/**
	 *	CONSTRUCTOR
	 */
	public Preferences(DataModel model)
	{
		// Java runs field initializers after this call returns, so payrollstate is built with this
		// only once the Entity part is set up.
		super(model);
	}
}
