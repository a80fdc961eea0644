package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayItemCustomization;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metaui.InternalSubmitLink;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.MetaSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A titled group of spreadsheet rows for one class of pay items, ending with an "add more rows"
 * link. Its actions are only valid after refresh has run.
 */
public final class SpreadsheetRowBlock implements ActionGenerator {

    private int minNumRows = 1;  // the minimum number of rows to show
    private List rows;  // a list of the non-column-header rows in the block (list of SpreadsheetRow)
    private Spreadsheet spreadSheet;
    private String title;  // the title (e.g., "Wages, Tips, & Other Compensation") to display above the block
    private PrintGroup footer;
    private InternalSubmitLink addMoreRowsLink;  // the clickable "add more rows" link
    private List actions;  // the block's actions: list boxes of editable rows followed by the
                           // "add more rows" link
    private ID blockID;  // the ID of the block

	/** An interface used for identifying equivalence classes of customizable pay items --
	 *  e.g., "wage" customizations versus "non-wage addition" customizations.
	 */
	public static interface ID {
		/**
		 * Blocks are matched through equals, so implementations must compare by value.
		 */
		public boolean equals(Object o);

        Filter getFilter();
	}

	/** Constructor.
	 *  Creates a row for each pay item of the employee's customizations in this block.
	 * @param ss
	 * @param title
	 * @param blockID
	 */
	protected SpreadsheetRowBlock(Spreadsheet ss, String title, ID blockID) {
	    spreadSheet = ss;
	    this.title = title;
        this.blockID = blockID;
        actions = new LinkedList();
        // Set up the rows for each pay item
        rows = new LinkedList();
        // Rows come from the employee's customizations at construction; blank rows are only added
        // by refresh.
        Iterator items = getEmployeePayItemsForBlock();
        while (items.hasNext()) {
            PayItem item = (PayItem) items.next();
            addRow(new SpreadsheetRow(spreadSheet, item, blockID));
        }

        // Create the "Add more rows" link for the block.
        // Clicking it raises the minimum number of rows; blank rows are added on the next refresh.
        addMoreRowsLink = new InternalSubmitLink("Add more rows");
        addMoreRowsLink.setCommandOnClick(cmdAddMoreRows);


	}
    private static int NUM_BLANK_ROWS = 2;  // the number of extra rows to add to a block when a user clicks the "add more rows" link
    private Command cmdAddMoreRows = new Command() {
        public void execute(Object target) {
            // Only raises the target; the blank rows appear the next time refresh runs.
            minNumRows += NUM_BLANK_ROWS;
        }
    };
	private Command cmdAddNewPayItem = null;
    protected void setCommandAddNewPayItem(Command cmd) {
        cmdAddNewPayItem = cmd;
    }
	

	protected void refresh() {
	    int numRows = rows.size();
	    // Keeping the minimum at least the current size makes each click add exactly
	    // NUM_BLANK_ROWS on top of the rows already there. Example: 3 rows and a minimum of 1 give
	    // a minimum of 3 and no blanks; one click makes it 5, and the next refresh adds 2.
	    if (numRows > minNumRows)
	        minNumRows = numRows;
	    // Add blank rows until the block has the minimum number of rows
		for (int i = 0; i < minNumRows - numRows; i++) {
            // numRows was read before the loop, so rows added here do not change how many are
            // added.
            spreadSheet.addNewRow(this, null);
        }
		// Now rebuild the "actions" list for individual rows.
		actions.clear();  // empty the list, then add item boxes for empty rows
		Iterator items = rows.iterator();
		while (items.hasNext()) {
	        SpreadsheetRow row = (SpreadsheetRow) items.next();
	        Object pia = row.getPayItemForDisplay();
            if (pia != null && (pia instanceof ListBox))
                actions.add(pia);
	    }
        actions.add(addMoreRowsLink);
	}

	/** Adds a new row to the row block. */
	protected void addRow(SpreadsheetRow row) {
		rows.add(row);
	}

	/** Adds a cell to one of the row block's rows; returns true on success, false on failure or if a cell already
	 *  exists in the corresponding row-column entry.
	 *  Note: The cell's PayItem must have a corresponding row to add the cell to.
	 *  If there is no row to add the cell to, then this method should have no side effects.
	 */
	protected boolean addCell(SpreadsheetCell cell) {
         PayItem pi = cell.getPayItem();
         Iterator rowIterator = rows.iterator();
		 SpreadsheetRow r;
		 while (rowIterator.hasNext()) {
		 	r = (SpreadsheetRow) rowIterator.next();
             PayItem payItem = r.getPayItem();
             // Nulls match only nulls, so a cell with no pay item goes to a blank row. A matching
             // row that already has this column is skipped and the next matching row is tried.
             if ((pi == payItem) || (pi != null && pi.equals(payItem))) {
                 if (r.addCell(cell))
                     return true;
             }            
        }
		// Either no row matched or every matching row already had the column; nothing was changed.
		return false;
	}

	/** Appends a row-block representation to the given MetaUI table. */
	protected void addToDisplayTable(Table table) {
        // Row block title row
	    addSingleItemRow(table, title, "ytdRowBlockHeader");
        // Add row block rows
        Iterator rowIter = rows.iterator();
        SpreadsheetRow ssr;
        while (rowIter.hasNext()) {
            ssr = (SpreadsheetRow) rowIter.next();
            ssr.addToDisplayTable(table);
        }
	    // Footer
        PrintGroup pg = new PrintGroup();
        pg.add(addMoreRowsLink);
        pg.add(Text.BLANK_LINE);
	    addSingleItemRow(table, pg, null);
	}

	private void addSingleItemRow(Table table, Object obj, Object styleClass) {
        Table.Cell cell = new Table.Cell(obj);
        // Spans the whole table width so the title and footer cover all columns.
        cell.setHorizSpan(table.getMaxColumnSpan());
        if (styleClass != null) cell.setNormalStyleClass(styleClass);
        table.addRow(new Table.Row(cell));
    }

	/** Sorts the rows of the row block in some implementation dependent order. */
	protected void sort() {
        MetaSet sorter = new MetaSet(rows);
        // rows is replaced, not reordered, so a list returned earlier by getRows keeps the old
        // order.
        rows = new LinkedList();
        Iterator i = sorter.iterator();
        while (i.hasNext())
            rows.add(i.next());
	}

    /** Returns a list (java.util.List) of SpreadsheetRows contained in the RowBlock */
    protected List getRows() {
	    return rows;
	}

    /** Returns the block's ID */
	protected ID getID() {
	    return blockID;
	}

	/** Indicates whether the cell is listed for display in the block. */
	protected boolean displays(SpreadsheetCell cell) {
        return blockID.equals(cell.rowBlockID);
	}

	public Iterator getActionIterator() {
        return actions.iterator();
	}

	//===== List of PayItems in the Block =====

    /** Returns pay items of the employee's pay item customizations in this block. */
	private Iterator getEmployeePayItemsForBlock() {
		List payItems = new LinkedList();
		// Pay items are copied out now; later changes to the customizations are not seen by this
		// block.
		Iterator customs = spreadSheet.emp.getPayItemCustomizationIterator(blockID.getFilter());
		while (customs.hasNext()) {
			PayItemCustomization cust = (PayItemCustomization) customs.next();
			payItems.add(cust.getPayItem());
		}
		return payItems.iterator();
	}

	//===== Some static IDs for various payItem blocks =====
	public static final ID WAGES = new SpreadsheetRowBlockID(PayItem.WAGE_FILTER);
	public static final ID ADDITIONS = new SpreadsheetRowBlockID(PayItem.NONWAGE_ADDITION_FILTER);
	public static final ID DEDUCTIONS = new SpreadsheetRowBlockID(PayItem.NONTAX_DEDUCTION_FILTER);
	public static final ID EMP_TAXES = new SpreadsheetRowBlockID(PayItem.EMP_TAX_FILTER);
	public static final ID CO_TAXES = new SpreadsheetRowBlockID(PayItem.CO_TAX_FILTER);

    private static ID[] blockIDs = {WAGES, ADDITIONS, DEDUCTIONS, EMP_TAXES, CO_TAXES};
    /** Finds and returns the block ID whose filter matches the payItem;
     *  throws a RuntimeException if no filter matches.
     */
    public static ID getRowBlockID(PayItem payItem) {
        // The first matching filter wins, so the order of blockIDs decides between overlapping
        // filters.
        for (int i = 0; i < blockIDs.length; ++i)
            if (blockIDs[i].getFilter().match(payItem))
                return blockIDs[i];
        throw new RuntimeException("Filters should handle all types of PayItem.");
    }

}
