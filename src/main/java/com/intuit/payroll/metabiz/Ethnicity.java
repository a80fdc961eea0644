/*
 * Enumerated value with a single member, ETHN_NONE, which also serves as the validator and as the
 * default value.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.EnumValue;

public final class Ethnicity
	extends EnumValue
{

	public static final Ethnicity	ETHN_NONE	= new Ethnicity(0, "(unspecified)", "");
	/**
	 * getValidValues returns this array, so a new member must be listed here too.
	 */
	private static final EnumValue	values[]	= {
		Ethnicity.ETHN_NONE
	};

	private Ethnicity(int valueCode, String name, String description)
	{
		super(valueCode, name, description);
	}

	public EnumValue[] getValidValues()
	{
		return values;
	}

	public boolean isDefaultValue()
	{
		return this == ETHN_NONE;
	}

	public static DataValidator getDataValidator()
	{
		return ETHN_NONE;
	}

}
