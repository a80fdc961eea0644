/*
 * Shows companies subscribed to assisted payroll a single direct deposit dialog with a setup
 * button, and runs the setup interview when that button is clicked. The button's click command is
 * a launcher that holds this task and reads this task's data model. nextDialogElement gives any
 * interview started by that command priority over the dialog itself. For a company that is not
 * subscribed, enter builds nothing and the task yields no dialogs.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

/**
  * Task for setting up direct deposit.
  */
public final class DirectDepositSetup
    extends SimpleTask
{
    /**
     * Read directly by DirectDepositLauncher when it builds the setup interview.
     */
    QBDataModel dm;

    private LaunchInterviewCommand cmdLaunchDDSetup;

    private InterviewGroup interview = null;

    private final SubmitButton btnSetup
        = new SubmitButton("Set Up Direct Deposit", true);

    public DirectDepositSetup(QBCompany company)
    {
        this.dm = (QBDataModel) company.getDataModel();

        cmdLaunchDDSetup = new DirectDepositLauncher(this);

        btnSetup.setCommandOnClick(cmdLaunchDDSetup);
    }

    public void enter(boolean comingFromNext)
    {
        if (((QBCompany) dm.getCompany()).isSubscribedToAssisted())
        {
            CPSDialog dialog =
                new CPSDialog(dm, QBCPSDialogResource.DLGID_DDSETUP_DELUXE);
            dialog.addActionButton(btnSetup);
            // A new dialog and wrapper interview are built on every subscribed entry, while the
            // same setup button and launcher are reused.
            interview = new CPSSingleDialogInterview(dialog);
        }

        if (interview != null)
        {
            interview.enter(comingFromNext);
        }
    }

    public void leave()
    {
        if (interview != null)
        {
            interview.leave();
        }

        // Clearing the reference stops nextDialogElement from returning dialogs until enter builds
        // a new interview.
        interview = null;
    }

    public Object nextDialogElement(ActionRegistry ar)
    {
        if (interview == null)
        {
            return null;
        }
        
        // While the launched setup interview still has dialogs, they come first; the wrapped
        // dialog is shown again only when it returns null.
        Object nextDialogElement = cmdLaunchDDSetup.getNextInterviewDialog(ar);
        if (nextDialogElement != null)
        {
            return nextDialogElement;
        }

        return interview.nextDialogElement(ar);
    }

    /** Placeholder self test; always passes.
      */
    public static boolean selfTest(TestPrintWriter console)
    {
        console.println("This Test does nothing");
        return true;
    }
}
