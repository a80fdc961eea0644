package com.intuit.payroll.metabiz;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * US phone number format.  Accepts any text that contains at least ten digits
 * (a phone number with area code); the text itself is kept as entered.
 */
public class USPhoneFormat extends Format
{
	/** A US phone number format singleton. */
	public static USPhoneFormat FMT_USPHONE = new USPhoneFormat();
	/** Suppress default constructor to prevent any other instantiation. */
	private USPhoneFormat()
	{
	}
	/** @see java.lang.Object#toString() */
	public String toString()
	{
		return "a U.S. phone number with area code (e.g., \"(800) 555-1212\")";
	}
	/** @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer, java.text.FieldPosition) */
	public StringBuffer format(Object obj, StringBuffer buf, FieldPosition ignore)
	{
		String phoneNumber;
		if (obj instanceof String)
		{
			phoneNumber = (String)obj;
		}
		else
		{
			// A null obj throws here.
			phoneNumber = obj.toString();
		}
		// Upper-casing changes only letters, so an extension "x12345" is shown as "X12345", while
		// parseObject keeps the case as entered.
		buf.append(phoneNumber.toUpperCase());
		return buf;
	}
	/** @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition) */
	public Object parseObject(String source, ParsePosition pos)
	{
		try
		{
			// The position is ignored, and failure becomes null.
			return parseObject(source);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
	/** @see java.text.Format#parseObject(java.lang.String) */
	public Object parseObject(String source) throws java.text.ParseException
	{
		// Copy the text unchanged while counting its digits.  If we have fewer than ten
		// digits, then we fail.
		StringBuffer value = new StringBuffer();
		int tDigits = 0;
		int tn = source.length();
		for (int t = 0; t < tn; t++)
		{
			char c = source.charAt(t);
			// Character.isDigit also counts Unicode digits beyond '0' to '9'.
			if (Character.isDigit(c))
			{
				tDigits++;
			}
			value.append(c);
		}
		// Only the count is checked, with no upper limit and no position: "1-(800) 555-1212
		// x12345" has 16 digits and passes, while "123" has 3 and fails.
		if (tDigits < 10)
		{
			throw new ParseException(source + " is not a valid US phone number. "
				+ "Enter a full phone number with area code (e.g., \"(800) 555-1212\").", 0);
		}
		return value.toString();
	}
	/**
	 * Perform self test.
	 * @param out The PrintWriter for output.
	 * @return True if tests passed, false otherwise.
	 */
	public static boolean selfTest(TestPrintWriter out)
	{
		long errorCount = out.getFailureCount();
		try
		{
			out.println("Testing USPhoneFormat");
			String s1 = (String)USPhoneFormat.FMT_USPHONE.parseObject("8005551212");
			String s2 = (String)USPhoneFormat.FMT_USPHONE.parseObject("1-(800) 555-1212 x12345");
			String result = "no error";
			try
			{
				USPhoneFormat.FMT_USPHONE.parseObject("123");
			}
			catch (java.text.ParseException ex)
			{
				result = "ParseException";
			}
			out.assertEx(s1, "8005551212");
			out.assertEx(s2, "1-(800) 555-1212 x12345");
			out.assertEx(result, "ParseException");
		}
		catch (Exception ex)
		{
			out.println("*************** Exception ****************");
			ex.printStackTrace(out);
		}
		// See if any new failures encountered.
		return ((out.getFailureCount() - errorCount) == 0);
	}
}
