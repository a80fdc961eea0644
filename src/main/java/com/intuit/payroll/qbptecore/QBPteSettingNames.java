package com.intuit.payroll.qbptecore;

import com.intuit.payroll.ptecore.PteSettingNames;

/**
 * Fixed names for looking up values in a PteSettingList. The class keeps no state, so one shared
 * instance is enough.
 */
public class QBPteSettingNames implements PteSettingNames
{
	/* Return the settingName used to get the friendly name from the 
		PteSettingList */
	public String getFriendlyNameSettingName()
	{
		return "TAX_FRIENDLYNAME";
	}
	
	/* Return the settingName used to get the Maximum Withholding rate from the 
		PteSettingList */
	public String getRateSettingName()
	{
		// The quarterly names add a digit to this base: TAX_RATE1 through TAX_RATE4.
		return "TAX_RATE";
	}
	
	/* Return the settingName used to get the Maximum Withholding quarterly rate 1 */
	public String getRateQ1SettingName()
	{
		return "TAX_RATE1";
	}
	
	/* Return the settingName used to get the Maximum Withholding quarterly rate 2 */
	public String getRateQ2SettingName()
	{
		return "TAX_RATE2";
	}
	
	/* Return the settingName used to get the Maximum Withholding quarterly rate 3 */
	public String getRateQ3SettingName()
	{
		return "TAX_RATE3";
	}
	
	/* Return the settingName used to get the Maximum Withholding quarterly rate 4 */
	public String getRateQ4SettingName()
	{
		return "TAX_RATE4";
	}
	
	/* Return the settingName used to get the Maximun Withholding limit */
	public String getWageLimitSettingName()
	{
		return "TAX_WAGELIMIT";
	}
	
	/* Return the settingName used to get the Maximun Withholding Accured Limit */
	public String getAccruedLimitSettingName()
	{
		return "TAX_ACCRUEDLIMIT";
	}
	
	/* Return the settingName used to get the Subject To code */
	public String getSubjectToSettingName()
	{
		// The names must match the setting names exactly, because lookups are by string.
		return "SUBJECT_TO";
	}
	
	/* Return the settingName used to get the payment frequency code */
	public String getPaymentFrequencySettingName()
	{
		return "PAYMENT_FREQUENCY";
	}
	
	/* Return the settingName used to get the allowances */
	public String getAllowancesSettingName()
	{
		return "ALLOWANCES";
	}
	
	/* Return the settingName used to get the Filing Status */
	public String getFilingStatusSettingName()
	{
		return "FILING_STATUS";
	}
	
	/* Return the settingName used to get the special amount */
	public String getSpecialAmountSettingName()
	{
		return "SPECIAL_AMOUNT";
	}

	/* Return the settingName used to get the type of the special amount */
	public String getSpecialAmountTypeSettingName()
	{
		return "SPECIAL_AMOUNT_TYPE";
	}

}
