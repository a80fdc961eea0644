/*
 * Base type for a closed set of values, each carrying an int code, a display name and a
 * description; subclasses supply the set through getValidValues. Every lookup scans that array by
 * name or by code. When nothing matches, the lookup falls back to getInvalidValue, which is null
 * unless a subclass supplies a sentinel. getXML writes "name#code", and getValidValue reads that
 * form back by the code after the '#'. The UI methods build a radio group or list box from the
 * same array, optionally put the invalid value first, preselect the bound value and register the
 * widget with the binder.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.PlainPrintable;
import com.intuit.payroll.metaui.RadioButtonGroup;
import com.intuit.payroll.metaui.SelectionUI;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * An EnumValue is one of a fixed set of valid values, each identified
 * by a code and a name.
 */
public abstract class EnumValue
			extends DataValue
			implements Comparable, PlainPrintable, SelectionUI.SelectableElement
{
	public int compareTo(Object aThat) {
		// Orders by code only, so the result is the code difference; for example, codes 3 and 1
		// give 2. Comparing with another enum class or with a non-EnumValue throws rather than
		// returning an order.
		if ((aThat instanceof EnumValue) && (aThat.getClass() == this.getClass()))
			return getValueCode() - ((EnumValue)aThat).getValueCode();
		else
			throw new RuntimeException("Can't compare two enum values of different classes: " + this.getClass().toString() 
				+ " and " + aThat.getClass().toString());
	}

	public EnumValue(int code) 
	{
		this(code, null, null);
	}

	public EnumValue(int code, String name, String description) 
	{
		// a negative code leaves the default of -1
		if (code >= 0)
			this.code = code;
		this.name = name;
		this.description = description;
	}

	public abstract EnumValue[] getValidValues();
	
	public int numValidValues()
	{
		EnumValue[] validValues = getValidValues();
		// A subclass returning a null array counts as having no values.
		return (validValues == null ? 0 : validValues.length);
	}
			
	public Object getValidValue(String val, ValidationExceptionGenerator excGen)
	{
		// Text containing '#' is taken as the "name#code" form that getXML writes, and only the
		// digits after the first '#' are used: "TRUE#1" looks up code 1 whatever the name says. A
		// non-numeric tail makes Integer.valueOf throw NumberFormatException.
		int codeInStringFormat = val == null ? -1 : val.indexOf(EV_CODE_CHAR);
		DataValue dv = (codeInStringFormat >= 0 ? 
			findValueByCode(Integer.valueOf(val.substring(codeInStringFormat + 1))) : 
			findValueByString(val));
			
		// If a subclass supplies a non-null invalid value, dv is that sentinel rather than null,
		// so no validation exception is raised here.
		if (dv == null && excGen != null)
			excGen.createValidationException(getInvalidValueMessage(val));
		return dv;
	}

	public boolean isValid(Object value)
	{
		EnumValue[] allowedValues = getValidValues();
		for (int i = 0; i < allowedValues.length; ++i)
			if (allowedValues[i].equals(value))
				return true;
		return false;
	}

	public boolean isNull()
	{
		return false;
	}

	public boolean equals(DataValue aDataValue)
	{
		if (aDataValue == null)
			return false;
		// Two values of the same concrete class are equal when their codes match; any other
		// DataValue defers to the superclass comparison.
		return aDataValue instanceof EnumValue && 
			aDataValue.getClass() == this.getClass()
			? getValueCode() == ((EnumValue)aDataValue).getValueCode()
			: super.equals(aDataValue);
	}

	// returns either an EnumValue or the value of getInvalidValue()
	public DataValue findValueByString(String val)
	{
		EnumValue[] allowedValues = getValidValues();
		// A null string skips the scan and yields the invalid value.
		if (val != null)
			for (int i = 0; i < allowedValues.length; ++i)
				if (val.equals(allowedValues[i].toString()))
					return(allowedValues[i]);

		return getInvalidValue();	
	}

	// returns either an EnumValue or the special invalid value for the
	// EnumValue's class
	public DataValue findValueByCode(int val)
	{
		EnumValue[] allowedValues = getValidValues();
		for (int i = 0; i < allowedValues.length; ++i)
			if (allowedValues[i].code == val)
				return(allowedValues[i]);
		return getInvalidValue();
	}

	// the special invalid value for this class; null by default
	protected DataValue getInvalidValue()
	{
		return null;
	}

	public boolean isValidValueCode(int code)
	{
		// Compares by identity with the sentinel; with the default null sentinel, every code
		// present in the valid array counts as valid.
		return findValueByCode(code) != getInvalidValue();
	}

	public int getValueCode()
	{
		return code;
	}

	// if filter==null, will not filter
	public final Iterator getValidValueIterator(Filter filter)
	{
		// A null filter yields every valid value, in array order.
		return (filter==null?
		new ArrayIterator(getValidValues()):
		new FilteredIterator(new ArrayIterator(getValidValues()), filter));
		
	}
	
	protected String getInvalidValueMessage(String val)
	{
		// The message names at most the first three valid values, e.g. "Invalid value (X)
		// entered.\nExpected a value such as "A" or "B" or "C"".
		EnumValue[] allowed = getValidValues();
		
		String result = "Invalid value (" + val + ") entered";
		
		if(allowed.length > 0) {
			result = result + ".\nExpected a value such as \"" + allowed[0].toString() + "\"";
		}
		if(allowed.length > 1) {
			result = result + " or \"" + allowed[1].toString() + "\"";
		}
		if(allowed.length > 2) {
			result = result + " or \"" + allowed[2].toString() + "\"";
		}

		return result;
	}

	public Object getEditableUIElement(final Object binding, 
		InputFieldBinder inputFieldBinder, Command stateChanged) 
	{
		return getSelectionUI(null,binding, inputFieldBinder, stateChanged);
	}

	public final SelectionUI getSelectionUI(Filter filter, Object binding, InputFieldBinder inputFieldBinder, Command stateChanged)
	{
		return getSelectionUI(displayAsRadioButtonGroup, filter, binding, inputFieldBinder, stateChanged);
	}

	public final RadioButtonGroup getRadioButtonGroup(Filter filter, Object binding, InputFieldBinder inputFieldBinder, Command stateChanged)
	{
		return (RadioButtonGroup)getSelectionUI(true, filter, binding, inputFieldBinder, stateChanged);
	}

	public final ListBox getListBox(Filter filter, Object binding, InputFieldBinder inputFieldBinder, Command stateChanged)
	{
		return (ListBox)getSelectionUI(false, filter, binding, inputFieldBinder, stateChanged);
	}

	private SelectionUI getSelectionUI(boolean asRadioButtonGroup, Filter filter, Object binding, 
		InputFieldBinder inputFieldBinder, Command stateChanged)
	{
		// Both widgets take the same optionally filtered iterator over the valid values; only the
		// widget type differs.
		SelectionUI selectableUI = asRadioButtonGroup ? (SelectionUI)new RadioButtonGroup(getValidValueIterator(filter)) :
	   (SelectionUI)new ListBox(getValidValueIterator(filter));
		DataValue invalidValue = getInvalidValue();
		if (invalidValue != null) {
			// The empty branch means the sentinel is left out. Otherwise it is inserted at
			// position 0, ahead of the valid values.
			if (dontDisplayInvalidIfValidSelected && binding != null && binding != invalidValue) {
			} else {
				selectableUI.addSelectable(0, invalidValue, false);
			}
		}
		if (binding != null)
		{
			// A binding that is not already a DataValue is matched by its text against the value
			// names. If no name matches, select receives the invalid value, which may be null.
			if (!(binding instanceof DataValue))
				binding = findValueByString(binding.toString());
			selectableUI.select(binding);
		}
		// Hooks stateChanged to selection changes, then hands the widget to the binder before it
		// is returned.
		selectableUI.setCommandSelectedSelectableLabel(stateChanged);
		inputFieldBinder.registerInputField(selectableUI);
		return selectableUI;
	}

	public boolean displayAsRadioButtonGroup = false;
	// true means: the invalidValue is only offered when nothing or the
	// invalidValue itself is selected
	public boolean dontDisplayInvalidIfValidSelected = false;

	public Object getSelectableLabel() 
	{
		return toString();
	}

	public String toString() {
		return name;
	}
	
	public boolean printPlain(PrintWriter writer)
	{
		writer.print(toString());
		return true;
	}
	
	public String getDescription()
	{
		return description;
	}

	/**
	 * prints value to the XML format
	 */
	public String getXML()
	{
		// Appends '#' and the code to the name so getValidValue can read the value back by code; a
		// value named TRUE with code 1 becomes "TRUE#1" before quoting.
		return XMLWriter.quoteString(toString() + (char) EV_CODE_CHAR + code);
	}
	
	protected String name = null;
	protected String description = null;
	protected int code = -1;
	/**
	 * Declared as int, so getXML casts it to char; without the cast the concatenation would add
	 * its numeric value instead of '#'.
	 */
	public static final int EV_CODE_CHAR = '#';
}
