/*
 * Opens the edit interview for the employee the error list dialog hands over, and rechecks all
 * employees after it closes. If no errors remain, it runs the error list's continue command.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.qbdata.QBEmployee;

/**
  * Launches the edit interview for an employee and rechecks errors afterwards.
  */
class EditEmployeeCommand
    extends LaunchInterviewCommand
{

    private final EmployeeDataVerification verification;


    EditEmployeeCommand(EmployeeDataVerification verification)
    {
        super();
        this.verification = verification;
    }

    protected InterviewGroup getInterviewToRun(Object dlgProducer)
    {
        InterviewGroup intv = null;
        // Any dialog producer other than a QBEmployee gives a null interview.
        if (dlgProducer instanceof QBEmployee)
        {
            intv = new QBEditEmployee(
                verification.getQBDataModel(), (QBEmployee) dlgProducer);
        }
        return intv;
    }

    protected void onLeavingInterview(InterviewExitPrintable exitReason)
    {
        // The recheck also rebuilds the error list's table and resets its continue button.
        verification.showErrors = verification.checkErrors();

        if (!verification.showErrors)
        {
            verification.dialogErrorList.getCommandContinue().execute(null);
        }
    }

}
