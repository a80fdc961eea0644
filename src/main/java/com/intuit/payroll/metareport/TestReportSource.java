/*
 * Supplies a fixed in-memory set of six payroll records, each a Vector of four fields indexed by
 * the FLDNDX constants, together with the field definitions and aggregator that TabularReport
 * needs to group and total them. Iterators over the records are built on demand, optionally
 * wrapped in a filter for zoom reports. TestZoomMgr ties the source to ZoomMgr by fixing the
 * column, grouping and total layout of drilldown reports.
 */
package com.intuit.payroll.metareport;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

public class TestReportSource implements ReportSource {

    // Field dictionary for this reporting source.
    public static final int
        FLDNDX_AMOUNT = 0,
        FLDNDX_PAYITEM = 1,
        FLDNDX_EMPLOYEE = 2,
		FLDNDX_WAGEBASE = 3;

	
    protected static class TestRecord implements Reportable, HtmlPrintable {
        private Vector fields;
        TestRecord(Vector flds) {fields = flds;}
        /**
         * Reads by position, so an index of four or more throws from Vector.elementAt.
         */
        public Object getField(int i) {return fields.elementAt(i);}
        public Reportable.Definition getReportableDefinition() {return def;}

		public boolean printHtml(PrintWriter pw) {
			// Print each field and its value
	        for (int i=0; i < def.getFieldCount(); i++) {
                HtmlPrinter.printObjectTo(def.getReportFieldDef(i).getFieldTitle(), pw);
	            pw.print(": ");
	            Object fld = fields.elementAt(i);
	            if (fld != null)
					HtmlPrinter.printObjectTo(fld, pw);
				pw.println("<p>");
			}
	        return true;
		}
    }

    protected static class TestAggregator implements ReportableAggregator {
		/**
		 * Gathering all six records gives amount 34.62+23.3+1000+3.6+7.2+10 = 1078.72 and wagebase
		 * 17.62+23.3+1000+2000+4000+10 = 7050.92.
		 */
		public void gather(Object r) {applyGatherOp(Aggregator.OP_GATHER, r);}
		public void cull(Object r) {applyGatherOp(Aggregator.OP_CULL, r);}
		public int getGatherCount() {return gatherCount;}
        public void applyGatherOp(Aggregator.GatherOp op, Object r) {
            if (op == Aggregator.OP_GATHER) {
                // Both fields are unboxed without a null check, so a record with a null amount or
                // wagebase throws NullPointerException here.
                amount += ((Double) ((Reportable) r).getField(FLDNDX_AMOUNT)).doubleValue();
                wagebase += ((Double) ((Reportable) r).getField(FLDNDX_WAGEBASE)).doubleValue();
                gatherCount++;
            } else {
				amount -= ((Double) ((Reportable) r).getField(FLDNDX_AMOUNT)).doubleValue();
				wagebase -= ((Double) ((Reportable) r).getField(FLDNDX_WAGEBASE)).doubleValue();
                gatherCount--;
            }
        }

		public void clearAggregator() {amount = 0; wagebase = 0; gatherCount = 0;}
		
		// Only the amount and wagebase fields are totaled; other fields return null.
        public Object getField(int i) {
			if (i == FLDNDX_AMOUNT)
				return new Double(amount);
			if (i == FLDNDX_WAGEBASE)
				return new Double(wagebase);
			return null;
		}
		
        public Reportable.Definition getReportableDefinition() {return TestReportSource.def;}
		
        private double amount;
		private double wagebase;
        private int gatherCount;
	}
	
    protected static class TestRecordDef implements Reportable.Definition {
        TestRecordDef() {
            // getReportFieldDef looks definitions up by Vector position, so they must be added in
            // the same order as the FLDNDX values.
            fieldDefs.addElement(new ReportFieldDef(FLDNDX_AMOUNT, "Amount"));
            fieldDefs.addElement(new ReportFieldDef(FLDNDX_PAYITEM, "Payroll Item"));
            // Only Employee carries an explicit comparator; TabularReport uses it to order the
            // employee child nodes when Employee is the first axis.
            fieldDefs.addElement(new ReportFieldDef(FLDNDX_EMPLOYEE, "Employee",
				new ReportFieldDef.ReverseComparator(FLDNDX_EMPLOYEE)));
			
			fieldDefs.addElement(new ReportFieldDef(FLDNDX_WAGEBASE, "Wagebase"));
        }
        public ReportFieldDef getReportFieldDef(int i) {return (ReportFieldDef) fieldDefs.elementAt(i);}
        public int getFieldCount() {return fieldDefs.size();}

        // Make an aggregator that counts the reportables and sums their amount and wagebase values.
        public ReportableAggregator createEmptyAggregator() {return new TestAggregator();}

        Vector fieldDefs = new Vector();
    }

    // The zoom manager needs to produce new TabularReports by querying and organizing this source's data.
    protected static class TestZoomMgr extends ZoomMgr {
        /**
         * Hands the shared static def to ZoomMgr so zoom reports use the same field titles,
         * comparators and aggregator.
         */
        TestZoomMgr(ReportSource source) {
            super(source, def);
        }

		// Override these protected functions so the zoom manager can create a new tabular report
        protected Vector getDisplayOrder() {
            Vector columnOrder = new Vector();
            columnOrder.addElement(new Integer(FLDNDX_EMPLOYEE));
            columnOrder.addElement(new Integer(FLDNDX_WAGEBASE));
            columnOrder.addElement(new Integer(FLDNDX_AMOUNT));
            return columnOrder;
        }

        /**
         * Zoom reports group only by payroll item, so a record whose payroll item is null stays in
         * the report's root node.
         */
        protected Vector getAxisOrder() {
            Vector axisOrder = new Vector();
            axisOrder.addElement(new Integer(FLDNDX_PAYITEM));
            return axisOrder;
        }

		// The vector holds Integers which point to the field indexes that should be totaled.
        protected Vector getTotalFields() {
            Vector totalFields = new Vector();
            totalFields.addElement(new Integer(FLDNDX_AMOUNT));
            totalFields.addElement(new Integer(FLDNDX_WAGEBASE));
            return totalFields;
        }

	}

    /**
     * Non-static so it reads the enclosing source's data; every call to getReportables builds a
     * fresh one starting at index zero.
     */
    protected class TestSourceIterator implements Iterator {
        private int index;
        public boolean hasNext() {return index < data.size();}
        public Object next() {return data.elementAt(index++);}
        public void remove() {throw new UnsupportedOperationException("Remove not supported");}
    }

    public static Reportable.Definition def = new TestRecordDef();

    // Iterate over all the records in this report source.
    public Iterator getReportables() {
        return new TestSourceIterator();
    }

    // An alternate version intended for ZoomMgr, which supplies the filter.
    public Iterator getReportablesForZoom(Filter filter) {
        // ZoomMgr passes an AndFilter of field-equality filters, so only records matching every
        // selected value come through.
        TestSourceIterator zoomIter = new TestSourceIterator();
        return new FilteredIterator(zoomIter, filter);
    }


	
    // Add data to the internal vector.
    TestReportSource() {
        Vector fields = new Vector();
        fields.addElement(new Double(34.62));
        // The null payroll item makes this record stop at the Joe node when payroll item is the
        // second axis, instead of reaching a child node.
        fields.addElement(null);
        fields.addElement("Joe");
		fields.addElement(new Double(17.62));
        data.addElement(new TestRecord(fields));

        fields = new Vector();
        fields.addElement(new Double(23.3));
        fields.addElement("Wages");
        fields.addElement("Joe");
		fields.addElement(new Double(23.3));
        data.addElement(new TestRecord(fields));

        fields = new Vector();
        fields.addElement(new Double(1000));
        fields.addElement("Wages");
        fields.addElement("Joe");
		fields.addElement(new Double(1000.0));
        data.addElement(new TestRecord(fields));

        fields = new Vector();
        fields.addElement(new Double(3.6));
        fields.addElement("401k");
        fields.addElement("Bob");
		fields.addElement(new Double(2000.0));

        data.addElement(new TestRecord(fields));

        fields = new Vector();
        fields.addElement(new Double(7.2));
        fields.addElement("SWH");
        fields.addElement("Bob");
		fields.addElement(new Double(4000.0));
        data.addElement(new TestRecord(fields));

        fields = new Vector();
        fields.addElement(new Double(10));
        fields.addElement("Wages");
        fields.addElement("Bob");
		fields.addElement(new Double(10.0));
        data.addElement(new TestRecord(fields));
   }

    private Vector data = new Vector();
}  // end class TestReportSource
