/*
 * Shows a list of requirement items with both Back and Continue turned off. The two-argument
 * constructor builds the dialog and fills it at once. The one-argument constructor leaves it empty
 * until refresh(List) is called.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.SimpleList;
import com.intuit.payroll.qbdata.QBDataModel;

import java.util.List;

/**
 * Dialog displaying a list of missing requirements.
 */
public final class VerifyMissingRequirementsDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyMissingGeneralReq";

    public VerifyMissingRequirementsDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
        enableBackButton(false);
        enableContinueButton(false);
    }

    public VerifyMissingRequirementsDialog(QBDataModel dataModel, List requirements)
    {
        this(dataModel);
        refresh(requirements);
    }


    public void refresh(List requirements)
    {
        // A null list is rejected with a RuntimeException. An empty list produces a SimpleList
        // with no items.
        if (requirements == null)
        {
            throw new RuntimeException("null requirements");
        }

        SimpleList list = new SimpleList();
        list.addListItems(requirements.iterator());

        // Each call replaces the printed content with a newly built list.
        setMainPrintable(list);
    }


}
