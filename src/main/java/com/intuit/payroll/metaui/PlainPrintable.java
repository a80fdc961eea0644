/*
 * Implemented by objects that can write themselves as plain text.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;

public interface PlainPrintable
{
	public boolean printPlain(PrintWriter out);
}
