/*
 * Base class for dialogs that edit a filtered subset of the company's pay items. Each subclass
 * supplies the filter, and both getPayItemIterator and the has-pay-items decider apply it to the
 * company's payItems collection. Validate, continue and revert act on the whole collection, not
 * only the filtered items.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.Filter;

import java.util.Iterator;

public abstract class PayItemSetupDialog extends CPSDialog {
	/**
	 * Stays null until a caller installs one. While it is null, cmdNewVendor does nothing.
	 */
	private Command cmdQuickAddVendorForPayItem = null;
	public final void setCommandQuickAddVendorForPayItem(Command newVendorCmd) {
		cmdQuickAddVendorForPayItem = newVendorCmd;
	}
	
	/**
	 * Looks up a pay item by the argument's text as its identifier and passes the PayItem to the
	 * quick-add command. It does nothing if the item is not found or no command has been set.
	 */
	private Command cmdNewVendor = new Command() {
		public void execute(Object arg) {
            Company company = getCompany();
			PayItem pi = (PayItem) company.payItems.getDataNodeByIdentifier(arg.toString());
			if (pi != null && cmdQuickAddVendorForPayItem != null) {
				cmdQuickAddVendorForPayItem.execute(pi);
			}
		}
	};
	protected final Command getCommandNewVendor() {
		return cmdNewVendor;
	}
	
	protected PayItemSetupDialog(Company company, String dialogID) {
		super((CPSDataModel)company.getDataModel(), dialogID);
	}
	
	protected abstract Filter getPayItemFilter();
	
	public final Iterator getPayItemIterator() {
		return getCompany().payItems.getIterator(true, getPayItemFilter());
	}
	
	/**
	 * Evaluated on each call, so its answer reflects the pay items and filter at that moment.
	 */
	private Decider decideHasPayItems = new Decider() {
		public boolean makeDecision() {
			return getPayItemIterator().hasNext();
		}
	};
	public final Decider getDeciderHasPayItems() {
		return decideHasPayItems;
	}
	
	public final void validate() {
		getCompany().payItems.validate();
	}
	protected final void onContinue() {
		getCompany().payItems.saveIfRequired();
	}
	protected final void revertAffectedDataNodes() {
		getCompany().payItems.revert();
	}
}
