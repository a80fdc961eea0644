package com.intuit.payroll.metaui;

/**
 * Supplies the object to print for a given print format name.
 */
public interface PrintableView
{
	abstract public Object getPrintableView(String printFormatName);
}
