package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A UI representation of an employee's customization of a single pay item and all of that pay item's
 * associated spreadsheet cells.
 */
public final class SpreadsheetRow implements Comparable {

	private Spreadsheet spreadSheet;
	PayItem currentPayItem;  // if null, row represents no pay item (it may still be filled with a
	                         // pay item selected by the user)
	Hashtable listenerCells; // hashtable of SpreadsheetCells in this row indexed by their column ID
	private SpreadsheetRowBlock.ID blockID;  // ID of the row block in which the row appears
	private PayItemSelection listBox;  // for editable rows, this is the UI component that lets a user change
	                                   // the content (PayItem) of the row.

	// Constructor
	protected SpreadsheetRow(Spreadsheet ss, PayItem payItem, SpreadsheetRowBlock.ID blockID) {
		spreadSheet = ss;
		currentPayItem = payItem;
		this.blockID = blockID;
		listenerCells = new Hashtable();
        // Every row gets a selector, even a row that is never editable; it is only shown when
        // isPayItemEditable() holds.
        listBox = new PayItemSelection(this, ss.getDataModel());
	}

	/** This subclass helps implement an editable row.
	 *  A row is editable when at least one of its cells is editable and every non-editable
	 *  cell has a zero or empty value.  PayItemSelection lets a user select the row's pay item
	 *  from a list box; the selection is also pushed to the pay item attributes of the row's cells.
	 */
    static class PayItemSelection extends Entity {

        final SpreadsheetRow row;
        Command cmdSetSelectedPayItem;

        PayItemSelection(SpreadsheetRow row, DataModel dm) {
            super(dm);
            this.row = row;
            // Choosing anything that is not a PayItem empties the row. The choice is then copied
            // into every cell that has a pay item attribute, so those cells stay keyed to the
            // row's pay item; cells without one are left alone.
            cmdSetSelectedPayItem = new Command() {
                public void execute(Object arg) {
                    // arg is a PayItem
                    if (arg instanceof PayItem)
                        row.currentPayItem = (PayItem)arg;
                    else
                        row.currentPayItem = null;
                    // Also set the pay items of any cells in the row with PayItemAttributes
                    Enumeration cells = row.listenerCells.elements();
                    while (cells.hasMoreElements()) {
                        SpreadsheetCell cell = (SpreadsheetCell)cells.nextElement();
                        Attribute pia = cell.getPayItemAttribute();
                        if (pia != null)
                            pia.setValue(row.currentPayItem);
                    }

                }
            };
        }

        /**
         * The list is limited by the block's filter so a row only offers pay items of its own
         * block, with the current pay item preselected.
         */
        ListBox getPayItemListBox() {
	        return row.spreadSheet.getCompany().payItems.getListBox(
	                    row.blockID.getFilter(),
	                    row.currentPayItem,
	                    cmdSetSelectedPayItem,
	                    row.spreadSheet.cmdAddNewPayItem, null);

        }

    }

	/** Returns the SpreadsheetCell corresponding to the given column ID.
	 *  Returns null if no such cell exists within the row.
	*/
	public SpreadsheetCell getCell(SpreadsheetColumn.ID columnID) {
	    return (SpreadsheetCell)listenerCells.get(columnID);
	}

	public PayItem getPayItem() {
	    return currentPayItem;
	}

	/** Adds a SpreadsheetCell to the row; returns true on success or false on failure. */
	protected boolean addCell(SpreadsheetCell cell) {
		// One cell per column ID; a second cell for the same column is refused and the first one
		// is kept.
		if (!listenerCells.containsKey(cell.getColumnID())) {
			listenerCells.put(cell.getColumnID(), cell);
			return true;
		} else return false;
	}

	public SpreadsheetRowBlock.ID getBlockID() {
	    return blockID;
	}

	/** Appends a row representation to the given MetaUI table. */
	protected void addToDisplayTable(Table table) {
	    List rowElements = new LinkedList();
	    // PayItem column
        Table.Cell rowElement = new Table.Cell(getPayItemForDisplay());
        rowElement.setNormalStyleClass("ytdPayrollItem");
	    rowElements.add(rowElement);
	    // Cells for all columns
	    Iterator columns = spreadSheet.getVisibleColumns().iterator();
	    while (columns.hasNext()) {
	        SpreadsheetColumn column = (SpreadsheetColumn) columns.next();
	        rowElement = new Table.Cell(getCell(column.getID()));
            rowElement.setNormalStyleClass("ytdCell");
            rowElements.add(rowElement);
	    }
	    Table.Row row = new Table.Row(rowElements.iterator());
        row.setNormalStyleClass("ytdDataRow");
        table.addRow(row);
	}
	/**
	 * Yields a ListBox for editable rows, the pay item's name for filled read-only rows, and null
	 * for blank read-only rows; SpreadsheetRowBlock.refresh collects the ListBox results as
	 * actions.
	 */
	protected Object getPayItemForDisplay() {
	    if (isPayItemEditable())
            return listBox.getPayItemListBox();
        else if (currentPayItem != null)
            return currentPayItem.name.getValue().toString();
        else return null;
	}

    /** Compares SpreadsheetRows by the natural ordering of their pay items, with
	 *  null rows at the bottom.  Used in sort order of SpreadsheetRows in block.
	 */
    public int compareTo(Object o) {
		SpreadsheetRow r2 = (SpreadsheetRow) o;
		PayItem i1 = this.getPayItem();
		PayItem i2 = r2.getPayItem();
		// Blank rows sort after filled ones, and two blank rows compare equal.
		if (i1 == null && i2 == null)
		    return 0;
		else if (i1 == null)
		    return 1;  // this below the passed in row -- i.e., 1 => this > r2
		else if (i2 == null)
		    return -1;  // this above the passed in row -- i.e., -1 => this < r2
		else return i1.compareTo(i2);
	}

    // Indicates whether a row should be displayed with a list box for selecting its PayItem.
    // True if at least one cell is editable and all non-editable cells are zero or empty.
	private boolean isPayItemEditable() {
	    boolean rv = false;
	    Enumeration cells = listenerCells.elements();
	    // Any non-editable cell that holds a value fixes the row at once, whatever the other cells
	    // hold; a row with no cells is never editable.
	    while (cells.hasMoreElements()) {
	        SpreadsheetCell cell = (SpreadsheetCell)cells.nextElement();
	        if (cell.isEditable())
	            rv = true;
	        else if (!cell.isZeroOrEmpty())
	            return false;
	    }
	    return rv;  // true if any row cells are editable, false otherwise (e.g., if the row has no cells)
	}

}
