/*
 * Shows intro text, choosing between two sets of title and instructions. The deluxe resources are
 * used when the company is subscribed to assisted service. The public constructor works out that
 * flag and hands it to the private one, because the super call must be the first statement.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

public final class VerifyIntroDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyIntro";
    private static String dialogIDDeluxe = "DialogVfyIntroDeluxe";

    public VerifyIntroDialog(QBDataModel dataModel)
    {
        this(dataModel, (((QBCompany) dataModel.getCompany()).isSubscribedToAssisted()));
    }

    private VerifyIntroDialog(QBDataModel dataModel, boolean isDeluxe)
    {
        // The dialog is registered under dialogID in both cases. Only the title and instructions
        // text switch to the deluxe resources.
        super(dataModel,
                dialogID,
                isDeluxe ? VerifyDialogResource.getInstance().getTitle(dialogIDDeluxe) : VerifyDialogResource.getInstance()
                        .getTitle(dialogID), isDeluxe ? VerifyDialogResource.getInstance().getInstructions(dialogIDDeluxe)
                        : VerifyDialogResource.getInstance().getInstructions(dialogID), null);
        // This dialog is built with its back button turned off.
        enableBackButton(false);
    }
}
