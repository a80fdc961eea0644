package com.intuit.payroll.metareport;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical >= operator
  */
public class ReportFieldGEFilter extends ReportFieldFilter
{
    public ReportFieldGEFilter(ReportFieldDef fieldDef, Object value)
    {
        super(OP_GE, fieldDef, value);
    }

    public boolean matchesReportable(Reportable data)
    {
        // Zero counts: a field equal to the constraint matches, as well as a later one.
        return (fieldComparator.compare(data, constraintValue) >= 0);
    }
}
