package com.intuit.payroll.metareport;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical > operator
  */
public class ReportFieldGTFilter extends ReportFieldFilter
{
    public ReportFieldGTFilter(ReportFieldDef fieldDef, Object value)
    {
        super(OP_GT, fieldDef, value);
    }

    public boolean matchesReportable(Reportable data)
    {
        // Strict: a field equal to the constraint gives zero and does not match.
        return (fieldComparator.compare(data, constraintValue) > 0);
    }
}
