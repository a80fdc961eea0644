package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;

/**
 *	a type-safe enumeration for the Human Resources service selection
 */
public final class HRServiceSelection extends EnumValue
{
	/**
	 *	the possible values that this SL enumerated type can take on
	 */
	public final static HRServiceSelection SELECT_NONE      = new HRServiceSelection(0, "none", "no selection made yet");
	public final static HRServiceSelection SELECT_EEORG     = new HRServiceSelection(1, "selectedEO", "selected Employee Organizer");
	/**
	 * values below leaves out SELECT_NONE, which getInvalidValue returns instead, so "none" never
	 * counts as a valid choice.
	 */
	public final static HRServiceSelection SELECT_HRASSISTANT  = new HRServiceSelection(2, "selectedHRAsst", "selected HR Assistant");
    
    /**
     *	the values for this EnumValue object type
     */
    private final static HRServiceSelection values[] =
    	{
			SELECT_EEORG,
			SELECT_HRASSISTANT
		};
    
    /**
     * Constructor
     * @param code internal value code
     * @param str the value name
     * @param desc the long text description
     */
    private HRServiceSelection(int code, String str, String desc)
    {
    	super(code,str, desc);
    }

	/**
	 *	get the invalid value for the InputOutputObject
	 *
	 *	@return the invalid value for the InputOutputObject
	 */
	protected DataValue getInvalidValue()
	{
		// Sentinel for "no selection made yet"; kept out of values on purpose.
		return SELECT_NONE;
	}
    
	/**
	 *	get the valid values for this HRServiceSelection object
	 *
	 *	@return the valid values for this HRServiceSelection object
	 */
	public EnumValue[] getValidValues()
	{
		// Only SELECT_EEORG and SELECT_HRASSISTANT are listed.
		return values;
	}
}
