/*
 * Holds boolean flags that record which steps of the company and employee setup interview have
 * been visited. Each flag is an attribute of this entity that starts as FALSE, is checked by the
 * boolean validator and carries its own IVSTATE_ key.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

public abstract class InterviewState extends Entity {
	/**
	 * The flag attributes are field initializers, which Java runs after the Entity constructor
	 * returns, so each is created with this entity as its owner.
	 */
	public InterviewState(DataModel dataModel) {
		super(dataModel);
	}
	
	
	/* Company Setup Interview */
	public final Attribute visitedCompanyTaxSetup = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDCOMPANYTAXSETUP", null, null);
		
	public final Attribute visitedCompanyPayrollPresets = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDCOMPANYPAYROLLPRESETS", null, null);
		
	public final Attribute visitedCustomPayItems = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDCUSTOMPAYITEMS", null, null);
		
	public final Attribute visitedLiabilityVendorSetup = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDLIABILITYVENDORSETUP", null, null);
		
	public final Attribute visitedLiabilityExpenseAccountSetup = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDLIABILITYEXPENSEACCOUNTSETUP", null, null);
		
	public final Attribute visitedPreServiceLiabilityPaymentSetup = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDPRESERVICELIABILITYPAYMENTSETUP", null, null);
		
	/**
	 * The last two flags cover the employee part of the interview and are stored the same way as
	 * the company flags.
	 */
	public final Attribute visitedEmployeeDefaults = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDEMPLOYEEDEFAULTS", null, null);

	public final Attribute visitedEmployeeSetup = new Attribute(this, BooleanValue.FALSE, 
		BooleanValue.getDataValidator(), "IVSTATE_VISITEDEMPLOYEESETUP", null, null);
}
