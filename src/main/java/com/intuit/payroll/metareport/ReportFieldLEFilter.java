package com.intuit.payroll.metareport;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical <= operator
  */
public class ReportFieldLEFilter extends ReportFieldFilter
{
    public ReportFieldLEFilter(ReportFieldDef fieldDef, Object value)
    {
        super(OP_LE, fieldDef, value);
    }

    public boolean matchesReportable(Reportable data)
    {
        // Zero counts: a field equal to the constraint matches, as well as an earlier one.
        return (fieldComparator.compare(data, constraintValue) <= 0);
    }
}
