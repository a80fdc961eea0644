/*
 * Models the HTML COLGROUP element, adding a numeric SPAN to the basic attributes.
 */
package com.intuit.payroll.metahtml;

public final class COLGROUP extends BasicElement {
  public COLGROUP() {
    super("COLGROUP", true);
    addAttribute(new HTMLAttribute("SPAN", null, AttributeType.NUMBER));
  }
}
