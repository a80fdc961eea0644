/*
 * Represents one payroll tax for a company or an employee: its ID, payer, agency, tracking type,
 * state and optional twin, while the detailed values live in a setting group that most accessors
 * delegate to. The full constructor builds that setting group and reads the friendly name from it.
 * createNewEmployeeTax copies the identity fields into a fresh instance with employee settings and
 * shares the agency object. Merge methods load values from a supplied tax into this tax's settings
 * of the same source. Twins are linked both ways, and the rate-table code takes the missing
 * company or employee column from the twin. XML output writes a PTE_TAX element with attributes
 * from the identity fields and children from the setting group.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PtePaidBy;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteMaxMinRate;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingNames;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;
import com.intuit.payroll.ptecore.PteTaxTrackingType;
import com.intuit.payroll.ptecore.PteTaxTrackingTypeGetter;
import com.intuit.payroll.ptecore.PteTotalsNeededCalculator;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

/**
 * A top level concept mapping a single tax.  It has a couple of trinket values and the
 * rest of the info is in PteSettings.
 * 
 */
public class PteTaxData extends PteEntity implements PteTax, PteSettingGroup, PteTaxTrackingTypeGetter 
{
	// expected value is the tax's friendly name
	private String debugName = "not set";
	
	/**
	 * Identity of the tax, used by equals, compareTo, getTaxByID and the TAX_ID XML attribute.
	 */
	private PteTax.ID opaqueID;
	private PtePaidBy paidBy;
	/**
	 * verifyRates throws while this is null.
	 */
	private PteTaxAgencyData agency;
	private PteTaxTrackingType taxTrackingType;
	private StateValue state;
	/**
	 * Set only by joinTwinTaxes, which links both taxes to each other, or copied by
	 * createNewEmployeeTax and the company merge.
	 */
	private PteTaxData twin;
	/**
	 * Shown in place of getName() when a twin is set.
	 */
	private String twinCommonName;

	// the settingManager holds all the details about the tax
	private CPSDataModel dm;
	/**
	 * Holds every setting of the tax and answers the totals, approval, version and XML-children
	 * calls delegated to it.
	 */
	private PteSettingGroupData settingManager;
	private PteSettingNames pteSettingNames;

	/**
	 * Zero percent, compared against company rates in verifyUserRate to raise the "is zero."
	 * warning.
	 */
	private static final Amount zero = new Amount(Amount.FMT_PERCENT, 0L);

	/**
	 * Precondition: company must be a PteCompanyData, and the settings must contain the
	 * friendly-name setting, because its data is read without a null check. The setting group has
	 * to be built before pteSettingNames and getPteSetting are used below.
	 */
	protected PteTaxData(
		PteCompany company,
		PteTax.ID opaqueID,
		Collection settings, 
		PteTotalsNeededCalculator totalsNeededCalculator,
		PteTaxPageLibrary.TaxAgency agency, 
		PteTaxTrackingType taxTrackingType, 
		StateValue state,
		PtePaidBy paidBy,
		PteVersion version
		) 
	{
		// Sets dm from the company's data model.
		this(company);
		this.opaqueID = opaqueID;
		this.paidBy = paidBy;
		// Wraps the page-library agency in a new PteTaxAgencyData, which later copies of this tax
		// share.
		this.agency = new PteTaxAgencyData(company, agency);
		this.state = state;
		this.taxTrackingType = taxTrackingType;
		this.totalsNeeded = totalsNeededCalculator;
		// The group is created with this tax as its owner.
		settingManager = new PteSettingGroupData(this, settings, version);
		pteSettingNames = ((PteCompanyData) company).getCoreTaskCallbacks().getPteSettingNames();
		Attribute friendlyNameAttribute = getPteSetting(pteSettingNames.getFriendlyNameSettingName()).getData();
		// When the friendly-name attribute is null, debugName stays "not set" and that text goes
		// into the TAX_NAME XML attribute.
		if (friendlyNameAttribute != null)
			debugName = friendlyNameAttribute.getValue().toString();
	}

	/**
	 * Sets only dm; every other field stays null until a caller such as createNewEmployeeTax fills
	 * it.
	 */
	protected PteTaxData(PteCompany company) {
		super(company);
		this.dm = (CPSDataModel) ((PteCompanyData) company).getDataModel();
	}

	/**
	 * Only the settings are new, built for the copy at the given version; agency, twin, names and
	 * the totals calculator are the same objects as in this tax. The copied twin still points back
	 * at this tax, not at the copy.
	 */
	public PteTax createNewEmployeeTax(PteVersion version) {
		// The one-argument constructor sets only dm, so the other fields are copied below.
		PteTaxData taxCopy = new PteTaxData(getPteCompany());
		taxCopy.opaqueID = this.opaqueID;
		taxCopy.paidBy = this.paidBy;
		taxCopy.state = this.state;
		taxCopy.taxTrackingType = this.taxTrackingType;
		taxCopy.agency = this.agency;  // shared state
		// Passing taxCopy makes the copy, not this tax, the owner of the new settings.
		taxCopy.settingManager = this.settingManager.createNewEmployeeSettings(taxCopy, version);
		taxCopy.pteSettingNames = this.pteSettingNames;
		taxCopy.debugName = this.debugName;
		taxCopy.twin = this.twin;
		taxCopy.twinCommonName = this.twinCommonName;
		taxCopy.totalsNeeded = this.totalsNeeded;
		return taxCopy;
	}

	// all settings are same version within a tax
	public PteVersion getPteVersion() {
		return settingManager.getPteVersion();
	}

	/**
	 * Scans linearly and returns the first element whose ID equals targetID, or null once the
	 * iterator is exhausted. Every element must be a PteTaxData, or the cast throws
	 * ClassCastException. The iterator is consumed up to the match.
	 */
	public static PteTax getTaxByID(Iterator taxesIterator, PteTax.ID targetID) {
		while(taxesIterator.hasNext()) {
			PteTaxData taxData = (PteTaxData) taxesIterator.next();
			if (taxData.opaqueID.equals(targetID)) {
				return taxData;
			}
		}
		return null;
	}

	/**
	 * Loads the supplied tax's COMPANY-source values into this tax's COMPANY-source settings and
	 * then copies the friendly name whatever its source. Last, it pushes this tax's payer and twin
	 * fields onto the supplied tax. It throws if the supplied tax has a setting that this tax
	 * lacks.
	 */
	protected void mergeExistingCompanySuppliedData(PteTax companySuppliedTax) {
		// companySettings
		mergeExistingSettings((PteSettingGroup)companySuppliedTax, PteSettingSource.COMPANY);
		
		copySettingValue(companySuppliedTax, pteSettingNames.getFriendlyNameSettingName());
		
		// these are elevated out of settingGroup data
		PteTaxData other = (PteTaxData)companySuppliedTax;
		// The payer and twin fields are copied from this tax onto the supplied tax, not the other
		// way.
		other.paidBy = this.paidBy;
		other.twinCommonName = this.twinCommonName;
		other.twin = this.twin;
	}

	public PteTaxTrackingType getPteTaxTrackingType() {
		return taxTrackingType;
	}
	
	public StateValue getState() {
		return state;
	}

	/**
	 * Only EMPLOYEE-source settings are merged; the elevated fields are left alone.
	 */
	protected void mergeExistingEmployeeSuppliedData(PteTax employeeSuppliedTax) {
		// employee Settings
		mergeExistingSettings((PteSettingGroup)employeeSuppliedTax, PteSettingSource.EMPLOYEE);
	}

	/**
	 * Orders by ID, consistent with equals, which also compares IDs; o must be a PteTaxData.
	 */
	public int compareTo(Object o) {
		PteTaxData other = (PteTaxData) o;
		return this.opaqueID.compareTo(other.opaqueID);
	}

	/**
	 * Set by the full constructor or by createNewEmployeeTax; the one-argument constructor leaves
	 * it null.
	 */
	private PteTotalsNeededCalculator totalsNeeded;
	/**
	 * The calculator decides per source, total type and date; this tax stores nothing itself.
	 */
	public boolean isEmployeeTotalNeeded(PteTotalType totalType, DateValue date) {
		return totalsNeeded.isNeeded(PteSettingSource.EMPLOYEE, totalType, date);
	}
	public boolean isCompanyTotalNeeded(PteTotalType totalType, DateValue date) {
		return totalsNeeded.isNeeded(PteSettingSource.COMPANY, totalType, date);
	}

	/**
	 * Stored in the setting group under the EMPLOYEE source, separate from the company total of
	 * the same type.
	 */
	public void setEmployeeTotal(PteTotalType totalType, Amount currentTotal) {
		settingManager.setTotal(totalType, PteSettingSource.EMPLOYEE, currentTotal);
	}

	public void setCompanyTotal(PteTotalType totalType, Amount currentTotal) {
		settingManager.setTotal(totalType, PteSettingSource.COMPANY, currentTotal);
	}
	
	public Amount getTotal(PteTotalType totalType, PteSettingSource fromSettingSource) {
		return settingManager.getTotal(totalType, fromSettingSource);
	}
	
	public Iterator getTotalsIterator(PteSettingSource fromSettingSource) {
		return settingManager.getTotalsIterator(fromSettingSource);
	}
	
	public Iterator getPteSettingsIterator(PteSettingSource fromSettingSource) {
		return settingManager.getPteSettingsIterator(fromSettingSource);
	}
	
	public Iterator getPteSettingsIterator() {
		return settingManager.getPteSettingsIterator();
	}

	/**
	 * doesn't matter where the setting came from
	 */
	public PteSetting getPteSetting(String settingName) {
		return settingManager.getPteSetting(settingName);
	}

	/**
	 * doesn't matter where the setting came from. 
	 */
	public PteSetting getPteSetting(PteSetting.ID taxSettingID) {
		return settingManager.getPteSetting(taxSettingID);
	}
	
	public void userApproved(PteSettingSource settingSource) {
		settingManager.userApproved(settingSource);
	}
	
	public boolean needsUserApproval(PteSettingSource settingSource) {
		return settingManager.needsUserApproval(settingSource);
	}
	/**
	 * True when settings from either source still wait for approval.
	 */
	public boolean needsUserApproval() {
		return settingManager.needsUserApproval(PteSettingSource.EMPLOYEE) || 
			settingManager.needsUserApproval(PteSettingSource.COMPANY);
	}

	//----------------------------
	///// DataNode interface
	//-----------------------------

	public DataNode getChildDataNodeByName(String childName) {
		// Resolves the name through the setting group and returns that setting's attribute;
		// getName depends on this.
		return settingManager.getPteSetting(childName).getData();
	}

	//----------------------------
	///// XMLPrintable interface
	//-----------------------------

	public boolean hasXMLChildren() {
		return true;
	}

	public boolean hasXMLPrintableContent() {
		return true;
	}

	public String getXMLElementName() {
		return "PTE_TAX";
	}

	public void printXMLChildren(XMLWriter xmlw) {
		xmlw.printXML(settingManager, "PTE_TAX_FIELDS");
	}
	
	/**
	 * Marks this object on the writer before the head is written, then returns true so the writer
	 * goes on to printXMLChildren.
	 */
	public boolean printXMLElementHead(XMLWriter xmlw, String tag) {
		xmlw.markObject(this);
		List attribList = new LinkedList();
		this.addXMLAttributes(attribList);
		xmlw.printElementHead(getXMLElementName(), attribList, hasXMLChildren());
		return this.hasXMLChildren();
	}
	
	/**
	 * Attribute order is TAX_NAME, TAX_ID, PAID_BY, TWIN and VERSION; TWIN holds the twin's
	 * debugName and appears only when a twin is set.
	 */
	private void addXMLAttributes(List taxAttribs) {
		PteUtil.addOneXMLAttribute(taxAttribs, debugName, "TAX_NAME");
		PteUtil.addOneXMLAttribute(taxAttribs, opaqueID.toString(), "TAX_ID");
		PteUtil.addOneXMLAttribute(taxAttribs, paidBy.toString(), "PAID_BY");
		if (twin != null) {
			PteUtil.addOneXMLAttribute(taxAttribs, twin.debugName, "TWIN");
		}
		PteUtil.addOneXMLAttribute(taxAttribs, getPteVersion().toString(), "VERSION");
	}

	public void printXMLElementTail(XMLWriter xmlw, String tag) {
		xmlw.printElementTail(getXMLElementName());
	}

	//----------------------
	///// PteTax interface
	//----------------------

	public boolean isTwin() {
		return (this.twin != null);
	}

	public PteTax getTwin() {
		return this.twin;
	}

	/**
	 * An EMPLOYEE or other payer gives false.
	 */
	public boolean isCompanyPaid() {
		return (paidBy == PtePaidBy.COMPANY);
	}

	public PteTaxAgency getTaxAgencyInfo() {
		return agency;
	}

	public PteTax.ID getPteTaxID() {
		return opaqueID;
	}
	
	/**
	 * Any PteTax with an equal ID counts as equal, including a copy from createNewEmployeeTax;
	 * non-PteTax objects give false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof PteTax) {
			return this.getPteTaxID().equals(((PteTax)obj).getPteTaxID());
		} else {
			return false;
		}
	}

	public String getName() {
		Attribute nameAttribute = (Attribute)getChildDataNodeByName(pteSettingNames.getFriendlyNameSettingName());
		// Null when the friendly-name attribute is null, otherwise its string form.
		return (nameAttribute == null) ? null : nameAttribute.getString();
	}

	/**
	 * Both taxes must be non-null, or a RuntimeException is thrown, and both must be PteTaxData.
	 * The link is symmetric and both sides get the same common name; which side actually pays is
	 * not checked here.
	 */
	protected static void joinTwinTaxes(
		PteTax companyPaid, PteTax employeePaid, String commonName) 
	{
		if (companyPaid == null || employeePaid == null) {
			throw new RuntimeException("Can't join twin taxes unless you have both!");
		}
		PteTaxData taxOne = (PteTaxData)companyPaid;
		PteTaxData taxTwo = (PteTaxData)employeePaid;

		taxOne.twin = taxTwo;
		taxTwo.twin = taxOne;
		taxOne.twinCommonName = commonName;
		taxTwo.twinCommonName = commonName;
	}

	//---------------------
	///// PteTax utility methods
	//--------------------
	
	/**
	 * Two categories of problems: a company rate that is not set is 
	 * an error, a company rate of zero is a warning.
	 * 
	 * queryTaxes() must be called first on PteCompanyData.
	 */
	public void verifyRates(List errors, List warnings) {
		// agency stands in as the sign that the tax was fully set up by the company query.
		if (agency == null) {
			throw new RuntimeException("Call PteCompany.queryTaxes() before verifying tax rates.");
		}
		// The annual rate followed by the four quarterly rates; a tax usually has only some of
		// them, so lookups can return null.
		String[] companyRateSettingNames = new String[] {
			pteSettingNames.getRateSettingName(),
			pteSettingNames.getRateQ1SettingName(),
			pteSettingNames.getRateQ2SettingName(),
			pteSettingNames.getRateQ3SettingName(),
			pteSettingNames.getRateQ4SettingName(),
		};
		for(int i = 0; i < companyRateSettingNames.length; i++) {
			PteSetting companyRate = this.getPteSetting(companyRateSettingNames[i]);
			// if there is no quarterly rate for this tax, this will be null.
			if (companyRate != null) {
				// Rates supplied by any source other than COMPANY are not checked.
				if (companyRate.getSource() == PteSettingSource.COMPANY) {
					Attribute data = companyRate.getData();
					if ((data != null)) {
						verifyUserRate(data, errors, warnings);
					}
				}
			}
		}
	} 
	
	/**
	 * Adds one warning, which names the tax, when the agency reports no deluxe support; errors is
	 * never touched.
	 */
	public void verifyService(List errors, List warnings) {
		if (getTaxAgencyInfo().isDeluxeSupported() == false) {
			StringBuffer message = new StringBuffer();
			message.append("The payroll service will not make your ");
			message.append(this.getName());
			message.append(" payments. These are paid to a private agency.");
			warnings.add(message.toString());
		}
	}

	/**
	 * A template holding a title row and a four-column header row; each addToTaxesTable row must
	 * fill the same four columns in order: name, company rate, employee rate, wage limit.
	 */
	protected static Table createTaxesTable() {
		Table taxesTable = new Table(); // template
		taxesTable.setNormalStyleClass("inputFieldTABLE");
		
		pteTableTitleRow: {
			Table.Cell rateTitle = new Table.Cell("Rates and Limits");
			rateTitle.setNormalStyleClass("pteTableTitle");		
			taxesTable.addRow( new Table.Row(rateTitle) );
		}

		pteTableHeaderRow: {
			Table.Cell blank = new Table.Cell(Text.BLANK_SPACE);
			blank.setNormalStyleClass("pteTableRowHeader");
			
			Table.Cell companyRate = new Table.Cell("Company Rate");
			Table.Cell employeeRate = new Table.Cell("Employee Rate");
			Table.Cell taxableWageLimit = new Table.Cell("Taxable Wage Limit");
			companyRate.setNormalStyleClass("pteTableColumnHeader");
			employeeRate.setNormalStyleClass("pteTableColumnHeader");
			taxableWageLimit.setNormalStyleClass("pteTableColumnHeader");
			
			Object[] labels = new Object[] {blank, companyRate, employeeRate, taxableWageLimit, };
			taxesTable.addRow( new Table.Row(labels) );
		}
		return taxesTable;
	}

	/**
	 * Appends one row for this tax and returns true when the name got a footnote symbol, so the
	 * caller knows to print the footnote. Example: a writable rate with no list-box validator
	 * yields "Name *"-style text and true.
	 */
	protected boolean addToTaxesTable(Table taxesTable) {
		boolean showFootnote = false;
		Table.Cell nameCell;
		pteRowHeader: {
			PrintGroup nameLabel = new PrintGroup();
			nameLabel.add( getPrintableFriendlyName() );
			if (taxNameNeedsFootnoteSymbol()) {
				nameLabel.add(Text.BLANK_SPACE);
				nameLabel.add(PteStringResource.FOOTNOTE_SYMBOL);
				showFootnote = true;
			}
			nameCell = new Table.Cell(nameLabel);
			nameCell.setNormalStyleClass("pteTableRowHeader");
		}
		Table.Cell companyRate, employeeRate, taxableWageLimit;
		{
			companyRate = new Table.Cell(getPrintableCompanyRate());
			employeeRate = new Table.Cell(getPrintableEmployeeRate());
			taxableWageLimit = new Table.Cell(getPrintableLimit());
			companyRate.setNormalStyleClass("inputFieldContent");
			employeeRate.setNormalStyleClass("inputFieldContent");
			taxableWageLimit.setNormalStyleClass("inputFieldContent");
		}
		Object[] cells = new Object[] {nameCell, companyRate, employeeRate, taxableWageLimit, };
		taxesTable.addRow( new Table.Row(cells) );

		return showFootnote;
	}

	/**
	 * Adds nothing when the tax has no payment-frequency setting; otherwise a line break then the
	 * attribute's full editable view with the given style classes.
	 */
	protected void addToPaymentFrequencyArea(PrintGroup pg) {
		PteSetting paymentFrequency = getPteSetting(pteSettingNames.getPaymentFrequencySettingName());
		if (paymentFrequency != null) {
			Attribute attrib = paymentFrequency.getData();
			pg.add(Text.LINE_BREAK);
			pg.add( attrib.getFullEditableView(
				false, 
				"pteDepositFrequencyLabel", 
				"pteTaxPageHelp"
				));
		}
	}
	
	// handle paid taxes in twins
	
	private Object getPrintableEmployeeRate() {
		// An employee-paid tax shows its own rates here. A company-paid tax shows its twin's
		// rates, or "none" when it has no twin. Example: a company-paid tax with a twin puts its
		// own rates in the company column and the twin's in the employee column.
		Object rate;
		if (paidBy == PtePaidBy.EMPLOYEE) {
			rate = getPrintableRateAttributes();
		} else if (twin != null) {
			rate = twin.getPrintableRateAttributes();
		} else {
			rate = getNoneCell();
		}
		return rate;
	}

	private Object getPrintableCompanyRate() {
		Object rate;
		if (paidBy == PtePaidBy.COMPANY) {
			rate = getPrintableRateAttributes();
		} else if (twin != null) {
			rate = twin.getPrintableRateAttributes();
		} else {
			rate = getNoneCell();
		}
		return rate;
	}

	/**
	 * Returns the shared printable, which reads the rate settings only when printed, so values are
	 * current at print time, not at table build time.
	 */
	private Object getPrintableRateAttributes() {
		return this.prRateAttributes;
	}

	/**
	 * For twins the common name replaces the individual name, so both halves show the same label.
	 */
	protected Object getPrintableFriendlyName() {
		String taxName;
		if (isTwin()) {
			taxName = this.twinCommonName;
		} else {
			taxName = getName();
		}
		return taxName;
	}

	/**
	 * The wage-limit setting must exist, since its data is read directly.
	 */
	private Object getPrintableLimit() {
		// only one limit field
		String wageLimitSettingName = pteSettingNames.getWageLimitSettingName();
		return new Text(
			"pteTaxTableData",
			getPteSetting(wageLimitSettingName).getData()
			);
	}

	//------------
	///// modal display
	//------------------

	protected void addUserApprovalMessages(Collection approvalMessages, PteSettingSource approvalSettingSource) {
		// Each setting from the given source must be a PteSettingData; each adds its own messages
		// to the collection.
		Iterator clientSuppliedSettings = settingManager.getPteSettingsIterator(approvalSettingSource);
		while(clientSuppliedSettings.hasNext()) {
			PteSettingData setting = (PteSettingData)clientSuppliedSettings.next();
			setting.addUserApprovalMessages(approvalMessages);
		}
	}


	//-------------------------------------
	//// EMPLOYEE EDITING SUPPORT
	//-------------------------------------

	protected static class EmployeeSettingsView {		
		/**
		 * Sentinel instances compared by identity; they carry no data.
		 */
		protected static final EmployeeSettingsView EDITABLE_ALL = new EmployeeSettingsView();
		protected static final EmployeeSettingsView EDITABLE_DEFAULT = new EmployeeSettingsView();
		protected static final EmployeeSettingsView READONLY_SUMMARY = new EmployeeSettingsView();
	}
	
	/**
	 * READONLY_SUMMARY gives the read-only view; any other value, including null, goes to the
	 * editable view.
	 */
	protected Object getEmployeeSettingsView(EmployeeSettingsView viewSetting) {
		Object view = null;
		if (viewSetting == EmployeeSettingsView.READONLY_SUMMARY) {
			view = employeeReadOnlyView();
		} else {
			view = employeeEditableView(viewSetting);
		}
		return view;
	}
	
	// null when the employee is not subject to this tax
	private Object employeeReadOnlyView() {
		Object taxView = null;
		PteSetting subjectTo = getPteSetting(pteSettingNames.getSubjectToSettingName());
		// The subject-to setting must exist and hold a FuzzyBooleanValue.
		FuzzyBooleanValue subjectToValue = (FuzzyBooleanValue) subjectTo.getData().getValue();
		// Any value for which isTrue() is false leaves the view null.
		if (subjectToValue.isTrue()) {
			Table taxLineItem = new Table();
			Table.Row taxLine = new Table.Row(getPrintableFriendlyName());
			taxLineItem.addRow(taxLine);
			PrintGroup filingCodesData = new PrintGroup();
			PteSetting filingStatus = getPteSetting(pteSettingNames.getFilingStatusSettingName());
			// Allowances and special amount are appended only when filing status exists; the three
			// spaces indent the second row under the name.
			if (filingStatus != null ) {
				filingCodesData.add(Text.BLANK_SPACE);
				filingCodesData.add(Text.BLANK_SPACE);
				filingCodesData.add(Text.BLANK_SPACE);
				filingCodesData.add(filingStatus.getData().getReadOnlyView());
				
				PteSetting allowances = getPteSetting(pteSettingNames.getAllowancesSettingName());
				if (allowances != null) {
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(Text.BLANK_SPACE);
					// A single backslash, separating filing status, allowances and special amount
					// on one line.
					filingCodesData.add("\\");
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(allowances.getData().getReadOnlyView());
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(allowances.getData().getLabel());
				}
	
				PteSetting specialAmount = getPteSetting(pteSettingNames.getSpecialAmountSettingName());
				if (specialAmount != null) {
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add("\\");
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(specialAmount.getData().getLabel());
					filingCodesData.add(":");
					filingCodesData.add(Text.BLANK_SPACE);
					filingCodesData.add(specialAmount.getData().getReadOnlyView());
				}

				taxLine = new Table.Row(filingCodesData);
				taxLineItem.addRow(taxLine);
			}
			taxView = taxLineItem;
		}
		return taxView;
	}

	/**
	 * EDITABLE_ALL collects every EMPLOYEE-source setting except subject-to and
	 * SPECIAL_AMOUNT_TYPE, compared by identity. EDITABLE_DEFAULT leaves the set empty, so only
	 * the subject-to line is shown. The subject-to setting must exist.
	 */
	private Object employeeEditableView(EmployeeSettingsView viewSetting) {
		PteSetting subjectTo = getPteSetting(pteSettingNames.getSubjectToSettingName());
		// The set is passed where a SortedSet is required, so settings are displayed in its sort
		// order.
		MetaSet empSettings = new MetaSet();
		if (viewSetting == EmployeeSettingsView.EDITABLE_ALL) {
			Iterator empSettingsIterator = getPteSettingsIterator(PteSettingSource.EMPLOYEE);
			while(empSettingsIterator.hasNext()) {
				PteSetting setting = (PteSetting) empSettingsIterator.next();
				if (setting != subjectTo &&
					setting != getPteSetting("SPECIAL_AMOUNT_TYPE")) {
					empSettings.add(setting);
				}
			}
		}
		Object view = new EmpEditableSettingDisplayTable(
			subjectTo.getData(), 
			getPrintableFriendlyName(), 
			empSettings
			).getView();
		return view;
	}

	/**
	 * Inner class, so buildCell can reach the enclosing tax's dm for the approval warning symbol.
	 */
	private class EmpEditableSettingDisplayTable {
		private Attribute subjectTo;
		private Object taxName;
		private SortedSet empSettings;
		
		EmpEditableSettingDisplayTable(
			Attribute subjectToAttribute,
			Object taxNamePrintable,
			SortedSet pteSettings
			) 
		{
			this.subjectTo = subjectToAttribute;
			this.taxName = taxNamePrintable;
			this.empSettings = pteSettings;
		}

		/**
		 * The first row is the subject-to field followed by the tax name, then one nested row per
		 * pair of settings. Example: three settings give rows (a, b) and (c, null).
		 */
		public Object getView() {
			Table taxFrame = new Table();
			{
				PrintGroup subjectToLine = new PrintGroup();
				subjectToLine.add(subjectTo.getEditableView());
				subjectToLine.add(Text.BLANK_SPACE);
				subjectToLine.add(taxName);
				Table.Row taxLine = new Table.Row(subjectToLine);
				taxFrame.addRow(taxLine);
			}
			// two settings per row
			Iterator it = empSettings.iterator();
			while(it.hasNext()) {
				Table grid = new Table();
				// Array initializers run left to right, so the left cell takes the next setting
				// first.
				Object[] cells = new Object[] {
					buildCell(it),		
					buildCell(it)		
				};
				grid.addRow(new Table.Row(cells));
				Table.Row row = new Table.Row(grid);
				taxFrame.addRow(row);
			}
			return taxFrame;
		}
		
		/**
		 * Returns null once the iterator is exhausted, which fills the empty right cell of an odd
		 * last pair.
		 */
		private Object buildCell(Iterator pteSettings) {
			if (! pteSettings.hasNext()) {
				return null;
			}
			PrintGroup nameValuePair = new PrintGroup();
			PteSetting attrib = (PteSetting) pteSettings.next();
			nameValuePair.add(attrib.getData().getLabel());
			nameValuePair.add(Text.BLANK_SPACE);
			nameValuePair.add(attrib.getData().getEditableView());
			if (attrib.needsUserApproval()) {
				nameValuePair.add(dm.getValExSymbolWarning());
			}
			Table pair = new Table();
			Table.Row row = new Table.Row(nameValuePair);
			pair.addRow(row);
			pair.setNormalStyleClass("inputFieldTABLE");
			return pair;
		}
	}
        
	//-----------------------------
	///// etc core tasks
	//-----------------------------

	private void mergeExistingSettings(PteSettingGroup mergeSettings, PteSettingSource mergeSource) {
		// Settings are matched by attribute name. A name missing here throws a RuntimeException
		// naming the setting and this tax; a match from a different source is skipped.
		Iterator it = mergeSettings.getPteSettingsIterator(mergeSource);
		while(it.hasNext()) {
			PteSetting newData = (PteSetting) it.next();
			PteSetting existingData = getPteSetting(((PteSettingData)newData).getAttributeName());
			if (existingData == null) {
				throw new RuntimeException(((PteSettingData)newData).getAttributeName() + " not present in " + getName());
			}
			if (existingData.getSource() == mergeSource) {
				Object newValue = newData.getData().getValue();
				// a missing value keeps the existing one
				if (newValue != null) {
					existingData.getData().loadValue(newValue);
				}
			}
		}
	}
	
	/**
	 * A new Text is built on each call.
	 */
	private Object getNoneCell() {
		Text noneText = new Text(
			"pteTaxTableData",
			"none"
			);
		return noneText;
	}

	/**
	 * Empty rate: error "<label> not set."; rate equal to zero percent: warning "<label> is
	 * zero."; any other value adds nothing. Example: label "Rate" with value 0 gives the warning
	 * "Rate is zero.".
	 */
	private void verifyUserRate(Attribute companyRate, List errors, List warnings) {
		StringBuffer message = new StringBuffer();
		message.append(companyRate.getLabel());
		if (companyRate.isEmpty()) {
			message.append(" not set.");
			errors.add(message.toString());
		} else if (zero.compareTo( companyRate.getValue() ) == 0) {
			message.append(" is zero.");
			warnings.add(message.toString());
		}
	} 

	/**
	 * Copies the raw value without checking the setting's source, and does nothing when either tax
	 * lacks the setting.
	 */
	private void copySettingValue(PteTax companySuppliedTax, String taxSettingName) {
		PteSetting sourceTaxSetting = ( (PteTaxData)companySuppliedTax ).getPteSetting(taxSettingName);
		if (sourceTaxSetting != null) {
			PteSetting targetTaxSetting = this.getPteSetting(taxSettingName);
			if (targetTaxSetting != null) {
				targetTaxSetting.getData().loadValue( sourceTaxSetting.getData().getValue() );
			}
		}
	} 

	/**
	 * True when either end of the tax (this one or its twin) shows an
	 * editable rate field that needs a percent sign.  The rate, or rateQ1
	 * when only quarterly rates are present, is used as the proxy.
	 */
	private boolean taxNameNeedsFootnoteSymbol() {
		PteSetting mySetting = getAnyRateSetting();
		PteSetting yourSetting = null;
		if (isTwin()) {
			yourSetting = ( (PteTaxData)getTwin() ).getAnyRateSetting();
		} 
		// Without a twin, yourSetting stays null and only this tax's rate decides.
		return editFieldNeedsPercentSign(mySetting)
		|| editFieldNeedsPercentSign(yourSetting);
	}

	private PteSetting getAnyRateSetting() {
		PteSetting somethingVaguelyLikeARate = getPteSetting(pteSettingNames.getRateSettingName());
		if (somethingVaguelyLikeARate == null) {
			// fall back to the first quarterly rate
			somethingVaguelyLikeARate = getPteSetting(pteSettingNames.getRateQ1SettingName());
		}
		return somethingVaguelyLikeARate;
	}

	/**
	 * True only when the setting exists, is writable and is not forced read-only, and its
	 * validator either is not a PteMaxMinRate or is one without a list-box UI. Example: writable
	 * with a list-box PteMaxMinRate gives false.
	 */
	private boolean editFieldNeedsPercentSign(PteSetting setting) {
		boolean needed = false;
		if (setting != null) {
			Attribute data = setting.getData();
			if (data.isWritable()) { // user can edit
				if (needToMakeRateReadOnly(setting) == false) {
					if (data.getDataValidator() instanceof PteMaxMinRate) {
						PteMaxMinRate pteRate = (PteMaxMinRate) data.getDataValidator();
						if (! pteRate.hasListBoxUI()) {
							needed = true;
						}
					} else {
						needed = true;
					}
				}
			}
		}
		return needed;
	}

	public static final String TAGXML_TAX = "Tax";
	/**
	 * When true, any rate that has a raw value is treated as read-only.
	 */
	private boolean clientMakeTaxRateReadOnly = false;

	/**
	 * Read-only when the flag is set and a raw value exists, or when the validator is a
	 * PteMaxMinRate reporting isReadOnlyZero.
	 */
	private boolean needToMakeRateReadOnly(PteSetting setting) {
		Attribute data = setting.getData();
		Object value = data.getRawValue();
		if (clientMakeTaxRateReadOnly && value != null) {
			return true;
		} else {
			DataValidator dv = data.getDataValidator();
			if (dv instanceof PteMaxMinRate) {
				PteMaxMinRate pteRate = (PteMaxMinRate) dv;
				if (pteRate.isReadOnlyZero()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Three cases: a forced read-only rate shows its raw value as text; a writable rate gets the
	 * attribute itself plus an optional " %" and approval warning; any other rate is wrapped in a
	 * Text.
	 */
	private Object buildRatePrintable(PteSetting setting) {
		PrintGroup rateCell = new PrintGroup();
		Attribute rateAtt = setting.getData();
		if (needToMakeRateReadOnly( setting )) {
			Text rate = new Text("pteTaxTableData", rateAtt.getRawValue());
			rateCell.add(rate);
		} else if (rateAtt.isWritable()) {
			rateCell.add( Text.BLANK_SPACE ); // editable, label somewhere else
			// The attribute itself goes into the group, not a Text wrapper.
			rateCell.add( rateAtt );
			if (editFieldNeedsPercentSign(setting)) {
				rateCell.add(" %");
			}
			if (setting.needsUserApproval()) {
				rateCell.add(dm.getValExSymbolWarning());
			}
		} else {
			Text rate = new Text("pteTaxTableData", rateAtt);
			rateCell.add(rate);
		}
		return rateCell;	
	}
	
	/**
	 * Built once per tax. When printed, it renders the annual rate if one exists, otherwise one
	 * labelled row per quarterly rate that exists. Example: only Q1 and Q3 present gives rows
	 * "Jan-Mar" and "Jul-Sep".
	 */
	private Object prRateAttributes = new HtmlPrintable() {
		public boolean printHtml(PrintWriter out) {
			Object rateData = null;
			PrintGroup twoRatesGroup = new PrintGroup();
			PteSetting rate = getPteSetting(pteSettingNames.getRateSettingName());
			if (rate != null) {
				Object rateCell = buildRatePrintable(rate);
				twoRatesGroup.add(rateCell);
			} else {
				// quarterly or similar range-locked rates
				PteSetting[] quarterlyRates = new PteSetting[] {
					getPteSetting(pteSettingNames.getRateQ1SettingName()),
					getPteSetting(pteSettingNames.getRateQ2SettingName()),
					getPteSetting(pteSettingNames.getRateQ3SettingName()),
					getPteSetting(pteSettingNames.getRateQ4SettingName()),
				};
				Object[] dateRangeLabels = new Object[] {
					"Jan-Mar",					
					"Apr-Jun",					
					"Jul-Sep",					
					"Oct-Dec",					
				};
				Table companyRates = new Table();
				for(int q = 0; q < quarterlyRates.length; q++) {
					// Missing quarters stay null here and are skipped below, so their labels are
					// not shown.
					PteSettingData rateSetting = ( PteSettingData ) quarterlyRates[q];
					if (rateSetting != null) {
						Table.Cell label = new Table.Cell(dateRangeLabels[q]);
						label.setNormalStyleClass("pteRateDateRangeLabel");
						Object rateCell = buildRatePrintable(rateSetting);
						// no wrapping
						PrintGroup rangeCellContents = new PrintGroup();
						rangeCellContents.add(rateCell);
						Table.Cell rangeCell = new Table.Cell(rangeCellContents);
						rangeCell.setWhiteSpaceWrapping("nowrap");
						companyRates.addRow(new Table.Row( new Object[] {label, rangeCell, }) );					
					}
				}
				twoRatesGroup.add(companyRates);
			}
			// Returns whatever the group's own printHtml returns.
			return twoRatesGroup.printHtml(out);
		}
	};
}
