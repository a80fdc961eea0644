/*
 * Builds the tax list for payroll setup from the shipped tax data. getTaxes walks every tax ID and
 * keeps those of the requested state for which getIsIncludedInQBCPS is true. createTax turns each
 * kept ID into a PTE tax through the PTE company, asking the host for its name, rate, limit and
 * payer. Every call makes a new list of new taxes.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PtePaidBy;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.ptecore.PteCoreCompany;
import com.intuit.payroll.ptecore.PteSettingDisplayWith;
import com.intuit.payroll.ptecore.PteSettingNames;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTotalsNeededCalculator;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbdata.QBTaxTable;
import com.intuit.payroll.qbpteadapter.QBPteTaxAdapter;
import com.intuit.payroll.qbptecore.QBPteTaxDataLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxPageLibrary;
import com.intuit.payroll.qbptecore.QBTaxLaw;
import com.intuit.payroll.qbptecore.QBTempPteSettingID;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The taxes the shipped tax data (TaxData.xml) lists for federal and for a state, each built
 * through the PTE company with the settings the tax pages show: its name, rate, wage limit and,
 * where the tax has a picklist and the company shows deposit frequencies, its deposit frequency. Names, rates, wage limits and who pays
 * are the host's tax table.
 */
class QBITaxTable implements QBTaxTable
{
	private final QBDataModel dm;
	private final QBIHost host;

	/**
	 * Only year-to-date totals are needed.
	 */
	private static final PteTotalsNeededCalculator ytdTotalsNeeded = new PteTotalsNeededCalculator() {
		public boolean isNeeded(PteSettingSource source, PteTotalType totalType, DateValue effectiveDate) {
			return totalType == PteTotalType.YTD;
		}
	};

	QBITaxTable(QBDataModel dm, QBIHost host) {
		this.dm = dm;
		this.host = host;
	}

	public List getFederalTaxes(PteCompany company, Collection existingTaxes) {
		// existingTaxes is not consulted; federal taxes are those whose state is STATE_NONE.
		return getTaxes(company, StateValue.STATE_NONE);
	}

	public List getStateTaxes(PteCompany company, StateValue state) {
		return getTaxes(company, state);
	}

	/**
	 * Does nothing; the helper is not kept.
	 */
	public void setHelper(Object helper) {
	}

	/**
	 * The taxes of the tax data with the given state (STATE_NONE for federal) that payroll setup
	 * includes.
	 */
	private List getTaxes(PteCompany company, StateValue state) {
		QBPteTaxDataLibrary taxData = QBPteTaxDataLibrary.getInstance(dm);
		List taxes = new LinkedList();
		for (Iterator it = taxData.getTaxesIterator(); it.hasNext(); ) {
			PteTax.ID id = (PteTax.ID) it.next();
			// State equality is what separates federal from state taxes, so a federal call never
			// picks up a state tax.
			if (state.equals(taxData.getState(id)) && taxData.getIsIncludedInQBCPS(id))
				taxes.add(createTax(company, id, state));
		}
		return taxes;
	}

	/**
	 * SUI, SDI and local rates are the company's to enter (as QBPteTaxAdapter rebuilds them from a
	 * pay item); other rates and every wage limit are the host's, shown read-only.
	 */
	private PteTax createTax(PteCompany company, PteTax.ID id, StateValue state) {
		PteCoreCompany coreCompany = (PteCoreCompany) company;
		PteSettingNames names = coreCompany.getCoreTaskCallbacks().getPteSettingNames();
		QBPteTaxDataLibrary taxData = QBPteTaxDataLibrary.getInstance(dm);
		QBTaxLaw law = taxData.getQBTaxLaw(id);
		QBPayItemType type = taxData.getQBPayItemType(id);
		String name = host.getTaxTableValue(law, "name");
		// For example, a PI_SUI tax gets COMPANY, so the company enters the rate; a tax of any
		// other type gets PTE.
		PteSettingSource rateSource = (type == QBPayItemType.PI_SUI || type == QBPayItemType.PI_SDI
			|| type == QBPayItemType.PI_LOCALTAX) ? PteSettingSource.COMPANY : PteSettingSource.PTE;

		List settings = new LinkedList();
		// Each setting has a temporary ID, a label, the setting name the PTE company expects and a
		// value for this year; the name is the host's text, which may be "".
		settings.add(coreCompany.createNewPteSetting(new QBTempPteSettingID("fnID"), "friendlyName", null,
			names.getFriendlyNameSettingName(), PteSettingSource.PTE, PteSettingDisplayWith.COMPANY_DATA,
			DateRange.THIS_YEAR, name, new TextValue(TextValue.CASEMIXED, 0)));
		// The host's rate string, such as "6.2%", is the starting value, checked by a validator
		// built for the same source and tax.
		settings.add(coreCompany.createNewPteSetting(new QBTempPteSettingID("rateID"), "Rate", null,
			names.getRateSettingName(), rateSource, PteSettingDisplayWith.COMPANY_DATA, DateRange.THIS_YEAR,
			host.getTaxTableValue(law, "rate"),
			QBPteTaxAdapter.getRateValidator(company, rateSource, id, DateRange.THIS_YEAR, name)));
		// Sourced from PTE like the name, unlike a company-entered rate; AMT_USD_NOPENNIES holds
		// the limit in whole dollars.
		settings.add(coreCompany.createNewPteSetting(new QBTempPteSettingID("limitID"), "Limit", null,
			names.getWageLimitSettingName(), PteSettingSource.PTE, PteSettingDisplayWith.COMPANY_DATA,
			DateRange.THIS_YEAR, host.getTaxTableValue(law, "limit"), Amount.AMT_USD_NOPENNIES));
		QBPteTaxDataLibrary.PaymentFrequencyPicklist picklist = taxData.getPaymentFrequency(id);
		// Added only when the tax data has a picklist for this tax and the company displays
		// payment frequencies; the picklist's default selection is the starting value.
		if (picklist != null && coreCompany.getClientTaskCallbacks().displayPaymentFrequency())
			settings.add(coreCompany.createNewPteSetting(new QBTempPteSettingID("pmtFreq"), picklist.label.toString(),
				picklist.description.toString(), names.getPaymentFrequencySettingName(), PteSettingSource.COMPANY,
				PteSettingDisplayWith.COMPANY_DATA, DateRange.THIS_YEAR, picklist.defaultSelection.toString(),
				picklist.getEnumValidator()));

		// Only the exact string "company" makes the company the payer; "employee", "" or anything
		// else gives EMPLOYEE.
		PtePaidBy paidBy = "company".equals(host.getTaxTableValue(law, "paidBy")) ? PtePaidBy.COMPANY : PtePaidBy.EMPLOYEE;
		// The tax agency comes from the tax page library and the tax track from the tax data; the
		// state is the one the list was requested for.
		return coreCompany.createNewPteTax(id, settings, ytdTotalsNeeded,
			QBPteTaxPageLibrary.getInstance(dm).getTaxAgency(id), taxData.getQBTaxTrack(id), state, paidBy,
			company.getPteVersion());
	}
}
