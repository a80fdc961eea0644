package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

/************************************************************
 * Executes a command.  Used for modal dialogs that run,
 * do their thing, and go away.  These need to go away WITHOUT
 * the current InterviewGroup's nextDialogElement() being removed 
 * from the stack.
 *  

 */
public class QBModalCommandInterviewGroup extends QBUIElementInterviewGroup {
    private Command cmd;

    public QBModalCommandInterviewGroup(CPSDataModel md, Command cmd, String helpContextID) {
        super(md, helpContextID);
        this.cmd = cmd;
    }

    /**
     * The command runs to completion here, and false is always returned. The base
     * nextDialogElement() therefore calls leave(true) right away and returns null, ending the
     * group after a single run.
     */
    boolean showUIElement() {
        cmd.execute(null);
        /* actually never remain in visible state */
        return false;
    }

    boolean isVisible() {
        return false;
    }

    /**
     * This group never stays visible, so there is nothing to hide. Any path reaching leave(false)
     * fails here.
     */
    boolean hideUIElement() {
        throw new RuntimeException("should never be called");
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
