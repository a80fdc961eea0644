package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.Attribute;

/**
 * Represents a tax setting, such as filing status.  It has an ID
 * which is used to identify it, a source and its data as an Attribute.
 */
public interface PteSetting extends Comparable {
	/**
	 * Extends Comparable so IDs can key sorted collections. Keep hashCode consistent with equals
	 * and compareTo.
	 */
	public interface ID extends Comparable
	{
		/**
		 * Redeclaring hashCode forces no implementation beyond Object's. It only marks that IDs
		 * are used as hash keys.
		 */
		public int hashCode();
	}
	//-------------------------------------------------------
	// returns the id of the PteSetting.
	// id is used to identify the PteSetting from all others
	//-------------------------------------------------------
	public PteSetting.ID getPteSettingID();
	
	//-------------------------------------------------------
	// returns where the setting comes from
	//-------------------------------------------------------
	public PteSettingSource getSource();

	//--------------------------------------------------------
	// Returns an Attribute with the setting's data
	//--------------------------------------------------------
	public Attribute getData();
	
	//-----------------------------------------------------------
	// returns whether or not the PteSetting needs user approval.
	//-----------------------------------------------------------
	public boolean needsUserApproval();

	//-----------------------------------------------------------
	// sets whether or not a PteSetting requires user approval.
	//-----------------------------------------------------------
	public void setNeedsUserApproval(boolean needsApproval);
	
	//-----------------------------------------------------------
	// sets the message describing why the PteSetting needs approval.
	// @param message
	//		message describing why the PteSetting needs approval
	//-----------------------------------------------------------
	public void setNeedsUserApprovalMessage(Object message);
}
