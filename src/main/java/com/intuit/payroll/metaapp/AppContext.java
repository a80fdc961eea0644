package com.intuit.payroll.metaapp;

/**
 * 
 * Marker for the context an application runs in.
 */
public interface AppContext {
}
