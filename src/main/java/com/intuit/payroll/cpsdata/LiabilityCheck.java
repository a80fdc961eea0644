/*
 * Marks the liability check transaction type and gives its XML tag.
 */
package com.intuit.payroll.cpsdata;

public interface LiabilityCheck extends Tx {
	final static String TAGXML_LIABILITYCHECK = "LIABCHECK";
}
