/*
 * Shared base for the INPUT variants: it has no end tag, TYPE is set from the subclass argument,
 * and it carries VALUE and DISABLED attributes.
 */
package com.intuit.payroll.metahtml;

class INPUT extends BasicElement {
	
	protected INPUT(String type) {
		super("INPUT", true);
		setHasEndTag(false);
		addAttribute(new HTMLAttribute("TYPE", null, AttributeType.TYPE_INPUT));
		setAttributeValue("TYPE", type);
		addAttribute(new HTMLAttribute("VALUE", null, AttributeType.CDATA));
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
	}
}
