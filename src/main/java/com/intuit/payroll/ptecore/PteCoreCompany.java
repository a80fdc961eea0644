package com.intuit.payroll.ptecore;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PtePaidBy;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteVersion;

import java.util.Collection;
import java.util.Iterator;

/**
 *
 * Interface between ptecore and calling organizations
 */
public interface PteCoreCompany {

	/**
	 * Factory the host implements, so ptecore gets PteTax objects without depending on the
	 * concrete class. The tracking type, agency and version are fixed when the tax is created.
	 */
	public PteTax createNewPteTax (PteTax.ID pteTaxID, Collection allSettings, PteTotalsNeededCalculator totalsNeededCalculator,
								PteTaxPageLibrary.TaxAgency taxAgency, PteTaxTrackingType pteTaxTrackingType,
								StateValue taxStateValue, PtePaidBy taxPaidBy, PteVersion version);

	/**
	 * Factory for settings built by the host. The validator and valid-values attribute are
	 * supplied here, so each setting carries its own validation rather than relying on ptecore.
	 */
	public PteSetting createNewPteSetting(PteSetting.ID pteSettingID, 
									Object friendlyName, 
									Object friendlyDescription, 
									String attributeName, 
									PteSettingSource source, 
									PteSettingDisplayWith displayWith,
									DateRange effectiveDates,
									Object initialValue,
									DataValidator myValidator);

	//------------------------------------------
	// Get a PteTax with a specific PteTax.ID
	//------------------------------------------
	public PteTax getTaxByID(Iterator taxesIterator, PteTax.ID taxID);

	//---------------------------------------------------------
	// Call method to correlate two JoinableTaxs 
	//---------------------------------------------------------
	public void joinTwinTaxes(PteTax joinableTax1, PteTax joinableTax2, String twinsBy);
	
	//----------------------------------------------------------------------------
	// method used to get the task callbacks for calling into
	// PteCore part of the library.
	//----------------------------------------------------------------------------
	public PteCoreTasks getCoreTaskCallbacks();
	
	//----------------------------------------------------------------------------
	// method used to get the task callbacks for calling into
	// PteClient part of the library.
	//----------------------------------------------------------------------------
	public PteClientTasks getClientTaskCallbacks();
}
