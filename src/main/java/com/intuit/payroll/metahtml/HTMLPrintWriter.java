/*
 * A PrintWriter that HTML-encodes every character passed through these write overrides before
 * handing it on, so writing a<b sends a&lt;b to the wrapped writer.
 */
package com.intuit.payroll.metahtml;

import java.io.PrintWriter;

public class HTMLPrintWriter extends PrintWriter {

  public HTMLPrintWriter(PrintWriter out) {
    super(out);
  }

  public void write(char cbuf[]) {
    write(cbuf, 0, cbuf.length);
  }

  public void write(int c) {
    // Casts the int to a single char and encodes it as a one-character string.
    write(String.valueOf((char)c), 0, 1);
  }

  public void write(char cbuf[], int off, int len) {
    String encoded = HTMLEncoder.encode(cbuf, off, len);
    char encodedChars[] = encoded.toString().toCharArray();
    super.write(encodedChars, 0, encodedChars.length);
  }

  public void write(String str) {
    write(str.toCharArray(), 0, str.length());
  }

  public void write(String str, int off, int len) {
    String encoded = HTMLEncoder.encode(str, off, len);
    char encodedChars[] = encoded.toString().toCharArray();
    super.write(encodedChars, 0, encodedChars.length);
  }

}
