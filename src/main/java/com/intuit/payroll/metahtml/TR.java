/*
 * Table row that requires inline children, with end-of-line set on both tags and a ROWSPAN
 * attribute.
 */
package com.intuit.payroll.metahtml;

public final class TR extends BasicElement {
	
	public TR() {
		super("TR", true);
		setInlineElementsRequired(true);
		setStartTagEOL(true);
		setEndTagEOL(true);
		addAttribute(new HTMLAttribute("ROWSPAN", null, AttributeType.NUMBER));
	}
}
