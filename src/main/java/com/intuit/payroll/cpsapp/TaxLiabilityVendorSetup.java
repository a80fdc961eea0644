/*
 * Shows one dialog for choosing the liability vendor of tax pay items, optionally limited by a
 * filter. When the decider finds no matching items, a fixed no-liabilities dialog is shown
 * instead. enter and leave wrap the interview in the pay item list's loadEditBegin and
 * loadEditEnd. A quick-add vendor dialog launched from a row is served before the main flow.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.PayItemTaxAgencySetupDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.DecisionInterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Filter;

/**
 * <P>Choose vendor for tax payroll items, optionally restricted by a
 * {@link com.intuit.payroll.metautil.Filter}.
 * Shows one page for all such payroll items.
 *
 */
public final class TaxLiabilityVendorSetup extends SimpleTask {

	Company company; // for quick add vendor access
	private InterviewGroup interview;

	/**
	 * The argument must be a PayItem; its set-liability-vendor command and the data model are
	 * handed to the add-vendor flow supplied by the app flow provider.
	 */
	private LaunchInterviewCommand cmdQuickAddVendor = new LaunchInterviewCommand() {
		protected InterviewGroup getInterviewToRun(Object arg) {
			CPSDataModel dm = (CPSDataModel) company.getDataModel();
			return dm.getAppFlowProvider().getAddVendor(dm, ((PayItem) arg).getCommandSetLiabilityVendor());
		}
	};

    public TaxLiabilityVendorSetup(Company company) {
        // With no filter given, null is passed on to the dialog.
        this(company, null);
    }

    public TaxLiabilityVendorSetup(Company company, Filter filterPayrollTax) {
        this.company = company;

        PayItemTaxAgencySetupDialog dlg = new PayItemTaxAgencySetupDialog(company, filterPayrollTax);
        dlg.setCommandQuickAddVendorForPayItem(cmdQuickAddVendor);

        interview = new DecisionInterviewGroup(dlg.getDeciderHasPayItems(),
            new CPSSingleDialogInterview(dlg),
            new CPSSingleDialogInterview(company, "DialogNoTaxPayrollLiab")
        );
    }


    public void enter(boolean isBack) {
        company.payItems.loadEditBegin();
        interview.enter(isBack);
    }

    public void leave() {
        interview.leave();
        company.payItems.loadEditEnd();
    }


    public Object nextDialogElement(ActionRegistry registry) {
        // a pending quick-add vendor step takes precedence over the main flow
        Object addStep = cmdQuickAddVendor.getNextInterviewDialog(registry);
        if (addStep != null)
            return addStep;
        return interview.nextDialogElement(registry);
    }
}
