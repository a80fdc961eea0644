/*
 * Holds interview state for QB data that always reports itself loaded. It adds attributes for the
 * last payroll and HR service selections, a basic-signup decision and whether YTD setup was
 * visited. loadIfRequired makes the parent entity load first and then runs loadNow at most once
 * per instance.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.InterviewState;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

//===========================================================================
public class QBInterviewState extends InterviewState{


    /**
     * Always true, so loadIfRequired returns true whenever it returns at all.
     */
    public boolean isLoaded() { return true; }


    //-----------------------------------------------------------------------
    private boolean loadAttempted = false;
    public boolean loadIfRequired(){
        // The parent entity must load first; if its load reports failure, this throws rather than
        // returning false.
        if (getParentNode() != null){
            if(!((Entity)getParentNode()).loadIfRequired())
                throw new RuntimeException("while trying to access datanode, loading of parent entity failed ");
        };
        if (!loadAttempted){
            // The flag is set before loadNow, so a later call never reruns it, even if the first
            // loadNow threw.
            loadAttempted = true;
            loadNow();
        };
        return isLoaded();
    };

    //-----------------------------------------------------------------------
    public QBInterviewState(DataModel dm){
        super(dm);
    }

    //------------------------------------------------------------------
    public final Attribute lastServiceSelection = 
        new Attribute(this, QBPayrollSelection.SELECT_NONE, QBPayrollSelection.SELECT_NONE,
        "QBCPS_IVSTATE_LASTSERVICESELECTION",null,null);
    /**
     * Stores the given selection; the attribute starts as SELECT_NONE.
     */
    public void setLastServiceSelection(QBPayrollSelection selection){
        lastServiceSelection.setValue(selection);
    }

    //------------------------------------------------------------------
    public final Attribute lastHRServiceSelection = 
        new Attribute(this, HRServiceSelection.SELECT_NONE, HRServiceSelection.SELECT_NONE,
        "QBCPS_IVSTATE_LASTHRSERVICESELECTION",null,null);
    /**
     * Stores the given HR selection; the attribute starts as HRServiceSelection.SELECT_NONE.
     */
    public void setLastHRSelection(HRServiceSelection selection){
        lastHRServiceSelection.setValue(selection);
    }

    //decided on basic on signup page
    public final Attribute decidedOnBasicSignup = 
        new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(), 
        "QBCPS_IVSTATE_DECIDEDONBASICSIGNUP",null,null);

    /**
     * Starts as FALSE and is validated as a boolean.
     */
    public final Attribute visitedYTDSetup = 
        new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(), 
        "IVSTATE_VISITEDYTDSETUP",null,null);
    
}//endclass QBInterviewState
