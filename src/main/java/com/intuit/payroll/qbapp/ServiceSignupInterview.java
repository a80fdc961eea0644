/*
 * Runs the payroll service signup as one task built from two nested sequential flows, both
 * assembled once in the constructor. The outer flow may first offer Basic disk delivery; if disk
 * delivery applies and was chosen, the address page runs and records the Basic decision in the
 * interview state, otherwise the inner flow runs the signup pages and then either the
 * e-file-and-pay next steps or direct deposit setup. enter computes the enabled state once and
 * caches it in disabled, so leave and nextDialogElement depend on enter having run first. isDone
 * and isEnabled read only the company's selection and subscription state, plus the
 * decidedOnBasicSignup flag.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.cpsui.GeneralCompanyInfo;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.DecisionInterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBInterviewState;
import com.intuit.payroll.qbui.BasicPayrollDeliveryOptionSelection;
import com.intuit.payroll.qbui.QBCPSDialogResource;
import com.intuit.payroll.qbui.ShowEnrollFormsDialog;

public final class ServiceSignupInterview extends SimpleTask
{
    /**
     * Read by the page overrides and by both Decider fields each time they are asked, so their
     * answers follow the company's current state.
     */
    QBCompany company;
    public ServiceSignupInterview(QBCompany company)
    {
        // skipIfActiveService defaults to false, so a company already on a service is still
        // offered signup when its selection allows it.
        this( company, false );
    }

    public ServiceSignupInterview(QBCompany company, boolean skipIfActiveService )
    {
        // Must be assigned first because getDataModel(), which is called while the pages below are
        // built, reads this field.
        this.company = company;
        this.skipIfActiveService = skipIfActiveService;

            
        InterviewGroup[] branches =
        {
            /*
             *  Company info is shown when configured for DIY signup, or for
             *  any selection other than Standard/Enhanced payroll.
             */
            
            new ConditionalInterviewGroup( decideShowCompanyInfoScreenForDIYSignup, 
                new CPSSingleDialogInterview( new GeneralCompanyInfo(company) ) ),

            /*
             *  This is an Assisted ONLY page.
             */
            new CPSSingleDialogInterview( getDataModel(), QBCPSDialogResource.DLGID_DELUXESIGNUPINFO ) 
            {
                // The Assisted selection is checked each time the flow asks, not fixed at
                // construction.
                public boolean isEnabled()
                {
                    return company.selectedAssistedPayroll();
                }
            },

            
            new LaunchLakotaWebSub(company),
            
            /*
             *  This page is shown only to Assisted subscribers.
             */
            new CPSSingleDialogInterview( new ShowEnrollFormsDialog(getDataModel()) )
            {
                public boolean isEnabled()
                {
                    return company.isSubscribedToAssisted();
                }
            },

            new PostSignupWait( company, false ),
            
            new DecisionInterviewGroup
            (
                ((QBCompany)getDataModel().getCompany()).decideHasEFileAndPayServiceKey,
                new EFPNextStepsInterview(getDataModel()),
                new DirectDepositSetup(company)
            )
        };
        
        // Becomes the "no disk delivery" branch of the decision group below.
        SequentialFlow flow = new SequentialFlow(branches);

        /*
         *  The page offering Basic disk delivery is special: its decider
         *  combines the disk option check with the user's delivery choice.
         */
        chooseBasicDeliveryDialog = new BasicPayrollDeliveryOptionSelection( (QBDataModel)company.getDataModel() );
        
        // Both parts must hold, and && skips the dialog's choice unless the disk option applies:
        // with the configuration flag off, the regular flow runs even if the dialog recorded a
        // disk choice.
        Decider decideBasicDiskDelivery = new Decider()
            {
                public boolean makeDecision()
                {
                    return 
                        decideHasBasicDiskOption.makeDecision() &&
                        chooseBasicDeliveryDialog.getDeciderChoseDiskDelivery().makeDecision();
                }
            };
            
        InterviewGroup[] offerBasicGroup =             
        {
            /*
             *  The Basic disk option is only offered when it is configured
             *  and applies to the selected payroll.
             */
            new ConditionalInterviewGroup
            (    decideHasBasicDiskOption,
                new CPSSingleDialogInterview( chooseBasicDeliveryDialog )
            ),

            /*
             *  The user has selected to get a disk sent for the Basic service
             *  and must fill out an address.  Otherwise the regular signup
             *  flow runs.
             */           
            new DecisionInterviewGroup
            (
                decideBasicDiskDelivery,
                new CPSSingleDialogInterview( new CPSDialog( getDataModel(), QBCPSDialogResource.DLGID_BASICDISKDELIVERYINFO )
                {
                    // Continue and Cancel both record the Basic decision, so leaving the address
                    // page either way lets isDone see it.
                    protected void onContinue()
                    {
                        markDecidedOnBasic();
                    }

                    protected void onCancel()
                    {
                        markDecidedOnBasic();
                    }                               
                } ),                
                flow
            )
            
        };
        
        // The outer flow is the only group that enter, leave and nextDialogElement drive.
        interview = new SequentialFlow(offerBasicGroup);
    }
        
    public void enter(boolean exitBack)
    {
        // The result is cached so that subscription changes made during the flow do not switch the
        // task off partway through.
        disabled = !isEnabled();
        
        if(!disabled)
            interview.enter(exitBack);
    }
    
    public void leave()
    {
        if(!disabled && interview != null)
            interview.leave();
    }
    
    public Object nextDialogElement(ActionRegistry ar)
    {
        // When disabled, null is returned and the inner flow is never asked.
        if(disabled) return null;
        
        visited = true;

        return interview.nextDialogElement(ar);
    }
    
    private QBInterviewState getInterviewState()
    {
        // Assumes the company's interviewState is a QBInterviewState; any other type throws
        // ClassCastException.
        return (QBInterviewState)company.interviewState;
    }
    
    final void markDecidedOnBasic()
    {
        getInterviewState().decidedOnBasicSignup.setValue(BooleanValue.TRUE);
    }
    
    
    /**
     * Assisted subscribers are always done. With Standard/Enhanced selected, done means DIY
     * without direct deposit, or Basic decided with no integrated service. With an upgrade
     * selected, done means direct deposit, or base service plus e-file and pay. Any other
     * selection is not done.
     */
    public boolean isDone()
    {
        // at the end of signup interview, signup complete
        if (company.isSubscribedToAssisted())
            return true;

        if (company.selectedQBStdOrEnhPayroll())
        {

            /*
             *  Done if subscribed without direct deposit, or if the user
             *  decided on Basic and has no integrated payroll service.
             */
            if (company.isSubscribedToDIYWithoutDirectDeposit())
                return true;
            
            // Set to TRUE only by markDecidedOnBasic, which runs when the disk address page is
            // left.
            if (    ((BooleanValue)getInterviewState().decidedOnBasicSignup.getValue()).isTrue() && 
                    company.isNoIntegratedPayrollServiceSubscriber())
                return true;
                
        }
        else if ( company.selectedUpgradeToEnhOrEnhAcctPayroll() )
        {
            return company.isSubscribedToDIYWithDirectDeposit() || 
                (company.isSubscribedToDIYBaseService() && company.isSubscribedToDIYWithEFileAndPay());
        }
        
        return false;
    }
    
    /**
     * For example, with skipIfActiveService true, a company active on Assisted is disabled before
     * its selection is looked at. With Assisted selected, the task is enabled for a non-subscriber
     * or for a DIY base subscriber.
     */
    public boolean isEnabled()
    {
        // optionally skip ServiceSignup if we're already on the service
        if (skipIfActiveService && (company.isActiveOnAssisted() || company.isSubscribedToDIYBaseService()))
            return false;

        if (company.selectedQBStdOrEnhPayroll())
        {
            if (company.isNoIntegratedPayrollServiceSubscriber())
                return true;
        }
        else if ( company.selectedUpgradeToEnhOrEnhAcctPayroll() )
        {
            if (company.isSubscribedToDIYWithoutDirectDeposit())    
                return true;
        }            
        else if( company.selectedAssistedPayroll() )
        {
            if ( company.isNoIntegratedPayrollServiceSubscriber() || company.isSubscribedToDIYBaseService() )
                return true;
        }
            
        return false;
    }
   
    private boolean visited = false;
    
    private boolean skipIfActiveService = false;
    private SequentialFlow interview;
    private boolean disabled = false;
    /**
     * The dialog and decideBasicDiskDelivery share this one instance, so the decider reads the
     * choice made on that page.
     */
    private BasicPayrollDeliveryOptionSelection chooseBasicDeliveryDialog;
        
    private final QBDataModel getDataModel()
    {
        return (QBDataModel)company.getDataModel();
    }

    /**
     * Only prints a message, and always reports success.
     */
    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }

    /**
     * All three must hold: the configuration shows the disk selection screen, Standard/Enhanced is
     * selected, and the employee organizer is not both selected and available for purchase. It is
     * used to offer the page and again inside decideBasicDiskDelivery.
     */
    Decider decideHasBasicDiskOption = new Decider()
    {
        public boolean makeDecision()
        {
            return  ((BooleanValue) getDataModel().getCpsConfigInfo().payrollServiceConfigurationInfo.showDiskDeliverySelectionScreen.getValue()).isTrue() &&
                   company.selectedQBStdOrEnhPayroll() && 
                   !company.selectedEmployeeOrganizerAndItsAvailableForPurchase();
        }
    };
    
    /**
     * Either condition is enough. For example, with the flag off and Standard selected the company
     * info page is skipped, while with the flag off and Assisted selected it is shown.
     */
    Decider decideShowCompanyInfoScreenForDIYSignup = new Decider()
    {
        public boolean makeDecision()
        {
            return  ((BooleanValue) getDataModel().getCpsConfigInfo().payrollServiceConfigurationInfo.showCompanyInfoSelectionScreenDuringDIYSignup.getValue()).isTrue() ||
                   !company.selectedQBStdOrEnhPayroll();
        }
    };
}
