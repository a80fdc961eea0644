package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.VerifyEmployeeErrorListDialog;
import com.intuit.payroll.qbui.VerifyEmployeePensionPlanDialog;
import com.intuit.payroll.qbui.VerifyEmployeeSummaryDialog;

/**
  * Verifies employee data: error list, pension plan and employee summary.
  */
public class EmployeeDataVerification
    extends QBCPSInterviewBase
{

    /**
     * Rebuilt on each enter and cleared on leave; nextDialogElement expects enter to have run
     * first.
     */
    InterviewGroup interview;

    VerifyEmployeeErrorListDialog dialogErrorList;
    /**
     * Read by the error-list decider, and updated by the edit and add commands after their
     * interviews end.
     */
    boolean showErrors = false;

    private LaunchInterviewCommand cmdEditEmp = new EditEmployeeCommand(this);

    private LaunchInterviewCommand cmdAddEmp = new AddEmployeeCommand(this);

    private LaunchInterviewCommand cmdAddYTDAmts=
        new AddYtdAmountsCommand(this);

    private LaunchInterviewCommand cmdDirectDeposit =
            new DirectDepositCommand(this);

    EmployeeDataVerification(QBDataModel qbdm)
    {
        super(qbdm);

        // Built once and reused across entries, so checkErrors resets its table before filling it
        // again.
        dialogErrorList = new VerifyEmployeeErrorListDialog(qbdm);

        dialogErrorList.setCommandEditDataNode(cmdEditEmp);
    }

    /**
      * Builds the verification flow: error list, pension plan and
      * employee summary.
      */
    public void enter(boolean comingFromNext)
    {
        // Check for any errors.
        showErrors = checkErrors();

        // Decider that just returns our flag
        Decider showErrDecider =
        new Decider()
        {
            // Reads the field rather than a captured value, so a recheck after an edit or add
            // changes whether the error dialog shows.
            public boolean makeDecision() { return showErrors; }
        };

        // First interview group, Show the error dialog only if we have errors
        // from the checkerrors above
        final InterviewGroup errors =
            new ConditionalInterviewGroup(
                showErrDecider,
                new CPSSingleDialogInterview(dialogErrorList));

        // Pension plan verification
        final InterviewGroup pensionPlan =
            new CPSSingleDialogInterview(
                new VerifyEmployeePensionPlanDialog(getQBDataModel()));

        // Final employee summary
        final InterviewGroup empSummary =
            new CPSSingleDialogInterview(getEmployeeSummaryDialog());

        // Order is fixed: errors first, then pension plan, then the employee summary.
        interview =
            new SequentialFlow(
                new InterviewGroup[] { errors, pensionPlan, empSummary});

        interview.enter(comingFromNext);
    }

    /**
      * Called when leaving this task.
      */
    public void leave()
    {
        QBCompany cpy = getQBCompany();
        // Employees are saved only for a company that applied for assisted, and before the flow is
        // torn down.
        if (cpy.isAppliedForAssisted()) cpy.employees.saveIfRequired();
        
        if (interview != null) {
            interview.leave();
        }
        interview = null;
    }

    /**
      * Launched edit, add, YTD amounts and direct deposit interviews take
      * precedence, in that order; otherwise the verification flow continues.
      */
    public Object nextDialogElement(ActionRegistry ar)
    {
        Object next = null;

        // Run edit interviews if needed
        next = cmdEditEmp.getNextInterviewDialog(ar);
        if (next != null)
        {
            return next;
        }

        // Run add interviews if needed
        next = cmdAddEmp.getNextInterviewDialog(ar);
        if (next != null)
        {
            return next;
        }

        // Run YTD amounts setup if needed
        next = cmdAddYTDAmts.getNextInterviewDialog(ar);
        if (next != null)
        {
            return next;
        }

        // Run direct deposit next
        next = cmdDirectDeposit.getNextInterviewDialog(ar);
        if (next != null)
        {
            return next;
        }
        
        //Return the chain result
        return interview.nextDialogElement(ar);
    }

    /**
      * Check the data associated with all employee
      * records for errors.  Adds
      * error messages for each employee with invalid data to the
      * dialogErrorList object.  Return true if there are any errors
      * otherwise returns false.
      */
    final boolean checkErrors()
    {
        // Clearing first keeps errors from an earlier check from piling up.
        dialogErrorList.resetErrorsTable();

        if (getQBCompany().verifyAllEmployees(
            true, false, dialogErrorList))
        {
            // The verifyAllEmployees result only sets Continue; the return value comes from the
            // table contents, so errors can be listed while Continue stays enabled.
            dialogErrorList.enableContinueButton(false);
        }
        else
        {
            dialogErrorList.enableContinueButton(true);
        }

        return !dialogErrorList.isEmptyErrorsTable();
    }

    /** Returns the local dialog for loading the EmployeeSummary */
    private CPSDialog getEmployeeSummaryDialog()
    {
        // A new summary dialog on each enter, wired to the four shared commands so
        // nextDialogElement picks up the interviews they launch.
        VerifyEmployeeSummaryDialog verEmpDialog =
            new VerifyEmployeeSummaryDialog(getQBDataModel());

        verEmpDialog.setCommandAddEmployee(cmdAddEmp);
        verEmpDialog.setCommandSetupEmployeeYTD(cmdAddYTDAmts);
        verEmpDialog.setCommandSetupDirectDeposit(cmdDirectDeposit);
        verEmpDialog.setCommandEditEmployee(cmdEditEmp);

        return verEmpDialog;
    }

    /** Placeholder self test; always passes.
      */
    public static boolean selfTest(TestPrintWriter console)
    {
        console.println("This Test does nothing");
        return true;
    }

}
