package com.intuit.payroll.metareport;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical != operator
  */
public class ReportFieldNEFilter extends ReportFieldFilter
{
    public ReportFieldNEFilter(ReportFieldDef fieldDef, Object value)
    {
        super(OP_NE, fieldDef, value);
    }

    public boolean matchesReportable(Reportable data)
    {
        // Only equality fails; the sign of a nonzero result does not matter.
        return (fieldComparator.compare(data, constraintValue) != 0);
    }
}
