/*
 * Supplies a dialog's title and instructions for a given command string.
 */
package com.intuit.payroll.metaui;

public interface DialogResource
{
    public String getTitle(String passedCommand);
    public String getInstructions(String passedCommand);
}
