/*
 * Asks the user to pick the quarter in which filing should start, offering only the current
 * quarter and the one after it as radio buttons. refresh rebuilds the radio group and preselects
 * either the quarter given through initSelectedQuarter or a guess taken from the verification
 * data. validate then requires a choice, and onContinue hands the chosen FiscalYear.Quarter to the
 * command set by setCommandOnSelectedQuarter. initSelectedQuarter takes effect only if it is
 * called before refresh.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metadata.ValidationException;
import com.intuit.payroll.metaui.RadioButtonGroup;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.qbdata.QBDataModel;

public final class VerifyDeluxeStartQuarterDialog extends CPSDialog
{
	private static String dialogID = "DialogVfyQuarterToStart";
	private RadioButtonGroup selection;

	// A radio group label shall be a FiscalYear.Quarter object.
	private FiscalYear.Quarter initQuarter;	// initial selected quarter

	private Command cmdOnSelectedQuarter;



	////	-------------------------------------------------------------------------------------------------------
	////	public:
	////	-------------------------------------------------------------------------------------------------------


	public VerifyDeluxeStartQuarterDialog(QBDataModel qbModel)
	{
		super(qbModel, dialogID);
		// The footer comes from VerifyDialogResource under this dialog's ID, not from the dialog
		// ID passed to the superclass alone.
		setFooterText( VerifyDialogResource.getInstance().getFooterText(dialogID) );
	}

	public void refresh()
	{
		setMainPrintable( getQuarterToStartSelection() );
	}


	public void initSelectedQuarter(FiscalYear.Quarter quarter)
	{
		initQuarter = quarter;
	}


	public void setCommandOnSelectedQuarter(Command cmd)
	{
		cmdOnSelectedQuarter = cmd;
	}


	public void validate()
	{
		// Before the first refresh no group exists, so validation passes without checking
		// anything.
		if (selection != null)
		{
			if (!selection.hasSelection())
				ValidationException.create("You must select a quarter.", getCompany());
		}
	}


	protected void onContinue()
	{
		if (cmdOnSelectedQuarter != null)
		{
			// The radio labels are the Quarter objects themselves, which is why the label can be
			// cast back to FiscalYear.Quarter and passed to the command.
			if (selection.hasSelection())
				cmdOnSelectedQuarter.execute((FiscalYear.Quarter) selection.getSelectedRadioButton().getLabel());
		}
	}


	////	-------------------------------------------------------------------------------------------------------
	////	private:
	////	-------------------------------------------------------------------------------------------------------


	private RadioButtonGroup getQuarterToStartSelection()
	{
		final FiscalYear thisFiscalYear = new FiscalYear( getDataModel().getToday().getYear() );
		// The next fiscal year is built from the year after this fiscal year's start date.
		final FiscalYear nextFiscalYear = new FiscalYear( thisFiscalYear.getStartDate().getYear() + 1 );

		selection = new RadioButtonGroup();
		// Each refresh creates a new group, replaces the previous one and registers it with the
		// model's input field binder.
		getDataModel().getInputFieldBinder().registerInputField(selection);

		// current quarter and the next quarter
		final FiscalYear.Quarter currQ = thisFiscalYear.getQuarter( getDataModel().getToday() );
		FiscalYear.Quarter nextQ = currQ.getNextQuarter();
		// getNextQuarter gives null at the end of the fiscal year. That is accepted only for the
		// fourth quarter, whose successor is the first quarter of the next fiscal year.
		if (nextQ == null)
		{
			if (currQ != thisFiscalYear.FOURTH_QUARTER)
				throw new RuntimeException("Invalid Quarter");
			nextQ = nextFiscalYear.FIRST_QUARTER;
		}
		selection.addRadioButton( currQ );
		selection.addRadioButton( nextQ );

		if (initQuarter != null)
		{
			// An explicitly supplied quarter takes precedence over the stored guess.
			selection.select( initQuarter );
		}
		else
		{
			// values of 4 and above refer to quarters of the next fiscal year
			int guessQuarter = ((QBDataModel)getDataModel()).getVerification().GetQuarterToStartFiling();
			// For example, a stored value of 5 gives 5 % 4 = 1, the zero-based second quarter, and
			// because 5 is not below 4 the quarter is taken from the next fiscal year.
			final FiscalYear.QuarterOfYear quarter = FiscalYear.getQuarterOfYearZeroBased(guessQuarter % 4);
			final FiscalYear.Quarter guess;
			if (guessQuarter < 4)
				guess = thisFiscalYear.getQuarter(quarter);
			else
				guess = nextFiscalYear.getQuarter(quarter);
			// The guess is compared by reference and is preselected only when it is one of the two
			// offered quarters. Otherwise the group starts with no selection, and validate asks
			// the user to choose.
			if (guess == currQ || guess == nextQ)
				selection.select(guess);
		}
		if (selection.numRadioButtons() == 0)
			throw new RuntimeException("Quarter-to-start error: no selection made");
		return selection;
	}


}
