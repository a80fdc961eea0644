package com.intuit.payroll.qbdata;

/**
 * Reads a recommendation only by searching for marker substrings in the string given at
 * construction.
 */
public class ServiceRecommendation
{
	public static final String prefixString = "select_";
	private String recommendationString = null;
	
	/**
	 * rec must not be null: every query calls indexOf on it.
	 */
	public ServiceRecommendation(String rec)
	{
		recommendationString = rec;
	}

	// DIY "_DIY"
	public boolean primaryPayrollRecommendationIsDIY()
	{
		return recommendationString.indexOf("_DIY") >= 0;
	}

	// STD "_STD_"
	public boolean qbpayrollRecommendationIsStandard()
	{
		// The plan markers count only alongside the DIY marker. "_ENHACCT_" does not contain
		// "_ENH_", so the enhanced-for-accountant marker never also reports enhanced.
		return primaryPayrollRecommendationIsDIY() && recommendationString.indexOf("_STD_") >= 0;
	}

	// ENH "_ENH_"
	public boolean qbpayrollRecommendationIsEnhanced()
	{
		return primaryPayrollRecommendationIsDIY() && recommendationString.indexOf("_ENH_") >= 0;
	}

	// ENHACCT "_ENHACCT_"
	public boolean qbpayrollRecommendationIsEnhancedForAcct()
	{
		return primaryPayrollRecommendationIsDIY() && recommendationString.indexOf("_ENHACCT_") >= 0;
	}

	// ASSISTED "_ASST"
	public boolean primaryPayrollRecommendationIsAssisted()
	{
		return recommendationString.indexOf("_ASST") >= 0;
	}
	
	// COMPLETE "_COMPL"
	public boolean primaryPayrollRecommendationIsComplete()
	{
		return recommendationString.indexOf("_COMPL") >= 0;
	}
	
	public boolean secondaryPayrollRecommendationIsAssisted()
	{
		// "secASST" has no underscore before ASST, so it never matches the primary "_ASST" check,
		// and "_ASST" never matches here.
		return recommendationString.indexOf("secASST") >= 0;
	}
	public boolean secondaryPayrollRecommendationIsComplete()
	{
		return recommendationString.indexOf("secCOMPL") >= 0;
	}

	// True when a secondary assisted or complete recommendation is present.
	// This is not the same as primaryPayrollRecommendationIsAssisted/Complete.
	public boolean hasSecondaryPayrollRecommendation()
	{
		return (secondaryPayrollRecommendationIsAssisted() || secondaryPayrollRecommendationIsComplete());
	}

	// Is the Employee Organizer, Employee Information Manager or HR Assistant recommended?

	private boolean isHRSolutionRecommended()
	{
		return recommendationString.indexOf("_HR_") >= 0;
	}
	
	public boolean isDirectDepositRecommended()
	{
		return recommendationString.indexOf("_DD_") >= 0;
	}
	
	public boolean isEFileAndPayRecommended()
	{
		return recommendationString.indexOf("_EFP_") >= 0;
	}
	
	public boolean isEmployeeOrganizerRecommended()
	{
		return (primaryPayrollRecommendationIsDIY() || primaryPayrollRecommendationIsAssisted()) && isHRSolutionRecommended();		
	}
	
	public boolean isHRAssistantRecommended()
	{
		return primaryPayrollRecommendationIsComplete() && isHRSolutionRecommended();		
	}
	
	/**
	 * Checks run in order and the first mismatch returns false; company is only used once the DIY
	 * marker is present, so a null company fails only then.
	 */
	public boolean recommendationMatchesDIYServiceStatus(QBCompany company)
	{
		if (!primaryPayrollRecommendationIsDIY())
		{
			return false;
		}
		
		// not a service at all
		
		if (!company.isSubscribedToDIYBaseService())
		{
			return false;
		}
		
		// recommended direct deposit but no direct deposit
		
		if (isDirectDepositRecommended() && company.isSubscribedToDIYWithoutDirectDeposit())
		{
			return false;
		}
		
		// recommended Efile and pay but no Efile and pay
		
		if (isEFileAndPayRecommended() && !company.isSubscribedToDIYWithEFileAndPay())
		{
			return false;
		}
		
		// recommended assisted or complete
		
		if (hasSecondaryPayrollRecommendation())
		{
			return false;
		}
		
		if (qbpayrollRecommendationIsStandard() && !company.isStandardPayrollUser())
		{
			return false;
		}

		if (qbpayrollRecommendationIsEnhanced() && !company.isEnhancedPayrollUser())
		{
			return false;
		}

		if (qbpayrollRecommendationIsEnhancedForAcct() && !company.isEnhancedForAcctPayrollUser())
		{
			return false;
		}

		return true;

	}
}
