/*
 * Filter that matches an object when at least one child filter matches, checking children in order
 * and stopping at the first match; with no children it matches nothing.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;

public class OrFilter extends LogicalFilter {

    public OrFilter()
    {

    }

    public OrFilter(Filter leftFilter, Filter rightFilter)
    {
        super.addFilter(leftFilter);
        super.addFilter(rightFilter);
    }

    public boolean match(Object obj) {
        boolean result = false;
        for (Iterator<Filter> iter = getChildFilters(); iter.hasNext(); ) {
            Filter child = iter.next();
            if (child.match(obj)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The text form comes from the inherited getOperatorString.
     */
    public String toString()
    {
        return getOperatorString();
    }

    public String getOpString()
    {
        return "OR";
    }


}
