/*
 * Prints an object to a writer or renders it as a string.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;

public interface ObjectPrinter
{
	public boolean printObject(Object obj, PrintWriter out);
	public String objectToString(Object obj);
}
