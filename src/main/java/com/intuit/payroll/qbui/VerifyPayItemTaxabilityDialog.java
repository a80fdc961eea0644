/*
 * Gathers verification results into a two-column table with one row per reported payroll item and
 * the result object in the Taxes column. receiveResult appends rows as results arrive, and refresh
 * shows the table built so far. resetTaxabilityTable swaps in a new empty table, which keeps rows
 * from an earlier run out of the next one.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.DataNodeVerificationResultReceiver;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.qbdata.QBDataModel;

/**
 * Dialog to display a list of QBPayItem objects not taxable.
 *
 */
public final class VerifyPayItemTaxabilityDialog extends CPSDialog implements DataNodeVerificationResultReceiver
{
    private static String dialogID = "DialogVfyPayItemTaxabilityError";
    private static Object[] headerRow =
    { "Payroll Item", "Taxes" };

    /**
     * resetTaxabilityTable replaces this table rather than clearing it. refresh shows whichever
     * instance is current.
     */
    private MultiFieldTable taxabilityTable;

    public VerifyPayItemTaxabilityDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
        resetTaxabilityTable();
    }

    public void resetTaxabilityTable()
    {
        taxabilityTable = new MultiFieldTable(headerRow);
    }

    public void refresh()
    {
        setMainPrintable(taxabilityTable);
    }

    public void receiveResult(DataNode dataNode, Object result)
    {
        PayItem payItem = (PayItem) dataNode;
        Object[] tableRow =
        { payItem.name.toString(), result };

        // Rows build up until resetTaxabilityTable is called, so an item reported twice appears
        // twice.
        taxabilityTable.addContentRow(tableRow);
    }

}
