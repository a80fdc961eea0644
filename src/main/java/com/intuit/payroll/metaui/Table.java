package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.COLGROUP;
import com.intuit.payroll.metahtml.CSSStyleProperty;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.TABLE;
import com.intuit.payroll.metahtml.TBODY;
import com.intuit.payroll.metahtml.TD;
import com.intuit.payroll.metahtml.TH;
import com.intuit.payroll.metahtml.THEAD;
import com.intuit.payroll.metahtml.TR;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * meta-object model for an HTML table
 */
public class Table extends BasicUIElement implements HtmlPrintable {

    /**
     * One cell of a Row. It renders as TH when marked as a header, otherwise as TD.
     */
    public static class Cell extends BasicUIElement {
	/**
	 * Builds a filler cell that pads a row out to the table width. COLSPAN is always written here,
	 * even when it is 1, and the cell holds a blank space so it is never empty.
	 */
	public static HTMLElement getBlankCell(int colspan, boolean isHeader) {
	    HTMLElement cellHTML = (isHeader) ? new TH() : new TD();
	    cellHTML.setAttributeValue("COLSPAN", String.valueOf(colspan));
	    cellHTML.addInlineElement(HTMLText.HTML_BLANK_SPACE);
	    return cellHTML;
	}
	
	public Cell() {
	    super();
	}
	public Cell(Object content) {
	    super();
	    setLabel(content);
	}
	
	private Object normalStyleClass;
	/**
	 * value of class attribute.
	 */
	public Object getNormalStyleClass() {
	    return normalStyleClass;
	}
	/**
	 * sets value of class attribute.
	 */
	public void setNormalStyleClass(Object normalStyleClass) {
	    this.normalStyleClass = normalStyleClass;
	}
	
	private boolean isHeaderCell;
	public void setHeaderCell(boolean header) {
	    isHeaderCell = header;
	}
	
	private Table tableRef = null;
	
	/**
	 * COLSPAN is written only for spans above 1. Width and white-space are set only when given. A
	 * null label renders as a blank space, so the cell always has content.
	 */
	public HTMLElement getCellElement() {
	    int colspan = getHorizSpan();
	    String width = getWidth();
	    String wsWrap = getWhiteSpaceWrapping();

	    HTMLElement cellHTML = (isHeaderCell) ? new TH() : new TD();
	    setStandardAttributes(cellHTML);
	    
	    if (colspan > 1)
		cellHTML.setAttributeValue("COLSPAN", String.valueOf(colspan));
	    if (width != null)
		cellHTML.style.setStyle(CSSStyleProperty.width, width);
	    if (wsWrap != null)
		cellHTML.style.setStyle(CSSStyleProperty.white_space, wsWrap);
	    
	    if (getLabel() == null)
		cellHTML.addInlineElement(new HTMLText(Text.BLANK_SPACE));
	    else 
		cellHTML.addInlineElement(new HTMLText(getLabel()));
	    
	    return cellHTML;
	}
	
    }

    /**
     * A COLGROUP spanning colspan columns. SPAN is emitted only when the span is above 1.
     */
    public static class SimpleColGroup extends BasicUIElement {
	private Object normalStyleClass;
	/**
	 * value of class attribute.
	 */
	public Object getNormalStyleClass() {
	    return normalStyleClass;
	}
	/**
	 * sets value of class attribute.
	 */
	public void setNormalStyleClass(Object normalStyleClass) {
	    this.normalStyleClass = normalStyleClass;
	}
	SimpleColGroup(int colspan, String normalStyleClass) {
	    super();
	    setHorizSpan(colspan);
	    setNormalStyleClass(normalStyleClass);
	}
	public HTMLElement getColGroupElement() {
	    HTMLElement colGroupHTML = new COLGROUP();
	    if (getHorizSpan() > 1)
		colGroupHTML.setAttributeValue("SPAN", 
		    String.valueOf(getHorizSpan()));
	    setStandardAttributes(colGroupHTML);
	    return colGroupHTML;
	}
    }
    
    /**
     * One table row, holding its Cells in insertion order.
     */
    public static class Row extends BasicUIElement {
	
	public Row() {
	    super();
	}
	
	public Row(Object content) {
	    super();
	    this.addCell(content, false);
	}
	
	public Row(Object content, boolean isHeader) {
	    super();
	    this.addCell(content, isHeader);
	}
	
	public Row(Object[] contentArray) {
	    this(contentArray, 0);
	}
	
	public Row(Object[] contentArray, int headerCols) {
	    super();
	    for (int i = 0; i < contentArray.length; i++) {
		// The first headerCols cells become header cells. For example, headerCols 2 with 4 items
		// gives TH, TH, TD, TD. The decrement changes only the parameter copy.
		this.addCell(contentArray[i], (headerCols-- > 0));
	    }
	}
	
	public Row(Iterator contentItr) {
	    this(contentItr, 0);
	}
	public Row(Iterator contentItr, int headerCols) {
	    super();
	    while (contentItr.hasNext())
		this.addCell(contentItr.next(), (headerCols-- > 0));
	}
	
	private Table tableRef = null;

	private List cells = new LinkedList();
	
	private Object normalStyleClass;
	/**
	 * sets value of class attribute.
	 */
	public void setNormalStyleClass(Object normalStyleClass) {
	    this.normalStyleClass = normalStyleClass;
	}
	/**
	 * value of class attribute.
	 */
	public Object getNormalStyleClass() {
	    return normalStyleClass;
	}
	
	public Row addCell(Object content) {
	    return addCell(this.cells.size(), content, false);
	}
	
	public Row addCell(Object content, boolean isHeader) {
	    return addCell(this.cells.size(), content, isHeader);
	}

	public Row addCell(int index, Object content) {
	    return addCell(index, content, false);
	}
	
	/**
	 * A Cell passed in is used as is, while any other object is wrapped. In both cases the header
	 * flag is overwritten by isHeader.
	 */
	public Row addCell(int index, Object content, boolean isHeader) {
	    Cell cellObj;
	    if (content instanceof Cell)
		cellObj = (Cell) content;
	    else
		cellObj = new Cell(content);
		
	    cellObj.setHeaderCell(isHeader);
	    // This copies the table reference the row holds at the moment the cell is added.
	    cellObj.tableRef = this.tableRef;
	    cells.add(index, cellObj);
	    return this;
	}
	
	public Cell getCell(int index) {
	    return (Cell) cells.get(index);
	}
	
	public Iterator getCellIterator() {
	    return cells.iterator();
	}
	
	public int numCells() {
	    return cells.size();
	}
	
	/**
	 * This sums horizontal spans rather than counting cells, so one cell with span 3 counts as 3
	 * columns.
	 */
	public int getTotalColumnSpans() {
	    int totalColspans = 0;
	    for (Iterator itr = cells.iterator(); itr.hasNext(); ) {
		Cell cell = (Cell) itr.next();
		totalColspans += cell.getHorizSpan();
	    }
	    return totalColspans;
	}
	
	/**
	 * Returns null for a row with no cells; printHtml skips such rows.
	 */
	public HTMLElement getRowElement(int maxCols) {
	    if (cells.isEmpty())
		return null;
	    else {
		HTMLElement trHTML = new TR();
		setStandardAttributes(trHTML);
		
		String height = getHeight();
		if (height != null) 
		    trHTML.style.setStyle(CSSStyleProperty.height, height);
		
		for (Iterator citr = cells.iterator(); citr.hasNext(); ) {
		    Cell cell = (Cell) citr.next();
		    trHTML.addInlineElement(cell.getCellElement());
		}
		// Pads with a single blank cell covering the missing columns. For example, maxCols 5 with
		// spans totalling 3 adds one TD with COLSPAN 2. A row already at or above maxCols gets no
		// padding.
		int colsLeft = maxCols - this.getTotalColumnSpans();
		if (colsLeft > 0) {
		    trHTML.addInlineElement(Cell.getBlankCell(colsLeft, false));
		}
		return trHTML;
	    }
	}
    };
    
    private List rows = new LinkedList();
    private List colGroups = new LinkedList();
	
    /*
     * Iteration Modes determine how the objects contained in the Iterator
     * are placed into the resulting table's cells.
     * <ul>
     * <li>FILL_ROW: the cells are filled one row at a time, left to right,
     * starting a new row after cellsPerGroup cells.</li>
     * <li>FILL_COLUMN: the table gets cellsPerGroup rows and the cells are
     * filled one column at a time, top to bottom.</li>
     * </ul>
     */
    public static final int FILL_ROW = 0;
    public static final int FILL_COLUMN = 1;
    /**
     * Construct a table from a linear Iterator with one cell per row
     * (same as calling this(itr, FILL_ROW, 1)).
     */
    public Table(Iterator contentItr) {
	this(contentItr, FILL_ROW, 1);
    }
    /**
     * Contruct a table from any Iterator, based on a number of iteration modes
     * @param contentItr Iterator for table
     * @param iterationMode determines how the Iterator's objects will be placed
     * into the table
     *  
     */
    public Table(Iterator contentItr, int iterationMode, int cellsPerGroup) {
	super();
	// cellsPerGroup is used as the divisor in count % cellsPerGroup, so 0 or a negative value is
	// rejected.
	if (cellsPerGroup < 1) throw new RuntimeException("Number of cells per row or column must be > 0");
	Row currRow;
	int count=0;
	// Any mode other than FILL_COLUMN falls through to FILL_ROW.
	if (iterationMode == FILL_COLUMN) {
	    /*
	     * FILL_COLUMN mode was specified. The first cellsPerGroup objects
	     * each start a new row, the following ones are added to the
	     * existing rows in turn. This effectively fills the table column
	     * by column.
	     */
	    currRow = null;
	    while (contentItr.hasNext()) {
		if (count < cellsPerGroup) { // start new row
		    this.addRow(currRow = new Row());
		}
		else { // gradually cycle through existing rows to fill in
		    // With cellsPerGroup 3 and items a..g, the rows are a d g / b e / c f. Fewer than
		    // cellsPerGroup items give fewer rows.
		    currRow = this.getRow(count % cellsPerGroup);
		}
		currRow.addCell(contentItr.next());
		count++;
	    }
	}
	else { 
	    /*
	     * Default to FILL_ROW: fill one row at a time, starting a new row
	     * when cellsPerGroup columns (per row) has been filled 
	     */
	    currRow = null; 
	    while (contentItr.hasNext()) {
		// With cellsPerGroup 3 and 7 items, rows get 3, 3 and 1 cells. The short last row is
		// padded when printed.
		if (count % cellsPerGroup == 0)
		    this.addRow(currRow = new Row());
		currRow.addCell(contentItr.next());
		count++;
	    }
	}
    }
	
    public int numRows() {
	return rows.size();
    }
	
    private int titleRowCount;
    private int titleColCount;
	
    /**
     * The first numTitleRows non-empty rows go into THEAD instead of TBODY.
     */
    public void setTitleCount(int numTitleRows, int numTitleCols) {
	this.titleRowCount = numTitleRows;
	this.titleColCount = numTitleCols;
    }
	
    public Table() {
	super();
    }
	
    /**
     * Sets the row's table reference so cells added to it afterwards pick it up.
     */
    public Table addRow(Row row) {
	row.tableRef = this;
	rows.add(row);
	return this;
    }
    
    public Table addRow(int index, Row row) {
	row.tableRef = this;
	rows.add(index, row);
	return this;
    }

    public Row getRow(int index) {
	return (Row) rows.get(index);
    }
	
    public Iterator getRowIterator() {
	return rows.iterator();
    }
	
    public void addColGroup(int colspan, String normalStyleClass) {
	colGroups.add(new SimpleColGroup(colspan, normalStyleClass));
    }
    
    /**
     * Returns the widest row, measured by summed spans, or 0 when there are no rows.
     */
    public int getMaxColumnSpan() {
	int maxColumns = 0, totalColumns;
	for (Iterator itr = rows.iterator(); itr.hasNext(); ) {
	    Row row = (Row) itr.next();
	    totalColumns = row.getTotalColumnSpans();
	    if (totalColumns > maxColumns)
		maxColumns = totalColumns;
	}
	return maxColumns;
    }
	
    private Object normalStyleClass;
    /**
     * value of class attribute.
     */
    public Object getNormalStyleClass() {
	return normalStyleClass;
    }
    /**
     * sets value of class attribute.
     */
    public void setNormalStyleClass(Object normalStyleClass) {
	this.normalStyleClass = normalStyleClass;
    }
	
    /**
     * Returns false and prints nothing when there are no rows.
     */
    public boolean printHtml(PrintWriter out) {
	if (rows.size() == 0)
	    return false;

	String tableWidth = this.getWidth();
	String tableHeight = this.getHeight();
	String cellBorder = this.getBorderWidth();
	    
	HTMLElement tableHTML = new TABLE();

	tableHTML.setAttributeValue("CELLSPACING", "0");
	tableHTML.style.setStyle(CSSStyleProperty.padding, "0px");
	setStandardAttributes(tableHTML);
	    
	if (tableWidth != null)
	    tableHTML.style.setStyle(CSSStyleProperty.width, tableWidth);
	if (tableHeight != null)
	    tableHTML.style.setStyle(CSSStyleProperty.height, tableHeight);
	if (cellBorder != null)
	    tableHTML.style.setStyle(CSSStyleProperty.border_width, 
		cellBorder);
	
	for (Iterator citr = colGroups.iterator(); citr.hasNext(); ) {
	    SimpleColGroup colGroup = (SimpleColGroup) citr.next();
	    tableHTML.addInlineElement(colGroup.getColGroupElement());
	}
	
	Iterator ritr = rows.iterator();
	int currRow = 0;
	HTMLElement headHTML = new THEAD();
	HTMLElement bodyHTML = new TBODY();
	// THEAD is attached only when title rows exist, and always before TBODY.
	if (titleRowCount > 0) tableHTML.addInlineElement(headHTML);
	tableHTML.addInlineElement(bodyHTML);
	while (ritr.hasNext()) {
	    Row row = (Row) ritr.next();
	    // Every row is padded to the widest row's span.
	    HTMLElement trHTML = row.getRowElement(getMaxColumnSpan());
	    if (trHTML != null) {
		// currRow counts only rendered rows, so an empty row does not use up a title slot.
		if (currRow < titleRowCount)
		    headHTML.addInlineElement(trHTML);
		else
		    bodyHTML.addInlineElement(trHTML);
		currRow++;
	    }
	}

	return tableHTML.printHtml(out);

    }
}
