/*
 * Defines how objects render themselves as SQL through a SQLPrinter, plus three fixed column-type
 * constants whose toString gives their type name.
 */
package com.intuit.payroll.metadb;

import java.io.PrintWriter;

public interface SQLPrintable {
  final class DBColumnType {
    String name;
    private DBColumnType(String _name) {name = _name;}
    public String toString() {return name;}
  }
  public static final DBColumnType COLTYPE_TEXT = new DBColumnType("TEXT");
  public static final DBColumnType COLTYPE_NUMBER = new DBColumnType("NUMBER");
  public static final DBColumnType COLTYPE_DATE = new DBColumnType("DATE");

  /**
   * print SQL rendering of this
   */
  boolean printSQL(SQLPrinter sqlPrinter, PrintWriter out);
}
