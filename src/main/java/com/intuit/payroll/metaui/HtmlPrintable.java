/*
 * Implemented by objects that print themselves as HTML to a PrintWriter.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;

public interface HtmlPrintable {

  public boolean printHtml(PrintWriter out);
}
