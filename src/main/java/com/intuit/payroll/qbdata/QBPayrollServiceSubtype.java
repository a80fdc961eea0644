/*
 * Enumerates four payroll-service subtypes, each carrying a code, a display name, a description
 * and an HTML form of the name. getValidValues and getSubtype both work from one private array of
 * these values. Codes 0 and 1 share the same display name and HTML name and differ only in their
 * description, so the name alone does not identify a subtype.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

/**
 * QuickBooks data model: Payroll-service-item subtype enums
 */
public class QBPayrollServiceSubtype extends EnumValue
{
    /**
     * Display name with &nbsp; between words so that HTML output does not break it across lines.
     */
    private String htmlName;

    public static final QBPayrollServiceSubtype SUBTYPE_CLASSIC_OR_NONE =
        new QBPayrollServiceSubtype(0, "QuickBooks Standard Payroll",
            "legacy/classic DIY user",
            "QuickBooks&nbsp;Standard&nbsp;Payroll");

    public static final QBPayrollServiceSubtype SUBTYPE_STANDARD = 
        new QBPayrollServiceSubtype(1, "QuickBooks Standard Payroll",
            "quickbooks standard payroll",
            "QuickBooks&nbsp;Standard&nbsp;Payroll");

    public static final QBPayrollServiceSubtype SUBTYPE_ENHANCED = 
        new QBPayrollServiceSubtype(2, "QuickBooks Enhanced Payroll",
            "quickbooks enhanced payroll",
            "QuickBooks&nbsp;Enhanced&nbsp;Payroll");

    public static final QBPayrollServiceSubtype SUBTYPE_ENHANCED_FACCTS = 
        new QBPayrollServiceSubtype(3, "QuickBooks Enhanced Payroll For Accountants",
            "quickbooks enhanced payroll for accountants",
            "QuickBooks&nbsp;Enhanced&nbsp;Payroll For&nbsp;Accountants");
    
    // the constants must be defined before we make the list of them:
    /** list of all valid values */
    private static final QBPayrollServiceSubtype subtype[] = {
        SUBTYPE_CLASSIC_OR_NONE,
        SUBTYPE_STANDARD,
        SUBTYPE_ENHANCED,
        SUBTYPE_ENHANCED_FACCTS
    };

    //------------------------------------------------------------------------

    protected QBPayrollServiceSubtype(int code, String name,
        String description, String htmlName)
    {
        // The base EnumValue keeps the code, name and description; htmlName is the only extra
        // state, and getHtmlName reads it back unchanged.
        super(code, name, description);
        this.htmlName = htmlName;
    }

    //------------------------------------------------------------------------
    
    public EnumValue[] getValidValues()
    {
        return subtype;
    }

    //------------------------------------------------------------------------

    public String getHtmlName()
    {
        return htmlName;
    }

    //------------------------------------------------------------------------

    public static QBPayrollServiceSubtype getSubtype(int code) 
	{
		// Matches by code only, so getSubtype(2) returns SUBTYPE_ENHANCED; since codes 0 to 3 are
		// each used once, any other code throws RuntimeException instead of returning null.
		for (int i = 0; i < subtype.length; ++i) 
		{
			if (subtype[i].code == code) return subtype[i];
		}
		throw new RuntimeException("unknown QB payroll service subtype");
	}

    //------------------------------------------------------------------------
}

//----------------------------------------------------------------------------
