/*
 * Extends Tx with one string constant, PRIORPAY, named as an XML tag for prior payments.
 */
package com.intuit.payroll.cpsdata;

public interface PriorPayment extends Tx {
    String TAGXML_PRIORPAYMENT = "PRIORPAY";
}
