/*
 * Holds an ordered list of non-null objects and prints them in turn with a chosen ObjectPrinter,
 * optionally putting a spacing object between printed items. printHtml and printPlain differ only
 * in the printer they pass to printTo. Null arguments to the constructors and add methods are
 * dropped.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PrintGroup implements HtmlPrintable, PlainPrintable
{
	//*************************************************************************
	//* methods
	//*************************************************************************
	public PrintGroup()
	{
	}

	/**
	 * Field initializers run before constructor bodies, so printableList, declared at the end of
	 * the class, already exists here.
	 */
	public PrintGroup(Object[] printableList)
	{
		for (int i = 0; i < printableList.length; i++)
		{
			Object printable = printableList[i];
			if (printable != null)
				this.printableList.add(printable);
		}
	}

	public PrintGroup(Iterator printableList)
	{
		while (printableList.hasNext())
		{
			Object printable = printableList.next();
			if (printable != null)
				this.printableList.add(printable);
		}
	}

	private Object spacingPrintable;

	public Object getSpacingPrintable()
	{
		return spacingPrintable;
	}

	public void setSpacingPrintable(Object spacingPrintable)
	{
		this.spacingPrintable = spacingPrintable;
	}

	public int size()
	{
		return printableList.size();
	}

	public boolean isEmpty()
	{
		return size() == 0;
	}

	/**
	 * Returns this so calls can be chained; the indexed add returns nothing.
	 */
	public PrintGroup add(Object printable)
	{
		if (printable != null)
			printableList.add(printable);

		return this;
	}

	public void add(int index, Object printable)
	{
		if (printable != null)
			printableList.add(index, printable);
	}

	public void clear()
	{
		printableList.clear();
	}

	public Object get(int index)
	{
		return printableList.get(index);
	}

	public Iterator iterator()
	{
		return printableList.iterator();
	}

	// Implements HtmlPrintable interface
	public boolean printHtml(PrintWriter out)
	{
		return printTo(new HtmlPrinter(), out);
	}

	// Implements PlainPrintable interface
	public boolean printPlain(PrintWriter out)
	{
		return printTo(new PlainPrinter(), out);
	}

	public boolean printTo(ObjectPrinter printer, PrintWriter out)
	{
		if (printableList.isEmpty())
			return false;

		// Spacing goes only before an item once something has printed: with items A printing
		// nothing, then B and C, the output is B, spacer, C. A spacer can still end the output
		// when the last item prints nothing.
		boolean printedAny = false;

		for (Iterator i = printableList.iterator(); i.hasNext();)
		{
			Object printable = i.next();

			if (spacingPrintable != null && printedAny)
				printer.printObject(spacingPrintable, out);

			if (printer.printObject(printable, out))
				printedAny = true;
		}

		return printedAny;
	}

	//*************************************************************************
	//* data
	//*************************************************************************
	private List printableList = new LinkedList();
}
