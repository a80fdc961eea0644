/*
 * Asks the user which quarter to start payroll in, then shows a follow-up dialog chosen from the
 * verification result for that quarter. The task is the navigator for every dialog it shows.
 * Forward, back and cancel only set showSelection and leaving, and the next nextDialogElement call
 * reads those fields to build the next dialog or to return the exit reason. The chosen quarter
 * reaches the task through a command that the selection dialog calls. The task counts as done once
 * a quarter is set.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.VerifyDeluxeStartQuarterDialog;
import com.intuit.payroll.qbui.VerifyDialogResource;
import com.intuit.payroll.qbui.VerifyFileNextQuarterDialog;
import com.intuit.payroll.qbui.VerifyFileNextYearDialog;

public final class DeluxeStartQuarterSelection
    extends SimpleTask
    implements CPSDialog.Navigator
{
    /**
     * True shows the quarter selection dialog; false shows the follow-up dialog for
     * selectedQuarter.
     */
    private boolean showSelection = true;

    private QBDataModel dm;

    /**
     * Handed to the selection dialog, which passes the chosen quarter as the parameter; anything
     * other than a FiscalYear.Quarter would throw ClassCastException here.
     */
    private Command cmdGetQuarterToStartResponse
        = new Command() {
        public void execute(Object parameter)
        {
            selectedQuarter = (FiscalYear.Quarter) parameter;
        }
    };

    private FiscalYear.Quarter selectedQuarter;

    /**
     * While this is non-null, nextDialogElement returns it instead of a dialog.
     */
    private InterviewExitPrintable leaving = null;

    public DeluxeStartQuarterSelection(QBDataModel dm)
    {
        this.dm = dm;
    }

    /**
     * Resetting all three fields makes each entry start on the selection dialog with no quarter
     * chosen, whatever an earlier pass left behind.
     */
    public void enter(boolean comingFromNext)
    {
        this.showSelection = true;
        this.selectedQuarter = null;
        this.leaving = null;
        // Start at the beginning.
    }


    public Object nextDialogElement(ActionRegistry ar)
    {
        if (leaving != null)
        {
            return leaving;
        }

        CPSDialog elem = null;

        if (showSelection)
        {
            elem = new VerifyDeluxeStartQuarterDialog(dm);
            ((VerifyDeluxeStartQuarterDialog) elem).setCommandOnSelectedQuarter(
                cmdGetQuarterToStartResponse);
            // Restores the earlier choice when the user comes back from a follow-up dialog.
            if (selectedQuarter != null)
            {
                ((VerifyDeluxeStartQuarterDialog) elem)
                    .initSelectedQuarter(selectedQuarter);
            }
        }
        else
        {
            // The verification code for the quarter both sets the company's early-signup flag and
            // picks the follow-up dialog. A code that matches none of the three branches leaves
            // elem null, so null is returned.
            int startQ = dm.getVerification().IsQuarterToStartCorrect(
                selectedQuarter.getQuarterOfYear().getZeroBasedIndex());
                // Convert back to ZeroBasedIndex

            // cast is safe.
            ((QBCompany) dm.getCompany()).earlySignup = (startQ == VerifyDialogResource.VFY_EDSUQ1NEXTYEAR);

            // Map the verification return code to the follow-up dialog
            if (startQ == VerifyDialogResource.VFY_FUTURETXNS || startQ == VerifyDialogResource.VFY_EDSUTXNINQ1)
            {
                elem = new CPSDialog(dm, "DialogVfyQuarterToStartNotvalid");
                // Continue is disabled so the user cannot move forward from the invalid-quarter
                // message.
                elem.enableContinueButton(false);
            }
            else if (startQ == VerifyDialogResource.VFY_EDSUQ1NEXTYEAR)
            {
                elem = new VerifyFileNextYearDialog(dm);
            }
            else if (startQ == VerifyDialogResource.VFY_FILENEXTQTR)
            {
                elem = new VerifyFileNextQuarterDialog(dm);
            }
        }

        // Every dialog that is built gets this task as its navigator, is refreshed, and has its
        // actions registered before it is returned.
        if (elem != null)
        {
            elem.setNavigator(this);
            elem.refresh();
            ar.registerActions((ActionGenerator) elem);
        }

        return elem;
    }

    public boolean isEnabled()
    {
        // Enabled only when the company has applied for assisted payroll.
        return ((QBCompany) dm.getCompany()).isAppliedForAssisted();
    }

    public boolean isDone()
    {
        // Depends only on a quarter having been chosen, not on which follow-up dialog was reached.
        return selectedQuarter != null;
    }

    /** @see Navigator#forward */
    public void forward(CPSDialog cur)
    {
        String id = cur.getDialogID();


        // Continuing from any other dialog moves to the follow-up step. Continuing from the
        // early-signup or file-next-quarter dialogs ends the task as finished.
        if (id != "DialogVfyEarlySignup" && id != "DialogVfyFileNextQtr")
        {
            showSelection = false;
        }
        else // leaving the payroll app
        {
            leaving = InterviewExitPrintable.FINISHED;
        }
    }

    /** @see Navigator#back */
    public void back(CPSDialog cur)
    {
        String id = cur.getDialogID();
        // Back from the selection dialog exits the task; back from any follow-up dialog returns to
        // selection, where the chosen quarter is shown again.
        if (id == "DialogVfyQuarterToStart")
        {
            leaving = InterviewExitPrintable.BACK;
        }
        else // go back to the selection screen
        {
            showSelection = true;
        }
    }

    /** @see Navigator#cancel */
    public void cancel(CPSDialog cur)
    {
        // Whichever dialog is showing, the task ends on the next nextDialogElement call.
        this.leaving = InterviewExitPrintable.CANCELED;
    }

    /** Placeholder self test; always passes.
      */
    public static boolean selfTest(TestPrintWriter console)
    {
        console.println("This Test does nothing");
        return true;
    }
}
