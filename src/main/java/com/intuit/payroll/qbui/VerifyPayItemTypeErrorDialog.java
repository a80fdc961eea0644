/*
 * Tells the user which expected benefit pay-item types are missing and lists pay items that could
 * be edited to match, each with an Edit button. setMissingPayItemTypes must be called before
 * refresh. refresh builds the table from two filtered passes over the company's pay items, then
 * picks one of three HTML messages. The choice depends on whether the table is empty and how many
 * types are missing. Each Edit button carries its item's dataNodeId and runs the shared cmdEdit,
 * which looks the item up and passes it to the command set by setCommandEditPayItem.
 * getActionIterator returns the base actions followed by the Edit buttons of the latest refresh.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SimpleList;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItem;
import com.intuit.payroll.qbdata.QBTaxTrack;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog to edit and add pay items of the wrong type.
 */
public final class VerifyPayItemTypeErrorDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyPayItemErrorSelection";

    private static Object[] headerRow =
    { " ", "Payroll Item", "Tax Tracking Type" };

    // -------------------------------------------------------------------------
    // Filters
    // -------------------------------------------------------------------------

    private static Filter filterNoTaxTracking = new Filter()
    {
        // Matches any pay item whose tax tracking type equals TT_NONE, whatever kind of item it
        // is.
        public boolean match(Object object)
        {
            QBPayItem payItem = (QBPayItem) object;

            return ((QBTaxTrack) payItem.taxTrackingType.getValue()).equals(QBTaxTrack.TT_NONE);
        }
    };


    private static Filter filterHasTaxTracking = new Filter()
    {
        public boolean match(Object object)
        {
            QBPayItem payItem = (QBPayItem) object;

            // Matches only items for which IsAddOrDeductOrCompanyContTax is true and that do have
            // a tax tracking type. No item can match both filters, because the other filter
            // requires TT_NONE and this one excludes it.
            return payItem.IsAddOrDeductOrCompanyContTax()
                    && !((QBTaxTrack) payItem.taxTrackingType.getValue()).equals(QBTaxTrack.TT_NONE);
        }
    };

    // -------------------------------------------------------------------------
    // Form elements
    // -------------------------------------------------------------------------

    private final SubmitButton btnAddPayItem = new SubmitButton("Add Payroll Items");
    /**
     * Set by setCommandEditPayItem. While it is null, Edit clicks do nothing.
     */
    private Command cmdEditPayItem;
    private Command cmdEdit = new Command()
    {
        public void execute(Object param)
        {
            // The current parameter is the pay item dataNodeId

            if (cmdEditPayItem != null)
            {
                // The id comes back as text, so "17" gives 17. A value that is not a String throws
                // ClassCastException, and non-numeric text throws NumberFormatException.
                int payItemId = (new Integer((String) param)).intValue();
                PayItem pi = (PayItem) getCompany().payItems.getDataNodeOfId(payItemId);
                // An id that matches no pay item is ignored.
                if (pi != null)
                    cmdEditPayItem.execute(pi);
            }
        }
    };

    /**
     * Holds the Edit buttons of the latest refresh. refresh clears it before rebuilding, and
     * getActionIterator returns its contents.
     */
    private List btnsEditPayItem = new LinkedList();
    /**
     * Holds the caller's list itself. Its contents are read when refresh runs, not when the setter
     * is called.
     */
    private List missingPayItemTypes; // label list

    // -------------------------------------------------------------------------
    // Dialog creation
    // -------------------------------------------------------------------------

    public VerifyPayItemTypeErrorDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);

        // Actions

        addActionButton(btnAddPayItem);

    }

    public void setMissingPayItemTypes(List labelList)
    {
        missingPayItemTypes = labelList;
    }

    public void refresh()
    {
        // A null list means the setter was never called or was given null, and refresh throws
        // instead of printing without labels.
        if (missingPayItemTypes == null)
            throw new RuntimeException("Must call setMissingPayItemTypes() before printing this dialog.");

        // ---------------------------------------------------------------------
        // Edit payItem buttons
        // ---------------------------------------------------------------------
        btnsEditPayItem.clear();

        // ---------------------------------------------------------------------
        // Content
        // ---------------------------------------------------------------------

        PrintGroup p = new PrintGroup();
        // A new table on each refresh means rows from earlier calls never build up.
        MultiFieldTable table = new MultiFieldTable(headerRow);

        // Items without tax tracking are added first, then add, deduct and company-contribution
        // items that have tracking. The table rows follow that order.
        addTableRows(table, filterNoTaxTracking);
        addTableRows(table, filterHasTaxTracking);

        SimpleList missingTypeList = new SimpleList();
        missingTypeList.addListItems(missingPayItemTypes.iterator());
        // An empty table means no item is offered for editing, so the message points the user to
        // adding payroll items instead.
        if (table.isEmpty())
        {
            // The missing-type labels are rendered as an HTML list and inserted at the template's
            // %s.
            String message = VerifyDialogResource.formatString(RS_MISSING_PAYITEM_TYPES_WITHOUT_INCORRECT, HtmlPrinter.toHtmlString(missingTypeList));
            p.add(new HardcodedHtml(message));
        }
        else
        {
            // Exactly one missing label picks the singular wording. Any other count, zero
            // included, picks the plural wording.
            if (missingPayItemTypes.size() == 1)
            {
                String message = VerifyDialogResource.formatString(RS_MISSING_PAYITEM_TYPE_DIFFERENT_TAX_TRACKING, HtmlPrinter
                        .toHtmlString(missingTypeList));
                p.add(new HardcodedHtml(message));
            }
            else
            {
                String message = VerifyDialogResource.formatString(RS_MISSING_PAYITEM_TYPES_DIFFERENT_TAX_TRACKING, HtmlPrinter
                        .toHtmlString(missingTypeList));
                p.add(new HardcodedHtml(message));
            }
        }

        // The table follows the message and is left out when it has no rows.
        if (!table.isEmpty())
            p.add(table);

        setMainPrintable(p);
    }

    public Iterator getActionIterator()
    {
        // Yields the base dialog's actions first, then the Edit buttons from the latest refresh.
        return new IteratorCombiner(super.getActionIterator(), btnsEditPayItem.iterator());
    }

    public void setCommandAddPayItem(Command command)
    {
        btnAddPayItem.setCommandOnClick(command);
    }

    public void setCommandEditPayItem(Command editCommand)
    {
        cmdEditPayItem = editCommand;
    }

    private void addTableRows(MultiFieldTable table, Filter filter)
    {
        // Each pay item the filter matches gets a row with an Edit button, its name and its tax
        // tracking type as text.
        for (Iterator i = getCompany().payItems.getIterator(true, filter); i.hasNext();)
        {
            QBPayItem payItem = (QBPayItem) i.next();
            table.addContentRow(new Object[]
            { getEditPayItemButton(payItem), payItem.name.toString(), payItem.taxTrackingType.toString() });
        }
    }

    private SubmitButton getEditPayItemButton(PayItem payItem)
    {
        // Allow the dataNodeId to be run through form page reloads.
        SubmitButton btnEditPayItem = new SubmitButton("Edit");
        btnEditPayItem.setCommandOnClick(cmdEdit);
        // cmdEdit reads this parameter back as a String and parses it into the id.
        btnEditPayItem.setActionParams(new Integer(payItem.getDataNodeId()));

        // Records the button so getActionIterator can return it.
        btnsEditPayItem.add(btnEditPayItem);
        return btnEditPayItem;
    }


    /** Resources */
    private static final String RS_MISSING_PAYITEM_TYPES_WITHOUT_INCORRECT = "<p>"
            + "Your payroll data file does not include any payroll items identified as the types listed below. "
            + "However, on an earlier page you indicated that you offered these benefit types to your employees. " + "%s" + "</p>"
            + "<p>" + "To add these payroll items to your data file now, click "
            + "Add Payroll Items and then set up the items you need." + "</p>";

    /**
     * Used when exactly one type is missing and the table has rows. %s receives the rendered list.
     */
    private static final String RS_MISSING_PAYITEM_TYPE_DIFFERENT_TAX_TRACKING = "<p>"
            + "You indicated that you offer the following employee benefit: " + "%s" + "</p>" + "<p>"
            + "None of your payroll items has the correct tax tracking type for this benefit. "
            + "To change the tax tracking type, click Edit next to the payroll item used to track this benefit." + "</p>";

    /**
     * Used when the table has rows and the count of missing types is not one. %s receives the
     * rendered list.
     */
    private static final String RS_MISSING_PAYITEM_TYPES_DIFFERENT_TAX_TRACKING = "<p>"
            + "You indicated that you offer the following employee benefits: " + "%s" + "</p>" + "<p>"
            + "None of your payroll items has the correct tax tracking types for these benefits. "
            + "To change the tax tracking types, click Edit next to the payroll items used to track these benefits." + "</p>";

}
