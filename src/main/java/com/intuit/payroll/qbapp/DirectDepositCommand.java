/*
 * Each time the inherited launch logic asks for an interview, builds a new direct deposit setup
 * interview on the data model of the verification object given at construction; the dialog
 * producer is ignored.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;

/**
  * Launches the direct deposit setup interview.
  */
class DirectDepositCommand
    extends LaunchInterviewCommand
{

    private final EmployeeDataVerification verification;

    DirectDepositCommand(EmployeeDataVerification verification)
    {
        super();
        this.verification = verification;
    }

    protected InterviewGroup getInterviewToRun(Object dlgProducer)
    {
        return new QBDirectDepositSetup(verification.getQBDataModel());
    }

}
