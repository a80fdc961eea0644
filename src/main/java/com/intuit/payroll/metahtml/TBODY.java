/*
 * TBODY that requires inline children, with end-of-line set on both tags.
 */
package com.intuit.payroll.metahtml;

public final class TBODY extends BasicElement {

	public TBODY() {
		super("TBODY", true);
		setStartTagEOL(true);
		setEndTagEOL(true);
		setInlineElementsRequired(true);
	}
}
