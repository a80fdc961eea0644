package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteTaxPage;

import java.util.Iterator;

/**
 * Interview that lets a user review company-specific tax information for a company with existing payroll taxes
 * at a site.
 */
class ReviewCompanyTaxes extends SimpleTask {
    /**
     * Shown only when the company allows adding payroll states.
     */
    private final SubmitButton btnAddTaxes =
            new SubmitButton("Set Up Taxes for Other States");

    /**
     * Command that launches the tax setup for additional states and afterwards rebuilds the task list.
     */
    private LaunchInterviewCommand cmdAddTaxes = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object argument) {
            SetupNewPteTaxInfo subInterview = new SetupNewPteTaxInfo(getCompany());
            // The sub-interview is limited to tax pages that are not yet valid.
            subInterview.setShowInvalidTaxPagesOnly(true);
            return subInterview;
        }

        protected void onLeavingInterview(InterviewExitPrintable returnValue) {
            // Leave the original task list and create a new one with the current list of Pte tax pages.
            taskList.leave();
            // The list is rebuilt from a freshly loaded Pte company so that tax pages set up by
            // the sub-interview appear.
            taskList = new ReviewTaxesTaskList(ReviewCompanyTaxes.this, getDataModel(), getDataModel().loadPteCompany());
            taskList.enter(false);
        }
    };

    /**
     * One task per Pte tax page, in the sorted set's order, each labelled by its page title.
     */
    static class ReviewTaxesTaskList extends CPSTaskList {
        private final ReviewCompanyTaxes owner;

        ReviewTaxesTaskList(ReviewCompanyTaxes owner, CPSDataModel dataModel, PteCompany pteCompany) {
            // false: the review tasks may be done in any order.
            super(dataModel, "DialogReviewCompanyTaxes", false);
            this.owner = owner;

            for (Iterator taxIter = owner.company.queryPteTaxes().iterator(); taxIter.hasNext();) {
                PteTaxPage taxPage = (PteTaxPage) taxIter.next();
                addTask(taxPage.getTitle(), new ShowPteTaxPage(dataModel, taxPage));
            }

            if (dataModel.getCompany().shouldEnableAddPayrollStates()) {
                getTaskListDialog().addActionButton(owner.btnAddTaxes);
            }
        }
    }

    /**
     * Task list of the tax pages to review.
     */
    CPSTaskList taskList;

    private Company company;

    ReviewCompanyTaxes(Company company) {
        this.company = company;

        btnAddTaxes.setCommandOnClick(cmdAddTaxes);
    }

    public void enter(boolean onBackEvent) {
        // Pairs with loadEditEnd in leave.
        company.payItems.loadEditBegin();
        taskList = new ReviewTaxesTaskList(this, getDataModel(), getDataModel().loadPteCompany());
        taskList.enter(onBackEvent);
    }

    public void leave() {
        // Calling leave without a prior enter throws, and loadEditEnd is then skipped.
        if (taskList != null) {
            taskList.leave();
            taskList = null;
        }
        else {
            throw new RuntimeException("No task list for reviewing tax pages");
        }
        company.payItems.loadEditEnd();
    }

    public boolean isDone() {
        if (taskList != null) {
            return taskList.isDone();
        }
        else {
            // With no task list, before enter or after leave, the review counts as done.
            return true;
        }
    }

    public Object nextDialogElement(ActionRegistry actions) {
        if (taskList == null) {
            throw new RuntimeException("No task list for reviewing tax pages");
        }

        // The add-taxes sub-interview takes precedence over the task list.
        Object result = cmdAddTaxes.getNextInterviewDialog(actions);
        if (result != null) {
            return result;
        }

        result = taskList.nextDialogElement(actions);

        // A null result also counts as finishing, so the saves run then too.
        if (result == null || result == InterviewExitPrintable.FINISHED) {
            // Vendors and Pay Items may have been changed in this interview. Save them before we move onto the next
            // interview.
            company.vendors.saveIfRequired();
            company.payItems.saveIfRequired();
        }
        return result;
    }

    final Company getCompany() {
        return company;
    }

    final CPSDataModel getDataModel() {
        return (CPSDataModel) company.getDataModel();
    }
}
