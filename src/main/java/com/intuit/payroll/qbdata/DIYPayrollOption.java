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
 *  the price, function, and startup or migration process for Intuit's DIY PAYROLL service
 */
public final class DIYPayrollOption implements PayrollOption
{
	/**
	 * The only summary. This option is never offered to DIY subscribers, so it needs no upgrade
	 * wording.
	 */
	private final static HardcodedHtml summaryWithoutDiyService = 
		new HardcodedHtml( 
			"&bull;&nbsp;" + "An easy and cost-effective way to process payroll yourself from within QuickBooks<BR>" +
			"&bull;&nbsp;" + "Includes tables and forms to calculate payroll, taxes, and workers&#39; compensation");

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
					// Alignment is set before the spaces here, which still puts it ahead of the
					// icon link.
					QBCPSDialogResource.learnMoreIcon.setAlign("middle");
					Text.BLANK_SPACE.printHtml(hout);
			       Text.BLANK_SPACE.printHtml(hout);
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
	public DIYPayrollOption(QBCompany company)
	{
		this.company = company;
	}
	/**
	 * Declared after the constructor; Java field order does not affect the assignment there.
	 * isAvailable reads it, so it must be non-null.
	 */
	private QBCompany company;

	
	/**
	 *	override to return the display name of this option
	 */
	public String toString()
	{
		// Fixed name; no company state affects it.
		return "QuickBooks Standard or Enhanced Payroll";
	}
	
	/**
	 *	get service benefits summary
	 */
	public Object getSummaryView()
	{
		return summaryWithoutDiyService;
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
		// existing DIY subscribers are offered the add-ons option instead
		return !company.isSubscribedToDIYBaseService();
	}	

	/**
	 *	get the corresponding PayrollSelection to return to the calling SL
	 *  based on what this option is
	 *
	 *	@return the corresponding PayrollSelection to return to the CPS SL call back based on what this option is
	 */
	public EnumValue getCorrespondingPayrollSelection()
	{
		// This value goes back through the CPS SL callback when this option is picked.
		return QBPayrollSelection.SELECT_STDORENHPAYROLL;
	}
}
