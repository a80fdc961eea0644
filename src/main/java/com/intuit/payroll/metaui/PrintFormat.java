/*
 * Names the three output formats and pairs each with the one printer instance it shares; valueOf
 * maps a name to its format.
 */
package com.intuit.payroll.metaui;

public final class PrintFormat
{
	public final static PrintFormat
		FMT_HTML = new PrintFormat("html", new HtmlPrinter()),
		FMT_PLAIN = new PrintFormat("plain", new PlainPrinter()),
		FMT_XML = new PrintFormat("xml", new XmlPrinter());

	/**
	 * Matches ignoring case, so "HTML" gives FMT_HTML; an unknown name gives null.
	 */
	public static PrintFormat valueOf(String fmt)
	{
		if (fmt.equalsIgnoreCase(FMT_HTML.name))
			return FMT_HTML;

		if (fmt.equalsIgnoreCase(FMT_PLAIN.name))
			return FMT_PLAIN;

		if (fmt.equalsIgnoreCase(FMT_XML.name))
			return FMT_XML;

		return null;
	}

	// Object data
	public final String name;
	public final ObjectPrinter printer;

	private PrintFormat(String name, ObjectPrinter printer)
	{
		this.name = name;
		this.printer = printer;
	}

	public ObjectPrinter getPrinter()
	{
		return printer;
	}

	public String toString()
	{
		return name;
	}
}
