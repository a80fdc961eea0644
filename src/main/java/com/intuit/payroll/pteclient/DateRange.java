/*
 * Pairs a begin and an end DateValue and prints them as text through PlainPrintable. Static ranges
 * for the four quarters and the whole year come from a FiscalYear created with no arguments when
 * the class loads, and they are shared instances. toString recognizes the quarter constants by
 * identity and prints a month span with a two-digit year. Any other range, including THIS_YEAR,
 * prints both dates joined by " - ".
 */
package com.intuit.payroll.pteclient;

import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metaui.PlainPrintable;

import java.io.PrintWriter;

public class DateRange implements PlainPrintable
{
  private DateValue begin;
  private DateValue end;
  
  private static FiscalYear thisYear = new FiscalYear();
  
  public static DateRange THIS_Q1 = new DateRange(
    thisYear.getQuarter(FiscalYear.FIRST_QUARTER_OF_A_YEAR));

  public static DateRange THIS_Q2 = new DateRange(
    thisYear.getQuarter(FiscalYear.SECOND_QUARTER_OF_A_YEAR));

  public static DateRange THIS_Q3 = new DateRange(
    thisYear.getQuarter(FiscalYear.THIRD_QUARTER_OF_A_YEAR));

  public static DateRange THIS_Q4 = new DateRange(
    thisYear.getQuarter(FiscalYear.FOURTH_QUARTER_OF_A_YEAR));

  public static DateRange THIS_YEAR = new DateRange(
    thisYear.getStartDate(), thisYear.getEndDate());
    
  public DateRange(FiscalYear.Quarter quarter)
  {
    this(quarter.getStartDate(), quarter.getEndDate());
  }
  
  public DateRange(DateValue begin, DateValue end)
  {
    this.begin = begin;
    this.end = end;
  }
  
  public DateValue getBeginDate()
  {
    return this.begin;
  }
  
  public DateValue getEndDate()
  {
    return this.end;
  }
  
  public boolean printPlain(PrintWriter writer) 
  { 
    writer.print(toString());
    
    return true;
  }
  
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    
    // This is a reference comparison, so a separately built range holding the same dates as a
    // quarter constant falls to the else branch and prints its two dates.
    if (this == THIS_Q1)
    {
      buffer.append("Jan-Mar ");
      buffer.append(getThisYearStr());
    }
    else if (this == THIS_Q2)
    {
      buffer.append("Apr-Jun ");
      buffer.append(getThisYearStr());
    }
    else if (this == THIS_Q3)
    {
      buffer.append("Jul-Sep ");
      buffer.append(getThisYearStr());
    }
    else if (this == THIS_Q4)
    {
      buffer.append("Oct-Dec ");
      buffer.append(getThisYearStr());
    }
    else
    {
      buffer.append(this.begin.toString());
      buffer.append(" - ");
      buffer.append(this.end.toString());
    }
    
    return buffer.toString();
  }
  
  private String getThisYearStr()
  {
    // The label year comes from DateValue.thisYear(), not from the FiscalYear above; for example,
    // 2005 % 100 gives 5, which is padded below to "05".
    int thisYear = DateValue.thisYear() % 100;
    
    String shortThisYear = new Integer(thisYear).toString();
    
    if (shortThisYear.length() == 1)
    {
      shortThisYear = "0" + shortThisYear;
    }
    
    return shortThisYear;
  }
}
