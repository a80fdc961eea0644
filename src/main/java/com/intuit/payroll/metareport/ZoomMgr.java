package com.intuit.payroll.metareport;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.AndFilter;
import com.intuit.payroll.metautil.Filter;

import java.util.Vector;

/**
 * Builds drill-down reports over a ReportSource. Subclasses must override getDisplayOrder, because
 * the default throws RuntimeException.
 */
public class ZoomMgr {

    private ReportSource src;   // The repository of data on which drilldowns will be done.
    private Reportable.Definition def;

    // Limit the records depending on their values matching the selector specs
    protected class PivotFieldFilter implements Filter {
        private int fieldIndex;
        private Object pivotField;

        PivotFieldFilter(int i, Object obj) {
            fieldIndex = i;
            pivotField = obj;
        }

        // Return true when the selected field in the object matches the object of interest.
        public boolean match(Object obj) {
            if (obj instanceof Reportable) {
                Object fieldObj = ((Reportable)obj).getField(fieldIndex);
                // Uses equals, not the field comparator the report uses for grouping, so the two
                // may disagree.
                return pivotField.equals(fieldObj);
            }
            return false;
        }
    }

    public ZoomMgr(ReportSource s, Reportable.Definition d) {
        src = s;
        def = d;
    }

	// Two field specs and value specs specify which filter to apply to a new TabularReport.
    // The new report's format is specified by its
    // override of getDisplayOrder(), getAxisOrder(), and getTotalFields().
    public TabularReport quickZoom(Vector fieldSpecs1, Vector fieldSpecs2,
								   Vector values1, Vector values2,
								   ActionRegistry actionRegistry) {
        // Make a filter to include all the records that the user might be interested in.
        AndFilter andFilter = new AndFilter();

        // For selected column and row values as specified by the user, produce a set of filters that always must be true.
        int valueNdx = 0;
        // First specify the first filters
        for (valueNdx = 0; valueNdx < values1.size(); valueNdx++) {
            // fieldSpecs1[k] pairs with values1[k]. The loop runs over values1, so fieldSpecs1
            // must be at least as long.
            int i = ((Integer) fieldSpecs1.elementAt(valueNdx)).intValue();
            Object obj = values1.elementAt(valueNdx);
            andFilter.addFilter(new PivotFieldFilter(i, obj));
        }

        // Then specify the second set
        for (valueNdx = 0; valueNdx < values2.size(); valueNdx++) {
            // Same pairing rule for fieldSpecs2 and values2.
            int i = ((Integer) fieldSpecs2.elementAt(valueNdx)).intValue();
            Object obj = values2.elementAt(valueNdx);
            andFilter.addFilter(new PivotFieldFilter(i, obj));
        }

        // Build the new report with stuff it needs to recompute
        TabularReport report = new TabularReport(getDisplayOrder(), getAxisOrder(), getTotalFields(), def, actionRegistry);

        // Send the report its data. By using getReportablesForZoom, the ReportSource doesn't need to make available
        // anything more than the basic pre-aggregated data.
        report.insert(src.getReportablesForZoom(andFilter));

        // The new report has no zoom listener. Call setZoomListener before any of its links are
        // clicked.
        return report;
    }  // End quickZoom


    // Default implementations can be supplied, but you probably won't like them
    // Value for attribute order
    protected Vector getDisplayOrder() {throw new RuntimeException("Subclass must implement");}

    // Value for attribute axisOrder
    protected Vector getAxisOrder() {return new Vector();}  // Default choice

    // Value for totalFields
    protected Vector getTotalFields() {return new Vector();} // Default choice
}   // End class ZoomMgr
