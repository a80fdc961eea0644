/*
 * Lists tax pay items by the agency they are payable to, with one vendor list box per tax agency.
 * refresh collects the tax of each matching item and builds a list box the first time each agency
 * appears. It then has the PTE company render the page, and the page gets the list boxes back
 * through TaxVendorCallback. getActionIterator adds each list box's actions to the base actions.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.EnumerationIterator;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteVendorSelectionCallback;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class PayItemTaxAgencySetupDialog extends PayItemSetupDialog {
	/**
	 * An optional extra condition. When it is null, every tax pay item matches.
	 */
	private Filter customFilter = null;
	
	public PayItemTaxAgencySetupDialog(Company company) {
		super(company, "DialogPayrollTaxLiabSetup");
	}

	public PayItemTaxAgencySetupDialog(Company company, Filter filter) {
		this(company);
		this.customFilter = filter;
	}
	
	/**
	 * Matches pay items that are taxes and also pass customFilter, if one is set.
	 */
	private Filter payItemFilter = new Filter() {
		public boolean match(Object pi) {
			PayItem payItem = (PayItem)pi;
			if (payItem.isTax()) {
				if (customFilter == null ||
					customFilter.match(payItem)) {
					return true;
				}
			}
			return false;
		}
	};
	
	protected Filter getPayItemFilter() {
		return payItemFilter;
	}
	
	/**
	 * Maps a tax agency ID to the single vendor list box for that agency. It is rebuilt on each
	 * refresh.
	 */
	private Hashtable vendorSelections = new Hashtable();
	
	public void refresh() {
		PayItem pi;
		vendorSelections.clear();
		// Records agencies that already have a list box. A TreeSet compares the IDs by their
		// natural ordering.
		Set taxAgenciesJustDone = new TreeSet();
		List pteTaxesForPage = new LinkedList();
		Iterator payItemIter = getPayItemIterator();
		while (payItemIter.hasNext()) {
			pi = (PayItem)payItemIter.next();
			final PteTax tax = pi.getPteTax();
			if (tax != null) {
				pteTaxesForPage.add(tax);
				
				// Agencies are shared: if items A and B both owe agency X and item C owes agency
				// Y, all three taxes go on the page, X uses A's list box and Y uses C's.
				final PteTaxAgency.ID agId = tax.getTaxAgencyInfo().getID();
				if (!taxAgenciesJustDone.contains(agId)) {
					taxAgenciesJustDone.add(agId);
					
					ListBox vendorSelection = pi.getPayItemVendorSelection(getCommandNewVendor(), pi.getIdentifier());
					vendorSelections.put(agId, vendorSelection);
				}
			}
		}
		// The collected taxes and the callback go to the PTE company, which builds the page that
		// becomes the main printable.
		setMainPrintable(getDataModel().loadPteCompany().getTaxesPayableToPage(pteTaxesForPage, new TaxVendorCallback()));
	}
	
	private class TaxVendorCallback implements PteVendorSelectionCallback {
		public Object getVendorSelectionList(PteTaxAgency.ID agId) {
			ListBox lb = null;
			if (agId != null) {
				lb = getVendorListBox(agId);
			}
			// A missing ID, or an agency not found in vendorSelections, shows the text "no agency
			// found" in place of a list box.
			if (lb == null) {
				return "no agency found";
			}
			return lb;
		}
	}
	
	/**
	 * The base actions come first, then each agency list box's actions, in the Hashtable's
	 * enumeration order.
	 */
	public Iterator getActionIterator() {
		IteratorCombiner result = new IteratorCombiner();
		result.addIterator(super.getActionIterator());
		
		Iterator lbi = new EnumerationIterator(vendorSelections.elements());
		while (lbi.hasNext()) {
			ListBox lb = (ListBox)lbi.next();
			result.addIterator(lb.getActionIterator());
		}
		
		return result;
	}
	
	private ListBox getVendorListBox(PteTaxAgency.ID agId) {
		return (ListBox)vendorSelections.get(agId);
	}
	

}
