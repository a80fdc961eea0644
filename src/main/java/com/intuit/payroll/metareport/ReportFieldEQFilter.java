/*
 * Accepts a Reportable when the inherited field comparator finds it equal to the constraint value.
 */
package com.intuit.payroll.metareport;

public class ReportFieldEQFilter extends ReportFieldFilter {

    public ReportFieldEQFilter(ReportFieldDef rfd, Object o) {
        super(ReportFieldFilter.OP_EQ, rfd, o);
    }
    
    public boolean matchesReportable(Reportable r) {
        return fieldComparator.compare(r, constraintValue) == 0;
    }

}
