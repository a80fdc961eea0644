/*
 * Holds one value for a CSSStyleProperty and prints it as a name:value; declaration, printing
 * nothing when the value equals the property's default.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;

final class CSSStyle implements HtmlPrintable {
  private CSSStyleProperty styleProp;

  protected CSSStyle(CSSStyleProperty _styleProp) {
    styleProp = _styleProp;
  }

  private String value;

  protected void setValue(String _value) {
    value = _value;
  }

  public boolean printHtml(PrintWriter out) {
    // setValue must run before this, since value is dereferenced here.
    if (value.equals(styleProp.getDefaultValue())) {
      return false;
    }
    else {
      out.print(styleProp.getName());
      out.print(":");
      out.print(value);
      out.print(";");
      return true;
    }
  }

}
