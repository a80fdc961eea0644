/*
 * Holds the text shown by the payroll setup dialogs and builds HTML service names from a subtype
 * and the status of two features. Three package-visible tables pair a key with a title, an
 * instruction or a string. The QBCPSDialogResourceTitles, QBCPSDialogResourceInstructions and
 * QBCPSDialogResourceStrings bundles serve those tables by returning them from getContents. The
 * single instance comes from getInstance, which builds it, and the three bundles with it, on first
 * use. getTitle and getInstructions search this class's bundle first, then ask
 * VerifyDialogResource, ReconcileDialogResource and CPSDialogResource in that order, and return
 * null when all of them miss. getString reads only its own table.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialogResource;
import com.intuit.payroll.metaui.DialogResource;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayrollServiceFeatureStatus;
import com.intuit.payroll.qbdata.QBPayrollServiceSubtype;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

public final class QBCPSDialogResource implements DialogResource
{
	/**
	 * The html names join words with &nbsp; so a name never wraps inside dialog HTML, and &#8209;
	 * is a non-breaking hyphen for the same reason. The str names below are the plain-text forms,
	 * with no entities.
	 */
	public static final String htmlSERVICENAME_DIY_PR		= "QuickBooks&nbsp;Payroll";
	public static final String htmlSERVICENAME_DIY_PRSVC		= "QuickBooks&nbsp;Payroll&nbsp;Service"; 
	public static final String htmlSERVICENAME_ASSISTED_PR 	= "Assisted&nbsp;Payroll";
	public static final String htmlSERVICENAME_ASSISTED_PRSVC 	= "Assisted&nbsp;Payroll&nbsp;Service"; 
	public static final String htmlSERVICENAME_COMPLETE_PR	= "Complete&nbsp;Payroll";
	public static final String htmlSERVICENAME_COMPLETE_PRSVC	= "Complete&nbsp;Payroll&nbsp;Service"; 
	public static final String htmlSERVICENAME_DD			= "Direct&nbsp;Deposit";
	/**
	 * &amp; escapes the ampersand for HTML, and &#8209; keeps E-File from splitting at its hyphen.
	 * The plain strSERVICENAME_EFP below holds a raw &, so it needs escaping before it goes into
	 * HTML.
	 */
	public static final String htmlSERVICENAME_EFP			= "E&#8209;File&nbsp;&amp;&nbsp;Pay";
	public static final String htmlSERVICENAME_EO			= "Employee&nbsp;Organizer";
	/**
	 * Plain-text forms exist for five of the nine HTML names. There is none for the DIY names, the
	 * complete service name or the employee organizer name, so plain text for those has to be
	 * written out separately.
	 */
	public static final String strSERVICENAME_COMPLETE_PR = "Complete Payroll";
	public static final String strSERVICENAME_ASSISTED_PR = "Assisted Payroll";	
	public static final String strSERVICENAME_ASSISTED_PRSVC = "Assisted Payroll Service";		
	public static final String strSERVICENAME_DD			= "Direct Deposit";
	public static final String strSERVICENAME_EFP			= "E-File & Pay"; 				


	/**
	 * Maps yes/no flags onto the general builder. needsEnhancedPayroll wins over
	 * needsEnhancedPayrollFacCts, and with both false the subtype is standard. A feature flag maps
	 * only to ACTIVE or INACTIVE, never APPLIED_FOR, so no "(not yet activated)" text can appear.
	 * intuitFile is always false, so the disk delivery suffix never appears either. Example:
	 * (false, true, true, false) gives the ENHANCED_FACCTS subtype name followed by " with
	 * Direct&nbsp;Deposit".
	 */
	public static final String getFullQBPOnlineServiceWithFeaturesServiceNameHTML(boolean needsEnhancedPayroll, boolean needsEnhancedPayrollFacCts,
																				  boolean needsDirectDeposit, boolean needsEFP)
	{
		// The nested conditional settles the subtype, and each feature's status is passed on its
		// own, so the two features combine freely. Example: (false, false, false, true) gives the
		// standard subtype name + " with E&#8209;File&nbsp;&amp;&nbsp;Pay", with no " and ",
		// because only EFP counts.
		return getFullQBPServiceWithFeaturesServiceNameHTML(	(needsEnhancedPayroll ?
																	QBPayrollServiceSubtype.SUBTYPE_ENHANCED :
																	(needsEnhancedPayrollFacCts ?
																			QBPayrollServiceSubtype.SUBTYPE_ENHANCED_FACCTS :
																			QBPayrollServiceSubtype.SUBTYPE_STANDARD)
																),
															false,
															(needsDirectDeposit ?
															 	QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE :
															 	QBPayrollServiceFeatureStatus.FEATURESTATUS_INACTIVE),
															(needsEFP ?
																QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE :
																QBPayrollServiceFeatureStatus.FEATURESTATUS_INACTIVE));
	}

	/**
	 * Builds an HTML service name: the subtype name, then an optional " with " list of features,
	 * then an optional disk delivery suffix. A feature counts only when its status is APPLIED_FOR
	 * or ACTIVE; any other status, including null, adds nothing. Example: both statuses ACTIVE and
	 * intuitFile true give the subtype name + " with Direct&nbsp;Deposit and
	 * E&#8209;File&nbsp;&amp;&nbsp;Pay (Disk Delivery)".
	 */
	public static final String getFullQBPServiceWithFeaturesServiceNameHTML(QBPayrollServiceSubtype subtype, boolean intuitFile,
																			QBPayrollServiceFeatureStatus directDepositStatus, QBPayrollServiceFeatureStatus efpStatus)
	{
		// 30 is only the starting capacity. StringBuffer grows as the name and suffixes are
		// appended, so a longer result is not cut short.
		StringBuffer buffer = new StringBuffer(30);

		// subtype must be non-null, because its HTML name is read here before anything else is
		// checked. The name is appended as is, with whatever entities it already carries.
		buffer.append( subtype.getHtmlName() );

		// hasDD and hasEFP test the same two statuses that the appends below test, so a separator
		// is written only when the matching feature text is written too. A null status equals
		// neither constant, so it counts as absent.
		boolean hasDD = (directDepositStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_APPLIED_FOR) ||
						  (directDepositStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE);
		boolean hasEFP = (efpStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_APPLIED_FOR) ||
						   (efpStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE);

		// The lead-in is added once when either feature counts. Example: DD APPLIED_FOR and EFP
		// INACTIVE give the subtype name + " with Direct&nbsp;Deposit (not yet activated)".
		if ((hasDD) || (hasEFP))
			buffer.append(" with ");
		if (directDepositStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_APPLIED_FOR)
			buffer.append("Direct&nbsp;Deposit (not yet activated)");
		else if (directDepositStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE)
			buffer.append("Direct&nbsp;Deposit");
		// The join word appears only when both features count. Here & on two booleans gives the
		// same result as && would, because both operands are already computed and have no side
		// effects.
		if ((hasDD) & (hasEFP))
			buffer.append(" and ");
		if (efpStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_APPLIED_FOR)
			buffer.append("E&#8209;File&nbsp;&amp;&nbsp;Pay (not yet activated)");
		else if (efpStatus == QBPayrollServiceFeatureStatus.FEATURESTATUS_ACTIVE)
			buffer.append("E&#8209;File&nbsp;&amp;&nbsp;Pay");

		// The disk delivery suffix does not depend on the features. Example: subtype STANDARD,
		// intuitFile true and both statuses INACTIVE give the standard name + " (Disk Delivery)",
		// with no " with ".
		if (intuitFile)
		{
			buffer.append(" (Disk Delivery)");
		}

		return buffer.toString();
	}

   // Dialog IDs
   public static String DLGID_QBCPS_LAUNCHPAD_NONUSER 	=		"DialogQBCPSLaunchPadNonUser";	
   /**
    * The DLGID fields are static but not final. The titles and instructions tables copy the value
    * each field holds when the class is initialized, so if a field is assigned later, the table
    * keys stay the same and lookups under the new value miss.
    */
   public static String DLGID_QBCPS_LAUNCHPAD_NONSUB		=		"DialogQBCPSLaunchPadNonSub";	
   /**
    * This ID, the DD, enhanced and EFP launch pad IDs, and all but one of the migration IDs have
    * no row in titles or instructions. Their text comes only from the fallback resources in
    * getTitle and getInstructions, or is null.
    */
   public static String DLGID_QBCPS_LAUNCHPAD_BASIC		=		"DialogQBCPSLaunchPadBasic";	
   public static String DLGID_QBCPS_LAUNCHPAD_DD			=		"DialogQBCPSLaunchPadDD";	
	public static String DLGID_QBCPS_LAUNCHPAD_BASICENH =		"DialogQBCPSLaunchPadBasicEnhanced";
	public static String DLGID_QBCPS_LAUNCHPAD_DDENH		=		"DialogQBCPSLaunchPadDDEnhanced";
	public static String DLGID_QBCPS_LAUNCHPAD_BASICENHACCT = "DialogQBCPSLaunchPadBasicEnhancedAcct";
	public static String DLGID_QBCPS_LAUNCHPAD_DDENHACCT = "DialogQBCPSLaunchPadDDEnhancedAcct";
	public static String DLGID_QBCPS_LAUNCHPAD_EFP		=		"DialogQBCPSLaunchPadEFP";
	public static String DLGID_QBCPS_LAUNCHPAD_DDEFP		= 	"DialogQBCPSLaunchPadDDEFP";
   public static String DLGID_QBCPS_LAUNCHPAD_DAPP	 	=		"DialogQBCPSLaunchPadDeluxeApp";	
   public static String DLGID_QBCPS_LAUNCHPAD_DELUXE	=		"DialogQBCPSLaunchPadDeluxe";
   public static String DLGID_QBCPS_LAUNCHPAD_MANUAL	=		"DialogQBCPSLaunchPadManual";	
   public static String DLGID_CHOOSE_EMPLOYEE_ORGANIZER	 =   "DialogChooseEmployeeOrganizer";	
   public static String DLGID_CHOOSE_HR_ASSISTANT	 =   "DialogChooseHRAssistant";	
   public static String DLGID_QBCOSETUP_TASKLIST =		"DialogQBCompanySetupTaskList";

	public static String DLGID_PAYROLLOPTIONSELECTION = "DialogPayrollOptionSelection";
   public static String DLGID_PAYROLLOPTIONMIGRATIONBASIC = "DialogPayrollOptionMigrationBasic";
   public static String DLGID_PAYROLLOPTIONMIGRATIONENHANCED = "DialogPayrollOptionMigrationEnhanced";
   public static String DLGID_PAYROLLOPTIONMIGRATIONENHANCEDACCT = "DialogPayrollOptionMigrationEnhancedAcct";
   public static String DLGID_PAYROLLOPTIONMIGRATIONDD = "DialogPayrollOptionMigrationDD";
   public static String DLGID_PAYROLLOPTIONMIGRATIONENHANCEDDD = "DialogPayrollOptionMigrationEnhancedDD";
   public static String DLGID_PAYROLLOPTIONMIGRATIONENHANCEDACCTDD = "DialogPayrollOptionMigrationEnhancedAcctDD";
   public static String DLGID_PAYROLLOPTIONMIGRATIONEFP = "DialogPayrollOptionMigrationEFP";

   public static String DLGID_PAYROLLOPTIONMIGRATIONDDANDEFP = "DialogPayrollOptionMigrationDDAndEFP";
   public static String DLGID_PAYROLLOPTIONMIGRATIONDELUXE = "DialogPayrollOptionMigrationDeluxe";
   public static String DLGID_POSTSIGNUPWAIT = "DialogPostSignupWait";
   public static String DLGID_POSTSIGNUPWAITDEADEND = "DialogPostSignupWaitDeadEnd";
   public static String DLGID_BASICLAKOTA = "DialogBasicLakotaSignup";
   public static String DLGID_DDLAKOTA = "DialogDDLakotaSignup";
   public static String DLGID_DELUXELAKOTA = "DialogDeluxeLakotaSignup";
   public static String DLGID_EOANDBASICSIGNUP = "DialogEOBasicSignup";
   public static String DLGID_EOANDBASICPLUSSIGNUP = "DialogEOBasicPlusSignup";
   public static String DLGID_SENDDELUXEDATA = "DialogSendDeluxeData";
   public static String DLGID_WITHDRAWFUNDS = "DialogWithdrawFunds";
   public static String DLGID_BADSENDDATA = "DialogBadSendData";
   public static String DLGID_DATASENT = "DialogDeluxeDataDataSent";
   public static String DLGID_CALLTOMIGRATE = "DialogMustCallToMigrate";
   public static String DLGID_SIGNUPFORCOMPLETE = "DialogCallToSignupForComplete";
   public static String DLGID_CHOOSEBASICDELIVERYOPTION = "DialogChooseBasicDeliveryOption";
   public static String DLGID_BASICDISKDELIVERYINFO = "DialogBasicDiskDeliveryInfo";
   public static String DLGID_DELUXESIGNUPINFO = "DialogDeluxeSignupInfo";
   public static String DLGID_DDFORMS = "DialogDDEnrollForms";
   public static String DLGID_DELUXEFORMS = "DialogDeluxeEnrollForms";
   public static String DLGID_CHECKUPLIST =		"DialogPayrollCheckupTaskList";
   public static String DLGID_DDSETUP_BASIC	= 	"DialogDDSetupBasic";
   public static String DLGID_DDSETUP_BASIC_DONE	= 	"DialogDDSetupBasicDone";
   public static String DLGID_DDSETUP_DELUXE	= 	"DialogDDSetupDeluxe";
   public static String DLGID_EMPDEFAULTS	  =		"DialogSetupQBEmployeeDefaults";
   public static String DLGID_CHOOSEPAYITEMTYPE	  =		"DialogChoosePayItemType";
   public static String DLGID_PAYITEMDETAIL	  =		"DialogPayItemDetail";
   public static String DLGID_PAYITEMTAXABILITY	  =		"DialogPayItemTaxability";
   public static String DLGID_YTDSETUP	  =		"DialogSetupQBYTDAmounts";
   public static String DLGID_ENDCHECKUP = "DialogEndPayrollCheckup";
   public static String DLGID_INVALIDTAXPAGES	  =		"DialogInvalidTaxPages";	
   public static String DLGID_TESTJNIPERFORMANCE = "DialogTestJNIPerformance";
   public static String DLGID_EFPNEXTSTEPS = "DialogEFPNextSteps";
   public static String DLGID_EFPNEXTSTEPSWITHDD = "DialogEFPNextStepsWithDD";

   // String IDs (used by dialogs);
   public static final String STRID_SELECT_EFP_ACCOUNT_HEADING = "StringSelectEFPAccountHeading";
   /**
    * STRID keys are looked up only through getString, which has no fallback. A key missing from
    * the strings table therefore yields null and is never looked for in another resource.
    */
   public static final String STRID_SELECT_EFP_ACCOUNT_TEXT = "StringSelectEFPAccountText";
   public static final String STRID_PRINT_WELCOME_KIT_HEADING = "StringPrintWelcomeKitHeading";
   public static final String STRID_PRINT_WELCOME_KIT_TEXT = "StringPrintWelcomeKitText";
   public static final String STRID_SET_UP_DD_HEADING = "StringSetUpDDHeading";
   public static final String STRID_SET_UP_DD_TEXT = "StringSetUpDDText";
   public static final String STRID_INSTALL_FORM_VIEWER_HEADING = "StringInstallFormViewerHeading";
   public static final String STRID_INSTALL_FORM_VIEWER_TEXT = "StringInstallFormViewerText";
   public static final String STRID_CALL_TO_CHANGE_EIN = "StringCallToChangeEIN";

   /**
    * Index 0 holds the online label and index 1 the disk delivery label. Unlike the html
    * constants, these are plain text with a raw &.
    */
   public static Object[] BasicDeliveryOptionLabels =
   {
	   "Online option",
	   "Disk delivery option (Direct Deposit and E-File & Pay are not available with disk delivery.)"
   };

   // Images
   public static final Image learnMoreIcon = new Image(QBDataModel.getHTMLImageSrcBase() +
                                                       "learn_more_arrow.gif");
   /**
    * Each image path is the base returned by QBDataModel.getHTMLImageSrcBase(), read once when the
    * class initializes, with the file name appended. A base that changes later does not affect
    * these images.
    */
   public static final Image sectionBullet = new Image(QBDataModel.getHTMLImageSrcBase() +
                                                       "sectionbullet.gif");
   /**
    * Static initializers run in textual order, and the instructions table below calls
    * HtmlPrinter.toHtmlString(imgCaution). This field must therefore stay declared above that
    * table, or the call would see an uninitialized image.
    */
   private static Image imgCaution = new Image(QBDataModel.getHTMLImageSrcBase() +
                                               "cps_warningicon.gif");



   /**
    * Each row is {key, title}, and its values are HTML fragments that may include entities and
    * span markup. A row with an empty title, such as QBCPS_QBEMPADD, makes getTitle return "" and
    * stops the fallback search. Keys and values must be non-null, because ListResourceBundle
    * throws NullPointerException on a null when it loads the table.
    */
   static String[][] titles =
      {
      // Titles
      {DLGID_QBCPS_LAUNCHPAD_NONUSER,		"Payroll Setup Steps"},
      {DLGID_QBCPS_LAUNCHPAD_NONSUB,		"Payroll Setup Steps"},
      {DLGID_QBCPS_LAUNCHPAD_DAPP,		"Payroll Setup Steps"},
      {DLGID_QBCPS_LAUNCHPAD_DELUXE,		"Payroll Setup Steps"},
      {DLGID_QBCPS_LAUNCHPAD_MANUAL, "Payroll Setup Steps"},
      {"QBCPS_QBVENDORADD",					"Add New Vendor"},
      {"QBCPS_QBVENDOREDIT",					"Edit Vendor"},
      {"QBCPS_QBVENDORLIST",					"Edit vendor"},
      {DLGID_PAYROLLOPTIONSELECTION,          "Choose a Payroll Option"},
      {DLGID_CHOOSE_EMPLOYEE_ORGANIZER,          "Choose a Payroll Option <span class=\"cpsDialogSubTitle\">(Continued)</span>"},
      {DLGID_CHOOSE_HR_ASSISTANT,          "Choose a Payroll Option <span class=\"cpsDialogSubTitle\">(Continued)</span>"},
      {DLGID_POSTSIGNUPWAIT,                  "QuickBooks&nbsp;Payroll&nbsp;Service"},
      {DLGID_POSTSIGNUPWAITDEADEND,                  "QuickBooks&nbsp;Payroll&nbsp;Service"},
{DLGID_PAYROLLOPTIONMIGRATIONDELUXE,          "Payroll Options"},
      {DLGID_BASICLAKOTA,                     "QuickBooks&nbsp;Payroll&nbsp;Service Signup"},
      {DLGID_DDLAKOTA,                     "QuickBooks&nbsp;Payroll&nbsp;Service"},
      {DLGID_DELUXELAKOTA,                     "Assisted&nbsp;Payroll&nbsp;Service"},
      {DLGID_EOANDBASICSIGNUP,                     "Service Signup"},
      {DLGID_EOANDBASICPLUSSIGNUP,                     "Service Signup"},
      {DLGID_SENDDELUXEDATA,                     "Send Payroll Data"},
   {DLGID_DATASENT,                        "Payroll Data Sent"},
      {DLGID_BADSENDDATA,                     "Before You Send Your Payroll Data"},
      {DLGID_CALLTOMIGRATE,                     "Change or Cancel Payroll Service Subscription"},
      {DLGID_SIGNUPFORCOMPLETE,    "Complete&nbsp;Payroll&nbsp;Service"},
      {DLGID_CHOOSEBASICDELIVERYOPTION,                     "QuickBooks&nbsp;Payroll&nbsp;Service - Update Options"},
      {DLGID_BASICDISKDELIVERYINFO,                     "QuickBooks&nbsp;Payroll&nbsp;Service - Disk Delivery Option"},
      {DLGID_DELUXESIGNUPINFO,   "Assisted&nbsp;Payroll&nbsp;Service"},
      {DLGID_DELUXEFORMS,   "Complete Your Welcome Packet"},
      {DLGID_DDFORMS,   "Complete Your Welcome Packet"},
{DLGID_CHECKUPLIST, 		"Payroll Checkup"},
{DLGID_DDSETUP_BASIC,						"Direct Deposit"},
{DLGID_DDSETUP_BASIC_DONE,						"Direct Deposit"},
{DLGID_DDSETUP_DELUXE,						"Direct Deposit"},
				{DLGID_QBCOSETUP_TASKLIST,						"Company Setup Tasks"},
      {"QBCPS_QBPITEMADD",					"Add New Payroll Item"},
      {"QBCPS_QBPITEMEDIT",					"Edit Payroll Item"},
      {"QBCPS_QBPITEMLIST", 					"Edit Payroll Items"},
      {DLGID_EMPDEFAULTS,		"Default Payroll Settings for New Employees"},
      {"QBCPS_EMPDEFAULTS",		"Set Up Employee Defaults"},
      {DLGID_CHOOSEPAYITEMTYPE,		"Select Payroll Item Type"},
      {DLGID_PAYITEMDETAIL,		"Payroll Item Details"},
{DLGID_PAYITEMTAXABILITY,		"Payroll Item Taxability"},
      {"QBEMPLOYEESETUP", 					"Employee Setup"},
      {"QBCPS_QBEMPADD", 					""},
      {"QBCPS_QBEMPEDIT", 					""},
      {"QBCPS_QBEMPLIST", 					""},
      {"QBCPS_DIRECTDEPOSIT", 					"Set Up Direct Deposit"},
      {"QBCPS_YTDAMOUNTS", 					"Set Up Year-To-Date Amounts"},
      {DLGID_YTDSETUP,		"Enter Year-to-Date Payroll Amounts in QuickBooks"},
      {DLGID_ENDCHECKUP,		"Payroll Checkup Completed"},
      {DLGID_INVALIDTAXPAGES,	"Incomplete or Invalid Tax Setup"},
      {DLGID_TESTJNIPERFORMANCE,	"Test JNI Performance"},
  {DLGID_EFPNEXTSTEPS,	"Next Steps"},
{DLGID_EFPNEXTSTEPSWITHDD,	"Next Steps"}
		};

   /**
    * Rows pair a key with an HTML instruction fragment. The caution image markup in the
    * DLGID_YTDSETUP row is built once, when the class initializes. A key present here shadows any
    * instructions the fallback resources hold for the same name.
    */
   static String[][] instructions =
      {
      // Instructions
		{DLGID_QBCPS_LAUNCHPAD_NONUSER,"The payroll setup interview guides you through the following steps.<BR><BR>To work on the first uncompleted step, click Continue. To return to a completed step, click the step.<BR>"},
		{DLGID_QBCPS_LAUNCHPAD_NONSUB,"Your current payroll option is: No service.<BR><BR>To learn about different payroll options, click \"Choose a payroll option.\" To return to a completed setup step, click the step. To work on the first uncompleted step, click Continue.<BR>"},
      {DLGID_QBCPS_LAUNCHPAD_MANUAL,"Your current payroll option is: No service. You are currently doing payroll manually.<BR><BR>To learn about different payroll options, click \"Choose a payroll option.\" To return to a completed setup step, click the step. To work on the first uncompleted step, click Continue.<BR>"},
		{DLGID_QBCPS_LAUNCHPAD_DAPP,		"Your current payroll option is: Assisted&nbsp;Payroll (application pending).<BR><BR>Click Continue to finish the signup process and activate your service.<BR>"},
		{DLGID_QBCPS_LAUNCHPAD_DELUXE,	"Your current payroll option is: Assisted&nbsp;Payroll.<BR><BR>To learn about other payroll options, click \"Add/change payroll option.\" To return to a completed setup step, click the step.<BR>"},
		{"QBCPS_QBVENDORADD",					"<P>When you&#39;re done adding the new vendor, click Done.</P><P>"},
		{"QBCPS_QBVENDOREDIT",					"<P>When you&#39re done editing the vendor, click OK in the Edit Vendor window, then click on &#39;Done&#39 in this window. If you click Done without clicking OK first, your changes will be discarded.</P><P>"},
		{"QBCPS_QBVENDORLIST",					"<P>Use the Vendor List to set up your vendors. Then close the Vendor List and click Done.</P><P>"},
		{DLGID_PAYROLLOPTIONSELECTION, "<P CLASS=cpsDialogInstructionText>"+
                "You need to select a payroll processing method before you can setup your payroll data. "+
                "Make a selection below and click Continue.</P>" },
      {DLGID_PAYROLLOPTIONMIGRATIONDELUXE, 		"You are currently subscribed to Assisted&nbsp;Payroll. To change your payroll option, make a selection below and click Continue." },
      {DLGID_BASICLAKOTA, "<P>As soon as you go online to complete your signup, your QuickBooks&nbsp;Payroll subscription will begin. You will also be given the opportunity to activate Direct&nbsp;Deposit.</P><P>Click Sign Up Now to go online and continue the QuickBooks&nbsp;Payroll signup.</P><br/>" },
      {DLGID_DDLAKOTA, "Click Sign Up Now to go online and change your QuickBooks&nbsp;Payroll subscription" },
      {DLGID_DELUXELAKOTA, "<P>After you call the payroll service for pricing and availability, you can continue the signup process for Assisted&nbsp;Payroll.</P><P>Click Sign Up Now to go online and continue signup.</P>" },
      {DLGID_EOANDBASICSIGNUP, "<p>You will be guided through two separate sign up processes for each of the following:</p><ol><li>Employee&nbsp;Organizer</li><li>QuickBooks&nbsp;Payroll. You will also be given the opportunity to activate Direct&nbsp;Deposit and/or E&#8209;File&nbsp;&amp;&nbsp;Pay.</li></ol><br><p>Click Sign Up Now to go online and complete the signup process."+
                "\tYour subscriptions will begin when you complete this step.</p>" },
      {DLGID_EOANDBASICPLUSSIGNUP, "<p>You will be guided through two separate sign up processes for each of the following:</p><ol><li>Employee&nbsp;Organizer</li><li>To upgrade your QuickBooks&nbsp;Payroll&nbsp;Service subscription.</li></ol><br><p>Click Sign Up Now to go online and complete the signup process."+
                "\tYour subscriptions will begin when you complete this step.</p>" },
      {DLGID_SENDDELUXEDATA, "Are you ready to send your payroll data to the payroll service?" },
{DLGID_DATASENT, "Congratulations! Your payroll subscription is now active.<br><br>You should back up your company file immediately, since backups made before service activation are no longer valid.  To back up your company file, choose Back Up from the File menu and follow the onscreen instructions." },
     {DLGID_BADSENDDATA, "Make sure you have:<ul><li>Completed the payroll data review and payroll tax form reconciliation.</li><li>Not made any changes since you last reviewed and reconciled your payroll data.</li></ul>" },
     {DLGID_CALLTOMIGRATE, "<p>To change or cancel your payroll service subscription, call the payroll service at one of the following telephone numbers:</p><table border=0 cellpadding=2><tr><td valign=top nowrap><strong>If You&#39;re Currently Subscribed To:</strong></td><td>&nbsp;&nbsp;&nbsp;</td><td valign=top><strong>Call:</strong></td></tr><tr><td valign=top>Assisted&nbsp;Payroll</td><td>&nbsp;&nbsp;&nbsp;</td><td valign=top><strong>888-555-0101</strong><br>Monday - Friday<br>6 am - 6 pm Pacific Time</td></tr><tr><td valign=top>QuickBooks&nbsp;Payroll</td><td>&nbsp;&nbsp;&nbsp;</td><td valign=top><strong>800-555-0102</strong><br>Monday - Friday<br>8 am - 5 pm Pacific Time</td></tr></table>\n" },
      {DLGID_CHOOSEBASICDELIVERYOPTION,
                "<p><B>Online option</B><BR><BR>We recommend going online to download payroll updates. It&#39;s the fastest and easiest way to help ensure compliance and it helps ensure your updates are not delayed or lost in the mail.</p>"+
                "<p><B>Disk delivery option</B><BR><BR>If you do not have Internet access from your QuickBooks computer, you can choose the disk delivery option.<BR>Your payroll updates will be mailed to you on a CD-ROM. There is an additional cost for the disk delivery option.</p>" },
	   {DLGID_BASICDISKDELIVERYINFO, "<p>To subscribe to the QuickBooks&nbsp;Payroll&nbsp;Service to receive updates by mail (disk delivery option), call toll-free:</p><TABLE CELLPADDING=5 CELLSPACING=2 CLASS=inputFieldTABLE><TBODY><TR><TH CLASS=cpsPayrollPresetList>&nbsp;QuickBooks&nbsp;Payroll&nbsp;Service&nbsp;</TH><TD CLASS=cpsPayrollPresetList>&nbsp;800-555-0102<BR>&nbsp;Monday - Friday<BR>&nbsp;8 am - 5 pm Pacific Time&nbsp;</TD></TR></TBODY></TABLE><p>We recommend you call to sign up now to ensure you have the latest tax tables before completing Payroll Setup.</p>" },
       {DLGID_DELUXESIGNUPINFO, "<p>To sign up for Assisted&nbsp;Payroll, you must first call the payroll service for pricing and availability.</p><p>Be prepared with the following information when you call: <ul><li>Number of employees</li><li>Employer Identification Number (EIN)</li><li>State Withholding Tax ID Number</li><li>State Unemployment Tax ID Number</li><li>Current bank account information</li><li>Name and address of company principal(s)</li><li>Group ID Number (if applicable)</li></ul><p><strong>866-555-0103*</strong><br>Monday - Friday<br>6 am - 5 pm Pacific Time</p><p>* If you have a Group ID Number or are part of a group program, please use the phone number provided with your program instead of the one listed above.</p>" },
       {DLGID_DELUXEFORMS, "<p>Your QuickBooks Assisted&nbsp;Payroll Welcome Packet contains forms and paperwork you must fill out, print, and mail to the payroll service in order to complete the enrollment process.</p><p>The Welcome Packet includes: <ul><li>Intuit Payroll Services Agreement</li><li>Reporting Agent Authorization (for the Internal Revenue Service)</li><li>State Reporting Agent Authorization</li><li>Electronic Funds Transfer Authorization</li><li>Forms you can keep for your own files, such as an authorization for Direct Deposit and a list of bank holidays</li></ul>\n<p>Click View Forms to open the Welcome Packet forms (PDF). Follow the online instructions to complete, print, sign, and mail the forms to the payroll service.</p><p>If you have problems printing the forms, contact the payroll service.</p>" },
       {DLGID_DDFORMS, "<p>Your Intuit Direct Deposit Welcome Packet contains forms and paperwork you must fill out, print, and mail to the payroll service in order to complete the enrollment process. You will not be able to use the Direct Deposit option with your QuickBooks&nbsp;Payroll subscription until you submit your welcome packet forms and receive a PIN from the payroll service.</p><p>The Welcome Packet includes: <ul><li>Intuit Payroll Services Agreement</li><li>Forms you can keep for your own files, such as an authorization for Direct Deposit and a list of bank holidays</li></ul>\n<p>Click View Forms to open the Welcome Packet forms (PDF). Follow the online instructions to complete, print, sign, and mail the forms to the payroll service.</p><p>If you have problems printing the forms, contact the payroll service.</p>" },
{DLGID_CHECKUPLIST,
	  "<p><b>What is a payroll checkup?</b><br>"+
           "During payroll checkup, QuickBooks looks for "+
"discrepancies and other problems in your payroll data. It checks your employee and payroll item setup, and then reconciles your QuickBooks payroll data with the payroll tax forms you&#39;ve prepared and filed.</p>"+
	  "<p><b>Do I need to complete payroll checkup?</b><br>"+
            "No. As a QuickBooks&nbsp;Payroll&nbsp;Service subscriber, you are <b>not</b> required to run the payroll checkup."+
            " However, completing this step helps to ensure that your payroll data is complete and accurate.</p>"+
	  "<p><b><span style=\"font-size:12pt\">Payroll Checkup Tasks</span></b><br>"+
	  "To run payroll checkup now, click Continue. To skip payroll checkup, click Finish Later.</p>" },
	{DLGID_DDSETUP_BASIC,"<p>Now you can set up your employees for Direct Deposit.</p><p>Before you begin, be sure you have the following from your employees who want Direct Deposit: <ul><li>Written permission authorizing the direct deposit.<li>Bank account numbers (up to two per employee)<li>Bank routing numbers</ul></p><p>Click Set Up Direct Deposit to get started.</p>"},
	{DLGID_DDSETUP_DELUXE,"<p>Direct Deposit is an optional Assisted&nbsp;Payroll feature that enables you to electronically deposit your employees&#39; paychecks right into their bank accounts for a nominal fee.</p><p>You can set up your employees for Direct Deposit at any time, and can use Direct Deposit for as many or as few employees as you like.  To set them up now, click Set Up Direct Deposit.</p>"},
{DLGID_QBCOSETUP_TASKLIST, "To work on the first uncompleted task, click Continue.<BR><BR>"+
			"To add or change information for a completed task, click the task."},
		{"QBCPS_QBPITEMADD",					"<P>When you&#39;re done adding the new payroll items, click Done.</P><P>"},
		{"QBCPS_QBPITEMEDIT",					"<P>When you&#39;re done editing the payroll item, click OK in the &#39;Edit payroll item&#39; window, then click Done in this window. If you click Done without clicking OK first, your changes will be discarded.</P><P>"},
		{"QBCPS_QBPITEMLIST",					"<P>Use the Payroll Item List to set up your payroll items. Then close the Payroll Item List and click Done.</P><P>"},
      {DLGID_EMPDEFAULTS,
          "Click Edit to enter the information that is common to most new employees "+
          "(pay frequency, type of compensation, benefits, applicable payroll "+
          "taxes, sick and vacation accrual).<BR><BR>When you see the Employee "+
          "Defaults window, click Help. Follow the links for detailed help "+
          "on entering your default information."},
       {DLGID_CHOOSEPAYITEMTYPE,
            "[DOC TODO] Select the payroll item type you wish to set up."
        },
      {DLGID_PAYITEMDETAIL,
            "[DOC TODO] Fill in or edit the details for this payroll item."
        },
      {DLGID_PAYITEMTAXABILITY,
            "[DOC TODO] Review or change the taxability of this payroll item."
        },
      {"QBEMPLOYEESETUP",
            "<P>To set up an employee for the first time, click Add Employee.</P>"+
"<P>To view employees already on your Employee list, or to add payroll "+
"information for employees on the list, click Employee List.</P>"+
"<P>Be sure to set up every employee whom you have paid during the current "+
"calendar year, whether or not the employee still works for you.</P>"+
"<P>You must set up at least one employee to continue with payroll setup.</P>" },
		{"QBCPS_QBEMPADD",
			   "<p>When you have finished using the New Employee window, click OK "+
"in that window, and then click Continue below.</p>"+
"<p>If you click Continue without first clicking OK, "+
"any information you entered in the New Employee window will be lost.</p>"},
		{"QBCPS_QBEMPEDIT",
			   "<P>When you have finished using the Edit Employee window, click OK "+
"in that window, and then click Continue below.</P>"+
"<p>If you click Continue without first clicking OK, "+
"any information you entered in the Edit Employee window will be lost.</p>"},
		{"QBCPS_QBEMPLIST",
			   "<P>When you have finished using the Employee list, click Continue to "+
"return to the Employee Setup page of the interview.</P>"+
"<P>"},

      {DLGID_YTDSETUP,
	  "<p><b>Why is this step important?</b><br>"+
	  "Completing this step is part of preparing your payroll to run correctly "+
	  "in QuickBooks.  It will help ensure that your year-to-date totals are "+
	  "correct on employee paychecks, payroll reports, and payroll tax forms.</p>"+
	  "<p><b>Do I need to enter year-to-date payroll amounts?</b><br>"+
	  HtmlPrinter.toHtmlString(imgCaution)+
	  "<b>YES</b> if:<br>"+
	  "<ul><li>You&#39;re just setting up your payroll in QuickBooks, but you&#39;ve already issued "+
	  "paychecks this calendar year.  (You may have used a program other than "+ 
	  "QuickBooks or an outside payroll service to process payroll.)</ul></p>"+
	  "<p>To enter year-to-date payroll amounts, click Set Up YTD Amounts.</p>"+
	  "<p>"+
	  HtmlPrinter.toHtmlString(imgCaution)+
	  "<b>NO</b> if:<br>"+
	  "<ul><li>You just hired your first employee and you haven&#39;t processed payroll before."+
	  "<li>You haven&#39;t processed payroll at all during this calendar year."+
	  "<li>You&#39;ve already used the Pay Employees function in QuickBooks to process payroll "+
	  "during this calendar year.</ul></p>"+
	  "<p>To skip the Set Up YTD Amounts interview, click Continue.  Your "+
	  "information will be saved.</p>"
	  },
		  {DLGID_ENDCHECKUP,
					  "<p>You&#39;ve completed the Payroll Checkup and verified that your"+
			" payroll data is complete and accurate.</p>"+
					  "<p>If you are signing up for Assisted&nbsp;Payroll, your payroll data"+
			" now meets the requirements set by the Assisted&nbsp;Payroll&nbsp;Service.</p>"+
					  "<p>To close the Payroll Checkup window, click Finish.</p>"},
	   {DLGID_INVALIDTAXPAGES,
					  "<p>QuickBooks found some potential problems in your federal "+
		  "and/or state payroll taxes.</p>"+
					  "<p>The taxes you need to correct are listed in the following table.  "+
		  "Click Edit next to each item to display the payroll tax page, and then "+
		  "correct the problem(s).</p>"},
       {DLGID_TESTJNIPERFORMANCE, "Test results for JNI Performance:"},
	   {DLGID_EFPNEXTSTEPS,
					  "<p>Complete the following steps to finish the setup process.</p>Note: Your PIN wil be "+
					  "sent to you by mail after your completed Welcome Packet is received. However, your PIN may "+
					  "not be activated when you receive it. There may be a short delay since all enrollments "+
					  "with government agencies must be complete before your PIN can be activated.<br><br>"},
	   {DLGID_POSTSIGNUPWAIT,
					  "<p>Thank you for subscribing to QuickBooks Payroll.  Click Continue to set up your company information.</p>"},
	   {DLGID_POSTSIGNUPWAITDEADEND,
					  "<p>You've successfully updated your QuickBooks Payroll subscription.</p>"},
      };

   /**
    * The final modifier fixes only the array reference; the rows can still be changed. Every value
    * must be a String, because getString goes through ResourceBundle.getString, which casts each
    * value to String.
    */
   final static String[][] strings =
      {
		  {STRID_SELECT_EFP_ACCOUNT_HEADING, "Select Bank Account"},
		  {STRID_SELECT_EFP_ACCOUNT_TEXT, "Select a bank account from the drop-down list. "+
			"This will tell QuickBooks which account to use for your e-payments."},
		  {STRID_PRINT_WELCOME_KIT_HEADING, "Print, Complete, and Return the Welcome Kit"},
		  {STRID_PRINT_WELCOME_KIT_TEXT, "Click Print Welcome Kit to view and print the kit."},
		  {STRID_SET_UP_DD_HEADING, "Set Up Employees for Direct Deposit"},
  		  {STRID_SET_UP_DD_TEXT, "Click Set Up Direct Deposit to specify which employees "+
      		  "will use Direct Deposit and enter the appropriate bank account information (e.g. routing numbers)."},
		  {STRID_INSTALL_FORM_VIEWER_HEADING, "Install the State Forms Viewer"},
		  {STRID_INSTALL_FORM_VIEWER_TEXT, "Click Install Form Viewer to install the viewer. "+
			"You must have the latest version to create state payroll forms."},
		{STRID_CALL_TO_CHANGE_EIN, "Unable to change EIN<br>To get current contact information for Intuit, choose Help & Support from the Help menu, then click Phone Directory."}
      };


   ///////////////////////////////////////////////////////////////////////////
   // Helper
   ///////////////////////////////////////////////////////////////////////////
	private static QBCPSDialogResource instance = null;
	/**
	 * The instance is created lazily on the first call, and every later call returns that same
	 * object. Creating it also builds the three bundles declared below.
	 */
	public static QBCPSDialogResource getInstance() {
		if ( instance == null ) {
			instance = new QBCPSDialogResource();
		}
		return instance;
	}

   /**
    * Each bundle's getContents returns the shared static table rather than a copy.
    * ListResourceBundle builds its lookup map from that table on its first lookup and keeps it, so
    * a row changed after that first lookup is not seen.
    */
   private ListResourceBundle resTitles = new QBCPSDialogResourceTitles(this);
   private ListResourceBundle resInstructions = new QBCPSDialogResourceInstructions(this);
   private ListResourceBundle stringsBundle = new QBCPSDialogResourceStrings(this);

   // Singleton; obtain the instance through getInstance()
   private QBCPSDialogResource() {}


   ///////////////////////////////////////////////////////////////////////////
   // Access
   ///////////////////////////////////////////////////////////////////////////

   /**
	* Returns the title for the given dialog, falling back to the verify,
	* reconcile and CPS dialog resources.
	*	@param	titleName The name of the dialog title to get.
	*	@return	null if the title isn't found or the localized
	*	title from the resource file.
	*/

   public String getTitle(String titleName) {
   // A null name returns null without querying any bundle or fallback, because ResourceBundle
   // lookups reject null keys.
   if (titleName != null) {
       try {
           // A key found here is returned at once, even when its title is empty, and no fallback
           // is consulted.
           return resTitles.getString(titleName);
       }
       catch (MissingResourceException mre) {
           // The fallbacks are tried in a fixed order and the first non-null title wins. A name
           // defined in both VerifyDialogResource and CPSDialogResource therefore gets the
           // VerifyDialogResource title.
           String title = VerifyDialogResource.getInstance().getTitle(titleName);
           if (title != null) {
               return title;
           }
           title = ReconcileDialogResource.getInstance().getTitle(titleName);
           if (title != null) {
               return title;
           }
           title = CPSDialogResource.getInstance().getTitle(titleName);
           if (title != null) {
               return title;
           }
       }
   }
   // Reached when the name is null or when this bundle and all three fallbacks lack it.
   return null;
   }

   /**
	* Returns the instructions for the given dialog, falling back to the
	* verify, reconcile and CPS dialog resources.
	*	@param	instructionName The name of the dialog instructions
	*	 to get.
	*	@return	null if the Instructions isn't found or the localized
	*	Instructions from the resource file.
	*/

   public String getInstructions(String instructionName) {
       // The null guard and the fallback order match getTitle, so a name is resolved against the
       // same chain of resources for both titles and instructions.
       if (instructionName != null) {
           try {
               // A dialog can have a title here without instructions. DLGID_EFPNEXTSTEPSWITHDD,
               // for example, has a titles row but no instructions row, so its instructions come
               // only from the fallbacks, or are null.
               return resInstructions.getString(instructionName);
           }

           catch (MissingResourceException mre) {
	           String instructions = VerifyDialogResource.getInstance().getInstructions(instructionName);
               if (instructions != null) {
                   return instructions;
               }
               instructions = ReconcileDialogResource.getInstance().getInstructions(instructionName);
               if (instructions != null) {
                   return instructions;
               }
               instructions = CPSDialogResource.getInstance().getInstructions(instructionName);
               if (instructions != null) {
                   return instructions;
               }
           }
       }
       // Returned for a null name or when all four sources miss.
       return null;
   }

   /**
	* Returns the dialog string with the given ID.
	*	@param	name The name of the string to get.
	*	@return	null if the string isn't found or the localized
	*	string from the resource file.
	*/

   public String getString(String name) {
    // The name must not be null, because ResourceBundle.getString throws NullPointerException for
    // a null key and only MissingResourceException is caught here.
    try {
         return stringsBundle.getString(name);
     }
    catch (MissingResourceException mre) {
        }
    // An unknown name falls through to null; no other resource is asked.
    return null;
   }
}
