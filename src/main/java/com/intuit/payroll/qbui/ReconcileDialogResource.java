/*
 * Supplies the HTML titles, instruction texts and short strings shown by the payroll tax form
 * reconciliation dialogs, keyed by the DLGID_ and STRID_ constants. Four static two-column tables
 * back four ListResourceBundle fields held by one lazily created shared instance. Each getter
 * looks a key up in its bundle and turns a missing key into null instead of an exception. Entries
 * containing "%s" are templates that callers fill with formatString, which replaces one
 * placeholder per call, so a text with two placeholders needs two calls in left-to-right order.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.metaui.DialogResource;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * The constructor is private, so the only way to reach the getters is through getInstance, and
 * every caller reads the same four bundles.
 */
public class ReconcileDialogResource implements DialogResource
{
	// Dialog IDs
	public static final String DLGID_INTRO = "DialogReconcileIntro";
	/**
	 * Each DLGID_ value is a lookup key in the titles table and, for most IDs, in the instructions
	 * table as well; the key text itself is never shown to the user.
	 */
	public static final String DLGID_FILED_FORMS = "DialogReconcileFiledForms";
	public static final String DLGID_FORMS_NOT_FILED = "DialogFormsNotFiled";
	public static final String DLGID_DATA_ENTRY_941 = "DialogReconcileDataEntry941";
	public static final String DLGID_DATA_ENTRY_STATE = "DialogReconcileDataEntryState";
	/**
	 * This ID has a title but no instruction row, so getInstructions returns null for it.
	 */
	public static final String DLGID_DISCREPANCIES_941 = "DialogReconcileDiscrepancies941";
	public static final String DLGID_DISCREPANCIES_STATE = "DialogReconcileDiscrepanciesState";
	public static final String DLGID_PAYMENTS_941 = "DialogReconcilePayments941";
	public static final String DLGID_PAYMENTS_STATE = "DialogReconcilePaymentsState";
	/**
	 * FEDERAL_DUE and STATE_DUE have titles only, so getInstructions returns null for both; the
	 * strings table holds separate Deluxe and Basic texts named after them.
	 */
	public static final String DLGID_FEDERAL_DUE = "DialogReconcileFederalDue";
	public static final String DLGID_STATE_DUE = "DialogReconcileStateDue";
	public static final String DLGID_FUNDS_TO_BE_WITHDRAWN = "DialogFundsToBeWithdrawn";
	public static final String DLGID_DONT_WITHDRAW = "DialogDoNotWithdrawFunds";
	/**
	 * Title only, like the two IDs above; STRID_SUCCESS_DELUXE and STRID_SUCCESS_BASIC are the
	 * paired strings named after it.
	 */
	public static final String DLGID_SUCCESS = "DialogReconcileSuccess";
	public static final String DLGID_TAX_LIABILITIES = "DialogReconcileTaxLiabilities";
	public static final String DLGID_PRIOR_YEAR_LIABILITIES = "DialogReconcilePriorYearLiabilities";
	public static final String DLGID_DISCREPANCIES_SUMMARY = "DialogReconcileDiscrepanciesSummary";
	public static final String DLGID_OVERPAYMENTS = "DialogReconcileOverpayments";
    public static final String DLGID_POST_DATED_PAYROLL_TRANSACTIONS = "DialogReconcilePostDatedPayrollTransactions";

	// String IDs
	public static final String STRID_FILED_FORMS_YES 					= "StringFiledFormsYes";
	public static final String STRID_FILED_FORMS_NO 					= "StringFiledFormsNo";
	/**
	 * The three REQUESTED_DATA values are lowercase phrases rather than headings, so they read
	 * correctly when filled into a sentence such as the first %s of STRID_DISCREPANCIES_STATE.
	 */
	public static final String STRID_REQUESTED_DATA_WAGES 				= "StringRequestedDataWages";
	public static final String STRID_REQUESTED_DATA_EE_TAX 				= "StringRequestedDataEETax";
	public static final String STRID_REQUESTED_DATA_CO_TAX 				= "StringRequestedDataCOTax";
	public static final String STRID_PERIOD_HEADER 						= "StringPeriodHeader";
	public static final String STRID_END_DATE_HEADER 					= "StringEndDateHeader";
	public static final String STRID_941_FORM_HEADER 					= "String941FormHeader";
	public static final String STRID_TAX_LIABILITY_AMOUNT_HEADER 		= "StringTaxLiabilityAmountHeader";
	/**
	 * The Q3 and Q4 templates take one argument each; formatString("Q3 %s", arg) gives "Q3 "
	 * followed by arg.
	 */
	public static final String STRID_PERIOD_THIRD_QUARTER 				= "StringPeriodThirdQuarter";
	public static final String STRID_PERIOD_FOURTH_QUARTER 				= "StringPeriodFourthQuarter";
	/**
	 * This template is the bare "%s", so formatString returns the argument alone; for example,
	 * "%s" with "abc" gives "abc".
	 */
	public static final String STRID_END_DATE 							= "StringEndDate";
	public static final String STRID_941_FORM_LINE_11 					= "String941FormLine11";
	/**
	 * SUCCESS_AND_WITHDRAW carries one %s for the amount to be withdrawn, while STRID_SUCCESS is
	 * the same message without the withdrawal sentence and needs no formatting.
	 */
	public static final String STRID_SUCCESS_AND_WITHDRAW 				= "StringSuccessAndWithdraw";
	public static final String STRID_SUCCESS 							= "StringSuccess";
	public static final String STRID_TO_BE_WITHDRAWN 					= "StringToBeWithdrawn";
	public static final String STRID_DISCREPANCIES_STATE 				= "StringDiscrepanciesState";
	public static final String STRID_FUTA_NAME 							= "StringFUTAName";
	public static final String STRID_FEDERAL_TAXES_NAME 				= "StringFederalTaxesName";
	/**
	 * The strings from here to SUCCESS_BASIC come in Deluxe and Basic pairs, and the caller picks
	 * one of each pair; the Basic texts leave out the wording about payments made on the user's
	 * behalf and about withdrawals.
	 */
	public static final String STRID_DELUXE_INTRO 						= "StringDeluxeIntro";
	public static final String STRID_BASIC_INTRO 						= "StringBasicIntro";
	public static final String STRID_FEDERAL_DUE_DELUXE 				= "StringFederalDueDeluxe";
	public static final String STRID_STATE_DUE_DELUXE 					= "StringStateDueDeluxe";
	public static final String STRID_FEDERAL_DUE_BASIC 					= "StringFederalDueBasic";
	public static final String STRID_STATE_DUE_BASIC 					= "StringStateDueBasic";
	public static final String STRID_SUCCESS_DELUXE 					= "StringSuccessDeluxe";
	public static final String STRID_SUCCESS_BASIC 						= "StringSuccessBasic";
	/**
	 * The constant's name differs from its key; lookups use only the key string.
	 */
	public static final String STRID_OVERPAYMENTS 						= "StringOverpaymentOfLiabilities";

	// The instruction text for each dialog.
	static final String[][] instructions = {
		{ DLGID_FILED_FORMS, "Did you file all your payroll tax forms (Form 941 and quarterly state payroll tax forms) for last quarter?" },
		{ DLGID_FORMS_NOT_FILED, "Before continuing, you must file your federal and state payroll tax forms through last quarter so that QuickBooks can reconcile your filed payroll tax forms with your company data." },
		{ DLGID_DATA_ENTRY_941, "Enter the following information from the quarterly federal tax returns you filed this year." },
		{ DLGID_DATA_ENTRY_STATE, "<br>Enter %s (%s)." },
		{ DLGID_DISCREPANCIES_941, "According to the information you provided, your QuickBooks payroll data does not match the 941 forms you&#39;ve filed for prior quarters. Discrepancies are summarized below." },
		{ DLGID_PAYMENTS_941, "The information on your 941 forms does not match the payment information in your QuickBooks data file.  The differences are summarized below." },
		{ DLGID_PAYMENTS_STATE, "The information on your %s forms does not match the payment information in your QuickBooks data file.  The differences are summarized below." },

		{ DLGID_FUNDS_TO_BE_WITHDRAWN, "According to the information you provided, the following funds will be withdrawn from your accounts:<ul><li>Outstanding taxes for the current quarter: %s</li><li>Applicable fees</li></ul>" },
		{ DLGID_DONT_WITHDRAW, "The Assisted&nbsp;Payroll&nbsp;Service needs to review your payroll data.  For contact information, choose Phone Directory from the Help menu." },

		{ DLGID_TAX_LIABILITIES, "You are responsible for paying all payroll tax liabilities accrued in prior quarters and years, including payroll taxes filed annually. For example, you must pay FUTA, even if the amount is less than $100.00.<br><br>The Assisted&nbsp;Payroll&nbsp;Service will not pay any tax liabilities you accrued before signing on to the service.<br><br>" },

		{ DLGID_PRIOR_YEAR_LIABILITIES, "Enter the payroll tax liability amounts for the third and fourth quarters of last year. If your company was not in business or did not have a payroll at that time, enter $0.00." },
		{ DLGID_DISCREPANCIES_SUMMARY, "Before you can finish reconciling your payroll tax forms with your QuickBooks payroll data, you must correct the following discrepancies." },
		{ DLGID_OVERPAYMENTS, "You&#39;ve entered overpayments of the following taxes for the current quarter:" },

		// Informs the user that payroll cannot be reconciled while there are post-dated payroll transactions.
		{ DLGID_POST_DATED_PAYROLL_TRANSACTIONS, "You cannot reconcile your payroll tax forms because you have post-dated payroll transactions in the next quarter (or later).<br><br>If the transaction dates are <b>correct</b>:<br>        Wait until the quarter containing the transaction dates begins, then run reconciliation again.<br><br>If the transaction dates are <b>in error</b>:<br>Correct the transaction dates in the register, and then run reconciliation again."},
	};


	/**
	 * Titles with "%s" are templates for formatString. The text is HTML, so apostrophes are
	 * written as &#39; and fixed spaces as &nbsp;, and new entries should follow the same
	 * escaping.
	 */
	static final String[][] titles = {
		{ DLGID_INTRO, "Payroll Tax Form Reconciliation" },
		{ DLGID_FILED_FORMS, "Payroll Tax Form Filing" },
		{ DLGID_FORMS_NOT_FILED, "Payroll Tax Form Filing" },
		{ DLGID_DATA_ENTRY_941, "Form 941, Employer&#39;s Quarterly Federal Tax Return" },
		{ DLGID_DATA_ENTRY_STATE, "%s Tax Form Data" },
		{ DLGID_DISCREPANCIES_941, "Form 941 Discrepancies for Prior Quarters" },
		{ DLGID_DISCREPANCIES_STATE, "%s Form Discrepancies for Prior Quarters" },
		{ DLGID_PAYMENTS_941, "Form 941 Payment Discrepancies for Prior Quarters" },
		{ DLGID_PAYMENTS_STATE, "%s Tax Form Payment Discrepancies for Prior Quarters" },
		{ DLGID_FEDERAL_DUE, "Federal Tax Payments" },
		{ DLGID_STATE_DUE, "%s Tax Payments Due" },
		{ DLGID_FUNDS_TO_BE_WITHDRAWN, "Fund Withdrawal Confirmation" },
		{ DLGID_DONT_WITHDRAW, "Call the Assisted&nbsp;Payroll&nbsp;Service" },
		{ DLGID_SUCCESS, "Payroll Tax Form Reconciliation Completed" },
		{ DLGID_TAX_LIABILITIES, "Accrued Payroll Tax Liabilities" },
		{ DLGID_PRIOR_YEAR_LIABILITIES, "Last Year&#39;s Payroll Tax Liabilities" },
		{ DLGID_DISCREPANCIES_SUMMARY, "Summary of Discrepancies" },
		{ DLGID_OVERPAYMENTS, "Overpayment of Payroll Liabilities" },
		{ DLGID_POST_DATED_PAYROLL_TRANSACTIONS, "Post-Dated Payroll Transactions" },
	};


	/**
	 * Every STRID_ constant above has exactly one row here. Rows may appear in any order because
	 * ListResourceBundle finds them by key. Values must stay Strings: ListResourceBundle.getString
	 * throws ClassCastException for any other type, and getString below does not catch it.
	 */
	static final String[][] strings = {
		{ STRID_FILED_FORMS_YES, "Yes" },
		{ STRID_FILED_FORMS_NO, "No" },
		{ STRID_REQUESTED_DATA_EE_TAX, "employee tax amount withheld" },
		{ STRID_REQUESTED_DATA_CO_TAX, "company tax amount accrued" },
		{ STRID_REQUESTED_DATA_WAGES, "taxable wages and tips" },
		{ STRID_PERIOD_HEADER, "Period" },
		{ STRID_END_DATE_HEADER, "Ending Date" },
		{ STRID_941_FORM_HEADER, "941 Form" },
		{ STRID_TAX_LIABILITY_AMOUNT_HEADER, "Tax Liability Amount" },
		{ STRID_PERIOD_THIRD_QUARTER, "Q3 %s" },
		{ STRID_PERIOD_FOURTH_QUARTER, "Q4 %s" },
		{ STRID_END_DATE, "%s" },
		{ STRID_941_FORM_LINE_11, "Line 11" },
		
		{ STRID_SUCCESS_AND_WITHDRAW, "Congratulations, you have finished the signup.  After you send your data to the Payroll Service, we will withdraw %s (plus applicable fees) from the account that you indicated earlier in the interview.  Type YES in the field below and click the Send button to send your data to the Payroll Service." },
		{ STRID_SUCCESS, "Congratulations, you have finished the signup.  Type YES in the field below and click the Send button to send your data to the Payroll Service." },
		
		{ STRID_TO_BE_WITHDRAWN, "Select one of the following options, then click Continue:" },
		{ STRID_DISCREPANCIES_STATE, "Review and correct the following discrepancies between your QuickBooks payroll data and the amount you entered in the <I>%s</I> field on your %s payroll tax forms." },
		{ STRID_FUTA_NAME, "Federal Unemployment (FUTA)" },
		{ STRID_FEDERAL_TAXES_NAME, "Federal Taxes" },
		
		{ STRID_DELUXE_INTRO, "<br>Assisted&nbsp;Payroll requires that you reconcile your QuickBooks company data with the payroll tax forms you&#39;ve already prepared and filed. The information you provide in the following pages will enable QuickBooks to compare the payroll data in your company file with the information you supplied on the following tax forms:<ul><li>Form 941, Employer&#39;s Quarterly Federal Tax Return<li>Quarterly state payroll tax forms</ul>To begin, click Continue." },
		{ STRID_BASIC_INTRO, "<br>You can reconcile your QuickBooks payroll data with the payroll tax forms you&#39;ve already prepared and filed. The information you provide in the following pages will enable QuickBooks to compare the payroll data in your company file with the information you supplied on the following tax forms:<ul><li>Form 941, Employer&#39;s Quarterly Federal Tax Return<li>Quarterly state payroll tax forms</ul>To begin, click Continue." },
		{ STRID_FEDERAL_DUE_DELUXE, "According to the information you provided, you have federal tax payments outstanding for the current quarter. We will make the following federal payments from your payroll bank account on your behalf.<br><br><b>IMPORTANT!</b> If these payments are already late, you are responsible for any late penalties and interest.<br><br>On the following pages, you&#39;ll be able to confirm the amount of funds to be withdrawn from your account." },
		{ STRID_STATE_DUE_DELUXE, "According to the information you provided, you have %s tax payments outstanding for the current quarter. We will make the following federal payments from your payroll bank account on your behalf.<br><br><b>IMPORTANT!</b> If these payments are already late, you are responsible for any late penalties and interest.<br><br>On the following pages, you&#39;ll be able to confirm the amount of funds to be withdrawn from your account." },
		{ STRID_FEDERAL_DUE_BASIC, "According to the information you provided, you have federal tax payments outstanding for the current quarter." },
		{ STRID_STATE_DUE_BASIC, "According to the information you provided, you have %s tax payments outstanding for the current quarter." },
		{ STRID_SUCCESS_DELUXE, "You&#39;ve verified your payroll data and reconciled your data with your filed payroll tax forms.  To complete the signup process, click Continue and follow the onscreen instructions." },
		{ STRID_SUCCESS_BASIC, "You have reconciled your data with your filed payroll tax forms." },
		
		{ STRID_OVERPAYMENTS, "<br><br>Review your payroll liability payments to ensure that they&#39;re accurate. If the liability payments are incorrect and you&#39;ve already sent the overpayment to the tax agencies, you are responsible for getting a refund. The payroll service cannot apply the overpayment to future payroll liability payments." },
	};


	/**
	 * This table has no rows, so getFooterText returns null for every ID; adding a {dialogID,
	 * text} row is all it takes to give a dialog a footer.
	 */
	static final String[][] footerText = {
	};


	/**
	 * Stays null until the first getInstance call and then holds the single instance for the life
	 * of the class.
	 */
	private static ReconcileDialogResource instance = null;


	public static ReconcileDialogResource getInstance()
	{
		// Constructs the instance on the first call only, so later calls return the same object
		// and share its bundles.
		if (instance == null)
			instance = new ReconcileDialogResource();
		return instance;
	}


	/**
	 * Each bundle is an anonymous ListResourceBundle whose getContents hands back the matching
	 * static table. The tables are the only source of entries, and the bundles only add keyed
	 * lookup on top of them.
	 */
	private ListResourceBundle instructionsBundle = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return instructions;
		}
	};


	/**
	 * Backs getFooterText. Because footerText is empty, every lookup through this bundle misses.
	 */
	private ListResourceBundle resFooterText = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return footerText;
		}
	};


	private ListResourceBundle titlesBundle = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return titles;
		}
	};


	private ListResourceBundle stringsBundle = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return strings;
		}
	};


	/**
	 * Private, so instances come only from getInstance.
	 */
	private ReconcileDialogResource()
	{
	}


	/**
	 * Retrieves the instruction text for the given dialog ID.
	 */
	public String getInstructions(String dialogID)
	{
		try
		{
			// ListResourceBundle.getString throws MissingResourceException for an unknown key, and
			// the catch below turns that into null. Callers must therefore expect null:
			// DLGID_INTRO, for instance, has a title but no instruction text. A null ID is not
			// caught, because ResourceBundle throws NullPointerException for a null key.
			return instructionsBundle.getString(dialogID);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}


	/**
	 * Retrieves the footer text for the given dialog ID.
	 */
	public String getFooterText(String dialogID)
	{
		try
		{
			// With footerText empty, this lookup always throws MissingResourceException, and the
			// method returns null.
			return resFooterText.getString(dialogID);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}


	/**
	 * Retrieves the title text for the given dialog ID.
	 */
	public String getTitle(String dialogID)
	{
		try
		{
			// Every DLGID_ constant declared above has a title row, so null here means the ID is
			// not one of those constants.
			return titlesBundle.getString(dialogID);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}


	/**
	 * Retrieves the string text for the given string ID.
	 */
	public String getString(String stringID)
	{
		try
		{
			// Every STRID_ constant has a row, so null means the ID is not one of those constants.
			// Template results still need formatString before display.
			return stringsBundle.getString(stringID);
		}
		catch (MissingResourceException e)
		{
		   return null;
		}
	}


	/**
	 * Scans the format string for the first \"%s\" placeholder and applies
	 * the \"arg\" argument in its place in a new string to return.
	 */
	public static String formatString(String format, String arg)
	{
		// A null format throws NullPointerException at this line. A format shorter than two
		// characters skips the loop and is returned unchanged.
		int len = format.length();
		// Starting at 1 lets each step test the pair of characters at i-1 and i without reading
		// before the start of the string.
		for (int i = 1; i < len; i++)
		{
			// Only the first match is replaced. For example, "<br>Enter %s (%s)." with "A" gives
			// "<br>Enter A (%s).", and a second call with "B" gives "<br>Enter A (B).". A "%%s"
			// sequence is not treated as an escape: its second '%' and the 's' form the match.
			if ((format.charAt(i-1) == '%') && (format.charAt(i) == 's'))
			{
				StringBuffer buffer = new StringBuffer();
				// Keeps everything before the '%' at index i-1, then appends the argument, then
				// everything after the 's' from i+1. StringBuffer appends a null arg as the text
				// "null".
				buffer.append(format.substring(0, i-1));
				buffer.append(arg);
				buffer.append(format.substring(i+1, len));
				return new String(buffer);
			}
		}
		// When no placeholder is found, the same String object passed in is returned.
		return format; // "%s" placeholder not found
	}

}
