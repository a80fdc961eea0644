package com.intuit.payroll.ptecore;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteEmployeeClientData;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteNonTaxItemType;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVersion;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

//--------------------------------------------------------------------
//  Tasks that ptecore requires the host package to execute.
//--------------------------------------------------------------------
public interface PteCoreTasks {

	//----------------------------------------------------------------------------
	// Load tax page library
	//--------------------------------------------------------------------------
	public PteTaxPageLibrary loadTaxPageLibrary ();

	//-------------------------------------------------------------------------
	// Get Collection of missing PteSettings for review and update from host/user
	//-------------------------------------------------------------------------
	public SortedSet companyQueryTaxInfo(Collection listTaxes, DateRange dateRange, 
											PteTaxJurisdiction jurisdiction, Collection stateJurisdictions,
											Collection localJurisdictions, PteCoreUserTaxabilityTable UTT);
											
	/**
	 * Employee counterpart of companyQueryTaxInfo. It works on a fixed date and one employee's
	 * data. Elements of the returned SortedSet must be mutually comparable, which PteSetting
	 * ensures by extending Comparable.
	 */
	public SortedSet employeeQueryTaxInfo (Collection listTaxes, DateRange fixedDate, PteEmployeeClientData employeeClientData, 
											Collection workLocations, PteTaxJurisdiction jurisdiction, PteCoreUserTaxabilityTable UTT);
	
	
	//-------------------------------------------------------------------------
	// calculate the withholding for a list of taxes. 
	//-------------------------------------------------------------------------		
	public void calculatePayrollTaxes (List paychecks, PteUserTaxabilityTable userTaxabilityTable);

	//-------------------------------------------------------------------------
	// return the Affects for a particular tax
	//-------------------------------------------------------------------------		
	public FuzzyBooleanValue getDefaultAffects (Attribute taxTrackingType, PteTax pteTax);

	//-------------------------------------------------------------------------
	// return the list of tax tracking types
	//-------------------------------------------------------------------------		
	public Attribute getPteTaxTrackingTypeList (PteNonTaxItem pteNonTaxItem, PteNonTaxItemType pteNonTaxItemType);

	//-------------------------------------------------------------------------
	// return the complete list of the Employee Types.
	//-------------------------------------------------------------------------		
	public DataValidator getPteEmployeeTypeList ();

	//---------------------------------------------------------------
	// This calls create a New Non Tax Item - depends on the type
	//--------------------------------------------------------------
	public void createNewPteNonTaxItemData (Attribute trackingType, List settings, PteTotalsNeededCalculator [] totals);


	/**
	 * Names the host gives the standard settings. Use them with
	 * PteSettingGroup.getPteSetting(String) so ptecore never hard-codes setting names.
	 */
	public PteSettingNames getPteSettingNames();
		
	/**
	 * The host builds the jurisdiction for a state. Ptecore only passes it back into the query
	 * calls.
	 */
	public PteTaxJurisdiction createNewPteTaxJurisdiction(StateValue state);

	/**
	 * Version the host runs with. PteSettingGroup and createNewPteTax carry a version too, and a
	 * mismatch is the caller's to resolve.
	 */
	public PteVersion getPteVersion();
	
	/**
	 * Declared as Object, so callers must cast to whatever converter type the host returns.
	 */
	public Object getPteDataConverter();
}
