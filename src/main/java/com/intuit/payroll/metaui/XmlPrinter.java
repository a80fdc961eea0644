/*
 * Renders XMLPrintable objects as XML through XMLWriter, either onto a caller's PrintWriter or
 * into a new String; the ObjectPrinter methods forward to the static helpers.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class XmlPrinter implements ObjectPrinter {

  public boolean printObject(Object objectToPrint, PrintWriter pw) {
    return printObjectTo(objectToPrint, pw);
  }

  public String objectToString(Object objectToPrint) {
    return toXmlString(objectToPrint);
  }

  /**
   * Null input gives null. The bytes are decoded with the platform default charset.
   */
  public static String toXmlString(Object printable) {
    if (printable == null)
      return null;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(baos);

    // PrintWriter buffers its output, so the flush below must run before the buffer is read.
    printObjectTo(printable, pw);

    // Flush the stream and print the contents of the stream
    pw.flush();

    return baos.toString();
  }

  /**
   * Null writes nothing and returns false. Any object that is not XMLPrintable throws
   * IllegalArgumentException.
   */
  public static boolean printObjectTo(Object obj, PrintWriter pw) {
    if (obj == null)
      return false;
    if (!(obj instanceof XMLPrintable)) {
      throw new IllegalArgumentException("XMLPrintable expected");
    }

    return  (new XMLWriter(pw)).printXML((XMLPrintable) obj, null);
  }

  public static boolean selfTest(TestPrintWriter pw) {
    pw.println("This Test does nothing");

    return true;
  }

}
