package com.intuit.payroll.metaui;

import java.io.PrintWriter;

/** This Interface extends {@link HtmlPrintable} with the capacity of switching to the default
 * user action. 
 * 
 */
public interface DefaultPrintable extends HtmlPrintable
{
    /**the default behavior on select may be provided here,
     * by printing a JavaScript call to the function that implements
     * such action, or other stuff  */ 
    public boolean printDefault(PrintWriter out);
}
