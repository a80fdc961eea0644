/*
 * Runs a single-dialog sign-up step whose action button launches a modal sign-up flow chosen from
 * the company's selected payroll option. enter() records the current service subtype and
 * direct-deposit feature status. isDone() later either compares against that record (for an
 * upgrade) or checks the matching subscription. nextDialogElement() first lets the button's
 * command run, then returns FINISHED once done, or refreshes the dialog and shows it again. When
 * the company-info screen flag is false and standard/enhanced is selected, the dialog also asks
 * for the EIN, and the command checks and saves it before launching.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.InputFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBInterviewState;
import com.intuit.payroll.qbdata.QBPayrollServiceFeatureStatus;
import com.intuit.payroll.qbdata.QBPayrollServiceSubtype;
import com.intuit.payroll.qbui.QBCPSDialogResource;

public final class LaunchLakotaWebSub extends CPSSingleDialogInterview
{
	/**
	 * Snapshot taken in enter(); hasNewSubtype() compares the live value against it with !=, so
	 * any different object counts as a change.
	 */
	private QBPayrollServiceSubtype previousSubtype;
	private QBPayrollServiceFeatureStatus previousDDStatus;
	/**
	 * Reset to false in enter() and set to true in getInterviewToRun() only after the EIN check
	 * passes.
	 */
	boolean clickedSignUpButton;
	
	private static final HardcodedHtml signupButtonWithLightningBolt = new HardcodedHtml("<img src=\"../cpsimages/qbcps_lightbolt.gif\">&nbsp;&nbsp;<b>Sign Up Now</b>");

	private static class Dialog extends CPSDialog
	{
		private Dialog(QBDataModel dataModel)
		{
			super(dataModel, null);
			// The Continue button stays disabled, so the dialog's action is the sign-up button the
			// outer constructor adds.
			enableContinueButton(false);
		} // constructor
		
		protected void revertAffectedDataNodes()
		{
			// Same condition as refresh(), so the EIN node is reverted only when the EIN field was
			// actually on screen.
			if (((BooleanValue) ((QBDataModel) getDataModel()).getCpsConfigInfo().payrollServiceConfigurationInfo.showCompanyInfoSelectionScreenDuringDIYSignup.getValue()).isFalse() &&
					((QBCompany) getCompany()).selectedQBStdOrEnhPayroll())
			{
				getCompany().ein.revert();
			}
		} // revertAffectedDataNodes
		
		public final void refresh()
		{
			QBCompany qbCO = (QBCompany) getCompany();

			// The config flag must be false and standard/enhanced payroll selected before the EIN
			// entry and legal details are shown.
			if (((BooleanValue) ((QBDataModel) getDataModel()).getCpsConfigInfo().payrollServiceConfigurationInfo.showCompanyInfoSelectionScreenDuringDIYSignup.getValue()).isFalse() &&
					qbCO.selectedQBStdOrEnhPayroll())
			{
				PrintGroup printGroup = new PrintGroup();
				
				InputFieldTable t1 = new InputFieldTable();
				t1.addInputField(qbCO.ein);
				printGroup.add(t1);
				
				// The legal block and its separating line break appear only if the name or the
				// address has content; with both empty, only the EIN table is shown.
				if (!qbCO.legalName.isEmpty() || !qbCO.legalAddress.isEmpty())
				{
					InputFieldTable t2 = new InputFieldTable();
					printGroup.add(Text.LINE_BREAK); // send a blank line
					printGroup.add(t2);
					if (!qbCO.legalName.isEmpty())
						t2.addInputField("Company Legal Name", qbCO.legalName.getReadOnlyView());
					if (!qbCO.legalAddress.isEmpty())
					{
						// Once the address is non-empty, street1, city, state and zip are always
						// listed; street2 is skipped when blank.
						t2.addInputField("Legal Address", qbCO.legalAddress.street1.getReadOnlyView());
						if (!qbCO.legalAddress.street2.isEmpty())
							t2.addInputField(qbCO.legalAddress.street2.getLabel(), qbCO.legalAddress.street2.getReadOnlyView());
						t2.addInputField(qbCO.legalAddress.city.getLabel(), qbCO.legalAddress.city.getReadOnlyView());
						t2.addInputField(qbCO.legalAddress.state.getLabel(), qbCO.legalAddress.state.getReadOnlyView());
						t2.addInputField("Zip Code", qbCO.legalAddress.zip.getReadOnlyView());
					}
				}
				
				setMainPrintable(printGroup);
			}
			else
				setMainPrintable(null);
		} // refresh

		/**
		 * Branch order matches getInterviewToRun(): assisted, then standard/enhanced, then
		 * upgrade. The employee-organizer flag picks the combined variant; for example,
		 * standard/enhanced with the organizer available yields DLGID_EOANDBASICSIGNUP. Any other
		 * option throws.
		 */
		public String getDialogID()
		{
			String dialogId = null;
			
			QBCompany qbCO = (QBCompany) getCompany();
			boolean orgBasicAboutToBePurchasedOrWasPurchasedDuringSession = qbCO.selectedEmployeeOrganizerAndItsAvailableForPurchase();
			
			if (qbCO.selectedAssistedPayroll())
				dialogId = QBCPSDialogResource.DLGID_DELUXELAKOTA;
			else if (qbCO.selectedQBStdOrEnhPayroll())
			{
				if (orgBasicAboutToBePurchasedOrWasPurchasedDuringSession)
					dialogId = QBCPSDialogResource.DLGID_EOANDBASICSIGNUP;
				else
					dialogId = QBCPSDialogResource.DLGID_BASICLAKOTA;
			}
			else if (qbCO.selectedUpgradeToEnhOrEnhAcctPayroll())
			{
				if (orgBasicAboutToBePurchasedOrWasPurchasedDuringSession)
					dialogId = QBCPSDialogResource.DLGID_EOANDBASICPLUSSIGNUP;
				else
					dialogId = QBCPSDialogResource.DLGID_DDLAKOTA;
			}
			else
				throw new RuntimeException("Invalid payroll option to launch Lakota web sub.");
			
			return dialogId;
		} // getDialogID
	} // class Dialog

	private SubmitButton btnGoOnline = new SubmitButton(signupButtonWithLightningBolt, true);

	public LaunchLakotaWebSub(QBCompany qbCO)
	{
	    super(new Dialog((QBDataModel) qbCO.getDataModel()));
		// Instance field initializers run after super() returns, so cmdGoOnline and btnGoOnline
		// already exist here even though cmdGoOnline is declared further down.
		btnGoOnline.setCommandOnClick(cmdGoOnline);
		getDialog().addActionButton(btnGoOnline);
	} // constructor

	private LaunchInterviewCommand cmdGoOnline = new LaunchInterviewCommand()
	{
		protected InterviewGroup getInterviewToRun(Object arg)
		{
			// When the EIN field is shown, an invalid EIN makes this return null instead of a
			// group, and clickedSignUpButton stays false; a valid EIN is saved first.
			if (((BooleanValue) ((QBDataModel) getDataModel()).getCpsConfigInfo().payrollServiceConfigurationInfo.showCompanyInfoSelectionScreenDuringDIYSignup.getValue()).isFalse() &&
					((QBCompany) getCompany()).selectedQBStdOrEnhPayroll())
			{
				if (!getCompany().ein.isValid())
					return null;
				getCompany().saveIfRequired();
			}
			
			clickedSignUpButton = true;

			Command cmdLakotaSignup = null;

			QBCompany qbCO = (QBCompany) getCompany();
			boolean orgBasicAboutToBePurchasedOrWasPurchasedDuringSession = qbCO.selectedEmployeeOrganizerAndItsAvailableForPurchase();

			// Picks the sign-up command from the flow provider using the same option order and
			// organizer flag as getDialogID().
			if (qbCO.selectedAssistedPayroll())
				cmdLakotaSignup = ((QBDataModel) getDataModel()).getQBAppFlowProvider().signupDeluxeService();
			else if (qbCO.selectedQBStdOrEnhPayroll())
			{					
				if (orgBasicAboutToBePurchasedOrWasPurchasedDuringSession)
				{
					cmdLakotaSignup = ((QBDataModel) getDataModel()).getQBAppFlowProvider().signupEOandDIYService(getDataModel());
				}
				else
				{
					cmdLakotaSignup = ((QBDataModel) getDataModel()).getQBAppFlowProvider().signupBasicService();
				}
			}
			else if (qbCO.selectedUpgradeToEnhOrEnhAcctPayroll())
			{	
				if (orgBasicAboutToBePurchasedOrWasPurchasedDuringSession)
				{
					cmdLakotaSignup = ((QBDataModel) getDataModel()).getQBAppFlowProvider().signupEOandDIYAddOnServices(getDataModel());
				}
				else
				{
					cmdLakotaSignup = ((QBDataModel) getDataModel()).getQBAppFlowProvider().upgradeToEnhOrEnhAcctPayroll();
				}					
			}
			
			// The chosen command is wrapped in a modal interview group under the key
			// "QBCPS_LAKOTASIGNUP".
			return new QBModalCommandInterviewGroup((QBDataModel) qbCO.getDataModel(), cmdLakotaSignup, "QBCPS_LAKOTASIGNUP");
		}
	};
	
	public Object nextDialogElement(ActionRegistry registry)
	{
		// The modal group is expected to yield no dialog of its own, so a non-null result is
		// treated as an error.
		Object popup = (cmdGoOnline).getNextInterviewDialog(registry);
		if (popup != null)
			throw new RuntimeException("QBModalCommandInterviewGroup.nextDialogElement() should never return non-null");

		// Once done, the button is unregistered before FINISHED ends this interview, so the
		// registry no longer holds it.
		if (isDone())
		{
			registry.unregisterAction(btnGoOnline);
			return InterviewExitPrintable.FINISHED;
		}

		// Refreshing before super rebuilds the EIN and legal section from the current company
		// data.
		getDialog().refresh();

		return super.nextDialogElement(registry);
	} // nextDialogElement
	
	public void enter(boolean backupMode)
	{
		// These snapshots are the baseline that isDone() uses for the upgrade case.
		previousSubtype = (QBPayrollServiceSubtype) ((QBCompany) getCompany()).currentPayrollServiceSubtype.getValue();
		previousDDStatus = (QBPayrollServiceFeatureStatus) ((QBCompany) getCompany()).currentDDFeatureStatus.getValue();
		clickedSignUpButton = false;
		setLeaving(null);
	} // enter
	
	public void leave()
	{
		// Leaving with standard/enhanced selected always marks the basic sign-up as decided,
		// whether or not the sign-up finished.
		if (((QBCompany) getCompany()).selectedQBStdOrEnhPayroll())
			getInterviewState().decidedOnBasicSignup.setValue(BooleanValue.TRUE);
		super.leave();
	} // leave

	public boolean hasNewSubtype()
	{
		return (QBPayrollServiceSubtype) ((QBCompany) getCompany()).currentPayrollServiceSubtype.getValue() != previousSubtype;
	}

	public boolean hasNewFeatureStatus()
	{
		return (QBPayrollServiceFeatureStatus) ((QBCompany) getCompany()).currentDDFeatureStatus.getValue() != previousDDStatus;
	}

	/**
	 * CPS task support. This is how the task rows on the launchpad get check marks or "continue"
	 * buttons.
	 */
	public boolean isDone()
	{
		boolean done = false;
		// For an upgrade, a change in either snapshot counts as done; for example, an unchanged
		// subtype with a changed DD status returns true.
		if (((QBCompany) getCompany()).selectedUpgradeToEnhOrEnhAcctPayroll())
		{
			// re-done Lakota
			done = hasNewSubtype() || hasNewFeatureStatus();
		}
		else
		{
			done = signedUpForSelectedService();
		}
		return done;
	} // isDone

	private boolean signedUpForSelectedService()
	{
		// True only when the selected option and the subscription agree; an upgrade selection
		// never satisfies this.
		boolean signedUp = 
				(((QBCompany) getCompany()).selectedAssistedPayroll() && ((QBCompany) getCompany()).isSubscribedToAssisted())
				||
				(((QBCompany) getCompany()).selectedQBStdOrEnhPayroll() && ((QBCompany) getCompany()).isSubscribedToDIYBaseService());
		return signedUp;
	} // signedUpForSelectedService
	
	private QBInterviewState getInterviewState()
	{
		return (QBInterviewState) ((QBCompany) getCompany()).interviewState;
	}
} // LaunchLakotaWebSub
