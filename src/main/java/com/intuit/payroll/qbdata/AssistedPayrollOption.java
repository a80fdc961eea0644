package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.PayrollOption;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.io.PrintWriter;

/**
 *	a concrete implementation of the QuickBooks data model's and UI's payroll option representing
 *  the price, function, and startup or migration process for Intuit's ASSISTED PAYROLL service
 */
public final class AssistedPayrollOption implements PayrollOption
{
	/**
	 * Must be non-null, because toString, getSummaryView and isAvailable all call into it.
	 * isAvailable also casts its data model to QBDataModel.
	 */
	private QBCompany company = null;

	/**
	 * Shown to companies without the DIY base service. DIY subscribers get summaryForQBPRusers
	 * instead, which matches the "Upgrade" name from toString.
	 */
	private final static Object summaryForNew = 
		new HardcodedHtml(
			"&bull;&nbsp;" + "Control your payroll from within QuickBooks and receive tax table updates<BR>" +
			"&bull;&nbsp;" + "Guaranteed tax deposit and filing service, W-2 preparation and more");
	
	private final static Object summaryForQBPRusers = 
		new HardcodedHtml(
			"&bull;&nbsp;" + "You still use QuickBooks to control your payroll and receive tax table updates<BR>" +
			"&bull;&nbsp;" + "Get peace of mind from guaranteed tax deposits and filings, plus W-2 preparation");  

	private final HelpLink linkLearnMore = new HelpLink("LearnMoreAssisted.html","Learn more");
	private final HelpLink iconLearnMore = new HelpLink("LearnMoreAssisted.html",QBCPSDialogResource.learnMoreIcon);
		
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
					// Two blank spaces indent the icon from the option text.
					Text.BLANK_SPACE.printHtml(hout);
					Text.BLANK_SPACE.printHtml(hout);
					// Alignment is set on the static learnMoreIcon resource, which every option
					// shares, before the icon link is printed.
					QBCPSDialogResource.learnMoreIcon.setAlign("middle");
					iconLearnMore.printHtml(hout); 
					Text.BLANK_SPACE.printHtml(hout);
					linkLearnMore.printHtml(hout);
					// Always reports success; nothing here checks the writer for errors.
					return true;
				}
			};
	}
	
	/**
	 *	constructor, requires the company this applies to at construction time
	 */
	public AssistedPayrollOption(QBCompany company)
	{
		this.company = company;
	}
	
	/**
	 *	override to return the display name of this option
	 */
	public String toString()
	{
		// if already on DIY service, then selecting assisted option does an upgrade instead of buy all over again
		if ( company.isSubscribedToDIYBaseService() )
		{
			// Same test as getSummaryView, so the name and the summary agree on new purchase
			// versus upgrade.
			return "Upgrade to Assisted Payroll"; 
		}
		else
			return "Assisted Payroll"; 
		
	}
	
	/**
	 *	get service benefits summary
	 */
	public Object getSummaryView()
	{
		// if already on DIY service, then selecting assisted option does an upgrade instead of buy all over again
		if ( company.isSubscribedToDIYBaseService() )
		{
			return summaryForQBPRusers; 
		}
		else
			return summaryForNew;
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
		// only offered when the service configuration allows it and the company isn't already subscribed
		return ( 
				   ((BooleanValue)((QBDataModel)company.getDataModel()).getCpsConfigInfo().
						payrollServiceConfigurationInfo.showAssistedPayrollOption.getValue()).isTrue()
				&& !company.isSubscribedToAssisted()
				);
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
		return QBPayrollSelection.SELECT_ASSISTEDPAYROLL;
	}
}
