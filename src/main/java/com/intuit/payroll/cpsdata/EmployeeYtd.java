/*
 * Builds an editable spreadsheet column of year-to-date amounts for one employee transaction and
 * turns its cells into a paycheck request for tax calculation. buildSpreadsheetColumn wraps the
 * transaction in a SpreadsheetTxColumn, and initialize gives it one cell per non-net-pay line,
 * adds a line and a cell for any sheet row the column lacks, and sets up a separate net-pay cell.
 * Before a tax calculation, the column compares each cell's amount and duration, and the payroll
 * date, with the values recorded at the last validate. Only when something has changed does it
 * build a PtePaycheck from the tax and non-tax cells. processPteTaxCalcResponse copies the results
 * back into the cells, and validate then flags cells whose entered amount differs from the
 * calculated one and records the current values as the new baseline.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.cpsui.Spreadsheet;
import com.intuit.payroll.cpsui.SpreadsheetCell;
import com.intuit.payroll.cpsui.SpreadsheetColumn;
import com.intuit.payroll.cpsui.SpreadsheetRow;
import com.intuit.payroll.cpsui.SpreadsheetRowBlock;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.ValidationException;
import com.intuit.payroll.metaui.InputTextField;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteNonTaxItemLine;
import com.intuit.payroll.pteclient.PtePaycheck;
import com.intuit.payroll.pteclient.PtePayrollType;
import com.intuit.payroll.pteclient.PteTaxLine;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * TAGXML_EMPLOYEEYTD is also the tag passed to createTx when a column is cloned for editing by
 * date.
 */
public interface EmployeeYtd extends Tx {
	final static String TAGXML_EMPLOYEEYTD = "EMPYTD";

	/**
	 * The populated builder runs initialize, so the cells match both the transaction's lines and
	 * the sheet's rows; the empty builder leaves the cell list and net cell unfilled for the
	 * caller, as cloneForEditByDate does.
	 */
	public SpreadsheetColumn buildSpreadsheetColumn(Spreadsheet spreadSheet, FrequencyValue frequency,
			DateValue periodBegin, DateValue periodEnd);
	public SpreadsheetColumn  buildEmptySpreadsheetColumn(Spreadsheet spreadSheet, FrequencyValue frequency,
			DateValue periodBegin, DateValue periodEnd);
	
	public static class CPImplementation extends CPTx implements EmployeeYtd {
		/**
		 * Transaction whose lines fill the column; both builders pass it as columnTx, while this
		 * object is passed as the implementation used to reach the data model.
		 */
		private CPTx thisTx;

		public CPImplementation(DataModel dataModel, CPTx thisTx) {
			super(dataModel);
			this.thisTx = thisTx;
			txType.setValue(TxType.TXTYPE_EMPLOYEEYTD);
		}
		
		public SpreadsheetColumn buildSpreadsheetColumn(Spreadsheet spreadSheet, FrequencyValue frequency,
			DateValue periodBegin, DateValue periodEnd) {
			SpreadsheetColumn result = new SpreadsheetTxColumn(this, spreadSheet, thisTx, frequency, periodBegin, periodEnd);
			((SpreadsheetTxColumn)result).initialize();
			return result;
		}

		public SpreadsheetColumn  buildEmptySpreadsheetColumn(Spreadsheet spreadSheet, FrequencyValue frequency,
			DateValue periodBegin, DateValue periodEnd) {
			return new SpreadsheetTxColumn(this, spreadSheet, thisTx, frequency, periodBegin, periodEnd);
		}
		
	
		private static class SpreadsheetTxColumn extends SpreadsheetColumn {
			private Spreadsheet spreadSheet;
			private SpreadsheetCell netCell;
			/**
			 * Every cell this column added to the sheet except the net-pay cell; validation,
			 * change detection and the tax request all walk this list, so the net line is never
			 * sent for calculation.
			 */
			private List /* SpreadsheetTxLineCell */ cells;
			private CPTx columnTx;
			final int CHAR_WIDTH_DATE = 8;
			final int CHAR_WIDTH_AMOUNT = 10;
			final int CHAR_WIDTH_HOURS = 4;
	
			private DateValue periodBegin;
			private DateValue periodEnd;
			/**
			 * Payroll date seen at the last baseline; it is null until initializeChangeInfo first
			 * runs, so any set payroll date counts as a change before then.
			 */
			private DateValue changePayrollDate;
			
			private final CPImplementation implementation;
			
			public SpreadsheetTxColumn(CPImplementation implementation, Spreadsheet spreadSheet, CPTx columnTx, FrequencyValue frequency,
					DateValue periodBegin, DateValue periodEnd) {
				// The column ID wraps columnTx, so two columns over the same transaction have
				// equal IDs.
				super(spreadSheet, new TxColumnID(columnTx), periodBegin, frequency);
				this.implementation = implementation;
				this.columnTx = columnTx;
				this.spreadSheet = spreadSheet;
				this.periodBegin = periodBegin;
				this.periodEnd = periodEnd;
				cells = new LinkedList();
			}
	
			protected void initialize() {
				// An empty payroll date defaults to the period end, so getPayrollDate and the
				// paycheck request have a date to work with.
				if (columnTx.payrollDate.isEmpty()) {
					columnTx.payrollDate.setValue(periodEnd);
				}
				
				for (Iterator txLines = columnTx.txLines.getIterator(false); txLines.hasNext(); ) {
					TxLine txLine = (TxLine)txLines.next();
					if (!txLine.isNetPay()) {		// netpay is dealt with separately
						// The row block is chosen from the line's pay item, which places the cell
						// in the matching group of rows.
						SpreadsheetRowBlock.ID rowBlockID = SpreadsheetRowBlock.getRowBlockID(txLine.getPayItem());
						SpreadsheetTxLineCell cell = new SpreadsheetTxLineCell(this, this, rowBlockID, txLine);
						spreadSheet.addCell(cell);
						cells.add(cell);	
					}
				}
				
				// Second pass: any row without a cell for this column's ID gets a new line
				// carrying that row's pay item, so every row has an editable cell even when the
				// transaction had no line for it.
				for (Iterator rows = spreadSheet.getRowsIterator(); rows.hasNext(); ) {
					SpreadsheetRow spreadRow = (SpreadsheetRow)rows.next();
					SpreadsheetCell cell = spreadRow.getCell(this.getID());
					if (cell == null) {
						TxLine txLine = columnTx.addNewTxLine();
						txLine.payItem.setValue(spreadRow.getPayItem());
						SpreadsheetTxLineCell txCell = new SpreadsheetTxLineCell(this, this, spreadRow.getBlockID(), txLine);
						spreadSheet.addCell(txCell);
						cells.add(txCell);
					}	
				}
				
				// A net-pay line is created if missing, but its cell is neither added to the sheet
				// nor put in cells; it is reached only through getNetCell.
				TxLine netPayTxLine = columnTx.getNetPayTxLine();
				if (netPayTxLine == null) {
					netPayTxLine = columnTx.addNewTxLine();
					netPayTxLine.isNetPay.setValue(BooleanValue.TRUE);
				}
				netCell = new SpreadsheetTxLineCell(this, this, null, netPayTxLine);
			}
			
			public void validate() {
				// Cells are revalidated only when a value or the payroll date has moved; the
				// current values then become the baseline, so a second call with no edits in
				// between does nothing.
				if (hasChangedSinceValidate()) {
					for (Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
						SpreadsheetTxLineCell txCell = (SpreadsheetTxLineCell)iterator.next();
						txCell.validate();
					}
					initializeChangeInfo();
				}
			}
			
			protected PtePaycheck prepareForPteTaxCalc(PayItemTotals payItemTotals) {
				// The change check reads the baseline that validate resets, so a request is built
				// only if this runs before the next validate; with no change it returns null, and
				// payItemTotals is not read.
				boolean hasChangedSinceValidate = hasChangedSinceValidate();
				columnTx.isNew();
				PtePaycheck pteColumn = null;
				if (hasChangedSinceValidate) {
					pteColumn = preparePtePaycheck();
				}
				return pteColumn;
			}
			
			private boolean hasChangedSinceValidate() {
				DateValue payrollDate = getPayrollDate();
				// A null payroll date never counts as a change by itself, while a set date is
				// always a change against a null baseline.
				if (payrollDate != null && !payrollDate.equals(changePayrollDate)) {
					return true;
				}
				
				// One cell whose amount or duration differs from its baseline is enough to report
				// a change.
				for (Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
					SpreadsheetTxLineCell txCell = (SpreadsheetTxLineCell)iterator.next();
					if (txCell.hasChangedSinceValidate()) {
						return true;
					}
				}
				return false;
			}
			
			private void initializeChangeInfo() {
				changePayrollDate = getPayrollDate();
				for (Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
					SpreadsheetTxLineCell txCell = (SpreadsheetTxLineCell)iterator.next();
					txCell.initializeChangeInfo();
				}
			}
			
			
			public SpreadsheetColumn cloneForEditByDate(DateValue periodBegin, DateValue periodEnd) {
				SpreadsheetColumn spreadColumn = null;
				
				// isEditable returns true for this column, so a clone is built every time; a
				// column returning false would get null.
				if (isEditable()) {
					// The clone gets a new transaction created through the company with the same
					// tag and dated at the period end.
					CPEmployeeYtd tx = (CPEmployeeYtd)((CPSDataModel)implementation.getDataModel()).getCompany().createTx(TAGXML_EMPLOYEEYTD);
					tx.txDate.loadValue(periodEnd);
					
					// The empty builder is used because the cells are copied from this column
					// below rather than derived by initialize; the clone uses daily frequency.
					spreadColumn = tx.buildEmptySpreadsheetColumn(spreadSheet, FrequencyValue.DAILY, 
						periodBegin, periodEnd);
					
					for (Iterator txCellsIterator = cells.iterator(); txCellsIterator.hasNext(); ) {
						SpreadsheetTxLineCell txLineCell = (SpreadsheetTxLineCell)txCellsIterator.next();
						// Each copied cell gets a fresh line on the new transaction, loaded with
						// this cell's amount, pay item and duration, and keeps its row block.
						SpreadsheetCell newCell = txLineCell.cloneForEditByDate(spreadColumn, tx.addNewTxLine());
						spreadSheet.addCell(newCell);
						((SpreadsheetTxColumn)spreadColumn).cells.add(newCell);
					}
					
					// As in initialize, the net-pay line is created separately and its cell stays
					// out of cells.
					TxLine netPayTxLine = tx.addNewTxLine();
					netPayTxLine.isNetPay.setValue(BooleanValue.TRUE);
					((SpreadsheetTxColumn)spreadColumn).netCell = ((SpreadsheetTxLineCell)netCell).cloneForEditByDate(spreadColumn, netPayTxLine);
				}
				return spreadColumn;
			}
	
			protected DateValue getPayrollDate() {
				return columnTx.getPayrollDate();
			}
	
			protected void addNewCell(SpreadsheetRow spreadRow) {
				TxLine txLine = columnTx.addNewTxLine();
				txLine.payItem.setValue(spreadRow.getPayItem());
				SpreadsheetTxLineCell txCell = new SpreadsheetTxLineCell(this, this, spreadRow.getBlockID(), txLine);
				spreadSheet.addCell(txCell);
				cells.add(txCell);
			}
			
			protected SpreadsheetCell getNetCell() {
				return netCell;
			}
			
			protected boolean isEditable() {
				return true;
			}
			
			protected void revert() {
				columnTx.revert();
			}
	
			protected void saveIfRequired() {
				// Blank lines are dropped before saving, including the ones initialize added for
				// empty rows and the net-pay line when it has neither amount nor duration.
				this.removeExtraTxLines();
				columnTx.saveIfRequired();
			}
			
			protected Object getDisplayDate() {
				return getDisplayObject(columnTx.txDate, CHAR_WIDTH_DATE);
			}
			
			// drops tx lines that have neither an amount nor a duration
			private void removeExtraTxLines() {
				// The filter returns true for the lines to remove, so a line with only an amount
				// or only a duration is kept.
				columnTx.txLines.removeDataNode(new Filter() {
					public boolean match(Object obj) {
						TxLine txLine = (TxLine)obj;
						if (!txLine.amount.isEmpty() || !txLine.duration.isEmpty()) {
							return false;
						}
						return true;
					}
				});
			}
			
			// overly clever way to display as InputTextFields in spreadsheet
			private Object getDisplayObject(Attribute attribute, int charWidth) {
				// When the editable view is an InputTextField, its width is set and the field
				// itself is returned for rendering; any other view falls back to the attribute.
				Object uiElement = attribute.getEditableView().getCoreUIElement();
				if (uiElement != null && uiElement instanceof InputTextField) {
					InputTextField inputUIElement = (InputTextField)uiElement;
					inputUIElement.setCharWidth(charWidth);
					return inputUIElement;
				} else {
					return attribute;
				}
			}
			
			/**
			 * Returns the first customization of the employee that matches this pay item's filter,
			 * or null when there is none.
			 */
			private PayItemCustomization getEmployeePic(PayItem employeePayItem) {
				PayItemCustomization payItemCustomization = null;
				Employee employee = columnTx.getEmployee();
				Iterator empPicIterator = employee.getPayItemCustomizationIterator(employeePayItem.thisPayItemFilter());
				if (empPicIterator.hasNext()) {
					payItemCustomization = (PayItemCustomization)empPicIterator.next();
				}
				return payItemCustomization;
			}
			
			private List getNonTaxLines() {
				List nonTaxLines = new LinkedList();
				// Cells whose line yields null, because there is no customization or neither
				// amount nor duration is set, are left out of the request.
				Iterator cellIterator = new FilteredIterator(cells.iterator(), PayItem.NONTAX_FILTER);
				while (cellIterator.hasNext()) {
					SpreadsheetTxLineCell txCell = (SpreadsheetTxLineCell)cellIterator.next();
					PteNonTaxItemLine nonTaxItemLine = txCell.getPteNonTaxItemLine();
					if (nonTaxItemLine != null) {
						nonTaxLines.add(nonTaxItemLine);
					}
				}
				return nonTaxLines;
			}
	
			/**
			 * Unlike non-tax lines, every tax cell yields a line, even one with no amount, unless
			 * the employee has no customization for its pay item.
			 */
			private List getTaxLines() {
				List taxLines = new LinkedList();
				Iterator cellIterator = new FilteredIterator(cells.iterator(), PayItem.TAX_FILTER);
				while (cellIterator.hasNext()) {
					SpreadsheetTxLineCell txCell = (SpreadsheetTxLineCell)cellIterator.next();
					PteTaxLine taxLine = txCell.getPteTaxLine();
					if (taxLine != null) {
						taxLines.add(taxLine);
					}
				}
				return taxLines;
			}
	
			private PtePaycheck preparePtePaycheck() {
				Employee employee = columnTx.getEmployee();
				List nonTaxLines = getNonTaxLines();
				List taxLines = getTaxLines();
				// A regular payroll request built from the column's payroll date, the employee's
				// work location at index 0 and their resident location.
				PtePaycheck ptePaycheck = new PtePaycheck(employee.getPteClientData(), columnTx.getPayrollDate(),
					PtePayrollType.REGULAR, employee.getWorkLocation(0), employee.getResidentLocation(),
					nonTaxLines, taxLines);
				return ptePaycheck;
			}
			
			protected void processPteTaxCalcResponse() {
				for (Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
					SpreadsheetTxLineCell cell = (SpreadsheetTxLineCell)iterator.next();
					cell.processPteTaxCalcResponse();
				}
			}
		
			private static class SpreadsheetTxLineCell extends SpreadsheetCell implements PayItemGetter {
				private TxLine txLine;
				private Amount changeAmount;			// used to detect changes
				private Amount changeDuration;			// used to detect changes
				/**
				 * Calculated amount from the most recent response; a response leaves it unchanged
				 * when this cell sent no line, and validate compares it with the entered amount.
				 */
				protected Amount resultTaxAmount;
				/**
				 * Set by validate and printed under the amount by printHtml.
				 */
				private Object wrongTaxAmountMessage;
				private final SpreadsheetTxColumn txColumn;
				private PteTaxLine pteTaxLine;
				private PteNonTaxItemLine pteNonTaxItemLine;		// only set for nonTaxItems
	
				SpreadsheetTxLineCell(SpreadsheetTxColumn txColumn, SpreadsheetColumn spreadColumn, SpreadsheetRowBlock.ID rowBlockID, TxLine txLine) {
					super(spreadColumn, rowBlockID);
					this.txColumn = txColumn;
					this.txLine = txLine;
				}
				
				protected void processPteTaxCalcResponse() {
					// Only the line last built by getPteTaxLine or getPteNonTaxItemLine is read,
					// because both reset the two fields; a tax line also writes taxable income and
					// wage base back to the transaction line.
					if (pteTaxLine != null) {
						txLine.incomeSubjectToTax.setValue(pteTaxLine.resultIncomeSubjectToTax);
						txLine.wageBase.setValue(pteTaxLine.resultWageBase);
						resultTaxAmount = pteTaxLine.resultAmount;
					} else if (pteNonTaxItemLine != null) {
						resultTaxAmount = pteNonTaxItemLine.resultAmount;
					}
				}
				
				protected boolean isZeroOrEmpty() {
					// True only when both the amount and the duration convert to zero.
					if (Amount.intValueOf(txLine.amount) == 0 && Amount.intValueOf(txLine.duration) == 0) {
						return true;
					}
					return false;
				}
	
				public PayItem getPayItem() {
					return txLine.getPayItem();
				}
	
				protected Attribute getPayItemAttribute() {
					return txLine.payItem;
				}
	
				/**
				 * Resetting both fields means the cell holds only the line from this request. If
				 * amount and duration are both null, or the employee has no customization for the
				 * pay item, the cell gets no result to read back.
				 */
				protected PteNonTaxItemLine getPteNonTaxItemLine() {
					pteTaxLine = null;
					pteNonTaxItemLine = null;		// reset it each time this is called
					PayItemCustomization employeePic = txColumn.getEmployeePic(this.getPayItem());
					if (employeePic == null) {
						return null;		// the employee has no customization for this pay item
					}
					PteNonTaxItem pteNonTaxItem = employeePic.getPteNonTaxItem();
					Amount amount = (Amount)txLine.amount.getValue();
					Amount duration = (Amount)txLine.duration.getValue();
					if (amount == null && duration == null) {
						return null;		// empty
					}
					pteNonTaxItemLine = new PteNonTaxItemLine(pteNonTaxItem);
					pteNonTaxItemLine.inputAmount = amount;
					pteNonTaxItemLine.inputHours = duration;
					return pteNonTaxItemLine;
				}
				
				protected PteTaxLine getPteTaxLine() {
					pteTaxLine = null;
					pteNonTaxItemLine = null;		// reset it each time this is called
					PayItemCustomization employeePic = txColumn.getEmployeePic(this.getPayItem());
					if (employeePic == null) {
						return null;		// the employee has no customization for this pay item
					}
					// The tax line is built from the customization's tax alone, so this cell's
					// entered amount is not sent.
					pteTaxLine = new PteTaxLine(employeePic.getPteTax());
					return pteTaxLine;
				}
				
	
				protected void validate() {
					// The message is cleared on each call and rebuilt only when a calculated
					// amount exists and differs from the entered one; for example, a calculated
					// 120.00 against an entered 100.00 shows "Calc'd" followed by 120.00 under the
					// cell.
					wrongTaxAmountMessage = null;
					if (resultTaxAmount != null) {
						if (!resultTaxAmount.equals(txLine.amount.getValue())) {
							PrintGroup taxAmount = new PrintGroup();
							taxAmount.add("Calc'd ");
							taxAmount.add(resultTaxAmount);
							wrongTaxAmountMessage = taxAmount;
							StringBuffer buf = new StringBuffer();
							buf.append("Please check ");
							buf.append(getPayItem().name.toString());
							buf.append(" amount.");
							ValidationException.create(buf.toString(), txLine.amount);
						}
					}
				}
				
				protected boolean hasChangedSinceValidate() {
					// A null baseline with a null current value counts as unchanged, and a null
					// baseline with a set value counts as changed because equals returns false.
					Amount amountValue = (Amount)txLine.amount.getValue();
					if (amountValue == null) {
						if (changeAmount != null) {
							return true;
						}
					} else if (!amountValue.equals(changeAmount)) {
						return true;
					}
					Amount durationValue = (Amount)txLine.duration.getValue();
					if (durationValue == null) {
						if (changeDuration != null) {
							return true;
						}
					} else if (!durationValue.equals(changeDuration)) {
						return true;
					}
					return false;
				}
				
				protected void initializeChangeInfo() {
					changeAmount = (Amount)txLine.amount.getValue();
					changeDuration = (Amount)txLine.duration.getValue();
				}
				
				public boolean printHtml(PrintWriter out) {
					PrintGroup result = new PrintGroup();
					if (txLine != null) {
						// Display goes through the column the cell is drawn in; for a cloned cell
						// this is the new column, while txColumn still names the column it was
						// cloned from.
						result.add(((SpreadsheetTxColumn)this.column).getDisplayObject(txLine.amount, txColumn.CHAR_WIDTH_AMOUNT));
						if (needsHours()) {
							result.add(Text.LINE_BREAK);
							result.add("Hrs: ");
							result.add(((SpreadsheetTxColumn)this.column).getDisplayObject(txLine.duration, txColumn.CHAR_WIDTH_HOURS));
						}
						if (wrongTaxAmountMessage != null) {
							result.add(Text.LINE_BREAK);
							result.add(wrongTaxAmountMessage);
						}
					}
					return result.printHtml(out);
				}
				
				protected SpreadsheetCell cloneForEditByDate(SpreadsheetColumn column, TxLine newTxLine) {
					// The new cell keeps this cell's txColumn and row block but belongs to the
					// given column; values are copied into the new line with loadValue.
					SpreadsheetTxLineCell newCell = new SpreadsheetTxLineCell(txColumn, column, rowBlockID, newTxLine);
					
					newTxLine.amount.loadValue(txLine.amount.getValue());
					newTxLine.payItem.loadValue(txLine.payItem.getValue());
					newTxLine.duration.loadValue(txLine.duration.getValue());
					return newCell;
				}
				
				/**
				 * With a pay item, the hourly-wage filter decides; a row with no pay item shows
				 * hours only in the wages block.
				 */
				private boolean needsHours() {
					PayItem payItem = getPayItem();
					if (payItem != null) {
						return PayItem.HOURLY_WAGE_FILTER.match(payItem);
					} else if (rowBlockID != null && rowBlockID.equals(SpreadsheetRowBlock.WAGES)) {
						return true;
					} else {
						return false;
					}
				}
			}
		}

	}
	
	/**
	 * Column identity is the transaction: hashing and equality delegate to it, so initialize can
	 * look up a row's cell by column ID. equals expects another TxColumnID, and any other type
	 * raises ClassCastException.
	 */
	public static class TxColumnID implements SpreadsheetColumn.ID {
		private Tx tx;
		
		public TxColumnID(Tx tx) {
			this.tx = tx;
		}
		public int hashCode() {
			return tx.hashCode();
		}

		public boolean equals(Object obj) {
			TxColumnID id = (TxColumnID)obj;
			return tx.equals(id.tx);
		}
	}

}
