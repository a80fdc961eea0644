/*
 * Holds one fixed HTML string and one fixed plain string, and prints each one unchanged when
 * asked. Each print method writes nothing and returns false when its string is null or empty.
 */
package com.intuit.payroll.metaui;

import java.io.PrintWriter;

public class HardcodedHtmlOrPlain implements HtmlPrintable, PlainPrintable {

   private String hardcodedHtml;
   private String plainString;

   public HardcodedHtmlOrPlain(String hardHtml, String plain)
   {
      this.hardcodedHtml=hardHtml;
      this.plainString=plain;
   }

   public boolean printHtml(PrintWriter out)
   {
      if(hardcodedHtml==null || hardcodedHtml.length()==0)
         return false;
      out.print(this.hardcodedHtml);
      return true;
   }

   public boolean printPlain(PrintWriter out)
   {
      if(this.plainString==null || this.plainString.length()==0)
         return false;
      out.print(this.plainString);
      return true;
   }

   public String toString()
   {
      // The text comes from the plain string, not the HTML one.
      return PlainPrinter.toPlainString(this);
   }
}
