/*
 * Models one payroll employee as a data-model entity: name parts, contact details, dates,
 * demographic flags and a tax employee type are attributes, while the home address, sick and
 * vacation accruals and the pay item customizations are child nodes. A full name string is split
 * by setName into first, middle and last parts, and the computed name attribute rebuilds the
 * display name from them through getName. That name is also the primary key and the unique-list
 * name. XML output and input go through printXMLChildren and addXMLChild, keyed by the TAGXML
 * constants. The tax-client link runs through loadEditBegin, which builds tax companions once,
 * then savePteEmployeeTaxData, setPteTotals and queryPteTaxes. Those last steps, setDefaults and
 * getTaxInfoSummary call the work and resident location methods, which throw here, so they need a
 * subclass that overrides them.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metabiz.Address;
import com.intuit.payroll.metabiz.Ethnicity;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metabiz.Gender;
import com.intuit.payroll.metabiz.OrnateTextFormat;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.ComputedAttribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EntityId;
import com.intuit.payroll.metadata.NotifyingAttribute;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.UniqueListItem;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.InputFieldTable;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.pteclient.PteEmployeeClientData;
import com.intuit.payroll.pteclient.PteEmployeeTaxPage;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteTotalsContainer;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

public class Employee
    extends Entity
    implements EmployeeTemplate, Payee, EmployeeGetter, UniqueListItem
{
    // Static methods and fields

    public static Employee valueOf( Object obj )
    {
        // Any EmployeeGetter resolves through getEmployee, and an Employee returns itself. Every
        // other object, and null (instanceof is false for null), gives null.
        if (obj instanceof EmployeeGetter)
        {
            EmployeeGetter emplgetter = (EmployeeGetter)obj;
            return emplgetter.getEmployee();
        }
        else
        {
            return null;
        }
    }

    public static final String UNNAMED_EMPLOYEE = "UNNAMED EMPLOYEE";

    // Constructors

    public Employee( DataModel dmodel )
    {
        super(dmodel);
    }

    /**
     * setName calls indexOf on the string, so a null name throws before the node reaches the
     * company's employee collection. The name parts are filled before the node is added to the
     * collection.
     */
    public Employee( Company company, String name )
    {
        this(company.getDataModel());

        setName(name);
        company.employees.addDataNode(this);
    }

    // EmployeeGetter implementation

    public Employee getEmployee() { return this; }

    /**
     * The comparison is by identity, so a different Employee with the same name does not match.
     * Objects that do not resolve to an employee give null, which never equals this.
     */
    public boolean match( Object obj )
    {
        return (valueOf(obj) == this);
    }

    public String getFullName()
    {
        // Returns null instead of an empty string when the computed name is empty or invalid, for
        // example when all three name parts are blank.
        return name.isNotEmptyAndValid() ? this.name.getString() : null;
    }

        /**
         * The printable reads name, ssn and homeAddress only when printHtml runs, so the one
         * cached object shows current values after later edits. This is also why it can refer to
         * fields declared further down.
         */
        private Object prPersonalInfo = new HtmlPrintable()
        {
            public boolean printHtml( PrintWriter out )
            {
                out.print(name.toString());
                out.println("<BR>");
                out.print(ssn.toString());
                out.println("<BR>");
                out.println(homeAddress.toString());
                return true;
            }
        };
    public Object getPersonalInfoSummary()
    {
        return prPersonalInfo;
    }

        /**
         * Prints the pay period and then three read-only customization tables, for wages, other
         * payments and deductions. Each table is chosen by its PayItem filter, and none has a
         * limit column.
         */
        private Object prPayInfo = new HtmlPrintable()
        {
            public boolean printHtml( PrintWriter out )
            {
                out.print("Paid ");
                out.print(payPeriod.toString());
                out.println("<BR>");
                Object pwages =
                    Employee.this.getViewOnlyPayItemCustomizationSummary(
                        "Wages", false,
                        PayItem.WAGE_FILTER);
                HtmlPrinter.printObjectTo(pwages,out);
                Object padds =
                    Employee.this.getViewOnlyPayItemCustomizationSummary(
                        "Other Payments", false,
                        PayItem.NONWAGE_ADDITION_FILTER);
                HtmlPrinter.printObjectTo(padds,out);
                Object pded =
                    Employee.this.getViewOnlyPayItemCustomizationSummary(
                        "Deductions", false,
                        PayItem.NONTAX_DEDUCTION_FILTER);
                HtmlPrinter.printObjectTo(pded,out);
                return true;
            }

        };

    public Object getPayrollInfoSummary()
    {
        return prPayInfo;
    }

    public Object getTaxInfoSummary()
    {
        // A new group is built on each call, with one read-only view for each tax page that
        // queryPteTaxes returns. The call therefore goes through the work and resident location
        // methods, which throw unless a subclass overrides them.
        PrintGroup group = new PrintGroup();
        for (Iterator ii = queryPteTaxes().iterator(); ii.hasNext();)
        {
            PteEmployeeTaxPage page = (PteEmployeeTaxPage)ii.next();
            group.add(page.getReadOnlyView());
        }
        return group;
    }   

     /**
      * Reads both accruals' available hours at print time. The vacation line has no trailing
      * break.
      */
     private Object prSickVac = new HtmlPrintable()
     {
        public boolean printHtml( PrintWriter out )
        {
            out.print("Sick hours available: ");
            out.print(sickAccrual.availableHours.toString());
            out.println("<BR>");
            out.print("Vacation hours available: ");
            out.print(vacationAccrual.availableHours.toString());
            return true;
        }
     };

   public Object getSickAndVacationSummary() { return prSickVac; }

   private Object prYTDInfo = new HtmlPrintable()
   {
        public boolean printHtml( PrintWriter out )
        {
            out.println("[TODO] Year-to-date balances go here...");
            return true;
        }
   };
   public Object getYTDInfoSummary() { return prYTDInfo; }

    public static final int LN_SALUTATION = 15;

    /**
     * Joins the non-empty, valid parts with single spaces, adding a space after a part only when a
     * later part exists. Example: first "John", empty middle, last "Public" gives "John Public".
     * If all parts are empty, the result is "".
     */
    public String getName()
    {
        StringBuffer sb = new StringBuffer();
        if(firstName.isNotEmptyAndValid())
        {
            sb.append(firstName.getValue().toString());
            if(this.middleInitials.isNotEmptyAndValid() || this.lastName.isNotEmptyAndValid())
                sb.append(" ");
        }
        if(middleInitials.isNotEmptyAndValid())
        {
            sb.append(middleInitials.getValue().toString());
            if(this.lastName.isNotEmptyAndValid())
                sb.append(" ");
        }
        if(lastName.isNotEmptyAndValid())
        {
            sb.append(lastName.getValue().toString());
        }
        return sb.toString();
    }

    /**
     * When the company reports the employee in use, the reason is appended to the caller's buffer
     * and false is returned. Otherwise the buffer is left unchanged.
     */
    public boolean canDelete(StringBuffer sb)
    {
        if(this.getCompany().isEmployeeUsed(this))
        {
            sb.append("Cannot delete this employee ("+this.getName()+") because it is in use.");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Scans every customization and compares pay items by identity, not by name. A null payItem
     * always gives false.
     */
    public boolean isPayItemUsed(PayItem payItem)
    {
        for(Iterator itr = getPayItemCustomizationIterator(); itr.hasNext(); )
        {
           PayItemCustomization pc = (PayItemCustomization)itr.next();
           if(payItem != null && payItem == pc.getPayItem())
               return true;
        }
        return false;
    }

    /**
     * Uses only the first customization that passes SALARY_FILTER and casts its amount value to
     * Amount. The result is null when there is none.
     */
    public Amount getSalary()
    {
        Iterator itr = this.getPayItemCustomizationIterator(PayItem.SALARY_FILTER);
        if(itr.hasNext())
            return ((Amount)((PayItemCustomization)itr.next()).amount.getValue());
        else
            return null;
    }

    /**
     * A comma marks "Last, First Middle" order; otherwise the order is "First Middle Last". Only
     * the parts assigned on a given path are written, so the others keep their earlier values,
     * which is why selfTest uses a fresh Employee for each case. Example: "Public, John Q" gives
     * last "Public", first "John", middle "Q".
     */
    public void setName(String name)
    {
        int iComma = name.indexOf(',');
        if(iComma >= 0)
        {
            // name is, e.g., "Adams, John Q"
            this.lastName.setValue(name.substring(0,iComma));
            String s = name.substring(iComma+1).trim();
            // s is the trimmed text after the comma. For "De la Hoya, Oscar", s is "Oscar" and has
            // no space, so the else branch sets first to "Oscar" and last stays "De la Hoya".
            int iSpace = s.indexOf(' ');
            if(iSpace > 0)
            {
                this.firstName.setValue(s.substring(0,iSpace));
                this.middleInitials.setValue(s.substring(iSpace+1));
            }
            else
            {
                this.firstName.setValue(name.substring(iComma+1).trim());
            }
        }
        else
        {
            // name is, e.g., "John Q Adams"
            int iSpace = name.indexOf(' ');
            // Without a comma, only the first two spaces matter. "John Q Public" gives first
            // "John", middle "Q", last "Public", while "Mary Ann Lee Smith" puts "Ann" in middle
            // and "Lee Smith" in last. A single word becomes the last name only.
            if(iSpace >= 0)
            {
                this.firstName.setValue(name.substring(0,iSpace));
                int iSpace2 = name.indexOf(' ',iSpace+1);
                if(iSpace2 > iSpace)
                {
                    this.middleInitials.setValue(name.substring(iSpace+1,iSpace2));
                    this.lastName.setValue(name.substring(iSpace2+1));
                }
                else
                {
                    this.lastName.setValue(name.substring(iSpace+1));
                }
            }
            else
            {
                this.lastName.setValue(name);
            }
        }
    }

    public static final int LN_FIRSTNAME = 25;
    public static final int LN_MIDINIT = 5;
    public static final int LN_LASTNAME = 25;

    /**
     * Fills nameOnCheck on first use, from the computed name or "(no payee)" when that is empty as
     * well. After that the stored text is kept, so later name changes do not reach it unless the
     * attribute is cleared.
     */
    public Object getPayeeCheckNameView(String fmt)
    {
        Object value = nameOnCheck.getValue();
        if(value == null || value.toString().length() == 0)
        {
            Object nameValue = name.getValue();
            if(nameValue == null || nameValue.toString().length() == 0)
            {
                nameOnCheck.setValue("(no payee)");
            }
            else
            {
                nameOnCheck.setValue(nameValue);
            }
        }
        return nameOnCheck.getPrintableView(fmt);
    }

    public static final int LN_NAME = 41;
    /**
     * Computed from the three name parts through getName each time a value is needed. It is also
     * returned as the primary key and as the unique-list name attribute.
     */
    public final Attribute name =
       new ComputedAttribute
       (
            this,
            "EMP_NAME",
		    "Employee name",
			null
       )
       {
            protected Object computeValue() { return Employee.this.getName(); }
       };
     protected Attribute getPrimaryKeyAttribute() { return name; }

    public final Attribute salutation =
        new Attribute(
            this,
            new TextValue(TextValue.CASEMIXED, LN_SALUTATION, TextValue.SPTRIM_TRAIL),
            "EMP_SALUTATION",
		    "Mr./Ms./...",
		    "Employee salutation");

    /**
     * The first, middle and last parts are NotifyingAttributes, and isUniqueNameComponent
     * recognises exactly these three. Their lengths come from the LN_ constants above.
     */
    public final NotifyingAttribute firstName =
        new NotifyingAttribute(
            this,
            new TextValue(TextValue.CASEMIXED, LN_FIRSTNAME, TextValue.SPTRIM_TRAIL),
            "EMP_FNAME",
		    "First Name",
		    "Employee first name");
    public final NotifyingAttribute middleInitials =
        new NotifyingAttribute(
            this,
            new TextValue(TextValue.CASEMIXED, LN_MIDINIT, TextValue.SPTRIM_TRAIL),
            "EMP_MI",
		    "M.I.",
		    "Employee middle initial(s)");
    public final NotifyingAttribute lastName =
        new NotifyingAttribute(
            this,
            new TextValue(TextValue.CASEMIXED, LN_LASTNAME, TextValue.SPTRIM_TRAIL),
            "EMP_LNAME",
		    "Last Name",
		    "Employee last name");

    public final Attribute suffix =
			new Attribute(
				this,
				new TextValue(TextValue.CASEMIXED,0),
				"EMP_SUFFIX",
				"Suffix",
				"Employee name suffix");

    public static final int LN_EMAIL_ADDR = 60;

	public final Attribute phone1 =
			new Attribute(
					this,
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_PHONE1",
					"Phone",
					"Main telephone number");
	public final Attribute phone2 =
			new Attribute(
					this,
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_PHONE2",
					"Alt Ph.",
					"Alternate telephone number");
	public final Attribute email =
			new Attribute(
					this,
					new TextValue(TextValue.CASEMIXED, LN_EMAIL_ADDR),
					"EMP_EMAIL",
					"E-mail",
					"Employee email address");
	public final Attribute nameOnCheck =
			new Attribute(
					this,
					new TextValue(TextValue.CASEMIXED, LN_NAME),
					"EMP_NAMEONCHECK",
					"Print As",
					"Employee name to print on checks");
			
	public final Attribute contactName =
			new Attribute(
					this,
					new TextValue(TextValue.CASEMIXED, 25),		
					"EMP_CONTACT",
					"Contact Name",
					"Name of person to contact in an emergency");
	public final Attribute contactPhone =
			new Attribute(
					this,		
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_CONTACTPHONE",
					"Contact Ph.",
					"Telephone number of emergency contact");
	public final Attribute mobile =
			new Attribute(
					this,		
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_MOBILE",
					"Mobile Ph.",
					"Mobile (cell) telephone number");
	public final Attribute pager =
			new Attribute(
					this,		
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_PAGER",
					"Pager Ph.",
					"Pager telephone number");
	public final Attribute fax =
			new Attribute(
					this,		
					new TextValue(TextValue.CASEMIXED, 0),
					"EMP_FAX",
					"Fax",
					"Fax telephone number");
    /**
     * LN_TAXID is declared below but is a compile-time constant, so its value of 15 is already in
     * place here.
     */
    public final Attribute ssn =
            new Attribute(
                this,
                new TextValue(TextValue.CASEMIXED, LN_TAXID, OrnateTextFormat.FMT_SSN),
                "EMP_SSN",
                "SS No.",
                "Employee Social Security number (e.g., 999-99-9999)");

    public static final int LN_TAXID = 15;

    /**
     * Defaults to the data model's current date at the moment the employee is constructed.
     */
    public final Attribute hireDate =
        new Attribute(
            this,
            getDataModel().getToday(),
            DateValue.getDataValidator(),
            "EMP_HIREDATE",
            "Hired",
            null);

    public final Attribute lastReview =
        new Attribute(
				this,
				null,
				DateValue.getDataValidator(),
				"EMP_LASTREVIEW",
				"Last Review",
				null);
    public final Attribute nextReview =
        new Attribute(
				this,
				null,
				DateValue.getDataValidator(),
				"EMP_NEXTREVIEW",
				"Next Review",
				null);

    public final Attribute releaseDate =
        new Attribute(
            this,
            null,
            DateValue.getDataValidator(),
            "EMP_RELEASEDATE",
            "Released",
            null);

    public final Attribute releaseInfo =
        new Attribute(this,
		    	new TextValue(TextValue.CASEMIXED, 0),
			    "EMP_RELEASEINFO",
			    "Release Info",
			    "Reason for termination");

    public final Attribute birthDate =
        new Attribute(this, null, DateValue.getDataValidator(), "EMP_BDATE", "Birthdate", null);
    public final Attribute gender =
        new Attribute(this,
                      Gender.GNDR_NONE,
                      Gender.getDataValidator(),
                      "EMP_GENDER",
                      "Gender",
                      null);
    public final Attribute ethnicity =
        new Attribute(this,
                      Ethnicity.ETHN_NONE,
                      Ethnicity.getDataValidator(),
                      "EMP_ETHNICITY",
                      "Ethnicity",
                      null);
    public final Attribute deceased =
        new Attribute(this,
                      BooleanValue.FALSE,
                      BooleanValue.getDataValidator(),
                      "EMP_DECEASED",
		    	      "Deceased",
			    		  null);
    public final Attribute inactive =
        new Attribute(this,
                      BooleanValue.FALSE,
                      BooleanValue.getDataValidator(),
                      "EMP_INACTIVE",
                      "Inactive",
                      null);

    public final Attribute lastPayPeriodDate =
        new Attribute(this,
		    	      null,
			    	  DateValue.getDataValidator(),
			          "EMP_LASTPAID",
			    	  "Hired",
			          null);
    /**
     * Defaults to bi-weekly. selfTest reads and writes it as "Bi-weekly#2".
     */
    public final Attribute payPeriod =
        new Attribute(this,FrequencyValue.BIWEEKLY,
                      FrequencyValue.BIWEEKLY,
                      "EMP_PAYPERIOD",
                      "Pay Period",
                      "How often is this employee paid?");

	/**
	 * The initializer casts the model to CPSDataModel and loads the tax company, so every
	 * construction does that work. A DataModel of another type fails here with a
	 * ClassCastException.
	 */
	public final Attribute pteEmployeeTaxType =
		new Attribute(this,
			((CPSDataModel)getDataModel()).loadPteCompany().getPteEmployee().getPteEmployeeType(),
			"EMP_EMPLOYEETYPE",
			"Employee type",
			null);

    public static final String TAGXML_HOMEADDRESS = "HomeAddress";
    /**
     * A child node that is written under TAGXML_HOMEADDRESS and returned in place by addXMLChild
     * when reading.
     */
    public final Address homeAddress =
        new Address(
            getDataModel(),
            this,
            "Home Address",
            "Your employee's mailing address");

    public static final String TAGXML_PAYITEMCUSTOMIZATION = "PayItemCustomization";

    /**
     * The element class is looked up by name only the first time, and the static cache reuses it
     * for later employees. loadClass turns a missing class into an Error so this field initializer
     * needs no checked exception.
     */
    public final DataNodeCollection payItemCusts =
        new DataNodeCollection(
            getDataModel(),
            this,
            (payItemCustomizationClass ==
                 null ? (payItemCustomizationClass = loadClass(
                         "com.intuit.payroll.cpsdata.PayItemCustomization")) :
                 payItemCustomizationClass),
            null);

    public static final String TAGXML_SICKACCRUAL = "SickAccrual";
    /**
     * Sick and vacation accruals are separate instances of the same type, told apart only by their
     * XML tags and labels.
     */
    public final EmployeeTimeOffAccrual sickAccrual =
        new EmployeeTimeOffAccrual(
                getDataModel(),
                this,
                "Sick Time",
                "Employee sick time accrual settings");

    public static final String TAGXML_VACATIONACCRUAL = "VacationAccrual";
    public final EmployeeTimeOffAccrual vacationAccrual =
        new EmployeeTimeOffAccrual(
                getDataModel(),
                this,
                "Vacation Time",
                "Employee vacation time accrual settings");

    // for passing as bean instances to GUI
    public interface Type
    {
    }

    /**
     * This class always reports false. Any other answer has to come from a subclass.
     */
    public boolean isPayrollSetup()
    {
		return false;
    }

    public Type getType()
    {
        return null;
    }

    public final Iterator getPayItemCustomizationIterator(boolean all)
    {
        // The overloads without the all flag pass true. The filter variants hand the filter on to
        // the collection's iterator.
        return payItemCusts.getIterator(all);
    }

    public final Iterator getPayItemCustomizationIterator()
    {
        return payItemCusts.getIterator(true);
    }

    public final Iterator getPayItemCustomizationIterator(boolean all, Filter filter)
    {
        return payItemCusts.getIterator(all, filter);
    }

    public final Iterator getPayItemCustomizationIterator(Filter filter)
    {
        return payItemCusts.getIterator(true, filter);
    }

    public final Attribute getPayPeriod() { return payPeriod; }
    public final DataNodeCollection getPayItemCustomizations()
    {
        return payItemCusts;
    }

    /**
     * Finds an existing customization by the pay item's name text, not by identity, and uses the
     * first match. If there is none, a new node is added and bound to the pay item. In both cases
     * amount and limit are overwritten. A null payItem throws at the name lookup.
     */
    public final void setPayItemCustomization(
        PayItem payItem,
        Object amount,
        Object limit)
    {
        PayItemCustomization pic = null;

        Iterator itr = getPayItemCustomizationIterator(new PayItem.NameFilter(payItem.name.toString()));
        if (itr.hasNext())
            pic = (PayItemCustomization)itr.next();

        if (pic == null)
        {
            pic = (PayItemCustomization)payItemCusts.addDataNode();
            pic.payItem.setValue(payItem);
        }

        pic.amount.setValue(amount);
        pic.limit.setValue(limit);
    }

    // Time off accruals
    public final EmployeeTimeOffAccrual getSickAccrual() { return sickAccrual; }
    public final EmployeeTimeOffAccrual getVacationAccrual()
    {
        return vacationAccrual;
    }

    public boolean canHaveMultipleWorkLocations()
    {
        // Each location method throws here. setDefaults, queryPteTaxes and getTaxInfoSummary call
        // them, so those only work on a subclass that overrides the whole set.
        throw new RuntimeException("Subclass must implement");
    }

    public int getNumWorkLocations()
    {
        throw new RuntimeException("Subclass must implement");
    }

    public PteTaxJurisdiction getWorkLocation(int index)
    {
        throw new RuntimeException("Subclass must implement");
    }

    public PteTaxJurisdiction getResidentLocation()
    {
        throw new RuntimeException("Subclass must implement");
    }

    public void setResidentLocation(PteTaxJurisdiction taxPlace)
    {
        throw new RuntimeException("Subclass must implement");
    }

    public void addWorkLocation(PteTaxJurisdiction taxPlace)
    {
        throw new RuntimeException("Subclass must implement");
    }

    public void clearAllWorkLocations()
    {
        throw new RuntimeException("Subclass must implement");
    }

    // read-only table of the pay item customizations accepted by the filter
    public final Object getViewOnlyPayItemCustomizationSummary(
        String description,
        boolean showLimits,
        Filter filter)
    {
        // The header columns are built first, and the limit column is added under the same
        // showLimits flag as each row's limit cell, so headers and rows stay the same width. A
        // null description falls back to "Payroll Item".
        List order = new LinkedList();

        if(description == null)
        {
            description = "Payroll Item";
        }

        order.add(description);
        order.add("Amount/Rate");   // TODO Intl.

        if (showLimits)
        {
            order.add("Limit");
        }

        MultiFieldTable contentTbl = new MultiFieldTable(order.iterator());

        for (Iterator ii = getPayItemCustomizationIterator(filter); ii.hasNext();)
        {
            PayItemCustomization picdnode = (PayItemCustomization)ii.next();
            List cntentrow = new LinkedList();
            // Each cell is the attribute's string form, so the table is a snapshot and not a live
            // view.
            cntentrow.add(picdnode.payItem.toString());
            cntentrow.add(picdnode.amount.toString());
            if (showLimits)
                cntentrow.add(picdnode.limit.toString());
            contentTbl.addContentRow(cntentrow.iterator());
        }
        return contentTbl;
    }

    public void setDefaults(boolean resetAll)
    {
        // Copies settings from the company's employee template. The pay period is copied whenever
        // the template has one, whatever resetAll says. Locations and customizations are replaced
        // only when this employee has none or resetAll is true. Both accruals are always copied.
        EmployeeTemplate emplDefaults = this.getCompany().employeeDefaults;

        if(!emplDefaults.getPayPeriod().isEmpty())
            this.payPeriod.setValue(emplDefaults.getPayPeriod().getValue());
        if(this.getResidentLocation() == null || resetAll)
        {
            this.setResidentLocation(emplDefaults.getResidentLocation());
        }
        if(this.getNumWorkLocations() == 0 || resetAll)
        {
            // Clearing first keeps a reset from adding the template's locations on top of the
            // existing ones.
            this.clearAllWorkLocations();
            for(int loc = 0; loc < emplDefaults.getNumWorkLocations(); loc++)
            {
                this.addWorkLocation(emplDefaults.getWorkLocation(loc));
            }
        }
        if(payItemCusts.size() == 0 || resetAll)
        {
            // With resetAll false this runs only on an empty collection, so existing
            // customizations are never merged with the template's.
            payItemCusts.copyFrom(emplDefaults.getPayItemCustomizations());
        }

        sickAccrual.copyFrom(emplDefaults.getSickAccrual());
        vacationAccrual.copyFrom(emplDefaults.getVacationAccrual());
    }

    // Unit test
    public static void selfTest(TestHarness thisHarness) throws Throwable
    {
        selfTest(thisHarness, new com.intuit.payroll.cpsdata.CPSDataModel());
    }

    public static void selfTest(TestHarness thisHarness, DataModel dmodel)
        throws Throwable
    {
        // A round-trip check: the expected XML is read into a cleared employee, written back with
        // one attribute per line in verbose mode, and compared with the same text.
        StringWriter outWriter = new StringWriter();
        XMLWriter xmlWriter = new XMLWriter(outWriter);
        Employee emp_write = new Employee(dmodel);

        XMLReader xmlReader = new XMLReader(emp_write);

        String s_expected = "" + "\n";
        s_expected += "<Employee ID=\"1\"\n";

        s_expected += "  EMP_NAME=\"Samuel XYZ Adams\"\n";
        s_expected += "  EMP_SALUTATION=\"Mr.\"\n";
        s_expected += "  EMP_FNAME=\"Samuel\"\n";
        s_expected += "  EMP_MI=\"XYZ\"\n";
        s_expected += "  EMP_LNAME=\"Adams\"\n";
        s_expected += "  EMP_SUFFIX=\"III\"\n";
        s_expected += "  EMP_PHONE1=\"408 555 4567 x12345\"\n";
        s_expected += "  EMP_PHONE2=\"555 1234\"\n";
        s_expected += "  EMP_EMAIL=\"employee@mail.example\"\n";
        s_expected += "  EMP_NAMEONCHECK=\"SAMUEL ADAMS\"\n";
        s_expected += "  EMP_CONTACT=\"Mama &quot;&lt;Adams&gt;\"\n";
        s_expected += "  EMP_CONTACTPHONE=\"911\"\n";
        s_expected += "  EMP_MOBILE=\"555-CELL\"\n";
        s_expected += "  EMP_PAGER=\"555-PAGR\"\n";

        s_expected += "  EMP_SSN=\"123-45-6789\"\n";
        s_expected += "  EMP_HIREDATE=\"1/2/2000\"\n";
        s_expected += "  EMP_LASTREVIEW=\"5/3/1950\"\n";
        s_expected += "  EMP_NEXTREVIEW=\"5/2/1950\"\n";
        s_expected += "  EMP_RELEASEDATE=\"3/4/2001\"\n";
        s_expected += "  EMP_RELEASEINFO=\"Slept all day at work\"\n";
        s_expected += "  EMP_PAYPERIOD=\"Bi-weekly#2\" >\n";

        s_expected += "  <HomeAddress ID=\"30\"\n";
        s_expected += "    ADDR_STREET1=\"1 Main St.\"\n";
        s_expected += "    ADDR_STREET2=\"Apt 123D\"\n";
        s_expected += "    ADDR_CITY=\"Vallejo\"\n";
        s_expected += "    ADDR_STATE=\"CA#5\"\n";
        s_expected += "    ADDR_ZIP=\"98765\" />\n";

        // Accrual type=sick
        s_expected += "  <SickAccrual ID=\"32\"\n";
        s_expected += "    HOURS_PER_PERIOD=\"0.12345\"\n";
        s_expected += "    ACCRUAL_PERIOD=\"at beginning of year#0\"\n";
        s_expected += "    HOURS_AVAILABLE=\"40.50\"\n";
        s_expected += "    HOURS_AVAILABLE_ASOF=\"9/14/2000\" />\n";

        // Accrual type=vacation
        s_expected += "  <VacationAccrual ID=\"40\"\n";
        s_expected += "    ACCRUAL_PERIOD=\"at beginning of year#0\"\n";
        s_expected += "    HOURS_AVAILABLE_ASOF=\"9/14/2000\" />\n";

        s_expected +=
            "  <!--PayItemCustomization (empty DataNodeCollection)-->\n";

        s_expected += "  </Employee>\n";
    
        thisHarness.println("Employee test");
        outWriter.write("\n");
    
        // make sure the employee starts out empty
        emp_write.vacationAccrual.availableHours.setValue("123");
        emp_write.clear();
    
        // Read data into the employee.
        xmlReader.readXML(new StringReader(s_expected));

        xmlWriter.setAttributesPerLine(1);
        xmlWriter.setVerbose(true);
    
        xmlWriter.printXML(emp_write, "Employee");
        thisHarness.assertEx(outWriter, s_expected);

        // Test name-splitting utility.
        Employee e = new Employee(dmodel);
        // These cases cover both name orders, a missing middle part and a multi-word last name
        // before the comma.
        e.setName("John Q Public"); thisHarness.assertEquals(e.getName(), "John Q Public");
        thisHarness.assertEquals(e.middleInitials.getValue().toString(), "Q");
        
        e = new Employee(dmodel);
        e.setName("John Public"); thisHarness.assertEquals(e.getName(), "John Public");

        e = new Employee(dmodel);
        e.setName("Public, John"); thisHarness.assertEquals(e.getName(), "John Public");

        e = new Employee(dmodel);
        e.setName("Public, John Q"); thisHarness.assertEquals(e.getName(), "John Q Public");

        e = new Employee(dmodel);
        e.setName("De la Hoya, Oscar"); thisHarness.assertEquals(e.getName(), "Oscar De la Hoya");
	}

    // XMLReadable

    public void printXMLChildren( XMLWriter out )
    {
        // The write order sets the child order in the output. The selfTest text expects
        // HomeAddress, then SickAccrual, then VacationAccrual, then the customization collection.
        out.printXML(homeAddress, TAGXML_HOMEADDRESS);
        out.printXML(sickAccrual, TAGXML_SICKACCRUAL);
        out.printXML(vacationAccrual, TAGXML_VACATIONACCRUAL);
        out.printXML(payItemCusts, TAGXML_PAYITEMCUSTOMIZATION);
    }

    /**
     * For the single child tags the existing field is returned, so the reader fills it in place.
     * Each customization tag gets a newly built PayItemCustomization. Unknown tags give null.
     */
    public XMLReadable addXMLChild(String tagName, XMLReadable rchild)
    {
        if(TAGXML_HOMEADDRESS.equals(tagName))
        {
            return homeAddress;
        }
        else if(TAGXML_VACATIONACCRUAL.equals(tagName))
        {
            return vacationAccrual;
        }
        else if(TAGXML_SICKACCRUAL.equals(tagName))
        {
            return sickAccrual;
        }
        else if(TAGXML_PAYITEMCUSTOMIZATION.equals(tagName))
        {
            return new PayItemCustomization(getDataModel());
        }
        else
        {
            return null;
        }
    }

	/** instantiate any data used by the PTEclient.
	 *  <p>Everytime we load the edit data we need to recompute the
	 *  companion maps used to map between PayItems and PteNonTaxItems
	 *  and PteTaxitems
	 */
	public void loadEditBegin() {	
		super.loadEditBegin();
		// Runs after the superclass step, so the tax companions are built on data that is already
		// loaded for editing.
		loadPteData();
	}

	private boolean startedInitializingPteData;
	/**
	 * The flag is set before any work, so repeated or re-entrant calls return at once. The setup
	 * therefore runs at most once for each Employee instance.
	 */
	protected final void loadPteData() {
		if (startedInitializingPteData) {
			return;
		}
		startedInitializingPteData = true;
		
		// N.B order is important
		getCompany().payItems.loadEditBegin();
		// initialized the PteNonTaxItem and PteTax companion
		// objects on the EmployeeCustomizations.
		for (Iterator itr = getPayItemCustomizationIterator(); itr.hasNext();) {
			PayItemCustomization custom = (PayItemCustomization)itr.next();
			// These calls are made only for their side effect of building each customization's tax
			// and non-tax companions. Their results are discarded.
			custom.getPteTax();
			custom.getPteNonTaxItem();
		}
		// discard any exceptions encountered in this initialization
		getDataModel().getValidationExceptionChain().clearAll();		
	}

	/** Save any new/changed pteEmployeeTaxPages back to the pay item customization
	 *  data structures.
	 * <br>Make sure that a payitemcustomisation is associated with each taxable pay item.
	 * Create a new one if need be.
	 *
	 * @see PteTax
	 */
	public void savePteEmployeeTaxData(Collection taxPages) {
		// For each tax on each page, looks for the customization already holding that tax ID. If
		// there is none, a new customization is added with the company's matching tax pay item.
		// Then the tax object is attached.
		for (Iterator itr = taxPages.iterator(); itr.hasNext();) {

			PteEmployeeTaxPage page = (PteEmployeeTaxPage)itr.next();

			for (Iterator tax_itr = page.getTaxesIterator(); tax_itr.hasNext(); ) {
				PteTax pteTax = (PteTax)tax_itr.next();

				PayItemCustomization pic = getTaxPayItemCustomization(pteTax);
				if (pic == null) {
					pic = (PayItemCustomization)payItemCusts.addDataNode();
					pic.setPayItem(getCompany().getTaxPayItem(pteTax));
				}
				pic.setPteTax(pteTax);
			}
		}
	}

	/**
	 *  Calculate prior opening balances
	 */
	public void setPteTotals(PayItemTotals totals, DateValue asOf) {
		// Each customization's pay item decides which companion receives the totals: the PteTax
		// for tax items and the non-tax item otherwise. Each one gets Q1 to Q4 and then
		// year-to-date.
		for (Iterator piCustomItr = getPayItemCustomizationIterator(); piCustomItr.hasNext();) {
			PayItemCustomization piCustom = (PayItemCustomization)piCustomItr.next();
			PayItem item = piCustom.getPayItem(); // the owner
			PteTotalsContainer externalItem = (item.isPteTax()) ?
				( PteTotalsContainer)piCustom.getPteTax():
				(PteTotalsContainer) piCustom.getPteNonTaxItem();

			// quarters 1-4, then year-to-date
			setEmployeeTotal(totals, item,externalItem,  PteTotalType.INDEX_Q1,asOf);
			setEmployeeTotal(totals, item,externalItem,  PteTotalType.INDEX_Q2,asOf);
			setEmployeeTotal(totals, item,externalItem,  PteTotalType.INDEX_Q3,asOf);
			setEmployeeTotal(totals, item,externalItem,  PteTotalType.INDEX_Q4,asOf);
			setEmployeeTotal(totals, item,externalItem,  PteTotalType.INDEX_YTD,asOf);
		}

	}

	/** Collect the PTE data into an PteEmployeeClientData
	 */
	public final PteEmployeeClientData getPteClientData() {
		// A new object is returned on each call. Its fields are the current attribute values, cast
		// to their expected types.
		PteEmployeeClientData emplData = new PteEmployeeClientData();
		emplData.gender = (Gender)gender.getValue();
		emplData.payFrequency=(FrequencyValue)payPeriod.getValue();
		emplData.birthDate = (DateValue)birthDate.getValue();
		emplData.employeeTaxType = (DataValue)pteEmployeeTaxType.getValue();
		return emplData;
	}

	/**
	 * Return the customization
	 */
	public final PayItemCustomization getTaxPayItemCustomization(PteTax pteTax) {

		// Matches by tax ID with equals and returns the first match. Customizations without a tax
		// are skipped, and null means none matched.
		for (Iterator custIdx = this.getPayItemCustomizationIterator(); custIdx.hasNext();) {
			PayItemCustomization candidate = (PayItemCustomization)custIdx.next();

			PteTax candidateTax = candidate.getPteTax();
			// skip customizations without a tax
			if (candidateTax ==null) {
				continue;
			}
			if (candidateTax.getPteTaxID().equals(pteTax.getPteTaxID())) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 *  @return an iterator of PayItem's that represent taxes.
	 */
	public Iterator getTaxPayItems() {
		// Built in customization order. A pay item appears once for each customization that uses
		// it, so duplicates are possible.
		Collection taxes = new LinkedList();
		for (Iterator custIdx = this.getPayItemCustomizationIterator(); custIdx.hasNext();) {
			PayItemCustomization candidate = (PayItemCustomization)custIdx.next();
			if (candidate.getPayItem().isPteTax()) {
				taxes.add(candidate.getPayItem());
			}
		}
		return taxes.iterator();

	}

    /** Return a list of taxes that apply to this employee
     *
     * @param taxes a collection of PteTax's
     */
	public SortedSet queryPteTaxes(SortedSet taxes) {

		// collect all the pay types on this employee that are tax types
		Collection pteItems = new LinkedList();
		// Gathers this employee's tax companions, work locations, resident location, client data
		// and the company's date range and taxability table. All of these go to the tax client's
		// queryTaxes together with the candidate set.
		for (Iterator custIdx = this.getPayItemCustomizationIterator(PayItem.TAX_FILTER); custIdx.hasNext();) {
			pteItems.add(
				((PayItemCustomization)custIdx.next()).getPteTax()
				);
		}
		// copy work locations
		Collection workLocations = new LinkedList();
		for (int jIdx = 0; jIdx < this.getNumWorkLocations(); jIdx++) {
			workLocations.add(this.getWorkLocation(jIdx));
		}

		CPSDataModel dmodel = (CPSDataModel)this.getDataModel();
        return dmodel.loadPteCompany().getPteEmployee().queryTaxes(
        	getCompany().getPteQueryDateRange() ,pteItems ,taxes, getPteClientData(),
			workLocations,
			this.getResidentLocation(),
			this.getCompany().getPteUserTaxabilityTable());
    }

	/** Return a list of taxes that apply to this employee
	 */
	public final SortedSet queryPteTaxes() {
		// collect all the known taxes
		Company comp = this.getCompany();
		// The candidate set is every tax the company knows. The overload above narrows it to the
		// taxes that apply to this employee.
		SortedSet taxes = comp.queryPteTaxes();
		return queryPteTaxes(taxes);

	}

	/**
	 * quarter is an index into the PteTotalType arrays and also selects the switch case. The
	 * aggregator is fetched only when the companion reports that it needs the amount or wage-base
	 * total for asOf.
	 */
	private void setEmployeeTotal(
		PayItemTotals totals,
		PayItem payItem,
		PteTotalsContainer externalItem,
		int quarter,
		DateValue asOf) {
		
		// determine the type of total this is
		PteTotalType setType = null;
		PteTotalType tempType = PteTotalType.TOTAL_AMOUNT[quarter];
		boolean getAmount = externalItem.isEmployeeTotalNeeded(tempType,asOf);
		tempType = PteTotalType.TOTAL_WAGEBASE[quarter];
		boolean getWageBase = externalItem.isEmployeeTotalNeeded(tempType,asOf);
		tempType = PteTotalType.TOTAL_HOURS[quarter];
		// TODO: not sure if we should ever get hours
		boolean getHours = false;
		if (getAmount || getWageBase) {
			PayItemAggregator agg =null;

			switch (quarter)
			{
			case PteTotalType.INDEX_Q1:
				// Each quarter is identified by its first day in asOf's year: Jan 1, Apr 1, Jul 1
				// and Oct 1. Example: asOf 5/20 of a year fetches Q2 with the April 1 date of that
				// year. The YTD case passes asOf itself.
				agg = totals.getQuarterTotals(this,payItem,new DateValue(asOf.getYear(), 1, 1));
				break;
			case PteTotalType.INDEX_Q2:
				agg = totals.getQuarterTotals(this,payItem,new DateValue(asOf.getYear(), 4, 1));
				break;
			case PteTotalType.INDEX_Q3:
				agg = totals.getQuarterTotals(this,payItem,new DateValue(asOf.getYear(), 7, 1));
				break;
			case PteTotalType.INDEX_Q4:
				agg = totals.getQuarterTotals(this,payItem,new DateValue(asOf.getYear(), 10, 1));
				break;
			case PteTotalType.INDEX_YTD:
				agg = totals.getYTDTotals(this,payItem,asOf);
				break;
	
			}
			// now set the totals in the external item
			if (agg!=null) {
				if (getAmount) {
					// Totals are stored as absolute values, so an aggregate of -250.00 is stored
					// as 250.00.
					Amount amt = agg.amount.abs();
					setType = PteTotalType.TOTAL_AMOUNT[quarter];

					externalItem.setEmployeeTotal(setType,amt);
					if (amt.doubleValue() != 0.0) {
						System.out.println(payItem + " "+setType+" = "+amt);
					}
				}
				if (getWageBase) {
					Amount amt = agg.wageBase.abs();
					setType = PteTotalType.TOTAL_WAGEBASE[quarter];
					externalItem.setEmployeeTotal(setType,amt);
					if (amt.doubleValue() != 0.0) {
						System.out.println(payItem + " "+setType+" = "+amt);
					}
				}
				if (getHours) {
					Amount amt = agg.hours.abs();
					setType = PteTotalType.TOTAL_HOURS[quarter];
					externalItem.setEmployeeTotal(setType,amt);
					if (amt.doubleValue() != 0.0) {
						System.out.println(payItem + " "+setType+" = "+amt);
					}
				}
			}
		}


	}

    public EntityId getEntityId()
    {
        // Delegates to the overload with true.
        return getEntityId(true);
    }

    /**
     * Casts the model to CPSDataModel on every call rather than caching the company.
     */
    public final Company getCompany() { return ((CPSDataModel)getDataModel()).getCompany(); }

    // --- UniqueListItem impl. ---
    public Attribute getUniqueListNameAttribute() { return name; }

    public NotifyingAttribute getNameResolvingAttribute() { return lastName; }

    public boolean isUniqueNameComponent(NotifyingAttribute naNewChange)
    {
        // Compares by identity, so only these three attribute objects count as parts of the unique
        // name.
        if(naNewChange == firstName ||
           naNewChange == middleInitials ||
           naNewChange == lastName)
            return true;
        else
            return false;
    }

    public String makeNameUnique()
    {
        // Delegates to the overload with the company's employee collection. It returns null, and
        // changes nothing, when the model has no company.
        Company company = ((CPSDataModel)getDataModel()).getCompany();
        if(company != null)
            return makeNameUnique(company.employees);
        else
            return null;
    }

    public ViewProxy getQuickSetupView()
    {
        // The quick setup form holds only the three name parts, in first, middle, last order.
        InputFieldTable ift = new InputFieldTable();
        ift.addInputField(firstName );
        ift.addInputField(middleInitials);
        ift.addInputField(lastName );
        return getDataNodeViewProxy(null, ift);
    }

    static Class payItemCustomizationClass;

    /**
     * ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, an unchecked
     * Error that a field initializer may throw.
     */
    static Class loadClass(String classname)
    {
        try
        {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /** Return true if an employee is a current employee. An employee is current
     *  if they are not terminated or if their termination date is in this fiscal year.
     *
     */
    public boolean isCurrent() {
        // An empty release date means current. A release before the start of the FiscalYear made
        // by its no-argument constructor means not current. Any later release date, including one
        // in the future, still counts as current.
        FiscalYear fy = new FiscalYear();
        // if they aren't released, they are current
        if ( (releaseDate.isEmpty())) {
            return true;
        }
        // if they're released prior to the fiscal year, they aren't current
        else if (((DateValue)releaseDate.getValue()).isBefore(fy.getStartDate())) {
            return false;
        }
        // otherwise, they're current
        return true;
    }
} // end Employee
