/*
 * Holds one employee's federal withholding settings as Attributes on an Entity, each with its
 * default, key and label. The three payroll-tax flags start TRUE and standard taxation starts
 * FALSE. copyFrom moves every value from another instance into this one.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

/**
 * Federal tax settings for one employee, each held as an Attribute with its key and label.
 */
public class FedTax extends Entity
{
	/**
	 * Starts at FSTATUS_X until a filing status is chosen.
	 */
	public final Attribute filingStatus            = new Attribute(this, FilingStatus.FSTATUS_X                                          , "QBFTX_FSTATUS" , "Federal Filing Status"      , null);
	/**
	 * Allowances take whole numbers and extra withholding takes dollars, as their Amount types
	 * set.
	 */
	public final Attribute allowances              = new Attribute(this, Amount.AMT_INTEGER                                              , "QBFTX_ALLOW"   , "Allowances"                 , null);
	public final Attribute extra                   = new Attribute(this, Amount.AMT_USD                                                  , "QBFTX_EXTRA"   , "Extra withholding"          , null);
	/**
	 * These three flags default to TRUE, so a new employee is subject to FUTA, Medicare and Social
	 * Security until a flag is cleared.
	 */
	public final Attribute subjectToFUTA           = new Attribute(this, BooleanValue.TRUE , BooleanValue.getDataValidator()             , "QBFTX_FUTA"    , "Subject to FUTA"            , null);
	public final Attribute subjectToMCARE          = new Attribute(this, BooleanValue.TRUE , BooleanValue.getDataValidator()             , "QBFTX_MCARE"   , "Subject to Medicare"        , null);
	public final Attribute subjectToSSEC           = new Attribute(this, BooleanValue.TRUE , BooleanValue.getDataValidator()             , "QBFTX_SSEC"    , "Subject to Social Security" , null);
	public final Attribute enforceStandardTaxation = new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator()             , "QBFTX_STDTAX"  , "Enforce standard taxation"  , null);

	public FedTax(DataModel dm) {
		super(dm);
	}

	/**
	 * Copies every field. aOther must not be null.
	 */
	public void copyFrom(FedTax aOther) {
		// Each field takes the other's value through setValue, so this entity keeps its own
		// Attribute objects; a field added to the class must also be added here, or it will not be
		// copied.
		filingStatus.setValue(aOther.filingStatus.getValue());
		allowances.setValue(aOther.allowances.getValue());
		extra.setValue(aOther.extra.getValue());
		subjectToFUTA.setValue(aOther.subjectToFUTA.getValue());
		subjectToMCARE.setValue(aOther.subjectToMCARE.getValue());
		subjectToSSEC.setValue(aOther.subjectToSSEC.getValue());
		enforceStandardTaxation.setValue(aOther.enforceStandardTaxation.getValue());
	}
}
