/*
 * Defines the fixed set of tax-tracking kinds found in QB data as shared instances of this class,
 * each built once at class load with a numeric code, a text code and a description. The numeric
 * codes fall into bands: 0 to 56, then the 1000s, 2000s and 3000s. The private values array holds
 * only codes 0 to 56 except 31, and it alone backs both fromQBTaxTracking and getValidValues, so
 * any other raw code maps to null. The Is… predicates classify an instance only by comparing it
 * against fixed constants.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.ptecore.PteTaxTrackingType;

/**
 * Types of compensation tax tracking in QB data.
 */
public class QBTaxTrack extends EnumValue
    implements PteTaxTrackingType
{
    /**
     * The null description makes the constructor build "None (description TBD)". Every constant
     * with a code up to 56 passes null the same way, so its description is its text code plus that
     * suffix.
     */
    public static final QBTaxTrack TT_NONE = new QBTaxTrack(0, "None", null);
    public static final QBTaxTrack TT_WAGES = new QBTaxTrack(1, "Compensation", null);
    public static final QBTaxTrack TT_NON_TAXABLE_SICK = new QBTaxTrack(2, "Non-taxable Sick Pay", null);
    public static final QBTaxTrack TT_OTHER = new QBTaxTrack(3, "Other", null);
    public static final QBTaxTrack TT_REPORTED_TIPS = new QBTaxTrack(4, "Reported Tips", null);
    public static final QBTaxTrack TT_ADVANCE_EIC = new QBTaxTrack(5, "Advance EIC Payment", null);
    public static final QBTaxTrack TT_DEPENDENT_CARE = new QBTaxTrack(6, "Dependent Care FSA", null);
    public static final QBTaxTrack TT_457_PLAN = new QBTaxTrack(7, "SEC 457 Distribution", null);
    public static final QBTaxTrack TT_NONQUALIFIED_PLAN = new QBTaxTrack(8, "Non-qualified Plan Distribution", null);
    public static final QBTaxTrack TT_FRINGE_BENEFIT = new QBTaxTrack(9, "Fringe Benefits", null);
    public static final QBTaxTrack TT_OTHER_MOVING_EXP = new QBTaxTrack(10, "Other Moving Expenses", null);
    public static final QBTaxTrack TT_401 = new QBTaxTrack(11, "401(k)", null);
    public static final QBTaxTrack TT_403 = new QBTaxTrack(12, "403(b)", null);
    public static final QBTaxTrack TT_408 = new QBTaxTrack(13, "408(k)(6) SEP", null);
    public static final QBTaxTrack TT_ELECTIVE_457 = new QBTaxTrack(14, "Elective 457(b)", null);
    public static final QBTaxTrack TT_501 = new QBTaxTrack(15, "501(c)(18)(D)", null);
    /**
     * Codes are not contiguous. No constant exists for 16, 18, 21, 24, 25 or 30 to 39 apart from
     * 31, so fromQBTaxTracking returns null for those raw values.
     */
    public static final QBTaxTrack TT_LOCALITY1_TAX = new QBTaxTrack(17, "Local 1 Income Tax", null);
    public static final QBTaxTrack TT_LOCALITY2_TAX = new QBTaxTrack(19, "Local 2 Income Tax", null);
    public static final QBTaxTrack TT_FEDERAL_TAX = new QBTaxTrack(20, "Federal Income Tax", null);
    public static final QBTaxTrack TT_SOCIAL_SECURITY_TAX = new QBTaxTrack(22, "Social Security Tax", null);
    public static final QBTaxTrack TT_MEDICARE_TAX = new QBTaxTrack(23, "Medicare Tax", null);
    public static final QBTaxTrack TT_STATE_TAX = new QBTaxTrack(26, "SWH (State Income Tax)", null);
    public static final QBTaxTrack TT_SDI_TAX = new QBTaxTrack(27, "SDI (State Disability Tax)", null);
    public static final QBTaxTrack TT_SUI_TAX = new QBTaxTrack(28, "SUI (State Unemployment Tax)", null);
    public static final QBTaxTrack TT_QUAL_MOVING_EXP = new QBTaxTrack(29, "Qualified Moving Expense", null);
    //  30 not used
    public static final QBTaxTrack TT_STATE2_TAX = new QBTaxTrack(31, "TT_STATE2_TAX", null);
    /**
     * Company-paid tracks start at 40. TT_STATE2_TAX (31), just above, is left out of the values
     * array, so fromQBTaxTracking(31) returns null even though the constant exists.
     */
    public static final QBTaxTrack TT_SOCIAL_SECURITY_COTAX = new QBTaxTrack(40, "Company Paid Social Security Tax", null);
    public static final QBTaxTrack TT_MEDICARE_COTAX = new QBTaxTrack(41, "Company Paid Medicare Tax", null);
    public static final QBTaxTrack TT_SDI_COTAX = new QBTaxTrack(42, "Company Paid SDI", null);
    public static final QBTaxTrack TT_SUI_COTAX = new QBTaxTrack(43, "Company Paid SUI", null);
    public static final QBTaxTrack TT_FUTA_TAX = new QBTaxTrack(44, "FUTA (Federal Unemployment) tax", null);
    public static final QBTaxTrack TT_MSA_TAX = new QBTaxTrack(45, "Company Paid Medical Savings", null);
    public static final QBTaxTrack TT_SIMPLE = new QBTaxTrack(46, "SIMPLE IRA", null);
    public static final QBTaxTrack TT_ADOPTION = new QBTaxTrack(47, "Adoption Benefits", null);
    public static final QBTaxTrack TT_DEPENDENTCARE_ADD = new QBTaxTrack(48, "Company Paid Dependent Care", null);
    public static final QBTaxTrack TT_CO_LOCALITY_TAX = new QBTaxTrack(49, "Company Paid Other Tax", null);
    public static final QBTaxTrack TT_GROUP_TERM_LIFE = new QBTaxTrack(50, "Taxable Group Term Life", null);
    public static final QBTaxTrack TT_ALLOCATED_TIPS = new QBTaxTrack(51, "Allocated Tips", null);
    public static final QBTaxTrack TT_125_MEDCARE = new QBTaxTrack(52, "Sec. 125 Medical Care Flexible Spending Account", null);
    public static final QBTaxTrack TT_125_POP = new QBTaxTrack(53, "Sec. 125 Premium Only Plan", null);
    public static final QBTaxTrack TT_TSCORP = new QBTaxTrack(54, "S Corp Paid Medical Premium", null);
    public static final QBTaxTrack TT_LOCALITY3_TAX = new QBTaxTrack(55, "Secondary Local Tax", null);
    public static final QBTaxTrack TT_HEALTH_SAVINGS_ACCOUNT = new QBTaxTrack(56, "Health Savings Account", null);
    /**
     * From here on the description argument is "" instead of null, so the constructor keeps it as
     * given and adds no suffix. Each code in this band other than 1000 equals a lower track's code
     * plus 1000. For example, TT_FEDERAL_WAGE 1020 pairs with TT_FEDERAL_TAX 20, and TT_SUI_COWAGE
     * 1043 pairs with TT_SUI_COTAX 43. No code of 1000 or above is in the values array.
     */
    public static final QBTaxTrack TT_WAGE_OFFSET = new QBTaxTrack(1000, "TT_WAGE_OFFSET", "");
    public static final QBTaxTrack TT_ADVANCE_EIC_WAGE = new QBTaxTrack(1005, "TT_ADVANCE_EIC_WAGE", "");
	public static final QBTaxTrack TT_LOCALITY1_WAGE = new QBTaxTrack(1017, "TT_LOCALITY1_WAGE", "");
	public static final QBTaxTrack TT_LOCALITY2_WAGE = new QBTaxTrack(1019, "TT_LOCALITY2_WAGE", "");
    public static final QBTaxTrack TT_FEDERAL_WAGE = new QBTaxTrack(1020, "TT_FEDERAL_WAGE", "");
	public static final QBTaxTrack TT_SOCIAL_SECURITY_WAGE = new QBTaxTrack(1022, "TT_SOCIAL_SECURITY_WAGE", "");
    public static final QBTaxTrack TT_MEDICARE_WAGE = new QBTaxTrack(1023, "TT_MEDICARE_WAGE", "");
	public static final QBTaxTrack TT_STATE_WAGE = new QBTaxTrack(1026, "TT_STATE_WAGE", "");
    public static final QBTaxTrack TT_SDI_WAGE = new QBTaxTrack(1027, "TT_SDI_WAGE", "");
    public static final QBTaxTrack TT_SUI_WAGE = new QBTaxTrack(1028, "TT_SUI_WAGE", "");
    public static final QBTaxTrack TT_STATE2_WAGE = new QBTaxTrack(1031, "TT_STATE2_WAGE", "");
    public static final QBTaxTrack TT_SOCIAL_SECURITY_COWAGE = new QBTaxTrack(1040, "TT_SOCIAL_SECURITY_COWAGE", "");
    public static final QBTaxTrack TT_MEDICARE_COWAGE = new QBTaxTrack(1041, "TT_MEDICARE_COWAGE", "");
    public static final QBTaxTrack TT_SDI_COWAGE = new QBTaxTrack(1042, "TT_SDI_COWAGE", "");
    public static final QBTaxTrack TT_SUI_COWAGE = new QBTaxTrack(1043, "TT_SUI_COWAGE", "");
    public static final QBTaxTrack TT_FUTA_WAGE = new QBTaxTrack(1044, "TT_FUTA_WAGE", "");
    public static final QBTaxTrack TT_MSA_WAGE = new QBTaxTrack(1045, "TT_MSA_WAGE", "");
    public static final QBTaxTrack TT_SIMPLE_WAGE = new QBTaxTrack(1046, "TT_SIMPLE_WAGE", "");
    public static final QBTaxTrack TT_ADOPTION_WAGE = new QBTaxTrack(1047, "TT_ADOPTION_WAGE", "");
	public static final QBTaxTrack TT_LOCALITY3_WAGE = new QBTaxTrack(1055, "TT_LOCALITY3_WAGE", "");
    /**
     * The 2000s codes run consecutively from 2000 through 2018, ending with the three month
     * tracks, and do not pair with lower codes.
     */
    public static final QBTaxTrack TT_HOURS_WORKED = new QBTaxTrack(2000, "TT_HOURS_WORKED", "");
    public static final QBTaxTrack TT_WEEKS_WORKED = new QBTaxTrack(2001, "TT_WEEKS_WORKED", "");
    public static final QBTaxTrack TT_SOCIAL_SECURITY_SUBJECTTOTAX = new QBTaxTrack(2002, "TT_SOCIAL_SECURITY_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_MEDICARE_SUBJECTTOTAX = new QBTaxTrack(2003, "TT_MEDICARE_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_STATE_SUBJECTTOTAX = new QBTaxTrack(2004, "TT_STATE_SUBJECTTOTAX", "");
	public static final QBTaxTrack TT_LOCALITY1_SUBJECTTOTAX = new QBTaxTrack(2005, "TT_LOCALITY1_SUBJECTTOTAX", "");
	public static final QBTaxTrack TT_LOCALITY2_SUBJECTTOTAX = new QBTaxTrack(2006, "TT_LOCALITY2_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_SDI_SUBJECTTOTAX = new QBTaxTrack(2007, "TT_SDI_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_SUI_SUBJECTTOTAX = new QBTaxTrack(2008, "TT_SUI_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_SDI_COSUBJECTTOTAX = new QBTaxTrack(2009, "TT_SDI_COSUBJECTTOTAX", "");
    public static final QBTaxTrack TT_SUI_COSUBJECTTOTAX = new QBTaxTrack(2010, "TT_SUI_COSUBJECTTOTAX", "");
    public static final QBTaxTrack TT_SOCIAL_SECURITY_COSUBJECTTOTAX = new QBTaxTrack(2011, "TT_SOCIAL_SECURITY_COSUBJECTTOTAX", "");
    public static final QBTaxTrack TT_MEDICARE_COSUBJECTTOTAX = new QBTaxTrack(2012, "TT_MEDICARE_COSUBJECTTOTAX", "");
    public static final QBTaxTrack TT_FEDERAL_SUBJECTTOTAX = new QBTaxTrack(2013, "TT_FEDERAL_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_FUTA_SUBJECTTOTAX = new QBTaxTrack(2014, "TT_FUTA_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_ADVANCE_EIC_SUBJECTTOTAX = new QBTaxTrack(2015, "TT_ADVANCE_EIC_SUBJECTTOTAX", "");
    public static final QBTaxTrack TT_MONTH1 = new QBTaxTrack(2016, "TT_MONTH1", "");
    public static final QBTaxTrack TT_MONTH2 = new QBTaxTrack(2017, "TT_MONTH2", "");
    public static final QBTaxTrack TT_MONTH3 = new QBTaxTrack(2018, "TT_MONTH3", "");
    /**
     * Each code after 3000 in this band equals a lower track's code plus 3000: 3022 and 3023 match
     * 22 and 23, and 3040 and 3041 match 40 and 41.
     */
    public static final QBTaxTrack TT_TIPSWAGE_OFFSET = new QBTaxTrack(3000, "TT_TIPSWAGE_OFFSET", "");
    public static final QBTaxTrack TT_SOCIAL_SEC_TIPS_WB = new QBTaxTrack(3022, "TT_SOCIAL_SEC_TIPS_WB", "");
    public static final QBTaxTrack TT_MEDICARE_TIPS_WB = new QBTaxTrack(3023, "TT_MEDICARE_TIPS_WB", "");
    public static final QBTaxTrack TT_SOCIAL_SEC_COTIPS_WB = new QBTaxTrack(3040, "TT_SOCIAL_SEC_COTIPS_WB", "");
    public static final QBTaxTrack TT_MEDICARE_COTIPS_WB = new QBTaxTrack(3041, "TT_MEDICARE_COTIPS_WB", "");

	/**
	 * Must stay declared after every constant it lists. Static fields initialize in text order, so
	 * a constant declared below this array would be stored here as null. A new track that must be
	 * found by raw code or offered by getValidValues has to be added here, not only to allValues.
	 */
	private static final EnumValue[] values = 
        {
			TT_NONE,
			TT_WAGES,
			TT_NON_TAXABLE_SICK,
			TT_OTHER,
			TT_REPORTED_TIPS,
			TT_ADVANCE_EIC,
			TT_DEPENDENT_CARE,
			TT_457_PLAN,
			TT_NONQUALIFIED_PLAN,
			TT_FRINGE_BENEFIT,
			TT_OTHER_MOVING_EXP,
			TT_401,
			TT_403,
			TT_408,
			TT_ELECTIVE_457,
			TT_501,
			TT_LOCALITY1_TAX,
			TT_LOCALITY2_TAX,
			TT_FEDERAL_TAX,
			TT_SOCIAL_SECURITY_TAX,
			TT_MEDICARE_TAX,
			TT_STATE_TAX,
			TT_SDI_TAX,
			TT_SUI_TAX,
			TT_QUAL_MOVING_EXP,
			TT_SOCIAL_SECURITY_COTAX,
			TT_MEDICARE_COTAX,
			TT_SDI_COTAX,
			TT_SUI_COTAX,
			TT_FUTA_TAX,
			TT_MSA_TAX,
			TT_SIMPLE,
			TT_ADOPTION,
			TT_DEPENDENTCARE_ADD,
			TT_CO_LOCALITY_TAX,
			TT_GROUP_TERM_LIFE,
			TT_ALLOCATED_TIPS,
			TT_125_MEDCARE,
			TT_125_POP,
			TT_TSCORP,
			TT_LOCALITY3_TAX,
			TT_HEALTH_SAVINGS_ACCOUNT
        };

    // All tax tracks, including the internal wage and subject-to-tax tracks.
    protected static final EnumValue[] allValues =
        {
            TT_NONE,
            TT_WAGES,
            TT_NON_TAXABLE_SICK,
            TT_OTHER,
            TT_REPORTED_TIPS,
            TT_ADVANCE_EIC,
            TT_DEPENDENT_CARE,
            TT_457_PLAN,
            TT_NONQUALIFIED_PLAN,
            TT_FRINGE_BENEFIT,
            TT_OTHER_MOVING_EXP,
            TT_401,
            TT_403,
            TT_408,
            TT_ELECTIVE_457,
            TT_501,
            TT_LOCALITY1_TAX,
            TT_LOCALITY2_TAX,
            TT_FEDERAL_TAX,
            TT_SOCIAL_SECURITY_TAX,
            TT_MEDICARE_TAX,
            TT_STATE_TAX,
            TT_SDI_TAX,
            TT_SUI_TAX,
            TT_QUAL_MOVING_EXP,
            TT_STATE2_TAX,
            TT_SOCIAL_SECURITY_COTAX,
            TT_MEDICARE_COTAX,
            TT_SDI_COTAX,
            TT_SUI_COTAX,
            TT_FUTA_TAX,
            TT_MSA_TAX,
            TT_SIMPLE,
            TT_ADOPTION,
            TT_DEPENDENTCARE_ADD,
			TT_CO_LOCALITY_TAX,
            TT_GROUP_TERM_LIFE,
            TT_ALLOCATED_TIPS,
            TT_125_MEDCARE,
            TT_125_POP,
            TT_TSCORP,
            TT_LOCALITY3_TAX,
            TT_HEALTH_SAVINGS_ACCOUNT,
            TT_WAGE_OFFSET,
            TT_ADVANCE_EIC_WAGE,
            TT_LOCALITY1_WAGE,
            TT_LOCALITY2_WAGE,
            TT_FEDERAL_WAGE,
            TT_SOCIAL_SECURITY_WAGE,
            TT_MEDICARE_WAGE,
            TT_STATE_WAGE,
            TT_SDI_WAGE,
            TT_SUI_WAGE,
            TT_STATE2_WAGE,
            TT_SOCIAL_SECURITY_COWAGE,
            TT_MEDICARE_COWAGE,
            TT_SDI_COWAGE,
            TT_SUI_COWAGE,
            TT_FUTA_WAGE,
            TT_MSA_WAGE,
            TT_SIMPLE_WAGE,
            TT_ADOPTION_WAGE,
            TT_LOCALITY3_WAGE,
            TT_HOURS_WORKED,
            TT_WEEKS_WORKED,
            TT_SOCIAL_SECURITY_SUBJECTTOTAX,
            TT_MEDICARE_SUBJECTTOTAX,
            TT_STATE_SUBJECTTOTAX,
            TT_LOCALITY1_SUBJECTTOTAX,
            TT_LOCALITY2_SUBJECTTOTAX,
            TT_SDI_SUBJECTTOTAX,
            TT_SUI_SUBJECTTOTAX,
            TT_SDI_COSUBJECTTOTAX,
            TT_SUI_COSUBJECTTOTAX,
            TT_SOCIAL_SECURITY_COSUBJECTTOTAX,
            TT_MEDICARE_COSUBJECTTOTAX,
            TT_FEDERAL_SUBJECTTOTAX,
            TT_FUTA_SUBJECTTOTAX,
            TT_ADVANCE_EIC_SUBJECTTOTAX,
            TT_MONTH1,
            TT_MONTH2,
            TT_MONTH3,
            TT_TIPSWAGE_OFFSET,
            TT_SOCIAL_SEC_TIPS_WB,
            TT_MEDICARE_TIPS_WB,
            TT_SOCIAL_SEC_COTIPS_WB,
            TT_MEDICARE_COTIPS_WB
        };

    // Special Raw Conversion Methods
    // =====================================================================
    public static QBTaxTrack fromQBTaxTracking(int valueCode)
    {
		// Linear scan in array order that returns the first element whose getValueCode matches. If
		// two entries shared a code, the later one would never be returned.
		for (int i = 0; i < values.length; i++)
		{
			EnumValue value = values[i];
			// Every element of values is a QBTaxTrack, so this cast always succeeds; it is needed
			// only because the array is typed as EnumValue.
			if (value.getValueCode() == valueCode)
				return (QBTaxTrack)value;
		}
		// Codes with no entry return null, so callers must test the result before use. These
		// include the gaps, 31, every code of 1000 or above, and negatives.
		return null;
	}

	/**
	 * Returns the inherited code field directly, with no lookup.
	 */
	public int getQBTaxTracking()
	{
		return code;
    }

	/**
	 * Protected, so code outside this package and its subclasses cannot create tracks. In the
	 * shown code, instances are created only by the constants above.
	 */
	protected QBTaxTrack(int numericCode, String textCode, java.lang.String descriptionValue)
	{
        // A null description becomes the text code plus " (description TBD)"; for example,
        // "Allocated Tips" gives "Allocated Tips (description TBD)". Any non-null value, the empty
        // string included, passes through unchanged.
        super(numericCode, textCode, (descriptionValue == null) ? (textCode + " (description TBD)") : descriptionValue);
    }

    /**
     * Get valid values for this enum type.
     * @return array of valid values.
     */
    public EnumValue[] getValidValues ()
    {
        // Returns the values array itself, not a copy. An element written into the returned array
        // would therefore also change what fromQBTaxTracking finds.
        return values;
    }

    /**
     * Determine whether tax track is a deferred compensation tax track.
     * @return true if tax track is a deferred compensation tax track.
     */
    public boolean IsDeferredCompensationTaxTrack ()
    {
        // True for six tracks: 401(k), 403(b), 408(k)(6) SEP, Elective 457(b), 501(c)(18)(D) and
        // SIMPLE IRA, which are codes 11 to 15 and 46. A track returned by fromQBTaxTracking is
        // one of the constants themselves, so it matches here.
        return (this.equals(TT_401) ||
                this.equals(TT_403) ||
                this.equals(TT_408) ||
                this.equals(TT_ELECTIVE_457) ||
                this.equals(TT_501) ||
                this.equals(TT_SIMPLE));
    }

    /**
     * Determine whether tax track is a company contribution tax track.
     * @return true if tax track is a company contribution tax track.
     */
    public boolean IsCompanyContributionTaxTrack ()
    {
        // Tests the same six tracks as IsDeferredCompensationTaxTrack, so both methods give the
        // same answer for every track. The two lists are written out separately, and editing one
        // leaves the other unchanged.
        return (this.equals(TT_401) ||
                this.equals(TT_403) ||
                this.equals(TT_408) ||
                this.equals(TT_ELECTIVE_457) ||
                this.equals(TT_501) ||
                this.equals(TT_SIMPLE));
    }

    /**
     * Determine whether tax track is Group Term Life Insurance
     * @return true if tax track is Group Term Life Insurance
     */
    public boolean IsGroupTermLifeInsuranceTaxTrack()
    {
        // True only for code 50. TT_FRINGE_BENEFIT (9) is not counted here;
        // IsFringeBenefitsTaxTrack covers it.
        return this.equals(TT_GROUP_TERM_LIFE);
    }

	  /**
     * Determine whether tax track is CafeteriaPlan
     * @return true if tax track is a cafeteria plan
     */
    public boolean IsCafeteriaPlanTaxTrack()
    {
        // True for codes 53, 52 and 6. TT_DEPENDENT_CARE (6) counts here, while the company-paid
        // TT_DEPENDENTCARE_ADD (48) does not.
        return ( (this.equals(TT_125_POP)) || (this.equals(TT_125_MEDCARE)) || (this.equals(TT_DEPENDENT_CARE)) );
    }

    /**
     * Determine whether tax track is Fringe Benefits
     * @return true if tax track is Fringe Benefits
     */
    public boolean IsFringeBenefitsTaxTrack()
    {
        // True only for code 9; TT_GROUP_TERM_LIFE and every other track return false.
        return this.equals(TT_FRINGE_BENEFIT);
    }
}
