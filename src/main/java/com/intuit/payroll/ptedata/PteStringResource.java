/*
 * Holds fixed user-facing text for account-number checks and the tax page as package-visible
 * constants, plus a self-test that only prints a line.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metautil.TestPrintWriter;

public class PteStringResource {
    
    /**
     * Added as a warning when a missing account number is acceptable because one may have been
     * applied for.
     */
    protected static final String 
    APPLIED_OK_MISSING_ACCT_NUMBER =
        "Tax agency account number is missing. If you have just applied for an account number or are exempt from the tax, leave it blank. ";
	/**
	 * Used when a missing number is not acceptable; it is reported as an error or a warning.
	 */
	protected static final String 
	APPLIED_NOT_OK_MISSING_ACCT_NUMBER =
		"Tax agency account number is missing. ";
	/**
	 * The caller appends a description of the accepted formats after this text.
	 */
	protected static final String
	INVALID_ACCT_NUM_FORMAT =
		"Tax agency account number is incorrect. The correct format is ";
	protected static final String
	TAXES_TABLE_TITLE =
		"Rates and Limits";
	protected static final String
	COMPANY_RATE =
		"Company Rate";
	protected static final String
	EMPLOYEE_RATE =
		"Employee Rate";
	protected static final String 
	LIMIT =
		"Taxable Wage Limit";
	protected static final String
	AGENCY_TABLE_TITLE =
		"Tax Payment Information";    
    /**
     * Typed Object because it wraps HTML markup rather than plain text.
     */
    protected static final Object
    TAX_PAGE_WARNING =
    	new HardcodedHtml("<b>Important:</b><br>" +
    			"We will make your tax payments and filings based on information you provide below. " +
    			"Errors can result in tax penalties and fees, even lost payments. " +
    			" You will be responsible for these charges. " +
    			"It is <b>very important</b> that you provide the correct information on this page.");

    protected static final Object
    FOOTNOTE_SYMBOL =
    	"*";

    protected static final String
    PERCENT_INSTRUCTIONS_FOOTNOTE =
    	" Enter percentages without the preceding two decimal places.  Examples: enter 3.1% as 3.1, not .031. Enter .25% as .25, not .0025.";


    
    /**
     * Always reports success; nothing is checked.
     */
    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
        return true;
    }

}
