/*
 * Runs the YTD amounts setup step as a task that wraps a newly built single-dialog interview with
 * a Set Up YTD Amounts button. The button launches the flow provider's YTD command as a modal
 * interview. enter must run before nextDialogElement, because the wrapped interview is created
 * there and is null until then. Null or FINISHED from that interview marks YTD setup visited. The
 * step is done only once it is visited and at least one employee exists.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBDataSource;
import com.intuit.payroll.qbdata.QBInterviewState;
import com.intuit.payroll.qbui.QBCPSDialogResource;

/************************************************************
 * Dialog inviting users to set up YTD amounts for setup.
 *  
 */
public class QBYTDAmountsSetup extends SimpleTask {
    private SubmitButton btnSetup = new SubmitButton("Set Up YTD Amounts", true);
    /**
     * Set once in the constructor by casting the given model; the launch command reads it to reach
     * the flow provider.
     */
    QBDataModel dm;
    private InterviewGroup interview = null;

    private LaunchInterviewCommand cmdSetup = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object cookie) {
            return new QBModalCommandInterviewGroup(dm, dm.getQBAppFlowProvider().setupYTDAmounts(),
                "QBCPS_YTDAMOUNTS");
        }
    };

    public QBYTDAmountsSetup(CPSDataModel dmm) {
        dm = (QBDataModel) dmm;
        btnSetup.setCommandOnClick(cmdSetup);
    }

    /**
     * Builds a new dialog and interview on every entry, so each visit starts from a new dialog
     * with the button added to it once.
     */
    public void enter(boolean redisplay) {
        final CPSDialog dialog = new CPSDialog(dm, QBCPSDialogResource.DLGID_YTDSETUP);
        dialog.addActionButton(btnSetup);
        interview = new CPSSingleDialogInterview(dialog);
        interview.enter(redisplay);
    }

    /**
     * Drops the wrapped interview after leaving it; the next enter builds a new one.
     */
    public void leave() {
        if (interview != null)
            interview.leave();
        interview = null;
    }

    public Object nextDialogElement(ActionRegistry registry) {
        Object next = cmdSetup.getNextInterviewDialog(registry);
        if (next != null)
            return next;
        next = interview.nextDialogElement(registry);
        if (next == null || next == InterviewExitPrintable.FINISHED)
            getInterviewState().visitedYTDSetup.setValue(BooleanValue.TRUE);
        return next;
    }

    public boolean isDone() {
        return ((BooleanValue) getInterviewState().visitedYTDSetup.getValue()).isTrue()
            && ((QBDataSource) dm.getDataSource()).getEmployeeCount() > 0;
    }

    private QBInterviewState getInterviewState() {
        return (QBInterviewState) dm.getCompany().interviewState;
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
