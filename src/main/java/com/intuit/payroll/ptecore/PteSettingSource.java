package com.intuit.payroll.ptecore;

/**
 *
 *	PTE: from the PTE
 *	COMPANY: from the Company
 *	EMPLOYEE: from the Employee
 *	CALCULATED: is calculated
 *	NONE: no source
 */
public final class PteSettingSource 
{
	private String debugValue;
	/**
	 * Private, so these five constants are the only sources. Compare them by identity, as done
	 * when filtering and totalling settings in PteSettingGroup.
	 */
	private PteSettingSource(String theValue) 
	{
		debugValue = theValue;
	}
	
	public static final PteSettingSource PTE = new PteSettingSource("PTE");
	public static final PteSettingSource COMPANY = new PteSettingSource("COMPANY");
	public static final PteSettingSource EMPLOYEE = new PteSettingSource("EMPLOYEE");
	public static final PteSettingSource CALCULATED = new PteSettingSource("CALCULATED");
	public static final PteSettingSource NONE = new PteSettingSource("NONE");

	public String toString()
	{
		return debugValue;
	}
}
