package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.VerifyIntroDialog;
import com.intuit.payroll.qbui.VerifyMissingRequirementsDialog;

import java.util.LinkedList;

/**
 * Runs the intro, the Assisted-only pre-verification, and then tax, employee, pay item, and wage
 * checks, in that order.
 */
public final class VerificationInterview extends QBCPSInterviewBase
{
    private InterviewGroup interview;
    private VerifyMissingRequirementsDialog dialogMissingReqs;                             
    
    private boolean done = false;
    
    public VerificationInterview(QBDataModel dm)
    {
        super( dm );
        
        // create Verify Missing Requirements dialog ONCE per interview instance
        dialogMissingReqs = new VerifyMissingRequirementsDialog(dm); 
    }
    
    /**
     * Called when interview is entered.
     * @param exitBack true if coming from back, false otherwise
     */      
    public void enter(boolean exitBack)
    {
        // When disabled, interview stays null and nextDialogElement throws.
        if( !isEnabled())
        {
            return;
        }
        
        // Reset on each entry, so a re-entered interview is not done until its flow ends again.
        done = false;
        
        // A fresh set of steps is built on every entry, so no step state carries over from an
        // earlier pass.
        InterviewGroup[] steps =
            {
                new CPSSingleDialogInterview( new VerifyIntroDialog( getQBDataModel() ) ),

                // Do the pre-verification steps only if they applied for Assisted.
                new ConditionalInterviewGroup( getQBCompany().decideAppliedForAssisted, getDeluxeAppliedPreVerification() ),
                
                new TaxSetupDataVerification( getQBDataModel() ),
                new EmployeeDataVerification( getQBDataModel() ),
                new PayItemDataVerification( getQBDataModel() ),
                new WageAndTaxVerification( getQBDataModel() )
            };
       
            
        interview = new SequentialFlow(steps);
        interview.enter(exitBack);
    }
    
    /**
     * Called when interview is exited.
     */
    public void leave()
    {
        if( interview != null )
        {
            interview.leave();
            interview = null;
        }
    }

    /**
     * Gets next dialog element.
     * 
     * @param ar Action registry passed in.
     * @return  Object  To indicate properties of dialog element.
     */
    public Object nextDialogElement(ActionRegistry ar) 
    {
        // Precondition: enter ran while enabled.
        if(interview == null)
            throw new RuntimeException("Interview not enabled or enter() has not been called.");
           
        Object next = interview.nextDialogElement(ar);

        // Both null and FINISHED mark the flow as complete.
        if(next == null || next == InterviewExitPrintable.FINISHED )
        {
            done = true;
        }
        
         
        return next;
    }
     
    public boolean isEnabled()
    {
        return
            getQBCompany().isSubscribedToDIYBaseService() || 
            getQBCompany().isAppliedForAssisted();             
    }
    
    /**
     * Predicate to indicate this interview is done.
     */
    public boolean isDone()
    {
        return done;
    }    
    
    /**
     * Decider indicating any missing general requirements that must be fixed
     * before verification can proceed
     */
    private Decider decideMissingReqs = new Decider()
    {
        // As a side effect, fills the missing-requirements dialog with the current items before it
        // is shown. This is why the decider and the page share one dialog instance.
        public boolean makeDecision()
        {
            LinkedList missingitems = new LinkedList();
            
            if(getQBCompany().verifyMissingGeneralRequirements(missingitems))
            {
                dialogMissingReqs.refresh(missingitems);
                return true;
            }
            else
                return false;
        }       
    };
    
    /**
     * Adds the path for companies which applied for Assisted.
     * 
     * @return  The interviewGroup of the sub-path.
     */
    private InterviewGroup getDeluxeAppliedPreVerification()
    {
        InterviewGroup[] steps =
        {
            new ConditionalInterviewGroup( 
                                           decideMissingReqs,
                                           new CPSSingleDialogInterview( dialogMissingReqs ) ),
            new DeluxeStartQuarterSelection(getQBDataModel())                                    
        };
        
        return new SequentialFlow(steps);        
    }
    
    /**
     * Does self tests
     * 
     * @param out Print writer to use for output.
     * @return True if everything passes, false if something failed.
     */
    public  static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;        
    }       
}
