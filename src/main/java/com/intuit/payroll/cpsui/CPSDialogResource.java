/*
 * Maps dialog id strings to a display title and an instruction text for the payroll setup screens,
 * through the DialogResource interface. The id constants are the keys of two static tables, titles
 * and instructions, and each table is a list of {id, text} rows. One shared instance, made on the
 * first getInstance call, wraps each table in a ListResourceBundle subclass whose getContents
 * returns that array. getTitle and getInstructions look ids up in those bundles and return null,
 * not an exception, for unknown or null ids, so callers must be ready for null.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.metaui.DialogResource;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * Callers reach the one instance through getInstance, since the constructor is private. Lookups
 * match on the string values of the DLGID_ constants, so passing the constants keeps callers in
 * step if a value changes.
 */
public class CPSDialogResource implements DialogResource
{
	// dialog resource lookup class. This supplies the dialog title and instructions

	public static final String DLGID_NEWVENDOR = "DialogNewVendorSetup";
	public static final String DLGID_NEWACCOUNT = "DialogNewAccountSetup";
	public static final String DLGID_GENERALCOINFO = "DialogGeneralCoInfo";
	public static final String DLGID_COMPANYSETUP = "DialogCompanySetupMain";
	public static final String DLGID_COMPANYPAYROLLSTATES = "DialogSelectCompanyPayrollStates";
	public static final String DLGID_REVIEWCOMPANYTAXES = "DialogReviewCompanyTaxes";
	public static final String DLGID_TAX_LIAB_SETUP = "DialogPayrollTaxLiabSetup";
	public static final String DLGID_NO_TAX_LIAB = "DialogNoTaxPayrollLiab";
	public static final String DLGID_NONTAX_LIAB_SETUP = "DialogNonTaxPayrollLiabSetup";
	public static final String DLGID_NO_NONTAX_LIAB = "DialogNoNonTaxPayrollLiab";
	public static final String DLGID_NOLIABEXP = "DialogNoLiabExp";
	public static final String DLGID_LIABEXPACCNTS = "DialogLiabExpAccounts";

	/**
	 * Ids for the screens that pick commonly used payroll items in sets, plus renaming and custom
	 * items. The wage set's instructions call it the first of four sets, which lines up with the
	 * wage, insurance, retirement and other ids here.
	 */
	public static final String DLGID_SETUP_WAGE_PRESETS = "DialogSetupWagesAndTips";
	public static final String DLGID_SETUP_INSURANCE_PRESETS = "DialogSetupInsuranceBenefits";
	public static final String DLGID_SETUP_RETIREMENT_PRESETS = "DialogSetupRetirementBenefits";
	public static final String DLGID_SETUP_OTHER_PRESETS = "DialogSetupOtherPresets";
 	public static final String DLGID_RENAME_PAYITEM = "DialogRenamePayItem";
	public static final String DLGID_SETUPCUSTOMPAYITEMS = "DialogSetupCustomPayItems";
	public static final String DLGID_NEWPAYITEMSETUPCHOICE = "DialogNewPayItemSetupChoice";

	/**
	 * Ids for the screens that record liability payments made before the payroll service start
	 * date: a yes/no question, a summary list, the entry for one payment and a delete
	 * confirmation.
	 */
	public static final String DLGID_ASKPRIORPAYMENTS = "DialogAskHasPriorPmts";
	public static final String DLGID_PRIORPAYMENTSSUMMARY = "DialogPriorPmtsSummary";
	public static final String DLGID_PRIORPAYMENT = "DialogPriorPmtDate";
	public static final String DLGID_CONFIRMDELETEPRIORPAYMENT = "DialogConfirmDeletePriorPmt";

	/**
	 * Ids for the per-employee setup screens: the employee list, the personal, pay, tax and
	 * sick/vacation pages, the question whether the employee was paid this year, and the
	 * summaries.
	 */
	public static final String DLGID_SETUPALLEMPS = "DialogSetupAllEmps";
	public static final String DLGID_EMPPERSONALINFO = "DialogEmpPersonal";
	public static final String DLGID_EMPPAYINFO = "DialogEmpPayInfo";
	public static final String DLGID_EMPTAXINFO = "DialogEmpTaxInfo";
  public static final String DLGID_EMPSICKVAC ="DialogEmpSickVacation";
	public static final String DLGID_ASKEMPYTD = "DialogAskEmpYTD";
	public static final String DLGID_EMPYTDSUMMARY = "DialogEmployeeYTDSummary";
	public static final String DLGID_EMPSUMMARY = "DialogEmpSummary";

	/**
	 * Ids for entering an employee's year-to-date totals by quarter, month or date. Only the two
	 * CHOOSE ids have rows in titles and instructions. The other eight have none, so getTitle and
	 * getInstructions return null for them.
	 */
	public static final String DLGID_EMPYTD_ALLQTRS_BYQTR = "DialogEmployeeYtdAllQtrs";
	public static final String DLGID_EMPYTD_ONEQTR_BYDATE = "DialogEmployeeYtdOneQtrByDate";
	public static final String DLGID_EMPYTD_PRIORQTRS_BYQTR = "DialogEmployeeYtdPriorQtrsByQtr";
	public static final String DLGID_EMPYTD_PRIORQTRS_BYMONTH = "DialogEmployeeYtdPriorQtrsByMonth";
	public static final String DLGID_EMPYTD_PRIORQTRS_BYDATE = "DialogEmployeeYtdPriorQtrsByDate";
	public static final String DLGID_EMPYTD_CURRENTQTR_BYQTR = "DialogEmployeeYtdCurrentQtrByQtr";
	public static final String DLGID_EMPYTD_CURRENTQTR_BYMONTH = "DialogEmployeeYtdCurrentQtrByMonth";
	public static final String DLGID_EMPYTD_CURRENTQTR_BYDATE = "DialogEmployeeYtdCurrentQtrByDate";
	public static final String DLGID_EMPYTD_CHOOSE_PRIORQTRS_PERIOD = "DialogEmployeeYtdChoosePriorQtrsPeriod";
	public static final String DLGID_EMPYTD_CHOOSE_CURRENTQTR_PERIOD = "DialogEmployeeYtdChooseCurrentQtrPeriod";

	/**
	 * Each row is {id, text}: the first column is the lookup key and the second is the string
	 * returned. ListResourceBundle throws NullPointerException on the first lookup if any key or
	 * value is null, and a repeated key leaves only one row in effect. Every value must be a
	 * String, or getString throws ClassCastException for that key. Row order has no effect on
	 * lookups.
	 */
	static final String[][] titles = {
		{DLGID_NEWVENDOR, "New Vendor Name"},
		{DLGID_NEWACCOUNT, "New Account Name"},
		{DLGID_GENERALCOINFO , "Company Information"},
		{DLGID_COMPANYSETUP, "Company Setup Tasks"},
		{DLGID_COMPANYPAYROLLSTATES, "Company Payroll States"},
		{DLGID_REVIEWCOMPANYTAXES, "Payroll Taxes"},
		{DLGID_TAX_LIAB_SETUP, "Tax Payment Information"},
		{DLGID_NO_TAX_LIAB, "You Have No Tax Liabilities"},
		{DLGID_NONTAX_LIAB_SETUP, "Payee Information for Benefits and Misc. Liabilities"},
		{DLGID_NO_NONTAX_LIAB, "No Other Payee Information Needed"},
		{DLGID_NOLIABEXP, "No Account Information Needed"},
		{DLGID_LIABEXPACCNTS, "Account Information for Payroll Liabilities and Expenses"},
		{DLGID_SETUP_WAGE_PRESETS, "Types of Wages, Tips, and Taxable Fringe Benefits"},
		{DLGID_SETUP_INSURANCE_PRESETS, "Insurance Benefits"},
		{DLGID_SETUP_RETIREMENT_PRESETS, "Retirement Benefits"},
		{DLGID_SETUP_OTHER_PRESETS, "Other Payments and Deductions"},
		{DLGID_RENAME_PAYITEM, "Rename Payroll Item"},
		{DLGID_SETUPCUSTOMPAYITEMS, "Custom Payroll Items"},
		{DLGID_NEWPAYITEMSETUPCHOICE, "Set Up New Payroll Items"},
		{DLGID_ASKPRIORPAYMENTS, "Pre-Service Liability Payments"},
		{DLGID_PRIORPAYMENTSSUMMARY, "Pre-Service Liability Payments Summary"},
		{DLGID_PRIORPAYMENT, "Pre-Service Liability Payment"},
		{DLGID_CONFIRMDELETEPRIORPAYMENT, "Deleting Pre-Service Liability Payment"},
		{DLGID_SETUPALLEMPS, "Set Up Employees for Payroll"},
		{DLGID_EMPPERSONALINFO, "Employee Personal Information"},
		{DLGID_EMPPAYINFO, "Employee Payroll Information"},
		{DLGID_EMPTAXINFO, "Employee Tax Information"},
		{DLGID_EMPSICKVAC, "Employee Sick and Vacation Accrual"},
		{DLGID_ASKEMPYTD, "Have You Paid This Employee?"},
		{DLGID_EMPYTDSUMMARY, "Employee YTD Summary By Quarter"},
		{DLGID_EMPSUMMARY, "Employee Summary"},
		{DLGID_EMPYTD_CHOOSE_PRIORQTRS_PERIOD, "Enter Prior Quarter Totals"},
		{DLGID_EMPYTD_CHOOSE_CURRENTQTR_PERIOD, "Enter Current Quarter Totals"}
	};
	/**
	 * The row rules for titles apply here too. Row order need not match titles, because lookups go
	 * by key. The texts carry HTML markup such as <BR> and <p> and write apostrophes as &#39;, so
	 * new or edited text should use the same form.
	 */
	static final String[][] instructions = {
		{DLGID_NEWVENDOR, "Enter the name of the vendor you want to add to your list of vendors."},
		{DLGID_NEWACCOUNT, "Enter the name of the account you want to add to your list of accounts."},
		{DLGID_GENERALCOINFO , "Please enter any missing information or correct the prefilled information, then click Continue."},
		{DLGID_COMPANYSETUP, "To work on the first uncompleted task, click Continue.<BR><BR>To add or change information for a completed task, click the task."},
		{DLGID_COMPANYPAYROLLSTATES, "Select all states for which your company collects or pays payroll taxes."},
		{DLGID_REVIEWCOMPANYTAXES, "You have set up the following payroll tax groups for your company.<BR><BR>To view or edit a tax, click its tax group. To add other state tax groups, click Set Up Taxes for Other States."},
		{DLGID_TAX_LIAB_SETUP, "Review the names of the tax agencies or financial institutions to which you pay your federal and state payroll taxes.<BR><BR>If you make payments to a different name, choose that name from the drop-down list of your vendors, or choose < Add New > to add a name."},
          {DLGID_NO_TAX_LIAB, "<P>Your company does not have any tax payroll items set up. </P>"},
		{DLGID_NONTAX_LIAB_SETUP, "<P>The payroll items below create liabilities (other than for taxes) that your company owes to third parties. Select the appropriate vendor for each item, and enter your account number with that vendor.</P>"},
          {DLGID_NO_NONTAX_LIAB, "<P>Other than payroll taxes, your company does not have any payroll items set up that create liabilities.</P>"},
		{DLGID_NOLIABEXP, "<p>You do not need to provide any account information for payroll liabilities and expenses at this time.</p>"},
		{DLGID_LIABEXPACCNTS, "<p>The payroll items below represent liabilities and/or expenses to your company. Select the appropriate accounts to track them.</p>"},
		{DLGID_SETUP_WAGE_PRESETS, "<p>Check the items you want to set up, and then click Create to add them to your Payroll Items list.<br>To rename or delete an item from My Payroll Items, select the item and then click Rename or Delete.<br><B>This is the first of four sets of Commonly Used Payroll Items you will see.</B></p>"},
		{DLGID_SETUP_INSURANCE_PRESETS, "<p>Check the insurance benefits you want to set up, and then click Create.  The checked items will be added to the My Payroll Items list.<br>To rename or delete an item from My Payroll Items, select the item and then click Rename or Delete.</p>"},
		{DLGID_SETUP_RETIREMENT_PRESETS, "<p>Check the retirement benefits (deferred compensation) you want to set up, and then click Create.  The checked items will be added to the My Payroll Items list.<br>To rename or delete an item from My Payroll Items, select the item and then click Rename or Delete.</p>"},
		{DLGID_SETUP_OTHER_PRESETS, "<p>Check all other payments and deductions that you want to set up, and then click Create.  The checked items will be added to the My Payroll Items list.<br>To rename or delete an item from My Payroll Items, select the item and then click Rename or Delete.</p>"},
	    	{DLGID_RENAME_PAYITEM, "To rename this payroll item, enter a new name in the Name box."},
		{DLGID_SETUPCUSTOMPAYITEMS, "[DOC_TODO] Review the payroll items you have already set up.  If you want to set up an additional custom payroll item, click Add Custom Payroll Item.  Otherwise, click Continue."},
          {DLGID_NEWPAYITEMSETUPCHOICE,"[DOC TODO] Choose how you want to set up new payroll items."},
		{DLGID_ASKPRIORPAYMENTS, "<p>[DOC TODO] Liability payments are payments that you&#39;ve already made for taxes and other payroll liabilities from January 1 of this year through your payroll service start date.</p><p></p><p>Have you made any liability payments this year?</p>"},
		{DLGID_PRIORPAYMENTSSUMMARY, "<p>[DOC TODO] The following is a summary of liability payments that you&#39;ve already made from January 1 of this year through your payroll service start date.</p><p>To enter a liability payment, click Add Payment.</p><p>To change an existing liability payment or view payment details, click Edit.</p>"},
		{DLGID_PRIORPAYMENT, "<p>[DOC TODO] Enter information below for a single liability payment. Select each payroll item that was part of the payment and enter its amount.</p><p>To enter information for a payroll item that&#39;s not already on the list, select <Add New> from the drop-down list.</p><p>To enter another payment, click Next Payment.</p>"},
          {DLGID_CONFIRMDELETEPRIORPAYMENT, "<p>[DOC TODO] Are you sure you want to delete this prior payment?  Click Continue to delete this payment, or Cancel to keep this payment.</p>"},
          {DLGID_SETUPALLEMPS, "[DOC TODO] Review the payroll setup status of the following employees.  You can edit each employee&#39;s record or add a new employee. When you are done setting up your employees, click Continue."},
		{DLGID_EMPPERSONALINFO, "Enter or change your employee&#39;s identification and contact information below."},
		{DLGID_EMPPAYINFO, "Enter or change your employee&#39;s payroll information below."},
		{DLGID_EMPTAXINFO, "Enter or change your employee&#39;s tax information below. [TODO get PTE employee tax pages]"},
          {DLGID_EMPSICKVAC, "Enter employee sick and vacation hour accrual settings."},
		{DLGID_ASKEMPYTD, "[DOC TODO] Please tell us whether you have paid this employee this year."},
          {DLGID_EMPYTDSUMMARY, "[DOC TODO] This page shows what you have paid this employee year-to-date.  You can enter summaries of historic paychecks for this employee."},
		{DLGID_EMPSUMMARY, "[DOC TODO] Review summary information for this employee and make any necessary changes by clicking on the appropriate Edit button. Click Done when you are finished."},
		{DLGID_EMPYTD_CHOOSE_PRIORQTRS_PERIOD, "[DOC TODO]Enter Prior Quarter Totals"},
          {DLGID_EMPYTD_CHOOSE_CURRENTQTR_PERIOD, "[DOC TODO]Enter Current Quarter Totals"}
	};

	// singleton
	private static CPSDialogResource instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * the two bundles are built only once.
	 */
	public static CPSDialogResource getInstance() {
		if (instance == null)
			instance = new CPSDialogResource();
		return instance;
	}

	// data
	private ListResourceBundle resTitles;
	/**
	 * Both bundles are set once in the constructor and are only read afterwards.
	 */
	private ListResourceBundle resInstructions;

	/**
	 * Each bundle is given this instance, but its rows come from the static arrays.
	 * ListResourceBundle loads them on the first getString against that bundle.
	 */
	private CPSDialogResource() {
		resTitles = new TitlesBundle(this);
		resInstructions = new InstructionsBundle(this);
	}

	// DialogResource implementation
	public String getTitle(String id) {
		try {
			// The null check comes first because ResourceBundle.getString throws
			// NullPointerException for a null key, which the catch below would not handle.
			if (id != null)
				return resTitles.getString(id);
			return null;
		}
		catch (MissingResourceException e) {
			// An id with no row, such as DLGID_EMPYTD_ALLQTRS_BYQTR, makes getString throw
			// MissingResourceException, and that becomes null here. No parent bundle is set, so no
			// other table is searched. Example: getTitle(DLGID_NEWVENDOR) returns New Vendor Name,
			// while getTitle of that YTD id returns null.
			return null;
		}
	}

	/**
	 * Runs the same lookup as getTitle against the instructions table: a null id, or an id with no
	 * row, gives null. Example: getInstructions(DLGID_NEWACCOUNT) returns the sentence asking for
	 * the name of the account to add.
	 */
	public String getInstructions(String id) {

		try {
			if (id != null)
				return resInstructions.getString(id);
			return null;
		}
		catch (MissingResourceException e) {
			return null;
		}
	}


}
