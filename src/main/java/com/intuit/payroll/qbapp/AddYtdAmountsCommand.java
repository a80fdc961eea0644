/*
 * Each time the inherited launch logic asks for an interview, builds a new YTD amounts setup
 * interview on the data model of the verification object given at construction; the dialog
 * producer argument is ignored.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;

/**
  * Launches the YTD amounts setup interview.
  */
class AddYtdAmountsCommand
    extends LaunchInterviewCommand
{

    private final EmployeeDataVerification verification;


    AddYtdAmountsCommand(EmployeeDataVerification verification)
    {
        super();
        this.verification = verification;
    }

    protected InterviewGroup getInterviewToRun(Object dlgProducer)
    {
        return new QBYTDAmountsSetup(verification.getQBDataModel());
    }

}
