/*
 * Extends the payroll transaction with pay period dates and time-off balances, and reads its lines
 * as a source line followed by splits. The second constructor builds a whole transaction from an
 * employee, a date and ready-made lines. The predicates let callers tell the source from the
 * splits.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.CPTx;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;

/**
 * QB transaction. Its lines are QBTargets: the first line is the source, the others are the
 * splits the host adds (see QBTarget).
 */
public class QBTx extends CPTx
{
	public final Attribute payPeriodBeginDate = new Attribute(this, DateValue.getDataValidator(), "QBTX_PPBEGIN", "Pay period begin", null);
	public final Attribute payPeriodEndDate   = new Attribute(this, DateValue.getDataValidator(), "QBTX_PPEND"  , "Pay period end"  , null);
	// time off balances, in seconds
	public final Attribute sickAvailable      = new Attribute(this, Amount.AMT_LONG, "QBTX_SICKAVAIL" , "Sick available"    , null);
	/**
	 * Kept in seconds like sick available; secondsToHours turns any of these balances into hours.
	 */
	public final Attribute vacationAvailable  = new Attribute(this, Amount.AMT_LONG, "QBTX_VACAVAIL"  , "Vacation available", null);
	public final Attribute sickAccrued        = new Attribute(this, Amount.AMT_LONG, "QBTX_SICKACCR"  , "Sick accrued"      , null);
	public final Attribute vacationAccrued    = new Attribute(this, Amount.AMT_LONG, "QBTX_VACACCR"   , "Vacation accrued"  , null);

	public QBTx(DataModel dm) {
		super(dm);
	}

	/**
	 * A transaction for the employee on the date, holding the given lines.
	 */
	public QBTx(Employee employee, String date, QBTarget[] lines) {
		this(employee.getDataModel());
		payee.setValue(employee);
		txDate.setValue(date);
		// The one date string sets both the transaction date and the payroll date.
		payrollDate.setValue(date);
		for (int i = 0; i < lines.length; ++i) {
			// The given nodes are added as they are, in array order, so lines[0] becomes the
			// source and a one-line array gives an unsplit transaction.
			txLines.addDataNode(lines[i]);
			lines[i].setTx(this);
		}
	}

	public double secondsToHours(Attribute seconds) {
		// For example, 27000 seconds gives 7.5 hours.
		return Amount.doubleValueOf(seconds) / 3600;
	}

	public boolean hasPayItem(QBTarget target) {
		return target.getPayItem() != null;
	}

	/**
	 * The source is the first line of the transaction.
	 */
	public boolean isSource(QBTarget target) {
		// Compares by identity; an empty transaction has no source, so the answer is false.
		return txLines.size() > 0 && txLines.getDataNodeAt(0) == target;
	}

	/**
	 * A transaction is split when it has lines beyond its source.
	 */
	public boolean isSplit() {
		return txLines.size() > 1;
	}
}
