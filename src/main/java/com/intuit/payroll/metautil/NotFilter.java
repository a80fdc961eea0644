/*
 * Filter that matches an object only when none of its child filters match; it stops at the first
 * child that matches, and with no children it matches everything.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;

public class NotFilter extends LogicalFilter {

    public NotFilter() { }

    public NotFilter(Filter childFilter)
    {
        super.addFilter(childFilter);
    }

    public String getOpString() {
        return "NOT";
    }

    /**
     * return true if All children return false.
     */
    public boolean match(Object obj) {
        boolean result = true;
        for (Iterator<Filter> iter = getChildFilters(); iter.hasNext(); ) {
            Filter child = iter.next();
            if (child.match(obj)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Joins the children with NOT inside one pair of parentheses, so children A and B render as
     * NOT (A NOT B).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NOT");
        sb.append(' ');
        sb.append('(');

        for (Iterator<Filter> iter = getChildFilters(); iter.hasNext(); ) {
            Filter child = iter.next();
            sb.append(child.toString());
            if (iter.hasNext()) {
                sb.append(' ');
                sb.append("NOT");
                sb.append(' ');
            }
        }
        sb.append(')');

        return sb.toString();
    }
}
