/*
 * Shows the employee setup dialog with buttons that open either the employee list or the
 * add-employee interview. Its Continue button is enabled only while the data source holds at least
 * one employee. nextDialogElement gives the add command's launched interview first claim on the
 * next dialog, then the list command's, and only then advances this dialog. Null or FINISHED from
 * the dialog marks employee setup visited in the company's interview state. The step is done only
 * when that flag is set and an employee exists.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataSource;

/************************************************************
 * Dialog inviting users add employees.
 *  
 */
public class QBEmployeeSetup extends CPSSingleDialogInterview {
    private final SubmitButton btnEmployeeList = new SubmitButton("Employee List");
    private final SubmitButton btnEmployeeAdd = new SubmitButton("Add Employee");

    //----- commands

    private LaunchInterviewCommand cmdAddEmployee = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object cookie) {
            return new QBAddEmployee(QBEmployeeSetup.this.getDataModel());
        }
    };

    private LaunchInterviewCommand cmdShowEmployeeList = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object cookie) {
            return new QBEmployeeList(QBEmployeeSetup.this.getDataModel());
        }
    };

    public QBEmployeeSetup(CPSDataModel model) {
        super(model.getCompany(), "QBEMPLOYEESETUP");
        btnEmployeeList.setCommandOnClick(cmdShowEmployeeList);
        btnEmployeeAdd.setCommandOnClick(cmdAddEmployee);

        getDialog().addActionButton(btnEmployeeList);
        getDialog().addActionButton(btnEmployeeAdd);
    }

    public Object nextDialogElement(ActionRegistry registry) {
        // A non-null result from a launch command is returned as is, so an interview it launched
        // takes over before this dialog is shown again.
        Object next = cmdAddEmployee.getNextInterviewDialog(registry);
        if (next != null)
            return next;

        next = cmdShowEmployeeList.getNextInterviewDialog(registry);
        if (next != null)
            return next;

        // continuing is only allowed once at least one employee exists
        getDialog().enableContinueButton(((QBDataSource) getDataModel().getDataSource()).getEmployeeCount() > 0);

        next = super.nextDialogElement(registry);
        if (next == null || next == InterviewExitPrintable.FINISHED)
            getCompany().interviewState.visitedEmployeeSetup.setValue(BooleanValue.TRUE);
        return next;
    }

    /**
     * Both conditions are required, so a visited flag of true with an employee count of 0 gives
     * false.
     */
    public boolean isDone() {
        return ((BooleanValue) getCompany().interviewState.visitedEmployeeSetup.getValue()).isTrue()
            && ((QBDataSource) getDataModel().getDataSource()).getEmployeeCount() > 0;
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
