package com.intuit.payroll.metadata;

/**
 * All objects that loads entity's attributes and children on demand
 * has to implement this interface to support load-on-demand operations.
 * 
 */
interface LoadableOnDemand {
	
	/**
	 * Returns if this entity is loaded
	 * @return true if the entity is loaded, otherwise false
	 */
	public boolean isLoaded();

	/**
	 * Returns if this entity is loaded.
	 * If it's not, load on demand this entity.
	 * @return true if the entity if already loaded or loading success
	 */
	public boolean loadIfRequired();

	/**
	 * Invalidates the loaded state of this entity.
	 * It does not change the data itself
	 */
	public void loadInvalidate();
	
	/**
	 * To be called before a write
	 */
	public void loadEditBegin();
	
	/**
	 * To be called after a write
	 */
	public void loadEditEnd();

}
