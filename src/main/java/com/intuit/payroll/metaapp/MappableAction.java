/*
 * An Action that also exposes the Command to run as its handler.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.Command;

public interface MappableAction extends Action {

    public Command getActionHandler();
}
