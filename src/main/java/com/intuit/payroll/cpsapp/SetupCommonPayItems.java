/*
 * Runs the commonly used payroll item setup as four preset dialogs (wages, insurance benefits,
 * retirement benefits, other) shown one after another in a sequential flow. The constructor labels
 * each dialog with its place in the set and gives every dialog the same add and rename commands.
 * enter and leave wrap the flow in the pay item list's loadEditBegin and loadEditEnd.
 * nextDialogElement serves a pending rename dialog first, and when the flow ends it sets the
 * company's visitedCompanyPayrollPresets flag, which isDone reads back.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.EditAttributeDialog;
import com.intuit.payroll.cpsui.InsuranceBenefitPresetSetupDialog;
import com.intuit.payroll.cpsui.OtherPresetSetupDialog;
import com.intuit.payroll.cpsui.PayrollPresetSetupDialog;
import com.intuit.payroll.cpsui.RetirementBenefitPresetSetupDialog;
import com.intuit.payroll.cpsui.WagePresetSetupDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Command;

public final class SetupCommonPayItems extends SimpleTask {
    private Company company;
    private InterviewGroup interview;
    /**
     * Launched with the selected row, which must be a PayItem, this runs a one-dialog interview
     * that edits that item's name under the dialog id DialogRenamePayItem; all four preset dialogs
     * share this one instance.
     */
    private LaunchInterviewCommand cmdRenamePayItem = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object selected) {
            return new CPSSingleDialogInterview(new EditAttributeDialog(((PayItem) selected).name, "DialogRenamePayItem"));
        }
    };

    public SetupCommonPayItems(Company company) {
        // No add command is supplied here, so every dialog receives null through
        // setCommandAddPayItem.
        this(company, null);
    }

    public SetupCommonPayItems(Company company, Command cmdAddPayItem) {
        this(company, cmdAddPayItem, true);
    }

    public SetupCommonPayItems(Company company, Command cmdAddPayItem, boolean embedded) {
        this.company = company;
        PayrollPresetSetupDialog dlg[] = new PayrollPresetSetupDialog[]
                {
                        new WagePresetSetupDialog(company),
                        new InsuranceBenefitPresetSetupDialog(company),
                        new RetirementBenefitPresetSetupDialog(company),
                        new OtherPresetSetupDialog(company)
                };
        int cntDlg = dlg.length;
        InterviewGroup ig[] = new InterviewGroup[cntDlg];
        for (int iDialog = 0; iDialog < cntDlg; iDialog++) {
            // The last dialog gets a fixed footer and the others show their position; for example
            // iDialog 1 with cntDlg 4 gives the header "Commonly Used Payroll Items - 2 of 4 sets"
            // and the footer "(2 of 4 payroll item sets)".
            if (iDialog == cntDlg - 1) {
                dlg[iDialog].setPresetSelectionFooterText("(final payroll item set)");
                dlg[iDialog].selHeaderText = "Commonly Used Payroll Items - " + (iDialog + 1) + " of " + cntDlg + " sets";
            } else {
                dlg[iDialog].selHeaderText = "Commonly Used Payroll Items - " + (iDialog + 1) + " of " + cntDlg + " sets";
                dlg[iDialog].setPresetSelectionFooterText("(" + (iDialog + 1) + " of " + cntDlg + " payroll item sets)");
            }
            dlg[iDialog].setCommandAddPayItem(cmdAddPayItem);
            dlg[iDialog].setCommandRenamePayItem(cmdRenamePayItem);
            ig[iDialog] = new CPSSingleDialogInterview(dlg[iDialog]);
        }
        // When used on its own, the first dialog loses its Back button and the last dialog's
        // Continue button reads Finish.
        if (!embedded) {
            dlg[0].enableBackButton(false);
            dlg[cntDlg - 1].setContinueButtonLabel("Finish");
        }
        interview = new SequentialFlow(ig);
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
        Object result = cmdRenamePayItem.getNextInterviewDialog(registry);
        if (result != null)
            return result;
        result = interview.nextDialogElement(registry);
        // Both null and FINISHED count as the end of the flow; the flag set here is what makes
        // isDone return true on later checks.
        if (result == null || result == InterviewExitPrintable.FINISHED) {
            company.interviewState.visitedCompanyPayrollPresets.setValue(BooleanValue.TRUE);
        }
        return result;
    }

    public boolean isDone() {
        return ((BooleanValue) company.interviewState.visitedCompanyPayrollPresets.getValue()).isTrue();
    }
}
