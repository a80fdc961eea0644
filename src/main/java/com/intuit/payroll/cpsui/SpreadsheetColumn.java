/*
 * Base for a spreadsheet column that covers one period of a given frequency from a begin date.
 * Columns order by payroll date, which is the period end, then by ID hash, with undated columns
 * last; equals uses the same ordering. In the all-quarters dialog each column carries an Edit
 * detail link whose command zooms the spreadsheet into that column's period. The hooks for tax
 * calculation, validation, revert and save do nothing here and are meant to be overridden.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.PayItemTotals;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metabiz.Month;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.InternalSubmitLink;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.pteclient.PtePaycheck;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class SpreadsheetColumn implements ActionGenerator, Comparable {

  public static interface ID {
  
    public int hashCode();
  
    public boolean equals(Object obj);
  
  }

  protected SpreadsheetColumn(Spreadsheet spread_sheet, ID id_val, DateValue begin_date, FrequencyValue freq) {
    id = id_val;
    period = freq;
    begin = begin_date;
    spreadSheet = spread_sheet;
    actions = new LinkedList();
    // The dialog ID is checked once, at construction, so columns built for the zoomed view never
    // get an expand command.
    if (spreadSheet.getDialogID().equals("DialogEmployeeYtdAllQtrs")) {
      ExpandColumnCommand cmd = new ExpandColumnCommand(spreadSheet, freq, begin);
      editDetailLink.setCommandOnClick(cmd);
    }
  }

  public void validate() {
  }
  
  protected PtePaycheck prepareForPteTaxCalc(PayItemTotals total) {
    return null;
  }
  
  protected void processPteTaxCalcResponse() {
  }
  
  public Iterator getActionIterator() {
    return actions.iterator();
  }

  /**
   * Dates decide first: a column ending March 31 sorts before one ending June 30 whatever their
   * IDs. Equal dates fall back to the difference of the ID hash codes. A null date sorts after any
   * dated column, and two null dates compare by hash alone.
   */
  public int compareTo(Object obj) {
    SpreadsheetColumn rhs = (SpreadsheetColumn) obj;
    int sort_order = id.hashCode() - rhs.id.hashCode();

    DateValue lhs_date = getPayrollDate();
    DateValue rhs_date = rhs.getPayrollDate();

    if (lhs_date == null && rhs_date == null) {
      return sort_order;
    } else if (lhs_date == null) {
      return 1;
    } else if (rhs_date == null) {
      return -1;
    }

    int comp = lhs_date.compareTo(rhs_date);

    if (comp == 0) {
      comp = sort_order;
    }

    return comp;
  }

  public boolean equals(Object obj) {
    return compareTo(obj) == 0;
  }

  public SpreadsheetColumn cloneForEditByDate(DateValue begin_dt, DateValue end_dt){
    return null;
  }
  
  /**
   * Rebuilds the actions so that the edit link is registered only while the spreadsheet is in the
   * all-quarters view.
   */
  protected void refresh() {
    actions.clear();
    if (spreadSheet.getDialogID().equals("DialogEmployeeYtdAllQtrs")) {
      actions.add(editDetailLink);
    }
  }

  /**
   * The content is chosen when printing, so it reflects the period and dialog ID at print time.
   */
  protected HtmlPrintable getHtmlPrintableHeader() {
    return new HtmlPrintable() {
        public boolean printHtml(PrintWriter out) {
          PrintGroup pg = new PrintGroup();
          if (period == FrequencyValue.DAILY) {
            pg.add(getDisplayDate());
          } else {
            pg.add(getDisplayPeriod());
          }

          if (spreadSheet.getDialogID().equals("DialogEmployeeYtdAllQtrs")) {
            pg.add(Text.LINE_BREAK);
            pg.add(editDetailLink);
          }

          return pg.printHtml(out);
        }
      };
  }

  protected Object getDisplayDate() {
    return null;
  }

  /**
   * Monthly columns show the month abbreviation and quarterly columns show the date range of the
   * quarter containing begin; any other frequency gives null.
   */
  private Object getDisplayPeriod() {
    if (period == FrequencyValue.MONTHLY) {
      return Month.getMonth(begin.getMonthNumber()).getAbbrev();
    } else if (period == FrequencyValue.QUARTERLY) {
      return new FiscalYear(begin.getYear()).getQuarter(begin).getMonthFormatDateRangeString(null);
    } else {
      return null;
    }
  }

  protected abstract void addNewCell(SpreadsheetRow row);
  protected abstract boolean isEditable();
  protected abstract SpreadsheetCell getNetCell();

  protected DateValue getPayrollDate() {
    return Spreadsheet.getPeriodEndDate(begin, period);
  }

  protected void revert() {
  }

  protected void saveIfRequired() {
  }

  protected ID getID() {
    return id;
  }
  
  /**
   * Keeps the column's frequency and begin date from construction. execute computes the period end
   * and zooms in, passing the enclosing column as the match argument.
   */
  private class ExpandColumnCommand implements Command {

    ExpandColumnCommand(Spreadsheet sprsp, FrequencyValue prd, DateValue bgn ) {
      spreadSheet = sprsp;
      zoomPeriod = prd;
      zoomBegin = bgn;
    }

    public void execute(Object o) {
      DateValue zoom_end = Spreadsheet.getPeriodEndDate(zoomBegin, zoomPeriod);
      spreadSheet.zoomIn(zoomBegin, zoom_end, SpreadsheetColumn.this);
    }

    private Spreadsheet spreadSheet;
    private FrequencyValue zoomPeriod;
    private DateValue zoomBegin;

  }

  private ID id;
  private FrequencyValue period;
  private DateValue begin;
  private Spreadsheet spreadSheet;
  private List actions;
  /**
   * One link per column; its click command is set only in the constructor.
   */
  private final InternalSubmitLink editDetailLink = new InternalSubmitLink("Edit detail");
}
