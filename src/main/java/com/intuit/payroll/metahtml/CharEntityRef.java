/*
 * Pairs a character with the HTML text that stands for it, can print either form, and offers
 * lookups in both directions over a fixed table.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;

public final class CharEntityRef implements HtmlPrintable {
  private CharEntityRef(char _represents, String _representation) {
    represents = _represents;
    representation = _representation;
  }
  public static final CharEntityRef linebreak = new CharEntityRef('\n', "<BR>");
  public static final CharEntityRef breakSpace = new CharEntityRef(' ', " ");
  /**
   * Shares the space character with breakSpace. Because breakSpace comes first in the table,
   * findCharEntityRef(' ') returns a plain space, not &nbsp;.
   */
  public static final CharEntityRef noBreakSpace = new CharEntityRef(' ', "&nbsp;");
  public static final CharEntityRef ampersand = new CharEntityRef('&', "&amp;");
  public static final CharEntityRef greaterThan = new CharEntityRef('>', "&gt;");
  public static final CharEntityRef lowerThan = new CharEntityRef('<', "&lt;");
  public static final CharEntityRef doubleQuote = new CharEntityRef('\"', "&quot;");

  private final char represents;
  private final String representation;

  /**
   * Both lookups search only these five entries, in order, so linebreak and doubleQuote can be
   * printed but are never found by either lookup.
   */
  private static final CharEntityRef[] entities = new CharEntityRef[] {
    breakSpace, noBreakSpace, ampersand, greaterThan, lowerThan
  };

  public static String findCharEntityRef(char c) {
    for (int i = 0; i < entities.length; i++) {
      if (entities[i].represents == c) {
        return entities[i].representation;
      }
    }
    return null;
  }

  /**
   * Reverse lookup by exact representation: for example, "&gt;" gives '>', and an unknown string
   * gives the char 0.
   */
  public static char findCharEntityRef(String s) {
    for (int i = 0; i < entities.length; i++) {
      if (entities[i].representation.equals(s)) {
        return entities[i].represents;
      }
    }
    return 0;
  }

  public boolean printPlain(PrintWriter out) {
    out.print(represents);
    return true;
  }

  public boolean printHtml(PrintWriter out) {
    out.print(representation);
    return true;
  }
}
