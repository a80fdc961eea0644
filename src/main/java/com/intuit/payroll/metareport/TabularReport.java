package com.intuit.payroll.metareport;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.ObjectPrinter;
import com.intuit.payroll.metaui.PlainPrintable;
import com.intuit.payroll.metaui.PlainPrinter;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.MetaMap;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Generates a tabular report in either HTML or plain format.
 * Handles both 'flat' 2 column reports (eg sales register) and multi-column pivot tables.
 * A pivot table is specified by providing an axisOrder describing the report hierarchy.
 * The totals for each section of the report are reported in footer rows.
 * A ZoomCommand is attached to each Reportable in the report and forwards to the ZoomListener.
 */
public class TabularReport implements HtmlPrintable, PlainPrintable {
    
    /**
     * Field indexes in column order. Every row has displayOrder.size() + 1 cells because column 0
     * holds section labels.
     */
    protected Vector displayOrder;
    private Vector axisOrder;
    /**
     * Each total field must also appear in displayOrder. For a missing one, indexOf returns -1 and
     * the total lands in column 0, replacing the label.
     */
    protected Vector totalFields;        // Integers that indicate fields that need totaling
    
    /* Data model is a simple tree structure with records stored in each node.
     * The tree structure is created by walking through the axisOrder, inserting records 'through' all the selectors.
	 * Note that selector values are stored as map keys, not copies, so in-place changes to a Reportable won't propogate.
     */
    private TabularNode root;
    
    /**
     * Supplies the field comparators, titles and aggregators. It must be set before setAxisOrder
     * runs.
     */
    protected Reportable.Definition def;
    /**
     * Read only when a zoom link executes, so it may be set after printing.
     */
    private ZoomListener zoomListener;
    protected ActionRegistry actionRegistry;

    /**
     * Leaves root null. A subclass must set the fields and call setAxisOrder before inserting or
     * printing.
     */
    protected TabularReport() {}
    
    /** Creates a new TabularReport with the given element ordering and report formatting.
	 *
	 * @param displayOrder Vector of Integers indicating the order that the fields will be displayed in the report.
	 * @param axisOrder Vector of Integers indicating the order that the records will be inserted into the report tree.
	 * @param totalFields Vector of the Integers indicating which fields are to be totaled.
	 */
    public TabularReport(Vector displayOrder, Vector axisOrder, Vector totalFields, Reportable.Definition def,
						 ActionRegistry actionRegistry) {
		
        this.displayOrder = displayOrder;
        this.totalFields = totalFields;
        this.def = def;
		this.actionRegistry = actionRegistry;
		
		// Must come after def is assigned, because setAxisOrder reads def.
		this.setAxisOrder(axisOrder);
    }
	
	/**
	 * Builds a fresh root, so any records inserted before are dropped. axisOrder must not be null.
	 */
	protected void setAxisOrder(Vector axisOrder) {
		// Set up the tree to use the comparator for the first selector in the axis order.
		// In the case of a single-column report there is no axisOrder, so just set the root's comparator to null.
		this.axisOrder = axisOrder;
		Comparator comparator = null;
		// With an empty axis order, insert never creates children and every record stays in root's
		// records.
		if (axisOrder.size() > 0) {
			int fieldIndex = ((Integer) axisOrder.elementAt(0)).intValue();
			comparator = def.getReportFieldDef(fieldIndex).getFieldComparator();
		}
		  
		// The blank root title makes root's header row empty and its footer read "Total ", the
		// grand total.
		this.root = new TabularNode("", comparator);  // Set root's title to empty string
	}

    // This 'zoom' action indicates that the user is interested in this record in particular
    protected class ZoomCommand implements Command {
        private Reportable rec;
        
        /**
         * Every cell of a record's row gets its own command pointing at the same record.
         */
        ZoomCommand(Reportable rec) {this.rec = rec;}
        
        /**
         * The argument is ignored. If no listener was set, this throws NullPointerException.
         */
        public void execute(Object ignore) {zoomListener.zoomPerformed(rec);}
    }
    
	
    /** TabularNode is an internal node class used to build the tabular data model.
	 *
	 * You'll find the data we're reporting on in each node in two ways: records and totals.
	 * The 'selector' is the field value that the node is representing; each level in the tree uses a different field 
	 * (using the axis order), and each field value specifies a separate node.
	 *
	 * 'title' is a displayable version of the selector, and the node's title if it becomes a section header.
	 * 'records' is a Vector of the Reportables that stop at this node: either all selectors were used up,
	 * or the Reportable's value for the next selector was null.
	 * 'totals' is an aggregate for all the Reportables in this node.
	 */
    protected class TabularNode {
        private Object title;
        
        /**
         * childNodeComparator orders this node's children, which are keyed by the next field in
         * the axis order.
         */
        TabularNode(Object titleValue, Comparator childNodeComparator) {   // Construct a TabularNode
            this.title = titleValue;
            this.totals = def.createEmptyAggregator();
            this.childNodes = new MetaMap(childNodeComparator);
        }

		// Return the child TabularNode of this node for the value 'obj' at level 'i' of the axis order
        protected TabularNode getChild(Object obj, int i) {

            // If there is no child node for the key, create a new node and insert it.
            // If one already exists, use it.
            TabularNode child = (TabularNode) childNodes.get(obj);

            // Records whose selector matches an existing key share that child. The first value
            // seen becomes the child's title.
            if (child == null) {
                // Create the comparator that will be used for the child's childNodes.
                // If there is no info for the following selectors, set the comparator to null.
                Comparator comparator = null;
                // The child's children are keyed by the next field in the axis order.
                if (axisOrder.size() > i+1) {
                    // A child at level i is keyed by axisOrder[i], so its own children are keyed
                    // by axisOrder[i+1].
                    int fieldIndex = ((Integer) axisOrder.elementAt(i+1)).intValue();
                    comparator = def.getReportFieldDef(fieldIndex).getFieldComparator();
                }

                child = new TabularNode(obj, comparator);
                childNodes.put(obj, child);
            }

            return child;
        }

		// Present Reportable r to the node at level i and give it to children if needed.
        public void insert(Reportable r, int i) {
            // Gathered on every node along the path before descending, so each total covers its
            // whole subtree. Joe's wagebase is 17.62 + 23.3 + 1000.0 = 1040.92.
            totals.gather(r);

            boolean isRecordAdded = false;  // True if it was passed on to a child node
            if (i < axisOrder.size()) {
	            // A null selector stops the descent even if later axis fields are set. Joe's first
	            // record has no pay item, so it stays in the Joe node.
	            Object obj = r.getField(((Integer) axisOrder.elementAt(i)).intValue());
				// if obj is null, just fall through to the code below.  
	            if (obj != null) {
	                isRecordAdded = true;
					
	                TabularNode child = getChild(obj, i);
	                // Passes level i+1. The local i is not used afterwards.
	                child.insert(r, ++i);
	            }
            }

            // If the record wasn't passed on to a child, keep it in this node.
            if (!isRecordAdded) {
                records.addElement(r);
            }
        }


        /**
         * Writes the section label into column 0 and returns the indent so the footer can reuse
         * it.
         */
        protected String
        printHeader(Table table, Object[] tempRow, int depth) { // Print the section title row and return the indent string

            // Print the section's title on its own line with the indent
            String indent = "";
            String part = "";
            for (int i=0; i < depth; i++) {
                indent += part;
            }

			// Add the parts to the print group so that they can be printed.
            PrintGroup printGroup = new PrintGroup();
            printGroup.add(indent);
            printGroup.add(title);

            // Print an empty header row, except first column has the label
            tempRow[0] = printGroup;
            // tempRow is shared across all rows, so stale cells from the previous row must be
            // blanked.
            for (int i = 1; i < tempRow.length; i++) {
                tempRow[i] = null;
            }
            table.addRow(new Table.Row(tempRow));

            return indent;
        }

        /* Walk through this node's records and add each to a table row.  Each field has a zoom command attached to it so user can see it in detail.
		 * @param table The table being appended to.
		 * @param tempRow An array of Objects in the form of a temporary row to put stuff in. 
		 */
        protected void printReportables(Table table, Object[] tempRow) {
            // Print the records vector
            tempRow[0] = null;
			
            // Column 0 was nulled above. Columns 1..n are overwritten for every record, so nothing
            // stale survives.
            for (Enumeration rec_enum = records.elements(); rec_enum.hasMoreElements(); ) {
                Reportable rec = (Reportable) rec_enum.nextElement();

                int col = 1;
                for (Enumeration displayField_enum = displayOrder.elements(); displayField_enum.hasMoreElements(); ) {
                    int fieldIndex = ((Integer) displayField_enum.nextElement()).intValue();
                    Object obj = rec.getField(fieldIndex);
                    InternalNonSubmitLink zoomLink = new InternalNonSubmitLink(obj);
                    zoomLink.setCommandOnClick(new ZoomCommand(rec));
					// Each print registers a new set of links, one per cell.
					actionRegistry.registerAction(zoomLink);
                    tempRow[col++] = zoomLink;
                }
				
                table.addRow(new Table.Row(tempRow));
            }
        }

		/**
		 * Label column first, then every other cell blanked; only the totaled columns are filled
		 * back in.
		 */
		protected void printFooterRow(Table table, Object[] tempRow, String indent) {
			// Label the total row
            PrintGroup printGroup = new PrintGroup();
            printGroup.add(indent);
            printGroup.add("Total ");
            printGroup.add(title);
	        tempRow[0] = printGroup;
            for (int i = 1; i < tempRow.length; i++) {
                tempRow[i] = null;
            }

            // Print the totals.
			
            for (Enumeration totalField_enum = totalFields.elements(); totalField_enum.hasMoreElements(); ) {
                // The +1 skips the label column. With the test display order (wagebase, employee,
                // pay item, amount), the amount total goes to column 4.
                int fieldIndex = ((Integer) totalField_enum.nextElement()).intValue();
                // Put the total into the right position in the displayed row.
                tempRow[displayOrder.indexOf(new Integer(fieldIndex)) + 1] = totals.getField(fieldIndex);
            }

			table.addRow(new Table.Row(tempRow));		

		}
		
        // Print this node and its children to the table/document.
        // Pass the depth along, so after achieving indentation once, the other
        // entities can be indented like they're being looked at.
        // tempRow keeps the iterations of print from endlessly allocating.
        public void print(Table table, Object[] tempRow, int depth) {

            // Print the section title
            String indent = printHeader(table, tempRow, depth);

            // A node's own records print before its subsections, then its footer follows them.
            printReportables(table, tempRow);
			
			
            // Iterate through the sub-children in node's tree
            for (Iterator iter = childNodes.values().iterator(); iter.hasNext(); ) {
                // Children print in childNodes order. With the test comparator on Employee, Joe
                // comes before Bob.
                TabularNode child = (TabularNode) iter.next();
                int nextDepth = depth +1;
                child.print(table, tempRow, nextDepth);
            }

			printFooterRow(table, tempRow, indent);
        }   // End print function

        // Store record info that doesn't need to be filtered/sorted into any more nodes.
        private Vector records = new Vector();
        /**
         * Created in the constructor with the comparator for the next axis field.
         */
        private TreeMap childNodes; // Children nodes, sorted properly for the purpose of building a tree at this level
        private ReportableAggregator totals;
    } // end class TabularNode

	
    /** Insert each record from the iterator into the report.
	 *
	 * @param iterator An Iterator over the records that need to go into the report.   
	 */
	public void insert(Iterator iterator) {
		// Consumes the iterator. It can be called again to add more records before printing.
		while (iterator.hasNext()) {
			Reportable rec = (Reportable) iterator.next();
			root.insert(rec, 0);
		}
		
	}
    
	// This method expects root to have been built previously.
	public void insert(Reportable rec) {
		// root exists once the public constructor or setAxisOrder has run.
		root.insert(rec, 0);
	}

    // HtmlPrintable methods
    public boolean printHtml(PrintWriter pw) {
		return printTo(new HtmlPrinter(), pw);
    }

    // PlainPrintable methods
	public boolean printPlain(PrintWriter pw) {
		return printTo(new PlainPrinter(), pw);
	}

	/**
	 * Always returns true. Each call builds a new table and registers new zoom links.
	 */
	public boolean printTo(ObjectPrinter printer, PrintWriter pw) {
		Table table = new Table();
		
		table.setNormalStyleClass("report");


        // Initialize a row buffer to account for the first column and the display columns
        Object [] tempRow = new Object[displayOrder.size() + 1];

        // Print the column titles
        int col = 1;
        // tempRow is freshly allocated, so column 0 of the title row stays null.
        for (Enumeration col_enum = displayOrder.elements(); col_enum.hasMoreElements(); ) {
            int i = ((Integer)col_enum.nextElement()).intValue();
            Object obj = def.getReportFieldDef(i).getFieldTitle();
            tempRow[col++] = obj;
        }
		// Add the header row
	    table.addRow(new Table.Row(tempRow));
				
        // Root is depth 0; its header and footer frame the whole report.
        root.print(table, tempRow, 0);

		
		// Print the table with the given printer
		printer.printObject(table, pw);

        return true;
    }

    public void setZoomListener(ZoomListener l) {
        zoomListener = l;
    }
	
	// Makes a test report with a non-null root element for testing.
	public static TabularReport createTest(ActionRegistry actionRegistry) {
        ReportSource source = new TestReportSource();
        Vector displayOrder = new Vector();
        displayOrder.addElement(new Integer(TestReportSource.FLDNDX_WAGEBASE));
		displayOrder.addElement(new Integer(TestReportSource.FLDNDX_EMPLOYEE));
        displayOrder.addElement(new Integer(TestReportSource.FLDNDX_PAYITEM));
		displayOrder.addElement(new Integer(TestReportSource.FLDNDX_AMOUNT));  
		
        
        // Two-level hierarchy: sections by employee, subsections by pay item.
        Vector axisOrder = new Vector();
        axisOrder.addElement(new Integer(TestReportSource.FLDNDX_EMPLOYEE));
        axisOrder.addElement(new Integer(TestReportSource.FLDNDX_PAYITEM));
		
        Vector totalFields = new Vector();
		totalFields.addElement(new Integer(TestReportSource.FLDNDX_WAGEBASE));
        totalFields.addElement(new Integer(TestReportSource.FLDNDX_AMOUNT));

        TabularReport report =
			new TabularReport(displayOrder, axisOrder, totalFields, TestReportSource.def, actionRegistry);
        report.insert(source.getReportables());
		
		return report;
	}
	
	/**
	 * Checks the tree built from TestReportSource data by reaching into private nodes. Failures go
	 * to pw, and the method always returns true.
	 */
	public static boolean selfTest(TestPrintWriter pw) {
        try {

            pw.println("<html>");

            // Print some style info
            pw.println("<style>");
            pw.print("table {border:2px solid black; "); pw.println("font-family: Arial Narrow}");
            pw.print("td {padding: 5px; border:1px dotted gray; "); pw.println("font-family: Arial Narrow}");
            pw.println("</style>");

            // Print the body
            pw.println("<body>");

            TabularReport report = TabularReport.createTest(new ActionRegistry());

			report.printHtml(pw);
	
            pw.println("</body>");
			pw.println("</html>");
			
			pw.assertEx("Root has 2 children", report.root.childNodes.size() == 2);
			pw.assertEx("Root has no records", report.root.records.size() == 0);
			pw.assertEx("Root has blank title", ((String) report.root.title).length() == 0);
			ReportableAggregator totals = report.root.totals;
			// 17.62 + 23.3 + 1000.0 + 2000.0 + 4000.0 + 10.0 = 7050.92.
			pw.assertEx("Grand total wagebase", ((Double) totals.getField(TestReportSource.FLDNDX_WAGEBASE)).doubleValue() == 7050.92);
			// 34.62 + 23.3 + 1000 + 3.6 + 7.2 + 10 = 1078.72.
			pw.assertEx("Grand total amount", ((Double) totals.getField(TestReportSource.FLDNDX_AMOUNT)).doubleValue() == 1078.72);
			
			// Make sure Joe was inserted properly
		  	Iterator root_iter = report.root.childNodes.values().iterator();
			TabularNode joeNode = (TabularNode) root_iter.next();
			TabularNode bobNode = (TabularNode) root_iter.next();
			pw.assertEx("Joe has 1 child", joeNode.childNodes.size() == 1);
			// The one record is the one with a null pay item.
			pw.assertEx("Joe has 1 record", joeNode.records.size() == 1);
			// A reference comparison. It holds only because the title is the same interned literal
			// stored by TestReportSource.
			pw.assertEx("Title is Joe", (String) joeNode.title == "Joe");
			pw.assertEx("Joe total wagebase", ((Double) joeNode.totals.getField(TestReportSource.FLDNDX_WAGEBASE)).doubleValue() == 1040.92);
			pw.assertEx("Joe record amount", ((Double) ((Reportable) joeNode.records.elementAt(0)).getField(TestReportSource.FLDNDX_AMOUNT)).doubleValue() == 34.62);
			// Drill down to Joe's wages node
			TabularNode wagesNode = (TabularNode) joeNode.childNodes.values().iterator().next();
			pw.assertEx("Joe:Wages has 0 children", wagesNode.childNodes.size() == 0);
			pw.assertEx("Joe:Wages has 2 records", wagesNode.records.size() == 2);
			pw.assertEx("Title is Wages", (String) wagesNode.title == "Wages");
			// 23.3 + 1000 = 1023.3.
			pw.assertEx("Joe:Wages total amount", ((Double) wagesNode.totals.getField(TestReportSource.FLDNDX_AMOUNT)).doubleValue() == 1023.3);
			pw.assertEx("Joe:Wages 2nd record amount", ((Double) ((Reportable) wagesNode.records.elementAt(1)).getField(TestReportSource.FLDNDX_WAGEBASE)).doubleValue() == 1000.0);
			
			// Make sure Bob was inserted properly
			pw.assertEx("Bob has 3 children", bobNode.childNodes.size() == 3);
			pw.assertEx("Bob has 0 records", bobNode.records.size() == 0);
			pw.assertEx("Title is Bob", (String) bobNode.title == "Bob");
			// Drill down to Bob's SWH node
			Iterator children_iter = bobNode.childNodes.values().iterator();
			// Bob has 401k, SWH and Wages children; the test expects SWH in the middle.
			children_iter.next();
			TabularNode swhNode = (TabularNode) children_iter.next();
			children_iter.next();
			pw.assertEx("Bob:SWH has 0 children", swhNode.childNodes.size() == 0);
			pw.assertEx("Bob:SWH has 1 record", swhNode.records.size() == 1);
			pw.assertEx("Title is SWH", (String) swhNode.title == "SWH");
			pw.assertEx("Bob SWH record wagebase", ((Double) ((Reportable) swhNode.records.elementAt(0)).getField(TestReportSource.FLDNDX_WAGEBASE)).doubleValue() == 4000.0);
			

        }
        catch (Exception e) {
            pw.handleException(e);
        }

		return true;	
	}

}  // TabularReport class
