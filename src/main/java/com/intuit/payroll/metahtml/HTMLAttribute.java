/*
 * One named attribute of an element. It holds a normalized value and prints as a leading space and
 * name="value", or as the bare name for NOVALUE types, unless the value is unset or equals its
 * default.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metaui.HtmlPrintable;

import java.io.PrintWriter;

class HTMLAttribute implements HtmlPrintable {
  protected CaseInfo caseInfo = CaseInfo.CI;
  private final AttributeType type;
  protected final String name;
  private final String defaultValue;
  private String value;

  private boolean omitIfDefaultValue = true;
  protected void setOmitIfDefaultValue(boolean b) {
    omitIfDefaultValue = b;
  }

  /**
   * A NOVALUE value becomes "true" only for a case-insensitive "true": "TRUE" gives "true", while
   * null or "yes" give "false".
   */
  private String getNormalizedValue(String val, AttributeType type) {
    if (type == AttributeType.NOVALUE) {
      return Boolean.valueOf(val).toString();
    }
    else {
      return val;
    }
  }

  protected void setValue(String val) {
    value = getNormalizedValue(val, type);
  }

  protected String getValue() {
    return value;
  }

  /**
   * With omission on, a null value or one equal to the normalized default is skipped. For example,
   * DISABLED set to "FALSE" normalizes to "false", matches its default and prints nothing.
   */
  protected boolean wouldPrint() {
    if (omitIfDefaultValue) {
      String v = getValue();
      if (v == null) {
        return false;
      }
      if (v.equals(defaultValue)) {
        return false;
      }
    }
    return true;
  }

  public boolean printHtml (PrintWriter out) {
    if (!wouldPrint()) {
      return false;
    }
    else {
      out.print(" ");
      out.print(name);
      if (type != AttributeType.NOVALUE) {
        String v = getValue();
        if (v == null || v.length() == 0) {
             out.print("=\"\"");
        } else {
             out.print("=\"");
             out.print(v);
             out.print("\"");
        }
      }
      return true;
    }
  }

  protected HTMLAttribute(String _name, String _defaultValue, AttributeType _type) {
    name = _name;
    type = _type;
    defaultValue = getNormalizedValue(_defaultValue, _type);
  }
}
