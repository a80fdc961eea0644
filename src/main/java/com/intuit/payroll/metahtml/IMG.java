/*
 * Builds an IMG element that has no end tag, with SRC, LOWSRC, ALT and BORDER attributes and a
 * DISABLED flag that defaults to the string false.
 */
package com.intuit.payroll.metahtml;

public final class IMG extends BasicElement {

    public IMG() {
        super("IMG", true);
        setHasEndTag(false);
        addAttribute(new HTMLAttribute("SRC", null, AttributeType.URI));
        addAttribute(new HTMLAttribute("LOWSRC", null, AttributeType.URI));
        addAttribute(new HTMLAttribute("ALT", null, AttributeType.TEXT));
        addAttribute(new HTMLAttribute("BORDER", null, AttributeType.PIXELS));
        addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
    }
}
