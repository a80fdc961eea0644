/*
 * Wraps payroll data verification, tax form reconciliation and sending the data. The constructor
 * creates each of the two check interviews once and places the same objects both in a checkup task
 * list and in a sequence that ends with SendDeluxeData. A decision group runs the sequence for
 * companies that applied for Assisted and shows the task list otherwise. enter, leave and
 * nextDialogElement pass through to that group, and isEnabled and isDone are derived from the
 * company's subscription state.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSTaskList;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.DecisionInterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

/**
 *  This Class -- or Interview Group, wraps up data verification,
 *  tax form reconciliation and sending the data.
 */
public final class VerifyReconcileSend extends SimpleTask
{
    public VerifyReconcileSend(QBDataModel dm)
    {
        this.dm = dm;
        
        // Each check is a single object used by both branches, so whichever branch runs works on
        // the same instances.
        InterviewGroup[] mainCheckup = 
        {
            new VerificationInterview(dm),
            new ReconcileInterview(dm)
        };

        // Create the custom widget
        CPSTaskList checkupList = new CPSTaskList(dm, QBCPSDialogResource.DLGID_CHECKUPLIST, false);
        
        // Install the items and their InterviewGroups
        checkupList.addTask("Payroll Data Verification", mainCheckup[0]);
        checkupList.addTask("Payroll Tax Form Reconciliation", mainCheckup[1]);
                                                
        InterviewGroup[] diyGroups =
        {
            mainCheckup[0],
            mainCheckup[1],
            new SendDeluxeData(dm)
        };
        
        SequentialFlow sequence = new SequentialFlow( diyGroups );
        
        
        
        // If applied for Assisted, run the steps in sequence; otherwise show the checkup list.
        Decider decideAppliedForAssisted = ((QBCompany)dm.getCompany()).decideAppliedForAssisted;
        
        // This decision group is the only interview the task methods below use.
        interview = new DecisionInterviewGroup( decideAppliedForAssisted, sequence, checkupList );             
    }
    
    /**
     * Gets the Data Model
     * 
     * @return Returns the data model.
     */
    public QBDataModel getDataModel()
    {
        return dm;
    }

    public boolean isDone() 
    {
        QBCompany qbc = (QBCompany)dm.getCompany();
        
        // An active Assisted company counts as done without consulting the interview.
        if( qbc.isActiveOnAssisted() )
        {  
            return true;
        }
        
        if( qbc.isSubscribedToDIYBaseService() )
        {
            // A DIY base subscriber is done only when the wrapped interview reports done. Any
            // other company, such as one that has applied for Assisted but is not yet active, is
            // not done.
            return interview.isDone();
        }
            
        return false;        
    }

    public boolean isEnabled() 
    {
        QBCompany qbc = (QBCompany)dm.getCompany();
        
        if( !qbc.isSubscribedToDIYBaseService() && !qbc.isAppliedForAssisted() )
        {    
            return false;
        }
        
        return true;        
    }      

    public void enter(boolean exitBack) 
    {
        // enter does not check isEnabled, but nextDialogElement does on every call.
        interview.enter(exitBack);
    }

    public void leave() 
    {
        if( interview != null)
        {
            interview.leave();
        }
    }
    
    public Object nextDialogElement(ActionRegistry ar) 
    {
        // Returns null without asking the interview when the company neither has the DIY base
        // service nor has applied for Assisted.
        if( !isEnabled() ) return null;
        
        return interview.nextDialogElement(ar);
    }

    private InterviewGroup interview = null;
    private QBDataModel dm;    
          
    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;        
    }      

}
