package com.intuit.payroll.qbpteadapter;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.ptecore.PteTaxTrackingType;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbdata.QBTaxTrack;
import com.intuit.payroll.qbptecore.QBTaxLaw;

import java.util.Collection;

/**
 * Two-way mapping between QuickBooks values and PTE values. QBPteCoreTasks implements it and hands
 * itself out from getPteDataConverter.
 */
public interface QBPteCoreDataConverter
{
	/**
	 * Maps one source attribute to its value in the other representation.
	 */
	public interface AttributeConverter
	{
		public Object getValue(Attribute srcAttribute);
	}
	
	/**
	 * In QBPteCoreTasks every converter getter returns null, so callers must check for null before
	 * use.
	 */
	public AttributeConverter getQbToPteFilingStatusConverter();
	public AttributeConverter getPteToQBFilingStatusConverter();
	public AttributeConverter getPteToQBSubjectToConverter();
	public AttributeConverter getQbToPteSubjectToConverter();
	public AttributeConverter getPteSubjectToToQBFilingStatusConverter();
	/** Convert from QuickBooks filing status to PTE subject-to value */
	public AttributeConverter getQbFilingStatusToPteSubjectToConverter();
	
	public PteTaxTrackingType getPteTaxTrackingType(QBTaxTrack qbTaxTrackingType);

	public QBTaxTrack getQBTaxTrackingType(EnumValue pteTaxTrackingType);

	/**
	 * getQBTaxLaw takes a PteTax.ID back to the tax law code this method takes.
	 */
	public PteTax.ID getPteTaxID(int taxLaw);

	public int getQBTaxLaw(PteTax.ID taxId);

	public QBPayItemType getQBPayItemType(PteTax.ID id);

	/** Set a bunch of QB tax settings based on information in the PTE tax */
	public void setQbFromPteMiscValues(Attribute filingStatus, Attribute subjectTo, Attribute allowances, PteTax pteTax);
	
	/** Set the PTE tax values from the values in the QuickBooks tax */
	public void setPteFromQbMiscValues(PteTax pteTax, Attribute filingStatus, Attribute subjectTo, Attribute allowances);
	
	/**
	 * In QBPteCoreTasks this is always a new empty collection.
	 */
	public Collection getQbMiscValueSettings(QBTaxLaw qbTaxLaw, Attribute filingStatus, Attribute subjectTo, Attribute allowances);
}
