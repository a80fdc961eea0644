package com.intuit.payroll.metadata;

/**
 * An item of a list whose members must have unique names.
 */
public interface UniqueListItem {
	/**
	 * @return the uniqueListNameAttribute, or null if there isn't one
	 */
	public Attribute getUniqueListNameAttribute();

	/**
	 * @return the name delegate
	 */
	public NotifyingAttribute getNameResolvingAttribute();
	
	/**
	 * @return true if nameAttr is a component of the unique name
	 * @param nameAttr
	 */
	public boolean isUniqueNameComponent(NotifyingAttribute nameAttr);

	/**
	 * @return the name that must be unique.
	 */
	public String makeNameUnique();
}
