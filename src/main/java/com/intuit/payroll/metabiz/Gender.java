/*
 * Fixed set of three gender values built on EnumValue, with the unspecified value acting as both
 * the default and the type's data validator.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.EnumValue;

public final class Gender extends EnumValue {
	public static final Gender GNDR_NONE     = new Gender(0, "(unspecified)", "");
	public static final Gender GNDR_MALE     = new Gender(1, "Male", "");
	public static final Gender GNDR_FEMALE   = new Gender(2, "Female", "");

	private static EnumValue[] values = {
		GNDR_NONE, GNDR_MALE, GNDR_FEMALE
	};
	
	public EnumValue[] getValidValues() {
		return values;
	}
	
	private Gender(int valueCode, String toStringValue, String description) {
		super(valueCode, toStringValue, description);
	}
	
	public boolean isDefaultValue() {
		return this == GNDR_NONE;
	}	
	
	/**
	 * The unspecified instance stands in as the validator for every Gender value.
	 */
	public static DataValidator getDataValidator() {
		return GNDR_NONE;
	}
	
}
