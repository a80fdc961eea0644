package com.intuit.payroll.metadata;

/**
 * Encapsulates a Data Value.
 */
public class RestrictedAttribute extends Attribute {

	
	/**
	 * Creates an attribute without parent so a root node 
	 * cannot be derived from this attribute
	 * @param container Entity owning this attribute
	 * @param rootGroup this entity in the root group
	 * @param defaultValue This attribute's default value
	 * @param dataValidator This attribute's data validator
	 * @param globalName This globally unique attribute name
	 * @param label label of this attribute
	 * @param description description of this attribute
	 */
	public RestrictedAttribute(
		DataModel container, AttributeGroup rootGroup,
		Object defaultValue, DataValidator dataValidator,
		String globalName, Object label, Object description) 
	{
		// Identical construction to Attribute; writability is decided later by the group.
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
	public RestrictedAttribute(AttributeGroup group,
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
	public RestrictedAttribute(
		AttributeGroup group, DataValidator dataValidator, 
		String globalName, Object label, Object description) 
	{
		super(group, dataValidator, globalName, label, description);
	}

	/**
	 * Writability is decided by the owning attribute group
	 */
	public final boolean isWritable() {
		// Asked on every call, so the answer follows the group's current state. Final, so
		// subclasses cannot override the group's decision.
		return getAttributeGroup().isAttributeWritable(this);
	}
	
}
