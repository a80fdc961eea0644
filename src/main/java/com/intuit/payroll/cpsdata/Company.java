/*
 * Company is the root entity of a payroll data model. It holds the company's identity fields and
 * addresses, plus collections of accounts, employees, pay items, vendors and transaction nodes,
 * and it writes and reads these as tagged XML children. It also links to a tax engine: it gathers
 * the states where employees work or live, adds states named by tax pay items, queries tax pages
 * for that date range, and turns each returned tax into a tax pay item. Other pay items are
 * created from presets by name. Several hooks throw or return fixed defaults in this class, and
 * the tax-site, taxability and totals paths depend on a subclass supplying them.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metabiz.Address;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.LegalAddressLineFormat;
import com.intuit.payroll.metabiz.LegalNameFormat;
import com.intuit.payroll.metabiz.OrnateTextFormat;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metabiz.USPhoneFormat;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.metautil.NotFilter;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The company passes itself to the legal name and legal address line formats as their enforcer,
 * and enforceStrictLegalInfo below is the answer they get.
 */
public class Company extends Entity implements LegalNameFormat.StrictLegalInfoEnforcer, LegalAddressLineFormat.StrictLegalInfoEnforcer {

    /**
     * These tags are shared by printXMLChildren and addXMLChild. A child written under one tag is
     * only matched back on reading if both sides use the same constant.
     */
    public static final String TAGXML_INTERVIEWSTATE = "InterviewState";
    public static final String TAGXML_VENDOR = "Vendor";
    public static final String TAGXML_ACCOUNT = "Account";
    public static final String TAGXML_PAYITEM = "PayItem";
    public static final String TAGXML_LEGALADDRESS = "LegalAddress";
    public static final String TAGXML_MAILINGADDRESS = "MailingAddress";
    public static final String TAGXML_EMPLOYEE = "Employee";
    public static final String TAGXML_EMPDEFAULTS = "EmployeeDefaults";
    public static final String TAGXML_EFPUSER = "EFPUser";

    /**
     * These class references are filled lazily by the collection initializers below. On the first
     * construction each null one is resolved through classForName, and later constructions reuse
     * the cached value.
     */
    static Class accountClass, employeeClass, payItemClass, vendorClass,
                 cpTxClass;

    /**
     * Unlike the other collections, this one is built without passing the company as an owning
     * node.
     */
    public final DataNodeCollection accounts = new DataNodeCollection(
                getDataModel(),
                accountClass == null ? (accountClass = classForName("com.intuit.payroll.cpsdata.Account")) : accountClass,
                TAGXML_ACCOUNT
                );

    public final DataNodeCollection employees = new DataNodeCollection(
                getDataModel(), this,
                employeeClass == null ? (employeeClass = classForName("com.intuit.payroll.cpsdata.Employee")) : employeeClass,
                TAGXML_EMPLOYEE
                );

    public final DataNodeCollection payItems = new DataNodeCollection(
                getDataModel(), this,
                payItemClass == null ? (payItemClass = classForName("com.intuit.payroll.cpsdata.PayItem")) : payItemClass,
                TAGXML_PAYITEM
                );

    public final DataNodeCollection vendors = new DataNodeCollection(
                getDataModel(), this,
                vendorClass == null ? (vendorClass = classForName("com.intuit.payroll.cpsdata.Vendor")) : vendorClass,
                TAGXML_VENDOR
                );

    /**
     * The null tag makes this collection anonymous. It is written with a null tag, and each
     * element carries its own transaction-type tag from createTx.
     */
    public final DataNodeCollection debugTxs = new DataNodeCollection(
                getDataModel(), this,
                cpTxClass == null ? (cpTxClass = classForName("com.intuit.payroll.cpsdata.CPTx")) : cpTxClass,
                null // anonymous
                );

    /**
     * Values are upper-cased and run through the legal name format bound to this company. For
     * example, selfTest stores "A!@#B*()C", and after validation it reads back as "ABC".
     */
    public final Attribute legalName = new Attribute(this, new TextValue(TextValue.CASEUPPER, 59, LegalNameFormat.getLegalNameFormat(this)),
                    "CO_LNAME", "Legal Name",
                    "Your company's legal name as it appears on legal documents");

    public final Attribute dbaName = new Attribute(this, new TextValue(TextValue.CASEUPPER, 59),
                    "CO_DBANAME", "DBA Name",
                    "Your company's doing-business-as name");

    public final Attribute ein = new Attribute(this, new TextValue(TextValue.CASEMIXED, 10, OrnateTextFormat.FMT_EIN),
                    "CO_EIN", "Federal Employer Identification Number (EIN)",
                    "Your company's Federal Employer's Identification Number");

    public final Attribute phone = new Attribute(this, new TextValue(TextValue.CASEMIXED, 15, USPhoneFormat.FMT_USPHONE),
                    "CO_PHONE", "Phone",
                    "Your company's main business phone number");

    public final Attribute fax = new Attribute(this, new TextValue(TextValue.CASEMIXED, 15, USPhoneFormat.FMT_USPHONE),
                    "CO_FAX", "Fax",
                    "Your company's main business fax number");

    public final Attribute email = new Attribute(this, new TextValue(TextValue.CASEMIXED, 40),
                    "CO_EMAIL", "E-mail Address",
                    "Your company's e-mail address");

    /**
     * Only the legal address gets a line format bound to this company's strict-info setting. The
     * mailing address below has none.
     */
    public final Address legalAddress  = new Address(getDataModel(), this,
                    "Legal Address",
                    "Your company's legal address", LegalAddressLineFormat.getLegalAddressLineFormat(this));

    public final Address mailingAddress  = new Address(getDataModel(), this,
                    "Mailing Address",
                    "Your company's mailing address");

    /**
     * This is an Employee node created in the constructor but never added to employees. It is
     * written under the EmployeeDefaults tag, not the Employee tag.
     */
    public final Employee employeeDefaults;

    public final InterviewState interviewState;

    /**
     * This field is not final because only an override of loadEFPUser assigns it. In this class it
     * stays null, and that null is what printXMLChildren and addXMLChild receive.
     */
    public EFPUser efpUser;

    /**
     * Hook for subclasses to set efpUser; leaves it null here.
     */
    protected void loadEFPUser(DataModel dm) {

    }


    /**
     * Java runs the field initializers above right after super(dm) and before the next statement,
     * so the collections, attributes and addresses already exist when the company registers itself
     * as the model's root.
     */
    public Company(DataModel dm) {
    	super(dm);
		dm.setRootEntity(this);

        // The model builds the node from the tag, and the cast fails if the model maps that tag to
        // a different type.
        interviewState = (InterviewState)dm.createDataNode(TAGXML_INTERVIEWSTATE);

		// The defaults record is built from the ordinary employee tag and given the fixed name
		// "Employee Defaults".
		employeeDefaults = (Employee)dm.createDataNode(TAGXML_EMPLOYEE);
		employeeDefaults.firstName.setValue("Employee");
		employeeDefaults.lastName.setValue("Defaults");
        // This is called last, after both final nodes are assigned, so an override can use them
        // when it sets efpUser.
        loadEFPUser(dm);
   }

    // override me, even if returning false
    public boolean enforceStrictLegalInfo() {
        // False means the legal name and address formats are not asked to be strict for this base
        // company.
        return false;
    }

    // Overridden from Entity
	public void printXMLChildren(XMLWriter writer) {
		// Singletons are written first and collections after them, in this order; reading handles
		// each tag independently in addXMLChild. employeeDefaults goes out under EmployeeDefaults
		// so that reading refills the same object instead of adding an employee.
		writer.printXML(interviewState, TAGXML_INTERVIEWSTATE);
        writer.printXML(legalAddress, TAGXML_LEGALADDRESS);
        writer.printXML(mailingAddress, TAGXML_MAILINGADDRESS);
        writer.printXML(employeeDefaults, TAGXML_EMPDEFAULTS);
        writer.printXML(vendors, TAGXML_VENDOR);
		writer.printXML(accounts, TAGXML_ACCOUNT);
		writer.printXML(payItems, TAGXML_PAYITEM);
	    writer.printXML(employees, TAGXML_EMPLOYEE);
	    writer.printXML(efpUser, TAGXML_EFPUSER);
        // Transactions are written with no wrapping tag, so each appears under its own type tag,
        // such as Paycheck or EMPYTD.
        writer.printXML(debugTxs, null);
	}

    /**
     * Both totals methods throw here, so any caller needs a subclass that overrides them.
     */
    public PayItemTotals getPaycheckTotals(Employee employee, int payType, boolean settings)   {
        // should be overridden
        throw new UnsupportedOperationException("subclass must implement");
    }

    public PayItemTotals getLiabilityTotals(int payType, boolean settings)   {
        // should be overridden
        throw new UnsupportedOperationException("subclass must implement");
    }

	/**
	 * Singleton children (interview state, addresses, defaults, EFP user) are returned as they are
	 * for the reader to fill. Collection tags add a new element each time. An unknown tag returns
	 * null.
	 */
	public XMLReadable addXMLChild(String tag, XMLReadable readable) {
    	// Collection tags each append a fresh node, so reading two Employee elements yields two
    	// employees. Singleton tags hand back the existing object every time.
    	if(TAGXML_INTERVIEWSTATE.equals(tag)) {
			readable = interviewState;
        }
        else if (TAGXML_LEGALADDRESS.equals(tag))   {
            readable = legalAddress;
        }
        else if (TAGXML_MAILINGADDRESS.equals(tag))    {
            readable = mailingAddress;
        }
		else if(TAGXML_EMPDEFAULTS.equals(tag)) {
			readable = employeeDefaults;
        }
        else if (TAGXML_EFPUSER.equals(tag))   {
            readable = efpUser;
        }
        else if (TAGXML_EMPLOYEE.equals(tag))   {
            Employee employee = addNewEmployee();
            readable = employee;
        }
        else if (TAGXML_ACCOUNT.equals(tag))
        {
            readable = addNewAccount();

		}
        else if (TAGXML_VENDOR.equals(tag))
        {
            readable = addNewVendor();
		}
        else if ("Paycheck".equals(tag)) {
            // Paycheck and EMPYTD elements become transaction nodes of that tag in debugTxs. A
            // null from addNewDebugTx is returned as is.
            return addNewDebugTx(tag);
        }
        else if ("EMPYTD".equals(tag)) {
            return addNewDebugTx(tag);
        }
        else if (TAGXML_PAYITEM.equals(tag))   {
            // A bare pay item with no tax binding or defaults is added here, and its values come
            // from the XML read into it.
            readable = addNewNonTaxPayItem();
        }
    	else   {
			readable = null;
        }

		return readable;
	}

    public final Employee addNewEmployee()  {
        // This appends a new node to the employees collection and casts it; the caller fills the
        // fields.
        return (Employee)employees.addDataNode();
    }

    public boolean isEmployeeUsed(Employee employee) {
        // Both usage checks always report unused in this class.
        return false;
    }

    public boolean isPayItemUsed(PayItem payItem) {
        return false;
    }

    /**
     * This appends a pay item, binds it to the engine tax, then applies defaults with true.
     * savePteTaxData uses this for taxes that have no pay item yet.
     */
    public final PayItem addNewTaxPayItem(PteTax pteTax)    {
        PayItem payItem = (PayItem)payItems.addDataNode();
        payItem.setPteTax(pteTax);
        payItem.setDefaults(true);
        return payItem;
    }

    // no setDefaults() here
    public final PayItem addNewNonTaxPayItem() {
        return (PayItem)payItems.addDataNode();
    }

    /**
     * Defaults are applied only after the name, preset type and company-paid flag are set on the
     * new item.
     */
    public final PayItem addNewNonTaxPayItem(final String name, final PayrollPresetType presetType, final boolean isCompanyPaid) {
        PayItem payItem = addNewNonTaxPayItem();
        payItem.name.setValue(name);
        payItem.setPayrollPresetType(presetType, isCompanyPaid);
        payItem.setDefaults(true);
        return payItem;
    }

    public final PayItem addNewNonTaxPayItem(final String name, final PayrollPresetType presetType, final boolean isCompanyPaid, final Command command) {
        PayItem payItem = addNewNonTaxPayItem(name, presetType, isCompanyPaid);
        // The command runs after defaults are applied, so it can adjust the finished item. A null
        // command is skipped.
        if ((payItem != null) &&  (command != null)) {
           command.execute(payItem);
        }
        return payItem;
    }

    /**
     * This takes the first match from an unsorted iteration, so it assumes at most one pay item is
     * bound to a given tax. It returns null when none is.
     */
    public final PayItem getTaxPayItem(PteTax pteTax)  {
        Iterator pItr = payItems.getIterator(false, new PayItem.PteTaxFilter(pteTax));
        return pItr.hasNext() ?  (PayItem)pItr.next() : null;
	}

    public final PayItem getPayItemByName(String name) {
        return getFirstPayItem(new PayItem.NameFilter(name));
    }

	/**
	 * This iteration is sorted, so "first" means first in sorted order. It returns null when
	 * nothing matches the filter.
	 */
	public final PayItem getFirstPayItem(Filter itemFilter) {
		Iterator pItr = payItems.getIterator(true, itemFilter);
		return pItr.hasNext() ? (PayItem)pItr.next() : null;
    }

    public PayItemAggregator createPayItemAggregator(final PayItemFact fact) {
        // With no fact, the aggregator is built over the whole data model instead of a single
        // fact.
        if (fact == null)   {
            return new PayItemAggregator(getDataModel());
        }
        else {
            return new PayItemAggregator(fact);
        }
    }

    /**
     * The payroll-state set is captured once, when the filter is built, so later changes to tax
     * sites are not seen by that instance. Building it calls getPayrollTaxSites, which throws
     * unless a subclass overrides it.
     */
    private class FilterNewPayrollState implements Filter {

        private Set payrollStates;

        private FilterNewPayrollState() {
            payrollStates = getPayrollStates();
        }

        public boolean match(final Object stateObj) {

            boolean iFilterPass = false;

            // Any candidate that is not a StateValue fails the filter.
            if(stateObj instanceof StateValue) {

                final StateValue newStateCandidate = (StateValue) stateObj;

                // one, a state must be valid within our StateValue space
                iFilterPass =  (newStateCandidate != StateValue.STATE_NONE);

                // two, the state must be supported within the context of this company
                iFilterPass = iFilterPass && payrollStateSupported(newStateCandidate);

                // three, the state must not already be on the payroll
                iFilterPass = iFilterPass && (!payrollStates.contains(newStateCandidate));

            }

            return (iFilterPass);
        }
    }

    public final Iterator getNewPayrollStateIterator()
    {
        // Every valid state value is offered, and only those that pass the filter survive. For
        // example, a state already held by a payroll tax site is skipped, and so is STATE_NONE.
        // Each call builds a new filter and therefore takes a fresh snapshot of the states.
        return new FilteredIterator(
            new ArrayIterator(StateValue.STATE_NONE.getValidValues()) ,
            new FilterNewPayrollState()
            );
    }

    public final boolean shouldEnableAddPayrollStates() {
        // This is true as soon as one addable state exists; nothing else is iterated.
        return  getNewPayrollStateIterator().hasNext();
    }

    public List getPayrollTaxSites() {
        // Every tax-site method below relies on this, so they all throw until a subclass returns a
        // list.
        throw new RuntimeException("sub-class has to implement");
    }

    public final boolean hasAnyPayrollTaxSite() {
        // An empty site list gives false.
        return  !getPayrollTaxSites().isEmpty();
    }

    // returns the states of all payroll tax sites, sorted
    public final Set getPayrollStates()
    {
        // The TreeSet both removes duplicates and sorts, so its elements must be mutually
        // comparable. For example, two tax sites in the same state produce one entry.
        final Set stateSet = new TreeSet();
        for(Iterator pItr = getPayrollTaxSites().iterator() ; pItr.hasNext() ; )
        {
            PteTaxJurisdiction pteTaxJ = (PteTaxJurisdiction) pItr.next();
            stateSet.add(pteTaxJ.getState());
        }

        return (stateSet);
    }

    public final boolean isPayrollState(final StateValue stateValue) {

        // This is a linear scan using equals, and an empty site list gives false.
        for(Iterator pItr = getPayrollTaxSites().iterator() ; pItr.hasNext() ; )
        {
            PteTaxJurisdiction pteTaxJ = (PteTaxJurisdiction) pItr.next();
            if(pteTaxJ.getState().equals(stateValue)) {
                return true;
            }
        }

        return false;
    }

    // subclasses may override to reject unsupported states; all are supported here
    public boolean payrollStateSupported(final StateValue stateValue)
    {
        // Returning true here lets every non-NONE state through FilterNewPayrollState unless a
        // subclass narrows it.
        return (true);
    }

    // default
    // sub class can decide to not set anything up
	public boolean shouldSetupTaxLiabilityVendors()	{
		// Returning true lets tax-liability vendors be set up by default.
		return true;
	}


	// For subclasses to override -- but it's okay not to override!
    public SortedSet queryPteTaxes(Collection workStates, Collection residentStates) {

        // The model must be a CPSDataModel, or this cast throws ClassCastException.
        final CPSDataModel cpsdm = ((CPSDataModel) getDataModel());

		// The query is bounded by getPteQueryDateRange and given the taxes already held as pay
		// items, the requested states, and the cached user taxability table.
		SortedSet result = cpsdm.loadPteCompany().queryTaxes(getPteQueryDateRange(), getExistingPteTaxes(),
                                                workStates, residentStates, getPteUserTaxabilityTable());

		// An empty result is treated as a failure, and nothing is cleared in that case.
		if(result.size() == 0) {
			throw new RuntimeException("No tax pages loaded");
		}

		// Collected validation exceptions are cleared only after a non-empty query result.
		cpsdm.getValidationExceptionChain().clearAll();

		return result;
	}

    public final SortedSet queryPteTaxes() {

        // Both sets are freshly built on each call, so adding to them below does not change any
        // employee.
        final Set workStatesAll = getEmployeeWorkSites();
        final Set residentStatesAll = getEmployeeResidentSites();

        // and payitems state from the incentives
        for(Iterator pitItr =  payItems.getIterator(false, pteTaxesFilter) ; pitItr.hasNext() ;  ) {

            final PayItem pi =  (PayItem) pitItr.next();

            // for each payitem incentive, synthesize a state value

            final PteTax pteTax = pi.getPteTax();
            // A tax pay item without an engine tax aborts the whole query, and the item's name is
            // put in the message.
            if (pteTax == null)
            {
                throw new RuntimeException("Can't find PteTax from PayItem: " + pi.name.toString());
            }

            final StateValue piState = pteTax.getState();

            // Taxes with no state, STATE_NONE, add nothing to the query sets.
            if (piState == StateValue.STATE_NONE)
                continue;   // There's no real state, so bail.

            final PteTaxJurisdiction pSourceTaxJ = ((CPSDataModel) getDataModel()).loadPteCompany().createNewPteTaxJurisdiction(piState);

            // don't query with states that are already represented in the work or resident sets
            if(workStatesAll.contains(pSourceTaxJ) || residentStatesAll.contains(pSourceTaxJ)){
                continue;
            }

            // inject the new state to the work and resident set
            workStatesAll.add(pSourceTaxJ);
            residentStatesAll.add(pSourceTaxJ);
        }

        return queryPteTaxes(workStatesAll, residentStatesAll);
    }

    public Set getEmployeeWorkSites() {
        final MetaSet workSites = new MetaSet();
        // Employees are visited in sorted order, taking every work location from index 0 up to
        // getNumWorkLocations minus 1. As a Set, the result holds equal locations once.
        for (Iterator i = employees.getIterator(true); i.hasNext(); ) {
            final Employee emp = (Employee)i.next();
            for (int w = 0; w < emp.getNumWorkLocations(); w++) {
                workSites.add(emp.getWorkLocation(w));
            }
        }
        return workSites;
    }

    public Set getEmployeeResidentSites() {
        final MetaSet resSites = new MetaSet();
        // Each employee contributes exactly one resident location.
        for (Iterator i = employees.getIterator(true); i.hasNext(); ) {
            final Employee emp = (Employee)i.next();
            resSites.add(emp.getResidentLocation());
       }
       return resSites;
    }

	public void savePteTaxData(Collection pteTaxPagesResult)
	{
        // Each tax on each page either refreshes its existing pay item or creates one. For
        // example, with taxes A and B on a page and only A already held, A's item is rebound with
        // setDefaults(false) and B gets a new item with setDefaults(true).
        for (Iterator iter = pteTaxPagesResult.iterator(); iter.hasNext(); )
        {
            PteTaxPage page = (PteTaxPage)iter.next();
            for (Iterator tIter = page.getTaxesIterator(); tIter.hasNext(); )
            {
                PteTax pteTax = (PteTax)tIter.next();

                PayItem pitem = getTaxPayItem(pteTax);

				if(pitem == null)
					{
						pitem = addNewTaxPayItem(pteTax);
					}
                else
					{
						pitem.setPteTax(pteTax);
						pitem.setDefaults(false);
					}
            }
        }

		// Account numbers are assigned after the loop, so newly created tax items receive them
		// too.
		savePteTaxAgencyAccountNumbers(pteTaxPagesResult);

		// This last step needs a subclass; in this class it throws after the pay items have
		// already been written.
		savePteUserTaxabilityTable();
	}


    private void savePteTaxAgencyAccountNumbers(final Collection pteTaxPagesResult) {
        // For each tax pay item, only the first page that contains its tax supplies the account
        // number, looked up by that tax's agency ID. If the page has no number, the vendor account
        // ID is set to null. Items whose tax is on no page are left unchanged.
        for(Iterator pitr = payItems.getIterator(false, pteTaxesFilter); pitr.hasNext(); )  {
            PayItem payItem = (PayItem)pitr.next();
            PteTax pteTax = payItem.getPteTax(); //only a pteTax for a pteTaxPayItem

            for (Iterator pptri = pteTaxPagesResult.iterator(); pptri.hasNext(); )   {
                PteTaxPage page = (PteTaxPage)pptri.next();
                if (page.containsTax(pteTax))   {
                    final TextValue qmAcctNumber =
                            page.getAgencyAccountNumber(pteTax.getTaxAgencyInfo().getID());
                    String accountNumberString = null;
                    if (qmAcctNumber != null)   {
                        accountNumberString = qmAcctNumber.toString();
                    }
                    payItem.setVendorAccountID(accountNumberString);
                    break;
                }
            }
        }
    }

	public void savePteNonTaxItems() {
        // NotFilter inverts the tax filter, so only pay items not bound to an engine tax are saved
        // here.
        Iterator pItr  = payItems.getIterator(false, new NotFilter(pteTaxesFilter));
        while (pItr.hasNext()) {
            PayItem payItem = (PayItem)pItr.next();
				payItem.savePteNonTaxItem();
            }
    }

	public void savePteUserTaxabilityTable()	{
        // Callers, including savePteTaxData, need a subclass that implements this.
        throw new RuntimeException("subclass must implement");
	}

	public final Vendor addNewVendor() {

		return (Vendor) vendors.addDataNode();
	}

    // returns the existing vendor with this name, or adds a new one
	public final Vendor quickAddVendor(String vendorName) {
        // A null or empty name creates nothing and returns null.
        if(vendorName == null || vendorName.length() == 0)
            return null;
        //must read from the vendors collection
        Iterator iter = vendors.getIterator(true);
        Vendor v;
        while(iter.hasNext()) {
            v = (Vendor) iter.next();
            // Matching is exact and case-sensitive against the name's string form. The first
            // vendor found in sorted order wins, and a new vendor is added only when none matches.
            if(vendorName.equals(v.name.toString()))
                return v;
        }
        v = addNewVendor();
        v.name.setString(vendorName);
        return v;
	}

    /**
     * finds first existing account with the specified name, regardless of account type
     * otherwise returns null
     */
    public final Account findAccount(String name) {
        if(null == name || name == "") {
            return null;
        }
        // Account type is ignored; the first account whose name matches is returned, or null if
        // none matches.
        return (Account) accounts.first(new Account.NameFilter(name), true);
    }

    /**
     * Add an account
     * @return the account
     */
    final public Account addNewAccount()    {
        return (Account) accounts.addDataNode();
    }

    public final Account getAccount(String acctName)
    {
        // This is a find-or-create: a missing account is added with the requested name, so callers
        // always get an account back.
        Account account = findAccount(acctName);

        if(account == null) {
            account = addNewAccount();
            account.name.setValue(acctName);
        }

        return account;
    }

    public Account addNewPayrollLiabilityAccount(boolean useCompanyLocation) 	{
        // The useCompanyLocation flag is ignored here, and a blank account is added.
        return addNewAccount();  // decent default impl
    }

    public Account addNewPayrollExpenseAccount(boolean useCompanyLocation)   {
        return addNewAccount();  // decent default impl
    }

    public Account getDefaultPayrollLiabilityAccount(boolean isTax)
    {
        // Both default-account lookups return null in this class, whatever isTax is.
        return null;
    }

    public Account getDefaultPayrollExpenseAccount(boolean isTax)
    {
        return null;
    }

    public static boolean selfTest(TestPrintWriter tpw)
    {
        // This builds a standalone model and company, then checks that validation strips the legal
        // name to "ABC", keeps phone digits "8001231234", and accepts an empty fax.
        CPSDataModel dm = new CPSDataModel();
        Company model = new Company(dm);
        dm.setRootEntity(model);

        model.legalName.setString("A!@#B*()C");

        model.legalName.validate();
        model.phone.setString("8001231234");
        model.phone.validate();
        model.fax.setString("");
        model.fax.validate();

        tpw.assertEx(model.legalName.toString(), "ABC");
        tpw.assertEx(model.phone.toString(), "8001231234");

        // The method itself never returns false; any outcome other than true has to surface from
        // the asserts or from throwNow.
        dm.getValidationExceptionChain().throwNow();
        return true;
    }

    // from the start of the fiscal year two years ago to the end of this fiscal year
    public DateRange getPteQueryDateRange()
    {
        // With a current year Y, the range runs from the start of fiscal year Y-2 to the end of
        // fiscal year Y, which covers three fiscal years.
        int thisYear = DateValue.thisYear();
        return new DateRange(new FiscalYear(thisYear - 2).getStartDate(), new FiscalYear(thisYear).getEndDate());
    }

     public Collection getExistingPteTaxes()
    {
        // create the list on the fly
        List list =  new LinkedList();
            // A new list is built on each call, in unsorted pay-item order, holding each tax pay
            // item's engine tax.
            for(Iterator pItr = payItems.getIterator(false,  pteTaxesFilter) ; pItr.hasNext(); ) {
                PayItem pi = (PayItem) pItr.next();
                PteTax pt = pi.getPteTax();
                list.add(pt);
            }

        return list;
    }

    // created once and cached
	private PteUserTaxabilityTable userTaxabilityTable;

    public PteUserTaxabilityTable getPteUserTaxabilityTable()
	{
        // Only the first call loads the table from the model; every later call returns that same
        // object.
        if(userTaxabilityTable == null) {
                final CPSDataModel cpsdm = ((CPSDataModel) getDataModel());
                userTaxabilityTable = cpsdm.loadPteCompany().createNewPteUserTaxabilityTable();
        }
        return userTaxabilityTable;
	}

	private Filter pteTaxesFilter =
		new Filter() {
			public boolean match(Object obj) {
				// Every object is cast to PayItem, so this filter is used only on the payItems
				// collection.
				PayItem possiblePteTax = (PayItem)obj;
				return possiblePteTax.isPteTax();
			}
		};

    protected SubscribedServices getSubscribedServices()
    {
        // Both service accessors return null in this class.
        return null;
    }

    protected AvailableServices getAvailableServices()
    {
        return null;
    }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError. That lets the field
     * initializers call this even though the constructor declares no checked exceptions. Only the
     * message is carried over, not the cause.
     */
    static Class classForName(String classname)
    {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    //////////////// DEBUG TX ACCESS ///////////////

    public final CPTx createTx( String txType)
    {
        // The model creates the node from the tag, and the result is cast to CPTx.
        return (CPTx) ((CPSDataModel) getDataModel()).createDataNode(txType);
    }

    public final CPTx addNewDebugTx(String txType)
    {
        CPTx tx = createTx(txType);

        // Only a non-null transaction is added to debugTxs; a null one is still returned to the
        // caller.
        if(tx != null) {
            debugTxs.addDataNode(tx);
        }
        return tx;
    }

    public final CPTx createTx( TxType tt)
    {
        return createTx(tt.getXMLTag());
    }

    public final CPTx addNewDebugTx(TxType tt) {
        return addNewDebugTx(tt.getXMLTag());
    }

    public boolean removeTx(CPTx cpTx)
    {
        // This returns the collection's own result for the removal.
        return debugTxs.removeDataNode((DataNode) cpTx);
    }

    public Iterator getTxIterator(boolean sorted, final TxType txType)
    {
        // The transaction type itself is passed as the iterator's filter.
        return debugTxs.getIterator(sorted, txType);
    }

    public CPTx getTxByIdentifier(String id)
    {
        return (CPTx)debugTxs.getDataNodeByIdentifier(id);
    }

    public final boolean hasAnyTxOfType(TxType txType)
    {
         // A sorted iterator is built, but only whether it has a first element is checked.
         return (getTxIterator(true, txType) .hasNext());
    }

    /**
     * Three preset types each yield up to two items: a company-paid one and an employee-paid one.
     * For example, PP_EMPLOYEE_LOAN with both flags set adds "Employee Loan" with company-paid
     * true and "Employee Loan Repayment" with false. With neither flag set nothing is added, and
     * any other type throws.
     */
    public final void addPayItemsFromPreset(final PayrollPresetPaidBy ppb, final Command cmd)
    {
        final PayrollPresetType ppt = ppb.getPresetType();

        if(ppt == PayrollPresetType.PP_REPORTED_TIPS)
        {
            if (ppb.isCompanyPaid())
                addNewNonTaxPayItem("Reported Tips In", ppt, true, cmd);

            if (ppb.isEmployeePaid())
                addNewNonTaxPayItem("Reported Tips Out", ppt , false, cmd);
        }
        else if (ppt == PayrollPresetType.PP_EMPLOYEE_LOAN)
        {
            if (ppb.isCompanyPaid())
                addNewNonTaxPayItem("Employee Loan", ppt, true, cmd);

            if (ppb.isEmployeePaid())
                addNewNonTaxPayItem("Employee Loan Repayment", ppt, false, cmd);
        }
        else if(ppt == PayrollPresetType.PP_PAY_ADVANCES_OTHER)
        {
            if (ppb.isCompanyPaid())
                addNewNonTaxPayItem("Advance Pay (e.g. Travel)", ppt, true, cmd);

            if (ppb.isEmployeePaid())
                addNewNonTaxPayItem("Advance Repayment", ppt, false, cmd);
        }
        else
            throw new RuntimeException("Payroll preset not handled.");
    }


    public final void addPayItemsFromPreset(final PayrollPresetType ppt, final Command cmd)
    {
        // Each listed type adds one item with a fixed name and company-paid flag. For example,
        // PP_401K_CO adds "401(k) Co. Match" with true.
        if(ppt == PayrollPresetType.PP_SALARY)
            addNewNonTaxPayItem("Salary", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_SICK_SALARY)
            addNewNonTaxPayItem("Sick Salary", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_VACATION_SALARY)
            addNewNonTaxPayItem("Vacation Salary", ppt, true, cmd);

        else if(ppt == PayrollPresetType.PP_HOURLY_WAGE)
            addNewNonTaxPayItem("Hourly Rate", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_OVERTIME_HOURLY_WAGE)
            addNewNonTaxPayItem("Overtime Rate", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_DOUBLETIME_HOURLY_WAGE)
            addNewNonTaxPayItem("Double-time Rate", ppt, true, cmd);

        else if(ppt == PayrollPresetType.PP_SICK_HOURLY_WAGE)
            addNewNonTaxPayItem("Sick Hourly Rate", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_VACATION_HOURLY_WAGE)
            addNewNonTaxPayItem("Vacation Hourly Rate", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_UNPAID_SALARIED_TIME_OFF)
            addNewNonTaxPayItem("Unpaid Salaried Time Off", ppt, false, cmd);

        else if(ppt == PayrollPresetType.PP_ALLOCATED_TIPS)
            addNewNonTaxPayItem("Allocated Tips", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_BONUS)
            addNewNonTaxPayItem("Bonus (one-time cash award)", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_PIECE_WORK)
            addNewNonTaxPayItem("Piece Work", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_COMMISSION)
            addNewNonTaxPayItem("Commission", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_SUB_S_MEDICAL)
            addNewNonTaxPayItem("S Corp. Medical", ppt, true, cmd);
        
        else if(ppt == PayrollPresetType.PP_COMPANY_CAR)
            addNewNonTaxPayItem("Company Car", ppt, true, cmd);
        else if(ppt == PayrollPresetType.PP_FRINGE_BENEFIT_OTHER)
            addNewNonTaxPayItem("Taxable Fringe Benefits - Other", ppt, true, cmd);

        else if(ppt == PayrollPresetType.PP_125_HEALTH_INSURANCE)
            addNewNonTaxPayItem("125 -Health Insurance (pre-tax)", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_125_DENTAL_INSURANCE)
            addNewNonTaxPayItem("125 -Dental Insurance (pre-tax)", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_125_OTHER_POP)
            addNewNonTaxPayItem("125 - Other Premium Only Plan", ppt, false, cmd);

        else if(ppt == PayrollPresetType.PP_125_MEDICAL_CARE_FSA)
            addNewNonTaxPayItem("125 - Medical Care FSA", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_125_DEPENDENT_CARE_FSA)
            addNewNonTaxPayItem("125 - Dependent Care FSA", ppt, false, cmd);

        else if(ppt == PayrollPresetType.PP_TAXABLE_HEALTH_INSURANCE)
            addNewNonTaxPayItem("Health Insurance Emp (taxable)", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_TAXABLE_DENTAL_INSURANCE)
            addNewNonTaxPayItem("Dental Insurance Emp (taxable)", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_TAXABLE_VISION_INSURANCE)
            addNewNonTaxPayItem("Vision Insurance Emp (taxable)", ppt, false, cmd);
        else if(ppt == PayrollPresetType.PP_TAXABLE_OTHER_EMP_PAID_INSURANCE)
            addNewNonTaxPayItem("Insurance Emp -Other (taxable)", ppt, false, cmd);

        else if(ppt == PayrollPresetType.PP_TAXABLE_GROUP_TERM_LIFE)
            addNewNonTaxPayItem("Taxable Group Term Life", ppt, true, cmd);

        else if(ppt == PayrollPresetType.PP_MILEAGE_REIMBURSEMENT)
            addNewNonTaxPayItem("Mileage Reimbursement", ppt, true, cmd);
		else if(ppt == PayrollPresetType.PP_REIMBURSEMENT_OTHER)
            addNewNonTaxPayItem("Reimbursement - Other", ppt, true, cmd);

		else if(ppt == PayrollPresetType.PP_CHILD_SUPPORT_GARNISHMENT)
            addNewNonTaxPayItem("Child Support Garnishment", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_GARNISHMENT_OTHER)
            addNewNonTaxPayItem("Wage Garnishment - Other", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_UNION_DUES)
            addNewNonTaxPayItem("Union Dues", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_CHARITY_DONATIONS)
            addNewNonTaxPayItem("Charity Donations", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_NET_DEDUCTION_OTHER)
            addNewNonTaxPayItem("Net Deduction - Other", ppt, false, cmd);

        else if(ppt == PayrollPresetType.PP_401K_EMP)
            addNewNonTaxPayItem("401(k) Emp.", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_401K_CO)
            addNewNonTaxPayItem("401(k) Co. Match", ppt, true, cmd);
		else if(ppt == PayrollPresetType.PP_403B_EMP)
            addNewNonTaxPayItem("403(b) Emp.", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_403B_CO)
            addNewNonTaxPayItem("403(b) Co. Match", ppt, true, cmd);
		else if(ppt == PayrollPresetType.PP_408K6_SEP_EMP)
            addNewNonTaxPayItem("408(k) SEP Emp.", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_408K6_SEP_CO)
            addNewNonTaxPayItem("408(k) SEP Co.", ppt, true, cmd);
		else if(ppt == PayrollPresetType.PP_SIMPLE_IRA_EMP)
            addNewNonTaxPayItem("Simple IRA Emp.", ppt, false, cmd);
		else if(ppt == PayrollPresetType.PP_SIMPLE_IRA_CO)
            addNewNonTaxPayItem("Simple IRA Co.", ppt, true, cmd);
        else {
            // remaining presets are paid by both employee and company
        	final PayrollPresetPaidBy ppb = new PayrollPresetPaidBy(getDataModel(), ppt);
            // Both flags are set, so the paid-by overload adds both halves of the preset. A type
            // it does not handle makes it throw.
            ppb.setPaidByEmployee(true);
        	ppb.setPaidByCompany(true);
            addPayItemsFromPreset(ppb, cmd);
        }
    }
}
