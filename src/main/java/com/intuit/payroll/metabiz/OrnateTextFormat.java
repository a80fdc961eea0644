package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A class to format textual data using a mask of pattern characters.
 *
 * Some examples of valid patterns:
 *  "ZZZ #### ???" -> 3 letters, 4 letters or digits, 3 chars
 *  "99-9999999" -> FMT_EIN
 * Any other pattern character is a literal that is written out as-is.
 */
public class OrnateTextFormat extends Format
{
	// Valid pattern characters.
	static public final char MATCH_ANY = '?';  // Allow any character (including space).
	/**
	 * These characters always act as slots, so a pattern cannot contain any of them as a literal.
	 */
	static public final char MATCH_ALPHANUM = '#';  // Allow a digit or letter.
	/**
	 * Only parsing treats a dash as a slot; format() writes it out like any other literal.
	 */
	static public final char MATCH_DASH = '-';  // Allow dashes, dots, spaces, and blocks of spaces.
	static public final char MATCH_LETTER = 'Z'; // Allow a letter.
	static public final char MATCH_DIGIT = '9';  // Allow a digit.
	// A US Federal Employer Identification Number (aka Federal Tax ID).
	public static final OrnateTextFormat FMT_EIN = new OrnateTextFormat("99-9999999");
	// A US Social Security Number.
	public static final OrnateTextFormat FMT_SSN = new OrnateTextFormat("999-99-9999");
	// A telephone number with area code.
	public static final OrnateTextFormat[] FMT_PHONE =
	{
		// First option is preferred.
		new OrnateTextFormat("(999) 999-9999"),
		new OrnateTextFormat("999-9999")
	};
	// A US postal ZIP code, with optional ZIP+4 coding.
	public static final OrnateTextFormat[] FMT_ZIP =
	{
		// First option is preferred.
		new OrnateTextFormat("99999"),
		new OrnateTextFormat("99999-9999")
	};
	/**
	 * Create new format based on the specified pattern.
	 *
	 * @param pattern The mask pattern.
	 */
	public OrnateTextFormat(String pattern)
	{
		// A null pattern fails on the next line. patLen is cached because format and parse both
		// loop over it.
		this.pattern = pattern;
		patLen = pattern.length();
	}
	/**
	 * Coerces the specified object in the provided mask.
	 *
	 * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer, java.text.FieldPosition)
	 */
	public StringBuffer format(Object obj, StringBuffer toAppend, FieldPosition ignore)
	{
		String text;
		if (obj instanceof String)
		{
			text = (String)obj;
		}
		else
		{
			// A null obj throws here.
			text = obj.toString();
		}
		// p walks the text and t walks the pattern. A slot whose character does not fit is left
		// empty without consuming text, so the next slot tries the same character.
		int p = 0;
		int t;
		for (t = 0; t < patLen; t++)
		{
			char c = pattern.charAt(t);
			if (c == MATCH_ANY)
			{
				if (p < text.length())
				{
					toAppend.append(text.charAt(p));
					p++;
				}
			}
			else if (c == MATCH_DIGIT)
			{
				if (p < text.length())
				{
					char tc = text.charAt(p);
					if (Character.isDigit(tc))
					{
						toAppend.append(tc);
						p++;
					}
				}
			}
			else if (c == MATCH_LETTER)
			{
				if (p < text.length())
				{
					char tc = text.charAt(p);
					if (Character.isLetter(tc))
					{
						toAppend.append(tc);
						p++;
					}
				}
			}
			else if (c == MATCH_ALPHANUM)
			{
				if (p < text.length())
				{
					char tc = text.charAt(p);
					if (Character.isLetter(tc) || Character.isDigit(tc))
					{
						toAppend.append(tc);
						p++;
					}
				}
			}
			else
			{
				// Literals are written out, never matched against the text, so the text should
				// hold only slot characters: "123456789" with FMT_EIN gives "12-3456789", and
				// "123" gives "12-3".
				toAppend.append(c);
			}
		}
		// Text left over after the pattern is appended rather than dropped, e.g. "12345678901"
		// with FMT_EIN gives "12-345678901".
		if (p < text.length())
		{
			toAppend.append(text.substring(p));
		}
		return toAppend;
	}
	/**
	 * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
	 */
	public Object parseObject(String source, ParsePosition pos)
	{
		// No recommended extension processing.  No processing of ParsePosition.
		try
		{
			// The position is neither read nor advanced, and failure is reported only as null.
			return parseObject(source);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
	/**
	 * @see java.text.Format#parseObject(java.lang.String)
	 */
	public Object parseObject(String source) throws java.text.ParseException
	{
		// out keeps only characters matched by slots, so literals and separators are stripped:
		// "12-3456789" with FMT_EIN parses to "123456789".
		int p = 0;
		boolean good = true;
		StringBuffer out = new StringBuffer();
		for (int t = 0; t < patLen; t++)
		{
			char c = pattern.charAt(t);
			// 0 marks end of input; it fails every digit, letter and separator test.
			char tc = 0;
			if (p < source.length())
			{
				tc = source.charAt(p);
			}
			if (c == MATCH_ANY)
			{
				if (tc != 0)
				{
					out.append(tc);
					p++;
				}
				else
				{
					good = false;
					break;
				}
			}
			else if (c == MATCH_DIGIT)
			{
				if (Character.isDigit(tc))
				{
					out.append(tc);
					p++;
				}
				else
				{
					good = false;
					break;
				}
			}
			else if (c == MATCH_LETTER)
			{
				if (Character.isLetter(tc))
				{
					out.append(tc);
					p++;
				}
				else
				{
					good = false;
					break;
				}
			}
			else if (c == MATCH_ALPHANUM)
			{
				if (Character.isLetter(tc) || Character.isDigit(tc))
				{
					out.append(tc);
					p++;
				}
				else
				{
					good = false;
					break;
				}
			}
			else if (c == MATCH_DASH)
			{
				// Skip dashes, dots, and one or more spaces if found.
				if (Character.isDigit(tc))
				{
					// Nothing to skip.
				}
				else
				{
					// A separator may be absent only when a digit follows. At most one '.' or '-'
					// is skipped, but a whole run of spaces is, so "12   3456789" passes.
					if (tc == '.')
					{
						p++;
					}
					else if (tc == '-')
					{
						p++;
					}
					else if (tc == ' ')
					{
						while (tc == ' ')
						{
							p++;
							tc = p < source.length() ? source.charAt(p) : 0;
						}
					}
					else
					{
						good = false;
						break;
					}
				}
			}
			else if (tc == c)
			{
				// Any other literal must appear exactly, as with the parentheses and space in
				// "(999) 999-9999".
				p++;
			}
			else
			{
				good = false;
				break;
			}
		}
		// Leftover characters fail the pass, so the whole source must fit the pattern.
		if (p < source.length())
		{
			good = false;
		}
		// At this point we have a decision:  the string is EXACTLY in the specified format, or
		// perhaps it is in a lax format.  If it's good, then we're done.  Otherwise we try once
		// again, this time skipping the literal pattern characters.
		if (! good)
		{
			// Same scan, except that literals other than the dash are skipped without consuming
			// input. Literals must therefore be all present or all absent: "8005551212" passes
			// here for "(999) 999-9999", while "(800)5551212" fails both passes.
			p = 0;
			good = true;
			out = new StringBuffer();
			for (int t = 0; t < patLen; t++)
			{
				char c = pattern.charAt(t);
				char tc = 0;
				if (p < source.length())
				{
					tc = source.charAt(p);
				}
				if (c == MATCH_ANY)
				{
					if (tc != 0)
					{
						out.append(tc);
						p++;
					}
					else
					{
						good = false;
						break;
					}
				}
				else if (c == MATCH_DIGIT)
				{
					if (Character.isDigit(tc))
					{
						out.append(tc);
						p++;
					}
					else
					{
						good = false;
						break;
					}
				}
				else if (c == MATCH_LETTER)
				{
					if (Character.isLetter(tc))
					{
						out.append(tc);
						p++;
					}
					else
					{
						good = false;
						break;
					}
				}
				else if (c == MATCH_ALPHANUM)
				{
					if (Character.isLetter(tc) || Character.isDigit(tc))
					{
						out.append(tc);
						p++;
					}
					else
					{
						good = false;
						break;
					}
				}
				else if (c == MATCH_DASH)
				{
					// Skip dashes, dots, and one or more spaces.
					if (Character.isDigit(tc))
					{
						// Nothing to skip.
					}
					else
					{
						if (tc == '.')
						{
							p++;
						}
						else if (tc == '-')
						{
							p++;
						}
						else if (tc == ' ')
						{
							while (tc == ' ')
							{
								p++;
								tc = p < source.length() ? source.charAt(p) : 0;
							}
						}
						else
						{
							good = false;
							break;
						}
					}
				}
			}
			if (p < source.length())
			{
				good = false;
			}
		}
		if (! good)
		{
			// The error offset is always 0.
			throw new ParseException(source + " does not match pattern " + this.pattern, 0);
		}
		return out.toString();
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return pattern;
	}
	/**
	 * Perform self test.
	 *
	 * @param out The output print writer.
	 * @return True if self test passed, false if any problem detected.
	 */
	public static boolean selfTest(TestPrintWriter out)
	{
		// Only failures added by this test count toward the result.
		long errorCount = out.getFailureCount();
		try
		{
			out.println("Testing OrnateTextFormat");
			TextValue t1 = new TextValue(TextValue.CASEUPPER, 0, OrnateTextFormat.FMT_EIN);
			TextValue t0 = new TextValue(TextValue.CASEUPPER, 0);
			TextValue t5 = new TextValue(TextValue.CASEUPPER, 0, OrnateTextFormat.FMT_SSN);
			TextValue t6 = new TextValue(TextValue.CASEUPPER, 0,
				new OrnateTextFormat("99-999999 Z"));
			TextValue t2 = (TextValue)t1.getValidValue("12-3456789", null);
			TextValue t3 = (TextValue)t0.getValidValue("123456789", null);
			// Accepted on the first pass because a dash slot may be absent before a digit.
			TextValue t4 = (TextValue)t1.getValidValue("123456789", null);
			TextValue t7 = (TextValue)t1.getValidValue("12   3456789", null);
			TextValue t8 = (TextValue)t1.getValidValue("12.3456789", null);
			// An SSN fails FMT_EIN in both passes: the third digit slot meets the first '-'.
			TextValue t9 = (TextValue)t1.getValidValue("123-45-6789", null);
			TextValue t11 = (TextValue)t5.getValidValue("123-45-6789", null);
			TextValue t12 = (TextValue)t5.getValidValue("12-3456789", null);
			// '@' is not a separator, so both passes fail.
			TextValue t10 = (TextValue)t5.getValidValue("123@45@6789", null);
			TextValue t13 = (TextValue)t5.getValidValue("123  45  6789", null);
			// Needs the second pass, because the literal space in the pattern has no counterpart
			// in the text.
			TextValue t14 = (TextValue)t6.getValidValue("12345678A", null);
			TextValue t15 = (TextValue)t6.getValidValue("12-345678A", null);
			TextValue t16 = (TextValue)t6.getValidValue("12 345678A", null);
			TextValue t17 = (TextValue)t6.getValidValue("12.345678 A", null);
			out.assertEx(t2.toString(), "12-3456789");
			out.assertEx(t2.getTextRaw(), "123456789");
			out.assertEx(t3.toString(), "123456789");
			out.assertEx(t3.getTextRaw(), "123456789");
			out.assertEx(t4.toString(), "12-3456789");
			out.assertEx(t4.getTextRaw(), "123456789");
			out.assertEx(t2.equals(t4), "t2==t4");
			out.assertEx(! t3.equals(t4), "t3!=t4");
			out.assertEx(t7.toString(), "12-3456789");
			out.assertEx(t7.getTextRaw(), "123456789");
			out.assertEx(t8.toString(), "12-3456789");
			out.assertEx(t8.getTextRaw(), "123456789");
			out.assertEx(t9 == null, "t7 == null");
			out.assertEx(t11.toString(), "123-45-6789");
			out.assertEx(t12 == null, "t9 == null");
			out.assertEx(t10 == null, "t10 == null");
			out.assertEx(t13.toString(), "123-45-6789");
			out.assertEx(t13.getTextRaw(), "123456789");
			out.assertEx(t14.getTextRaw(), "12345678A");
			out.assertEx(t14.toString(), "12-345678 A");
			out.assertEx(t15.toString(), "12-345678 A");
			out.assertEx(t16.toString(), "12-345678 A");
			out.assertEx(t17.toString(), "12-345678 A");
		}
		catch (Exception ex)
		{
			out.println("*************** Exception ****************");
			ex.printStackTrace(out);
		}
		// Return true if no new errors found, false otherwise.
		return ((out.getFailureCount() - errorCount) == 0);
	}
	// Master pattern used to format text.
	protected String pattern = "";
	// Length of the pattern.
	protected int patLen;
}
