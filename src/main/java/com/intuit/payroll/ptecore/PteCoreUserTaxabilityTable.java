package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;

import java.util.Collection;

/**
 * This interface abstracts out the <code>PteCoreUserTaxabilityTable</code> functionality so that
 * ptecore can be decoupled from the creation of <code>PteUserTaxabilityTable</code>'s.
 */

public interface PteCoreUserTaxabilityTable {
	/**
	 * Records whether one item affects one tax. Read it back with getAffects.
	 */
	public void add(PteNonTaxItem item, PteTax tax, FuzzyBooleanValue affects);
	/**
	 * Registers an item against a whole collection of taxes in one call.
	 */
	public void addNonTaxItem(PteNonTaxItem item, Collection taxes);
	/**
	 * Lookup for the pair stored by add.
	 */
	public FuzzyBooleanValue getAffects(PteNonTaxItem item, PteTax tax);
}
