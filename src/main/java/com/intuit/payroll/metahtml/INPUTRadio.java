/*
 * Radio INPUT that adds a CHECKED flag, false by default.
 */
package com.intuit.payroll.metahtml;

public final class INPUTRadio extends INPUT {

	public  INPUTRadio() {
		super("RADIO");
		addAttribute(new HTMLAttribute("CHECKED", "false", AttributeType.NOVALUE));
	}
}
