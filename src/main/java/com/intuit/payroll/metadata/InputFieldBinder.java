/*
 * Keeps a name-to-field registry so that submitted input values reach the matching bindable field.
 * registerInputFields keeps only the InputFieldBindable items of any iterator. processInputField
 * hands the value list to the field registered under that name, and names with no registered field
 * are ignored.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaapp.InputFieldProcessor;
import com.intuit.payroll.metaui.InputFieldBindable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class InputFieldBinder implements InputFieldProcessor {

	/**
	 * Keyed by getInputFieldName, so registering a second field with the same name replaces the
	 * first.
	 */
	private Hashtable inputFieldTable = new Hashtable();

	/**
	 * Registers every InputFieldBindable found in the given iterator.
	 */
	public void registerInputFields(Iterator i) {

		while (i.hasNext()) {
			Object o = i.next();
			if ( o instanceof InputFieldBindable ) {
				registerInputField((InputFieldBindable)o);
			}
		}
	}
	
	public void registerInputField(InputFieldBindable inputField) {
		inputFieldTable.put(inputField.getInputFieldName(), inputField);
	}

	public InputFieldBindable getInputField(String inputFieldName) {
		return (InputFieldBindable)inputFieldTable.get(inputFieldName);
	}

	public void clearInputFieldMappings() {
		inputFieldTable.clear();
	}

	/**
	 * Unregistered names are silently dropped.
	 */
	public void processInputField(String name, List values) {
		InputFieldBindable inputField = getInputField(name);
		if (inputField != null) {
			inputField.setInputFieldValues(values);
		}
	}

}
