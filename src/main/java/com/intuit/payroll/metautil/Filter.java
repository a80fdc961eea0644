package com.intuit.payroll.metautil;

/**
 * Interface for implementing the Filter design pattern.
 *
 */

public interface Filter {
  /**
   * Compare the object to the constraints of the filter.
   *
   * @return  whether the object matches the filter
   */
  public boolean match(Object o);

  /**
   * Shared constants that ignore the argument, including null, and match every object or none.
   */
  public final static Filter MATCHANY = new SimpleFilter(true);
  public final static Filter MATCHNOTHING = new SimpleFilter(false);

  final class SimpleFilter implements Filter {
    private final boolean matches;
    SimpleFilter(boolean m) { matches = m; }
    public boolean match(Object o) { return matches; }
    /**
     * LogicalFilter prints children that are not SQLPrintable through toString(), so these show up
     * by name.
     */
    public String toString() { return matches ? "MATCHANY" : "MATCHNOTHING"; }
  }
}
