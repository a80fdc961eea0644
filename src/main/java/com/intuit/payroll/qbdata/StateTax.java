/*
 * Holds one set of state tax settings as Attribute fields on an Entity, each tied to this entity
 * with a validator or starting value, a storage key, a display label and optional help text. The
 * attributes are public final fields, so callers read and write them directly through getValue and
 * setValue. copyFrom moves values from another instance attribute by attribute.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;

public class StateTax extends Entity
{
	public final Attribute filingStatus  = new Attribute(this, FilingStatus.FSTATUS_X                   , "QBSTX_FSTATUS"      , "State Filing Status"  , null                                                                                );
	/**
	 * Both the SDI and SUI flags use the validator returned by BooleanValue.getDataValidator.
	 */
	public final Attribute subjectToSDI  = new Attribute(this, BooleanValue.getDataValidator()          , "QBSTX_SDI"          , "Subject to SDI"       , null                                                                                );
	public final Attribute subjectToSUI  = new Attribute(this, BooleanValue.getDataValidator()          , "QBSTX_SUI"          , "Subject to SUI"       , null                                                                                );
	public final Attribute allowances    = new Attribute(this, Amount.AMT_INTEGER                      , "QBSTX_ALLOW"        , "Allowances"           , null                                                                                );
	public final Attribute extra         = new Attribute(this, Amount.AMT_USD                          , "QBSTX_EXTRA"        , "Extra amount"         , null                                                                                );
	/**
	 * The lived-in and worked-in states are separate attributes with the same starting value, so
	 * each can be set on its own.
	 */
	public final Attribute stateLived    = new Attribute(this, StateValue.STATE_NONE                   , "QBSTX_LIVE"         , "State lived in"       , null                                                                                );
	public final Attribute stateWorked   = new Attribute(this, StateValue.STATE_NONE                   , "QBSTX_WORK"         , "State worked in"      , null                                                                                );
	public final Attribute misc1         = new Attribute(this, new TextValue(TextValue.CASEMIXED,55)   , "QBSTX_MISC1"        , "Misc #1"              , "Miscellaneous state tax input field"                                               );
	public final Attribute misc2         = new Attribute(this, new TextValue(TextValue.CASEMIXED,55)   , "QBSTX_MISC2"        , "Misc #2"              , "Miscellaneous state tax input field"                                               );
	public final Attribute misc3         = new Attribute(this, new TextValue(TextValue.CASEMIXED,55)   , "QBSTX_MISC3"        , "Misc #3"              , "Miscellaneous state tax input field"                                               );
	/**
	 * Unlike the other attributes, taxVersion passes null as its label and carries its text only
	 * in the last argument.
	 */
	public final Attribute taxVersion    = new Attribute(this, Amount.AMT_LONG                , "QBSTX_TAXVERSION"   , null                   , "tax table version"  );

	/**
	 * Java runs the field initializers only after super(dm) returns, so the Entity constructor
	 * runs before any of these attributes exists.
	 */
	public StateTax(DataModel dm) {
		super(dm);
	}
	
	/**
	 * Copies seven attributes; misc1, misc2, misc3 and taxVersion keep this instance's current
	 * values.
	 */
	public void copyFrom(StateTax aOther) {
		filingStatus.setValue(aOther.filingStatus.getValue());
		subjectToSDI.setValue(aOther.subjectToSDI.getValue());
		subjectToSUI.setValue(aOther.subjectToSUI.getValue());
		allowances.setValue(aOther.allowances.getValue());
		extra.setValue(aOther.extra.getValue());
		stateLived.setValue(aOther.stateLived.getValue());
		stateWorked.setValue(aOther.stateWorked.getValue());
	}
	
}
