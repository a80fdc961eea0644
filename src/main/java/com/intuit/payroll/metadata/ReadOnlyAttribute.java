package com.intuit.payroll.metadata;

/**
 * Encapsulates a Data Value.
 */
public class ReadOnlyAttribute extends Attribute {

	/**
	 * Creates un-named attribute 
	 * @param container Entity owning this attribute
	 * @param rootGroup this entity in the root group
	 * @param defaultValue This attribute's default value
	 * @param dataValidator This attribute's data validator
	 * @param globalName This globally unique attribute name
	 * @param label label of this attribute
	 * @param description description of this attribute
	 */
	public ReadOnlyAttribute(
		DataModel container, AttributeGroup rootGroup,
		Object defaultValue, DataValidator dataValidator,
		String globalName, Object label, Object description) 
	{
		// Stores values like any Attribute; only the writability check differs.
		super(container, rootGroup, defaultValue, dataValidator, globalName, label, description);
	}

	/**
	 * Creates a child attribute 
	 * @param group this attribute's parent attribute group
	 * @param defaultValue This attribute's default value
	 * @param dataValidator This attribute's data validator
	 * @param globalName This globally unique attribute name
	 * @param label label of this attribute
	 * @param description description of this attribute
	 */
	public ReadOnlyAttribute(AttributeGroup group,
			Object defaultValue, DataValidator dataValidator,
			String globalName, Object label, Object description) 
	{
		super(group, defaultValue, dataValidator, globalName, label, description);
	}

	/**
	 * Creates an un-group attribute 
	 * @param group group in which to create this attribute
	 * @param dataValidator This attribute's data validator
	 * @param globalName This globally unique attribute name
	 * @param label label of this attribute
	 * @param description description of this attribute
	 */
	public ReadOnlyAttribute(
		AttributeGroup group, DataValidator dataValidator, 
		String globalName, Object label, Object description) 
	{
		super(group, dataValidator, globalName, label, description);
	}

	/**
	 * Read-only methods
	 */
	public final boolean isWritable() {
		// Final, so no subclass can make this attribute writable again.
		return false;
	}
	
}
