package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.Command;

/**
 * getValidValue() returns null when a value cannot be converted. isValid() tells whether a value
 * qualifies at all.
 */
public interface DataValidator
{
	/**
	 * getValidValue: from a qualified object (see isValid()), return
	 * the data value
	 * @param value Object: object to convert (if necessary) to a valid value
	 * @return valid value (or null if data value cannot be converted)
	 */
	Object getValidValue(Object value, ValidationExceptionGenerator vg);



	// Gets a UI element which which will set the validated value on
	// a value change (assigned by the command param).
	Object getEditableUIElement(Object value, InputFieldBinder binder, Command setValueCommand); 
	boolean isValid(Object value);
}
