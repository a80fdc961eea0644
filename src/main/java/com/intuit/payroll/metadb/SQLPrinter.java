/*
 * Renders any object as SQL text. SQLPrintable objects render themselves, null becomes NULL, and
 * anything else becomes a single-quoted literal of its toString. objectToString captures that
 * output into a String.
 */
package com.intuit.payroll.metadb;

import com.intuit.payroll.metaui.ObjectPrinter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class SQLPrinter implements ObjectPrinter {
  public boolean printObject(Object o, PrintWriter out) {
    if (o instanceof SQLPrintable) {
      return ((SQLPrintable)o).printSQL(this, out);
    }
    else if (o == null) {
      out.print("NULL");
      return false;
    }
    else {
      out.print("'");
      out.print(quoteLiteral(o.toString()));
      out.print("'");
      return false;
    }
  }

  /**
   * Doubles each single quote, so O'Brien becomes O''Brien, and printObject then wraps it as
   * 'O''Brien'.
   */
  private static String quoteLiteral(String s) {
    StringBuffer result = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\'') {
        result.append('\'');
      }
      result.append(c);
    }
    return result.toString();
  }

    /**
     * produce a string representation of o.
     **/
    public String objectToString(Object o) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintWriter out = new PrintWriter(buf);
        printObject(o, out);
        // Pushes the PrintWriter's buffered characters into the byte stream; without this the
        // returned string could be empty or partial.
        out.flush();
        return buf.toString();
    }
}
