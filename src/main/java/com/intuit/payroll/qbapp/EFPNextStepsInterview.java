package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.EFPNextStepsDialog;
import com.intuit.payroll.qbui.QBCPSDialogResource;

//#JSTBold#===================================================================
/** forward() sets the interview result to
  * com.intuit.payroll.metainterview.InterviewExitPrintable.FINISHED.
  *
  * @see com.intuit.payroll.metainterview.InterviewExitPrintable#FINISHED
  */
//#JSTBold#===================================================================
public class EFPNextStepsInterview
    extends CPSSingleDialogInterview
{
    private QBCPSDialogResource resource;
    /**
     * Defaults to false, so the one-argument constructor keeps the default Continue label.
     */
    private boolean hasDoneButton;

    public EFPNextStepsInterview(QBDataModel dm)
    {
        super(new EFPNextStepsDialog(dm));
        this.resource = QBCPSDialogResource.getInstance();
    }

    public EFPNextStepsInterview(QBDataModel dm, boolean hasDoneButton)
    {
        super(new EFPNextStepsDialog(dm));
        this.resource = QBCPSDialogResource.getInstance();  
        this.hasDoneButton = hasDoneButton;    
    }

    public void enter(boolean comingFromNext)
    {
        // Clearing the exit result shows the dialog again each time the interview is entered.
        setLeaving(null); // start on the dialog

        {
            getQBDataModel().getCompany().loadIfRequired();

            // We should be dealing with valid data here, but just in case...
            getQBDataModel().getCompany().efpUser.loadInvalidate();
            getQBDataModel().getCompany().efpUser.loadIfRequired();

            // Establish an edit session for the chart of accounts, in case a
            // new bank account gets added.
            getQBDataModel().getCompany().accounts.loadEditBegin();
        }

        // Only the label changes; forward still ends the interview as FINISHED.
        if (hasDoneButton)
        {
            CPSDialog nextStepsDialog = this.getDialog();
            nextStepsDialog.setContinueButtonLabel("Done");
        }
    }

    public void leave()
    {
        // Close the chart of accounts edit session opened in enter().
        getQBDataModel().getCompany().accounts.loadEditEnd();
    }

    public Object nextDialogElement(ActionRegistry ar)
    {
        // Launched interviews take precedence over the dialog: direct deposit first, then
        // quick-add bank account, then the dialog itself.
        Object next = null;

        // Give direct deposit a try first.
        next = ((EFPNextStepsDialog) getDialog())
            .getCommandSetupDirectDeposit().getNextInterviewDialog(ar);
        if (next != null)
        {
            return next;
        }

        // Only add bank account CPS for EFPs
        if (getCompany().efpUser != null)
        {
            // Skipped when the company has no EFP user, so no bank account interview can start
            // then.
            next = ((EFPNextStepsDialog) getDialog())
                .getCommandQuickAddBankAccount().getNextInterviewDialog(ar);
            if (next != null)
            {
                return next;
            }
        }

        return super.nextDialogElement(ar);
    }

    /**
     * Any Continue, including one relabelled Done, ends the interview as FINISHED.
     */
    public void forward(CPSDialog cur)
    {
        setLeaving(InterviewExitPrintable.FINISHED);
    }

    public void back(CPSDialog cur)
    {
        setLeaving(InterviewExitPrintable.BACK);
    }

    //#JSTBold#===================================================
    /** Causes the task to terminate and set its interview result
      * to {@link InterviewExitPrintable#CANCELED}.
      */
    //#JSTBold#===================================================
    public void cancel(CPSDialog cur)
    {
        setLeaving(InterviewExitPrintable.CANCELED);
    }

    //#JSTBold#print=====================================================
    /** Convenience method for accessing the QBDataModel.
      *
      * @return the value of {@link getDataModel()} cast to a QBDataModel.
      */
    //#JSTBold#print=====================================================
    public final QBDataModel getQBDataModel()
    {
        return ((QBDataModel) getDataModel());
    }

}
