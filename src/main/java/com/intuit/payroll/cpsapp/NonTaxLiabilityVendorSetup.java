package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.PayItemVendorSetupDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.DecisionInterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Filter;

/**
 * Interview for setting up non-tax payroll liabilities. Displays pay items and allows the user to
 * quick-add a vendor to them.
 */
public final class NonTaxLiabilityVendorSetup extends SimpleTask {
    /**
     * Package-visible so cmdQuickAddVendor can read it.
     */
    Company company;
    private InterviewGroup interview;

    /**
     * Command used to launch a "Quick Add Vendor" interview. The liability vendor of the PayItem passed
     * to the command is set through the PayItem's command when the interview finishes.
     */
    private LaunchInterviewCommand cmdQuickAddVendor = new LaunchInterviewCommand() {
        // The argument must be a PayItem; the add-vendor interview gets that item's
        // set-liability-vendor command.
        protected InterviewGroup getInterviewToRun(Object argument) {
            PayItem theItem = (PayItem) argument;
            CPSDataModel dataModel = (CPSDataModel) company.getDataModel();
            return dataModel.getAppFlowProvider().getAddVendor(dataModel, theItem.getCommandSetLiabilityVendor());
        }
    };

    public NonTaxLiabilityVendorSetup(Company company) {
        this(company, null);
    }

    public NonTaxLiabilityVendorSetup(Company company, Filter filter) {
        this.company = company;

        // filter may be null, as the one-argument constructor passes.
        PayItemVendorSetupDialog payItemVendorSetupDialog = new PayItemVendorSetupDialog(company, filter);
        // The dialog triggers quick-add through this command, so nextDialogElement can serve the
        // vendor interview.
        payItemVendorSetupDialog.setCommandQuickAddVendorForPayItem(cmdQuickAddVendor);

        // Show the vendor setup dialog if there are pay items, otherwise a message that there are
        // no non-tax payroll liabilities.
        interview = new DecisionInterviewGroup(payItemVendorSetupDialog.getDeciderHasPayItems(),
                new CPSSingleDialogInterview(payItemVendorSetupDialog),
                new CPSSingleDialogInterview(company, "DialogNoNonTaxPayrollLiab"));
    }

    public void enter(boolean onBackEvent) {
        // Pay item editing begins on entry and ends in leave; the two calls must stay paired.
        company.payItems.loadEditBegin();
        interview.enter(onBackEvent);
    }

    public void leave() {
        interview.leave();
        company.payItems.loadEditEnd();
    }

    public Object nextDialogElement(ActionRegistry actions) {
        // While a quick-add vendor interview is running, its dialogs are served before the setup
        // dialog.
        Object result = cmdQuickAddVendor.getNextInterviewDialog(actions);
        if (result != null) {
            return result;
        }

        return interview.nextDialogElement(actions);
    }
}
