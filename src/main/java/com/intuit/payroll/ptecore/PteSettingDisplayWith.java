package com.intuit.payroll.ptecore;

/**
 *	COMPANY_DATA: display value in a row with other company data
 *	EMPLOYEE_DATA: display value in a row with employee data
 */
public final class PteSettingDisplayWith {
	private String debugValue;
	/**
	 * Private, so only the two constants exist and they can be compared by identity.
	 */
	private PteSettingDisplayWith(String theValue) 
	{
		debugValue = theValue;
	}
	
	public static final PteSettingDisplayWith COMPANY_DATA = new PteSettingDisplayWith("COMPANY_DATA");
	public static final PteSettingDisplayWith EMPLOYEE_DATA = new PteSettingDisplayWith("EMPLOYEE_DATA");
	
	/**
	 * Returns the constant's name, intended for debugging output.
	 */
	public String toString()
	{
		return debugValue;
	}
}
