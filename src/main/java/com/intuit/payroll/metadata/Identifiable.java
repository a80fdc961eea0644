package com.intuit.payroll.metadata;

/**
 * Package-private; implementors expose one identifier string.
 */
interface Identifiable
{
	/**
	 * Get the identifier of this object.
	 */
	String getIdentifier();
}
