package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;

/** 
 * InterviewGroup - The base interface from which all groups of interviews should be subclassed.
 */  
public interface InterviewGroup {
    /**
     * isBack is true when the group is entered by moving backward.
     */
    public abstract void enter(boolean isBack);
    public abstract void leave();
    /**
     * The callers shown treat null or an InterviewExitPrintable as the end of the group.
     */
    public abstract Object nextDialogElement(ActionRegistry actionRegistry);
    public abstract boolean isDone();
    public abstract boolean isEnabled();
}
