/*
 * Paragraph element that declares no attributes of its own.
 */
package com.intuit.payroll.metahtml;

public final class P extends BasicElement {

	public P() {
		super("P", true, true, false, true, false);
	}
}
