/*
 * Represents a fiscal year that begins on the first day of some month and splits it into four
 * consecutive three-month quarters. Each FiscalYear holds its start date and, built right after
 * it, four inner Quarter objects that read that start date to compute their own inclusive start
 * and end dates. QuarterOfYear is the ordinal 1 to 4, with four shared static instances compared
 * by identity. Quarters print as start date plus "#Q" plus the ordinal, and Quarter.getValidValue
 * parses that form back, along with a bare ordinal or a bare date.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.ValidationExceptionGenerator;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FiscalYear
	extends DataValue
{
	public static class QuarterOfYear
		extends DataValue
	{

		/**
		 * The first-quarter instance serves as the validator; getValidValue reads no instance
		 * state, so any instance would parse the same way.
		 */
		public static DataValidator getDataValidator()
		{
			return FIRST_QUARTER_OF_A_YEAR;
		}

		/**
		 * Parses a decimal number and maps it through getQuarterOfYearOneBased, so "3" yields
		 * THIRD_QUARTER_OF_A_YEAR. NumberFormatException is caught first because it is itself a
		 * RuntimeException; the second catch takes the out-of-range exception, for example from
		 * "7". Either failure reports through the generator when one is given and returns null.
		 */
		public Object getValidValue(String s, ValidationExceptionGenerator validationexceptiongenerator)
		{
			try
			{
				return getQuarterOfYearOneBased(new Integer(s).intValue());
			}
			catch (NumberFormatException _ex)
			{
				if (validationexceptiongenerator != null)
				{
					validationexceptiongenerator.createValidationException("Quarter Of Year must be a number from 1 to 4");
				}
			}
			catch (RuntimeException _ex)
			{
				if (validationexceptiongenerator != null)
				{
					validationexceptiongenerator.createValidationException("Quarter Of Year msut be a number from 1 to 4");
				}
			}
			return null;
		}

		public String toString()
		{
			return String.valueOf(quarterIndex);
		}

		public int getZeroBasedIndex()
		{
			return quarterIndex - 1;
		}

		public int getOneBasedIndex()
		{
			return quarterIndex;
		}

		/**
		 * One-based ordinal, 1 to 4 for the static instances; the no-argument constructor leaves
		 * it 0.
		 */
		private int quarterIndex;

		private QuarterOfYear(int i)
		{
			quarterIndex = i;
		}

		private QuarterOfYear()
		{
		}
	}


	/**
	 * Non-static, so each quarter belongs to one FiscalYear and its constructor reads that year's
	 * startOfYear.
	 */
	public class Quarter
		extends DataValue implements HtmlPrintable
	{

		private QuarterOfYear quarterOfYear;
		private DateValue startDate;
		private DateValue endDate;

		/**
		 * For the second quarter of a year starting 08/01/2000 this is the 11/01/2000 start date
		 * as DateValue prints it, followed by "#Q2".
		 */
		public String toString()
		{
			return startDate.toString() + "#Q" + quarterOfYear.toString();
		}

		public boolean printHtml(PrintWriter printwriter)
		{
			printwriter.print("Quarter " + quarterOfYear.getOneBasedIndex() + " (starts " + startDate.toString() + ")");
			return true;
		}

		public String getQuarterString(boolean parenthesized)
		{
			if (parenthesized)
			{
				return "Quarter " + quarterOfYear.getOneBasedIndex() + " (starts " + startDate.toString() + ")";
			} else
			{
				return "Quarter " + quarterOfYear.getOneBasedIndex() + ", starts " + startDate.toString();
			}
		}

		/**
		 * Accepts three forms. With "#Q", the part before must be a date and the part after
		 * exactly one character naming the quarter; the year is rebuilt backwards from that
		 * quarter start, so "11/01/2000#Q2" gives the second quarter of the year starting
		 * 08/01/2000. Otherwise a one-character string is tried as an ordinal, giving that quarter
		 * of FiscalYear(), and anything else as a date, giving the quarter containing it in the
		 * January-based year of that date. Any RuntimeException becomes the generic message and
		 * null.
		 */
		public Object getValidValue(String s, ValidationExceptionGenerator validationexceptiongenerator)
		{
			try
			{
				DateValue datevalue = null;
				QuarterOfYear quarterofyear = null;
				int i = s != null ? s.indexOf("#Q") : -1;
				if (i >= 0)
				{
					String s1 = s.substring(i + "#Q".length());
					if (s1.length() != 1)
					{
						throw new RuntimeException("The value after the hash must be Qx where x is 1 to 4");
					}
					quarterofyear = (QuarterOfYear)QuarterOfYear.getDataValidator().getValidValue(s1, null);
					String s2 = s.substring(0, i);
					datevalue = (DateValue)DateValue.getDataValidator().getValidValue(s2, null);
				} else
				{
					// A single character that is not 1 to 4 yields null from the ordinal parse, so
					// it falls through to the date parse below.
					if (s.length() == 1)
					{
						quarterofyear = (QuarterOfYear)QuarterOfYear.getDataValidator().getValidValue(s, null);
					}
					if (quarterofyear == null)
					{
						datevalue = (DateValue)DateValue.getDataValidator().getValidValue(s, null);
					}
				}
				if (quarterofyear == null)
				{
					if (datevalue == null)
					{
						throw new RuntimeException("Unable to interpret " + s + "as Quarter");
					} else
					{
						return (new FiscalYear(datevalue.getYear())).getQuarter(datevalue);
					}
				}
				if (datevalue == null)
				{
					return (new FiscalYear()).getQuarter(quarterofyear);
				} else
				{
					return (new FiscalYear(quarterofyear, datevalue)).getQuarter(quarterofyear);
				}
			}
			catch (RuntimeException _ex)
			{
				if (validationexceptiongenerator != null)
				{
					validationexceptiongenerator.createValidationException("Please specify the quarter as quarter-start-date#quarter-nr");
				}
				return null;
			}
		}

		public DateValue getStartDate()
		{
			return startDate;
		}

		public DateValue getEndDate()
		{
			return endDate;
		}

		/**
		 * Compares this quarter with the enclosing year's four quarters through equals and returns
		 * the matching static ordinal, or null if none matches.
		 */
		public QuarterOfYear getQuarterOfYear()
		{
			if (equals(FIRST_QUARTER))
			{
				return FIRST_QUARTER_OF_A_YEAR;
			}
			if (equals(SECOND_QUARTER))
			{
				return SECOND_QUARTER_OF_A_YEAR;
			}
			if (equals(THIRD_QUARTER))
			{
				return THIRD_QUARTER_OF_A_YEAR;
			}
			if (equals(FOURTH_QUARTER))
			{
				return FOURTH_QUARTER_OF_A_YEAR;
			} else
			{
				return null;
			}
		}

		/**
		 * Inclusive on both ends: the start must come before the day after datevalue and the end
		 * after the day before it, with compareTo tested for exactly -1 and 1. For the quarter
		 * 11/01/2000 to 01/31/2001 this holds for 11/01/2000 and 01/31/2001 but not for 10/31/2000
		 * or 02/01/2001.
		 */
		public boolean contains(DateValue datevalue)
		{
			DateValue dayAfter = (new DateValue(datevalue.getDate(), false)).addDays(1);
			if (startDate.compareTo(dayAfter) != -1)
			{
				return false;
			}
			DateValue dayBefore = dayAfter.addDays(-2);
			return endDate.compareTo(dayBefore) == 1;
		}

		/**
		 * Uses the long form with years when the quarter crosses a calendar year, as 11/01/2000 to
		 * 01/31/2001 does, and the month-day form otherwise.
		 */
		public String getDateRangeString()
		{
			if (startDate.getYear() != endDate.getYear())
			{
				return getLongFormatDateRangeString(null);
			} else
			{
				return getShortFormatDateRangeString(null);
			}
		}

		public String getLongFormatDateRangeString(String s)
		{
			if (s == null)
			{
				return startDate.getMMddyyyyString() + " - " + endDate.getMMddyyyyString();
			} else
			{
				return startDate.getMMddyyyyString() + s + endDate.getMMddyyyyString();
			}
		}

		public String getShortFormatDateRangeString(String s)
		{
			if (s == null)
			{
				return startDate.getMMddString() + " - " + endDate.getMMddString();
			} else
			{
				return startDate.getMMddString() + s + endDate.getMMddString();
			}
		}

		/**
		 * Shows only the abbreviations of the start and end months, joined by " - " unless another
		 * separator is given.
		 */
		public String getMonthFormatDateRangeString(String s)
		{
			Month month = Month.getMonth(startDate.getMonthNumber());
			Month month1 = Month.getMonth(endDate.getMonthNumber());
			String separator = " - ";
			if (s != null)
			{
				separator = s;
			}
			return month.getAbbrev() + separator + month1.getAbbrev();
		}

		/**
		 * Moves only within the same fiscal year: the first quarter has no prior quarter here and
		 * yields null.
		 */
		public Quarter getPriorQuarter()
		{
			if (equals(FOURTH_QUARTER))
			{
				return THIRD_QUARTER;
			}
			if (equals(THIRD_QUARTER))
			{
				return SECOND_QUARTER;
			}
			if (equals(SECOND_QUARTER))
			{
				return FIRST_QUARTER;
			} else
			{
				return null;
			}
		}

		/**
		 * The fourth quarter yields null; the following year's quarters are not reached.
		 */
		public Quarter getNextQuarter()
		{
			if (equals(FIRST_QUARTER))
			{
				return SECOND_QUARTER;
			}
			if (equals(SECOND_QUARTER))
			{
				return THIRD_QUARTER;
			}
			if (equals(THIRD_QUARTER))
			{
				return FOURTH_QUARTER;
			} else
			{
				return null;
			}
		}

		private Quarter()
		{
		}

		/**
		 * Calendar.MONTH is zero-based, hence the -1. For a year starting 08/01/2000, quarter 2
		 * starts 11/01/2000 and ends three months later less one day, on 01/31/2001.
		 */
		private Quarter(QuarterOfYear quarterofyear1)
		{
			quarterOfYear = quarterofyear1;
			GregorianCalendar gregoriancalendar = new GregorianCalendar();
			// A new GregorianCalendar starts at the current time; clearing it leaves only the
			// year, month and day set below, so the dates carry no time of day.
			gregoriancalendar.clear();
			gregoriancalendar.set(Calendar.YEAR, startOfYear.getYear());
			gregoriancalendar.set(Calendar.MONTH, startOfYear.getMonthNumber() - 1);
			gregoriancalendar.set(Calendar.DAY_OF_MONTH, startOfYear.getDayOfMonth());
			if (quarterofyear1 != FIRST_QUARTER_OF_A_YEAR)
			{
				// Advances 0, 3, 6 or 9 months for quarters 1 to 4.
				gregoriancalendar.add(Calendar.MONTH, 3 * quarterOfYear.getZeroBasedIndex());
			}
			startDate = new DateValue(gregoriancalendar.getTime());
			gregoriancalendar.add(Calendar.MONTH, 3);
			gregoriancalendar.add(Calendar.DAY_OF_MONTH, -1);
			endDate = new DateValue(gregoriancalendar.getTime());
		}
	}


	public static final QuarterOfYear	FIRST_QUARTER_OF_A_YEAR		= new QuarterOfYear(1);
	public static final QuarterOfYear	SECOND_QUARTER_OF_A_YEAR	= new QuarterOfYear(2);
	public static final QuarterOfYear	THIRD_QUARTER_OF_A_YEAR		= new QuarterOfYear(3);
	public static final QuarterOfYear	FOURTH_QUARTER_OF_A_YEAR	= new QuarterOfYear(4);
	/**
	 * Set by makeQuarters in every constructor; each FiscalYear has its own four Quarter objects.
	 */
	public Quarter						FIRST_QUARTER;
	public Quarter						SECOND_QUARTER;
	public Quarter						THIRD_QUARTER;
	public Quarter						FOURTH_QUARTER;
	/**
	 * First day of the fiscal year; every quarter date is computed from it.
	 */
	private DateValue					startOfYear;
	private static final String			QV_CODE_STRING				= "#Q";

	/**
	 * Returns a fresh year starting in January of the current year, which serves as the validator.
	 */
	public static DataValidator getDataValidator()
	{
		return new FiscalYear();
	}

	public FiscalYear()
	{
		this(DateValue.thisYear(), 1);
	}

	public FiscalYear(int i)
	{
		this(i, 1);
	}

	/**
	 * year is the calendar year and startMonth is the starting month, 1 to 12.
	 */
	public FiscalYear(int year, int startMonth)
	{
		this(new DateValue(year, startMonth, 1));
	}

	/**
	 * makeQuarters must run after startOfYear is set, since each Quarter constructor reads it; a
	 * date not on the first of a month throws instead.
	 */
	public FiscalYear(DateValue datevalue)
	{
		startOfYear = new DateValue(datevalue.getDate(), false);
		if (datevalue.getDayOfMonth() != 1)
		{
			throw new RuntimeException("A FiscalYear has to start on the first of a month");
		} else
		{
			makeQuarters();
			return;
		}
	}

	private void makeQuarters()
	{
		FIRST_QUARTER = new Quarter(FIRST_QUARTER_OF_A_YEAR);
		SECOND_QUARTER = new Quarter(SECOND_QUARTER_OF_A_YEAR);
		THIRD_QUARTER = new Quarter(THIRD_QUARTER_OF_A_YEAR);
		FOURTH_QUARTER = new Quarter(FOURTH_QUARTER_OF_A_YEAR);
	}

	/**
	 * datevalue is the start of the given quarter, so the year start lies 3, 6 or 9 months earlier
	 * for quarters 2 to 4. For example, the second quarter and 11/01/2000 give a year starting
	 * 08/01/2000, whose second quarter begins on 11/01/2000 again.
	 */
	public FiscalYear(QuarterOfYear quarterofyear, DateValue datevalue)
	{
		DateValue datevalue1 = new DateValue(datevalue.getDate(), false);
		if (datevalue1.getDayOfMonth() != 1)
		{
			throw new RuntimeException("A FiscalYear has to start on the first of a month");
		}
		GregorianCalendar gregoriancalendar = new GregorianCalendar();
		gregoriancalendar.clear();
		gregoriancalendar.set(Calendar.YEAR, datevalue1.getYear());
		gregoriancalendar.set(Calendar.MONTH, datevalue1.getMonthNumber() - 1);
		gregoriancalendar.set(Calendar.DAY_OF_MONTH, datevalue1.getDayOfMonth());
		if (quarterofyear != FIRST_QUARTER_OF_A_YEAR)
		{
			gregoriancalendar.add(Calendar.MONTH, -3 * quarterofyear.getZeroBasedIndex());
		}
		startOfYear = new DateValue(gregoriancalendar.getTime());
		makeQuarters();
	}

	/**
	 * Parses s as a date and accepts it only as a first-of-month year start; any parse or day
	 * failure reports through the generator when one is given and returns null.
	 */
	public Object getValidValue(String s, ValidationExceptionGenerator validationexceptiongenerator)
	{
		try
		{
			DateValue datevalue = new DateValue(s);
			return new FiscalYear(datevalue);
		}
		catch (RuntimeException _ex)
		{
			if (validationexceptiongenerator != null)
			{
				validationexceptiongenerator.createValidationException("Year has invalid start date (must be the first day of the month)");
			}
			return null;
		}
	}

	public String toString()
	{
		return startOfYear.toString();
	}

	/**
	 * Maps 1 to 4 onto the shared instances, so callers may compare results with ==; any other
	 * value throws.
	 */
	public static QuarterOfYear getQuarterOfYearOneBased(int i)
	{
		switch (i)
		{
		default:
			throw new RuntimeException("QuarterOfYear must be 1-4");

		case 1:
			return FIRST_QUARTER_OF_A_YEAR;

		case 2:
			return SECOND_QUARTER_OF_A_YEAR;

		case 3:
			return THIRD_QUARTER_OF_A_YEAR;

		case 4:
			return FOURTH_QUARTER_OF_A_YEAR;
		}
	}

	public static QuarterOfYear getQuarterOfYearZeroBased(int i)
	{
		switch (i)
		{
		default:
			throw new RuntimeException("QuarterOfYear must be 0-3");

		case 0:
			return FIRST_QUARTER_OF_A_YEAR;

		case 1:
			return SECOND_QUARTER_OF_A_YEAR;

		case 2:
			return THIRD_QUARTER_OF_A_YEAR;

		case 3:
			return FOURTH_QUARTER_OF_A_YEAR;
		}
	}

	/**
	 * Picks this year's quarter by ordinal; an ordinal outside 1 to 4, such as the 0 of a
	 * QuarterOfYear made by its no-argument constructor, yields null.
	 */
	public Quarter getQuarter(QuarterOfYear quarterofyear)
	{
		switch (quarterofyear.getOneBasedIndex())
		{
		case 1:
			return FIRST_QUARTER;

		case 2:
			return SECOND_QUARTER;

		case 3:
			return THIRD_QUARTER;

		case 4:
			return FOURTH_QUARTER;

		default:
			return null;
		}
	}

	/**
	 * Checks the quarters in order and returns the first containing the date, or null when the
	 * date falls outside the whole year, as 02/01/2002 does for the year starting 08/01/2000.
	 */
	public Quarter getQuarter(DateValue datevalue)
	{
		if (FIRST_QUARTER.contains(datevalue))
		{
			return FIRST_QUARTER;
		}
		if (SECOND_QUARTER.contains(datevalue))
		{
			return SECOND_QUARTER;
		}
		if (THIRD_QUARTER.contains(datevalue))
		{
			return THIRD_QUARTER;
		}
		if (FOURTH_QUARTER.contains(datevalue))
		{
			return FOURTH_QUARTER;
		} else
		{
			return null;
		}
	}

	/**
	 * startMonth is the fiscal year's starting month. A date in an earlier month belongs to the year that
	 * began in the previous calendar year. For example, startMonth = 5 and 11/08/1999 give a year starting
	 * 05/01/1999, where November falls in the third quarter.
	 */
	public static QuarterOfYear getQuarterOfYear(int startMonth, DateValue datevalue)
	{
		FiscalYear fiscalyear = null;
		// With startMonth 1 every month qualifies, so the year is always the date's own calendar
		// year.
		if (datevalue.getMonthNumber() >= startMonth)
		{
			fiscalyear = new FiscalYear(datevalue.getYear(), startMonth);
		} else
		{
			fiscalyear = new FiscalYear(datevalue.getYear() - 1, startMonth);
		}
		if (fiscalyear == null)
		{
			throw new RuntimeException("Could not create year.");
		}
		if (fiscalyear.getQuarter(datevalue) == null)
		{
			throw new RuntimeException("No such quarter. Month = " + startMonth + ", date = " + datevalue);
		} else
		{
			return fiscalyear.getQuarter(datevalue).getQuarterOfYear();
		}
	}

	/**
	 * True when the date lies between getStartDate and getEndDate inclusive, since the four
	 * quarters are contiguous.
	 */
	public boolean contains(DateValue datevalue)
	{
		return FIRST_QUARTER.contains(datevalue) || SECOND_QUARTER.contains(datevalue) || THIRD_QUARTER.contains(datevalue) || FOURTH_QUARTER.contains(datevalue);
	}

	public DateValue getStartDate()
	{
		return FIRST_QUARTER.getStartDate();
	}

	public DateValue getEndDate()
	{
		return FOURTH_QUARTER.getEndDate();
	}

	/**
	 * Prints quarters and asserts quarter arithmetic for a January year starting in 2000 and an
	 * August year starting 08/01/2000.
	 */
	public static void selfTest(TestHarness testharness)
	{
		Quarter quarter = (new FiscalYear(2000)).FIRST_QUARTER;
		testharness.println("x1: " + quarter);
		FiscalYear fiscalyear = new FiscalYear(2000, 8);
		testharness.println("strange.startOfYear: " + fiscalyear.startOfYear);
		Quarter quarter1 = fiscalyear.SECOND_QUARTER;
		testharness.println("x2: " + quarter1.toString());
		Quarter quarter2 = (Quarter)quarter1.getValidValue(quarter1.toString(), null);
		testharness.println("x2copy: " + quarter2.toString());
		Quarter quarter3 = quarter1.getNextQuarter();
		testharness.println("Next quarter: x3: " + quarter3.toString());
		Quarter quarter4 = quarter3.getNextQuarter();
		testharness.println("Next quarter: x3: " + quarter4.toString());
		testharness.assertEx(quarter4.getNextQuarter() == null, "x3.getNextQuarter() == null");
		Quarter quarter5 = quarter4.getPriorQuarter();
		testharness.println("Prior quarter: x3: " + quarter5.toString());
		// The year starting 08/01/2000 has its second quarter from 11/01/2000 through 01/31/2001,
		// so these six dates test both inclusive edges.
		testharness.assertEx(!quarter1.contains(new DateValue("10/31/2000")), "x2.contains(10/31/2000) == false");
		testharness.assertEx(quarter1.contains(new DateValue("11/01/2000")), "x2.contains(11/01/2000) == true");
		testharness.assertEx(quarter1.contains(new DateValue("11/02/2000")), "x2.contains(11/02/2000) == true");
		testharness.assertEx(quarter1.contains(new DateValue("01/30/2001")), "x2.contains(01/30/2001) == true");
		testharness.assertEx(quarter1.contains(new DateValue("01/31/2001")), "x2.contains(01/31/2001) == true");
		testharness.assertEx(!quarter1.contains(new DateValue("02/01/2001")), "x2.contains(02/01/2001) == false");
		testharness.println(fiscalyear.getQuarter(new DateValue("02/01/2001")));
		testharness.assertEx(fiscalyear.getQuarter(new DateValue("02/01/2002")) == null, "strange.getQuarter(02/01/2002) == null");
		// With startMonth 1 the quarters follow calendar quarters; with startMonth 5, November is
		// the seventh month of the year and so falls in the third quarter.
		testharness.assertEx(getQuarterOfYear(1, new DateValue("02/08/1999")).equals(FIRST_QUARTER_OF_A_YEAR), "FiscalYear.getQuarterOfYear(1, 02/08/1999).equals(FIRST_QUARTER_OF_A_YEAR)");
		testharness.assertEx(getQuarterOfYear(1, new DateValue("04/18/1955")).equals(SECOND_QUARTER_OF_A_YEAR), "FiscalYear.getQuarterOfYear(1, 04/18/1955).equals(SECOND_QUARTER_OF_A_YEAR)");
		testharness.assertEx(getQuarterOfYear(1, new DateValue("08/28/1999")).equals(THIRD_QUARTER_OF_A_YEAR), "FiscalYear.getQuarterOfYear(1, 08/28/1999).equals(THIRD_QUARTER_OF_A_YEAR)");
		DateValue datevalue = new DateValue("11/08/1999");
		testharness.assertEx(getQuarterOfYear(1, datevalue).equals(FOURTH_QUARTER_OF_A_YEAR), "FiscalYear.getQuarterOfYear(1, 11/08/1999).equals(FOURTH_QUARTER_OF_A_YEAR)");
		testharness.assertEx(getQuarterOfYear(5, datevalue).equals(THIRD_QUARTER_OF_A_YEAR), "FiscalYear.getQuarterOfYear(5, 11/08/1999).equals(THIRD_QUARTER_OF_A_YEAR)");
		testharness.assertEx(!getQuarterOfYear(5, datevalue).equals(FOURTH_QUARTER_OF_A_YEAR), "!FiscalYear.getQuarterOfYear(5, 11/08/1999).equals(FOURTH_QUARTER_OF_A_YEAR)");
	}
}
