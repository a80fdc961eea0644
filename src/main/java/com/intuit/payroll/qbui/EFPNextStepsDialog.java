/*
 * Lays out a numbered list of next steps after EFP setup: choose a bank account, print a welcome
 * kit, and, when needed, set up direct deposit. Each step is a heading row and a body row in one
 * table. The table and its buttons are built only on the first refresh; later refreshes rebuild
 * just the account list box. Headings number themselves while printing from the shared counter
 * nextStepNumber, which refresh resets to 1, so numbers follow print order. The choice is kept in
 * selectedAccount, set by the list box command or by finishing the quick-add interview, and is
 * stored on the EFP user in onContinue.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbapp.QBDirectDepositSetup;
import com.intuit.payroll.qbdata.QBAccount;
import com.intuit.payroll.qbdata.QBAccountType;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class EFPNextStepsDialog extends com.intuit.payroll.cpsui.CPSDialog
{
	/**
	 * Collects the controls that refresh creates; getActionIterator returns them ahead of the
	 * inherited actions.
	 */
	private List actionButtonList = new LinkedList();

	private Filter bankAccountFilter = new QBAccount.ActiveAccountTypeFilter(QBAccountType.AR_CHECKING);

	/**
	 * Set once the first refresh has built the table, so the table and buttons are not built
	 * again.
	 */
	private boolean initialized;
	
	/**
	 * Account picked on this page; null means nothing has been picked or (none) was chosen.
	 */
	Account selectedAccount;
	
	/**
	 * Becomes true at the first refresh that finds a pick and then stays true. From then on,
	 * refreshes show the pick rather than the account saved on the EFP user, even after the pick
	 * is cleared back to null.
	 */
	private boolean accountSelectionMade;
	
	private com.intuit.payroll.metaui.ListBox accountListBox;

	private SubmitButton btnPrintWelcomeKit;
	private SubmitButton btnSetUpDD;
	private SubmitButton btnInstallFormViewer;

	private QBCPSDialogResource resource = QBCPSDialogResource.getInstance();
	
	private int nextStepNumber = 1;

	private Command cmdSelectAccount = new Command()
	{
		public void execute(Object arg)
		{
			// Takes either an Account or the string (none), which clears the choice; any other
			// argument leaves the choice as it was.
			if (arg instanceof Account)
				selectedAccount = (Account) arg;
			else if (arg instanceof String)
			{
				if (arg.equals("(none)"))
					selectedAccount = null;
			}
		}
	};
	
	private LaunchInterviewCommand cmdSetUpDD = new LaunchInterviewCommand() {
		protected InterviewGroup getInterviewToRun(Object param)
		{
			return new QBDirectDepositSetup(EFPNextStepsDialog.this.getQBDataModel());
		}
	};

	public LaunchInterviewCommand getCommandSetupDirectDeposit()
	{
		return cmdSetUpDD;
	}

	private Command cmdInstallFormViewer = new Command() {
		public void execute(Object param)
		{
			((QBDataModel) getDataModel()).getQBAppFlowProvider().installEFPFormViewer();
		}
	};

	private LaunchInterviewCommand cmdQuickAddBankAccount = new LaunchInterviewCommand()
	{

		protected InterviewGroup getInterviewToRun(Object arg)
		{
			QBDataModel qbDataModel= getQBDataModel();
			// The interview is given the EFP user's getCommandSetBankAccount command;
			// onLeavingInterview then reads the user's bankAccount back as the selection.
			return qbDataModel.getAppFlowProvider().getAddAccount(qbDataModel, getCompany().efpUser
					.getCommandSetBankAccount()
			);
		}

		/**
		 * @param returnCode
		 * @see com.intuit.payroll.metainterview.LaunchInterviewCommand#onLeavingInterview(com.intuit.payroll.metainterview.InterviewExitPrintable)
		 */
		protected void onLeavingInterview(InterviewExitPrintable returnCode)
		{
			// Any exit other than FINISHED keeps the previous selection.
			if (returnCode == InterviewExitPrintable.FINISHED)
			selectedAccount = getQBCompany().efpUser.bankAccount;
		}

	};

	public LaunchInterviewCommand getCommandQuickAddBankAccount()
	{
		return cmdQuickAddBankAccount;
	}

	public EFPNextStepsDialog(DataModel model)
	{
		// No dialog ID is passed here; getDialogID works it out on each call instead.
		super((QBDataModel) model, null);
		enableBackButton(false);
	}

	/**
	 * @see com.intuit.payroll.cpsui.CPSDialog#onContinue()
	 */
	protected void onContinue()
	{
		// Stores the selection, which may be null, on the EFP user and then calls saveIfRequired.
		getQBCompany().efpUser.setBankAccount(selectedAccount);
		getQBCompany().efpUser.saveIfRequired();
	}
	
	public QBDataModel getQBDataModel()
	{
		return (QBDataModel)getDataModel();
	}
	
	public QBCompany getQBCompany()
	{
		return (QBCompany) getCompany();
	}

	/**
	 * @see com.intuit.payroll.cpsui.CPSDialog#getActionIterator()
	 */
	public Iterator getActionIterator()
	{
		return new IteratorCombiner(actionButtonList.iterator(), super.getActionIterator());
	}

	private Object bankAccountHeading = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			// Post-increment: the first heading printed after a refresh gets 1, the next gets 2,
			// so with direct deposit shown the headings read 1, 2, 3.
			String stepPrefix = Integer.toString(nextStepNumber++) + ". ";
			
			out.println(stepPrefix + resource.getString("StringSelectEFPAccountHeading"));
			return true;
		}
	};
	
	private Object bankAccountBody = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			out.println(resource.getString("StringSelectEFPAccountText"));
			// Prints the list box made by the latest refresh, so refresh must run before printing.
			accountListBox.printHtml(out);
			return true;
		}
	};
	
	private Object welcomeKitHeading = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			String stepPrefix = Integer.toString(nextStepNumber++) + ". ";
			out.println(stepPrefix + resource.getString("StringPrintWelcomeKitHeading"));
			return true;
		}
	};
	
	private Object welcomeKitBody = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			out.println(resource.getString("StringPrintWelcomeKitText"));
			// The buttons are created in refresh, so these bodies rely on the first refresh having
			// run.
			btnPrintWelcomeKit.setRightFloat();
			btnPrintWelcomeKit.printHtml(out);
			return true;
		}
	};
	

	private Object directDepositHeading = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			String stepPrefix = Integer.toString(nextStepNumber++) + ". ";
			out.println(stepPrefix + resource.getString("StringSetUpDDHeading"));
			return true;
		}
	};

	private Object directDepositBody = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			out.println(resource.getString("StringSetUpDDText"));
			
			btnSetUpDD.setRightFloat();
			btnSetUpDD.printHtml(out);
			return true;
		}
	};

	private Object formViewerHeading = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			String stepPrefix = Integer.toString(nextStepNumber++) + ". ";
			out.println(stepPrefix + resource.getString("StringInstallFormViewerHeading"));
			return true;
		}
	};

	private Object formViewerBody = new HtmlPrintable() 
	{
		public boolean printHtml(PrintWriter out)
		{
			out.println(resource.getString("StringInstallFormViewerText"));
			
			btnInstallFormViewer.setRightFloat();
			btnInstallFormViewer.printHtml(out);
			
			return true;
		}
	};

	
	/**
	 * True only for a company subscribed to DIY with direct deposit that has at least one
	 * employee. It is checked again on each call, so the dialog ID can change while the table
	 * stays as it was first built.
	 */
	private boolean needDirectDepositSetup()
	{
		QBCompany company= (QBCompany)getQBDataModel().getCompany();
		
		return (company.isSubscribedToDIYWithDirectDeposit() 
				&& company.employees.size()> 0);
	}

	/**
	 * @see com.intuit.payroll.cpsui.CPSDialog#refresh()
	 */
	public void refresh()
	{
		// Reset so that each rendering numbers its headings from 1.
		nextStepNumber = 1;
		
		if (selectedAccount != null)
			accountSelectionMade = true;
			
		// Before any pick, the list box preselects the account already saved on the EFP user.
		Account bankAccountIndicated = 
			(accountSelectionMade) ? selectedAccount : getQBCompany().efpUser.getBankAccount();
		
		// bankAccountFilter limits the entries to active AR_CHECKING accounts, and picking one
		// runs cmdSelectAccount.
		accountListBox = getCompany().accounts.getListBox(bankAccountFilter, bankAccountIndicated, cmdSelectAccount);
		
		actionButtonList.add(accountListBox);
		
		accountListBox.setNormalStyleClass("selectionListRightFloat");
		
		Table table;
		Table.Cell c; 
		
		if (!initialized)
		{
			table= new Table();

			c= new Table.Cell(bankAccountHeading);
			c.setNormalStyleClass("efpNextSteps");
			table.addRow(new Table.Row(c, true));

			c= new Table.Cell(bankAccountBody);
			c.setNormalStyleClass("efpNextSteps");
			table.addRow(new Table.Row(c, false));
			
			c= new Table.Cell(welcomeKitHeading);
			c.setNormalStyleClass("efpNextSteps");
			table.addRow(new Table.Row(c, true));

			c= new Table.Cell(welcomeKitBody);
			c.setNormalStyleClass("efpNextSteps");
			table.addRow(new Table.Row(c, false));
			
			btnPrintWelcomeKit = new SubmitButton("Print Welcome Kit", false/* not default */);
			
			
			// When direct deposit setup is needed, the button starts the EFPAndDD welcome packet
			// forms; otherwise it starts the EFP-only forms. This choice is fixed at the first
			// refresh.
			if (needDirectDepositSetup())
			{
				btnPrintWelcomeKit.setCommandOnClick(
					((QBDataModel)getDataModel()).getQBAppFlowProvider().startEFPAndDDWelcomePacketForms()
					);
			}
			else
			{
				btnPrintWelcomeKit.setCommandOnClick(
					( (QBDataModel)getDataModel()).getQBAppFlowProvider().startEFPWelcomePacketForms()
					);
			}
			
			actionButtonList.add(btnPrintWelcomeKit);


			// The direct-deposit rows and their button are added only in this case, so btnSetUpDD
			// stays null otherwise.
			if (needDirectDepositSetup())
			{
				c= new Table.Cell(directDepositHeading);
				c.setNormalStyleClass("efpNextSteps");
				table.addRow(new Table.Row(c, true));
				
				c= new Table.Cell(directDepositBody);
				c.setNormalStyleClass("efpNextSteps");
				table.addRow(new Table.Row(c, false));
				btnSetUpDD = new SubmitButton("Set Up Direct Deposit", false /*not default*/);
				btnSetUpDD.setCommandOnClick(cmdSetUpDD);
				
				actionButtonList.add(btnSetUpDD);
			}
			
			setMainPrintable(table);
			initialized = true;
		}
	}


	/**
	 * The ID is chosen on each call from needDirectDepositSetup.
	 */
	public String getDialogID()
	{
		if (needDirectDepositSetup())
			return resource.DLGID_EFPNEXTSTEPSWITHDD;
		else
			return resource.DLGID_EFPNEXTSTEPS;
	}

}
