/*
 * Answers the client's display and validation questions for one company, based on its current
 * payroll status and on whether it has subscribed to or selected assisted payroll. Most of these
 * rules reduce to usingDeluxeService, which is true when either the subscription or the selection
 * is present. getTaxAgencyAccountNumber finds the company's pay item for a tax and returns the
 * company EIN for a federal tax item, or the pay item's vendor account ID for any other item. It
 * returns null when there is no pay item or no agency ID.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;

/**
 * QuickBooks-specific PteClient tasks.
 */
public class QBPteClientTasks implements PteClientTasks
{
	private QBCompany co;
	private CPSDataModel dm;

	//------------------------------------------------------------------------

	public QBPteClientTasks(Company co)
	{
		// The cast requires the company to be a QBCompany; the data model is read from the same
		// company.
		this.co = (QBCompany) co;
		dm = (CPSDataModel) co.getDataModel();
	}

	//------------------------------------------------------------------------

	public String getTaxAgencyAccountNumber(PteTax tax)
	{
		String number = null;
		PayItem payItem = co.getTaxPayItem(tax);
		if (payItem != null) 
		{
			number = getPteTaxAgencyAccountNumber(tax, payItem);
		}
		return(number);
	}

	//------------------------------------------------------------------------

	public boolean displayPaymentFrequency()
	{
		// this is only shown for assisted payroll
		QBPayrollStatus status = co.getCurrentPayrollStatus();
		// Order matters: an active STATUS_DELUXE hides the frequency even when assisted payroll is
		// also selected, while an applied-for status shows it before the selection is checked.
		if (status == QBPayrollStatus.STATUS_DELUXE) return(false);
		if (status == QBPayrollStatus.STATUS_DELUXEAPPLIED) return(true);

        // also shown when assisted payroll has been selected but the
        // current payroll status does not reflect it
        if (co.selectedAssistedPayroll())
        {
            return true;   
        }

        // default behaviour for non-deluxe people:
		return(false);
	}

	//------------------------------------------------------------------------

	public boolean enforceAccountNumberFormats()
	{
		return(usingDeluxeService());
	}

	//------------------------------------------------------------------------

	public boolean displayAccountNumberAppliedFor()
	{
		return(usingDeluxeService());
	}

	//------------------------------------------------------------------------

	public boolean displayProvideCorrectTaxInfoWarning()
	{
		return(usingDeluxeService());
	}

	//------------------------------------------------------------------------

	public Object getProvideCorrectTaxInfoWarningIcon()
	{
		return(bigWarningIcon);
	}

	//------------------------------------------------------------------------

	public boolean enforceChangeAccountNumber(
		String myText, PteTaxAgency taxAgency, StringBuffer tip)
	{
        // account numbers are managed for Deluxe-supported agencies
        // of active Deluxe users
        if (taxAgency.isDeluxeSupported() && 
			co.getCurrentPayrollStatus() == QBPayrollStatus.STATUS_DELUXE) 
		{
			// The tip is appended rather than assigned, so any earlier content in the caller's
			// buffer is kept; the method returns true only when this tip has been added.
			String text = "To change " + myText + ", "
			+ "call the Intuit Payroll Service. Search the Help index for phone numbers, Intuit.";
			tip.append(text);
			return(true);
		}
		return(false);
	}

	//------------------------------------------------------------------------

	public boolean enforceMaxMinTaxRates()
	{
		if (usingDeluxeService())
		{
			return(true);
		}
		return(false);
	}

	//------------------------------------------------------------------------

	private boolean usingDeluxeService()
	{
        // Returns false only when the company has neither a subscription nor a selection; either
        // one alone is enough for true.
        if (!co.isSubscribedToAssisted() && !co.selectedAssistedPayroll())
		{
			return(false);
		}
		return(true);
	}

	//------------------------------------------------------------------------

	/**
	 * Return the account number in use with the given agency for the given tax
	 * and its payItem.
	 */
	private String getPteTaxAgencyAccountNumber(PteTax tax, PayItem payItem)
	{
		String acctNum = null;
		PteTaxAgency.ID agencyID = tax.getTaxAgencyInfo().getID();
		if (agencyID != null) 
		{
			// Federal tax items use the string form of the company EIN, or null if it is unset,
			// and every other item uses its vendor account ID; a null agency ID skips both
			// branches and the result is null.
			if (QBPayItemType.PISET_FEDTAX.match(payItem))
			{
				Object ein = co.ein.getValue();
				if (ein != null)
				{
					acctNum = ein.toString();
				}
			}
			else 
			{
				acctNum = payItem.getVendorAccountID();
			}
		}
		return(acctNum);
	}

	//------------------------------------------------------------------------

	private static final Object bigWarningIcon = new Image(
		CPSDataModel.getHTMLImageSrcBase()
		+ "cps_big_warningicon.gif");
}
