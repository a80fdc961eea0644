/*
 * Builds the payroll setup launchpad: six numbered tasks held in a task list and shown in a
 * task-list dialog. The launchpad also serves as the control that feeds the progress indicator.
 * The constructor picks the dialog resource from the company's payroll status and adds the tasks
 * in a fixed order whose positions match the progress labels. enter, leave and isDone pass
 * straight to the task list. nextDialogElement decorates each dialog the list returns with a
 * banner and the progress bar.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSTaskList;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.CPSDialogBase;
import com.intuit.payroll.cpsui.CPSProgressIndicator;
import com.intuit.payroll.cpsui.CPSTaskListDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.PlainPrintable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.io.PrintWriter;

public final class LaunchPad extends SimpleTask implements CPSProgressIndicator.Control
{
	private static final Image payrollSetupLogo = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_payrollsetup.gif");
	/**
	 * Indexed by task position, so this order must match the addTask calls: index 0 is the option
	 * selection, and index 5 is the checkup.
	 */
	private static final Object[] progressBarLabels =
	{
    "Options",
    "Signup",
    "Company",
    "Employees",
    "Year-to-Date",
    "Checkup"
	};

	private CPSTaskList taskList;
	private CPSProgressIndicator progressBar;

	private QBCompany co;

	/**
	 * The text is chosen at print time from co, so the label changes after a subscription without
	 * rebuilding the task list.
	 */
	Object prOptionSelectionTaskLabel = new PlainPrintable()
  {
    public boolean printPlain(PrintWriter writer)
    {
    	if (co.isSubscribedToIntegratedPayrollService())
    		writer.print("Add/change payroll option");
    	else
    		writer.print("Choose a payroll option");
    	return true;
    } // printPlain
  }; // class PlainPrintable

  Object prPayrollCheckupTaskLabel = new PlainPrintable()
  {
    public boolean printPlain(PrintWriter writer)
    {
    	if (co.isSubscribedToDIYBaseService())
    		writer.print("Check your payroll data (optional)");
    	else
    		writer.print("Check your payroll data");
    	return true;
    } // printPlain
  }; // class PlainPrintable

 /**
	* Constructor.
	*/
	public LaunchPad(QBDataModel dataModel)
	{
		// The public constructor always enforces sequential task order; the package constructor
		// can turn it off.
		this(dataModel, true);
	} // constructor

	LaunchPad(QBDataModel dataModel, boolean enforceSequentialOrder)
	{
		// co is set first because both task labels read it when printed.
		co = (QBCompany) dataModel.getCompany();
		payrollSetupLogo.setAlign("middle");

		launchpadDialog = new CPSTaskListDialog(dataModel, null)
		{
			// Checks run in a fixed order and the first match wins: non-user, non-subscriber or
			// expired, DIY base only, direct deposit without e-file, e-file without direct
			// deposit, both, assisted applied, assisted active, then manual. Any other status
			// throws.
			public String getDialogID()
			{
				// order matters
				QBCompany qbCO = (QBCompany) getCompany();
				if (qbCO.isNonPayrollUser())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_NONUSER;
				if (qbCO.isPayrollUserNonSubscriberOrExpired())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_NONSUB;
				if (qbCO.isSubscribedToDIYBaseServiceOnly())
				{
					// Enhanced is checked before enhanced-for-accountant; a plain basic user falls
					// through to the basic resource.
					if (qbCO.isEnhancedPayrollUser())
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_BASICENH;

					else if (qbCO.isEnhancedForAcctPayrollUser())
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_BASICENHACCT;

					else
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_BASIC;
				}
				if (qbCO.isSubscribedToDIYWithDirectDeposit() && !qbCO.isSubscribedToDIYWithEFileAndPay())
				{
					if (qbCO.isEnhancedPayrollUser())
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DDENH;

					else if (qbCO.isEnhancedForAcctPayrollUser())
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DDENHACCT;

					else
						return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DD;
				}
				if (!qbCO.isSubscribedToDIYWithDirectDeposit() && qbCO.isSubscribedToDIYWithEFileAndPay())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_EFP;

				if (qbCO.isSubscribedToDIYWithDirectDeposit() && qbCO.isSubscribedToDIYWithEFileAndPay())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DDEFP;

				if (qbCO.isAppliedForAssisted())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DAPP;

				if (qbCO.isActiveOnAssisted())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_DELUXE;

				if (qbCO.isPayrollUserManual())
					return QBCPSDialogResource.DLGID_QBCPS_LAUNCHPAD_MANUAL;

				throw new RuntimeException("Invalid payroll status");
			} // getDialogID
		};
		launchpadDialog.setEnforceSequentialTaskOrder(enforceSequentialOrder);
		launchpadDialog.isNumbered = true;

		QBCompany qbCO = (QBCompany) dataModel.getCompany();

		taskList = new CPSTaskList(launchpadDialog);

		// The position of each task here is the index that getTaskProgressLabel and the banner
		// use.
		taskList.addTask(prOptionSelectionTaskLabel, new QBPayrollOptionSelection(qbCO));
		taskList.addTask("Sign up for payroll service", new ServiceSignupInterview(qbCO, true));
		taskList.addTask("Set up company information", new QBCompanySetup(qbCO));
		taskList.addTask("Set up employees", new QBEmployeeSetup(dataModel));
		taskList.addTask("Set up year-to-date amounts", new QBYTDAmountsSetup(dataModel));
		taskList.addTask(prPayrollCheckupTaskLabel, new VerifyReconcileSend(dataModel));

		// The indicator reads the task count, labels, completion and active index back through the
		// Control methods below.
		progressBar = new CPSProgressIndicator(this);

	} // constructor

	public void enter(boolean inBackupMode)
	{
		taskList.enter(inBackupMode);
	}

	public void leave()
	{
		taskList.leave();
	}

	private CPSTaskListDialog launchpadDialog;

	public Object nextDialogElement(ActionRegistry registry)
	{
		Object printable = taskList.nextDialogElement(registry);
		// Only dialog results get the banner; any other element is returned unchanged.
		if (printable != null && printable instanceof CPSDialogBase)
		{
			CPSDialogBase dialog = (CPSDialogBase) printable;
				// A negative index means no current task, so the banner shows only "Payroll
				// Setup". Index 1 gives "Payroll Setup – Signup" followed by the progress bar.
				int currentTaskIndex = taskList.getCurrentTaskIndex();
			PrintGroup pg = new PrintGroup()
			.add(new HardcodedHtml(
				"<TR UNSELECTABLE=ON><TD UNSELECTABLE=ON COLSPAN=3 CLASS=QBCPSLogoBanner>"
				+ "<DIV UNSELECTABLE=ON CLASS=QBCPSLogoBannerHeader WIDTH=100% onDblClick=\"alert('" +
				QBCPSVersion.getQBCPSVersion() + "')\">"
						))
						.add(payrollSetupLogo)
						.add(new HardcodedHtml("Payroll Setup"));
			if (currentTaskIndex < 0)
			{
				pg.add(new HardcodedHtml(
				"</DIV>"));
			}
			else
			{
				pg.add(new HardcodedHtml(
				"&nbsp;&ndash;&nbsp;"))
				.add(new HardcodedHtml(
				(String) progressBarLabels[currentTaskIndex]))
				.add(new HardcodedHtml(
				"</DIV>"
			+	"<DIV UNSELECTABLE=ON STYLE=\"padding:5px 0px 5px 15px;\">"
			+	"<TABLE UNSELECTABLE=ON CELLSPACING=0 CELLPADDING=0 WIDTH=75%>"))
			.add(progressBar)
			.add(new HardcodedHtml(
			"</TABLE></DIV>"));
			}
			pg.add(new HardcodedHtml(
			"</TD></TR>"));

			// Only DIY base subscribers get this title and instructions naming their current
			// option.
			if (co.isSubscribedToDIYBaseService())
			{
				launchpadDialog.setTitleAndInstructions(
						"Payroll Setup Steps",
						"Your current payroll option is: " + co.getCurrentServiceOptionNameHTML()
							+ ".<BR><BR>To learn about other payroll options, click \"Add/change payroll option.\""
							+ " To return to a completed setup step, click the step. To work on the first uncompleted step, click Continue.<BR>");
			}
		}
		return printable;
	}

	/**
	 * SimpleTask hooks.
	 */
	public boolean isDone()
	{
		return taskList.isDone();
	} // isDone

	/**
	 * CPS Progress Indicator Control.
	 */
	public int getNumTasks()
	{
		return taskList.getNumTasks();
	} // getNumTasks

	public Object getTaskProgressLabel(int taskIndex)
	{
		// taskIndex must be within 0 to 5, the range of the label array.
		return progressBarLabels[taskIndex];
	} // getTaskProgressLabel

	public boolean isTaskDone(int taskIndex)
	{
		// Completion comes from the task object itself, not from the list's current position.
		return taskList.getTaskAtIndex(taskIndex).isDone();
	} // isTaskDone

	public int getActiveTaskIndex()
	{
		return taskList.getCurrentTaskIndex();
	} // getActiveTaskIndex

	public static boolean selfTest(TestPrintWriter output)
	{
		// Prints a note and always reports success.
		output.println("This Test does nothing");
		return true;
	} // selfTest


} // LaunchPad
