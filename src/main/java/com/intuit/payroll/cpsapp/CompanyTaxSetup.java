package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metaapp.AppFlowProvider;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.ExceptionRethrower;

/**
 * Interview that sets up company tax information. Companies without any
 * payroll tax site go through the new tax setup; otherwise the existing
 * tax pages are reviewed.
 */
public class CompanyTaxSetup extends SimpleTask {
    private Company company;
    /**
     * Chosen in enter and cleared in leave; leave and nextDialogElement need enter to have run
     * first.
     */
    private InterviewGroup interview;

    public CompanyTaxSetup(Company company) {
        this.company = company;
    }

    public void enter(boolean onBackEvent) {
        AppFlowProvider.WorkingMessage working =
                ((CPSDataModel)company.getDataModel()).getAppFlowProvider().getWorkingMessage();
        // The working message is optional; when the provider returns null there is nothing to show
        // or hide.
        if (working != null) {
            working.showWorkingMessageWithoutPercentage("Preparing Company Tax Setup");
        }

        try {
            // The choice is made on every entry, so a company that has gained a tax site since the
            // last visit goes to review instead of new setup.
            if (company.hasAnyPayrollTaxSite()) {
                interview = new ReviewCompanyTaxes(company);
            }
            else {
                interview = new SetupNewPteTaxInfo(company);
            }

            interview.enter(onBackEvent);

        }
        catch (Throwable th) {
            // The message is hidden on the failure path as well, so an exception during setup
            // never leaves it showing.
            if (working != null) {
                working.hideWorkingMessage();
            }
            ExceptionRethrower.rethrowAsRuntimeException(th);
        }
        if (working != null) {
            working.hideWorkingMessage();
        }
    }

    public void leave() {
        interview.leave();
        interview = null;
    }

    public Object nextDialogElement(ActionRegistry actions) {
        Object next = interview.nextDialogElement(actions);
        // A null result also counts as completion. isDone needs a payroll tax site as well as this
        // flag.
        if (next == null || next == InterviewExitPrintable.FINISHED) {
            // Set flag to indicate we've been through this interview.
            company.interviewState.visitedCompanyTaxSetup.setValue(BooleanValue.TRUE);
        }
        return next;
    }

    public boolean isDone() {
        // The "normal" version of the interview will only be run when the company has at least one site.
        return company.hasAnyPayrollTaxSite()
                && ((BooleanValue) company.interviewState.visitedCompanyTaxSetup.getValue()).isTrue();
    }
}
