/*
 * Drives the payroll-option step of an interview: each enter builds a fresh option dialog, adds
 * the options the company can take, and preselects the one matching its current selection.
 * Choosing an option runs cmdOnSelectedOption, which records the choice in the interview state and
 * launches a follow-up sub-interview through one of several LaunchInterviewCommand fields.
 * Returning from the product-matcher page feeds a recommendation into
 * processPayrollRecommendation, which rewrites the header text and the preselected option.
 * nextDialogElement polls the sub-interviews in a fixed priority order, and the shared field
 * leaving ends the task once it is set.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.PayrollOption;
import com.intuit.payroll.cpsui.PayrollOptionSelection;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.StaticHtmlLink;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.AssistedPayrollOption;
import com.intuit.payroll.qbdata.CompletePayrollOption;
import com.intuit.payroll.qbdata.DIYAddOnsPayrollOption;
import com.intuit.payroll.qbdata.DIYPayrollOption;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBInterviewState;
import com.intuit.payroll.qbdata.QBPayrollSelection;
import com.intuit.payroll.qbdata.ServiceRecommendation;
import com.intuit.payroll.qbui.CompletePayrollSignupInstructions;
import com.intuit.payroll.qbui.EmployeeOrganizerOptionSelection;
import com.intuit.payroll.qbui.HRAssistantOptionSelection;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The four option objects are created once in the constructor and reused by every enter, so the
 * identity checks in cmdOnSelectedOption match the very instances that were added to the dialog.
 */
public final class QBPayrollOptionSelection extends SimpleTask
{
    /**
     * Parameter value that cmdReturnFromStatic treats as a request to switch the company to manual
     * payroll calculation.
     */
    private static final String switchToManualCommand = "manual";
	private final HelpLink linkComparisonChart = new HelpLink("ServiceComparison.html", "View a comparison chart" );
	private final StaticHtmlLink linkLearnMoreManual = new StaticHtmlLink( "Learn more", "PayrollNoService.html" );
	private final StaticHtmlLink linkProductMatcher  = new StaticHtmlLink( "Answer a few simple questions", "ProductMatcher.html" );
	/**
	 * Non-submit link whose parameter is "cancel"; the constructor wires its click to
	 * cmdCallToMigrate, which resets the last service selection when it sees that parameter.
	 */
	private final InternalLink linkCancel = new InternalNonSubmitLink( "Canceling your payroll subscription", "cancel" );

    /**
     * Image sources are built from the data model's image base path when the field is initialised,
     * before the constructor body runs.
     */
    private final Image comparisonChartIcon = new Image(CPSDataModel.getHTMLImageSrcBase() + "compareicon.gif");
    private final Image productMatcherIcon = new Image(CPSDataModel.getHTMLImageSrcBase() + "product_matcher.gif");
    private final HelpLink linkedIconComparisonChart = new HelpLink("ServiceComparison.html", comparisonChartIcon);
    private final StaticHtmlLink linkedIconProductMatcher  = new StaticHtmlLink( productMatcherIcon, "ProductMatcher.html" );

    /**
     * Replaced on each enter and set to null in leave; cmdShowPayrollOptions wraps whatever dialog
     * is current when it launches.
     */
    PayrollOptionSelection dialog;
    /**
     * Null means the header shows the plain "Select The Option You Want" title. Only
     * processPayrollRecommendation sets it, and a return from a static page, any option choice, or
     * leave clears it.
     */
    private HtmlPrintable lastRecommendationText;
    QBCompany company;
    private boolean disableBack = false;
    /**
     * Passed on to the add-on signup screens so that only the last screen shown offers a Done
     * button.
     */
    boolean lastScreenHasDoneButton;

    private DIYPayrollOption diyOnlyOption;
    private AssistedPayrollOption assistedOption;
    private DIYAddOnsPayrollOption diyAddOnOption;
    private CompletePayrollOption completeOption;

    /**
     * Insertion order fixes the order in which enter offers the options: DIY only, DIY add-on,
     * Assisted, Complete.
     */
    private List options;

    /**
     * Stays null while the task runs. It becomes an exit condition when the user switches to
     * manual payroll or when the options dialog is left, and nextDialogElement then returns it
     * ahead of any dialog.
     */
    InterviewExitPrintable leaving;

    /**
     * Rendered at print time, so it shows whatever recommendation text is current when the dialog
     * is drawn.
     */
    private class HeaderContent implements HtmlPrintable
    {
    	public boolean printHtml( PrintWriter out )
    	{
    		// The bullet is a static resource, so its alignment is set right before each print
    		// rather than once.
    		QBCPSDialogResource.sectionBullet.setAlign("middle");
    		QBCPSDialogResource.sectionBullet.printHtml( out );
            
            if ( lastRecommendationText != null ) 
            {
            	out.print( "&nbsp;&nbsp;<SPAN CLASS=cpsDialogSubTitle>Our Payroll Recommendation</SPAN>" );
                lastRecommendationText.printHtml(out);
            }
            else
            {
                out.print( "&nbsp;&nbsp;<SPAN CLASS=cpsDialogSubTitle>Select The Option You Want</SPAN>" );
            }

    		return true;
    	}
    }

    /**
     * Also acts as an ActionGenerator so the registry can route clicks on the footer's links. The
     * action list always includes both the cancel and learn-more links, although only one of them
     * is printed; the two HelpLink comparison links are not listed.
     */
    private class FooterContent implements HtmlPrintable, ActionGenerator
    {
    	public boolean printHtml( PrintWriter out )
    	{
    		out.print( "<BR>" );

            QBCPSDialogResource.sectionBullet.setAlign("middle");
            QBCPSDialogResource.sectionBullet.printHtml( out );
    	    out.print( "&nbsp;&nbsp;<SPAN CLASS=cpsDialogSubTitle>Help Me Choose</SPAN><BR>" );
    		
            PrintGroup helpMeChooseContent = new PrintGroup();
            helpMeChooseContent.add(linkedIconProductMatcher);
            helpMeChooseContent.add(Text.BLANK_SPACE);
    	    helpMeChooseContent.add(linkProductMatcher);
    	    helpMeChooseContent.add(new HardcodedHtml("&nbsp;and we&#39;ll make a recommendation.<BR><BR>"));
            helpMeChooseContent.add(linkedIconComparisonChart);
            helpMeChooseContent.add(Text.BLANK_SPACE);
		    helpMeChooseContent.add(linkComparisonChart);
		    new BlockArea("cpsPayrollOptionHelpMeChooseContent", helpMeChooseContent).printHtml(out);
    	    // Subscribers to an integrated service see the cancel link; everyone else gets the
    	    // manual-payroll explanation with its learn-more link.
    	    if ( getCompany().isSubscribedToIntegratedPayrollService() )
    	    	linkCancel.printHtml( out );
    	    else
    	    {
    	    	out.print(  "If you don't want to use an Intuit Payroll Service, you can still use QuickBooks to prepare your payroll. " );
    			linkLearnMoreManual.printHtml( out );
    	    }
    	    return true;
    	}
    	public Iterator getActionIterator()
    	{
    		List actions = new LinkedList();
    		actions.add( linkCancel );
    		actions.add( linkLearnMoreManual );
    		actions.add( linkProductMatcher );
    		return actions.iterator();
    	}
    }

    /**
     * Returns an empty string unless the matcher recommended the Employee Organizer and the
     * company is allowed to offer it for purchase. The result is spliced straight into the
     * recommendation HTML.
     */
    private String EORecommendation() 
    {
    	if (! company.lastProductMatcherRecommendation.isEmployeeOrganizerRecommended()) return "";
    	if (! company.allowedToOfferEmployeeOrganizerForPurchase()) return "";
    	return "<br>We also recommend the Employee Organizer";
    }
    
    /**
     * Reads company.lastProductMatcherRecommendation, which callers must have set to a non-null
     * value first. The primary recommendation picks a branch: DIY, Assisted, or otherwise
     * Complete. When a branch finds nothing available, neither the text nor the selection changes,
     * so the header keeps the null that cmdReturnFromStatic has just written.
     */
    private void processPayrollRecommendation()
    {
        if ( company.lastProductMatcherRecommendation.primaryPayrollRecommendationIsDIY() )
        {
            // Product matcher recommends one of the Online (DIY) services....

            if ( company.lastProductMatcherRecommendation.recommendationMatchesDIYServiceStatus( company ) )
            {
                // Recommendation matches the current subscription status
                lastRecommendationText = new HardcodedHtml(
                    "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                    "<span class=\"cpsRecommendationHilite\">You continue using " + company.getCurrentServiceOptionNameHTML() + "</span>" +
                    EORecommendation() +
                    "</div>" );
                
                // This check uses offerEmployeeOrganizerForPurchase while EORecommendation uses
                // allowedToOfferEmployeeOrganizerForPurchase. If it fails, any preselection is
                // removed, because the user already has the recommended service.
                if ( company.lastProductMatcherRecommendation.isEmployeeOrganizerRecommended() && company.offerEmployeeOrganizerForPurchase() )
                {
                    // The add-on option is preferred over DIY only when both are available.
                    if ( diyAddOnOption.isAvailable() )
                    {
                        dialog.setSelectedOption( diyAddOnOption );
                    }
                    else if ( diyOnlyOption.isAvailable() )
                    {
                        dialog.setSelectedOption( diyOnlyOption );
                    }
                }
                else
                    dialog.removeSelection();
            }
            else
            {
                // The recommendation differs from the current service the company has
                if ( diyOnlyOption.isAvailable() || diyAddOnOption.isAvailable() )
                {
                    // Preselect the recommended option
                    if ( diyAddOnOption.isAvailable() )
                    {
                        // The preference is the same as above: the add-on option if it is
                        // available, otherwise DIY only.
                        dialog.setSelectedOption( diyAddOnOption );
                    }
                    else if ( diyOnlyOption.isAvailable() )
                    {
                        dialog.setSelectedOption( diyOnlyOption );
                    }

                    // Setup the text to display in the recommendation area
                    lastRecommendationText = new HardcodedHtml(
                        "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                        "<span class=\"cpsRecommendationHilite\">" + QBCPSDialogResource.getFullQBPOnlineServiceWithFeaturesServiceNameHTML
                            (
                            company.lastProductMatcherRecommendation.qbpayrollRecommendationIsEnhanced(),
                            company.lastProductMatcherRecommendation.qbpayrollRecommendationIsEnhancedForAcct(),
                            company.lastProductMatcherRecommendation.isDirectDepositRecommended(),
                            company.lastProductMatcherRecommendation.isEFileAndPayRecommended()
                            )
                        + "</span>" +
                        EORecommendation() +
                        "</div>" );
                }
            }
        }
        else if ( company.lastProductMatcherRecommendation.primaryPayrollRecommendationIsAssisted() )
        {
            // Product matcher is recommending Assisted
            if ( company.isSubscribedToAssisted() )
            {
                // The user already has Assisted
                dialog.removeSelection();

                // The selection was removed just above because Assisted is already the current
                // service; the text only confirms it.
                lastRecommendationText = new HardcodedHtml(
                    "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                    "<span class=\"cpsRecommendationHilite\">You continue using Assisted&nbsp;Payroll</span>" +
                    EORecommendation() +
                    "</div>" );
            }
            else if ( assistedOption.isAvailable() )
            {
                // Preselect Assisted as the primary recommendation
                dialog.setSelectedOption( assistedOption );

                // When Complete is the secondary recommendation, this message names it and leaves
                // out the Employee Organizer line.
                if ( company.lastProductMatcherRecommendation.secondaryPayrollRecommendationIsComplete() )
                {
                    lastRecommendationText = new HardcodedHtml(
                        "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                        "<span class=\"cpsRecommendationHilite\"> Assisted&nbsp;Payroll</span>" + 
                        "<BR>However, some of your answers indicate that Complete&nbsp;Payroll might also meet your needs." +
                        "<BR>Click Learn more for each service to help you decide.</div>" );
                }
                else
                {
                    lastRecommendationText = new HardcodedHtml(
                        "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                        "<span class=\"cpsRecommendationHilite\"> Assisted&nbsp;Payroll</span>" + 
                        EORecommendation() +
                        "</div>" );
                }
            }
        }
        else
        {
            // Product matcher is recommending Complete, if it is available
            if ( completeOption.isAvailable() && company.lastProductMatcherRecommendation.primaryPayrollRecommendationIsComplete() )
            {
                // Complete is preselected only when it is available and also the primary
                // recommendation. Any other recommendation reaching this branch changes nothing.
                dialog.setSelectedOption( completeOption );

                // The note about Assisted appears only when Assisted is available and is the
                // secondary recommendation. For example, with Assisted unavailable, the plain
                // Complete message is shown.
                if ( !assistedOption.isAvailable() || !company.lastProductMatcherRecommendation.secondaryPayrollRecommendationIsAssisted() )
                {
                    // Assisted is not available, or it is not the secondary recommendation
                    lastRecommendationText = new HardcodedHtml( 
                        "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                        "<span class=\"cpsRecommendationHilite\"> Complete&nbsp;Payroll</span>" +
                        "</div>" );
                }
                else
                {
                    lastRecommendationText = new HardcodedHtml( 
                    "<div class=\"cpsPayrollOptionRecommendation\">Based on your responses, we recommend:<BR>" +
                    "<span class=\"cpsRecommendationHilite\"> Complete&nbsp;Payroll</span><br>" +
                    "However, some of your answers indicate that Assisted&nbsp;Payroll might also meet your needs.<BR>" +
                    "Click Learn more for each service to help you decide.</div>" );
                }
            }
        }

    }

    /**
     * Runs when the user returns from the product-matcher or learn-more page. Clearing the
     * recommendation first means any parameter other than the manual command or a "select_" value
     * leaves the header at its default title.
     */
    private Command cmdReturnFromStatic = new Command()
	{
		public void execute( Object param )
		{
			lastRecommendationText = null;
            getCompany().lastProductMatcherRecommendation = null;
			String strParam = (String)param;
			if ( strParam != null && strParam.length() != 0 )
			{
				if( strParam.equals(switchToManualCommand) )
				{
					// Manual calculation is enabled before the company data is invalidated, so the
					// next load reflects the change.
					getDataModel().getQBAppFlowProvider().enableManualPayrollCalc().execute( null );
	                getCompany().loadInvalidate();

					getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_NONE );
	                // Setting leaving makes nextDialogElement return CANCELED right away and end
	                // this task.
	                leaving = InterviewExitPrintable.CANCELED;
				}
	            else if( strParam.startsWith( "select_" ) )
	            {
	                // The recommendation is parsed from the raw parameter string;
	                // processPayrollRecommendation then reads it back through company.
	                getCompany().lastProductMatcherRecommendation = new ServiceRecommendation( strParam );
	                processPayrollRecommendation();
	            }
			}
		}
	};

    /**
     * Shows the single call-to-migrate dialog. It is reached from the cancel link and from option
     * choices that would change an existing subscription.
     */
    private LaunchInterviewCommand cmdCallToMigrate = new LaunchInterviewCommand()
    {
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            // The cancel link passes "cancel" as its parameter; other callers pass null, and then
            // the stored selection is kept.
            if ( param != null && param.toString().equals( "cancel" ) )
            {
                // Reset the selection when the cancel link was clicked
                getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_NONE );
            }
            return new CPSSingleDialogInterview( getCompany(), QBCPSDialogResource.DLGID_CALLTOMIGRATE );
        }
    };

	/**
	 * Runs the service signup interview and then VerifyReconcileSend, in that order.
	 */
	private LaunchInterviewCommand cmdDiyToAssisted = new LaunchInterviewCommand()
	{
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            InterviewGroup[] diyToAssistedGroups = { new ServiceSignupInterview( getCompany() ), new VerifyReconcileSend( getDataModel() ) };
			return new SequentialFlow( diyToAssistedGroups );
        }
	};

	/**
	 * Shows one informational signup dialog instead of a signup flow.
	 */
	private LaunchInterviewCommand cmdDiyWithAddOnToAssisted = new LaunchInterviewCommand()
	{
        protected InterviewGroup getInterviewToRun( final Object param )
        {
			return new CPSSingleDialogInterview( getDataModel(), QBCPSDialogResource.DLGID_DELUXESIGNUPINFO );
        }
	};

	/**
	 * Wraps the current dialog as a one-dialog interview. Other commands call
	 * leaveAndResetSubInterviewGroup on it and then execute it again to bring the options back.
	 */
	LaunchInterviewCommand cmdShowPayrollOptions = new LaunchInterviewCommand()
    {
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            return new CPSSingleDialogInterview( dialog );
        }

        // Whatever exit the options dialog ends with becomes the task's own exit through leaving.
        protected void onLeavingInterview( final InterviewExitPrintable exitCondition )
        {
            leaving = exitCondition;
        }
    };

	/**
	 * The Employee Organizer dialog appears only when the company's
	 * decideOfferEmployeeOrganizerForPurchase condition holds.
	 */
	private LaunchInterviewCommand cmdShowEmployeeOrganizerOption = new LaunchInterviewCommand()
    {
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            return new ConditionalInterviewGroup( getCompany().decideOfferEmployeeOrganizerForPurchase, new CPSSingleDialogInterview( new EmployeeOrganizerOptionSelection( getDataModel() )));
        }

        protected void onLeavingInterview( final InterviewExitPrintable exitCondition )
        {
			// Re-enable the dialog showing our payroll options
			if ( exitCondition == InterviewExitPrintable.BACK || exitCondition == InterviewExitPrintable.CANCELED )
			{
                cmdShowPayrollOptions.leaveAndResetSubInterviewGroup();
                cmdShowPayrollOptions.execute( null );
			}
        }
    };

	/**
	 * Runs in order: the optional Employee Organizer offer, LaunchLakotaWebSub, the post-signup
	 * wait, and the next-steps screens when the company holds an e-file-and-pay key.
	 */
	private LaunchInterviewCommand cmdDiyAddOns = new LaunchInterviewCommand()
	{
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            InterviewGroup[] diyAddOnGroups =
                {
                    new ConditionalInterviewGroup( getCompany().decideOfferEmployeeOrganizerForPurchase, new CPSSingleDialogInterview( new EmployeeOrganizerOptionSelection( getDataModel() ) )),
                    new LaunchLakotaWebSub( company )
                    ,new PostSignupWait( company, company.hasAnyEFileAndPayServiceKey() ? false : lastScreenHasDoneButton )
                    ,new ConditionalInterviewGroup( getCompany().decideHasEFileAndPayServiceKey
                        ,new EFPNextStepsInterview(getDataModel(),lastScreenHasDoneButton)
                      )
                };
			return new SequentialFlow( diyAddOnGroups );
        }

        protected void onLeavingInterview( final InterviewExitPrintable exitCondition )
        {
			// Re-enable the dialog showing our payroll options
			if ( exitCondition == InterviewExitPrintable.BACK )
			{
                cmdShowPayrollOptions.leaveAndResetSubInterviewGroup();
                cmdShowPayrollOptions.execute( null );
			}
        }
    };

	/**
	 * First shows the HR assistant offer when decideShowHRAsstOptionSelection holds, then the
	 * Complete signup instructions.
	 */
	private LaunchInterviewCommand cmdCallToSignupForComplete = new LaunchInterviewCommand()
    {
        protected InterviewGroup getInterviewToRun( final Object param )
        {
            InterviewGroup[] groups =
                {
                    new ConditionalInterviewGroup( getCompany().decideShowHRAsstOptionSelection, new CPSSingleDialogInterview( new HRAssistantOptionSelection( getDataModel() ) )),
                    new CPSSingleDialogInterview( new CompletePayrollSignupInstructions( getDataModel() ))
                };
            return new SequentialFlow( groups );
        }

        protected void onLeavingInterview( final InterviewExitPrintable exitCondition )
        {
			// The options dialog is reopened whatever the exit condition is.
			cmdShowPayrollOptions.leaveAndResetSubInterviewGroup();
			cmdShowPayrollOptions.execute( null );
        }
    };

	/**
	 * Compares the chosen option by identity against the four fields. It records the matching
	 * QBPayrollSelection, launches the follow-up for the current subscription, and saves the
	 * interview state after every choice.
	 */
	private Command cmdOnSelectedOption = new Command()
	{
		public void execute( Object param )
		{
			PayrollOption option = (PayrollOption)param;

			lastRecommendationText = null;

			if ( option == diyOnlyOption )
			{
				getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_STDORENHPAYROLL );
				getInterviewState().decidedOnBasicSignup.setValue( BooleanValue.FALSE );
				// DIY only goes to the Employee Organizer offer only when the company has none of
				// DIY with direct deposit, Assisted, or DIY with e-file-and-pay; otherwise it
				// leads to the migrate dialog.
				if ( !company.isSubscribedToDIYWithDirectDeposit() && !company.isSubscribedToAssisted() && !company.isSubscribedToDIYWithEFileAndPay() )
					cmdShowEmployeeOrganizerOption.execute( null );
				else
					cmdCallToMigrate.execute( null );
			}
			else if ( option == assistedOption )
			{
				getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_ASSISTEDPAYROLL );
				// If the company has neither a DIY base-only nor a DIY add-on service, only the
				// selection is recorded and no sub-interview starts.
				if ( company.isSubscribedToDIYBaseServiceOnly() )
				{
					cmdDiyToAssisted.execute( null );
				}
				else if ( company.isSubscribedToDIYAddOnService() )
				{
					cmdDiyWithAddOnToAssisted.execute( null );
				}
			}
			else if ( option == diyAddOnOption )
			{
				getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_UPGRADETOENHORENHACCTPAYROLL );

				if ( company.isSubscribedToAssisted() )
					cmdCallToMigrate.execute( null );
				else
				{
                    // The add-on flow starts only for DIY base subscribers; otherwise the choice
                    // is just recorded.
                    if ( company.isSubscribedToDIYBaseService() )
                        cmdDiyAddOns.execute( null );
				}
			}
			else if ( option == completeOption )
			{
				getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_COMPLETEPAYROLL );
				cmdCallToSignupForComplete.execute( null );
			}
			else
			{
				// Any other value, including null, records SELECT_NONE.
				getInterviewState().setLastServiceSelection( QBPayrollSelection.SELECT_NONE );
			}
			getInterviewState().saveIfRequired();
		}
	};

	/**
	 * Defaults to a task with the Back button enabled and no Done button on the last screen.
	 */
	public QBPayrollOptionSelection( QBCompany company )
	{
		this( company, false );
	}

	public QBPayrollOptionSelection( QBCompany company, boolean disableBack )
	{
		this(company, disableBack, false);
	}
    public QBPayrollOptionSelection( QBCompany company, boolean disableBack, boolean lastScreenHasDoneButton )
	{
		this.company = company;
		this.disableBack = disableBack;
        this.lastScreenHasDoneButton = lastScreenHasDoneButton;
		// Every option is built from the same company object.
		diyOnlyOption    = new DIYPayrollOption( company );
		diyAddOnOption   = new DIYAddOnsPayrollOption( company );
		assistedOption   = new AssistedPayrollOption( company );
		completeOption   = new CompletePayrollOption( company );

		options = new LinkedList();
		options.add( diyOnlyOption );
		options.add( diyAddOnOption );
		options.add( assistedOption );
		options.add( completeOption );

		// Both static links report back through cmdReturnFromStatic; the cancel link instead
		// launches the migrate dialog directly.
		linkProductMatcher .setCommandOnReturnFromStatic( cmdReturnFromStatic );
		linkLearnMoreManual.setCommandOnReturnFromStatic( cmdReturnFromStatic );
		linkCancel.setCommandOnClick( cmdCallToMigrate );
	}

	public void enter( boolean forward )
	{
		// Clears any exit left by an earlier pass so that nextDialogElement shows dialogs again.
		leaving = null;

		// Compared by reference against each option's corresponding selection below.
		QBPayrollSelection currentSelection = company.getPayrollSelection();

		// The dialog ID depends on the current subscription and throws if none of the expected
		// cases applies.
		dialog = new PayrollOptionSelection( getDataModel(), getDialogIDForPayrollOptionSelection() );
		dialog.enableBackButton( ! disableBack );

		// Only DIY base subscribers get this title, which names their current service; others keep
		// the dialog's defaults.
		if ( company.isSubscribedToDIYBaseService() )
		{
			dialog.setTitleAndInstructions(
				"Payroll Options",
				"You are currently subscribed to "+company.getCurrentServiceOptionNameHTML()+"." +
				" To add services to your current subscription or change your payroll option, make a selection below and click Continue.");
		}

		Iterator optionEnumerator = options.iterator();
		while ( optionEnumerator.hasNext() )
		{
			PayrollOption option = (PayrollOption)optionEnumerator.next();
			// Unavailable options are not offered at all, so they can never be preselected.
			if ( option.isAvailable() )
			{
				dialog.addOption( option );
				if ( currentSelection == option.getCorrespondingPayrollSelection() )
					dialog.setSelectedOption( option );
			}
		}

		dialog.setSupplementaryContentTop( new HeaderContent() );
		dialog.setSupplementaryContent( new FooterContent() );
		dialog.setCommandOnSelectedOption( cmdOnSelectedOption );

		// The options dialog is launched last, after its contents, header, footer, and selection
		// command are all in place.
		cmdShowPayrollOptions.execute( null );
	}

	public void leave()
	{
		// Drops the dialog and the recommendation so the next enter starts from scratch.
		dialog = null;
		lastRecommendationText = null;
        getCompany().lastProductMatcherRecommendation = null;
	}

	public boolean isDone()
	{
		// The task counts as done when the user chose manual payroll or already subscribes to
		// Assisted or a DIY base service.
		if ( company.isPayrollUserManual()                                         // done if user has said they didn't want a payroll service
			||  company.isSubscribedToAssisted()                                    // or user is subscribed to Assisted
			||  company.isSubscribedToDIYBaseService() )                            // or user is subscribed to a DIY base service
		{
			return true;
		}
		else if (    ( company.isPayrollUserNonSubscriberOrExpired() || company.isNonPayrollUser() )
				  && company.selectedAnyIntegratedPayrollService() )               // done if user was not subscribed and selected any payroll service
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Polls the sub-interviews in priority order and returns the first dialog found. The options
	 * dialog is polled last, so any running follow-up flow is shown ahead of it.
	 */
	public Object nextDialogElement( ActionRegistry registry )
	{
		if ( leaving != null )
			return leaving;

		Object next = null;
		if ( (next = cmdCallToSignupForComplete.getNextInterviewDialog( registry )) != null )      return next;
		if ( (next = cmdCallToMigrate          .getNextInterviewDialog( registry )) != null )      return next;
		if ( (next = cmdDiyToAssisted          .getNextInterviewDialog( registry )) != null )      return next;
		if ( (next = cmdDiyWithAddOnToAssisted .getNextInterviewDialog( registry )) != null )      return next;
		if ( (next = cmdShowEmployeeOrganizerOption .getNextInterviewDialog( registry )) != null ) return next;
		if ( (next = cmdDiyAddOns              .getNextInterviewDialog( registry )) != null )      return next;
		// Checked again before polling the options dialog, so an exit recorded during the calls
		// above wins over showing the options again.
		if ( leaving != null )
			return leaving;
		if ( (next = cmdShowPayrollOptions     .getNextInterviewDialog( registry )) != null )      return next;

		// Returns an exit recorded while polling the options dialog, or null when nothing is left
		// to show.
		return leaving;
	}

	/**
	 * The e-file-and-pay subscription is tested before the plain DIY base. For example, a DIY base
	 * subscriber without direct deposit who is an enhanced-for-accountants user but not an
	 * enhanced user gets DLGID_PAYROLLOPTIONMIGRATIONENHANCEDACCT. A company matching none of
	 * these cases raises a RuntimeException.
	 */
	protected String getDialogIDForPayrollOptionSelection()
	{
		String dialogID = null;
		if ( company.isSubscribedToDIYWithEFileAndPay() )
			if ( company.isSubscribedToDIYWithoutDirectDeposit() )
				dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONEFP;
			else
				dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONDDANDEFP;
		else if ( company.isSubscribedToDIYBaseService() )
		{
			if ( company.isSubscribedToDIYWithoutDirectDeposit() )
				if ( company.isEnhancedPayrollUser() )
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONENHANCED;
				else if ( company.isEnhancedForAcctPayrollUser() )
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONENHANCEDACCT;
				else
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONBASIC;
			else
				if ( company.isEnhancedPayrollUser() )
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONENHANCEDDD;
				else if ( company.isEnhancedForAcctPayrollUser() )
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONENHANCEDACCTDD;
				else
					dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONDD;
		}
		else if ( company.isSubscribedToAssisted() )
			dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONMIGRATIONDELUXE;
		else if ( company.isNoIntegratedPayrollServiceSubscriber() )
			dialogID = QBCPSDialogResource.DLGID_PAYROLLOPTIONSELECTION;
		else
			throw new RuntimeException( "Can't be in option selection/migration mode." );

		return dialogID;
	}

	final QBInterviewState getInterviewState()
	{
		// Casts the company's interview state, which must be a QBInterviewState.
		return (QBInterviewState) getCompany().interviewState;
	}

	final QBCompany getCompany()
	{
		return company;
	}

	final QBDataModel getDataModel()
	{
		// Casts the company's data model, which must be a QBDataModel.
		return (QBDataModel) company.getDataModel();
	}

	public static boolean selfTest( TestPrintWriter out )
	{
		// Prints a note and always returns true without testing anything.
		out.println( "This Test does nothing" );
		return true;
	}
}
