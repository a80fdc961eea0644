package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

/** 
 * LaunchInterviewCommand - This command runs an InterviewGroup as a subInterview when its execute(Object) 
 * method is called.
 * The new InterviewGroup must be passed in at construction, or derivative classes must override 
 * getInterviewToRun(Object).
 */  
public class LaunchInterviewCommand implements Command {

    /**
     * LaunchInterviewCommand - This constructor sets the initial InterviewGroup
     * @param interview the InterviewGroup to run on execute
     */
    public LaunchInterviewCommand(InterviewGroup interview) {
        subIV = null;
        predefinedSubIV = interview;
        lastExitCondition = null;
    }

    /**
     * Subclasses using this constructor must override getInterviewToRun(), or execute() does
     * nothing.
     */
    protected LaunchInterviewCommand() {
        subIV = null;
        predefinedSubIV = null;
        lastExitCondition = null;
    }

    /** 
     * execute - This method sets up a new subInterview using the getInterviewToRun method. If 
     * getInterviewToRun() returns null, this has no effect.
     */
    public void execute(Object obj) {
        // Any sub interview already set is replaced without a call to leave().
        subIV = getInterviewToRun(obj);
        if (subIV != null){
            subIV.enter(false);
        }
    }

    /** 
     * leaveAndResetSubInterviewGroup - This method leaves the active dialog. This can, for example, be used
     *                                  when backing up an interview.
     */  
    public final void leaveAndResetSubInterviewGroup() {
        if (subIV != null) {
            subIV.leave();
            subIV = null;
        }
        // Also clears the previous exit condition, so getLastExitCondition() returns null until
        // the next sub interview finishes.
        lastExitCondition = null;
    }

    /** 
     * getNextInterviewDialog - If there is an active subInterview, then get the next dialog from 
     * it, and return that. If the subInterview is finished, record its exit condition in 
     * lastExitCondition, call leave() on it, set subIV to null, and return null.
     * <BR><B>Returns:</B>
     *               Object    the Dialog object
     */  
    public Object getNextInterviewDialog(ActionRegistry actionRegistry) {
        Object obj = null;
        if (subIV != null) {
            obj = subIV.nextDialogElement(actionRegistry);
            if (obj == null || (obj instanceof InterviewExitPrintable)){
                // A null element counts as FINISHED.
                lastExitCondition = obj == null? InterviewExitPrintable.FINISHED : (InterviewExitPrintable)obj;
                // The hook runs before leave(), while the sub interview is still entered.
                onLeavingInterview(lastExitCondition);

                subIV.leave();
                subIV = null;
                // Null tells the caller the sub interview is over. getLastExitCondition() says how
                // it ended.
                obj = null;
            }
        }
        return obj;
    }

    /** 
     * getLastExitCondition - This method return information about how the subInterview exited.
     */  
    public final InterviewExitPrintable getLastExitCondition() {
        return lastExitCondition;
    }

    /** 
     * getInterviewToRun - This method should return the InterviewGroup to run.
     *                     The default behaviour is to return the predefinedSubIV passed in by the 
     *                     constructor.
     * <BR><B>Returns:</B>
     *               InterviewGroup    The InterviewGroup to run
     */  
    protected InterviewGroup getInterviewToRun(Object obj) {
        // This is null when the protected constructor was used.
        return predefinedSubIV;
    }

    /** 
     * onLeavingInterview - This method is called when leaving an InterviewGroup and can be 
     * overridden in order to do special processing.
     */
    protected void onLeavingInterview(InterviewExitPrintable exit) { }

    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }

    private InterviewGroup subIV;
    private InterviewGroup predefinedSubIV;
    private InterviewExitPrintable lastExitCondition;

}
