/*
 * TABLE that requires inline children, has end-of-line set on both tags and takes a CELLSPACING
 * length.
 */
package com.intuit.payroll.metahtml;

public final class TABLE extends BasicElement {

	public TABLE() {
		super("TABLE", true);
		setInlineElementsRequired(true);
		setStartTagEOL(true);
		setEndTagEOL(true);
		addAttribute(new HTMLAttribute("CELLSPACING", null, AttributeType.LENGTH));
	}
}
