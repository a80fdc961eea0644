/*
 * Runs the add-employee interview on the data model of the shared verification object. When that
 * interview ends, it checks all employees for errors again and stores the result in the
 * verification's showErrors flag. If errors remain and a verification flow exists, that flow is
 * left and then entered again.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;

/**
  * Launches the add employee interview and restarts the flow on new errors.
  */
class AddEmployeeCommand
    extends LaunchInterviewCommand
{

    private final EmployeeDataVerification verification;


    AddEmployeeCommand(EmployeeDataVerification verification)
    {
        super();
        this.verification = verification;
    }

    protected InterviewGroup getInterviewToRun(Object dlgProducer)
    {
        return new QBAddEmployee(verification.getQBDataModel());
    }

    protected void onLeavingInterview(InterviewExitPrintable exitReason)
    {
    	verification.showErrors = verification.checkErrors();
    	if (verification.showErrors
    			&& (verification.interview != null))
    	{
                 verification.interview.leave();
                 verification.interview.enter(false);
    	}

    }

}
