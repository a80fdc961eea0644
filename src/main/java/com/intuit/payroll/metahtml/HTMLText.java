/*
 * Wraps any content as an inline SPAN element with no required start tag and optional TITLE and
 * CLASS attributes. Both public constructors run the private one, then add the content as an
 * inline printable.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;

public class HTMLText extends HTMLElement {

    /**
     * Shared no-break-space element that TD and TH use as their default inline content.
     */
    public static final HTMLElement HTML_BLANK_SPACE = new HTMLText(CharEntityRef.noBreakSpace);

    private HTMLText() {
        super("SPAN", true, true, true, true, false);
        setReqStartTag(false);
        addAttribute(new HTMLAttribute("TITLE", null, AttributeType.TEXT));
        addAttribute(new HTMLAttribute("CLASS", null, AttributeType.CDATA));
    }

    public HTMLText(Object obj) {
        this();
        addInlineHtmlPrintable(HtmlPrinter.toHtmlPrintable(obj));
    }

    public HTMLText(HtmlPrintable obj) {
        this();
        addInlineHtmlPrintable(obj);
    }
    private Object obj;
}
