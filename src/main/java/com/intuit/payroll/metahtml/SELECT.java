/*
 * SELECT element with DISABLED and MULTIPLE flags that default to false, a numeric SIZE and an
 * onchange script hook.
 */
package com.intuit.payroll.metahtml;

public final class SELECT extends BasicElement {

    public SELECT() {
        super("SELECT", true);
        addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
        addAttribute(new HTMLAttribute("MULTIPLE", "false", AttributeType.NOVALUE));
        addAttribute(new HTMLAttribute("SIZE", null, AttributeType.NUMBER));
        addAttribute(new HTMLAttribute("onchange", null, AttributeType.SCRIPT));
    }
}
