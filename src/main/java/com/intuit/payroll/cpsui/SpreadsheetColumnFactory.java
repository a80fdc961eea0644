/*
 * Builds the columns for a spreadsheet. One call returns a set of columns for a frequency, a date
 * range, an employee and an optional matching column; another makes a single empty column, which
 * the daily view uses for padding. TxDataAccess returns an employee's transactions between two
 * dates as a sorted set.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metautil.MetaSet;

import java.util.SortedSet;

public interface SpreadsheetColumnFactory {

  public static interface TxDataAccess {
    SortedSet getTransactions(DateValue earliest_date, DateValue latest_date, Employee emp);
  }

  public MetaSet buildSpreadsheetColumns(
      Spreadsheet spr_sheet, FrequencyValue freq,
      DateValue earliest_date, DateValue latest_date,
      Employee emp, SpreadsheetColumn match);

  public SpreadsheetColumn buildEmptySpreadsheetColumn(
      Spreadsheet sprsht, DateValue earliest_date, DateValue latest_date);
}
