/*
 * Writes a fixed HTML string to the writer exactly as given, with no escaping.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;

/** Prints a fixed portion of HTML exactly as given */
public class HardcodedHtml implements HtmlPrintable
{
    private String hardcodedHtml;
    
    public HardcodedHtml(String hardcodedHtml)
    {
    	this.hardcodedHtml=hardcodedHtml;
    }
    
	public boolean printHtml(PrintWriter out)
	{
		// A null or empty string prints nothing and returns false.
		if (hardcodedHtml!=null && hardcodedHtml.length()!=0)
		{
			out.print(hardcodedHtml);
			return true;
		}
		else
		{
			return false;
		}
	}
}
