/*
 * Shows the company's data as XML inside an HTML text area, for inspection while testing.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;

public class TestDataDumpInterview extends SimpleTask {

    private CPSDataModel dm;

    public TestDataDumpInterview(CPSDataModel dm) {
        this.dm = dm;
    }


    /**
     * Returns a new printable on every call and never returns null; the XML is written through an
     * HTMLPrintWriter that wraps the page output.
     */
    public Object nextDialogElement(ActionRegistry r) {
        return new HtmlPrintable() {
            public boolean printHtml(PrintWriter out) {
                out.print("<TEXTAREA ROWS=25 COLS=80>");
                final com.intuit.payroll.metadata.XMLWriter w;
                w = new com.intuit.payroll.metadata.XMLWriter(new com.intuit.payroll.metahtml.HTMLPrintWriter(out));
                w.printXML(dm.getCompany(), null);
                out.print("</TEXTAREA>\n");
                return true;
            }
        };
    }
}
