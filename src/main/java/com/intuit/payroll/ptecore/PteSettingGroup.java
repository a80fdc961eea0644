package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteVersion;

import java.util.Iterator;

//--------------------------------------------------------------------
// interface allowing access to a PteSettingGroup
//--------------------------------------------------------------------
public interface PteSettingGroup {

	//---------------------------------------------------------------
	// use this to access a setting using an ID.
	//---------------------------------------------------------------
	public PteSetting getPteSetting (PteSetting.ID pteSettingID);
	
	//------------------------------------------------------------
	// use this to access a setting by name
	//------------------------------------------------------------
	public PteSetting getPteSetting (String pteSettingName);
	
	//------------------------------------------------------------
	// return iterator on the settings for the given source
	//------------------------------------------------------------
	public Iterator getPteSettingsIterator (PteSettingSource searchSource);
	
	//------------------------------------------------------------------------
	// return iterator on all the settings in the PteSettingGroup 
	//------------------------------------------------------------------------
	public Iterator getPteSettingsIterator ();

	//------------------------------------------------------------
	// return total of PteSettings categorized by PteTotalType and PteSettingSource
	//------------------------------------------------------------
	public Amount getTotal (PteTotalType total, PteSettingSource source);

	//------------------------------------------------------------
	// return iterator on totals for a particular source
	//------------------------------------------------------------
	public Iterator getTotalsIterator (PteSettingSource source);

	//------------------------------------------------------------------------------
	// return true if any PteSettings of this source need a user check
	//------------------------------------------------------------------------------
	public boolean needsUserApproval (PteSettingSource sourceToValidate);
	
	//------------------------------------------------------------
	// reset all settings that have this source to userApproved = true.
	//------------------------------------------------------------
	public void userApproved(PteSettingSource sourceToValidate);
	
	//--------------
	//	returns the PTE version
	//--------------
 	public PteVersion getPteVersion();
}
