/*
 * Runs a single CPSDialog as an interview task. Each nextDialogElement call refreshes the dialog,
 * registers its actions and returns it, until a navigator callback records an exit. The forward,
 * back and cancel callbacks store FINISHED, BACK or CANCELED. The next call then unregisters the
 * dialog's actions and returns that marker instead of the dialog. enter clears any stored exit, so
 * a task that was left shows its dialog again once re-entered.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.SimpleTask;

public class CPSSingleDialogInterview extends SimpleTask implements CPSDialog.Navigator {
    private CPSDialog dialog;
    /**
     * Null while the dialog should keep showing. Once set, nextDialogElement returns this exit
     * marker in place of the dialog.
     */
    private InterviewExitPrintable leaving = null;

    public CPSSingleDialogInterview(Company company, String templateName) {
        this(company, templateName, null);
    }

    public CPSSingleDialogInterview(Company company, String templateName, Object optionalParameterObject) {
        this((CPSDataModel)company.getDataModel(), templateName, optionalParameterObject);
    }

    public CPSSingleDialogInterview(CPSDataModel dataModel, String templateName) {
        this(dataModel, templateName, null);
    }

    public CPSSingleDialogInterview(CPSDataModel dataModel, String templateName, Object optionalParameterObject) {
        this(new CPSDialog(dataModel, templateName, optionalParameterObject));
    }

    /**
     * Every other constructor ends here. Registering as the dialog's navigator is what routes the
     * dialog's forward, back and cancel calls into this task's exit state.
     */
    public CPSSingleDialogInterview(CPSDialog dialog) {
        this.dialog = dialog;
        dialog.setNavigator(this);
    }

    public void enter(boolean backward) {
        setLeaving(null);
    }

    public Object nextDialogElement(ActionRegistry actions) {
        if (leaving != null) {
            actions.unregisterActions(dialog);
            return leaving;
        }
        // First, refresh to get the latest fields and actions.
        dialog.refresh();

        // Then register all fields and actions so they can be processed.
        actions.registerActions(dialog);

        // Finally, return the dialog as the next object to send to the client.
        return dialog;
    }

    public void forward(CPSDialog dialog) {
        setLeaving(InterviewExitPrintable.FINISHED);
    }

    public void back(CPSDialog dialog) {
        setLeaving(InterviewExitPrintable.BACK);
    }

    public void cancel(CPSDialog dialog) {
        setLeaving(InterviewExitPrintable.CANCELED);
    }

    public final Company getCompany() {
        return dialog.getCompany();
    }

    public final CPSDataModel getDataModel() {
        return dialog.getDataModel();
    }

    protected final CPSDialog getDialog() {
        return dialog;
    }

    /**
     * Protected so subclasses can force or clear an exit. Passing null keeps the dialog showing on
     * the next call.
     */
    protected void setLeaving(InterviewExitPrintable exit) {
        leaving = exit;
    }
}
