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
 *  the price, function, and startup or migration process for Intuit's COMPLETE PAYROLL service
 */
public final class CompletePayrollOption implements PayrollOption
{
	private QBCompany company = null;

	/**
	 * One summary serves every company, since this option has no upgrade variant.
	 */
	private final static Object summary =
		new HardcodedHtml(
			"&bull;&nbsp;"+"Flexible, full-service payroll with QuickBooks integration<BR>" +
			"&bull;&nbsp;"+"Check delivery, multiple payroll input options, local payroll taxes and more");

	private final HelpLink linkLearnMore = new HelpLink("LearnMoreComplete.html","Learn more");
	private final HelpLink iconLearnMore = new HelpLink("LearnMoreComplete.html",QBCPSDialogResource.learnMoreIcon);
		
	/**
	 *	gets additional (in this case, informational) HTML helper info which is displayed conditional on this
	 *	particular payroll service option having been selected. 
	 *
	 *	@return an HtmlPrintable which prints a "learn more" icon and link to the HTML writer
	 */
	public Object getAdditionalSelectionInfo()
	{
		// A new printer is built on each call; its only state is the two help links of this
		// option.
		return new HtmlPrintable(){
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
					// Always reports success; the writer is not checked.
					return true;
				}
			};
	}
	
	/**
	 *	constructor, requires the company this applies to at construction time
	 */
	public CompletePayrollOption(QBCompany company)
	{
		this.company = company;
	}
	
	/**
	 *	override to return the display name of this option
	 */
	public String toString()
	{
		return "Complete Payroll"; 
	}
	
	/**
	 *	get service benefits summary
	 */
	public Object getSummaryView()
	{
		return summary;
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
		// Offered to every company. It checks no subscription or configuration flag, unlike the
		// other options.
		return true;		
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
		return QBPayrollSelection.SELECT_COMPLETEPAYROLL;
	}
}
