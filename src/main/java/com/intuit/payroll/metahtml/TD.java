/*
 * Table cell that requires inline children, uses HTML_BLANK_SPACE as its default inline element
 * and carries COLSPAN.
 */
package com.intuit.payroll.metahtml;

public final class TD extends BasicElement {

	public TD() {
		super("TD", true);
		setInlineElementsRequired(true);
		setDefaultInlineElement(HTMLText.HTML_BLANK_SPACE);
		setEndTagEOL(true);
		addAttribute(new HTMLAttribute("COLSPAN", null, AttributeType.NUMBER));
	}
}
