/*
 * TEXTAREA element with numeric COLS and ROWS sizes and DISABLED and READONLY flags that default
 * to false. Its selfTest only prints a fixed line and returns true.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metautil.TestPrintWriter;

public final class TEXTAREA extends BasicElement {

	public TEXTAREA() {
		super("TEXTAREA", true);
		addAttribute(new HTMLAttribute("COLS", null, AttributeType.NUMBER));
		addAttribute(new HTMLAttribute("ROWS", null, AttributeType.NUMBER));
		addAttribute(new HTMLAttribute("DISABLED", "false", AttributeType.NOVALUE));
		addAttribute(new HTMLAttribute("READONLY", "false", AttributeType.NOVALUE));
	}

    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }
}
