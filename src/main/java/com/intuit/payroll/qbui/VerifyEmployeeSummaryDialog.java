/*
 * Builds a summary table of current employees. Each row has an Edit button, name, employee type,
 * read-only SSN, direct-deposit and pension-plan check marks, and the YTD wages amount. The Add
 * Employee, Add YTD and Direct Deposit buttons run commands that the caller supplies through the
 * setCommand methods. Every Edit button carries its employee's dataNodeId and runs the shared
 * cmdEdit, which turns that id back into an employee and passes it to the command set with
 * setCommandEditEmployee. refresh clears and refills btnsEditEmp, so getActionIterator returns the
 * Edit buttons of the most recent refresh.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmpType;
import com.intuit.payroll.qbdata.QBEmployee;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class VerifyEmployeeSummaryDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyEmpSummary";
    private static Object[] headerRow =
    { " ", "Employee", "Type", "SSN", new HardcodedHtml("Direct<BR>Deposit"), new HardcodedHtml("Pension<BR>Plan"),
            new HardcodedHtml("YTD<BR>Wages") };

    private final SubmitButton btnDirectDeposit = new SubmitButton("Set Up Direct Deposit");
    private final SubmitButton btnAddYtd = new SubmitButton("Add YTD amount");
    private final SubmitButton btnAddEmp = new SubmitButton("Add Employee");

    /**
     * Holds the Edit buttons created by the latest refresh. getActionIterator returns them after
     * the base dialog's actions.
     */
    private List btnsEditEmp = new LinkedList();

    /**
     * Set by setCommandEditEmployee. While it is null, Edit clicks do nothing.
     */
    private Command cmdEditEmp = null;
    private Command cmdEdit = new Command()
    {
        public void execute(Object param)
        {
            // The current parameter is the employee dataNodeId.

            if (cmdEditEmp != null)
            {
                // The parameter arrives as text, so "42" becomes id 42. A value that is not a
                // String throws ClassCastException, and non-numeric text throws
                // NumberFormatException.
                int employeeId = (new Integer((String) param)).intValue();
                QBEmployee emp = (QBEmployee) getCompany().employees.getDataNodeOfId(employeeId);

                // An id that matches no employee is ignored.
                if (emp != null)
                {
                    cmdEditEmp.execute(emp);
                }
            }
        }
    };

    public VerifyEmployeeSummaryDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
        setFooterText(VerifyDialogResource.getInstance().getFooterText(dialogID));
        addActionButton(btnAddEmp);
        addActionButton(btnAddYtd);
        addActionButton(btnDirectDeposit);
    }

    public void refresh()
    {

        // A new table is built on each refresh, so rows never pile up across calls.
        MultiFieldTable table = new MultiFieldTable(headerRow);


        // setup employee rows
        btnsEditEmp.clear();

        Filter currentFilter = new Filter()
        {
            public boolean match(Object o)
            {
                return ((Employee) o).isCurrent();
            }
        };

        // Only employees whose isCurrent() returns true get a row.
        for (Iterator i = new FilteredIterator(getCompany().employees.getIterator(true), currentFilter); i.hasNext();)
        {
            QBEmployee e = (QBEmployee) i.next();

            // 3 selects the YTD wages amount
            Amount ytd = ((QBDataModel) getDataModel()).getVerification().GetYTDEmpInfo(e, 3);

            // setup the output
            Object directDeposit = " ";
            Object pensionPlan = " ";

            // Four blank spaces followed by the check mark. When both columns apply, the same
            // group object fills both of them.
            PrintGroup checkGroup = new PrintGroup();
            checkGroup.add(Text.BLANK_SPACE);
            checkGroup.add(Text.BLANK_SPACE);
            checkGroup.add(Text.BLANK_SPACE);
            checkGroup.add(Text.BLANK_SPACE);
            checkGroup.add(VerifyDialogResource.CHECK_MARK);


            // Any non-zero directDeposit amount counts as set up. Zero leaves the cell as a single
            // space.
            if (((Amount)e.directDeposit.getValue()).intValue() != 0)
            {
                directDeposit = checkGroup;
            }

            // The pension-plan cell gets the check mark only when the boolean value is true.
            if (((BooleanValue)e.hasPensionPlan.getValue()).isTrue())
            {
                pensionPlan = checkGroup;
            }

            // finally, add the row
            table.addContentRow(new Object[]
            { getEditEmployeeButton(e), e.getFullName(), ((QBEmpType) e.employeeType.getValue()).toString(),
                    e.ssn.getReadOnlyView(), directDeposit, pensionPlan, ytd.toString() });
        }

        setMainPrintable(table);

        // This is re-evaluated on every refresh. The button is disabled unless the company is
        // subscribed to the integrated payroll service with direct deposit.
        btnDirectDeposit.setDisabled(!((QBCompany) getCompany()).isSubscribedToIntegratedPayrollServiceWithDirectDeposit());

    }

    public Iterator getActionIterator()
    {
        // Yields the base dialog's actions first, then the Edit buttons from the latest refresh.
        return new IteratorCombiner(super.getActionIterator(), btnsEditEmp.iterator());
    }

    public void setCommandAddEmployee(Command command)
    {
        btnAddEmp.setCommandOnClick(command);
    }

    public void setCommandSetupEmployeeYTD(Command command)
    {
        btnAddYtd.setCommandOnClick(command);
    }

    public void setCommandSetupDirectDeposit(Command command)
    {
        btnDirectDeposit.setCommandOnClick(command);
    }

    public void setCommandEditEmployee(Command editCommand)
    {
        cmdEditEmp = editCommand;
    }

    private SubmitButton getEditEmployeeButton(Employee emp)
    {
        // Allow the dataNodeId to be run through
        // form page reloads.
        SubmitButton btnEditEmp = new SubmitButton("Edit");
        btnEditEmp.setCommandOnClick(cmdEdit);
        // cmdEdit later reads this parameter back as a String and parses it into the id.
        btnEditEmp.setActionParams(new Integer(emp.getDataNodeId()));

        // Records the button so getActionIterator can return it. The list is cleared at the start
        // of each refresh.
        btnsEditEmp.add(btnEditEmp);
        return btnEditEmp;
    }

}
