/*
 * Describes a library of tax pages, each listing the tax agencies shown on it. Agencies carry
 * their display defaults and account-number rules, and can be found by agency ID or by tax ID.
 */
package com.intuit.payroll.ptecore;

import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxPage;

import java.util.List;

public interface PteTaxPageLibrary {
	public interface TaxAgency {
		public boolean isDeluxeSupported();
		public PteTaxPage.ID getTaxPageID();
		public String getTaxPageTitle();
		public PteTaxAgency.ID getID();
		public String getDefaultName();
		public PteAccountNumberEnforcementMode getAccountNumberEnforcementMode();
		public boolean getAccountNumberAppliedForAllowed();
		public String getAccountNumberName();
		public List getAccountNumberFormats();
		public PteTaxAgency.ID getSurrogateAccountNumberAgencyID();
		public Object getAccountNumberInstructions();
	}
	
	public interface TaxPage {
		public PteTaxPage.ID getID();
		public String getDialogID();
		public String getTitle();
		// Returns a list of TaxAgency objects
		public List getTaxAgencies();
		public boolean isFederal();
	}
	
	public TaxPage getTaxPage (PteTaxPage.ID pageID);
	public TaxAgency getTaxAgency (PteTaxAgency.ID id);
	/**
	 * Overloads getTaxAgency so an agency is reachable from a tax's ID as well as its own.
	 */
	public TaxAgency getTaxAgency (PteTax.ID id);
}
