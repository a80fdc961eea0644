/*
 * Specializes the QB data model for the host: the reconciler, verification, tax table and both
 * service lists are answered by asking the QBIHost at call time. clearCompany prepares the company
 * to be read again in place, and QBIDataSource calls it before each fresh read of the company
 * file.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.qbdata.QBAvailableServices;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBReconciler;
import com.intuit.payroll.qbdata.QBSubscribedServices;
import com.intuit.payroll.qbdata.QBTaxTable;
import com.intuit.payroll.qbdata.QBVerification;

/**
 * The data model on the host: its reconciler, verification, tax table and the company's services
 * come from the host.
 */
public class QBIDataModel extends QBDataModel
{
	private final QBIHost host;

	public QBIDataModel(QBIAppFlowProvider app, QBIDataSource source, QBIHost host) {
		super(app, source);
		// Kept for all the forwarding calls below.
		this.host = host;
	}

	public void refreshReconciler() {
		host.refreshReconciler();
	}

	public QBReconciler getReconciler() {
		return host.getReconciler();
	}

	public QBVerification getVerification() {
		return host.getVerification();
	}

	public QBTaxTable getTaxTable() {
		// Each call builds a new QBITaxTable over this model and the host; nothing is cached.
		return new QBITaxTable(this, host);
	}

	/**
	 * Drops the PTE company, and empties the company's lists, before the company is read anew:
	 * the interviews hold on to the company, so it is read again in place.
	 */
	void clearCompany() {
		// Cleared so the PTE company made for the old data is not used after the read.
		pteCompany = null;
		Company company = getCompany();
		if (company != null) {
			// Only these lists are emptied; other company fields are not touched here.
			DataNodeCollection[] lists = { company.accounts, company.employees, company.payItems, company.vendors, company.debugTxs };
			for (int i = 0; i < lists.length; i++) {
				// emptied as a new list is: clear() would also clear the old members' names
				lists[i].dangerousClearCurrent();
				// Committing the empty list makes emptiness the committed state, so a revert
				// cannot bring back the old members.
				lists[i].commit();
			}
		}
	}

	public QBSubscribedServices getSubscribedServices() {
		// Each answer asks the host at call time, passing the method's own name as a string, so a
		// renamed method must keep its string.
		return new QBSubscribedServices() {
			public boolean hasBasic() { return host.isServiceSubscribed("hasBasic"); }
			public boolean hasBasicDisk() { return host.isServiceSubscribed("hasBasicDisk"); }
			public boolean hasEPayFederal() { return host.isServiceSubscribed("hasEPayFederal"); }
			public boolean hasEFileFederal() { return host.isServiceSubscribed("hasEFileFederal"); }
			public boolean hasEPayStates() { return host.isServiceSubscribed("hasEPayStates"); }
			public boolean hasEFileStates() { return host.isServiceSubscribed("hasEFileStates"); }
			public boolean hasAnyEFileOrEPayService() { return host.isServiceSubscribed("hasAnyEFileOrEPayService"); }
			public boolean hasRetirement() { return host.isServiceSubscribed("hasRetirement"); }
			public boolean hasHROrganizer() { return host.isServiceSubscribed("hasHROrganizer"); }
			public boolean hasHRComplUpdate() { return host.isServiceSubscribed("hasHRComplUpdate"); }
			public boolean hasBasicPlusFederal() { return host.isServiceSubscribed("hasBasicPlusFederal"); }
			public boolean hasBasicPlusFedAndState() { return host.isServiceSubscribed("hasBasicPlusFedAndState"); }
		};
	}

	public QBAvailableServices getAvailableServices() {
		// Works like the subscribed list but through isServiceAvailable; hasBasic and hasBasicDisk
		// have no counterpart here.
		return new QBAvailableServices() {
			public boolean hasEPayFederal() { return host.isServiceAvailable("hasEPayFederal"); }
			public boolean hasEFileFederal() { return host.isServiceAvailable("hasEFileFederal"); }
			public boolean hasEPayStates() { return host.isServiceAvailable("hasEPayStates"); }
			public boolean hasEFileStates() { return host.isServiceAvailable("hasEFileStates"); }
			public boolean hasAnyEFileOrEPayService() { return host.isServiceAvailable("hasAnyEFileOrEPayService"); }
			public boolean hasRetirement() { return host.isServiceAvailable("hasRetirement"); }
			public boolean hasHROrganizer() { return host.isServiceAvailable("hasHROrganizer"); }
			public boolean hasHRComplUpdate() { return host.isServiceAvailable("hasHRComplUpdate"); }
			public boolean hasBasicPlusFederal() { return host.isServiceAvailable("hasBasicPlusFederal"); }
			public boolean hasBasicPlusFedAndState() { return host.isServiceAvailable("hasBasicPlusFedAndState"); }
		};
	}
}
