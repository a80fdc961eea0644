/*
 * Lets payroll code read a transaction's type and lines without depending on a concrete class;
 * CPTx implements it over its own line collection.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metautil.Filter;

import java.util.Iterator;

/**
 * A payroll transaction: a type and its lines (TxLine objects).
 */
public interface Tx
{
	public TxType getTxType();

	/**
	 * Iterates the transaction's TxLine objects, sorted or not; a null filter matches all.
	 */
	public Iterator getTxLines(boolean sorted, Filter filter);
}
