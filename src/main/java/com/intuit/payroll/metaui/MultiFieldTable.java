/*
 * Builds an HTML table from a fixed header row, optional super header spanning it, optional
 * row-header column and content rows that must match the header width. Rows are collected by the
 * add and set methods, then checked and turned into TABLE, THEAD, TR, TH and TD elements when
 * printHtml runs. Every element except row-header cells gets the same CLASS string, joined from
 * the shared style list. Printing produces nothing when there are no headers or no content rows.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.CSSStyleProperty;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.TABLE;
import com.intuit.payroll.metahtml.TD;
import com.intuit.payroll.metahtml.TH;
import com.intuit.payroll.metahtml.THEAD;
import com.intuit.payroll.metahtml.TR;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MultiFieldTable implements HtmlPrintable
{
	//*************************************************************************
	//* fields
	//*************************************************************************
	private List styles = new LinkedList();

	/**
	 * Column headings; their count fixes how many cells each content row must have.
	 */
	private List headerRow = new LinkedList();
	private List contentRows = new LinkedList();

	private boolean hasHeaderColumn = false;
	private List headerColumn = new LinkedList();

	private Object superHeader;

	/**
	 * Counts added rows, so it always equals contentRows.size(); printHtml compares it with the
	 * header column size.
	 */
	private int contentRowCount = 0;

	/**
	 * CLASS given to row-header cells in place of the shared styles.
	 */
	private String styleRowHeader = "inputFieldRowHeader";

	//*************************************************************************
	//* methods
	//*************************************************************************
	private MultiFieldTable()
	{
		// You must specify header cells
		this.styles = new LinkedList();
		this.styles.add("inputFieldTABLE");
	}

	/**
	 * Only the public constructors exist for callers, so a table always starts from a header row,
	 * with the default style already in place.
	 */
	public MultiFieldTable(Iterator headers)
	{
		this();

		while (headers.hasNext())
			headerRow.add(headers.next());
	}

	public MultiFieldTable(Object[] headers)
	{
		this();

		for(int i = 0; i < headers.length; i++)
			headerRow.add(headers[i]);
	}

	public void setStyles(String style)
	{
		styles.clear();
		styles.add(style);
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show up in the printed CLASS
	 * attributes.
	 */
	public void setStyles(List styles)
	{
		this.styles = styles;
	}
	public void addStyle(String style)
	{
		styles.add(style);
	}

	/**
	 * The header column, if specified, must have exactly one entry per content row.
	 * @param headerColumn the row header cells
	 */
	public void setHeaderColumn(Iterator headerColumn)
	{
		// Appends rather than replaces, so calling it twice accumulates entries, which still must
		// equal the number of content rows.
		while (headerColumn.hasNext())
			this.headerColumn.add(headerColumn.next());

		hasHeaderColumn = true;
	}

	public void setSuperHeader(Object superHeader)
	{
		this.superHeader = superHeader;
	}

	public void addContentRow(Iterator data)
	{
		List row = new LinkedList();

		while (data.hasNext())
			row.add(data.next());

		// A row must be non-empty and as wide as the header; with three headers, a two-cell row
		// throws and is not stored.
		if (row.isEmpty() || row.size() != headerRow.size())
		{
			throw new RuntimeException("Content row cannot be empty or have different number of cells than header row");
		}
		else
		{
			contentRows.add(row);
			++contentRowCount;
		}
	}

	public void addContentRow(Object[] data)
	{
		addContentRow(new ArrayIterator(data));
	}

	public boolean printHtml(PrintWriter out)
	{
		// Runs before the emptiness checks, so a header column with one entry and no content rows
		// throws instead of returning false.
		if (hasHeaderColumn && headerColumn.size() != contentRowCount)
		{
			throw new RuntimeException("The number of content rows must equal the header column size.");
		}

		if (headerRow.isEmpty())
			return false;

		if (contentRows.isEmpty())
			return false;

		// Create the <TABLE/> element
		HTMLElement table = new TABLE();
		table.setAttributeValue("CELLSPACING", "0");
		addStyles(table);

		// Create the <THEAD/> element and fill it out
		THEAD thead = new THEAD();
		thead.style.setStyle(CSSStyleProperty.display, "table-header-group");
		addStyles(thead);
		table.addInlineElement(thead);

		if (superHeader != null)
		{
			HTMLElement superHeaderRow = new TR();
			addStyles(superHeaderRow);
			thead.addInlineElement(superHeaderRow);

			HTMLElement superHeaderTH = new TH();
			addStyles(superHeaderTH);
			// Spans the header-row cells; three headings give COLSPAN 3.
			superHeaderTH.setAttributeValue("COLSPAN", new Integer(headerRow.size()).toString());
			superHeaderTH.addInlineElement(new HTMLText(superHeader));
			superHeaderRow.addInlineElement(superHeaderTH);
		}

		HTMLElement headerRowTR = new TR();
		addStyles(headerRowTR);
		thead.addInlineElement(headerRowTR);

		if (hasHeaderColumn)
		{
			// Fills the corner above the row-header column with a blank cell.
			addHeaderCell(headerRowTR, true, null);
		}

		Iterator j = headerRow.iterator();
		while (j.hasNext())
		{
			Object cell = j.next();
			addHeaderCell(headerRowTR, false, cell);
		}

		int index = 0;
		for (Iterator i = contentRows.iterator(); i.hasNext(); index++)
		{
			HTMLElement contentRowTR = new TR();
			addStyles(contentRowTR);
			table.addInlineElement(contentRowTR);

			List data = (List) i.next();

			if (hasHeaderColumn)
				addHeaderCell(contentRowTR, true, headerColumn.get(index));

			for (Iterator j1 = data.iterator(); j1.hasNext();)
			{
				Object cell = j1.next();
				addContentCell(contentRowTR, cell);
			}
		}

		return table.printHtml(out);
	}

	final private void addContentCell(HTMLElement row, Object value)
	{
		HTMLElement contentCellTD = new TD();
		addStyles(contentCellTD);

		// Null or empty values become a non-breaking space so the cell is still drawn.
		if (value == null || (value instanceof String && ((String) value).length() == 0))
			contentCellTD.addInlineElement(HTMLText.HTML_BLANK_SPACE);
		else
			contentCellTD.addInlineElement(new HTMLText(value));

		row.addInlineElement(contentCellTD);
	}

	final private void addHeaderCell(HTMLElement row, boolean rowHeader, Object value)
	{
		HTMLElement headerCellTH = new TH();

		if (rowHeader)
			headerCellTH.setAttributeValue("CLASS", styleRowHeader);
		else
			addStyles(headerCellTH);

		if (value == null || (value instanceof String && ((String) value).length() == 0))
			headerCellTH.addInlineElement(HTMLText.HTML_BLANK_SPACE);
		else
			headerCellTH.addInlineElement(new HTMLText(value));

		row.addInlineElement(headerCellTH);
	}

	final public boolean isEmpty()
	{
		return contentRows.isEmpty();
	}

	/**
	 * Joins the styles with single spaces, so ["a", "b"] gives CLASS "a b"; an empty list still
	 * sets an empty CLASS.
	 */
	final private void addStyles(HTMLElement html)
	{
		StringBuffer styleAttr = new StringBuffer();

		if (styles.size() > 0)
		{
			for (Iterator style = styles.iterator(); style.hasNext();)
			{
				styleAttr.append((String) style.next());
				if (style.hasNext())
					styleAttr.append(" ");
			}
		}

		html.setAttributeValue("CLASS", styleAttr.toString());
	}

	/**
	 * Only prints a message and reports success.
	 */
	public static boolean selfTest(TestPrintWriter out)
	{
		out.println("This Test does nothing");
		return true;
	}

}
