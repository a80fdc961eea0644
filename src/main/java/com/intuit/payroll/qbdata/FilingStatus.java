package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metadata.ValidationExceptionGenerator;

/**
 *	a type-safe enumeration for the filing status
 */
public final class FilingStatus extends EnumValue
{
    /**
     * Codes run 0 to 11 in the same order as the values array. Letters must stay unique, because
     * single-character lookup returns the first match.
     */
    public static final FilingStatus FSTATUS_SINGLE     = new FilingStatus(0, "Single", 'S');
    public static final FilingStatus FSTATUS_MARRIED    = new FilingStatus(1, "Married", 'M');
    public static final FilingStatus FSTATUS_JOINTLY    = new FilingStatus(2, "Married, filing jointly", 'J');
    public static final FilingStatus FSTATUS_HEADOFHOUSE= new FilingStatus(3, "Head of household", 'H');
    public static final FilingStatus FSTATUS_WIDOWED    = new FilingStatus(4, "Widowed", 'W');
    public static final FilingStatus FSTATUS_A          = new FilingStatus(5, "Status A", 'A');
    public static final FilingStatus FSTATUS_B          = new FilingStatus(6, "Status B", 'B');
    public static final FilingStatus FSTATUS_C          = new FilingStatus(7, "Status C", 'C');
    public static final FilingStatus FSTATUS_D          = new FilingStatus(8, "Status D", 'D');
    public static final FilingStatus FSTATUS_E          = new FilingStatus(9, "Status E", 'E');
    /**
     * Its letter is '?', so entering "?" selects the default.
     */
    public static final FilingStatus FSTATUS_DEFAULT    = new FilingStatus(10, "(default)", '?');
    /**
     * values below is filled in text order after these constants. Moving it above them would fill
     * it with nulls.
     */
    public static final FilingStatus FSTATUS_X          = new FilingStatus(11, "Exempt", 'X');
    
     /**
     *	the valid values for this EnumValue object type
     */
    private final static FilingStatus[] values =
    	{
            FSTATUS_SINGLE,
            FSTATUS_MARRIED,
            FSTATUS_JOINTLY,
            FSTATUS_HEADOFHOUSE,
            FSTATUS_WIDOWED,
            FSTATUS_A,
            FSTATUS_B,
            FSTATUS_C,
            FSTATUS_D,
            FSTATUS_E,
            FSTATUS_DEFAULT,
            FSTATUS_X
        };
    
    /**
     * Compared case-sensitively in getValidValue, so "s" does not match 'S' and falls through to
     * the superclass.
     */
    protected char letterCode;
    
    /**
     * Constructor
     * @param intCode internal value code
     * @param strName string name/description
     * @param letter display letter corresponding to FilingStatus value
     */
    private FilingStatus(int intCode, String strName, char letter) {
    	// The name doubles as the description, so full-text lookup matches what is displayed.
    	super( intCode, strName, strName );
    	letterCode = letter;
    }

	/**
	 *	get the valid values for this FilingStatus object
	 *
	 *	@return the valid values for this FilingStatus object
	 */
	public EnumValue[] getValidValues() {
        return values;
    }
    
    /**
     * This overridden version lets us compare a value entered by the user as a single character
     * (which maps to the long text description we display and search on)
     * @return FilingStatus if a valid entry
     */
	public Object getValidValue(
		java.lang.String str, 
		ValidationExceptionGenerator validationExceptionGenerator)
	{
		// User entered just one character, compare against letter codes
		if (str.length() == 1) {
			// str must be non-null, since length() runs first. Example: "J" returns
			// FSTATUS_JOINTLY without reaching the superclass.
			char c = str.charAt(0);
			
			// Linear scan over the 12 entries; the first letter match wins.
			for (int i = 0; i < values.length; i++) {
				if (c == values[i].letterCode) {
					return values[i];
				}
			}
		}
		// Else call superclass to compare entire string as beforehand
		return super.getValidValue(str, validationExceptionGenerator);
	}

} // end class FilingStatus
