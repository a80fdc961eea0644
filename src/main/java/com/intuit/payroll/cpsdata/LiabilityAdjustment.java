/*
 * Marks the liability adjustment transaction type and gives its XML tag.
 */
package com.intuit.payroll.cpsdata;

public interface LiabilityAdjustment extends Tx {
	final static String TAGXML_LIABILITYADJUSTMENT = "LIABADJ";
}
