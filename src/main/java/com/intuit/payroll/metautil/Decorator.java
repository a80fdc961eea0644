package com.intuit.payroll.metautil;

/**
 * The Decorator interface implements the "Decorator pattern" found
 * in many place in software development.  Decorate this object with
 * another or transform it into something else completely.
 *
 */

public interface Decorator {
  /**
   * The decoration is done.
   */ 
  public Object decorate(Object decorees);
}
