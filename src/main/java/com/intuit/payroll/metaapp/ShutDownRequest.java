package com.intuit.payroll.metaapp;

/**
 * Any method may throw this "exception" to indicate that the application should
 * now exit.
 */
public class ShutDownRequest extends Throwable {

}
