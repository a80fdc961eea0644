package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBVerification;
import com.intuit.payroll.qbui.VerifyDialogResource;
import com.intuit.payroll.qbui.VerifyWageAndTaxResultsDialog;

public class WageAndTaxVerification extends QBCPSInterviewBase                
{     
    private InterviewGroup interview;

    WageAndTaxVerification(QBDataModel dm)
    {
        super( dm );
    }
        
    /**
     * Called when interview is entered.
     * @param exitBack true if coming from back, false otherwise
     */
    public void enter(boolean exitBack)
    {
        // When disabled, interview stays unset. nextDialogElement then returns FINISHED without
        // touching it.
        if( !isEnabled())
        {
            return;
        }
        
        // With future-dated transactions in the start quarter, only the warning page runs. Each
        // refresh re-checks the transactions, and Continue unlocks once none remain.
        if( hasProblemsWithFutureDatedTxns() )
        {
            interview = new CPSSingleDialogInterview( new CPSDialog( getQBDataModel(), "DialogPayrollCheckupIntro")
            {
                public void refresh()
                {
                    VerifyDialogResource.getInstance();
                    setMainPrintable( VerifyDialogResource.getFUTURETNXS() );
                    enableBackButton(false);
                    enableContinueButton( !companyHasFutureDatedTransactions() );
                }
            });
        }
        else
        {
                InterviewGroup[] steps =
                    {
                    new CPSSingleDialogInterview( new CPSDialog( getQBDataModel(), "DialogPayrollCheckupIntro") ),
                    new CPSSingleDialogInterview( new VerifyWageAndTaxResultsDialog( getQBDataModel() ) ),
                    };
                       
                        
                interview = new SequentialFlow(steps);                                     
        }

        interview.enter(exitBack);
   }

    /**
     * Called when interview is exited.
     */
    public void leave()
    {
       // Cleared even when nothing was entered, so each entry builds its interview again.
       if( interview != null )
       {
           interview.leave();
       }
       interview = null;
    }
    
    /**
     * Predicate to indicate this interview is enabled.
     */
    public boolean isEnabled()
    {
        // Companies marked earlySignup skip wage and tax verification entirely.
        return !getQBCompany().earlySignup;
    }
    
    /**
     * Gets next dialog element.
     * 
     * @param ar Action registry passed in. 
     * 
     * @return Object to indicate properties of dialog element.
     */
    public Object nextDialogElement(ActionRegistry ar)
    { 
        if( !isEnabled() )
            return InterviewExitPrintable.FINISHED;
        
        return interview.nextDialogElement(ar);
    }
    
    /**
     * Determines whether the current quarter is the quarter to start filing
     * and the company has future dated transactions.
     *
     * @return True if there is a problem with future dated transactions, false otherwise.
     */
    private boolean hasProblemsWithFutureDatedTxns()
    {
        QBVerification qbverify = getQBDataModel().getVerification();

        if ( getQBCompany().isAppliedForAssisted() )
        {
            qbverify.IsQuarterToStartCorrect( qbverify.GetQuarterToStartFiling() );
        }            

        // This is a zero-based quarter index. It only matters when the current quarter equals the
        // quarter to start filing.
        int currentquarter = getQBDataModel().getCurrentQuarter().getQuarterOfYear().getZeroBasedIndex();
        return currentquarter == qbverify.GetQuarterToStartFiling() && companyHasFutureDatedTransactions();
    }

    /**
     *   Check if company has future dated transactions.
     */
    final boolean companyHasFutureDatedTransactions()
    {
        int currentquarter = getQBDataModel().getCurrentQuarter().getQuarterOfYear().getZeroBasedIndex();
        QBVerification qbverify = getQBDataModel().getVerification();     
        int quartertostart = qbverify.GetQuarterToStartFiling();
        // Only the result for the current quarter decides the outcome.
        int qvalue = qbverify.IsQuarterToStartCorrect(currentquarter);
        qbverify.IsQuarterToStartCorrect(quartertostart);
                
        // Result codes 100 and 200 indicate future dated transactions.
        if (qvalue == VerifyDialogResource.VFY_FUTURETXNS || qvalue == VerifyDialogResource.VFY_EDSUTXNINQ1)
        { 
            return true;     
        } 
        return false;
    }              
          
    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;        
    }        
}
