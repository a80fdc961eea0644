/*
 * Declares getters for the names of tax settings, such as the overall and four quarterly rates,
 * limits, frequency and filing status, usable for lookup by name in a setting group.
 */
package com.intuit.payroll.ptecore;

public interface PteSettingNames 
{
	public String getRateSettingName();	

	public String getRateQ1SettingName();	

	public String getRateQ2SettingName();	

	public String getRateQ3SettingName();	

	public String getRateQ4SettingName();	

	public String getWageLimitSettingName();	

	public String getAccruedLimitSettingName();	

	public String getPaymentFrequencySettingName();	

	public String getSubjectToSettingName();	

	public String getFriendlyNameSettingName();	

	public String getAllowancesSettingName();	

	public String getFilingStatusSettingName();	
	
	public String getSpecialAmountSettingName();
}
