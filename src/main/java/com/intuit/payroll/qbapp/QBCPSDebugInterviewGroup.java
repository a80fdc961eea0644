/*
 * Builds a tabbed interview group for debug runs that keeps the real interview on a Main tab and
 * adds tabs for a test task list, a launch pad and a data dump over the same data model.
 * createTestInterview gathers many interviews into one task list so each can be started directly.
 * TestQBPayrollStatus is a one-page task showing the company's payroll service status with a Done
 * button; the button's command sets a flag that the next page request reads to end the task.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsapp.CPSTaskList;
import com.intuit.payroll.cpsapp.TestDataDumpInterview;
import com.intuit.payroll.cpsapp.TestHelpSystem;
import com.intuit.payroll.cpsapp.TestInterviewGroup;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsui.PayrollStateSelection;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metainterview.TabSetInterviewGroup;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

/**
 * Debug interview group.
 */
public class QBCPSDebugInterviewGroup extends TabSetInterviewGroup {
    private InterviewGroup mainIntrv;    
    /**
     * Read by createTestInterview, so it must be assigned before that call in the constructor.
     */
    private QBDataModel dm;
 
    public QBCPSDebugInterviewGroup(QBDataModel dataModel, 
                               InterviewGroup mainIntrv) {

        super(2); //numTabs

        this.dm = dataModel;
        this.mainIntrv = mainIntrv;
        
        setStyleClass("QBTabBackground", "QBTabActive", "QBTabInactive", "QBTabBody");

        // Tabs appear in the order added; the interview passed in is shown unchanged on the first
        // one.
        addTab("*Main*", "Main", mainIntrv);
        addTab("*Debug*", "Debug", createTestInterview());    

        // Built with false as the second argument, unlike the launchpad startup mode, which uses
        // the one-argument constructor.
        addTab("*EasyLaunch*", "EasyLaunch", new LaunchPad(dataModel, false));
        addTab("*DataDump*", "DataDump", new TestDataDumpInterview(dataModel));
        
    }
 
    
    /**
     * One-page task: isDone always returns true, so it counts as complete whether or not the page
     * has been shown.
     */
    static class TestQBPayrollStatus extends SimpleTask {
        QBCompany company;
        /**
         * Set by the Done command and cleared when read, so a later visit shows the page again.
         */
        boolean leaving;
        SubmitButton btnDone;
        Command cmdLeave;

        TestQBPayrollStatus(QBCompany company) {
            
            leaving = false;
            btnDone = new SubmitButton("Done", true);
            cmdLeave = new Command()
            {
                public void execute(Object argument)
                {
                    leaving = true;
                };
            };
                    
            this.company = company;

            btnDone.setCommandOnClick(cmdLeave);
        }
        
        /**
         * First call registers Done and returns the page; a click on Done sets leaving, so the
         * following call returns null to end the dialog and resets the flag.
         */
        public Object nextDialogElement(ActionRegistry actionRegistry) {
            if (leaving) {
                leaving = false;
                return null;
            }

            // Registered again on every page build, the same way the profiling group registers its
            // button each time.
            actionRegistry.registerAction(btnDone);
        
            PrintGroup pg = new PrintGroup();
            pg.add(company.currentPayrollServiceStatus);
            pg.add(btnDone);
        
            return pg;
        }
        public boolean isDone() {
            return true;
        }
    }
    
    private InterviewGroup createTestInterview()
    { 
        // Passes null and false, unlike QBCompanySetup, which gives a dialog id and true.
        CPSTaskList taskList = new CPSTaskList(dm, null, false);

        // The cast requires the model's company to be a QBCompany, or a ClassCastException is
        // thrown.
        taskList.addTask("Test QB Payroll Status", new TestQBPayrollStatus((QBCompany)dm.getCompany()));
        
        taskList.addTask("Payroll State Selection Dialog", new CPSSingleDialogInterview(new PayrollStateSelection(dm.getCompany())));
               
        taskList.addTask("Select Deluxe start quarter", new DeluxeStartQuarterSelection(dm));

        //Test side
        taskList.addTask("Verify employee data", new EmployeeDataVerification(dm));
        taskList.addTask("Verify payroll item data", new PayItemDataVerification(dm));
        taskList.addTask("Verify wage and tax data", new WageAndTaxVerification(dm));
        taskList.addTask("Verification interview", new VerificationInterview(dm));
        taskList.addTask("Payroll Checkup", new PayrollCheckupChoiceInterview(dm));
        taskList.addTask("Payroll Tax Form Reconciliation", new ReconcileInterview(dm));

        taskList.addTask("Send Deluxe data", new SendDeluxeData(dm));
        
        //Other Interviews Test
        taskList.addTask("See 10 pages of test dialogs", new TestInterviewGroup(dm));
        taskList.addTask("Test Help System", new TestHelpSystem(dm));
        taskList.addTask("Test Next Steps Page", new EFPNextStepsInterview(dm));

        if (((Employee)dm.getCompany().employees.getDataNodeAt(0)) != null) {
        }
        
        return taskList;
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
