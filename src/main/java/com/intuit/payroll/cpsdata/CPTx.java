/*
 * Holds one payroll transaction as an Entity whose type, dates and payee are Attributes and whose
 * lines live in the txLines collection. Lines are created through addNewTxLine, both by callers
 * and by the XML reader through addXMLChild, and each new line is pointed back at this
 * transaction. printXMLChildren writes the lines under the same tag the reader recognises, so
 * reading and writing stay symmetric. getField turns the transaction into report fields keyed by
 * PayItemFactDef index, deriving year, month, payee name and ID from the payroll date and the
 * payee.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metabiz.Month;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.Filter;

import java.util.Iterator;

/**
 * A payroll transaction of the company: its type, dates, payee and lines. The root entity of the
 * data model must be a Company, since the payee is one of its employees.
 */
public class CPTx extends Entity implements Tx
{
	/**
	 * Used both to write the lines and to recognise them when reading, so changing it changes the
	 * file format in both directions.
	 */
	public static final String TAGXML_TXLINE = "TxLine";

	/**
	 * Shared by every instance: the first transaction built loads the line class by name, and
	 * later ones reuse it.
	 */
	private static Class txLineClass;

	/**
	 * Starts as TXTYPE_NONE until a type is set.
	 */
	public final Attribute txType = new Attribute(this, TxType.TXTYPE_NONE, TxType.TXTYPE_NONE, "TX_TYPE", "Transaction type", null);

	public final Attribute txDate = new Attribute(this, DateValue.getDataValidator(), "TX_DATE", "Date", "Transaction date");

	public final Attribute payrollDate = new Attribute(this, DateValue.getDataValidator(), "TX_PRDATE", "Payroll date", "Payroll date");

	/**
	 * This is a field initializer, so it runs after super(dm), and getDataModel() already returns
	 * the model passed in.
	 */
	public final DataNodeCollection txLines = new DataNodeCollection(getDataModel(), this,
			txLineClass == null ? (txLineClass = Employee.loadClass("com.intuit.payroll.cpsdata.TxLine")) : txLineClass,
			TAGXML_TXLINE);

	/**
	 * Assigned in the constructor rather than inline because its choices are the employee list of
	 * the model's root Company.
	 */
	public final Attribute payee;

	public CPTx(DataModel dm) {
		super(dm);
		// The cast throws ClassCastException when the root entity is not a Company.
		payee = new Attribute(this, ((Company) dm.getRootEntity()).employees, "TX_PAYEE", "Payee", null);
	}

	public TxType getTxType() {
		return (TxType) txType.getValue();
	}

	public Iterator getTxLines(boolean sorted, Filter filter) {
		return txLines.getIterator(sorted, filter);
	}

	/**
	 * Adds a new line to this transaction, tied back to it.
	 */
	public TxLine addNewTxLine() {
		TxLine txLine = (TxLine) txLines.addDataNode();
		// Without this back-reference the line could not reach its transaction.
		txLine.setTx(this);
		return txLine;
	}

	/**
	 * Returns the first line flagged as net pay, or null.
	 */
	public TxLine getNetPayTxLine() {
		// Iterates unsorted, so "first" means collection order; with no net pay line, or no lines
		// at all, null is returned.
		for (Iterator it = txLines.getIterator(false); it.hasNext(); ) {
			TxLine txLine = (TxLine) it.next();
			if (txLine.isNetPay())
				return txLine;
		}
		return null;
	}

	public DateValue getPayrollDate() {
		return (DateValue) payrollDate.getValue();
	}

	public Employee getEmployee() {
		return (Employee) payee.getValue();
	}

	/**
	 * The transaction-level report fields, by PayItemFactDef index; other indexes give null.
	 */
	public Object getField(int fieldId) {
		// Both are read once up front; for example, with no payroll date FLDNDX_YEAR and
		// FLDNDX_MONTH give null while FLDNDX_EMPLOYEE still returns the payee.
		DateValue date = getPayrollDate();
		Employee employee = getEmployee();
		switch (fieldId) {
		case PayItemFactDef.FLDNDX_EMPLOYEE:
			return employee;
		case PayItemFactDef.FLDNDX_DATE:
			return date;
		case PayItemFactDef.FLDNDX_YEAR:
			return (date == null) ? null : new Integer(date.getYear());
		case PayItemFactDef.FLDNDX_MONTH:
			return (date == null) ? null : Month.getMonth(date.getMonthNumber());
		case PayItemFactDef.FLDNDX_PAYEENAME:
			return (employee == null) ? null : employee.getName();
		case PayItemFactDef.FLDNDX_EMPLOYEE_EID:
			return (employee == null) ? null : employee.getEntityId();
		case PayItemFactDef.FLDNDX_TXTYPE:
			return getTxType();
		default:
			return null;
		}
	}

	public void printXMLChildren(XMLWriter writer) {
		writer.printXML(txLines, TAGXML_TXLINE);
	}

	/**
	 * Each line tag adds a new line to this transaction; unknown tags return null.
	 */
	public XMLReadable addXMLChild(String tag, XMLReadable parent) {
		// The new, empty line is returned for the reader to fill; the parent argument is not used.
		return TAGXML_TXLINE.equals(tag) ? addNewTxLine() : null;
	}
}
