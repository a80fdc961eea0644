package com.intuit.payroll.metautil;

/**
 * Converts checked exceptions to RuntimeExceptions on the fly.
 * 
 */
public class ExceptionRethrower {
  private ExceptionRethrower() {}

  /**
   * Rethrows the incoming exception as a RuntimeException.
   *
   * @throws RuntimeException wrapping the given exception
   */
  public static void rethrowAsRuntimeException(Throwable t) {
    // Declared void but always throws. Callers can write "throw runtimeException(t)" instead, so
    // the compiler knows the code after it never runs.
    throw runtimeException(t);
  }
  
  /**
   * Rethrows the incoming exception as a RuntimeException, along with the
   * given message.
   *
   * @throws RuntimeException wrapping the given exception
   */
  public static void rethrowAsRuntimeException(Throwable t, String message) {
    throw runtimeException(t, message);
  }

  /**
   * Transforms the incoming exception as a RuntimeException, but does not
   * throw it.
   *
   * @return a RuntimeException wrapping the given exception
   */
  public static RuntimeException runtimeException(Throwable t) {
    // A new wrapper is made even when t is already a RuntimeException.
    return new RethrownException(t);
  }
  
  /**
   * Transforms the incoming exception as a RuntimeException, but does not
   * throw it.  Use this method if you want a message as well.
   *
   * @return a RuntimeException wrapping the given exception
   */
  public static RuntimeException runtimeException(Throwable t, String message) {
    return new RethrownException(t, message);
  }
}
