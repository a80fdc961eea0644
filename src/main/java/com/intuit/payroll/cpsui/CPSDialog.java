package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;

/** Dialog with "Cancel", "Back", and "Continue" buttons that performs transitions per the navigator.
 *  The cmdContinue, cmdBack and cmdCancel are callable from the subclass, but these commands are
 *  executable also through the corresponding navigation button.
 */
public class CPSDialog extends CPSDialogBase {
    /**
     * Receives the transition after the dialog has run its own hook; each call passes the dialog
     * whose button was pressed.
     */
    public interface Navigator {
        public void forward(CPSDialog fromDialog);
        public void back(CPSDialog fromDialog);
        public void cancel(CPSDialog fromDialog);
    }

    /**
     * While null, the commands still clear errors, revert and call the hooks, but no transition
     * happens.
     */
    private Navigator navigator = null;

    private final SubmitButton
        btnCancel = new SubmitButton("Cancel"),
        btnBack = new SubmitButton("Back"),
        btnContinue = new SubmitButton("Continue", true);

    public CPSDialog(CPSDataModel dm, String id)
    {
        super(dm, id);
        // Runs in the constructor body, after all field initializers, so the three commands are
        // already assigned when they are attached to the buttons.
        setNavigationCallbacks();
    }

    public CPSDialog(CPSDataModel dm, String id, Object mainDialogElement)
    {
        super(dm, id, mainDialogElement);
        setNavigationCallbacks();
    }

    public CPSDialog(CPSDataModel dm, String id, String dialogTitle, String instructions, Object mainDialogElement)
    {
        super(dm, id, dialogTitle, instructions, mainDialogElement);
        setNavigationCallbacks();
    }

    /** Implements command execution from Cancel, Back and Continue
     */
    private void setNavigationCallbacks()
    {
        // Navigation order is Cancel, Back, Continue; Cancel is floated left, apart from the other
        // two.
        btnCancel.setLeftFloat();
        addNavigationButton(btnCancel);
        addNavigationButton(btnBack);
        addNavigationButton(btnContinue);
        btnCancel.setCommandOnClick(cmdCancel);
        btnBack.setCommandOnClick(cmdBack);
        btnContinue.setCommandOnClick(cmdContinue);
    }

    /** Provide a navigator for forward or back navigation
     *  @param navigator The navigator
     */
    public final void setNavigator(Navigator navigator) { this.navigator = navigator; }

    /**
     * Called when the "Cancel" button is pressed.  Overridable method to perform any additional processing
     * coordinated with the cancel button.
     */
    protected void onCancel() { }

    /**
     * Called when the "Back" button is pressed.  Overridable method to perform any additional processing
     * coordinated with the back button.
     */
    protected void onBack() { }

    /**
     * Called when the "Continue" button is pressed and validation found no errors.
     */
    protected void onContinue() { }

    /** @return The command associated with the "Continue" button
     */
    public final Command getCommandContinue() { return cmdContinue; }

    /** @return The command associated with the "Cancel" button
     */
     public final Command getCommandCancel() { return cmdCancel; }

    /** @return The command associated with the "Back" button
     */
     public final Command getCommandBack() { return cmdBack; }

    /** Enable/disable the "Cancel" button
     *  @param flag Is cancel button enabled
     */
    public final void enableCancelButton(boolean flag) { btnCancel.setDisabled(!flag); }

    /** Enable/disable the "Back" button
     *  @param flag Is the back button enabled
     */
    public final void enableBackButton(boolean flag) { btnBack.setDisabled(!flag); }

    /** Enable/disable the "Continue" button
     *  @param flag Is the continue button enabled
     */
    public final void enableContinueButton(boolean flag) { btnContinue.setDisabled(!flag); }

    /** Change the label on the Continue Button
     *  @param label New label
     */
    public final void setContinueButtonLabel(Object label) { btnContinue.setLabel(label); }

    /** Handler for Cancel
     */
    private Command cmdCancel = new Command() {
        public void execute(Object arg)
        {
            // Cancel and Back skip validation, so pending errors are cleared to keep them off the
            // next printed dialog.
            getDataModel().getValidationExceptionChain().clearAll();
            // Data is reverted before the hook and the navigator run, so both see the reverted
            // values.
            revertAffectedDataNodes();
            onCancel();
            if (navigator != null) navigator.cancel(CPSDialog.this);
        }
    };

    /** Handler for Back
     */
    private Command cmdBack = new Command() {
        public void execute(Object arg)
        {
            getDataModel().getValidationExceptionChain().clearAll();
            revertAffectedDataNodes();
            onBack();
            if (navigator != null) navigator.back(CPSDialog.this);
        }
    };

    /** Handler for Continue
     */
    private Command cmdContinue = new Command() {
        public void execute(Object arg)
        {
            validate();
            // Any error in the data model's chain, even one not raised by validate(), blocks the
            // hook and the transition; the dialog stays and prints the messages.
            if (!anyValidationErrors()) {
                onContinue();
                if (navigator != null) navigator.forward(CPSDialog.this);
            }
        }
    };
}
