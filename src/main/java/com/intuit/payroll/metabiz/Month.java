/*
 * Represents the twelve calendar months as shared Month instances, each holding its own Calendar
 * set to the first day of that month in the current year. A private Months table builds them once
 * at class load and serves lookups by 1-based number or by full or abbreviated name, as formatted
 * in the default locale. Comparison and equality accept another Month, a 1-based Number, or an
 * object whose text is a month name.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metaui.PlainPrintable;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class Month implements Comparable, PlainPrintable {
	private int hashCode;
	private Calendar calendar;
	
	public static Month getMonth(int n) {return MONTHS.getMonth(n);}
	public static Month getMonth(String s) {return MONTHS.getMonth(s);}
	
	private static final SimpleDateFormat fmtShortText = new SimpleDateFormat("MMM");
	private static final SimpleDateFormat fmtLongText = new SimpleDateFormat("MMMM");
	
	private Month(Calendar calendar) {
		// Cloned because Months keeps mutating one calendar while building all twelve entries.
		this.calendar = (Calendar) calendar.clone();
	}

	public int compareTo(Object o) {
		if (o instanceof Month) {
			// All instances share one year, so calendar order is month order.
			if (calendar.before(((Month) o).calendar)) return -1;
			if (calendar.after(((Month) o).calendar))  return  1;
			return 0;
		} else if (o instanceof Number) {
			int a = calendar.get(Calendar.MONTH);
			// Calendar months are 0-based and the Number is 1-based: April (3) against 5 compares
			// 3 with 4, giving -1.
			int b = ((Number)o).intValue() - 1;
			if (a < b) return -1;
			if (a > b) return 1;
			return 0;
		} else {
			return compareTo(MONTHS.getMonth(o.toString()));
		}
	}
	
	public int hashCode() {return hashCode;}
	
	public boolean equals(Object o) {
		// Anything that is not a Month, a Number or a known month name is unequal; for example,
		// February equals Integer 2.
		if (!(o instanceof Month) && !(o instanceof Number) && MONTHS.getMonth(String.valueOf(o)) == null) return false;
		return compareTo(o) == 0;
	}
	
	public boolean printPlain(PrintWriter out) {
		out.print(getName());
		return true;
	}
	
	public String getName() {
		Date now = calendar.getTime();
		StringBuffer sb = new StringBuffer();
		// The MMMM pattern writes the full month name in the default locale; the FieldPosition
		// does not change the returned text.
		fmtLongText.format(now, sb, new FieldPosition(DateFormat.MONTH_FIELD));
		return sb.toString();
	}

	public String getAbbrev() {
		Date now = calendar.getTime();
		StringBuffer sb = new StringBuffer();
		fmtShortText.format(now, sb, new FieldPosition(DateFormat.MONTH_FIELD));
		return sb.toString();
	}

	public int getMonthNumber()         {return calendar.get(Calendar.MONTH) + 1;}
	
	public String toString()            {return getName();}

	private static class Months {
		Months() {
			Calendar cal = Calendar.getInstance();
			if (cal instanceof GregorianCalendar) {
				GregorianCalendar gcal = (GregorianCalendar) cal;
				int year = gcal.get(Calendar.YEAR);
				// clear resets time and other fields, so only the year, day 1 and the month stay
				// set, and each entry starts on its first day.
				gcal.clear();
				gcal.set(Calendar.YEAR, year);
				gcal.set(Calendar.DAY_OF_MONTH, gcal.getMinimum(Calendar.DAY_OF_MONTH));
				// For a GregorianCalendar the month range 0..11 yields twelve entries, stored so
				// that index n-1 holds month n.
				for (int i = gcal.getMinimum(Calendar.MONTH); i <= gcal.getMaximum(Calendar.MONTH); i++) {
					gcal.set(Calendar.MONTH, i);
					months.addElement(new Month(gcal));
				}				
			} else {
				throw new RuntimeException("Month Not implemented for not-Gregorian calendars.");
			}
		}
		
		public Month getMonth(int n) { 
			// An n outside 1..12 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
			return (Month) months.elementAt(n - 1);
		}
		
		public Month getMonth(String s) {
			if (s != null) {
				Enumeration enumr = months.elements();
				while(enumr.hasMoreElements()) {
					Month m = (Month) enumr.nextElement();
					// Matching is exact and case-sensitive against the locale-formatted names;
					// null or unmatched text returns null.
					if (m.getName().equals(s) || m.getAbbrev().equals(s)) return m;
				}
			}
			return null;
		}
		

		private Vector months = new Vector(12);
	
	} // private static class Months
	
	private static final Months MONTHS = new Months();

	public static boolean selfTest(TestPrintWriter out) {
		long initialFailures = out.getFailureCount();
		
		try {	
			out.assertEx(MONTHS.getMonth(1).getName(), "January");
			out.assertEx(MONTHS.getMonth(4).getName(), "April");
			out.assertEx(MONTHS.getMonth(6).getName(), "June");
			out.assertEx(MONTHS.getMonth(9).getName(), "September");
			
			out.assertEx(MONTHS.getMonth(2).compareTo("February") == 0, "Month of February equals String \"February\"");
			out.assertEx(MONTHS.getMonth(5).compareTo("March") > 0, "Month of May is greater than String \"March\"");
			out.assertEx(MONTHS.getMonth(6).compareTo("July") < 0, "Month of June is less than String \"July\"");
		} catch (Exception e) {
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}

		return out.getFailureCount() - initialFailures == 0;
	}
}
