package com.intuit.payroll.metareport;

import java.util.Iterator;
import java.util.Set;

/** A Filter that implements the comparison of the field in a Reportable
  * Object using the logical IN operator
  */
public class ReportFieldINFilter extends ReportFieldFilter
{
    public ReportFieldINFilter(ReportFieldDef fieldDef, Set value)
    {
        super(OP_IN, fieldDef, value);
    }

    /**
     * Each set element is compared with the field on its own, and the first zero result ends the
     * scan. An empty set matches nothing.
     */
    public boolean matchesReportable(Reportable data)
    {
        boolean match = false;
        Set set = (Set) constraintValue;
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            if (fieldComparator.compare(data, value) == 0) {
                match = true;
                break;
            }
        }
        return match;
    }
}
