/*
 * Runs liability vendor setup as a two-step sequential flow. The tax liability vendor setup comes
 * first and is wrapped so that it runs only when the company's decider allows it. The non-tax
 * setup follows. Pay-item editing is begun on enter and ended on leave around the whole flow. The
 * task counts as done once a null or FINISHED result has been recorded in the company's interview
 * state.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Decider;

/**
 * Interview for setting up liability vendors for all payroll liabilities. Covers both tax and non-tax
 * liabilities.
 */
public final class SetupAllLiabilityVendors extends SimpleTask {
    private Company company;
    private SequentialFlow interview;

    /**
     * Decides whether the tax liability vendor setup has to run.
     */
    private Decider decideNeedTaxLiabSetup = new Decider() {
        // Queries the company each time it is called, so the answer reflects the company's state
        // at that moment.
        public boolean makeDecision() {
            return company.shouldSetupTaxLiabilityVendors();
        }
    };

    public SetupAllLiabilityVendors(Company company) {
        this.company = company;
        InterviewGroup[] interviewList = {
            new ConditionalInterviewGroup(decideNeedTaxLiabSetup, new TaxLiabilityVendorSetup(company)),
            new NonTaxLiabilityVendorSetup(company),
        };
        interview = new SequentialFlow(interviewList);
    }

    public void enter(boolean onBackEvent) {
        // loadEditBegin comes before entering the flow and loadEditEnd after leaving it, so both
        // sub-interviews run between the two calls.
        company.payItems.loadEditBegin();
        interview.enter(onBackEvent);
    }

    public void leave() {
        interview.leave();
        company.payItems.loadEditEnd();
    }

    public Object nextDialogElement(ActionRegistry actions) {
        Object result = interview.nextDialogElement(actions);
        // Only a null or FINISHED result sets the visited flag. A BACK or CANCELED result leaves
        // the flag unchanged.
        if (result == null || result == InterviewExitPrintable.FINISHED) {
            // Set flag to indicate we've been through this interview.
            company.interviewState.visitedLiabilityVendorSetup.setValue(BooleanValue.TRUE);
        }
        return result;
    }

    public boolean isDone() {
        return ((BooleanValue) company.interviewState.visitedLiabilityVendorSetup.getValue()).isTrue();
    }
}
