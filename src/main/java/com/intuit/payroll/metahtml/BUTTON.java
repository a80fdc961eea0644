/*
 * Models the HTML BUTTON element with the basic attributes, a VALUE, a TYPE, a valueless DISABLED
 * flag and three script handlers.
 */
package com.intuit.payroll.metahtml;

public final class BUTTON extends BasicElement {
  public BUTTON() {
    super("BUTTON", true);
    addAttribute(new HTMLAttribute("VALUE", null, AttributeType.CDATA));
    // TYPE defaults to BUTTON, so it stays out of the tag unless it is set to a different value.
    addAttribute(new HTMLAttribute("TYPE", "BUTTON", AttributeType.TYPE_BUTTON));
    addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
    addAttribute(new HTMLAttribute("onclick", null, AttributeType.SCRIPT));
    addAttribute(new HTMLAttribute("onmouseout", null, AttributeType.SCRIPT));
    addAttribute(new HTMLAttribute("onmouseover", null, AttributeType.SCRIPT));
  }


}
