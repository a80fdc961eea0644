/*
 * Each time the inherited launch logic asks for an interview, builds a new direct deposit setup
 * interview on the data model held by the DirectDepositSetup task passed in; the dialog producer
 * is ignored.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;

/**
  * Launches the direct deposit setup interview.
  */
class DirectDepositLauncher
    extends LaunchInterviewCommand
{
    private final DirectDepositSetup setup;

    DirectDepositLauncher(DirectDepositSetup setup)
    {
        this.setup = setup;
    }

    protected InterviewGroup getInterviewToRun(Object dlgProducer)
    {
        return new QBDirectDepositSetup(setup.dm);
    }

}
