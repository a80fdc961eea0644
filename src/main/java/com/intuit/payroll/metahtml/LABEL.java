/*
 * LABEL element whose FOR attribute holds an IDREF, plus a DISABLED flag.
 */
package com.intuit.payroll.metahtml;

public final class LABEL extends BasicElement {

	public LABEL() {
		super("LABEL", true);
		addAttribute(new HTMLAttribute("FOR", null, AttributeType.IDREF));
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
	}
}
