package com.intuit.payroll.metautil;

/**
 * A representation or implementation of the command design pattern.  Implementors
 * should override the <code>execute()</code> method, which takes a single
 * argument.
 */

public interface Command {
  /**
   * Execute the desired command.
   *
   * @param var  This variable will vary with each planned use of the Command
   * interface.
   */
  public void execute(Object var);
}
