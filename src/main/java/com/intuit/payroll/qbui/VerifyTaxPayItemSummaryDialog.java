/*
 * Builds the tax pay-item summary shown by this dialog. refresh walks the company's pay items,
 * keeps the tax items other than the AEIC type, and sorts each name into one of two single-column
 * tables: one for items whose tax agency supports the assisted deposit service, one for the rest.
 * It then combines the non-empty tables into one print group and sets that as the dialog's main
 * content. Each call builds the tables again from scratch.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItem;
import com.intuit.payroll.qbdata.QBPayItemType;

import java.util.Iterator;

/** 
 * Displays summary table for *taxes* 
 */
public final class VerifyTaxPayItemSummaryDialog extends CPSDialog {

    private static String dialogID = "DialogVfyPayItemSummary";

    private static Object[] onServiceHeaderRow = 
        new Object[] { "Assisted Payroll Service Makes the Deposit" };

    private static Object[] offServiceHeaderRow = 
        new Object[] { "You Make the Deposit" };

    public VerifyTaxPayItemSummaryDialog(QBDataModel dataModel) {
        super(dataModel, dialogID);
    }

    public void refresh() {
        MultiFieldTable onTable = new MultiFieldTable(onServiceHeaderRow);
        MultiFieldTable offTable = new MultiFieldTable(offServiceHeaderRow);

        Iterator itPayItems = getCompany().payItems.getIterator(true);
        while (itPayItems.hasNext()) {
            QBPayItem payItem = (QBPayItem) itPayItems.next();
            // The AEIC pay item counts as a tax but is left out of both tables.
            if (payItem.isTax() && payItem.getType() != QBPayItemType.PI_FEDTAX_AEIC) {
                Object[] row = new Object[] { payItem.name.toString() };
                PteTax tax = payItem.getPteTax();
                // Agency stays null when the pay item has no PteTax, so such items always fall
                // into the "You Make the Deposit" table.
                PteTaxAgency agency = null;
                if (tax != null) {
                    agency = tax.getTaxAgencyInfo();
                }
                if (agency != null && agency.isDeluxeSupported()) {
                    onTable.addContentRow(row);
                }
                else {
                    offTable.addContentRow(row);
                }
            }
        }
       
        PrintGroup pg = new PrintGroup();
        // A table with no rows is left out along with its blank line; the employer-deposit table
        // comes first. With no tax items at all, the print group stays empty.
        if (!offTable.isEmpty()) {
            pg.add(Text.BLANK_LINE);
            pg.add(offTable);
        }
        if (!onTable.isEmpty()) {
            pg.add(Text.BLANK_LINE);
            pg.add(onTable);
        }

        setMainPrintable(pg);
    }

}
