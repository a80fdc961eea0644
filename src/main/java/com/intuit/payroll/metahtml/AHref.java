/*
 * Models the HTML A element: the basic attributes plus HREF, TARGET, a valueless DISABLED flag and
 * onclick, with inline content marked as required.
 */
package com.intuit.payroll.metahtml;

public final class AHref extends BasicElement {
  public AHref() {
    super("A", true);
    setInlineElementsRequired(true);
    addAttribute(new HTMLAttribute("HREF", null, AttributeType.URI));
    addAttribute(new HTMLAttribute("TARGET", null, AttributeType.CDATA));
    addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
    addAttribute(new HTMLAttribute("onclick", null, AttributeType.SCRIPT));
  }


}
