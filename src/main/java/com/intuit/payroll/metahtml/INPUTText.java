/*
 * Text INPUT that adds numeric SIZE and MAXLENGTH limits and onchange, onclick and onblur script
 * hooks to the base attributes.
 */
package com.intuit.payroll.metahtml;

public final class INPUTText extends INPUT {

	public INPUTText() {
		super("TEXT");
		addAttribute(new HTMLAttribute("SIZE", null, AttributeType.NUMBER));
		addAttribute(new HTMLAttribute("MAXLENGTH", null, AttributeType.NUMBER));
		addAttribute(new HTMLAttribute("onchange", null, AttributeType.SCRIPT));
		addAttribute(new HTMLAttribute("onclick", null, AttributeType.SCRIPT));
		addAttribute(new HTMLAttribute("onblur", null, AttributeType.SCRIPT));
	}
}
