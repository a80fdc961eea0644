/*
 * Runs a wrapped interview group only if the Decider approves when enter is called. Otherwise
 * nextDialogElement returns an exit marker at once and leave does nothing. isDone asks the Decider
 * again instead of using the stored decision, so its answer can differ from the choice made at
 * enter.
 */
package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.Decider;

public final class ConditionalInterviewGroup extends SimpleTask {

    public ConditionalInterviewGroup(Decider decider, InterviewGroup interview) {
        bCondition      = false;
        leaving         = null;

        this.decider    = decider;
        this.interview  = interview;
    }

    public void enter(boolean isBack) {
        bCondition = decider.makeDecision();

        if (bCondition) {
            interview.enter(isBack);
            leaving = null;
        }
        else {
            // A skipped group reports BACK when it was entered while backing up, and FINISHED
            // otherwise.
            leaving = isBack? InterviewExitPrintable.BACK : InterviewExitPrintable.FINISHED;
        }
    }

    public void leave() {
        if (bCondition)
            interview.leave();
    }

    public Object nextDialogElement(ActionRegistry actionRegistry) {
        return bCondition ? interview.nextDialogElement(actionRegistry) : leaving;
    }

    public boolean isDone() {
        return decider.makeDecision()? interview.isDone() : true;
    }

    private boolean bCondition;
    private InterviewExitPrintable leaving;
    private Decider decider;
    private InterviewGroup interview;
}
