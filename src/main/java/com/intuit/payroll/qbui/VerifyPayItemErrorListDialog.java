/*
 * Fills in the payroll-item details for VerifyErrorListDialog. It supplies the column label,
 * resolves ids through the company's payItems collection, and names each item by its name field.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.VerifyErrorListDialog;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.qbdata.QBDataModel;

public final class VerifyPayItemErrorListDialog extends VerifyErrorListDialog
{
    private static String dialogID = "DialogVfyPayItemErrorList";

    public VerifyPayItemErrorListDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
    }

    protected Object getDataNodeColumnLabel()
    {
        return "Payroll Item";
    }

    protected DataNode getDataNodeOfId(int dataNodeId)
    {
        // Looks up the id among the company's payroll items, not its employees.
        return getCompany().payItems.getDataNodeOfId(dataNodeId);
    }

    protected Object getDataNodeDisplayName(DataNode item)
    {
        // The node is cast to PayItem, so any other DataNode type throws ClassCastException.
        PayItem payItem = (PayItem) item;
        return payItem.name.toString();
    }

}
