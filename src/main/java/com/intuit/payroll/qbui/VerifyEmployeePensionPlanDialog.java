/*
 * Shows a two-column table of each current employee's full name and pension-plan field, and on
 * continue saves each employee whose pension-plan field reports a change. refresh and onContinue
 * both walk getCurrentEmployeeIterator, so the rows shown and the employees checked for saving are
 * the same set.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmployee;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog to verify the pension plan of employees.
 */
public final class VerifyEmployeePensionPlanDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyEmpPensionPlan";
    private static Object[] headerRow =
    { "Employee", "Pension Plan" };

    public VerifyEmployeePensionPlanDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
    }


    public void refresh()
    {
        MultiFieldTable table = new MultiFieldTable(headerRow);
        Iterator i = getCurrentEmployeeIterator();
        while (i.hasNext())
        {
            QBEmployee employee = (QBEmployee) i.next();
            List rowContent = new LinkedList();
            rowContent.add(employee.getFullName());
            // The cell holds the pension-plan field object itself, not its value. onContinue later
            // asks this same field whether it has changed.
            rowContent.add(employee.hasPensionPlan);
            table.addContentRow(rowContent.iterator());
        }

        setMainPrintable(table);

    }


    protected void onContinue()
    {
        Iterator i = getCurrentEmployeeIterator();
        while (i.hasNext())
        {
            QBEmployee employee = (QBEmployee) i.next();
            // Employees whose field reports no change are skipped, so unchanged records are not
            // saved.
            if (employee.hasPensionPlan.hasChanged())
                employee.saveIfRequired();
        }
    }

    private Iterator getCurrentEmployeeIterator()
    {
        Filter currentFilter = new Filter()
        {
            public boolean match(Object o)
            {
                return ((Employee) o).isCurrent();
            }
        };

        // Wraps the company's employee iterator so that only employees whose isCurrent() returns
        // true are returned.
        return new FilteredIterator(getCompany().employees.getIterator(true), currentFilter);
    }

}
