/*
 * Unordered list with DISABLED and COMPACT flags, both defaulting to the string false.
 */
package com.intuit.payroll.metahtml;

public final class UL extends BasicElement {

	public UL() {
		super("UL", true, true, true, true, true);
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
		addAttribute(new HTMLAttribute("COMPACT", "false", AttributeType.NOVALUE));
	}
}
