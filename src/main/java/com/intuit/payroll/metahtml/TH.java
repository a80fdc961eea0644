/*
 * Header cell set up like TD: it requires inline children, uses a no-break space by default and
 * carries COLSPAN.
 */
package com.intuit.payroll.metahtml;

public final class TH extends BasicElement {

	public TH() {
		super("TH", true);
		setInlineElementsRequired(true);
		setDefaultInlineElement(HTMLText.HTML_BLANK_SPACE);
		setEndTagEOL(true);
		addAttribute(new HTMLAttribute("COLSPAN", null, AttributeType.NUMBER));
	}
}
