package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLPrintWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 *  We want get strings for any objects which get printed.
 *
 *  Configuration: If you want to print output differently for certain classes, handle them with your own
 *  ObjectPrinter, and set it somewhere where it can be passed to helper functions.
 */
public class HtmlPrinter implements ObjectPrinter {

    /**
     * Adapter for objects without their own HTML form. It prints their plain text, routed through
     * HTMLPrintWriter unless marked as already encoded.
     */
    private static class ObjectWrappedInHtmlPrintable implements HtmlPrintable {

        private Object o;
        private boolean alreadyEncoded;

        public ObjectWrappedInHtmlPrintable(Object o, boolean alreadyEncoded){
            this.o = o;
            this.alreadyEncoded = alreadyEncoded;
        }

        public boolean printHtml(PrintWriter out) {
            PlainPrintable plainPrintable = PlainPrinter.toPlainPrintable(o);
            if(alreadyEncoded)
                return plainPrintable.printPlain(out);
            else
                return plainPrintable.printPlain(new HTMLPrintWriter(out));
        }
    }

    public static HtmlPrintable toHtmlPrintable(Object o){
        if(o == null)
            return null;
        if(o instanceof HtmlPrintable) {
            return (HtmlPrintable)o;
        } else {
            // Wrapping always uses alreadyEncoded=false, so the plain text goes through
            // HTMLPrintWriter.
            return new ObjectWrappedInHtmlPrintable(o, false);
        }
    }

    /**
     * Returns null for null input. Returns an empty string when the object printed nothing.
     */
    public static String toHtmlString(Object o){
        if(o == null)
            return null;

        HtmlPrintable htmlPrintable = HtmlPrinter.toHtmlPrintable(o);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter out = new PrintWriter(baos);
        htmlPrintable.printHtml(out);
        // The flush is needed before reading baos, or buffered output would be missing from the
        // string. toString decodes with the platform default charset.
        out.flush();
        return baos.toString();
    }

    /**
     * Null prints nothing and returns false.
     */
    public static boolean printObjectTo(Object o, PrintWriter out){
        if(o == null)
            return false;

        return toHtmlPrintable(o).printHtml(out);
    }

    public boolean printObject(Object o, PrintWriter out){
        return HtmlPrinter.printObjectTo(o, out);
    }
    public String objectToString(Object o){
        return HtmlPrinter.toHtmlString(o);
    }
}
