/*
 * Identifies a tax by its integer law code, so IDs built separately for the same law are equal,
 * hash alike and sort by code. The data model handed in is stored but not used by these methods.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.pteclient.PteTax;

/**
 * QBPteTaxID identifies a tax by its QB tax law code (a QBTaxLaw code).
 * IDs are made anew on each request, so equality and order go by the law code.
 */
public class QBPteTaxID implements PteTax.ID
{
	public final int taxLaw;
	private final DataModel dm;

	public QBPteTaxID(int taxLaw, DataModel dm) {
		this.taxLaw = taxLaw;
		this.dm = dm;
	}

	/**
	 * Only the law code counts, so two IDs made from different data models are still equal;
	 * hashCode returns that same code to stay consistent with this.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof QBPteTaxID) && ((QBPteTaxID)obj).taxLaw == taxLaw;
	}

	public int hashCode() {
		return taxLaw;
	}

	/**
	 * Sorts by ascending code: law 3 against law 9 gives 3 - 9 = -6, so 3 comes first.
	 */
	public int compareTo(Object o) {
		return taxLaw - ((QBPteTaxID)o).taxLaw;
	}

	public String toString() {
		return QBTaxLaw.CC_LNONE.findValueByCode(taxLaw) + "#" + taxLaw;
	}
}
