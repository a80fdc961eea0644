package com.intuit.payroll.metautil;

import java.util.Iterator;

/**
 * Matches all objects which match all "child" objects.
 */
public class AndFilter extends LogicalFilter {
  // ---------------------------------------------------------
  // AndFilter()
  // ---------------------------------------------------------
  /**
   * Creates a "bare" AndFilter.  Use the addFilter() method
   * to add filters to it.
   */
  public AndFilter() {
  }
  
  // ---------------------------------------------------------
  // AndFilter()
  // ---------------------------------------------------------
  /**
   * Creates an AndFilter with one child filter.
   *
   * param  Filter 1
   */
  public AndFilter(Filter f1) {
    addFilter(f1);
  }
  
  // ---------------------------------------------------------
  // AndFilter()
  // ---------------------------------------------------------
  /**
   * Creates an AndFilter with two child filters.
   *
   * param  Filter 1
   * param  Filter 2
   */
  public AndFilter(Filter f1, Filter f2) {
    addFilter(f1);
    addFilter(f2);
  }

  /* (non-Javadoc)
   * @see com.intuit.payroll.metautil.LogicalFilter#addFilter(com.intuit.payroll.metautil.Filter)
   */
  public void addFilter(Filter f) {
    // Nested AndFilters are flattened: their children are copied in one by one, so the result
    // matches the same objects and prints without extra parentheses. The copy is taken now, so
    // children added to the nested filter later are not seen here.
    if (f instanceof AndFilter) {
      Iterator iter = ((AndFilter) f).getChildFilters();
      while (iter.hasNext()) {
        addFilter((Filter) iter.next());
      }
    } else {
      super.addFilter(f);
    }
  }

  // ---------------------------------------------------------
  // getOpString()
  // ---------------------------------------------------------
  /** {@inheritDoc} **/
  public String getOpString() {
    return "AND";
  }

  // ---------------------------------------------------------
  // match()
  // ---------------------------------------------------------
  /** {@inheritDoc} **/
  public boolean match(Object o) {
    // With no children every object matches. Children run in insertion order and stop at the first
    // non-match, so later children are not called.
    boolean rc = true;
    for (Iterator iter = getChildFilters(); iter.hasNext();) {
      Filter filter = (Filter) iter.next();
      if (!filter.match(o)) {
        rc = false;
        break;
      }
    }
    return rc;
  }
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return getOperatorString();
  }
}
