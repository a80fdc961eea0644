/*
 * Entity holding where a payroll item's liabilities are booked and paid: a liability account and a
 * payee vendor, both drawn from the root company's lists, plus the free-text account ID used with
 * that vendor.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;

public final class PayrollLiabilityInfo extends Entity
{
	/**
	 * Maximum length of the vendor account ID; the TextValue for vendorID is created with this
	 * limit and with mixed case allowed.
	 */
	public static final int LN_AGENCYID = 30;	// max acct ID length
		
	public final Attribute liabilityAccount ;
	public final Attribute vendor ;
	public final Attribute vendorID ;
	
	public PayrollLiabilityInfo(DataModel datamodel)
	{
		super(datamodel);
		// vendorID needs only its own TextValue, so it is set before the root company is looked
		// up.
		vendorID = new Attribute(this,new TextValue(TextValue.CASEMIXED, LN_AGENCYID),
										 "PI_AGENCYID",
										 "Account No. with Vendor",
										 "Enter the Account ID you use when paying this vendor");
		// The root must be a non-null Company, otherwise the cast or the reads of comp.accounts
		// and comp.vendors fail.
		Company comp = (Company)(datamodel.getRootEntity());
		liabilityAccount 	= new Attribute(this, comp.accounts,                                              
										 "PI_ACCTLIAB",
										 "Liability Account",
										 "The account used to track liabilities for this payroll item");
		
		vendor 				= new Attribute(this, comp.vendors,
										 "PI_AGENCY",
										 "Payable to Vendor",
										 "The vendor to which you pay the liabilities for this payroll item");
	}	
}
