package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.PayrollOption;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.io.PrintWriter;

/**
 *	a concrete implementation of the QuickBooks data model's and UI's payroll option representing
 *  the price, function, and startup or migration process for the DIY Add-Ons service for existing
 *	DIY customers migrating to Enhanced Payroll or the Enhanced Payroll with Accountant's service
 */
public final class DIYAddOnsPayrollOption implements PayrollOption
{
	private QBCompany company = null;

	/**
	 * For Standard or Classic DIY users. It pairs with the "Upgrade to" enhanced name from
	 * toString.
	 */
	private final static Object summaryMigrationForStandardAndClassic =
		new HardcodedHtml(
			"&bull;&nbsp;" + "Adds key state and federal forms: pull data from QuickBooks, print at your desk<BR>" +
			"&bull;&nbsp;" + "Track and calculate workers&#39; compensation costs easily and quickly");

	/**
	 * For Enhanced users. It pairs with "Upgrade to" the accountant subtype.
	 */
	private final static Object summaryMigrationForEnhanced =
		new HardcodedHtml(
			"&bull;&nbsp;" + "Includes all the features you\u2019re using now, plus payroll processing for up to 50 different companies from a single subscription");
			
	/**
	 * Fallback for DIY subscribers who match neither the Standard/Classic test nor the Enhanced
	 * test.
	 */
	private final static Object summaryMigrationForEnhancedAndAcct =
		new HardcodedHtml(
			"&bull;&nbsp;" + "Subcription Status:  <B>Active</B><BR>" +
			"&bull;&nbsp;" + "For account questions and issues, please call 1-800-555-0199.");

	private final HelpLink linkLearnMore = new HelpLink("LearnMoreDIY.html","Learn more");
	private final HelpLink iconLearnMore = new HelpLink("LearnMoreDIY.html",QBCPSDialogResource.learnMoreIcon);

	/**
	 *	gets additional (in this case, informational) HTML helper info which is displayed conditional on this
	 *	particular payroll service option having been selected. 
	 *
	 *	@return an HtmlPrintable which prints a "learn more" icon and link to the HTML writer
	 */
	public Object getAdditionalSelectionInfo()
	{
		return new HtmlPrintable() 
			{
				public boolean printHtml(PrintWriter hout)
				{
					Text.BLANK_SPACE.printHtml(hout);
					Text.BLANK_SPACE.printHtml(hout);
					// Alignment is set on the shared static learnMoreIcon resource before the icon
					// link is printed.
					QBCPSDialogResource.learnMoreIcon.setAlign("middle");
					iconLearnMore.printHtml(hout);
					Text.BLANK_SPACE.printHtml(hout);
					linkLearnMore.printHtml(hout);
					return true;
				}
			};
	}

	/**
	 *	constructor, requires the company this applies to at construction time
	 */
	public DIYAddOnsPayrollOption(QBCompany company)
	{
		this.company = company;
	}
	
	/**
	 *	override to return the display name of this option
	 */
	public String toString()
	{
		// The Standard/Classic test runs first, so a company matching both tests gets the Enhanced
		// upgrade name. Example: an Enhanced-only user gets "Upgrade to " plus the
		// SUBTYPE_ENHANCED_FACCTS name.
		if ( company.isStandardOrClassicDIYBasicPayrollUser() )
			return "Upgrade to " +
				QBPayrollServiceSubtype.SUBTYPE_ENHANCED.toString(); 
		else
		{
			if ( company.isEnhancedPayrollUser() )
				return "Upgrade to " +
					QBPayrollServiceSubtype.SUBTYPE_ENHANCED_FACCTS.toString();
			else
				return QBPayrollServiceSubtype.SUBTYPE_ENHANCED_FACCTS.toString();
		}
	}
	
	/**
	 *	get service benefits summary
	 */
	public Object getSummaryView()
	{
		// Branches mirror toString in the same order, so the name and the summary always describe
		// the same target.
		if ( company.isStandardOrClassicDIYBasicPayrollUser() )
			return summaryMigrationForStandardAndClassic;
		else
		{
			if ( company.isEnhancedPayrollUser() )
				return summaryMigrationForEnhanced;
			else
				return summaryMigrationForEnhancedAndAcct;
		}
	}
	
	/**
	 *	indicates if this option is available for purchase from this particular company
	 *
	 *	@return true if available for purchase; false otherwise
	 *
	 *	@remark implementation of the pure virtual PayrollOption method.
	 */
	public boolean isAvailable()
	{	
		// Exact complement of DIYPayrollOption.isAvailable, so for any company exactly one of the
		// two options is offered.
		return company.isSubscribedToDIYBaseService();
	}	

	/**
	 *	get the corresponding PayrollSelection to return to the calling SL
	 *  based on what this option is
	 *
	 *	@return the corresponding PayrollSelection to return to the CPS SL call back based on what this option is
	 */
	public EnumValue getCorrespondingPayrollSelection()
	{
		// One selection value covers both upgrade targets, whichever name toString showed.
		return QBPayrollSelection.SELECT_UPGRADETOENHORENHACCTPAYROLL;
	}
}
