/*
 * Runs the payroll checkup through QBVerification and shows its discrepancies. The order is
 * VerifInit, then the prior-quarter check (skipped in Q1), then the current-quarter check only
 * when the prior quarters were clean, then VerifTerminate. Each check loops over employees and
 * their pay items, adds a row for each flagged item, and adds one table per employee who has any
 * problem. refresh uses the overall problem flag to add a print button, block Continue and choose
 * the instructions text. Back is always disabled.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintButton;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBVerification;

import java.util.LinkedList;
import java.util.List;

/**
 * Payroll-Checkup results dialog.
 */
public class VerifyWageAndTaxResultsDialog extends CPSDialog
{
    private static String dialogID = "DialogPayrollCheckupResults";

    /**
     * Read from the resource once, when the dialog is constructed, not on each refresh.
     */
    String dialogTitle = VerifyDialogResource.getInstance().getTitle(dialogID);
    /**
     * Stays null unless the prior-quarter check finds a problem. Only getPayrollCheckupResults
     * assigns it, and refresh reads it afterwards.
     */
    String dialogInstructions = null;
    
    /**
     * Static, so every instance of this dialog shares one button. It is added only when a problem
     * is found.
     */
    private final static PrintButton btnPrint = new PrintButton("Print results");

    public VerifyWageAndTaxResultsDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID);
    }

    public void refresh()
    {
        PrintGroup arrPrintOuts = new PrintGroup();
		// Must run before setTitleAndInstructions, because it is what sets dialogInstructions for
		// a prior-quarter problem.
		boolean isThereProblem = getPayrollCheckupResults(arrPrintOuts);
        if (isThereProblem)
        {
            addPrintButton(btnPrint);
        }
		
        setTitleAndInstructions(dialogTitle,dialogInstructions);
        setMainPrintable(arrPrintOuts);

        // Disable the continue button if there is a problem
        enableContinueButton(!isThereProblem);
        enableBackButton(false);
    }

	private boolean getPayrollCheckupResults(PrintGroup arrPrintOuts)
    {
        boolean isThereProblem = false;
        QBVerification qbv = ((QBDataModel)getDataModel()).getVerification();
        
        // A failed init throws at once. Neither check runs and VerifTerminate is not called.
        if (!(qbv.VerifInit()))
            throw new RuntimeException( "Payroll-Checkup init failed" );

        // In Q1 there is no earlier quarter in the year, so the prior check is skipped. It also
        // has to be, because createPayrollCheckupTable(false) throws in Q1.
        if (!(getDataModel().getCurrentQuarter().equals(getDataModel().getThisCalendarYear().FIRST_QUARTER)) )
        {
            isThereProblem = runCheckupForPriorQuarter(arrPrintOuts);
        }

        // Prior-quarter problems win: when any are found, the current quarter is not checked and
        // only the prior-quarter tables are shown.
        if (isThereProblem)
        {
            // Display errors for prior quarter
            dialogInstructions = "<p>PROBLEM: Based on the rate and wage information in QuickBooks, the amount of one or more payroll taxes accrued is incorrect. The discrepancies are displayed in the table(s) below.</p><p>SOLUTION: You must make liability adjustments in QuickBooks to correct all discrepancies in prior quarter(s). For instructions, see the questions on the right. Or search the QuickBooks onscreen Help index for &quot;payroll liabilities, adjusting.&quot;</p>";
        }
        else
        {
            isThereProblem = runCheckupForCurrQuarter(arrPrintOuts);
        }
        
        if (!(qbv.VerifTerminate()))
            throw new RuntimeException( "Payroll-Checkup abnormal termination");
        // The no-problem message is added only when neither check reported anything, so it never
        // appears alongside problem tables.
        if (!isThereProblem)
        {
            // Display "no problems found" message
            arrPrintOuts.add(VerifyDialogResource.PayrollCheckup_NO_PROBLEM());
        }
        return isThereProblem;
    }

    private boolean runCheckupForPriorQuarter(PrintGroup arrPrintOuts)
    {
        boolean isThereProblem = false;
        QBVerification qbv = ((QBDataModel)getDataModel()).getVerification();

        int qbNumOfEmployees = qbv.VerifGetNumOfEmployees();
        FiscalYear.Quarter currentQuarterInSystem = getDataModel().getCurrentQuarter();
        // Default problem type is unknown
        int problemType = 0;
        
        // Employees and pay items are addressed by index, with counts taken from the verification
        // object. The indices i and j are passed back to each Verif call.
        for (int i = 0; i < qbNumOfEmployees; i++)
        {
            // Reset problemType when looping through employees
            problemType=0;  
            boolean bThereIsProblemForThisEmp = false;
            List empNameList = new LinkedList();
			// A fresh table per employee. It is discarded unless at least one pay item for that
			// employee is flagged.
			MultiFieldTable payrollCheckupTable = createPayrollCheckupTable(false);
            qbv.VerifGetEmpName(i, empNameList);
    
            int qbNumOfPIForEachEe = qbv.VerifGetNumOfPIForEe(i);
            for (int j = 0; j < qbNumOfPIForEachEe; j++)
            {
                boolean bIsProblem = false;
                List piNameList = new LinkedList();
                qbv.VerifGetPIName(i, j, piNameList);

                // Get problem flag for prior quarter
                if (qbv.VerifIsPIProblemForPriorQtr(i, j))
                {
                    bThereIsProblemForThisEmp = bIsProblem = true;
                    // Get problem type for prior quarter
                    problemType = qbv.GetProblemTypeForPriorQtr(i, j);
                    List amountList = new LinkedList();
                    // The columns are filled from amountList by index, in header order: [2] wage
                    // base, then the rates, then [1] should-be, [0] QB amount, and [3] discrepancy
                    // passed through getFancyError.
                    qbv.VerifGetAmountsForPriorQtr(i, j, amountList);
                    List amountRow = new LinkedList();
                    amountRow.add(piNameList.get(0).toString());
                    amountRow.add(amountList.get(2).toString());
                    // Rate values for each prior quarter
                    List ratesList = qbv.VerifGetPIRates(i,j);
                    // One rate per quarter before the current one. For example, in Q3 the
                    // zero-based index is 2, so rates 0 and 1 are added, matching the "Rate Q1"
                    // and "Rate Q2" headers.
                    for (int q=0; q<currentQuarterInSystem.getQuarterOfYear().getZeroBasedIndex(); q++)
                    {
                        amountRow.add(ratesList.get(q).toString());
                    }
                    amountRow.add(amountList.get(1).toString());
                    amountRow.add(amountList.get(0).toString());
                    amountRow.add(((QBDataModel)getDataModel()).getFancyError(amountList.get(3).toString()));
                    payrollCheckupTable.addContentRow(amountRow.iterator());                    
                }
            }

            // For a Q3 run the header text becomes "<br>Prior Quarter Summary (Q1-Q2) for
            // <I>name</I>", all wrapped in <B> tags.
            if (bThereIsProblemForThisEmp)
            {
                Table problemTable = new Table();
                Table.Row summaryTableRow = null;
                StringBuffer sTemp = new StringBuffer();
                sTemp.append("<br>");
                sTemp.append("Prior Quarter Summary");
                sTemp.append(GetPriorQuarterDateRange());
                // Set summary header to bold
                sTemp.append(" for ");
                sTemp.append(getItalicString(empNameList.get(0).toString()));
                payrollCheckupTable.setSuperHeader(new HardcodedHtml(getBoldString(sTemp.toString())));
                summaryTableRow = new Table.Row(payrollCheckupTable);
                problemTable.addRow(summaryTableRow);
                // Unlike the current-quarter path, no problem-description row is added under the
                // table here.
                arrPrintOuts.add(problemTable);
                isThereProblem = true;
            }
        }
        return isThereProblem;
    }

    private boolean runCheckupForCurrQuarter(PrintGroup arrPrintOuts)
    {
        boolean isThereProblem = false;
        QBVerification qbv = ((QBDataModel)getDataModel()).getVerification();

        int qbNumOfEmployees = qbv.VerifGetNumOfEmployees();

        for (int i = 0; i < qbNumOfEmployees; i++)
        {
            // Default problem type is unknown
            int problemType = 0;
            boolean bThereIsProblemForThisEmp = false;
            List empNameList = new LinkedList();
			MultiFieldTable payrollCheckupTable = createPayrollCheckupTable(true);
            qbv.VerifGetEmpName(i, empNameList);
    
            int qbNumOfPIForEachEe = qbv.VerifGetNumOfPIForEe(i);
            for (int j = 0; j < qbNumOfPIForEachEe; j++)
            {
                boolean bIsProblem = false;
                List piNameList = new LinkedList();
                qbv.VerifGetPIName(i, j, piNameList);

                // Get problem flag for current quarter
                if (qbv.VerifIsPIProblemForCurrentQtr(i, j))
                {
                    bThereIsProblemForThisEmp = bIsProblem = true;
                    // Get problem type for current quarter
                    problemType = qbv.GetProblemTypeForCurrentQtr(i, j);
                    List amountList = new LinkedList();
                    // Same index layout as in the prior-quarter path: [2] wage base, [1]
                    // should-be, [0] QB amount, [3] discrepancy.
                    qbv.VerifGetAmountsForCurrentQtr(i, j, amountList);
                    List amountRow = new LinkedList();
                    amountRow.add(piNameList.get(0).toString());
                    amountRow.add(amountList.get(2).toString());
                    // Rate value for current quarter
                    List ratesList = qbv.VerifGetPIRates(i,j);
                    // The rate is picked using the quarter containing today's date from the data
                    // model, not getCurrentQuarter. For example, a date in Q2 gives zero-based
                    // index 1, so ratesList.get(1) is used.
                    amountRow.add(ratesList.get(FiscalYear.getQuarterOfYear(1,getDataModel().getToday()).getZeroBasedIndex()).toString());
                    amountRow.add(amountList.get(1).toString());
                    amountRow.add(amountList.get(0).toString());
                    amountRow.add(((QBDataModel)getDataModel()).getFancyError(amountList.get(3).toString()));
                    payrollCheckupTable.addContentRow(amountRow.iterator());
                }
            }

            if (bThereIsProblemForThisEmp)
            {
                Table problemTable = new Table();
                Table.Row summaryTableRow = null;
                StringBuffer sTemp = new StringBuffer();
                sTemp.append("<br>");
                sTemp.append("Current Quarter Summary");
                sTemp.append(GetCurrentQuarterDateRange());
                // Set summary header to bold
                sTemp.append(" for ");
                sTemp.append(getItalicString(empNameList.get(0).toString()));
                payrollCheckupTable.setSuperHeader(new HardcodedHtml(getBoldString(sTemp.toString())));
                summaryTableRow = new Table.Row(payrollCheckupTable);
                problemTable.addRow(summaryTableRow);
                // A second row under the amounts table holds the description text for problemType,
                // wrapped in a "problem" BlockArea.
                summaryTableRow = new Table.Row(getProblemPrintable(VerifyDialogResource.getInstance().getProblemType(problemType)));
                problemTable.addRow(summaryTableRow);
                arrPrintOuts.add(problemTable);
                isThereProblem = true;
            }
        }
        return isThereProblem;
    }
	
	/**
	 * Builds the HTML italic markup used for the employee name in the summary header.
	 */
	private String getItalicString(String text)
    {
        StringBuffer sFinalString = new StringBuffer();
		sFinalString.append("<I>");
        sFinalString.append(text);
        sFinalString.append("</I>");
    	return sFinalString.toString();
    }

    /**
     * Wraps the whole summary header in bold HTML tags before it becomes HardcodedHtml.
     */
    private String getBoldString(String text)
    {
        StringBuffer sFinalString = new StringBuffer();
		sFinalString.append("<B>");
        sFinalString.append(text);
        sFinalString.append("</B>");
    	return sFinalString.toString();
    }
   
	private Object getProblemPrintable(Object problemDescription)
    {
    	return new BlockArea("problem", problemDescription);
    }

    /**
     * The headers must line up with the rows the two checks build: item, wage base, rate
     * column(s), should-be, QB amount, discrepancy. Asking for a prior-quarter table during Q1
     * throws.
     */
    private MultiFieldTable createPayrollCheckupTable(boolean bCurrentQuarter)
    {
		FiscalYear.Quarter currentQuarterInSystem = getDataModel().getCurrentQuarter();
        if (bCurrentQuarter || !currentQuarterInSystem.equals(getDataModel().getThisCalendarYear().FIRST_QUARTER))
        {
            // to create the header rows
            List list = new LinkedList();
       	    list.add("Payroll Item");
        	list.add("Wage Base");
            if (bCurrentQuarter)
            {
                list.add("Rate");
            }
            else
            {
                // One rate column for each prior quarter
                for (int q=1; q<currentQuarterInSystem.getQuarterOfYear().getOneBasedIndex(); q++)
                {
                    list.add("Rate Q"+q);
                }
            }
        	list.add("Should Be");
        	list.add("QB Amount");
        	list.add("Discrepancy");
            MultiFieldTable payrollCheckupTable = new MultiFieldTable(list.iterator());
            payrollCheckupTable.addStyle("reconcileTABLE");
            return payrollCheckupTable;
        }
        else
        {
            throw new RuntimeException("Not supported.");
        }
    }
    
    /**
     * For example, with current quarter Q3 this returns " (Q3)".
     */
    private String GetCurrentQuarterDateRange()
    {
    	StringBuffer sTemp = new StringBuffer();
        sTemp.append(" (");
        sTemp.append("Q");
       	sTemp.append(getDataModel().getCurrentQuarter().getQuarterOfYear().getOneBasedIndex());
    	sTemp.append(")");
        return sTemp.toString();
    }
    
    private String GetPriorQuarterDateRange()
    {
    	StringBuffer sTemp = new StringBuffer();
        sTemp.append(" ");
        sTemp.append("(Q1");
		// The end of the range is the quarter just before the current one. Q3 gives " (Q1-Q2)",
		// and Q2 gives prior Q1, which leaves just " (Q1)". It is only reached after the Q1 check
		// in getPayrollCheckupResults.
		int lastPriorQuarter = getDataModel().getCurrentQuarter().getPriorQuarter().getQuarterOfYear().getOneBasedIndex();
		if (lastPriorQuarter>1)
		{
			sTemp.append("-Q");
			sTemp.append(lastPriorQuarter);
		}
    	sTemp.append(")");
        return sTemp.toString();
    }
}
