/*
 * Formats and parses legal address lines by uppercasing the text and dropping every character
 * other than letters, digits, space, and / & % -. format always filters. parseObject filters only
 * when no StrictLegalInfoEnforcer was given or the enforcer reports strict mode; otherwise it
 * returns the input unchanged. The ParsePosition overload funnels into the single-argument parse
 * and turns its ParseException into null.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

public class LegalAddressLineFormat extends Format {

	public interface StrictLegalInfoEnforcer {
		public boolean enforceStrictLegalInfo();
	}
	
	public static final LegalAddressLineFormat getLegalAddressLineFormat(
		StrictLegalInfoEnforcer enforcer)
	{
		return new LegalAddressLineFormat(enforcer);
	}
	
	/**
	 * Leaves enforcer null, which makes parsing always strict; only selfTest uses this
	 * constructor.
	 */
	private LegalAddressLineFormat() {
		this(null);
	}
		
	/*******************************************************************************************
		FORMAT
	********************************************************************************************/
	StrictLegalInfoEnforcer enforcer;
	
	private LegalAddressLineFormat(StrictLegalInfoEnforcer enforcer) {
		this.enforcer = enforcer;
	}
	
	public StringBuffer format(Object o, StringBuffer toAppendTo, FieldPosition fieldPosition)
	{	
		String legalAddress;	
		if (o instanceof String) {
			legalAddress = (String)o;
		} else {
			legalAddress = o.toString();
		}

		// legal addresses are uppercased
		legalAddress = legalAddress.toUpperCase();

		int len = legalAddress.length();
		for (int i = 0; i < len; i++) {
			char ch = legalAddress.charAt(i);
			if (isValidChar(ch)) {
				toAppendTo.append(ch);
			}
		}
		return toAppendTo;
	}
	
	public Object parseObject (String source, ParsePosition pos)
	{
		// Because this class overrides the single-argument parseObject, Format's default, which
		// calls back into this overload, is never reached, so the two do not recurse; pos is
		// neither read nor advanced.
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
		// Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII.
		return 
			Character.isDigit(ch)	// allow digits and letters
			|| Character.isLetter(ch)
			|| ch == '/'	// allow space, and special characters
			|| ch == ' '	// allow space, and special characters
			|| ch == '&'	// allow space, and special characters
			|| ch == '%'	// allow space, and special characters
			|| ch == '-'	// allow space, and special characters
			;
	}
	
	/*******************************************************************************************
		PARSE OBJECT
	********************************************************************************************/
	public Object parseObject (String source)
		throws ParseException
	{
		// In lenient mode the source comes back exactly as given, neither uppercased nor filtered.
		if (enforcer != null && !enforcer.enforceStrictLegalInfo()) {
			return source;
		}
		
		int start = 0;
		StringBuffer result = new StringBuffer();
		
		// legal addresses are uppercased
		source = source.toUpperCase();
		int stop = source.length();

		for (int i = 0; i < stop; i++) {
			char ch = source.charAt(i);	 //ch is uppercase
			if (isValidChar(ch)) {
				result.append(ch);
			}
		}
		// Fails only when non-empty input loses every character, e.g. "!!"; empty input yields an
		// empty string, and partly valid input is silently trimmed. The error offset is always 0.
		if (source.length() > 0 && result.length() == 0) {
			throw new  ParseException(source + " is not a valid in a legal address. " +
				"Legal address may only consist of letters, digits, blanks, or the characters \"/&-%\".", 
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
			out.println("Testing LegalAddressLineFormat");
			
			LegalAddressLineFormat addressFormat = new LegalAddressLineFormat();
			
			// The apostrophe is dropped, giving JOES VEGGIEBURGER; from the symbol string only A,
			// %, B, / and C survive.
			String normalName = (String)addressFormat.parseObject("joe's veggieburger");
			String messyName = (String)addressFormat.parseObject("As-Easy-as 1-2-3 & }");
			String evilName = (String)addressFormat.parseObject("A!@#$%^()}*()_B+=[]';:?/><,.C");

			out.assertEx(normalName, "JOES VEGGIEBURGER");
			out.assertEx(messyName,  "AS-EASY-AS 1-2-3 & ");
			out.assertEx(evilName,   "A%B/C");
			
					
		} catch (Exception e) {
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}
		
		// Passes only if no assertion failures were added during this run.
		return out.getFailureCount() - initialFailures == 0;
	}

}
