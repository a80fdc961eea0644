/*
 * Base for one grid cell tied to a column and a row block. Editability and column identity are
 * read from the owning column. Subclasses supply the pay item, the zero-or-empty test and the HTML
 * output. getPayItemAttribute returns null unless a subclass overrides it.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;

/**
 * Lowest level container: an intersection of a column and a row block.
 */
public abstract class SpreadsheetCell implements HtmlPrintable {
  protected SpreadsheetColumn column;
  protected SpreadsheetRowBlock.ID rowBlockID;

  protected SpreadsheetCell(SpreadsheetColumn col, SpreadsheetRowBlock.ID rbID) {
    column = col;
    rowBlockID = rbID;
  }

  protected SpreadsheetColumn.ID getColumnID() {
    return column.getID();
  }

  protected boolean isEditable() {
    return column.isEditable();
  }

  protected abstract boolean isZeroOrEmpty();

  protected abstract PayItem getPayItem();

  public abstract boolean printHtml(PrintWriter out);

  protected Attribute getPayItemAttribute() {
    return null;
  }
}
