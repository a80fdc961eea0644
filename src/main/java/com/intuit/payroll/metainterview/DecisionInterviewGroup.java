package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;

/**
 * DecisionInterviewGroup - This InterviewGroup contains multiple alternative InterviewGroups which can 
 * be called based on the test of a Decider.
 */  
public final class DecisionInterviewGroup extends SimpleTask {

    /** 
     * DecisionInterviewGroup - This constructor stores information needed to decide which alternative 
      * InterviewGroups should be executed.
      * @param decider  The Decider to test
      * @param interview1   The InterviewGroup to be executed if decider.makeDecision() returns true.
      * @param interview2   The InterviewGroup to be executed if decider.makeDecision() returns false.
      */  
    public DecisionInterviewGroup(Decider decider, InterviewGroup interview1, InterviewGroup interview2) {
        // currentInterview stays null until enter() picks a branch.
        currentInterview = null;
        this.decider     = decider;
        truePath         = interview1;
        falsePath        = interview2;
    }

    /**
     * The branch chosen here is kept until leave(). Only that branch gets enter().
     */
    public void enter(boolean isBack) {
        if (decider.makeDecision()){
            currentInterview = truePath;
        } else {
            currentInterview = falsePath;
        }
        currentInterview.enter(isBack);
    }

    public void leave() {
        // Must follow enter(). Before that, currentInterview is null.
        currentInterview.leave();
        currentInterview = null;
    }

    public Object nextDialogElement(ActionRegistry actionRegistry) {
        if (currentInterview == null)
            throw new RuntimeException("Must call enter() before getting first dialog.");
        else
            return currentInterview.nextDialogElement(actionRegistry);
    }

    /** 
     * getCurrentInterview - This method returns a reference to the InterviewGroup currently being 
     * used by this DecisionInterviewGroup.
     * <BR><B>Returns:</B>
     *               currentInterview  The current InterviewGroup
     */  
    public InterviewGroup getCurrentInterview(){
        return currentInterview;
    }

    /** 
     * getDecisionPath - Returns the InterviewGroup that the Decider currently selects.
     */  
    public InterviewGroup getDecisionPath(){
        // Asks the decider again, so the result can differ from getCurrentInterview() if the
        // decision changed after enter().
        InterviewGroup interview = null;
        if (decider.makeDecision()){
            interview = truePath;
        } else {
            interview = falsePath;
        }
        return interview;
    }

    public boolean isDone() {
        // Uses a fresh decision and not currentInterview, so it also works before enter().
        return decider.makeDecision() ? truePath.isDone() : falsePath.isDone();
    }

    /**
     * Placeholder self test: it always returns true.
     */
    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }
    
    private Decider        decider;
    private InterviewGroup currentInterview;
    private InterviewGroup truePath;
    private InterviewGroup falsePath;

}
