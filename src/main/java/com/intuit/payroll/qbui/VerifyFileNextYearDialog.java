/*
 * Shows a title and instructions, with the year after the current one inserted into the
 * instructions. When DateValue.thisYear() returns Y, the text gets Y + 1.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.qbdata.QBDataModel;

public final class VerifyFileNextYearDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyEarlySignup";

    private static String getInstructions()
    {
        String instructions = VerifyDialogResource.getInstance().getInstructions(dialogID);
        // The template comes from VerifyDialogResource, but it is formatted through
        // ReconcileDialogResource's formatString. The year is passed as its decimal text.
        instructions = ReconcileDialogResource.getInstance().formatString(instructions, new String("" + (DateValue.thisYear() + 1)));
        return instructions;
    }


    public VerifyFileNextYearDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID, VerifyDialogResource.getInstance().getTitle(dialogID), getInstructions(), null);
    }
}
