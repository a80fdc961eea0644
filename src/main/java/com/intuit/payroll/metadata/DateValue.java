/*
 * Wraps a java.util.Date as a payroll data value that parses, formats, compares and does day and
 * month arithmetic on calendar dates. Strings are read as month/day/year through shared static
 * SimpleDateFormat objects, and two-digit years are read again with a two-digit pattern. Each
 * instance owns a scratch GregorianCalendar, and every accessor and arithmetic method first resets
 * it from the stored date. Arithmetic returns a new instance rather than changing this one.
 * setDate is the single place the date is stored, and it keeps the debugDate text in step with it.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Represents a Date, an Intuit type.
 *
 * Dates built from a java.util.Date have their time of day truncated unless requested otherwise.
 */
public class DateValue extends DataValue {

    // ***************************************************
    // *********  ONE-TIME FORMAT OBJECTS   **************
    // ***************************************************

    // Date formatters
    private static final SimpleDateFormat fmtUser                 = new SimpleDateFormat("M/d/yyyy");
    /**
     * These formatters are shared by every instance, and SimpleDateFormat keeps parse state
     * internally, so each use below sits in a synchronized block on the formatter itself.
     */
    private static final SimpleDateFormat fmtUser_Mdyy            = new SimpleDateFormat("M/d/yy");
    private static final SimpleDateFormat fmtUser_MMdd            = new SimpleDateFormat("MM/dd");
    private static final SimpleDateFormat fmtUser_MMddyyyy        = new SimpleDateFormat("MM/dd/yyyy");
    private static final SimpleDateFormat fmtUser_MMyyyy        = new SimpleDateFormat("MM/yyyy");


    /**
     * Scratch calendar owned by this instance; addDays, addMonths and the getters all overwrite
     * its time, so each of them calls setTime(date) before reading from it.
     */
    protected final GregorianCalendar calendar = new GregorianCalendar();

    protected Date date;
    /**
     * Formatted copy of date kept by setDate, "(null)" when date is null.
     */
    protected String debugDate;

    /**
     * Reads the current year from the system clock in the default time zone; the self test uses it
     * to build January 1 of this year.
     */
    public static int thisYear() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        return gc.get(Calendar.YEAR);
    }

    /**
     * Defines default data-value validation behavior for objects of this
     * intuit type.
     */
    protected static final DataValidator dateValidator = new DateValue(new Date());

    /**
     * Returns the shared validator instance; its own date is the class-load time and plays no part
     * in getValidValue, which only parses the string it is given.
     */
    public static DataValidator getDataValidator() {
        return dateValidator;
    }

    /**
     * Converts a Date, DateValue or String into a DateValue.
     * @param objValue
     * @return DateValue, or null if the object is of another type
     */
    public static DateValue valueOf(Object objValue) {
        // A Date goes through the truncating constructor, so its time of day is dropped; an
        // existing DateValue is returned as is, not copied.
        if (objValue instanceof Date) {
            return new DateValue((Date) objValue);
        } else if (objValue instanceof DateValue) {
            return (DateValue) objValue;
        } else if (objValue instanceof String) {
            return new DateValue((String) objValue);
        } else {
            // Any other type, including null, gives null, which compareTo relies on for its null
            // case.
            return null;
        }
    }



    /**
     * Parses the text as M/d/yyyy with lenient parsing off, so an impossible day such as 2/30
     * fails instead of rolling into March. Input like "12/31/99" still parses under that pattern,
     * as year 99. A year below 100 triggers a second parse with M/d/yy, which places a two-digit
     * year within 80 years before and 20 years after the formatter's creation, giving 1999. Years
     * before 1899 are refused, and a ParseException is passed to
     * ExceptionRethrower.rethrowAsRuntimeException.
     */
    public DateValue(String strDate) {
        try {
            // US format 
            java.util.Date tmp;
            synchronized (fmtUser) {
                fmtUser.setLenient(false);
                tmp = fmtUser.parse(strDate);
            }
            calendar.setTime(tmp);
            int nYear = calendar.get(Calendar.YEAR);

            // if year not specified as 4 digits, try M/D/YY
            if (nYear < 100) {
                synchronized (fmtUser_Mdyy) {
                    fmtUser_Mdyy.setLenient(false);
                    tmp = fmtUser_Mdyy.parse(strDate);
                }
                calendar.setTime(tmp);
                nYear = calendar.get(Calendar.YEAR);
            }

            // we want the 4-digit year
            if (nYear < 1899) throw new RuntimeException("Enter a valid date with a four-digit year (e.g., 12/31/1999)");

            setDate(tmp);
        } catch (ParseException pe) {
            ExceptionRethrower.rethrowAsRuntimeException(pe);
        }
    }

    // Copy constructor
    public DateValue(DateValue dt) {
        // Shares the other value's Date object rather than cloning it, and does not truncate its
        // time.
        setDate(dt.date);
    }

    /**
     * Month is 1-based here and converted to Calendar's 0-based field; clear() first zeroes the
     * time fields, so the result is midnight in the default time zone.
     */
    public DateValue(int year, int month, int day) {
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        setDate(calendar.getTime());
    }

    /**
     * Truncates the time of day by default, so two Dates on the same day build equal values.
     */
    public DateValue(java.util.Date dt) {
        this(dt, true);
    }

    public DateValue(java.util.Date dt, boolean truncTime) {
        if (truncTime)
            setDateWithoutTime(dt);
        else
            setDate(dt);
    }

    /**
     * Returns only 1, -1 or 0, which isBefore and isAfter test for exactly. A null argument makes
     * valueOf return null and the method answer 1, ranking null before any date.
     */
    public int compareTo(Object o) {
        DateValue other = valueOf(o);

        if (o == null) return 1;

        if (date.after(other.date))
            return 1;
        else if (date.before(other.date))
            return -1;
        else
            return 0;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is DateValue. A value of a different subclass is refused with a RuntimeException
     * instead of answering false.
     */
    public boolean equals(DateValue other) {
        if (other == null) return false;
        if (other.getClass() != this.getClass()) throw new RuntimeException(
                "" + this.getClass().getName() + ".equals(" + other.getClass().getName() + ") cannot compare incompatible classes");
        return other.date.equals(date);
    }

    /**
     * Ignores this instance's date and parses the string with the String constructor. Any
     * RuntimeException from it, including the four-digit-year refusal, becomes a validation
     * message through the generator when one is given, and the caller gets null.
     */
    public Object getValidValue(String strValue, ValidationExceptionGenerator generator) {
        try {
            return new DateValue(strValue);
        } catch (RuntimeException ex) {
            if (generator != null) {
                generator.createValidationException("Enter a valid date (e.g., 12/31/1999)");
            }
            return null;
        }
    }

    /**
     * Counts whole calendar days from earlierDate to this date, negative when earlierDate is
     * later, by swapping the arguments and negating. It first estimates with 365.3 days per year
     * plus the day-of-year difference. It then moves a copy of earlierDate forward by that
     * estimate and steps one day at a time until the copy equals this date, adjusting the count
     * with each step. For 1/1/1999 to 12/31/1999 the estimate is 0*365.3 + (365 - 1) = 364, the
     * copy lands exactly on 12/31, and 364 is returned.
     */
    public long getDaysSince(DateValue earlierDate) {
        if (earlierDate.getDate().after(date))
            return -earlierDate.getDaysSince(this);

        // Estimate the days by looking at year and day differentials.
        long elapsed = (long)((long)(getYear()-earlierDate.getYear())*365.3+(long)(getDayOfYear()-earlierDate.getDayOfYear()));
        
        // Copies earlierDate so the loops below move a separate value.
        DateValue lastDate = new DateValue(earlierDate);   // Starting date
        
        
        // Advance the starting date by the estimate, in chunks of at most 32768 days.
        for (long l = elapsed; l>0L; l-=32768L) {
	        // addDays takes an int, so the long estimate is applied in steps of at most 32768. For
	        // 12/30/1899 to 1/1/1970 the estimate is 71*365.3 + (1 - 364), truncated to 25573,
	        // which fits in one step; the while loops then correct it.
	        if (l>32768L)
	        	lastDate = lastDate.addDays(32768);
	        else
	        	lastDate = lastDate.addDays((int)l);
        }
        
        // Bump date arithmetic estimate up or down with brute force (by days).
        while(compareTo(lastDate) < 0) {
            // The estimate overshot, so step back one day at a time until the copy is no longer
            // after this date.
            lastDate = lastDate.addDays(-1);
            elapsed -= 1;
        }
        while(compareTo(lastDate) > 0) {
            // The estimate fell short, so step forward until the copy reaches this date; after
            // both loops compareTo is 0 and elapsed is the exact count.
            lastDate = lastDate.addDays(1);
            elapsed += 1;
        }
        
        return elapsed;
    }

    public int getDayOfYear() {
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns a new truncated value and leaves this one unchanged; Calendar.add carries across
     * month and year boundaries, so 12/31/1999 plus 1 gives 1/1/2000.
     */
    public DateValue addDays(int days) {
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return new DateValue(calendar.getTime());
    }

    /**
     * Calendar.add clamps the day to the target month's length, so 1/31/1999 plus one month gives
     * 2/28/1999.
     */
    public DateValue addMonths(int months) {
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return new DateValue(calendar.getTime());
    }

    public int getDayOfMonth() {
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return month number, with January as 1
     */
    public int getMonthNumber() {
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the 1 added.
        return 1 + calendar.get(Calendar.MONTH);
    }

    public int getYear() {
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return whether the date is null
     */
    public boolean isNull() {
        return date == null;
    }

    /**
     * Converts a date into a default String format.
     * @return formatted date content of this object
     */
    public String toString() {
        // A null date formats as the empty string rather than throwing.
        if (isNull()) return "";
        synchronized (fmtUser) {
            return fmtUser.format(date);
        }
    }

    public String getMMddString() {
        if (isNull()) return "";
        synchronized (fmtUser_MMdd) {
            return fmtUser_MMdd.format(date);
        }
    }

    public String getMMddyyyyString() {
        if (isNull()) return "";
        synchronized (fmtUser_MMddyyyy) {
            return fmtUser_MMddyyyy.format(date);
        }
    }

    public java.util.Date getDate() {
        return date;
    }

    /**
     * Single place the date field is assigned. date is set before toString runs so that debugDate
     * reflects the new value, and the Date object is stored by reference.
     */
    protected void setDate(Date newDate) {
        if (newDate != null) {
            date = newDate;
            debugDate = toString();
        } else {
            debugDate = "(null)";
            date = null;
        }
    }

    /**
     * Sets the date, keeping only year, month and day and dropping the time of day.
     *
     * @param theDate
     */
    protected void setDateWithoutTime(Date theDate) {
        // Only year, month and day survive clear(), so the stored Date is midnight of the same
        // calendar day in the default time zone; 3:45 PM on 12/31/1999 becomes 12/31/1999 00:00.
        calendar.setTime(theDate);
        
        // Date truncation.         
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
                
        setDate(calendar.getTime());
    }

    public boolean isBefore(DateValue other) {
        return compareTo(other) == -1;
    }

    public boolean isAfter(DateValue other) {
        return compareTo(other) == 1;
    }

    /**
     * Builds dates through each constructor, prints some, and asserts formatting, comparisons, day
     * counts and parsing. Returns true when no new failures were recorded on the writer; any
     * exception is printed rather than thrown.
     */
    public static boolean selfTest(TestPrintWriter tpr) {
        // Basic tests;
        long startingFailures = tpr.getFailureCount();
        try {
            DateValue d0 = new DateValue(1998, 12, 4);
            DateValue d1 = new DateValue(new Date());
            DateValue d2 = new DateValue("12/31/1999");
            DateValue d3 = new DateValue("12/31/99");
            DateValue d6 = new DateValue(1999, 12, 31);
            GregorianCalendar gc = new GregorianCalendar();
            gc.clear();
            gc.set(Calendar.YEAR, 1999);
            gc.set(Calendar.MONTH, 11);
            gc.set(Calendar.DATE, 31);
            DateValue d7 = new DateValue(gc.getTime());
            DateValue d8 = new DateValue(1999, 1, 1);
            DateValue d9 = new DateValue(1899, 12, 30);
            DateValue d10 = new DateValue(1970, 1, 1);
            
            tpr.println("d" + 1 + ": " + d1);
            tpr.println("d" + 2 + ": " + d2);
            tpr.println("d" + 3 + ": " + d3);
            tpr.println("d" + 6 + ": " + d6);
            tpr.println("d" + 7 + ": " + d7);

            tpr.assertEx(d2.toString(), "12/31/1999");
            // "12/31/99" must come back with a four-digit year through the M/d/yy reparse.
            tpr.assertEx(d3.toString(), "12/31/1999");

            tpr.assertEx(d6.compareTo(d3) == 0, "d6 == d3");
            tpr.assertEx(d6.compareTo(d7) == 0, "d6 == d7");
            tpr.assertEx(d7.compareTo(d3) == 0, "d7 == d3");
            tpr.assertEx(d7.getDate().toString(), "Fri Dec 31 00:00:00 PST 1999");
            tpr.assertEx(d6.getDaysSince(d8) == 364, "364 days between 12/31 and 1/1/1999");
            tpr.assertEx(d6.getDayOfYear() == 365, "last day of year == 365");
            tpr.assertEx(d6.getDayOfYear() == 365, "last day of year == 365");
            
            long days = d10.getDaysSince(d9);
            tpr.println("Days between 12/30/1899 and 1/1/1970="+days+" ("+(days*1000L*60L*60L*24L)+" ms)");

            DateValue d4c = new DateValue(1998, 12, 3);
            DateValue d4d = new DateValue(1998, 12, 4);
            DateValue d4e = new DateValue(1997, 7, 1);

            tpr.assertEx(d4c.isBefore(d4d), "12/3/1998 is before 12/4/1998");
            tpr.assertEx(d4c.isAfter(d4e), "12/3/1998 is after 7/1/1997");
            tpr.assertEx(d4d.isBefore(d0) == false, "12/4/1998 is not before 12/4/1998");
            tpr.assertEx(d4d.isAfter(d0) == false, "12/4/1998 is not after 12/4/1998");

            DateValue d5 = new DateValue(thisYear(), 1, 1);

            tpr.println("d" + 11 + ": " + d5);

            // Parsing tests.
            DateValue v0;

            v0 = (DateValue) d1.getValidValue("2/28/2000", null);
            tpr.assertEx(v0.toString(), "2/28/2000");
            v0 = (DateValue) d1.getValidValue("2/28/99", null);
            tpr.assertEx(v0.toString(), "2/28/1999");
            v0 = (DateValue) d1.getValidValue("2/30/99", null);
            // Non-lenient parsing rejects February 30, so getValidValue returns null.
            tpr.assertEx(v0 == null, "null for 2/30/99");
        } catch (Exception ex) {
            tpr.println("*************** Exception ****************");
            ex.printStackTrace(tpr);
        }

        return (tpr.getFailureCount() - startingFailures) == 0;
    }
}
