/*
 * Five named marker instances, each created through a private constructor, whose toString returns
 * the label; HTMLAttribute starts every attribute with CI.
 */
package com.intuit.payroll.metahtml;

final class CaseInfo {
  private CaseInfo () {}
  private CaseInfo (String _name) {
    name = _name;
  }
  public String toString() {
    return name;
  }
  private String name = null;
  static final CaseInfo CS = new CaseInfo("CS");
  static final CaseInfo CI = new CaseInfo("CI");
  static final CaseInfo CN = new CaseInfo("CN");
  static final CaseInfo CA = new CaseInfo("CA");
  static final CaseInfo CT = new CaseInfo("CT");
}
