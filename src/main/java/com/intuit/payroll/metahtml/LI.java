/*
 * List item element with a DISABLED flag that defaults to false.
 */
package com.intuit.payroll.metahtml;

public final class LI extends BasicElement {

	public LI() {
		super("LI", true, true, false, true, false);
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
	}
}
