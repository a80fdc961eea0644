/*
 * Checkbox INPUT that adds a CHECKED flag, false by default, and an onclick script attribute. Its
 * selfTest only prints a fixed line and returns true.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metautil.TestPrintWriter;

public final class INPUTCheckbox extends INPUT {

    public INPUTCheckbox() {
        super("CHECKBOX");
        addAttribute(new HTMLAttribute("CHECKED", "false", AttributeType.NOVALUE));
        addAttribute(new HTMLAttribute("onclick", null, AttributeType.SCRIPT));
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
        return true;
    }
}
