/*
 * Formats and parses legal names the same way as the address-line format, but with a narrower
 * character set: letters, digits, space, & and -. Text is uppercased and all other characters are
 * removed. format always filters, while parseObject returns the source unchanged when a supplied
 * enforcer reports non-strict mode. Callers must implement this class's own nested enforcer
 * interface, which is a different type from the address format's.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

public class LegalNameFormat extends Format {
	public interface StrictLegalInfoEnforcer {
		public boolean enforceStrictLegalInfo();
	}

	public static final LegalNameFormat getLegalNameFormat(
		StrictLegalInfoEnforcer enforcer)
	{
		return new LegalNameFormat(enforcer);
	}
	
	/**
	 * A null enforcer makes parsing always strict.
	 */
	private LegalNameFormat() {
		this(null);
	}

	/*******************************************************************************************
		FORMAT
	********************************************************************************************/
	StrictLegalInfoEnforcer enforcer;

	private LegalNameFormat(StrictLegalInfoEnforcer enforcer) {
		this.enforcer = enforcer;
	}

	public StringBuffer format(Object o, StringBuffer toAppendTo, FieldPosition fieldPosition)
	{
		String legalName;
		if (o instanceof String) {
			legalName = (String)o;
		} else {
			legalName = o.toString();
		}

		legalName = legalName.toUpperCase();
		int len = legalName.length();
		for (int i = 0; i < len; i++) {
			char ch = legalName.charAt(i);
			if (isValidChar(ch)) {
				toAppendTo.append(ch);
			}
		}
		return toAppendTo;
	}

	public Object parseObject (String source, ParsePosition pos)
	{
		// Delegates to the single-argument overload, which this class overrides, so there is no
		// recursion through Format; a failure becomes null, and pos is left as is.
		try {
			return parseObject(source);
		} catch (ParseException e) {
			return null;
		}
	}

	/*******************************************************************************************
		VALIDCHAR
	********************************************************************************************/
	public static boolean isValidChar(char ch) {
		// Unlike the address format, / and % are rejected here.
		return
			Character.isDigit(ch)	// allow digits and letters
			|| Character.isLetter(ch)
			|| ch == ' '	// allow space, and special characters
			|| ch == '&'	// allow space, and special characters
			|| ch == '-'	// allow space, and special characters
			;
	}

	/*******************************************************************************************
		PARSE OBJECT
	********************************************************************************************/
	public Object parseObject (String source)
		throws ParseException
	{
		// Non-strict mode skips uppercasing and filtering entirely.
		if (enforcer != null && !enforcer.enforceStrictLegalInfo()) {
			return source;
		}

		int start = 0;
		StringBuffer result = new StringBuffer();

		source = source.toUpperCase();
		int stop = source.length();

		for (int i = 0; i < stop; i++) {
			char ch = source.charAt(i);	 //ch is uppercase
			if (isValidChar(ch)) {
				result.append(ch);
			}
		}
		// Throws only when a non-empty source filters down to nothing; empty input returns an
		// empty string, and the error offset is 0.
		if (source.length() > 0 && result.length() == 0) {
			throw new  ParseException(source + " is not a valid legal name. " +
				"Legal names may only consist of letters, digits, blanks, or the characters \"}&-\".",
				start);
		}

		return result.toString();
	}

	/*******************************************************************************************
		SELF TEST
	********************************************************************************************/
	public static boolean selfTest(TestPrintWriter out) {
		long initialFailures = out.getFailureCount();

		try {
			out.println("Testing LegalNameFormat");

			LegalNameFormat nameFormat = new LegalNameFormat();

			String normalName = (String)nameFormat.parseObject("joe's veggieburger");
			String messyName = (String)nameFormat.parseObject("As-Easy-as 1-2-3 & }");
			// Every symbol, including / and %, is dropped, leaving ABC; in the messy name the } is
			// removed but the space before it stays.
			String evilName = (String)nameFormat.parseObject("A!@#$%^()*()_B+=[]';:?/><,.C");

			out.assertEx(normalName, "JOES VEGGIEBURGER");
			out.assertEx(messyName,  "AS-EASY-AS 1-2-3 & ");
			out.assertEx(evilName,   "ABC");


		} catch (Exception e) {
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}

		// True when the failure count did not grow during this test.
		return out.getFailureCount() - initialFailures == 0;
	}

}
