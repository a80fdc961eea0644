/*
 * Ordered list element with DISABLED and COMPACT flags, both defaulting to the string false.
 */
package com.intuit.payroll.metahtml;

public final class OL extends BasicElement {

	public OL() {
		super("OL", true, true, true, true, true);
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
		addAttribute(new HTMLAttribute("COMPACT", "false", AttributeType.NOVALUE));
	}
}
