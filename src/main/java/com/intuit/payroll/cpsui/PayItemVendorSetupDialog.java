/*
 * Shows a table of non-tax pay items that need a vendor, one row each with the item name, a vendor
 * list box and the vendor account number. refresh rebuilds the table and remembers the list boxes
 * it created, and getActionIterator adds those list boxes to the base actions. The vendor list box
 * receives the inherited new-vendor command.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.IteratorCombiner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PayItemVendorSetupDialog extends PayItemSetupDialog {
	/**
	 * The column headings for the table. Each content row in refresh supplies three cells in this
	 * same order.
	 */
	private static final String[] headerRow = { "Payroll Item Name",
												"Payable to Vendor",
												"Account No. with Vendor" };
	
	private Filter customFilter = null;
	
	/**
	 * Passing null as the filter means no extra condition is applied.
	 */
	public PayItemVendorSetupDialog (Company company) {
		this(company,null);
	}
	
	public PayItemVendorSetupDialog (Company company, Filter filter) {
		super(company, "DialogNonTaxPayrollLiabSetup");
		this.customFilter = filter;
	}
	
	/**
	 * Matches pay items that are not taxes and need a vendor, and that also pass customFilter when
	 * one is set.
	 */
	private Filter payItemFilter = new Filter() {
		public boolean match(Object pi) {
			PayItem payItem = (PayItem)pi;
			if (!payItem.isTax() && payItem.needsVendor()) {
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
	 * Holds the list boxes from the last refresh. They are cleared at the start of each refresh so
	 * old list boxes drop out.
	 */
	private List actionGenerators = new LinkedList();
	
	public void refresh() {
		MultiFieldTable t = new MultiFieldTable(headerRow);
		actionGenerators.clear();
		PayItem pi;
		Iterator payItemIter = getPayItemIterator();
		while (payItemIter.hasNext()) {
			pi = (PayItem)payItemIter.next();
			
			ListBox vendorSelection = pi.getPayItemVendorSelection(getCommandNewVendor(), pi.getIdentifier());
			actionGenerators.add(vendorSelection);
			
			// The third cell is the item's vendorID field, passed as it is to the table.
			t.addContentRow(new Object[] { pi.name.toString(), vendorSelection, pi.liabilityInfo.vendorID });
		}
		setMainPrintable(t);
	}
	
	public Iterator getActionIterator() {
		Iterator result;
		// With no rows there are no list boxes, so only the base actions are returned.
		if (actionGenerators.isEmpty()) {
			result = super.getActionIterator();
		}
		else {
			result = new IteratorCombiner(actionGenerators.iterator(), super.getActionIterator());
		}
		return result;
	}
	
}
