/*
 * Builds the paycheck review page and defines the paycheck transaction that shows it, which tags
 * itself with the paycheck type when it is constructed. getPaystubView(tx) returns a PrintGroup
 * holding a header table and an outer layout table. The outer table's four rows are a notice, an
 * instruction list, a bar with payee, pay period and check date, and a two-column block. That
 * block puts the employee summary on the left and, on the right, the company summary stacked over
 * the sick and vacation hours. The two summaries split the transaction's lines by whether each
 * line's pay item is in the company summary.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.Paycheck;
import com.intuit.payroll.cpsdata.TxType;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Debug;

import java.util.Iterator;

/**
 * QB Paycheck/Paystub QBTx class.
 */

public interface QBPaycheck extends Paycheck 
{

/**
 * Paycheck transaction whose constructor sets its type to TxType.TXTYPE_PAYCHECK; its view method
 * passes itself to the static builders below, which accept any QBTx.
 */
public static class QBImplementation extends QBTx implements QBPaycheck
{
    //----------------------------------------------------------------------

	public QBImplementation(DataModel dm)
	{
		// txType is an inherited QBTx attribute, so it can only be set after super(dm) has built
		// it.
		super(dm);

		// Set txType Attribute to correct unique value:
		this.txType.setValue(TxType.TXTYPE_PAYCHECK);
	}

    //----------------------------------------------------------------------

    public Object getPaystubView()
    {
        // Delegates to the static overload, with this paycheck as the transaction.
        return getPaystubView(this);
    }

    //----------------------------------------------------------------------

    public String getXMLElementName()
    {
        return "Paycheck";    
    }

    //----------------------------------------------------------------------

	public static Object getPaystubView(QBTx tx)
	{
        QBCompany co = (QBCompany) ((QBDataModel) tx.getDataModel()).getCompany();
        Debug.UNUSED(co);

		// The returned group holds two parts in order: the page header table first, then the outer
		// layout table built below.
		PrintGroup grp = new PrintGroup(); // top table

		// the page header
		grp.add(getPaystubHeader());

		// Rows are added in display order: notice, instruction list, info bar, then the summaries
		// block; each row has a single cell.
		Table tbl = new Table(); // page layout table
        tbl.setNormalStyleClass("revPayOuterTable");

		// row 1: Important text at top
        String importantText = "IMPORTANT: Changes and additions made on this page will "
			+ "affect this paycheck only.";
		// A row built from one object has one cell, so getCell(0) below is the notice's only cell.
		Table.Row row = new Table.Row(importantText);
		tbl.addRow(row);

		row.getCell(0).setNormalStyleClass("revPayImportant");

		// row 2: list with info
		HardcodedHtml listHtml = new HardcodedHtml("<DIV CLASS=revPayList>"
				+ "1. Make any changes to the employee's payroll information, and "
				+ "then click Save. <BR>"
				+ "2. To add or delete a payroll item for this employee...</DIV>");

		row = new Table.Row(listHtml);
		tbl.addRow(row);

		// row 3: tx info bar
		Object txInfoBar = createTxInfoBar(tx);
		row = new Table.Row(txInfoBar);
		tbl.addRow(row);

		// row 4: two big tables
        // with table at left (employee summary) and company summary + sick table at right

		Object topTables = createSummaryAndSickTables(tx);
		row = new Table.Row(topTables);
		tbl.addRow(row);
        
		grp.add(tbl);
		return(grp);
	}

    //----------------------------------------------------------------------

	protected static Object createHeaderMiddle()
	{
		// One row of five cells: the two link labels joined by a non-breaking-space bar, then a
		// non-breaking space and the help icon.
		Table howDoIArea = new Table();
        Object[] data =
        {
            "Make shortcut",
            new HardcodedHtml("&nbsp;|&nbsp;"),
            "How Do I",
            new HardcodedHtml("&nbsp;"),
            new Image("../images/how_do_i.gif")
        };

        Table.Row row = new Table.Row(data);
        howDoIArea.addRow(row);
		return(howDoIArea);
	}

    //----------------------------------------------------------------------

    protected static Object getPaystubHeader()
    {
		Table tbl = new Table();
		tbl.setNormalStyleClass("revPayPageHdr");

        // Three cells: the left image, the link area from createHeaderMiddle and the right image;
        // index 1 below styles that middle cell.
        Object[] headerData =
		{
			new Image("../images/H_review_paycheck.gif"),
			createHeaderMiddle(),
			new Image("../images/round_payroll_header.gif")
		};

		Table.Row row = new Table.Row(headerData);
		tbl.addRow(row);

		row.getCell(1).setNormalStyleClass("revPayHdrMiddle");
		return(tbl);
	}

    //----------------------------------------------------------------------

	protected static Object createTxInfoBar(QBTx tx)
	{
		// One row of three cells, where each cell is a PrintGroup that opens a styled span, adds
		// the data and closes the span; the adds must stay in that order to keep the HTML
		// balanced.
		int numCols = 3;
		Table tbl = new Table();
        tbl.setNormalStyleClass("revPayTxInfoBar");

		PrintGroup cell;
		cell = new PrintGroup(); // pay to order of

		HardcodedHtml html;
		html = new HardcodedHtml("Pay to the Order of: <span class=revPayTxInfoBarData>");
		cell.add(html);

		// A missing payee shows placeholder text instead of the payee's check-name view.
		Employee payee = (Employee) tx.payee.getValue();
		if (payee == null)
		{
			cell.add("(no payee)");
		}
		else
		{
			cell.add(payee.getPayeeCheckNameView("R"));
		}

		html = new HardcodedHtml("</span>");
		cell.add(html);

		PrintGroup[] data = new PrintGroup[numCols];
		data[0] = cell;

		cell = new PrintGroup();

		html = new HardcodedHtml("Pay Period: <span class=revPayTxInfoBarData>");
		cell.add(html);

		// Unlike the payee, the pay-period dates and the check date get no null check, so they
		// must be set before this view is built.
		DateValue payPeriodBegin = (DateValue) tx.payPeriodBeginDate.getValue();
		DateValue payPeriodEnd = (DateValue) tx.payPeriodEndDate.getValue();

		cell.add(payPeriodBegin.getMMddyyyyString());
		cell.add(" - ");
		cell.add(payPeriodEnd.getMMddyyyyString());

		html = new HardcodedHtml("</span>");
		cell.add(html);

		data[1] = cell;

		cell = new PrintGroup(); 

		html = new HardcodedHtml("Check date: <span class=revPayTxInfoBarData>");
		cell.add(html);

		DateValue txDate = (DateValue) tx.txDate.getValue();

		cell.add(txDate.getMMddyyyyString());

		html = new HardcodedHtml("</span>");
		cell.add(html);

		data[2] = cell;

		Table.Row row = new Table.Row(data);
		tbl.addRow(row);
		return(tbl);
	}

    //----------------------------------------------------------------------

	protected static Table createSummaryTable(QBTx tx, boolean isCompany)
	{
		Table tbl = new Table();
        tbl.setNormalStyleClass("revPaySummTable");

		tbl.addColGroup(1, "revPayTableFirstCol");

		// row 0: "Company Summary" or "Employee Summary"
        String headerText = isCompany ? "Company Summary" : "Employee Summary";
		Table.Row row = new Table.Row(headerText);
		row.getCell(0).setNormalStyleClass("revPaySummTableHdr");
        // The title cell spans all three columns: item name, amount and YTD.
        row.getCell(0).setHorizSpan(3);
		tbl.addRow(row);

		// row 1: column headers
		Object[] rowData = new Object[3];

		rowData[0] = "Item Name";
		rowData[1] = "Amount";
		rowData[2] = "YTD";
		row = new Table.Row(rowData);
		tbl.addRow(row);
        row.getCell(0).setNormalStyleClass("revPayTableSubHdr");
        row.getCell(1).setNormalStyleClass("revPayTableSubHdr");
        row.getCell(2).setNormalStyleClass("revPayTableSubHdr");

		// remaining rows: tx lines

		Amount ytd;
		Amount amount;
    
		// A line that has neither the net-pay flag nor the liability-expense flag set goes into
		// exactly one of the two summaries. It goes to the company table when its pay item's
		// inCompanySummary() is true and to the employee table otherwise. Both flags must be
		// non-null, because isFalse() is called on them directly.
		Iterator lines = tx.getTxLines(true, null);
		while (lines.hasNext())
		{
			QBTarget nextLine = (QBTarget) lines.next();
			BooleanValue isLiabilityExpenseObj = (BooleanValue) 
				nextLine.isLiabilityExpense.getValue();
			BooleanValue isNetPayObj = (BooleanValue)
				nextLine.isNetPay.getValue();

			if (isNetPayObj.isFalse() && isLiabilityExpenseObj.isFalse()) 
			{
                QBPayItem payItemObj = (QBPayItem) nextLine.payItem.getValue();
                boolean payItemShown = payItemObj.inCompanySummary();

                if (payItemShown == isCompany) 
				{
					rowData[0] = payItemObj.name.getPrintableView("R");

					amount = (Amount) nextLine.amount.getValue();
					ytd = nextLine.getYearToDate();

                    // company summary amounts are negated for display
                    if (payItemShown)
					{
                        // Company amounts flip sign, so a stored -25.00 is shown as 25.00; a null
                        // amount or YTD stays null and is not negated.
                        if (amount != null)
						{
                            amount = amount.negate();
                        }
                        if (ytd != null)
						{
                            ytd = ytd.negate();
                        }
                    }
					// rowData is reused across rows, and all three slots are rewritten here before
					// each Table.Row is made; a null amount or YTD is rendered by String.valueOf
					// as the text null.
					rowData[1] = String.valueOf(amount);
					rowData[2] = String.valueOf(ytd);
					row = new Table.Row(rowData);
					tbl.addRow(row);
				}
			}
		} // end of "while lines.hasNext"

        if (!isCompany) 
		{
            // a blank row, then "Net Pay"
            rowData[0] = null;
            rowData[1] = null;
            rowData[2] = null;
            row = new Table.Row(rowData);
            tbl.addRow(row);

            // Net pay is read from the transaction's net-pay line, not summed from the rows above,
            // so a stored -812.40 is shown as 812.40; that line and its amount must be non-null.
            rowData[0] = "Net pay: ";
            // convert negative amount to positive for display
            rowData[1] = ((Amount) tx.getNetPayTxLine().amount.getValue())
				.negate().toString();

            row = new Table.Row(rowData);
            row.getCell(0).setNormalStyleClass("revPayTableSubHdr");
            row.getCell(1).setNormalStyleClass("revPayTableSubHdr");
            row.getCell(2).setNormalStyleClass("revPayTableSubHdr");
            tbl.addRow(row);
        }

		return(tbl);
	}

    //----------------------------------------------------------------------

    protected static Table createSickVacationTable(QBTx tx) 
	{
		// Two columns under a spanning title and a header row, followed by four fixed rows (sick
		// and vacation available, then sick and vacation accrued), each value passed through
		// tx.secondsToHours and stored as a Double cell.
		Table tbl = new Table();
		tbl.setNormalStyleClass("revPaySickTable");
		tbl.addColGroup(1, "revPayTableFirstCol");

		// row 0: "Sick / Vacation"
		Table.Row row = new Table.Row("Sick / Vacation");
		row.getCell(0).setNormalStyleClass("revPaySickTableHdr");
		row.getCell(0).setHorizSpan(2);
		tbl.addRow(row);

		// row 1: column headers
		Object[] rowData = new Object[2];
		rowData[0] = "Item Name";
		rowData[1] = "Hours";
		row = new Table.Row(rowData);
        row.getCell(0).setNormalStyleClass("revPayTableSubHdr");
        row.getCell(1).setNormalStyleClass("revPayTableSubHdr");
		tbl.addRow(row);
		
		// row2: Sick Available
		rowData[0] = "Sick Available: ";
		double sickAvailHours = tx.secondsToHours(tx.sickAvailable);
		rowData[1] = new Double(sickAvailHours);
		row = new Table.Row(rowData);
		tbl.addRow(row);

		// row3: Vacation Available
		rowData[0] = "Vacation Available: ";
		double vacationAvailHours = tx.secondsToHours(tx.vacationAvailable);
		rowData[1] = new Double(vacationAvailHours);
		row = new Table.Row(rowData);
		tbl.addRow(row);

		// row4: Sick Accrued
		rowData[0] = "Sick Accrued: ";
		double sickAccruedHours = tx.secondsToHours(tx.sickAccrued);
		rowData[1] = new Double(sickAccruedHours);
		row = new Table.Row(rowData);
		tbl.addRow(row);

		// row5: Vacation Accrued
		rowData[0] = "Vacation Accrued: ";
		double vacationAccruedHours = tx.secondsToHours(tx.vacationAccrued);
		rowData[1] = new Double(vacationAccruedHours);
		row = new Table.Row(rowData);
		tbl.addRow(row);

		return(tbl);
	}

    //----------------------------------------------------------------------

    protected static Table createRightSide(QBTx tx)
	{
		// Stacks the company summary above the sick/vacation table as two rows of a single column;
		// only the sick table's cell gets its own style.
		Table tbl = new Table();
		tbl.setNormalStyleClass("revPayCompSickTable");

		// row 0: company summary
		Table summTbl = createSummaryTable(tx, true);
		tbl.addRow(new Table.Row(summTbl));

		// row 1: sick table
		Table sickTbl = createSickVacationTable(tx);
		Table.Row row = new Table.Row(sickTbl);
		row.getCell(0).setNormalStyleClass("revPaySickTableCell");
		tbl.addRow(row);

		return(tbl);
	}

    //----------------------------------------------------------------------

	protected static Object createSummaryAndSickTables(QBTx tx) 
	{
		// One row with two cells: the employee summary on the left and the right-side stack on the
		// right, both styled with the same class.
		Table tbl = new Table();
		tbl.setNormalStyleClass("revPayTables");

		// only one row
		Object[] cells = new Object[2];
		cells[0] = createSummaryTable(tx, false);
		cells[1] = createRightSide(tx);
		Table.Row row = new Table.Row(cells);
		tbl.addRow(row);

		row.getCell(0).setNormalStyleClass("revPayTableCells");
		row.getCell(1).setNormalStyleClass("revPayTableCells");

		return(tbl);
	}
}
}
