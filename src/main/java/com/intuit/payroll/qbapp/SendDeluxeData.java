package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.SendDataStatus;
import com.intuit.payroll.qbui.ConfirmSendDeluxeDataDialog;
import com.intuit.payroll.qbui.QBCPSDialogResource;

/************************************************************
 * Responsible for display of various dialogs
 * associated with end of the payroll setup process,
 * - Sending data.
 * 
 * Reused in assisted and unassisted mode.
 *  
 */
public final class SendDeluxeData extends SimpleTask implements CPSDialog.Navigator {
    private QBDataModel dm;
    private InterviewExitPrintable leaving = null;
    private SendDataStatus sendResult; // Set when dialog sends it a SendDataStatus.  Interpreted in nextDialogElement()

    /**
     * Any result is kept to shape the next dialog. A changed date or a differing server date also
     * cancels the task on the next nextDialogElement() call.
     */
    private Command cmdReceiveSendResult = new Command() {
        public void execute(Object sendDataStatus) {
            sendResult = (SendDataStatus) sendDataStatus;
            if (sendResult == SendDataStatus.DATE_CHANGED
                || sendResult == SendDataStatus.SERVER_DATE_DIFFERENT) {
                leaving = InterviewExitPrintable.CANCELED;
            }
        }
    };

    public SendDeluxeData(QBDataModel dm) {
        this.dm = dm;
    }

    /** enabled only once the company has applied for assisted payroll
     * */
    public boolean isEnabled() {
        return ((QBCompany) dm.getCompany()).isAppliedForAssisted();
    }

    /**
     * Reset so that an exit or send result from an earlier visit does not carry over.
     */
    public void enter(boolean redisplay) {
        leaving = null;
        sendResult = null;

    }

    /**
     * Order matters: a disabled task yields null, then a pending exit is returned, and only then
     * is a new dialog built. A dialog is built fresh on every call.
     */
    public Object nextDialogElement(ActionRegistry registry) {
        if (!isEnabled())
            return null;

        if (leaving != null)
            return leaving;
        QBCompany company = (QBCompany) dm.getCompany();

        CPSDialog dialog = null;
        // The data-sent dialog appears only when data is reconciled and the last send returned OK.
        // Early signup or reconciled data otherwise gets the confirm dialog refreshed with the
        // last result. Anything else gets an error dialog with Continue disabled, leaving only
        // back or cancel.
        if (company.earlySignup || company.hasReconciledData()) {
            if (company.hasReconciledData() && sendResult == SendDataStatus.OK) {
                dialog = new CPSDialog(dm, QBCPSDialogResource.DLGID_DATASENT);
            } else {
                dialog = new ConfirmSendDeluxeDataDialog(dm);
                ((ConfirmSendDeluxeDataDialog) dialog).setCommandNotifySendResult(cmdReceiveSendResult);
                ((ConfirmSendDeluxeDataDialog) dialog).refresh(sendResult);
            }
        } else { // neither early signup nor reconciled data

            dialog = new CPSDialog(dm, QBCPSDialogResource.DLGID_BADSENDDATA);
            dialog.enableContinueButton(false);
        }

        // The navigator is set so that dialog events reach forward, back and cancel here, and
        // registration lets the registry route the dialog's actions.
        dialog.setNavigator(this);
        // The confirm dialog is refreshed with the last result above; its refresh() would drop it.
        if (!(dialog instanceof ConfirmSendDeluxeDataDialog))
            dialog.refresh();
        registry.registerActions(dialog);
        return dialog;
    }

    /**
     * Completion depends only on company status, not on how the dialogs were left.
     */
    public boolean isDone() {
        return ((QBCompany) dm.getCompany()).isActiveOnAssisted();
    }

    //
    // CPSDialog.Navigator interface.  Used to notify us of events originating in dialogs
    //
    public void forward(CPSDialog dialog) {
        // Only Continue on the data-sent dialog finishes the task. Continue elsewhere leaves
        // leaving unset, so the next call rebuilds a dialog.
        String id = dialog.getDialogID();
        if (id.equals(QBCPSDialogResource.DLGID_DATASENT)) {
            leaving = InterviewExitPrintable.FINISHED;
        }
    }

    public void back(CPSDialog dialog) {
        leaving = InterviewExitPrintable.BACK;
    }

    public void cancel(CPSDialog dialog) {
        leaving = InterviewExitPrintable.CANCELED;
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
