/*
 * Prints objects as plain text: objects that are already PlainPrintable print themselves, and any
 * other non-null object is wrapped so its toString result is printed. A null object gives false or
 * null. toPlainString renders into an in-memory buffer with the platform default charset.
 */
package com.intuit.payroll.metaui;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class PlainPrinter implements ObjectPrinter
{
	public static PlainPrintable toPlainPrintable(Object obj)
	{
		if (obj == null)
			return null;

		if (obj instanceof PlainPrintable)
			return (PlainPrintable) obj;

		return new ObjectWrappedInPlainPrintable(obj);
	}

	public static String toPlainString(Object obj)
	{
		PlainPrintable printable = PlainPrinter.toPlainPrintable(obj);

		if (printable == null)
			return null;

		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		PrintWriter out = new PrintWriter(buff);
		printable.printPlain(out);
		// Flushing is needed before reading the buffer, or text held by the writer would be
		// missing.
		out.flush();

		return buff.toString();
	}

	private static class ObjectWrappedInPlainPrintable implements PlainPrintable
	{
		private Object obj;

		public ObjectWrappedInPlainPrintable(Object obj)
		{
			this.obj = obj;
		}

		public boolean printPlain(PrintWriter out)
		{
			// An empty toString result prints nothing and reports false, so callers such as
			// PrintGroup skip spacing after it.
			String str = obj.toString();

			if (str == null || str.length() == 0)
				return false;

			out.print(str);
			return true;
		}
	}

	// Implements ObjectPrinter interface
	public boolean printObject(Object obj, PrintWriter out)
	{
		return PlainPrinter.printObjectTo(obj, out);
	}

	public String objectToString(Object obj)
	{
		return PlainPrinter.toPlainString(obj);
	}

	public static boolean printObjectTo(Object obj, PrintWriter out)
	{
		if (obj == null)
			return false;

		return toPlainPrintable(obj).printPlain(out);
	}

}
