/*
 * Base for filters built from an ordered list of child filters. Subclasses supply match() and the
 * joining keyword through getOpString(). This class stores the children and renders them joined by
 * that keyword, as text in getOperatorString() and as SQL in printSQL(). In printSQL() an
 * SQLPrintable child writes its own SQL and any other child is printed through toString().
 * selfTest builds AND, OR, NOT and IN combinations over sample facts and checks each one's result
 * row by row.
 */
package com.intuit.payroll.metautil;

import com.intuit.payroll.metadb.SQLPrintable;
import com.intuit.payroll.metadb.SQLPrinter;
import com.intuit.payroll.metareport.ReportFieldDef;
import com.intuit.payroll.metareport.ReportFieldEQFilter;
import com.intuit.payroll.metareport.ReportFieldINFilter;
import com.intuit.payroll.metareport.SampleFact;
import com.intuit.payroll.metatest.TestHarness;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Implements a general LogicalFilter class, to be used by children.  This
 * can contain N parts, each of which can be either Filters or LogicalFilters.
 * The contents of the individual filters are evaluated by the child classes.
 */

public abstract class LogicalFilter implements Filter, SQLPrintable {
  /**
   * Add a child filter to this filter's constraints.
   */
  public void addFilter(Filter filter) {
    // Null children are skipped without error, so a constructor given a null filter ends up with
    // fewer children.
    if (filter != null) {
      filters.add(filter);
      // Captures toString() after every addition, so debugStr follows the current child list. When
      // toString() walks all the children, each add costs time in proportion to their number.
      debugStr = toString();
    }
  }

  /**
   * Get all the child filters/matchers of this filter.
   */
  public Iterator getChildFilters() {
    // Iterates the live list, so adding children while this iterator is open breaks it;
    // AndFilter.addFilter reads another AndFilter's children this way.
    return filters.iterator();
  }

  // ---------------------------------------------------------
  // printSQL()
  // ---------------------------------------------------------
  /**
   * Prints the filter out in SQL..
   *
   * @param s the SQLPrinter responsible for naming the SQL column
   * @param w the PrintWriter to put the SQL text into
   */
  public boolean printSQL(SQLPrinter s, PrintWriter w) {
    // The keyword comes from the subclass, for example "AND" from AndFilter; the base returns
    // "(n/a)".
    String op = getOpString();
    boolean first = true;
    for (Iterator iter=filters.iterator(); iter.hasNext();) {
      Filter filter = (Filter) iter.next();
      // The first child opens the parenthesis and each later child is preceded by the keyword. For
      // example, children a and b under AND print "(a AND b)".
      if (first) {
        w.print('(');
        first = false;
      } else {
        w.print(' '); w.print(op); w.print(' ');
      }

      // The child's own printSQL result is not checked, so the keyword around it is written even
      // if the child printed nothing.
      if (filter instanceof SQLPrintable)
        ((SQLPrintable)filter).printSQL(s, w);
      else
        w.print(filter);

      first = false;
    }
    // With no children nothing is printed and false is returned, which tells the caller that no
    // clause was written.
    if (!first)
      w.print(')');
    return !first;
  }

  // ---------------------------------------------------------
  // getOpString()
  // ---------------------------------------------------------
  /**
   * Returns the language operator string for the SQL expression in between
   * the child constraints.
   */
  public String getOpString() {
    // Default keyword for subclasses that do not override this method.
    return "(n/a)";
  }

  // ---------------------------------------------------------
  // selfTest()
  // ---------------------------------------------------------
  /**
   * Performs a self test on the LogicalFilter class and its children.
   */
  public static void selfTest(TestHarness w) {
    // Rows of sampleData are referred to below by index 0 to 10, so the expected results depend on
    // that order.
    SampleFact[] testData = SampleFact.sampleData;
    SampleFact.Def def = SampleFact.DEFINITION;
    ReportFieldDef nameFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_EMPLOYEE);
    ReportFieldDef monthFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_MONTH);
    ReportFieldDef typeFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_PAYITEM);

    Filter filter;

    // Prints each fact with its index so the assertions below can be matched to rows.
    w.println("\nfacts:");
    int i=0;
    for (int j=0; j < testData.length; j++) {
      Object obj = testData[j];
      w.print(i); w.print(". ");
      w.println(obj.toString());
      i++;
    }

    // Create the individual filters
    Filter matchMabel = new ReportFieldEQFilter(nameFieldDef,
                        new SampleFact(null, null, null, "Mabel"));
    // Equality filters on the month and pay item fields, compared against plain strings.
    Filter matchFeb = new ReportFieldEQFilter(monthFieldDef, "Feb");
    Filter matchMed = new ReportFieldEQFilter(typeFieldDef, "Med");
    LogicalFilter matchIn12 = null;

    // Create filters using the AND, OR and NOT combinations
    LogicalFilter matchMabelFeb = new AndFilter(matchMabel, matchFeb);
    // OR of Med with (Mabel AND Feb): a fact matches if its pay item is Med, or if it is Mabel's
    // and in Feb.
    Filter matchMedMabelFeb = new OrFilter(matchMed, matchMabelFeb);
    // NOT around the OR. Its expected results below are the exact opposite of matchMedMabelFeb's
    // on every row.
    Filter matchNotMedMabelFeb = new NotFilter(matchMedMabelFeb);
    // Built empty and then given Jan and Feb as two children. It is expected to match only rows 2,
    // 5 and 8, the same rows that matchIn12 rejects.
    LogicalFilter matchNotJanFeb = new NotFilter();
    Filter matchJan = new ReportFieldEQFilter(monthFieldDef, "Jan");
    filter = new ReportFieldEQFilter(monthFieldDef, "Feb");

    matchNotJanFeb.addFilter(matchJan);
    matchNotJanFeb.addFilter(filter);

    {
      // The IN filter tests the month against this two-value set; matchIn12 is an AndFilter with
      // that single child.
      MetaSet months = new MetaSet();
      months.add("Jan");
      months.add("Feb");
      matchIn12 = new AndFilter();
      matchIn12.addFilter(new ReportFieldINFilter(monthFieldDef, months));
    }

    {
      // AndFilter.addFilter flattens nested AndFilters, so this filter ends up with three direct
      // children: the Mabel filter, the Feb filter and the IN filter.
      Filter finalFilter = new AndFilter(matchMabelFeb, matchIn12);

      w.println("\nConstraint: " + matchMedMabelFeb);
      w.assertEx(!matchMedMabelFeb.match(testData[0]), testData[0].toString());
      w.assertEx( matchMedMabelFeb.match(testData[1]), testData[1].toString());
      w.assertEx(!matchMedMabelFeb.match(testData[2]), testData[2].toString());
      w.assertEx(!matchMedMabelFeb.match(testData[3]), testData[3].toString());
      w.assertEx(!matchMedMabelFeb.match(testData[4]), testData[4].toString());
      w.assertEx(!matchMedMabelFeb.match(testData[5]), testData[5].toString());
      w.assertEx( matchMedMabelFeb.match(testData[6]), testData[6].toString());
      w.assertEx( matchMedMabelFeb.match(testData[7]), testData[7].toString());
      w.assertEx( matchMedMabelFeb.match(testData[8]), testData[8].toString());
      w.assertEx(!matchMedMabelFeb.match(testData[9]), testData[9].toString());
      w.assertEx( matchMedMabelFeb.match(testData[10]), testData[10].toString());

      w.println("\nConstraint: " + matchNotMedMabelFeb);
      w.assertEx( matchNotMedMabelFeb.match(testData[0]), testData[0].toString());
      w.assertEx(!matchNotMedMabelFeb.match(testData[1]), testData[1].toString());
      w.assertEx( matchNotMedMabelFeb.match(testData[2]), testData[2].toString());
      w.assertEx( matchNotMedMabelFeb.match(testData[3]), testData[3].toString());
      w.assertEx( matchNotMedMabelFeb.match(testData[4]), testData[4].toString());
      w.assertEx( matchNotMedMabelFeb.match(testData[5]), testData[5].toString());
      w.assertEx(!matchNotMedMabelFeb.match(testData[6]), testData[6].toString());
      w.assertEx(!matchNotMedMabelFeb.match(testData[7]), testData[7].toString());
      w.assertEx(!matchNotMedMabelFeb.match(testData[8]), testData[8].toString());
      w.assertEx( matchNotMedMabelFeb.match(testData[9]), testData[9].toString());
      w.assertEx(!matchNotMedMabelFeb.match(testData[10]), testData[10].toString());

      w.println("\nConstraint: " + matchNotJanFeb);
      w.assertEx( !matchNotJanFeb.match(testData[0]), testData[0].toString());
      w.assertEx( !matchNotJanFeb.match(testData[1]), testData[1].toString());
      w.assertEx( matchNotJanFeb.match(testData[2]), testData[2].toString());
      w.assertEx( !matchNotJanFeb.match(testData[3]), testData[3].toString());
      w.assertEx( !matchNotJanFeb.match(testData[4]), testData[4].toString());
      w.assertEx( matchNotJanFeb.match(testData[5]), testData[5].toString());
      w.assertEx( !matchNotJanFeb.match(testData[6]), testData[6].toString());
      w.assertEx( !matchNotJanFeb.match(testData[7]), testData[7].toString());
      w.assertEx( matchNotJanFeb.match(testData[8]), testData[8].toString());
      w.assertEx( !matchNotJanFeb.match(testData[9]), testData[9].toString());
      w.assertEx( !matchNotJanFeb.match(testData[10]), testData[10].toString());

      w.println("\nConstraint: " + matchIn12);
      w.assertEx( matchIn12.match(testData[0]), testData[0].toString());
      w.assertEx( matchIn12.match(testData[1]), testData[1].toString());
      w.assertEx( !matchIn12.match(testData[2]), testData[2].toString());
      w.assertEx( matchIn12.match(testData[3]), testData[3].toString());
      w.assertEx( matchIn12.match(testData[4]), testData[4].toString());
      w.assertEx( !matchIn12.match(testData[5]), testData[5].toString());
      w.assertEx( matchIn12.match(testData[6]), testData[6].toString());
      w.assertEx( matchIn12.match(testData[7]), testData[7].toString());
      w.assertEx( !matchIn12.match(testData[8]), testData[8].toString());
      w.assertEx( matchIn12.match(testData[9]), testData[9].toString());
      w.assertEx( matchIn12.match(testData[10]), testData[10].toString());

      // Expected to match only rows 1, 7 and 10.
      w.println("\nConstraint: " + finalFilter);
      w.assertEx( !finalFilter.match(testData[0]), testData[0].toString());
      w.assertEx( finalFilter.match(testData[1]), testData[1].toString());
      w.assertEx( !finalFilter.match(testData[2]), testData[2].toString());
      w.assertEx( !finalFilter.match(testData[3]), testData[3].toString());
      w.assertEx( !finalFilter.match(testData[4]), testData[4].toString());
      w.assertEx( !finalFilter.match(testData[5]), testData[5].toString());
      w.assertEx( !finalFilter.match(testData[6]), testData[6].toString());
      w.assertEx( finalFilter.match(testData[7]), testData[7].toString());
      w.assertEx( !finalFilter.match(testData[8]), testData[8].toString());
      w.assertEx( !finalFilter.match(testData[9]), testData[9].toString());
      w.assertEx( finalFilter.match(testData[10]), testData[10].toString());

      w.println("\nSQLPrintable test:");
      // Writes the Mabel-and-Feb filter as SQL in the "(x AND y)" form built by printSQL.
      matchMabelFeb.printSQL(new SQLPrinter(), w);
      w.println();
    }
  }

  // ---------------------------------------------------------
  // getOperatorString()
  // ---------------------------------------------------------
  /**
   * Returns the human-readable output for printing out the contents of a filter
   * (i.e. for debugging)
   *
   * @return a human-readable list of the filter's children
   */
  protected String getOperatorString() {
    StringBuffer rc = new StringBuffer();
    String op = getOpString();
    Iterator iter = filters.iterator();

    if (iter.hasNext()) {
      while (iter.hasNext()) {
        Filter filter = (Filter) iter.next();
        // An empty buffer means this is the first child, so it gets the opening parenthesis
        // instead of the keyword.
        if (rc.length() == 0) {
          rc.append('(');
        } else {
          rc.append(' ');
          rc.append(op);
          rc.append(' ');
        }
        rc.append(filter.toString());
      }
      rc.append(')');
    } else {
      // A filter with no children still prints something, for example "(empty AND)" for an
      // AndFilter.
      rc.append("(empty " + op + ")");
    }
    return rc.toString();
  }

  /**
   * Keeps insertion order and duplicates; this order decides the order in which children are
   * matched, printed and rendered as SQL.
   */
  protected LinkedList filters = new LinkedList();
  /**
   * Set only by addFilter, so it stays null for a filter that never received a non-null child.
   */
  protected String debugStr;
}
