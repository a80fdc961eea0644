/*
 * THEAD that requires inline children, with end-of-line set on both tags.
 */
package com.intuit.payroll.metahtml;

public final class THEAD extends BasicElement {

	public THEAD() {
		super("THEAD", true);
		setStartTagEOL(true);
		setEndTagEOL(true);
		setInlineElementsRequired(true);
	}
}
