/*
 * Four fixed instances with codes 0 to 3 combine a truth value with a "probably" flag. isTrue and
 * isProbably classify an instance by identity, and invert flips the truth while keeping the flag.
 * XML carries only the name, so values are read back by name. Editing uses a checkbox whose
 * checked and unchecked values depend on the flag.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metautil.Command;

/**
 * EnumValue that stores a boolean value that may be marked as "probably"
 */
public class FuzzyBooleanValue extends EnumValue
{
	/**
	 * All instances share one valid-value array, so the TRUE constant serves as the validator for
	 * the whole set.
	 */
	public static DataValidator getDataValidator(){
		return TRUE;
		
	}
	public static final FuzzyBooleanValue FALSE = 
		new FuzzyBooleanValue(0, "FALSE", "");
	
	public static final FuzzyBooleanValue TRUE = 
		new FuzzyBooleanValue(1, "TRUE", "");

	public static final FuzzyBooleanValue PROBABLY_FALSE =
		new FuzzyBooleanValue(2, "PROBABLY_FALSE", "");
	public static final FuzzyBooleanValue PROBABLY_TRUE =
		new FuzzyBooleanValue(3, "PROBABLY_TRUE", "");
		
	// returns true if this is TRUE or PROBABLY_TRUE
	public boolean isTrue()
	{
		return (this == TRUE || this == PROBABLY_TRUE);
	}

	// returns true if this is PROBABLY_FALSE or PROBABLY_TRUE
	public boolean isProbably()
	{
		return (this == PROBABLY_FALSE || this == PROBABLY_TRUE);
	}
	
	public boolean isDefaultValue() {
		return (this == PROBABLY_FALSE);
	}
	
	public FuzzyBooleanValue invert()
	{
		// Keeps the "probably" flag: PROBABLY_TRUE gives PROBABLY_FALSE, and FALSE gives TRUE.
		if (isTrue())
			if (isProbably())
				return PROBABLY_FALSE;
			else
				return FALSE;
		else		// isTrue() == false
			if (isProbably())
				return PROBABLY_TRUE;
			else
				return TRUE;
	}

	private FuzzyBooleanValue(int code, String name, String desc)
	{
		super(code, name, desc);
	}

	/**
	 * Static fields initialise in textual order, so this array must come after the four constants
	 * or it would hold nulls.
	 */
	private static final FuzzyBooleanValue values[] =
		new FuzzyBooleanValue[]
		{
			FALSE,
			TRUE,
			PROBABLY_FALSE,
			PROBABLY_TRUE
		};
		
	public EnumValue[] getValidValues()
	{
		return values;
	}
	
	/**
	 * Drops the "#code" suffix that EnumValue writes, so a value read back from XML is matched
	 * through findValueByString by name alone.
	 */
	public String getXML()
	{
		return XMLWriter.quoteString(toString());
	}
	
	public final Object getEditableUIElement(Object binding, 
													InputFieldBinder inputFieldBinder, 
													Command stateChanged)
	{	FuzzyBooleanValue value;
		// Any binding that is not a FuzzyBooleanValue, null included, falls back to this instance.
		if(binding instanceof FuzzyBooleanValue){
			value=(FuzzyBooleanValue)binding;
		}else{
			value=this;
		}
		
		CheckboxGroup.Checkbox checkbox= value.getCheckboxUI();
		checkbox.setCommandChecked(stateChanged);
		inputFieldBinder.registerInputField(checkbox);
		return checkbox;
	}

	/**
	 * returns a Checkbox GUI element for this object
	 */
	public final CheckboxGroup.Checkbox getCheckboxUI()
	{
		CheckboxGroup.Checkbox checkbox = new CheckboxGroup.Checkbox(isTrue());
		// A "probably" value toggles between PROBABLY_TRUE and PROBABLY_FALSE. A definite value
		// gets a disabled checkbox, so the user cannot change it from here.
		if (this == PROBABLY_TRUE || this == PROBABLY_FALSE)
		{
			checkbox.setCheckedValue(PROBABLY_TRUE);
			checkbox.setUncheckedValue(PROBABLY_FALSE);
		}
		else
		{
			checkbox.setCheckedValue(TRUE);
			checkbox.setUncheckedValue(FALSE);
			checkbox.setDisabled(true);
		}
		return checkbox;
	}
}
