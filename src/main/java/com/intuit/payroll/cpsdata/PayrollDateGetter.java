/*
 * Exposes a payroll date and holds three filters over it, matching by exact date, by an inclusive
 * date range, or by calendar year. Each filter takes either a PayrollDateGetter, whose payroll
 * date it reads, or a bare DateValue. Any other object, or a null date, never matches.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metautil.Filter;

public interface PayrollDateGetter
{
  public DateValue getPayrollDate();

  public static class DateFilter implements Filter
  {
    private DateValue date;

    public DateFilter(DateValue aDate)
    {
      date = aDate;
    }

    public DateFilter(String aDate)
    {
      date = new DateValue(aDate);
    }

    public DateValue getDate()
    {
      return date;
    }

    public String toString()
    {
      return "PayrollDate = " + date;
    }

    public boolean match(Object o)
    {
      DateValue dvo = null;
      if (o instanceof PayrollDateGetter)
      {
        dvo = ((PayrollDateGetter) (o)).getPayrollDate();
      } else if (o instanceof DateValue)
      {
        dvo = (DateValue) o;
      }

      // Equality is judged by compareTo returning 0 against the stored date.
      if (dvo != null && (date.compareTo(dvo) == 0))
      {
        return true;
      } else
      {
        return false;
      }
    }
  }

  public static class DateRangeFilter implements Filter
  {
    private DateValue minDate, maxDate;

    public DateRangeFilter(DateValue minDate, DateValue maxDate)
    {
      this.minDate = minDate;
      this.maxDate = maxDate;
    }

    public DateRangeFilter(String minDate, String maxDate)
    {
      this.minDate = new DateValue(minDate);
      this.maxDate = new DateValue(maxDate);
    }

    public DateValue getMinDate()
    {
      return minDate;
    }
    public DateValue getMaxDate()
    {
      return maxDate;
    }
    
    public String toString()
    {
      return minDate + " <= PayrollDate <=" + maxDate;
    }

    public boolean match(Object o)
    {
      DateValue dvo = null;
      if (o instanceof PayrollDateGetter)
      {
        dvo = ((PayrollDateGetter) (o)).getPayrollDate();
      } else if (o instanceof DateValue)
      {
        dvo = (DateValue) o;
      }

      // Both ends are inclusive: a date equal to minDate or to maxDate matches, and one a day past
      // maxDate does not.
      if (dvo != null
        && (minDate.compareTo(dvo) <= 0
          && 0 <= maxDate.compareTo(dvo)))
      {
        return true;
      } else
      {
        return false;
      }
    }
  }

  public static class YearFilter implements Filter
  {
    private int year;

    /**
     * A full calendar year number, compared against DateValue.getYear.
     */
    public YearFilter(int theYear)
    {
      year = theYear;
    }

    public boolean match(Object o)
    {
      DateValue dvo = null;
      if (o instanceof PayrollDateGetter)
      {
        dvo = ((PayrollDateGetter) (o)).getPayrollDate();
      } else if (o instanceof DateValue)
      {
        dvo = (DateValue) o;
      }

      // Only the year is compared, so any date within that calendar year matches.
      if (dvo != null && (dvo.getYear() == year))
      {
        return true;
      } else
      {
        return false;
      }
    }
  }
}
