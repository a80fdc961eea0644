/*
 * Unchecked exception signalling an access control violation, with or without a message.
 */
package com.intuit.payroll.metadata;

/**
 * Access control violation exception.
 */
public class AccessControlViolationException extends RuntimeException {
    /**
     * Constructor
     */
  public AccessControlViolationException (String message) {
    super(message);
  }
  public AccessControlViolationException () {
    super();
  }
}
