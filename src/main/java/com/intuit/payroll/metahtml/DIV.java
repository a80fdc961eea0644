/*
 * Models the HTML DIV element with the basic attributes and three mouse script handlers, plus a
 * self-test that prints one line and always reports success.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metautil.TestPrintWriter;

public final class DIV extends BasicElement {
  public DIV() {
    super("DIV", true);
    addAttribute(new HTMLAttribute("onclick", null, AttributeType.SCRIPT));
    addAttribute(new HTMLAttribute("onmouseout", null, AttributeType.SCRIPT));
    addAttribute(new HTMLAttribute("onmouseover", null, AttributeType.SCRIPT));
  }

  public static boolean selfTest(TestPrintWriter out) {
    out.println("This Test does nothing");
    return true;
  }
}
