package com.intuit.payroll.metadata;

/**
 * Encapsulates a Data Value.
 */
public class NotifyingAttribute extends Attribute {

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
	public NotifyingAttribute(
		DataModel container, AttributeGroup rootGroup,
		Object defaultValue, DataValidator dataValidator,
		String globalName, Object label, Object description) 
	{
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
	public NotifyingAttribute(AttributeGroup group,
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
	public NotifyingAttribute(
		AttributeGroup group, DataValidator dataValidator, 
		String globalName, Object label, Object description) 
	{
		super(group, dataValidator, globalName, label, description);
	}

	/** 
	 * @see	Attribute::setRawValue
	 */
	public void setRawValue(Object val) {
		super.setRawValue(val);
		// Every value set through this method is reported to the owning group after it is stored.
		getAttributeGroup().onAfterSetRawValue(this);
	}

	/**
	 * @see com.intuit.payroll.metadata.Reversible#revert()
	 */
	public void revert() {
		// Reverting to a null old value bypasses the override, so the group is not notified in
		// that case.
		if (oldValue == null) {
			// Do not call overridden method
			super.setRawValue(oldValue);
		}
		else {
			setRawValue(oldValue);
		}
	}
	
	/**
	 * Checks if the valid value of this attribute is now different to
	 * its old value.
	 * Treats value with length 0 (empty string) as no value
	 * 
	 * @return A boolean indicating whether the value changed
	 */
	public boolean hasValidValueChangedTreatEmptyStringAsNull() {
		
		Object oldObjValue = getOldValue();
		Object rawCurrentValue = getRawValue();
		Object currentObjValue = rawCurrentValue;		

		if (rawCurrentValue != null) {
			// A raw value that the validator cannot turn into a valid value counts as unchanged.
			currentObjValue = (getDataValidator().getValidValue(getRawValue(), null));

			if (currentObjValue == null) {
				return false;
			}
		}
		
		// Same object, so value not changed
		if (currentObjValue == oldObjValue) {
			return false;
		}

		// Empty string in Old value & null in new value 
		if ((currentObjValue == null) && (oldObjValue.toString().length() == 0)) {
			return false;
		}

		// Empty string in New value & null in old value 
		if ((oldObjValue == null) && (currentObjValue.toString().length() == 0)) {
			return false;
		}
		
		// If at least one is null now, then value mismatched
		// Note that if either is null, then the other is not
		if ((currentObjValue != null) && (oldObjValue != null)) 
		{
			// If not equal, value mismatched
			if (!currentObjValue.equals(oldObjValue))
			{
				// Both values are non-null here, so equals decides. For example, "1" against "2"
				// counts as changed.
				return true;
			}
		}
		else {
			
			// Since we checked for 'same object' before - this means that
			// currentObjValue & oldObjValue are different, now if at least 
			// one is null, then value must have changed  
			return true;
		}

		// Values are equal, so not changed
		return false;
	}
}
