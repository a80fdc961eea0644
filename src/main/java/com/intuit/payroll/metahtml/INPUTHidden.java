/*
 * Hidden INPUT that keeps only the base TYPE, VALUE and DISABLED attributes. Its selfTest prints a
 * line and returns true.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metautil.TestPrintWriter;

public final class INPUTHidden extends INPUT {

    public INPUTHidden() {
        super("HIDDEN");
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
        return true;
    }
}
