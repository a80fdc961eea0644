/*
 * Keeps process-wide debug state in static fields: a flag that gates print(), println() and
 * assertEx(), and an in-memory log made of a PrintWriter over a StringWriter. Callers write to the
 * log through print and println, or directly through getLogWriter(). printLog() dumps the buffered
 * text into an HTML block with a show/hide button and then starts a fresh log. After
 * disableDebugModeChange() the flag is frozen at its current value.
 */
package com.intuit.payroll.metautil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Holds different debugging/testing utility methods etc. for use.
 * 
 */

public final class Debug
{
  /**
   * Starts off, so print, println and assertEx do nothing until setDebugMode(true) is called.
   */
  private static boolean debugOn = false;
  private static StringWriter out;
  private static PrintWriter w;
  /**
   * One-way latch: nothing sets it back to false.
   */
  private static boolean preventChangeDebugMode = false;

  static {
    // Builds the log before any static method can reach w.
    initLog();
  }

  private Debug() {}

  /**
   * For avoiding the "unused variable" warning during testing phases.
   */
  public static void UNUSED(Object obj) {}
  public static void UNUSED(char ch) {}
  public static void UNUSED(int i) {}
  public static void UNUSED(double i) {}
  public static void UNUSED(boolean bool) {}

  // ---------------------------------------------------------
  // initLog()
  // ---------------------------------------------------------
  private static void initLog() {
    // Replaces both objects, so a writer obtained earlier from getLogWriter() keeps writing into
    // the old, discarded buffer.
    out = new StringWriter();
    w = new PrintWriter(out);
  }
  
  // ---------------------------------------------------------
  // disableDebugModeChange()
  // ---------------------------------------------------------
  /**
   * Prevents debug mode from being changed by the calling
   * of <code>setDebugMode()</code>.
   */
  public static void disableDebugModeChange() {
    preventChangeDebugMode = true;
  }
  
  // ---------------------------------------------------------
  // setDebugMode()
  // ---------------------------------------------------------
  /**
   * Turns debugging mode on or off.
   * Throws if the mode would change after <code>disableDebugModeChange()</code>
   * has been called.
   */
  public static void setDebugMode(boolean value) {
    // Setting the current value again is allowed even when frozen; only an actual change throws.
    if (debugOn != value && preventChangeDebugMode)
      throw new RuntimeException("can't change debug mode!");
    debugOn = value;
  }
  
  // ---------------------------------------------------------
  // isDebugMode()
  // ---------------------------------------------------------
  /**
   * Returns the value of the debugging mode.
   */
  public static boolean isDebugMode() {
    return debugOn;
  }

  // ---------------------------------------------------------
  // clearLog()
  // ---------------------------------------------------------
  public static void clearLog() {
    initLog();
  }

  // ---------------------------------------------------------
  // getLogString()
  // ---------------------------------------------------------
  private static String getLogString() {
    // Flushes so that text still buffered in the PrintWriter reaches the StringWriter before it is
    // read.
    w.flush();
    return out.toString();
  }

  // ---------------------------------------------------------
  // printLog()
  // ---------------------------------------------------------
  public static void printLog(PrintWriter w2) {
    w.flush();
    // The writer is closed before getLogString() runs, so that call's flush does nothing, but the
    // StringWriter still holds every character written so far. clearLog() at the end supplies new
    // writers.
    w.close();
    // The button toggles the DIV with ID debugLogOutput, which starts hidden. The log text below
    // is inserted as is, without HTML escaping.
    w2.println("<BR><INPUT TYPE=button VALUE=\"Show/Hide Debug Info\" "
        + "onclick=\"if (debugLogOutput.style.display == 'none') { debugLogOutput.style.display='block' } else { debugLogOutput.style.display='none' }\">");
    w2.println(
        "<DIV ID=debugLogOutput STYLE=\"display: none\">");
    w2.println("<TABLE CLASS=DEBUG><TR CLASS=DEBUG><TD CLASS=DEBUG>");
    w2.print(getLogString());
    w2.println("</TD></TR></TABLE>");
    w2.println("</DIV>");

    clearLog();
  }
  
  // ---------------------------------------------------------
  // getLogWriter()
  // ---------------------------------------------------------
  /**
   * Returns a PrintWriter for printing into debug info.
   */
  public static PrintWriter getLogWriter() {
    // Text written through this writer is logged whether or not debug mode is on.
    return w;
  }

  // ---------------------------------------------------------
  // print()
  // ---------------------------------------------------------
  public static void print(String msg) {
    if (debugOn)
      w.print(msg);
  }

  // ---------------------------------------------------------
  // println()
  // ---------------------------------------------------------
  public static void println(String msg) {
    if (debugOn)
      w.println(msg);
  }

  // ---------------------------------------------------------
  // assertEx()
  // ---------------------------------------------------------
  public static void assertEx(boolean b, String msg) {
    // A failed check throws only in debug mode; otherwise it is ignored.
    if (debugOn && !b)
      throw new RuntimeException(msg);
  }
}
