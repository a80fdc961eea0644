/*
 * Lets the user tick which of four benefit types the company offers. By default it offers only the
 * types for which no pay item of that kind exists. getMissingTypeLabels scans all pay items and
 * returns the labels of the kinds it did not find. refresh(List) builds one checkbox per label,
 * registers the checkboxes with the data model's input field binder and shows them. onContinue
 * passes each ticked label to the command set by setCommandOnSelectedTypeLabel. The no-argument
 * refresh builds the checkboxes only the first time and reuses the same group afterwards.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog to choose which standard item types the company offers and which ones the company has,
 * just to make sure things like deferred compensation don't get missed.
 *
 */
public final class VerifyPayItemTypeSelectionDialog extends CPSDialog
{
    // ----------------------------------------------------------------------------
    // Statics for getMissingTypeLabels
    // ----------------------------------------------------------------------------

    public static Object TL_DEFERRED_COMPENSATION =
            new HardcodedHtml("Deferred compensation <br><small><small>401(k), 403(b), 408(b)(6) SEP, Simple IRA, Elective 457(b), or 501(c)(18)(D)</small></small><br><br>");
    public static Object TL_GROUP_TERM_LIFE =
            new HardcodedHtml("Group Term Life Insurance (taxable amount over $50,000)<br><br>");
    public static Object TL_CAFETERIA_PLAN =
            new HardcodedHtml("Cafeteria Plan <br><small><small>(Premium Only Plan, Dependent Care FSA, or Med Care Flex Spend)</small></small><br><br>");
    public static Object TL_FRINGE_BENEFITS =
            new HardcodedHtml("Taxable Fringe Benefits<br><br>");


    /**
     * The order must match the foundType indexes in getMissingTypeLabels: 0 deferred compensation,
     * 1 group term life, 2 cafeteria plan, 3 fringe benefits.
     */
    private static Object[] type_labels =
    { TL_DEFERRED_COMPENSATION, TL_GROUP_TERM_LIFE, TL_CAFETERIA_PLAN, TL_FRINGE_BENEFITS };


    public static List getMissingTypeLabels(QBCompany company)
    {
        // One flag per entry of type_labels, each false until a matching pay item is seen.
        boolean[] foundType =
        { false, false, false, false };

        for (Iterator i = company.payItems.getIterator(true); i.hasNext();)
        {
            QBPayItem payItem = (QBPayItem) i.next();
            payItem.getQBRecNumWithSave();

            // The else-if chain puts each item into at most one kind, checking deferred
            // compensation first. An item that matches several kinds sets only the first matching
            // flag.
            if (payItem.IsDeferredCompensation())
                foundType[0] = true;
            else if (payItem.IsGroupTermLifeInsurance())
                foundType[1] = true;
            else if (payItem.IsCafeteriaPlan())
                foundType[2] = true;
            else if (payItem.IsFringeBenefits())
                foundType[3] = true;
        }


        List missingTypeLabels = new LinkedList();

        // For example, if only deferred compensation and cafeteria plan items exist, the flags are
        // {true, false, true, false}. The result then holds the group term life label and the
        // fringe benefits label, in that order.
        for (int i = 0; i < foundType.length; ++i)
        {
            if (!foundType[i])
                missingTypeLabels.add(type_labels[i]);
        }

        return missingTypeLabels;
    }


    private static String dialogID = "DialogVfyPayItemTypeSelection";

    private CheckboxGroup selection;
    private Command cmdOnSelectedTypeLabel;




    public VerifyPayItemTypeSelectionDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
    }


    // ---------------------------------------------------------------
    // dialog refresh
    // ---------------------------------------------------------------


    public void refresh(List typeLabels)
    {
        // A new CheckboxGroup replaces any earlier one, so ticks made in the old group are
        // dropped.
        selection = new CheckboxGroup();

        for (Iterator i = typeLabels.iterator(); i.hasNext();)
            selection.addCheckbox(i.next());

        // The new checkboxes are registered with the input field binder before the group is shown.
        this.getDataModel().getInputFieldBinder().registerInputFields(selection.getCheckboxIterator());
        this.setMainPrintable(selection);
    }


    public void refresh()
    {
        // The first call works out the missing labels from the company. Later calls show the
        // existing group again without rescanning the pay items.
        if (this.selection == null)
        {
            this.refresh(getMissingTypeLabels((QBCompany)getCompany()));
        }
        else
        {
            this.setMainPrintable(selection);
        }
    }

    public void setCommandOnSelectedTypeLabel(Command command)
    {
        this.cmdOnSelectedTypeLabel = command;
    }


    protected void onContinue()
    {
        // With no command set, continuing does nothing. When a command is set, refresh must have
        // run first, because selection is read here.
        if (this.cmdOnSelectedTypeLabel != null)
        {
            for (Iterator i = this.selection.getSelectedCheckboxIterator(); i.hasNext();)
            {
                // The command runs once per ticked checkbox and receives that checkbox's label.
                this.cmdOnSelectedTypeLabel.execute(((CheckboxGroup.Checkbox) i.next()).getLabel());
            }
        }
    }

}
