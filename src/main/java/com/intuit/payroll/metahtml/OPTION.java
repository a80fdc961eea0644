/*
 * OPTION element with DISABLED and SELECTED flags, both false by default, and a free-form CDATA
 * VALUE attribute.
 */
package com.intuit.payroll.metahtml;

public final class OPTION extends BasicElement {

    public OPTION() {
        super("OPTION", true);
        addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
        addAttribute(new HTMLAttribute("SELECTED", "false", AttributeType.NOVALUE));
        addAttribute(new HTMLAttribute("VALUE", null, AttributeType.CDATA));
    }
}
