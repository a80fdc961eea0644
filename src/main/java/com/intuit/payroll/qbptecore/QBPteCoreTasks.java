/*
 * Adapts the QuickBooks data model to the PTE core and also acts as its data converter:
 * getPteDataConverter hands back this same object. Tax queries run through buildTaxList, which
 * gathers federal and state taxes from the tax table captured at construction into one sorted
 * MetaSet. Setting up a non-tax item appends two new settings to the caller's list and hands back
 * a totals calculator that asks only for year-to-date totals. Tax ID conversion works only between
 * int tax-law codes and QBPteTaxID objects. Many converter and calculation methods return null, a
 * fixed value or nothing at all.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteEmployeeClientData;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteNonTaxItemType;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteCoreCompany;
import com.intuit.payroll.ptecore.PteCoreTasks;
import com.intuit.payroll.ptecore.PteCoreUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteSettingDisplayWith;
import com.intuit.payroll.ptecore.PteSettingNames;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;
import com.intuit.payroll.ptecore.PteTaxTrackingType;
import com.intuit.payroll.ptecore.PteTotalsNeededCalculator;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbdata.QBTaxTable;
import com.intuit.payroll.qbdata.QBTaxTrack;
import com.intuit.payroll.qbpteadapter.QBPteCoreDataConverter;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

public class QBPteCoreTasks implements PteCoreTasks, QBPteCoreDataConverter
{
	/**
	 * Static, so every instance returns the same names object.
	 */
	private static final QBPteSettingNames settingNames = new QBPteSettingNames();
	private QBTaxTable taxTable;
	private QBDataModel dm;
	private PteTaxPageLibrary taxPageLibrary;

	public QBPteCoreTasks(QBDataModel dm)
	{
		this.dm = dm;
		// The table is read once here and reused by every later tax query on this instance.
		this.taxTable = dm.getTaxTable();
	}
	
	/**********************************************************************
	 * Preload tax data library
	 * Overrides a method in PteCoreTasks interface
	**********************************************************************/
	public PteTaxPageLibrary loadTaxPageLibrary()
	{
		// Built on first call and cached per instance, so later calls return the same library.
		if (taxPageLibrary == null)
		{
			taxPageLibrary = QBPteTaxPageLibrary.getInstance(dm);
		}
		
		return taxPageLibrary;
	}
	
	
	/**********************************************************************
	 * Get company-level taxes
	 * Overrides a method in PteCoreTasks interface
	**********************************************************************/
	public SortedSet companyQueryTaxInfo(Collection payrollTaxes,
		                                 DateRange dateRange, 
		                                 PteTaxJurisdiction fedJurisdiction, 
		                                 Collection stateJurisdictions,
		                                 Collection localJurisdictions,
		                                 PteCoreUserTaxabilityTable userTable)
	{
		// employeeData is null here and fedJurisdiction is not passed on.
		return buildTaxList(payrollTaxes, dateRange, null, stateJurisdictions, localJurisdictions, userTable);
	}

	/**********************************************************************
	 * Get employee-level taxes
	 * Overrides a method in PteCoreTasks interface
	**********************************************************************/
	public SortedSet employeeQueryTaxInfo(Collection payrollTaxes,
                                          DateRange dateRange, 
                                          PteEmployeeClientData employeeData, 
                                          Collection stateJurisdictions,
                                          PteTaxJurisdiction fedJurisdiction, 
                                          PteCoreUserTaxabilityTable userTable)
	{
		// A fresh list holding only fedJurisdiction goes into the local-jurisdictions slot of
		// buildTaxList.
		List localJurisdictions = new LinkedList();
		localJurisdictions.add(fedJurisdiction);
		return buildTaxList(payrollTaxes, dateRange, employeeData, stateJurisdictions, localJurisdictions, userTable);
	}

	/**********************************************************************
	 * Get either company-level or employee-level taxes.  Called by
	 * either employeeQueryTaxInfo or companyQueryTaxInfo
	**********************************************************************/
	private SortedSet buildTaxList(Collection payrollTaxes, 
                                   DateRange dateRange, 
                                   PteEmployeeClientData employeeData, 
                                   Collection stateJurisdictions, 
                                   Collection localJurisdictions, 
                                   PteCoreUserTaxabilityTable userTable)
	{
		// The result is built only from payrollTaxes and the states of stateJurisdictions.
		// stateJurisdictions must not be null, and each element must be a QBPteTaxJurisdiction or
		// the cast below throws ClassCastException.
		Profiler profiler = Profiler.getProfiler("buildTaxList", true);
		PteCompany company = dm.loadPteCompany();
		MetaSet pteTaxes = new MetaSet();
		
		// Federal taxes are added only when a payroll tax collection is given. With null, the set
		// holds state taxes alone.
		if (payrollTaxes != null)
		{
			pteTaxes.addAll(taxTable.getFederalTaxes(company, payrollTaxes));
		}
		
		for (Iterator iterator = stateJurisdictions.iterator(); iterator.hasNext();)
		{
			QBPteTaxJurisdiction jurisdiction = (QBPteTaxJurisdiction)iterator.next();
			// Taxes go into one set, so a tax that is equal to one already added is kept once.
			pteTaxes.addAll(taxTable.getStateTaxes(company, jurisdiction.getState()));
		}
		
		profiler.stopTiming();
		return pteTaxes;
	}

	/**
	 * Does nothing; the list and table are left as passed.
	 */
	public void calculatePayrollTaxes(List employeeTaxInfoList, PteUserTaxabilityTable userTable)
	{
	}
	
	public Attribute getPteTaxTrackingTypeList(PteNonTaxItem pteNonTaxItem, PteNonTaxItemType pteNonTaxItemType) 
	{
		// Builds a new attribute on the item whose default is the no-tracking value. The type
		// argument is not read.
		return new Attribute((Entity)pteNonTaxItem,QBTaxTrack.TT_NONE, "XML_TAX_TRACKING", "tax tracking type", "");
	}
	
	public DataValidator getPteEmployeeTypeList() 
	{
		return BooleanValue.getDataValidator();
	}

	public void createNewPteNonTaxItemData(Attribute pteTaxTrackingType, List pteSettingList, PteTotalsNeededCalculator[] pteTotalsNeededCalculator) 
	{
		// create a nonTaxAmount pteSetting for a pteTax dedcution 
		PteCoreCompany qbPteCompany = (PteCoreCompany)dm.loadPteCompany();
		QBTempPteSettingID pteSettingID = new QBTempPteSettingID("nonTaxAmountID");
		// Employee-sourced deduction amount in USD for this year, with an empty default.
		pteSettingList.add(qbPteCompany.createNewPteSetting(pteSettingID, "deduction", null, "XMLID_???", PteSettingSource.EMPLOYEE, PteSettingDisplayWith.EMPLOYEE_DATA, DateRange.THIS_YEAR, "", Amount.AMT_USD));

		// create a limit pteSetting for nonTaxAmount pte settings
		QBTempPteSettingID pteSettingIDLimit = new QBTempPteSettingID("limitID");
		// PTE-sourced limit shown with company data, defaulting to "12000.00" USD for this year.
		pteSettingList.add(qbPteCompany.createNewPteSetting(pteSettingIDLimit, "limit", null, "XMLID_LIMIT", PteSettingSource.PTE, PteSettingDisplayWith.COMPANY_DATA, DateRange.THIS_YEAR, "12000.00", Amount.AMT_USD));
		
		// The caller must pass an array with at least one slot. Slot 0 receives the shared
		// YTD-only calculator.
		pteTotalsNeededCalculator[0] = prTotalsNeeded;	
		
	}
	
	/*********************************************************************
	 * this class determines what kind of totals are needed: only YTD.
	 **********************************************************************/
	private PteTotalsNeededCalculator prTotalsNeeded = new PteTotalsNeededCalculator()
	{
		public boolean isNeeded(PteSettingSource source, PteTotalType totalType, DateValue effectiveDate)
		{
			// Any total type other than YTD is reported as not needed, whatever the source or
			// date.
			if (totalType == PteTotalType.YTD)
			{
				return true;
			}
			return false;
		}
	};	
	
	/*********************************************************************
	 * Tells whether the tax is 'on' or 'off' for a particular tax item
	 * type. 401K items default to 'on' for the CC_LUS and CC_LCA taxes.
	 **********************************************************************/
	public FuzzyBooleanValue getDefaultAffects(Attribute taxTrackingType, PteTax pteTax)
	{
		
		// The tracking attribute's value must be a QBTaxTrack. Values are compared by reference
		// against the shared constants.
		PteTax.ID pteTaxId = pteTax.getPteTaxID();
		QBTaxLaw qbTaxLaw = QBPteTaxDataLibrary.getInstance(dm).getQBTaxLaw(pteTaxId);
		QBTaxTrack taxTrackType = (QBTaxTrack)taxTrackingType.getValue();
		// TRUE only for a 401 tracking type under CC_LUS or CC_LCA; e.g. TT_401 with any other tax
		// law gives FALSE.
		if(taxTrackType == QBTaxTrack.TT_401 && (qbTaxLaw == QBTaxLaw.CC_LUS 
			|| qbTaxLaw == QBTaxLaw.CC_LCA))
		{
			return FuzzyBooleanValue.TRUE;
		}
		else{
			return FuzzyBooleanValue.FALSE;
		}
	}
		
	public PteSettingNames getPteSettingNames()
	{
		return settingNames;
	}

	public PteTax.ID getPteTaxID(int qbTaxLaw)
	{
		// Inverse of getQBTaxLaw: wraps the int code with the data model in a QBPteTaxID.
		return new QBPteTaxID(qbTaxLaw, dm);
	}

	public int getQBTaxLaw(PteTax.ID pteTaxId)
	{
		// Any ID that is not a QBPteTaxID throws ClassCastException.
		return ((QBPteTaxID)pteTaxId).taxLaw;
	}

	public PteTaxJurisdiction createNewPteTaxJurisdiction(StateValue state)
	{
		// Wraps the state directly; no lookup or check is made.
		return new QBPteTaxJurisdiction(state);
	}

	public Object getPteDataConverter()
	{
		return this;
	}
	
	public PteVersion getPteVersion()
	{
		// Returns a new object on each call, holding fixed year and version numbers.
		PteVersion pteVersion = new PteVersion();
		pteVersion.year = 2001;
		pteVersion.version = 1;
		
		return pteVersion;
	}

	// PTE Data Converter methods

	public QBPteCoreDataConverter.AttributeConverter getQbToPteFilingStatusConverter()
	{
		// Each AttributeConverter getter in this class returns null, so callers receive no
		// converter.
		return null;
	}
	
	public QBPteCoreDataConverter.AttributeConverter getPteToQBFilingStatusConverter()
	{
		return null;
	}	
	
	public QBPteCoreDataConverter.AttributeConverter getPteToQBSubjectToConverter()
	{
		return null;
	}

	public QBPteCoreDataConverter.AttributeConverter getQbToPteSubjectToConverter()
	{
		return null;
	}

    public QBPteCoreDataConverter.AttributeConverter getPteSubjectToToQBFilingStatusConverter()
    {
        return null;
    }

    public QBPteCoreDataConverter.AttributeConverter getQbFilingStatusToPteSubjectToConverter()
    {
        return null;
    }

	public QBPayItemType getQBPayItemType(PteTax.ID id)
	{
		// Lookup is delegated to the tax data library shared for this data model.
		return QBPteTaxDataLibrary.getInstance(dm).getQBPayItemType(id);
	}

	public QBTaxTrack getQBTaxTrackingType(EnumValue pteTaxTrackingType)
	{
		// The cast through Object compiles for any EnumValue, but a value that is not a QBTaxTrack
		// throws ClassCastException at run time.
		return (QBTaxTrack)(Object)pteTaxTrackingType;
	}

	public PteTaxTrackingType getPteTaxTrackingType(QBTaxTrack qbTaxTrackingType)
	{
		// No conversion is needed: the argument is returned as is, since QBTaxTrack is assignable
		// to PteTaxTrackingType.
		return qbTaxTrackingType;
	}

	public Collection getQbMiscValueSettings(QBTaxLaw qbTaxLaw, Attribute filingStatus, Attribute subjectTo, Attribute allowances)
	{
		// A new empty set on each call, so callers may change it freely.
		return new MetaSet();
	}

	/**
	 * Does nothing; none of the attributes or the tax are changed.
	 */
	public void setQbFromPteMiscValues(Attribute filingStatus, Attribute subjectTo, Attribute allowances, PteTax pteTax)
	{
	}

	public void setPteFromQbMiscValues(PteTax pteTax, Attribute filingStatus, Attribute subjectTo, Attribute allowances)
	{
	}
	
}
