/*
 * Enumerates the kinds of totals a PteTotalsContainer is asked to report: the current total,
 * per-quarter and year-to-date amounts, wage bases and hours. The private constructor fixes the
 * set of instances, and toString returns each one's label.
 */
package com.intuit.payroll.pteclient;

/**
 * Total type enumeration class.
 * Enumerates the methods used to get total amount for a user
 * tracked object in a particular period of time.
 */
public final class PteTotalType
{
  /**
   * CURRENT and CURRENT_HOURS belong to none of the arrays below, so no INDEX_ constant reaches
   * them.
   */
  public static final PteTotalType CURRENT = new PteTotalType("current");
  
  public static final PteTotalType Q1 = new PteTotalType("q1");
  public static final PteTotalType Q2 = new PteTotalType("q2");
  public static final PteTotalType Q3 = new PteTotalType("q3");
  public static final PteTotalType Q4 = new PteTotalType("q4");
  public static final PteTotalType YTD = new PteTotalType("ytd");
  /**
   * These are positions in each of the three arrays: INDEX_Q3 = 2 selects Q3, Q3_WAGEBASE or
   * Q3_HOURS, and INDEX_YTD = 4 selects the year-to-date entry, so every array must keep the Q1,
   * Q2, Q3, Q4, YTD order.
   */
  public static final int INDEX_Q1 = 0;
  public static final int INDEX_Q2 = 1;
  public static final int INDEX_Q3 = 2;
  public static final int INDEX_Q4 = 3;
  public static final int INDEX_YTD = 4;
  public static final PteTotalType[] TOTAL_AMOUNT =
    {Q1, Q2, Q3, Q4, YTD};

  public static final PteTotalType Q1_WAGEBASE = new PteTotalType("q1_wagebase");
  public static final PteTotalType Q2_WAGEBASE = new PteTotalType("q2_wagebase");
  public static final PteTotalType Q3_WAGEBASE = new PteTotalType("q3_wagebase");
  public static final PteTotalType Q4_WAGEBASE = new PteTotalType("q4_wagebase");
  public static final PteTotalType YTD_WAGEBASE = new PteTotalType("ytd_wagebase");
  public static final PteTotalType[] TOTAL_WAGEBASE = {
    Q1_WAGEBASE, Q2_WAGEBASE, Q3_WAGEBASE, Q4_WAGEBASE, YTD_WAGEBASE};
  
  public static final PteTotalType CURRENT_HOURS = new PteTotalType("current_hours");

  public static final PteTotalType Q1_HOURS = new PteTotalType("q1_hours");
  public static final PteTotalType Q2_HOURS = new PteTotalType("q2_hours");
  public static final PteTotalType Q3_HOURS = new PteTotalType("q3_hours");
  public static final PteTotalType Q4_HOURS = new PteTotalType("q4_hours");
  public static final PteTotalType YTD_HOURS = new PteTotalType("ytd_hours");
  public static final PteTotalType[] TOTAL_HOURS = {
    Q1_HOURS, Q2_HOURS, Q3_HOURS, Q4_HOURS, YTD_HOURS};

  private PteTotalType(String humanReadable) 
  {
    this.debugValue = humanReadable;
  }

  public String toString()
  {
    return debugValue;
  }

  private String debugValue;
}
