package com.intuit.payroll.metadata;

/**
 * Interface to revert changes of the implementation.
 * Views need to be non-data objects and so cannot implement this interface using Attributes
 */
public interface Reversible {
	
	/**
	 * Reverts all the changes of its attributes to their old values
	 */
	void revert();
	/**
	 * Validates all its attributes and commit to their valid value
	 */
	void commit();
	/**
	 * Checks if any attribute has changed to non-default value
	 * @return true if any changes has happened
	 */
	boolean hasChanged();
	/**
	 * Checks if this view has child views 
	 * for which the elements of the child views have changed
	 * @return true if any elements in child views have changed
	 */
	boolean haveElementsChanged();
}
