/*
 * Unchecked wrapper around a Throwable that reports the wrapped one as itself: its stack trace to
 * a PrintWriter, its toString, and its message unless a custom message was given.
 */
package com.intuit.payroll.metautil;

import java.io.PrintWriter;

//don't ever create this class outside of this package

class RethrownException extends RuntimeException {

    //end of long chain, of Throwable - Exception - RuntimeException - RethrownException

    RethrownException(Throwable t, String realMessage) {
        super();
        // Rejecting null here means the delegating methods below can always dereference t.
        if (t == null)
            throw new NullPointerException();
        this.t = t;
        customMessage = realMessage;

    }

    RethrownException(Throwable t) {
        this(t, null);
    }


    public void printStackTrace(PrintWriter out) {
        t.printStackTrace(out);
    }

    public String getLocalizedMessage() {
        if (customMessage != null)
            return customMessage;
        else
            return t.getLocalizedMessage();
    }

    public String getMessage() {
        if (customMessage != null)
            return customMessage;
        else
            return t.getMessage();
    }

    public String toString() {
        return t.toString();
    }


    private Throwable t;
    private String customMessage;
}
