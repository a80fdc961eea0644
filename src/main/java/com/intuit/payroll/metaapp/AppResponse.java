package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/**
 * 
 * Response to the client, giving access to the writer the output goes to.
 * 
 */
public class AppResponse {

  private PrintWriter out;

  /**
   * getWriter returns this same writer.
   */
  public AppResponse(PrintWriter out) {
    this.out = out;
  }
  public PrintWriter getWriter() {
    return out;
  }

  // -------------- Selftest -------------- //

  public static boolean selfTest(TestPrintWriter out) {
    out.println("This Test does nothing");
    return true;
  }
}
