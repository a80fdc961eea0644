/*
 * Shows one employee's year-to-date payroll figures as a grid: the columns are date periods and
 * the rows are pay items grouped into five blocks. initialize builds new row blocks and asks the
 * column factory for the columns over a date range. refresh then lays out a Table of four columns
 * at a time and puts a Net row just before the company-paid taxes block. From the whole-year
 * quarterly view, one period can be zoomed into at daily frequency; a rollback command keeps the
 * prior state for cancel, and forward validates, saves and zooms back out. recalc gathers paycheck
 * data from the columns, runs one batch tax calculation and hands the results back to each column.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayItemTotals;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.PtePaycheck;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Spreadsheet extends CPSDialog {

  public String getDialogID() {
    return dialogID;
  }
  
  /**
   * Starts in the quarterly view spanning the fiscal year that contains the data model's today.
   */
  public Spreadsheet(
      CPSDataModel dm, String dlgID,
      SpreadsheetColumnFactory colFactory,
      Employee emp) {
    
    super(dm, dlgID);
    this.emp = emp;
    this.dialogID = dlgID;
    columnFactory = colFactory;
    DateValue today = dm.getToday();
    DateValue all_qtrs_begin = getFirstDayOfYear(today);
    DateValue all_qtrs_end = getLastDayOfYear(today);
    // columnFactory must already be assigned here, because initialize builds the columns through
    // it.
    initialize(FrequencyValue.QUARTERLY, all_qtrs_begin, all_qtrs_end, null);
    btnScrollLeft.setCommandOnClick(cmdScrollLeft);
    btnScrollRight.setCommandOnClick(cmdScrollRight);
    actions = new LinkedList();
  }
  
  /**
   * Pads and re-sorts the columns before building the table, so the header, the Net row and every
   * block use the same visible window. The action list is rebuilt on each call.
   */
  public void refresh() {
    maybeAddBlankColumns();
    sortColumns();
    Table tbl = new Table();
    tbl.setNormalStyleClass("ytdTable");
    addDisplayTableHeader(tbl);
    
    SpreadsheetRowBlock rb_iter;
    for(Iterator i = rowBlocks.iterator();
        i.hasNext();
        rb_iter.addToDisplayTable(tbl) ) {
      rb_iter = (SpreadsheetRowBlock) i.next();
      // The Net row goes in ahead of the company-paid taxes block. The loop's update clause adds
      // each block to the table only after this body has run.
      if (rb_iter.getID().equals(SpreadsheetRowBlock.CO_TAXES)) {
        addNetRow(tbl);
      }
      rb_iter.refresh();
    }
    
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        col_iter.refresh() ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
    
    actions.clear();
    
    PrintGroup main = new PrintGroup();

    // The quarterly view gets no scroll buttons; other views get them, disabled at either end of
    // the range.
    if (columnFrequency != FrequencyValue.QUARTERLY) {
      btnScrollLeft.setDisabled(! canScrollLeft());
      btnScrollRight.setDisabled(! canScrollRight());
      main.add(btnScrollLeft);
      main.add(btnScrollRight);
      actions.add(btnScrollLeft);
      actions.add(btnScrollRight);
    }
      
    main.add(tbl);
    setMainPrintable(main);
      
  }

  /**
   * Inclusive at both ends: a date equal to beginDate or to endDate returns true.
   */
  public boolean dateInRange(DateValue date) {
    if ( (date.compareTo(beginDate) >= 0) &&
         (date.compareTo(endDate) <= 0) ) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setCommandNewPayItem(Command cex){
    cmdAddNewPayItem=cex;
  }
  
  protected void revertAffectedDataNodes() {
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        col_iter.revert() ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
  }

  protected void onContinue() {
    saveColumns();
  }
    
  /**
   * Each column may give a PtePaycheck built against the year's totals; null means it has nothing
   * to calculate. Totals are stored on the employee as of endDate. One batch call then computes
   * taxes for all collected paychecks, and only after that can each column read its response.
   */
  private void recalc() {
    PayItemTotals total = getCompany().getPaycheckTotals(emp,beginDate.getYear(),false);
    List ptePaychecks=new LinkedList();
    SpreadsheetColumn col_iter;
    for( Iterator i=columns.iterator(); i.hasNext(); ) {
      col_iter = (SpreadsheetColumn)i.next();
      PtePaycheck pte=col_iter.prepareForPteTaxCalc(total);
      if( pte!=null){
        ptePaychecks.add(pte);
      }
    }  
    emp.setPteTotals(total,endDate);
    
    
    CPSDataModel dm=getDataModel();
    Company company=dm.getCompany();
    dm.loadPteCompany().calculatePayrollTaxes(ptePaychecks,company.getPteUserTaxabilityTable());

        
    for( Iterator i=columns.iterator(); i.hasNext(); ) {
      col_iter = (SpreadsheetColumn)i.next();
      col_iter.processPteTaxCalcResponse();
    }
  }

  /**
   * Recalculates first so the checks see current tax results. Unlike validateVisibleColumns, it
   * validates every column, not just the window.
   */
  public void validate() {
    recalc();
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        col_iter.validate() ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
  }

  /**
   * Joins the base dialog actions, the scroll buttons from the last refresh, then each row block's
   * and column's actions. The scroll part is only as current as the last refresh.
   */
  public Iterator getActionIterator() {
    IteratorCombiner ret = new IteratorCombiner();
    ret.addIterator(super.getActionIterator());
    ret.addIterator(actions.iterator());
    
    SpreadsheetRowBlock rb_iter;
    for(Iterator i = rowBlocks.iterator();
        i.hasNext();
        ret.addIterator(rb_iter.getActionIterator())) {
      rb_iter = (SpreadsheetRowBlock) i.next();
    }
    
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        ret.addIterator(col_iter.getActionIterator()) ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
    
    return ret;
  }

  /**
   * Keeps the columns whose position in set order lies in [firstVisibleColumn, firstVisibleColumn
   * + 4). For example, with 10 columns and firstVisibleColumn 2, positions 2 to 5 are returned; a
   * shorter set yields fewer.
   */
  public List getVisibleColumns() {
    List ret = new LinkedList();
    int col_idx = 0;
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        col_idx++ ) {
      col_iter = (SpreadsheetColumn) i.next();
        if (col_idx < firstVisibleColumn ||
            col_idx >= firstVisibleColumn + NUM_VISIBLE_COLUMNS) {
          continue;
        }
        ret.add(col_iter);
      
    }
    return ret;
  }

  /**
   * Flattens the rows of all blocks, in block order.
   */
  public Iterator getRowsIterator() {
    List rows = new LinkedList();
    SpreadsheetRowBlock rb_iter;
    for(Iterator i = rowBlocks.iterator();
        i.hasNext();
        rows.addAll(rb_iter.getRows())) {
      rb_iter = (SpreadsheetRowBlock) i.next();
    }
    return rows.iterator();
  }

  /**
   * Tries the existing rows first. If the block refuses the cell, it adds a row for the cell's pay
   * item, which also gives every column a cell in that row, and then retries. A second refusal
   * throws. getRowBlockForCell throws if no block shows the cell.
   */
  public void addCell(SpreadsheetCell cell) {
    SpreadsheetRowBlock sblock = getRowBlockForCell(cell);
    if (sblock.addCell(cell)) { 
      return;
    } else {
      addNewRow(sblock, cell.getPayItem());
    }

    if (! sblock.addCell(cell)) {
      throw new RuntimeException("Just added a row, so we should be able to add the cell.");
    }
  }

  /**
   * columns is null while initialize is waiting for the factory; in that case only the row is
   * added and no column cells are created.
   */
  public void addNewRow(SpreadsheetRowBlock rowBk, PayItem payitem) {
    SpreadsheetRow newRow = new SpreadsheetRow(this, payitem, rowBk.getID());
    rowBk.addRow(newRow);
    if (columns != null) {
      SpreadsheetColumn col_iter;
      for(Iterator i = columns.iterator();
          i.hasNext();
          col_iter.addNewCell(newRow) ) {
        col_iter = (SpreadsheetColumn) i.next();
      }
    }
  }

  /**
   * Clears the earlier errors and validates only the visible columns; with errors it returns true
   * and saves nothing. In the zoomed one-period view it saves and returns to the all-quarters
   * view; any other dialog gets false.
   */
  public boolean handleForward() {
    clearValidationErrors();
    validateVisibleColumns();
    if (anyValidationErrors()) {
      return true;
    }
    
    if (dialogID.equals("DialogEmployeeYtdOneQtrByDate")) {
      saveColumns();
      zoomOut();
      return true;
    }

    return false;
  }
  
  public boolean handleBack() {
    return false;
  }

  public boolean handleCancel() {
    // In the zoomed view, the rollback captured by zoomIn restores the earlier dialog, columns,
    // blocks, window and date range.
    if (dialogID.equals("DialogEmployeeYtdOneQtrByDate")) {
      rollback.execute(null);
      return true;
    }

    return false;
  }

  /**
   * The period ends the day before its next date. For a quarter that begins April 1 and whose next
   * date is July 1, this gives June 30.
   */
  public static DateValue getPeriodEndDate(DateValue per_start, FrequencyValue per_type) {
    return per_type.getNextDate(per_start).addDays(-1);
  }
  
  /**
   * The anonymous command's fields are set when it is created, before initialize replaces the
   * state. columns is copied into a new MetaSet and rowBlocks is shallow-cloned.
   * firstVisibleColumn is carried into the zoomed view unchanged.
   */
  protected void zoomIn(DateValue zoom_start, DateValue zoom_end, SpreadsheetColumn src) {
    rollback = new Command() {
        private final String rbDialogID = dialogID;
        private final FrequencyValue rbColumnFrequency = columnFrequency;
        private final int rbFirstVisibleColumn = firstVisibleColumn;
        private final DateValue rbBeginDate = beginDate;
        private final DateValue rbEndDate = endDate;
        private final MetaSet rbColumns = new MetaSet(columns);
        private final LinkedList rbRowBlocks = (LinkedList) rowBlocks.clone();

        public void execute(Object obj) {
          dialogID = rbDialogID;
          columns = rbColumns;
          rowBlocks = rbRowBlocks;
          columnFrequency = rbColumnFrequency;
          firstVisibleColumn = rbFirstVisibleColumn;
          beginDate = rbBeginDate;
          endDate = rbEndDate;
        }
      };

    // The dialog ID must change before initialize, because each column reads it in its
    // constructor. Columns built for the zoomed view therefore get no expand command.
    dialogID = "DialogEmployeeYtdOneQtrByDate";
    initialize(FrequencyValue.DAILY, zoom_start, zoom_end, src);
  }
  
  /**
   * Goes back to the fiscal year containing the zoomed range's start, with the window reset to the
   * first column. dialogID is set first for the same reason as in zoomIn.
   */
  private void zoomOut() {
    dialogID = "DialogEmployeeYtdAllQtrs";
    firstVisibleColumn = 0;
    initialize(
        FrequencyValue.QUARTERLY,
        getFirstDayOfYear(beginDate),
        getLastDayOfYear(beginDate),
        null);
  }
  
  /**
   * Row blocks exist before the factory runs, so a cell added while the columns are built can find
   * its block. The blocks are sorted afterwards so that rows added during that build are ordered
   * too. The order of the add calls sets the display order of the blocks.
   */
  private void initialize(FrequencyValue freq, DateValue date_start, DateValue date_end, SpreadsheetColumn match) {
    columnFrequency = freq;
    beginDate = date_start;
    endDate = date_end;
    
    rowBlocks = new LinkedList();
    rowBlocks.add(new SpreadsheetRowBlock(this, "Earnings", SpreadsheetRowBlock.WAGES));
    rowBlocks.add(new SpreadsheetRowBlock(this, "Other Additions", SpreadsheetRowBlock.ADDITIONS));
    rowBlocks.add(new SpreadsheetRowBlock(this, "Deductions", SpreadsheetRowBlock.DEDUCTIONS));
    rowBlocks.add(new SpreadsheetRowBlock(this, "Employee-paid Taxes", SpreadsheetRowBlock.EMP_TAXES));
    rowBlocks.add(new SpreadsheetRowBlock(this, "Company-paid Taxes", SpreadsheetRowBlock.CO_TAXES));

    columns=null;
    columns = columnFactory.buildSpreadsheetColumns(this, freq, date_start, date_end, emp, match);

    Iterator row_block_iter = rowBlocks.iterator();
    SpreadsheetRowBlock sr_iter;
    while (row_block_iter.hasNext()) {
      sr_iter = (SpreadsheetRowBlock) row_block_iter.next();
      sr_iter.sort();
    }
  }

  /**
   * One label cell, then one net cell for each visible column. The row uses the header style and
   * is followed by a line-break row.
   */
  private void addNetRow(Table tbl) {
    List trc = new LinkedList();
    
    PrintGroup pg = new PrintGroup();
    pg.add("Net");
    pg.add(Text.BLANK_LINE);

    Table.Cell temp = new Table.Cell(pg);
    temp.setNormalStyleClass("ytdPayrollItem");
    trc.add(temp);

    SpreadsheetColumn col_iter;
    for(Iterator i = getVisibleColumns().iterator();
        i.hasNext();
        ) {
      col_iter = (SpreadsheetColumn) i.next();

      SpreadsheetCell ce_iter = col_iter.getNetCell();
      temp = new Table.Cell(ce_iter);
      temp.setNormalStyleClass("ytdCell");
      trc.add(temp);
    }
    
    Table.Row tr = new Table.Row(trc.iterator()); 
    tr.setNormalStyleClass("ytdHeader");
    tbl.addRow(tr);

    tbl.addRow(new Table.Row(Text.LINE_BREAK));
  }

  private void addDisplayTableHeader(Table tbl) {
    Table.Cell temp = new Table.Cell("Quarterly Summary");
    // The title spans the label column plus the four visible columns, five cells in all.
    temp.setHorizSpan(1 + NUM_VISIBLE_COLUMNS);
    Table.Row tr = new Table.Row(temp);
    tr.setNormalStyleClass("ytdHeader");
    tbl.addRow(tr);

    List trc = new LinkedList();
    trc.add(temp = new Table.Cell ("[insert year picker]"));
    temp.setNormalStyleClass("ytdCell");
    SpreadsheetColumn col_iter;
    for(Iterator i = getVisibleColumns().iterator();
        i.hasNext();
        ) {
      col_iter = (SpreadsheetColumn) i.next();
      trc.add(temp=new Table.Cell(col_iter.getHtmlPrintableHeader()));
      temp.setNormalStyleClass("ytdCell");
    }
    tr = new Table.Row(trc.iterator());
    tr.setNormalStyleClass("ytdSubHeader");
    tbl.addRow(tr);
  }
    
  private final SubmitButton btnScrollLeft = new SubmitButton("left");
  private final SubmitButton btnScrollRight = new SubmitButton("right");

  /**
   * Each scroll click moves the window by one column.
   */
  private final int SCROLL_INCREMENT = 1;

  private void validateVisibleColumns() {
    SpreadsheetColumn col_iter;
    for(Iterator i = getVisibleColumns().iterator();
        i.hasNext();
        col_iter.validate() ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
  }

  public final void clearValidationErrors() {
    getDataModel().getValidationExceptionChain().clearAll();
  }
  
  /**
   * Recalculates and validates the visible columns before moving. The window shifts only if there
   * are no errors and it is not already at zero.
   */
  private Command cmdScrollLeft = new Command() {
      public void execute(Object obj) {
        clearValidationErrors();
        recalc();
        validateVisibleColumns();
        if (!anyValidationErrors() && firstVisibleColumn > 0) {
          firstVisibleColumn -= SCROLL_INCREMENT;
        }
      }
    };

  /**
   * The upper limit is not checked here. refresh disables the button through canScrollRight
   * instead.
   */
  private Command cmdScrollRight = new Command() {
      public void execute(Object obj) {
        clearValidationErrors();
        recalc();
        validateVisibleColumns();
        if (!anyValidationErrors()) {
          firstVisibleColumn += SCROLL_INCREMENT;
        }
      }
    };

  private boolean canScrollLeft() {
    if (firstVisibleColumn == 0) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * False only when the window's end lands exactly on periods per year. For example, with 12
   * periods, firstVisibleColumn 8 gives 8 + 4 = 12, so the button is disabled.
   */
  private boolean canScrollRight() {
    if (firstVisibleColumn + NUM_VISIBLE_COLUMNS == columnFrequency.getPeriodsPerYear()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns the first block in order whose displays accepts the cell, and throws if none does.
   */
  private SpreadsheetRowBlock getRowBlockForCell(SpreadsheetCell cel) {
    SpreadsheetRowBlock rb_iter;
    for(Iterator i = rowBlocks.iterator();
        i.hasNext();
        ) {
      rb_iter = (SpreadsheetRowBlock) i.next();
      if (rb_iter.displays(cel)) {
        return rb_iter;
      }
    }
    throw new RuntimeException("Ouch");
  }

  /**
   * Only the daily view is padded. Empty columns are added until the window is full; for example,
   * 2 columns with firstVisibleColumn 0 gain two empty ones.
   */
  private void maybeAddBlankColumns() {
    if (columnFrequency != FrequencyValue.DAILY) {
      return;
    }

    while (columns.size() < firstVisibleColumn + NUM_VISIBLE_COLUMNS) {
      columns.add(columnFactory.buildEmptySpreadsheetColumn(this, beginDate, endDate));
    }
  }

  // Rebuilds the set so the columns are ordered again.
  private void sortColumns() {
    columns=new MetaSet(columns.iterator());
  }
  /**
   * Each column decides for itself through saveIfRequired whether it has anything to write.
   */
  private void saveColumns() {
    SpreadsheetColumn col_iter;
    for(Iterator i = columns.iterator();
        i.hasNext();
        col_iter.saveIfRequired() ) {
      col_iter = (SpreadsheetColumn) i.next();
    }
  }
  
  protected Employee emp;
  protected Command cmdAddNewPayItem;
  private MetaSet columns;
  private LinkedList rowBlocks;
  private FrequencyValue columnFrequency;
  /**
   * Position, in column set order, of the leftmost displayed column.
   */
  private int firstVisibleColumn;
  private DateValue beginDate;
  private DateValue endDate;
  private List actions;
  private SpreadsheetColumnFactory columnFactory;
  private String dialogID;
  /**
   * Set only by zoomIn; it restores the state from before the zoom.
   */
  private Command rollback;

  private static final int NUM_VISIBLE_COLUMNS = 4;

  /**
   * Uses the fiscal year numbered by the date's year.
   */
  private DateValue getFirstDayOfYear(DateValue date) {
    return new FiscalYear(date.getYear()).getStartDate();
  }

  private DateValue getLastDayOfYear(DateValue date) {
    return new FiscalYear(date.getYear()).getEndDate();
  }
}
