/*
 * Shows the employee-defaults dialog with an Edit button that runs the flow provider's
 * employee-defaults command as a modal interview. It also records in the company's interview state
 * that the step was visited. Each nextDialogElement call first lets the Edit command supply its
 * launched interview's next dialog, and only when that yields null does the dialog itself advance.
 * The step counts as done once visited, or at once for a company that is active on assisted
 * payroll.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

/************************************************************
 * Dialog inviting users to set up Employee Defaults for QB.
 *  
 */
public class QBEmployeeDefaultsSetup extends CPSSingleDialogInterview {
    private SubmitButton btnEdit = new SubmitButton("Edit", true);

    /**
     * Builds a QBModalCommandInterviewGroup, whose showUIElement executes the command and returns
     * false, so that group leaves and returns null on its first nextDialogElement call instead of
     * keeping a dialog open.
     */
    private LaunchInterviewCommand cmdEdit = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object cookie) {
            QBDataModel data = (QBDataModel) QBEmployeeDefaultsSetup.this.getDataModel();
            return new QBModalCommandInterviewGroup(data, data.getQBAppFlowProvider().setupEmployeeDefaults(),
                "QBCPS_EMPDEFAULTS");
        }
    };

    public QBEmployeeDefaultsSetup(QBCompany company) {
        super(company, QBCPSDialogResource.DLGID_EMPDEFAULTS);
        btnEdit.setCommandOnClick(cmdEdit);
        getDialog().addActionButton(btnEdit);
    }

    public Object nextDialogElement(ActionRegistry registry) {
        Object next = cmdEdit.getNextInterviewDialog(registry);
        if (next != null)
            return next;
        next = super.nextDialogElement(registry);
        // Null or FINISHED from the dialog sets the visited flag, and any other returned value
        // leaves the flag unchanged.
        if (next == null || next == InterviewExitPrintable.FINISHED)
            getCompany().interviewState.visitedEmployeeDefaults.setValue(BooleanValue.TRUE);
        return next;
    }

    public boolean isDone() {
        QBCompany company = (QBCompany) getCompany();
        if (company.isActiveOnAssisted())
            return true;

        return ((BooleanValue) company.interviewState.visitedEmployeeDefaults.getValue()).isTrue();
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
