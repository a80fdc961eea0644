package com.intuit.payroll.metadata;

/**
 * Lets an entity report unsaved changes and save only when it needs to.
 */
public interface SaveableOnDemand {
	
	/**
	 * Returns true if the Entity is marked 'dirty'; false otherwise.
	 */
	public boolean needsToBeSaved();
	
	/**
	 * Checks if the data is required to be saved and save only if required
	 * Also it informs if any caught up state has happened
	 */
	public boolean saveIfRequired();
	

	
	/**
	 * To check if the data that is about to be save is within applicable range
	 */
	public boolean validateDataToSave();

}
