/*
 * Holds the English text for a payroll setup review and wage-and-tax check wizard: dialog
 * instructions, titles and footers keyed by dialog id strings, message constants for employee and
 * payroll-item problems, and HTML problem explanations. The bundle subclasses wrap the three text
 * tables and return them through getContents. getInstructions, getTitle and getFooterText look
 * keys up through those bundles and turn an absent key into null. Callers reach these lookups
 * through the single instance that getInstance creates on first use. Texts holding %s are filled
 * by formatString one placeholder per call, and getProblemType maps a numeric symptom code to one
 * of the problem explanations.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.metaui.DialogResource;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.qbdata.QBDataModel;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * The constructor is private, so code outside this class gets an instance only through
 * getInstance, while the static constants and tables can be used without one.
 */
public class VerifyDialogResource implements DialogResource {
    /**
     * Numbers for the setup review dialogs run from 0 to 13 with no gaps; they are plain ints, and
     * no code here ties them to the DLGID_ string keys below.
     */
    final public static int DLGID_INTRO_NUM = 0;

    final public static int DLGID_MISSING_GENERAL_REQ_NUM = 1;
    final public static int DLGID_QUARTER_TO_START_NUM = 2;
    final public static int DLGID_QUARTER_TO_START_ERROR_NUM = 3;
    final public static int DLGID_EMP_PENSION_PLAN_NUM = 4;
    final public static int DLGID_EMP_ERROR_LIST_NUM = 5;
    final public static int DLGID_EMP_SUMMARY_NUM = 6;
    final public static int DLGID_PI_TYPE_SELECTION_NUM = 7;
    final public static int DLGID_PI_TYPE_SELECTION_ERROR_NUM = 8;
    final public static int DLGID_PI_TAXABILITY_ERROR_NUM = 9;
    final public static int DLGID_PI_ERROR_LIST_NUM = 10;
    final public static int DLGID_PI_SUMMARY_NUM = 11;
    final public static int DLGID_PI_TYPE_TAXABILITY_NUM = 12;
    final public static int DLGID_EDIT_EMPL_NUM = 13;


    /**
     * This second group restarts at 0 and 1, so its values equal DLGID_INTRO_NUM and
     * DLGID_MISSING_GENERAL_REQ_NUM; a number only identifies a dialog once you know which group
     * it belongs to.
     */
    final public static int DLGID_PAYROLL_CHECKUP_INTRO_NUM = 0;
    final public static int DLGID_PAYROLL_CHECKUP_RESULT_NUM = 1;


    /**
     * Both images are built once, when the class is first initialized, by joining the base path
     * returned by QBDataModel.getHTMLImageSrcBase with a file name; the path is read at that
     * moment and not again.
     */
    final public static Image CHECK_MARK = new Image( QBDataModel.getHTMLImageSrcBase() + "qbcps_checkmark.gif");
    /**
     * Must stay declared above instructions: static fields initialize in source order, and
     * instructions passes ICON_BIGWARNING to HtmlPrinter.toHtmlString, which would otherwise
     * receive null.
     */
    final public static Image ICON_BIGWARNING  = new Image(QBDataModel.getHTMLImageSrcBase( ) + "cps_big_warningicon.gif");

    /**
     * Four codes spaced 100 apart, so none collides with the VFY_PBM_ values, which all stay below
     * 0x20.
     */
    final public static int VFY_FUTURETXNS                  =100;
    final public static int VFY_EDSUTXNINQ1                 =200;
    final public static int VFY_EDSUQ1NEXTYEAR              =300;
    final public static int VFY_FILENEXTQTR                 =400;

    // Wage and Tax Verification (Verify PI) problem symptom codes
    final public static int VFY_PBM_NONE                    =0;
    /**
     * Each symptom is a single distinct bit (1, 2, 4, 8, 16), but getProblemType compares the code
     * with ==, so a code is matched as a whole value and not bit by bit.
     */
    final public static int VFY_PBM_RELEASED                =0x1;
    final public static int VFY_PBM_OVERWITHHELD            =0x2;
    final public static int VFY_PBM_INPRIORQUARTER          =0x4;
    final public static int VFY_PBM_PRIORQUARTER            =0x8;
    final public static int VFY_PBM_SELFADJUST              =0x10;

    /**
     * Dialog id strings used as keys in the instructions, titles and footerText tables; a key may
     * be present in some of these tables and absent from others.
     */
    final public static String DLGID_VFY_INTRO                          = "DialogVfyIntro";
    /**
     * Its instructions text differs from the plain intro by embedding the big warning icon inside
     * an HTML table.
     */
    final public static String DLGID_VFY_INTRO_DELUXE                   = "DialogVfyIntroDeluxe";

    final public static String DLGID_VFY_MISSING_GENERAL_REQ            = "DialogVfyMissingGeneralReq";
    final public static String DLGID_VFY_EMP_SUMMARY                    = "DialogVfyEmpSummary";
    final public static String DLGID_VFY_EMP_ERRORS_LIST                = "DialogVfyEmpErrorsList";
    final public static String DLGID_VFY_EMP_PENSION_PLAN               = "DialogVfyEmpPensionPlan";

    final public static String DLGID_VFY_QUARTER_TO_START               = "DialogVfyQuarterToStart";
    final public static String DLGID_VFY_ERROR_QUARTER_TO_START         = "DialogVfyQuarterToStartNotvalid";

    final public static String DLGID_VFY_PAYITEM_TYPE_SELECTION         = "DialogVfyPayItemTypeSelection";
    final public static String DLGID_VFY_PAYITEM_TYPE_SELECTION_ERROR   = "DialogVfyPayItemErrorSelection";
    final public static String DLGID_VFY_PAYITEM_TAXABILITY_ERROR       = "DialogVfyPayItemTaxabilityError";
    final public static String DLGID_VFY_PAYITEM_SUMMARY                = "DialogVfyPayItemSummary";
    final public static String DLGID_VFY_PAYITEM_ERROR_LIST             = "DialogVfyPayItemErrorList";

    final public static String DLGID_PAYROLLCHECKUP_INTRO               = "DialogPayrollCheckupIntro";
    final public static String DLGID_PAYROLLCHECKUP_RESULTS             = "DialogPayrollCheckupResults";

    final public static String DLGID_VFY_EDSUQ1NEXTYEAR                 = "DialogVfyEarlySignup";
    final public static String DLGID_VFY_FILENEXTQTR                    = "DialogVfyFileNextQtr";

    /**
     * Plain sentences with no HTML markup; the quotes in REQ_NEED_FULL_PAYROLL_FEATURE are escaped
     * Java quotes, not &quot; entities, so the text holds literal double quote characters.
     */
    final public static String REQ_NO_EMPLOYEES                         = "Set up your employees.";
    final public static String REQ_PRODUCT_NOT_REGISTERED               = "Register your copy of QuickBooks.";
    final public static String REQ_NEED_FULL_PAYROLL_FEATURE            = "Set the QuickBooks Payroll preference to \"full payroll features.\"";
    final public static String REQ_NEED_LATEST_TT                       = "Download the latest payroll update.";

    final public static String MISSING_FIRST_NAME                       = "First name is missing.";
    final public static String MISSING_LAST_NAME                        = "Last name is missing.";
    final public static String MISSING_SSN                              = "Social security number is missing.";
    final public static String INVALID_FORMAT_SSN                       = "Format for the social security number is not valid. The correct format is ###-##-####.";
    /**
     * Ends with a colon and a space, so the message is unfinished until text is appended;
     * appending an employee name gives the sentence followed directly by that name.
     */
    final public static String DUPLICATE_SSN                            = "The social security number is already being used by: ";
    final public static String MISSING_INVALID_STREET_ADDRESS           = "Street address is missing or not valid.";
    final public static String MISSING_INVALID_CITY_ADDRESS             = "City address is missing or not valid.";
    final public static String MISSING_INVALID_ZIP_CODE                 = "Zip code is missing or not valid.";
    final public static String MISSING_INVALID_STATE_ADDRESS            = "State is missing or not valid.";
    final public static String OWNER_NOT_PAID_THROUGH_PAYROLL           = "Employee is defined as the company Owner and must not be paid through payroll.";
    final public static String MISSING_HIRE_DATE                        = "Employee hire date is missing.";
    final public static String MISSING_RELEASE_DATE                     = "Employee is marked as deceased, but has not been given a release date.";
    final public static String MISSING_STATE_LIVED                      = "\"State Subject to Withholding\" is not set.";
    final public static String MISSING_STATE_WORKED                     = "\"State Worked\" is not set.";
    final public static String STATE_WORKED_NOT_SUPPORTED               = "\"State Worked\" is not supported by the payroll service.";
    final public static String STATE_LIVED_NOT_SUPPORTED                = "\"State Subject to Withholding\" is not supported by the payroll service.";
    final public static String OWNER_WITH_TX                            = "This employee is set as Owner and has YTD wages base";
    /**
     * Ends with a colon and a space, so a list of tax names appended to it continues the same
     * line.
     */
    final public static String OTHER_TAX_NOT_COMPLETE                   = "This employee requires additional tax setup. The following taxes need input: ";

    final public static String FEDERAL_WITHHOLDING_FILING               = "Federal filing status is set to \"Don't Withhold.\" Are you sure you don't want to withhold federal income tax for this employee?";
    final public static String STATE_WITHHOLDING_FILING                 = "State filing status is set to not withhold state income tax. Are you sure you don't want to withhold state income tax for this employee?";
    /**
     * Each plain NOTSUBJECT_TO_ text says most employees are subject, while its _EST twin says the
     * employee must be; this class only holds both forms and never picks between them.
     */
    final public static String NOTSUBJECT_TO_FUTA                       = "Most employees are subject to FUTA.";
    final public static String NOTSUBJECT_TO_FUTA_EST                   = "Employee must be subject to FUTA.";
    final public static String NOTSUBJECT_TO_MEDICAL_CARE               = "Most employees are subject to Medicare.";
    final public static String NOTSUBJECT_TO_MEDICAL_CARE_EST           = "Employee must be subject to Medicare.";
    final public static String NOTSUBJECT_TO_SUI                        = "Most employees are subject to State Unemployment Insurance (SUI).";
    final public static String NOTSUBJECT_TO_SUI_EST                    = "Employee must be subject to State Unemployment Insurance (SUI).";
    final public static String NOTSUBJECT_TO_SDI                        = "Most employees who work in California, Hawaii, New York, New Jersey, or Rhode Island are subject to State Disability Insurance (SDI).";
    final public static String NOTSUBJECT_TO_SDI_EST                    = "Employee must be subject to State Disability Insurance (SDI).";
    final public static String NOTSUBJECT_TO_SSE                        = "Most employees are subject to Social Security.";
    final public static String NOTSUBJECT_TO_SSE_EST                    = "Employee must be subject to Social Security.";

    final public static String YTD_WAGES_NOT_FOUND                      = "This employee has no YTD wages.";
    /**
     * Both begin with a space and have no subject, so they read as a sentence only once a name is
     * put in front, as in name + SUI_ASSESSMENT_MISSING.
     */
    final public static String SUI_ASSESSMENT_MISSING_EST               = " must be selected on Other tax tab (SUI Assessment)";
    final public static String SUI_ASSESSMENT_MISSING                   = " is not selected on Other tax tab (SUI Assessment)";

    /**
     * Two halves of one message with a state placed between them: OTHER_TAX_NOT_VALID_B + "CA" +
     * OTHER_TAX_NOT_VALID_E gives "This employee works/lives in CA and may not be subject to: ",
     * and tax names can follow.
     */
    final public static String OTHER_TAX_NOT_VALID_B                    = "This employee works/lives in ";
    final public static String OTHER_TAX_NOT_VALID_E                    = " and may not be subject to: ";

    final public static String EMP_HAS_BEEN_RELEASED                    = "This employee has been released and does not have any YTD transactions";

    final public static String FWH_FILING_EMP_STATUTORY     = "Statutory employee should not set to federal withholding";


    final public static String PI_TAXTRACK_SET_TO_NONE                         = "Tax tracking type is set to \"None.\"";
    final public static String PI_FUTA_EXEMPT_STATUS                           = "Federal employment (FUTA) tax is set to exempt status.";
    final public static String PI_FUTA_EXEMPT_AND_EMP_SUBJECT                  = "Federal employment (FUTA) tax is set to exempt status while one or more employees are " +
                                                                                     " subject to FUTA.";

    final public static String PI_FUTA_RATE_SET_TO62                           = "Your federal employment (FUTA) tax rate is set to 6.2%. Are you sure you don't qualify for a FUTA tax credit?";
    /**
     * Contains %s, so it needs formatString; formatString(PI_COMPANY_CONTRIB_TT_TYPE_ERROR,
     * "None") ends the sentence with "set to None.".
     */
    final public static String PI_COMPANY_CONTRIB_TT_TYPE_ERROR                = "A payroll item defined as \"Company Contribution\" should not have its tax tracking type set to %s.";
    final public static String PI_TAXABILITY_NEED_TO_BE_REVIEWED               = "Payroll Item taxability needs to be reviewed. Click Edit to edit the payroll item.";

    /**
     * These four benefit labels are HTML, and each ends with <br><br>, so joining several in a row
     * leaves a blank line between them; the nested small tags shrink the list of plan types twice.
     */
    final public static String PI_DEFERRED_COMPENSATION     = "Deferred compensation <br><small><small>401(k), 403(b), 408(b)(6) SEP, Simple IRA, Elective 457(b), or 501(c)(18)(D)</small></small><br><br>";
    final public static String PI_GROUP_TERM_LIFE           = "Group Term Life Insurance (taxable amount over $50,000)<br><br>";
    final public static String PI_CAFETERIA_PLAN            = "Cafeteria Plan <br><small><small>(Premium Only Plan, Dependent Care FSA, or Med Care Flex Spend)</small></small><br><br>";
    final public static String PI_FRINGE_BENEFITS            = "Taxable Fringe Benefits<br><br>";
    /**
     * HTML paragraphs with one %s for the benefit label or labels; the singular and plural forms
     * differ only in grammar, and nothing in this class chooses between them.
     */
    final public static String PI_ERROR_SELECTION_WITH_TABLE_SINGULAR
                                    = "<p>You indicated that you offer the following employee benefit: %s</p>"
                                        + "<p>None of your payroll items has the correct tax tracking type for this benefit. "
                                        + "To change the tax tracking type, "
                                            + "click Edit next to the payroll item used to track this benefit.</p>";
    final public static String PI_ERROR_SELECTION_WITH_TABLE_PLURAL
                                    = "<p>You indicated that you offer the following employee benefits: %s</p>"
                                            + "<p>None of your payroll items has the correct tax tracking types for these benefits. "
                                            + "To change the tax tracking types, "
                                            + "click Edit next to the payroll items used to track these benefits.</p>";

    /**
     * The %s sits at the end of the first paragraph, after the sentence about earlier choices, so
     * inserted text continues that paragraph before the closing </p>.
     */
    final public static String PI_ERROR_SELECTION_WITHOUT_TABLE
                                            = "<p>Your payroll data file does not include any payroll items identified as the types listed below. "
                                                + "However, on an earlier page you indicated that you offered these benefit types to your employees."
                                                + " %s</p><p>To add these payroll items to your data file now, click Add Payroll Items and then set up the items you need.</p>";


    /**
     * Each heading starts with <br>, so it begins on a new line when appended after other HTML.
     */
    final public static String CURRENT_QUARTER_SUMMARY                         = "<br>Current Quarter Summary";
    final public static String PRIOR_QUARTER_SUMMARY                           = "<br>Prior Quarter Summary";
    final public static String PI_PAID_BY_SERVICE                              = "Assisted Payroll Service Makes the Deposit";
    final public static String PI_NOT_PAID_BY_SERVICE                          = "You Make the Deposit";

    /**
     * Dialog body texts keyed by DLGID_ strings and served through InstructionsBundle; values are
     * HTML that uses entities such as &#39; and &nbsp;. DLGID_PAYROLLCHECKUP_RESULTS and
     * DLGID_VFY_PAYITEM_TYPE_SELECTION_ERROR map to a single space, so getInstructions returns a
     * blank string for them instead of the null it gives for an absent key. The texts for
     * DLGID_VFY_EDSUQ1NEXTYEAR and DLGID_VFY_FILENEXTQTR keep their %s placeholders, which
     * getInstructions returns unfilled.
     */
    static final String[][] instructions = {
        {DLGID_VFY_INTRO,
            "QuickBooks will identify possible errors in your payroll setup information on the following pages:"

             + "<br><br>"
             + "<ul>"
             + "<li>Employee records</li>"
             + "<li>Payroll item setup</li>"
             + "<li>Wage and tax amounts</li>"
             + "</ul>"
             + "<b>Note</b>: You will need to correct any errors as they are found in order to continue with the review."
             + "<br><br>To begin, click Continue."
             + "<br><br>"},
        {DLGID_VFY_INTRO_DELUXE,
            "On the following pages, you will:"
             + "<br><br>"
             + "<ul>"
             + "<li>Choose your start date on the service</li>"
             + "<li>Review and correct possible errors that QuickBooks identifies in your payroll setup information "
             + "(employee records, payroll item setup, wage and tax amounts)</li>"
             + "</ul>"
             + "<table cellspacing=0 cellpadding=10><tr><td>" + HtmlPrinter.toHtmlString(ICON_BIGWARNING) + "</td>"
             + "<td><b>IMPORTANT</b>: Review carefully the information on each of the following pages. "
             + "Intuit Payroll Services is NOT responsible for payroll errors, tax penalties, "
             + "or interest resulting from inaccuracies or omissions in your QuickBooks payroll data.</td></tr></table><br><br>"
             + "To begin, click Continue."
             + "<br><br>"},
        {DLGID_VFY_EMP_SUMMARY,
           "Verify that all of your employees are listed and that the information is correct. "
         + "To change the employee information, click Edit."},
        {DLGID_VFY_EMP_ERRORS_LIST,
           "<p>QuickBooks found some potential problems in your employee data. "
         + "Review the items listed in the table below. "
         + "To fix an error or problem, click Edit next to the employee&#39;s name, and then make any necessary changes in the employee&#39;s record.</p>"
         + "<p>Employees who are not released, were released this year, or were paid this year are displayed below.  "
         + "If employees with errors have been released before this year, you may mark them as released instead of resolving the error: "
         + "Click the Edit button next to the employee name, change to the Employment Info tab group, and then enter the correct Released Date on the Employment Tab.</p>"
         + "<p><b>Note</b>: You will also be able to edit your employees&#39; records, add additional employees, and enter year-to-date "
         + "amounts from the Employee Summary page, which you&#39;ll see later in this review.</p>"
       },
       {DLGID_VFY_EMP_PENSION_PLAN,
           "<p>Check the Pension Plan box for the employees to whom you have offered a qualified pension plan.</p>"
         + "<p>Your selection will determine whether or not the Retirement Plan box on the employee&#39;s W-2 form is checked.</p>"
       },
       {DLGID_VFY_MISSING_GENERAL_REQ,
           "Before you can continue, you must do the following:"},
       {DLGID_VFY_QUARTER_TO_START,
          "Select the quarter in which you want to start the Assisted&nbsp;Payroll&nbsp;Service."},

       {DLGID_VFY_ERROR_QUARTER_TO_START,
          "You currently have post-dated payroll transactions in your data file that prevent you from starting the service in the selected quarter. "
        + "To continue, you&#39;ll need to do one of the following: "
        + "<ul>"
        + "<li>If the dates are correct, sign up for the service next quarter.</li>"
        + "<li>If the dates are incorrect, either fix the dates or delete the payroll transactions.</li>"
        + "</ul>"
       },
       {
         DLGID_VFY_PAYITEM_SUMMARY,
          "Verify that all of your payroll taxes are listed and that the information is correct. "
       },
       {
         DLGID_VFY_PAYITEM_ERROR_LIST,
          "<p>QuickBooks found some possible problems in your payroll item setup.</p>"
        + "<p>To fix an error or problem, click Edit next to the payroll item name, and then make any necessary changes to the setup.</p>"
       },
       {
         DLGID_PAYROLLCHECKUP_INTRO,
          "<p>QuickBooks compares your wage and tax amounts, displays any discrepancies, and suggests possible solutions."
        + "<br>QuickBooks also makes wage base adjustments automatically as necessary."
        + "<br>To resolve problems with your payroll data, follow the instructions in the Solutions section. "
        + "Then run the Wage and Tax Verification again.</p>"
        + "<p><b>Note</b>: If errors exist in a prior quarter for any employee, errors in the current quarter won&#39;t display.</p>"
        + "<p>To begin, click Continue.</p>"
       },
       {
         DLGID_PAYROLLCHECKUP_RESULTS,
          " "
       },
       {
           DLGID_VFY_PAYITEM_TAXABILITY_ERROR,
            "QuickBooks changed how the following payroll items affect the calculation of "
          + "the corresponding taxes. We strongly recommend that you retain these changes, since "
          + "QuickBooks typically has the most current information available."
          + "<br><br>"
          + "<b>Note: </b> Clicking the Back button will not revert these changes."
          + "<br><br>"
         },
       {
         DLGID_VFY_PAYITEM_TYPE_SELECTION_ERROR,
          " "
       },
       {
         DLGID_VFY_PAYITEM_TYPE_SELECTION,
         "Select all of the benefits that you offer to any of your employees."
       },
       {
         DLGID_VFY_EDSUQ1NEXTYEAR,
          "You selected January as the start date for the Assisted&nbsp;Payroll&nbsp;Service to begin "
        + "filing your payroll taxes.<br><br>"
        + "For the payroll service to begin in January you need to: "
        + "<ul>"
        + "<li>Complete the signup process by December 31st.</li>"
        + "<li>Download the latest tax table before entering payroll transactions for %s.</li>"
        + "</ul>"
        + "Assisted&nbsp;Payroll will begin preparing and filing your payroll taxes and "
        + "making your payroll tax deposits in January. You are responsible for "
        + "preparing, filing, and paying your taxes for the current quarter."
       },
       {
         DLGID_VFY_FILENEXTQTR,
         "You selected next quarter as the starting date for the Assisted&nbsp;Payroll&nbsp;Service to begin "
        + "filing your payroll taxes. You are responsible for filing your payroll taxes for "
        + "this quarter (%s).<br><br>"
        + "<b>Next steps</b><br>"
        + "<ol>"
        + "<li>Complete the payroll data review now to correct any problems with your payroll setup."
        + "<li>Continue to do your payroll as usual until the beginning of the next quarter."
        + "<li>At the beginning of the next quarter (%s) run the Payroll Data Review in QuickBooks "
        + "(choose Add/Change Payroll Service from the Employees menu). Complete the payroll signup, "
        + "and then send your first payroll to the service."
       }
    };

    /**
     * Besides the DLGID keys, this table holds literal keys for QuickBooks dialog titles that have
     * no constant; getTitle accepts either kind. Some titles contain &nbsp;, so they are HTML
     * text.
     */
    static final String[][] titles ={
        {DLGID_VFY_INTRO,  "Payroll Checkup"},
        {DLGID_VFY_INTRO_DELUXE,  "Payroll Data Review"},
        {DLGID_VFY_EMP_SUMMARY, "Employee Summary"},
        {DLGID_VFY_EMP_ERRORS_LIST, "Employee Record Review"},
        {DLGID_VFY_EMP_PENSION_PLAN, "Qualified Pension Plan"},
        {DLGID_VFY_MISSING_GENERAL_REQ, "Before You Continue"},
        {DLGID_VFY_QUARTER_TO_START, "Assisted&nbsp;Payroll Service Start Date"},
        {DLGID_VFY_ERROR_QUARTER_TO_START, "Post-dated Transactions Found"},
        {DLGID_VFY_PAYITEM_SUMMARY, "Review Payroll Items Summary"},
        {DLGID_VFY_PAYITEM_ERROR_LIST,"Review Payroll Items"},
        {DLGID_PAYROLLCHECKUP_INTRO,"Wage and Tax Verification"},
        {DLGID_PAYROLLCHECKUP_RESULTS, "Wage and Tax Verification Results"},
        {DLGID_VFY_PAYITEM_TYPE_SELECTION, "Employee Benefits"},
        {DLGID_VFY_PAYITEM_TAXABILITY_ERROR,"Payroll Item Tax Calculation Changes"},
        {DLGID_VFY_PAYITEM_TYPE_SELECTION_ERROR,"Payroll Item Type Review"},
        {DLGID_VFY_EDSUQ1NEXTYEAR, "January Start Date"},
        {DLGID_VFY_FILENEXTQTR, "Next Quarter Start Date"},
        // Title for QuickBooks Dialogs
        {"QBEDITEMP", "Edit Employee"},
        {"QBADDEMP", "Add Employee"},
        {"QBEDITPAYITEM", "Edit Payroll Item"},
        {"QBADDPAYITEM", "Add Payroll Item"},
        {"QBADDYTDAMTS", "Add YTD amounts"},
        {"QBASETDIRECTDEPOSIT", "Set Direct Deposit"}
    };

    /**
     * Only two dialogs have footer text, so getFooterText returns null for every other dialog key.
     */
    static final String[][] footerText = {
         {DLGID_VFY_QUARTER_TO_START,
          "<br>Your selection determines when you can start sending payrolls and "
        + "when the payroll service starts filing your payroll taxes."
        + "<br><br>"
        + "<b>Note</b>: Choose your start date carefully. If you choose next quarter "
        + "as your start date, you&#39;ll be required to file all of your own "
        + "payroll tax forms for the current quarter."},

         {DLGID_VFY_EMP_SUMMARY,
          "<br>If necessary, you can add an employee, enter year-to-date "
        + "wage and tax amounts, or set up direct deposit (Assisted&nbsp;Payroll or "
        + "QuickBooks&nbsp;Payroll with Direct Deposit)."
        + "<br><br>"
        + "If the employee summary is correct, click Continue."
        + "<br><br>"}
    };

    /**
     * Unlike the PayrollCheckup_ methods below, this is a plain String constant holding HTML
     * paragraphs, not wrapped in HardcodedHtml, and getProblemType never returns it.
     */
    final public static String PayrollCheckup_PRIOR_QTR_PROBLEMS    = "<p>PROBLEM: Based on the rate and wage information in "    +
       "QuickBooks, the amount of one or more payroll taxes accrued " +
       "is incorrect. The discrepancies are displayed in the table(s) below.</p>" +
       "<p>SOLUTION: You must make liability adjustments " +
       "in QuickBooks to correct all discrepancies in prior quarter" +
       "(s). For instructions, see the questions on the right. Or search " +
       "the QuickBooks onscreen Help index for &quot;payroll liabilities, " +
       "adjusting.&quot;</p>";

    /**
     * Builds a new HardcodedHtml on every call; the declared return type is Object, so callers get
     * no static type beyond that.
     */
    final public static Object getFUTURETNXS() {
         return new HardcodedHtml("You currently have post-dated payroll transactions "
        + "in your data file that prevent QuickBooks from reviewing your "
        + "wage and tax amounts."
        + "<br><br>"
        + "To use the Wage and Tax Verification, you must do one of the following:"
        + "<ul>"
        + "<li>If the dates are correct, use the Wage and Tax Verification next quarter.</li>"
        + "<li>If the dates are incorrect, either fix the dates or delete the payroll transactions</li>"
        + "</ul>");
    }

    /**
     * Text that getProblemType returns only when the code is exactly VFY_PBM_SELFADJUST, 0x10.
     */
    final public static Object PayrollCheckup_PBM_SELFADJUST() {
         return new HardcodedHtml("PROBLEM: One or more payroll taxes accrued less "
        +  "than the amount indicated by the rate and wage information in "
        +  "QuickBooks.<br><br>SOLUTION: QuickBooks will automatically correct the "
        +  "discrepancies when you pay the employee.  This usually happens in "
        +  "a single payroll run, but may require additional payroll runs "
        +  "if the discrepancies are large. Because QuickBooks is correcting " +
        "the problem, you&#39;ll notice these payroll taxes calculating differently during your next payroll run.<br><br>");
    }

    /**
     * Text that getProblemType returns for codes 2, 3, 6, 7, 18 and 19.
     */
    final public static Object PayrollCheckup_PBM_OVERWITHHELD() {
         return new HardcodedHtml("PROBLEM: QuickBooks was not able to make "
         +  "adjustments for this employee.  Based on the rate and wage information "
         +  "in QuickBooks, the amount of some payroll taxes accrued is more "
         +  "than it should be.  As a result, they may exceed the maximum "
         +  "amounts determined by the wage base limit. "
         +  "<br><br>SOLUTION: To ensure that your payroll liabilities are "
         +  "accurate, you must make manual adjustments in QuickBooks. For "
         +  "instructions, search the QuickBooks onscreen Help index for <i>payroll "
         + "liabilities, adjusting</i>.<br><br>");
    }

    /**
     * Text that getProblemType returns for codes 4 and 5; it tells the user to fix the prior
     * quarters first and then run the check again.
     */
    final public static Object PayrollCheckup_PBM_INPRIORQUARTER() {
         return new HardcodedHtml("PROBLEM: QuickBooks was not able to make "
         +  "adjustments for this employee because these discrepancies occurred "
         +  "in a prior quarter."
         +  "<br><br>SOLUTION: You must correct all discrepancies in the prior quarter"
         +  "(s), then run Payroll Checkup again to determine whether "
         +  "there are errors in the current quarter. For instructions, "
         +  "search the QuickBooks onscreen Help index for <i>payroll "
         + "liabilities, adjusting</i>.<br><br>");
    }

    /**
     * Text that getProblemType returns only for code 1.
     */
    final public static Object PayrollCheckup_PBM_RELEASED() {
         return new HardcodedHtml("PROBLEM: QuickBooks was not able to make "
         +  "adjustments for this employee because the employee has been released."
         +  "<br><br>SOLUTION: To ensure that your payroll liabilities are "
         +  "accurate, you must make manual adjustments in QuickBooks. For "
         +  "instructions, search the QuickBooks onscreen Help index for <i>payroll "
         + "liabilities, adjusting</i>.<br><br>");
    }

    /**
     * getProblemType never returns this message; for VFY_PBM_NONE (0) it returns an empty string
     * instead.
     */
    final public static Object PayrollCheckup_NO_PROBLEM() {
       return new HardcodedHtml("<br><br>Congratulations! QuickBooks found no " +
                            "discrepancies between your wage and tax amounts." +
                            "<br><br>" +
                            "To proceed, click Continue." +
                            "<br><br>");
    }

    /**
     * Stays null until the first getInstance call, so nothing is built when the class loads.
     */
    private static VerifyDialogResource instance = null;

    /**
     * The first call constructs the object, and every later call returns that same instance.
     */
    public static VerifyDialogResource getInstance() {
        if(instance == null)
            instance = new VerifyDialogResource();
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so each bundle receives this object
     * while it is still being built; the bundles store it but read the static tables directly. No
     * parent bundle is set, so a lookup never falls back to another table.
     */
    private ListResourceBundle resInstructions = new InstructionsBundle(this);
    private ListResourceBundle resFooterText = new FooterTextBundle(this);
    private ListResourceBundle resTitles =  new TitlesBundle(this);

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private VerifyDialogResource() {}

    /**
     * ResourceBundle.getString throws MissingResourceException for a key absent from the table,
     * and this method turns that into null, so callers must check for null. A null key still
     * throws NullPointerException from getString, because only the missing-key exception is
     * caught.
     */
    public String getInstructions(String key) {
        try {
            return resInstructions.getString(key);
        }
        catch(MissingResourceException ex) {
            return null;
        }
    }
    /**
     * Same lookup over footerText; with only two keys present there, most dialog ids return null.
     */
    public String getFooterText(String key) {
        try {

            return resFooterText.getString(key);
        }
        catch(MissingResourceException ex) {
            return null;
        }
    }
    /**
     * Accepts both the DLGID_ constants and the literal QuickBooks dialog keys in titles; matching
     * is exact and case-sensitive, so "qbeditemp" returns null.
     */
    public String getTitle(String key) {
       try {
            return resTitles.getString(key);
        }
        catch(MissingResourceException ex) {
            return null;
        }

    }
    /**
     * Replaces only the first %s with str and leaves the rest unchanged. A string shorter than two
     * characters, or one without %s, comes back as the same object. Example: formatString("a %s b
     * %s", "X") finds the pair at indexes 2 and 3 and returns "a X b %s", so the two placeholders
     * in the DLGID_VFY_FILENEXTQTR text take two calls. A null str is appended as the text "null".
     */
    public static String formatString(String formatString, String str) {
        int len = formatString.length();
        for(int i=1; i < len; i++) {
            // i-1 holds the '%' and i holds the 's'; starting the loop at 1 keeps i-1 within
            // range.
            if(formatString.charAt(i-1) == '%' && formatString.charAt(i) == 's') {
                StringBuffer res = new StringBuffer();
                // Copies the text before the '%', then str, then everything after the 's', so
                // exactly the two placeholder characters are dropped.
                res.append(formatString.substring(0, i-1));
                res.append(str);
                res.append(formatString.substring(i+1, len));
                return new String(res);
            }
        }
        return formatString;
    }

    /**
     * Maps a symptom code to one explanation by exact equality, tested in order: 1 gives the
     * released text; 2, 3, 6, 7, 18 and 19 give the over-withheld text; 4 and 5 give the
     * prior-quarter text; 16 gives the self-adjust text; and 8 throws. Every other value,
     * including 0, returns the starting empty string, so a normal result is either a String or a
     * HardcodedHtml. For example, 18 fails the first test and matches the second list, so it gets
     * the over-withheld text.
     */
    public Object getProblemType( int problemSymptom)
    {
        // Returned for any code no branch matches; it is an empty String, not null.
        Object problemTypeMessage = "";

        // note: problemSymptom must be tested before calling getProblemType()

        if (( problemSymptom == VFY_PBM_RELEASED ))
        {
            problemTypeMessage = PayrollCheckup_PBM_RELEASED();
        }
        else if (( problemSymptom == VFY_PBM_OVERWITHHELD )
                        || ( problemSymptom == 3
                             || problemSymptom == 6
                             || problemSymptom == 7
                             || problemSymptom == 18
                             || problemSymptom == 19
                              ))
        {
            problemTypeMessage = PayrollCheckup_PBM_OVERWITHHELD();
        }
        else if (( problemSymptom == VFY_PBM_INPRIORQUARTER )
                        || ( problemSymptom == 5 ))
        {
            problemTypeMessage = PayrollCheckup_PBM_INPRIORQUARTER();
        }
        else if ( problemSymptom == VFY_PBM_SELFADJUST )
        {
            problemTypeMessage = PayrollCheckup_PBM_SELFADJUST();
        }
        else if ( problemSymptom == VFY_PBM_PRIORQUARTER )
        {
            // Only the exact value 8 ends the lookup with this unchecked exception; another code
            // with that bit set, such as 12, falls through to the empty string.
            throw new RuntimeException( "Prior quarter errors should be fixed before checking current quarter.");
        }
        return problemTypeMessage;
    }
}
