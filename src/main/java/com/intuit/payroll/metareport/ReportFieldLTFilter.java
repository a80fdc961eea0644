package com.intuit.payroll.metareport;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical < operator
  */
public class ReportFieldLTFilter extends ReportFieldFilter
{
    public ReportFieldLTFilter(ReportFieldDef fieldDef, Object value)
    {
        super(OP_LT, fieldDef, value);
    }

    public boolean matchesReportable(Reportable data)
    {
        // Strict: a February field against "Feb" gives zero and does not match.
        return (fieldComparator.compare(data, constraintValue) < 0);
    }
}
