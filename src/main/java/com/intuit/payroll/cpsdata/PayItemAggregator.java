/*
 * Sums pay item facts into five running amounts (amount, wage base, income subject to tax, hours,
 * quantity). It also tracks whether the employee, pay item and payroll date agree across
 * everything gathered. Facts, other aggregators, iterators and collections all enter through
 * applyGatherOp, which adds or removes amounts and keeps the match flags and the gather count.
 * Readers then see the results through getField by index, with null for any dimension that has
 * conflicted. The aggregator saves itself as one self-closing XML element of attributes and, when
 * read back, hands itself to the enclosing fact table. prorate splits these totals across a set of
 * lines in proportion to a chosen field.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metabiz.Month;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EntityId;
import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metareport.Aggregator;
import com.intuit.payroll.metareport.AmountSum;
import com.intuit.payroll.metareport.FactTable;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metareport.ReportableAggregator;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.ArrayIterator;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An aggregator for PayItemFacts.
 * It aggregates amounts along certain dimensions, namely:
 *
 * <table>
 *  <tr><td><i>Dimension</i></td><td></td><td><i>Field name</i></td></tr>
 *	<tr><td><ul><li>Employee</li></ul></td><td></td><td>emp</td></tr>
 *	<tr><td><ul><li>PayItem</li></ul></td><td></td><td>pi</td></tr>
 *	<tr><td><ul><li>Date</li></ul></td><td></td><td>date</td></tr>
 * </table>
 * <br><br>
 * If the gathered facts differ in one of these dimensions, the corresponding
 * getter returns null.
 * The following table shows the fields returned by getField().
 *
 * <table border="1" cellpadding="3">
 *  <tr><th>field index</th><th>sym</th><th>field name</th><th>type</th></tr>
 *
 *	<tr><td align="right">0</td><td>E</td><td>emp</td><td>(Employee)</td></tr>
 *	<tr><td align="right">1</td><td>P</td><td>pi</td><td>(PayItem)</td></tr>
 *	<tr><td align="right">2</td><td>D</td><td>date</td><td>(DateValue)</td></tr>
 *	<tr><td align="right">3</td><td>A</td><td>amount</td><td>(AmountSum)</td></tr>
 *	<tr><td align="right">4</td><td>Q</td><td>quantity</td><td>(AmountSum)</td></tr>
 *	<tr><td align="right">5</td><td>H</td><td>hours</td><td>(AmountSum)</td></tr>
 *	<tr><td align="right">7</td><td>W</td><td>wageBase</td><td>(AmountSum)</td></tr>
 *	<tr><td align="right">8</td><td>I</td><td>subject to tax</td><td>(AmountSum)</td></tr>
 *	<tr><td align="right">10</td><td></td><td>piType</td><td>(computed from the PayItem)</td></tr>
 *	<tr><td align="right">11</td><td></td><td>year</td><td>(Integer)</td></tr>
 *	<tr><td align="right">13</td><td></td><td>month</td><td>(Month)</td></tr>
 *	<tr><td align="right">19</td><td></td><td>empId</td><td>(EntityId)</td></tr>
 *	<tr><td align="right">20</td><td></td><td>piId</td><td>(EntityId)</td></tr>
 * </table>
 * <br>
 * All other field indexes return null.
 *
 * @see Reportable
 * @see ReportableAggregator
 */
public class PayItemAggregator extends Entity
implements PayItemFact, ReportableAggregator, XMLPrintable, XMLReadable
{
	protected String		debugStr;		// displays current aggregate value (for debugging only)

	/**
	 * The five sums are final and only cleared or gathered in place, so references handed out by
	 * getField stay valid across clearAggregator.
	 */
	public final AmountSum			amount  	 =	new AmountSum(Amount.AMT_USD);
	public final AmountSum			wageBase	 =	new AmountSum(Amount.AMT_USD);
	public final AmountSum			incomeSubjectToTax	 =	new AmountSum(Amount.AMT_USD);
	public final AmountSum			hours		 =	new AmountSum(Amount.AMT_HOURS);
	public final AmountSum			quantity	 =	new AmountSum(Amount.AMT_DOUBLE);

	/**
	 * Null either before the first date is gathered or after two dates conflict; isDateMultiple
	 * tells the two apart.
	 */
	protected DateValue			 	date;
	/**
	 * Ids are kept beside the cached references so the entity can be looked up again; 0 means
	 * none, which getField uses to decide whether to return a bare EntityId.
	 */
	protected int					payItemId;
	protected int					employeeId;

	/**
	 * Once set, these flags stay true until clearAggregator, so a later matching fact cannot bring
	 * a conflicting dimension back.
	 */
	protected boolean				isEmployeeMultiple;
	protected boolean				isDateMultiple;
	protected boolean				isPayItemMultiple;

	protected CPSDataModel			dm;
	/**
	 * Counts individual facts or aggregators gathered, minus those culled; iterators and
	 * collections add nothing themselves, only through their elements.
	 */
	protected int					gatherCount;

	/**
	 * Lazily rebuilt from the ids by getPayItem and getEmployee, for example after XML reading has
	 * set only the ids.
	 */
	private PayItem					payItem;
	private Employee				employee;

	/**
	 * Attribute names used by addXMLAttributes and read back by setXMLValue; WI stands for a wage
	 * base and income subject to tax that are equal.
	 */
	public static final String XMLTAG_AMOUNT = "A";
	public static final String XMLTAG_WAGEBASE = "W";
	public static final String XMLTAG_WAGEBASE_ISTT = "WI"; // combined wage base and income subject to tax
	public static final String XMLTAG_HOURS = "H";
	public static final String XMLTAG_QTY = "Q";
	public static final String XMLTAG_ISTT = "I";	// income subject to tax

	public static final String XMLTAG_DATE = "D";
	public static final String XMLTAG_PAYITEM = "P";
	public static final String XMLTAG_EMPLOYEE = "E";
	public static final String XMLTAG_GATHERCOUNT = "C";
	public static final String XMLTAG_PIFAGGREGATOR = "PIF";
	/**
	 * The gather count is written only when it differs from this value, and onXMLElementBegin
	 * presets it, so a missing attribute reads back as 1.
	 */
	protected static final int XML_EXPECTED_GATHERCOUNT	= 1;

	public PayItemAggregator(DataModel dm)
		{
		super(dm);
		// Assumes the model is a CPSDataModel; any other model fails the cast here.
		this.dm = (CPSDataModel)dm;
		}

	/**
	 * Creates an aggregator holding a single amount for the given date, pay item and employee.
	 */
	public PayItemAggregator(DataModel dm, Object key, DateValue date, PayItem pi, Employee emp)
		{
		// The date goes through gatherDate and not a plain assignment, so the match flags start in
		// the same state that later gathers expect.
		this(dm);
		setEmployee(emp);
		setPayItem(pi);
		gatherDate(date);
		amount.gather(key);
		debugStr = toString();
		// Set directly because the key was gathered into the amount sum alone, which bypasses
		// applyGatherOp and its count.
		gatherCount = 1;
		}

	
	public PayItemAggregator(PayItemFact pif)
		{
		this(pif.getDataModel());
		// Gathering one fact leaves gatherCount at 1 and takes the employee, pay item and date
		// from the fact.
		gather(pif);
		}

    /**
     * Sets the payItem.
     * @param payItem The payItem to set
     */
    public void setPayItem(PayItem payItem)
        {
        // A null pay item stores id 0, so getField then returns null and not an EntityId.
        this.payItemId = (payItem == null)?0:payItem.getEntityId().intValue();
        this.payItem = payItem;
        }

    /**
     * Sets the employee.
     * @param employee The employee to set
     */
    public void setEmployee(Employee employee)
        {
        this.employeeId = (employee == null)?0:employee.getEntityId().intValue();
        this.employee = employee;
        }

    
	public Reportable.Definition getReportableDefinition()
		{
		return new PayItemFactDef(dm);
		}

	public DateValue getPayrollDate()
		{
		// Returns null both when no date was gathered and when dates conflicted.
		return isDateMultiple?null:date;
		}

	public DataModel getDataModel()
		{
		return dm;
		}

	public Employee getEmployee()
		{
		if (isEmployeeMultiple)
			return null;
		// A missing reference is looked up in the company by the stored id and cached for later
		// calls.
		if (employee == null && dm != null)
			{
			employee = (Employee)dm.getCompany().employees
				.getEntityOfId(new EntityId(employeeId));
			}
		return employee;
		}

	public PayItem getPayItem()
		{
		if (isPayItemMultiple) 
			return null;
		if (payItem == null && dm != null)
			{
			payItem = (PayItem)dm.getCompany().payItems
				.getEntityOfId(new EntityId(payItemId));
			}
		return payItem;
		}

	public void clearAggregator()
		{
		// Resets every sum, id, flag and cached reference so the same instance can gather afresh,
		// as the prorate result lines rely on.
		amount.clearAggregator();
		wageBase.clearAggregator();
		incomeSubjectToTax.clearAggregator();
		hours.clearAggregator();
		quantity.clearAggregator();

		date = null;
		payItemId = 0;
		employeeId = 0;

		isEmployeeMultiple = false;
		isDateMultiple = false;
		isPayItemMultiple = false;

		payItem	= null;
		employee		= null;

		gatherCount = 0;
		}

	public int getGatherCount()
		{
		return gatherCount;
		}

	public void gather(Object value)
		{
		applyGatherOp(Aggregator.OP_GATHER, value);
		}

	public void cull(Object value) 
		{
		applyGatherOp(Aggregator.OP_CULL, value);
		}

	@SuppressWarnings({ "rawtypes", "deprecation" })
	public void applyGatherOp(Aggregator.GatherOp op, Object value)
		{
		// Culling subtracts one from the count; containers set this to 0 below, because their
		// elements already counted themselves.
		int gatherCountDelta = (op == Aggregator.OP_GATHER ? 1 : -1);
		if (value instanceof PayItemFact)
			{
			PayItemFact fact = (PayItemFact)value;
			// The incoming date is null when the source has conflicting dates, and this still
			// counts as a conflict once a date is held.
			gatherDate((DateValue)fact.getField(PayItemFactDef.FLDNDX_DATE));

			// A pay item conflict inside a gathered aggregator carries over here, since its pay
			// item field reads as null and would otherwise look like no pay item.
			if (value instanceof PayItemAggregator && ((PayItemAggregator)value).isPayItemMultiple)
				{
				isPayItemMultiple = true;
				setPayItem(null);
				}
			if (!isPayItemMultiple)
				{
				PayItem piToCompare = (PayItem)fact.getField(PayItemFactDef.FLDNDX_PAYITEM);
				PayItem currentPI = getPayItem();
				// A null incoming pay item neither sets nor conflicts. Pay items are compared by
				// reference, so two distinct objects for the same item count as different.
				if (currentPI == null)
					{
					if (piToCompare != null)
						setPayItem(piToCompare);
					}
				else if (currentPI != piToCompare)
					{
					isPayItemMultiple = true;
					setPayItem(null);
					}
				}

			if (!isEmployeeMultiple)
				{
				Object empField = fact.getField(PayItemFactDef.FLDNDX_EMPLOYEE);
				// Anything that is not an Employee, such as an EntityId from an aggregator whose
				// employee could not be loaded, is treated as having no employee.
				Employee empToCompare = (empField instanceof Employee) ? (Employee)empField : null;
				Employee currentEmp = getEmployee();
				if (currentEmp == null)
					{
					if (empToCompare != null)
						setEmployee(empToCompare);
					}
				else if (currentEmp != empToCompare)
					{
					isEmployeeMultiple = true;
					setEmployee(null);
					}
				}

			debugStr = toString();
			// The model is taken from each gathered fact, so the last fact decides which company
			// later lookups use.
			this.dm = (CPSDataModel)fact.getDataModel();
			}

		// An aggregator is merged sum by sum. Any other fact is read field by field below, and
		// both paths run the dimension checks above first.
		if (value instanceof PayItemAggregator)
			{
			PayItemAggregator pifa = (PayItemAggregator)value;
			amount.applyGatherOp(op, pifa.amount);
			wageBase.applyGatherOp(op, pifa.wageBase);
			incomeSubjectToTax.applyGatherOp(op, pifa.incomeSubjectToTax);
			hours.applyGatherOp(op, pifa.hours);
			quantity.applyGatherOp(op, pifa.quantity);
			}
		else if (value instanceof PayItemFact)
			{
			PayItemFact fact = (PayItemFact)value;
			// Field indexes follow the class table.
			amount.applyGatherOp(op, fact.getField(PayItemFactDef.FLDNDX_AMOUNT));
			wageBase.applyGatherOp(op, fact.getField(PayItemFactDef.FLDNDX_WAGEBASE));
			incomeSubjectToTax.applyGatherOp(op, fact.getField(PayItemFactDef.FLDNDX_ISTT));
			hours.applyGatherOp(op, fact.getField(PayItemFactDef.FLDNDX_HOURS));
			quantity.applyGatherOp(op, fact.getField(PayItemFactDef.FLDNDX_QTY));
			}
		else if (value instanceof Iterator)
			{
			// Each element recurses through this method, so nested iterators and collections work
			// and each element fact adds or removes one count.
			for (Iterator iter = (Iterator)value; iter.hasNext(); )
				applyGatherOp(op, iter.next());
			gatherCountDelta = 0;
			}
		else if (value instanceof Collection)
			{
			applyGatherOp(op, ((Collection)value).iterator());
			gatherCountDelta = 0;
			}
		else throw new Aggregator.NonConformingAggregate(DataNode.getClassName(value));

		gatherCount += gatherCountDelta;
		}

	public Object getField(int index)
		{
		switch (index)
			{
			case PayItemFactDef.FLDNDX_EMPLOYEE: // Employee
				Employee emp = getEmployee();
				// When the employee cannot be loaded but an id is known, the bare id is returned
				// so the dimension is not lost.
				if (emp == null && employeeId != 0)
					return new EntityId(employeeId);
				return emp;
			case PayItemFactDef.FLDNDX_PAYITEM: // PayItem
				PayItem pi = getPayItem();
				if (pi == null && payItemId != 0)
					return new EntityId(payItemId);
				return pi;
			case PayItemFactDef.FLDNDX_DATE: // DateValue
				return getPayrollDate();

			case PayItemFactDef.FLDNDX_AMOUNT: // amount
				return amount;
			case PayItemFactDef.FLDNDX_QTY: // qty
				return quantity;
			case PayItemFactDef.FLDNDX_HOURS: // hours
				return hours;
			case PayItemFactDef.FLDNDX_WAGEBASE: // wageBase
				return wageBase;
			case PayItemFactDef.FLDNDX_ISTT: // amount subject to tax 
				return incomeSubjectToTax;

			case PayItemFactDef.FLDNDX_PITYPE: // PayItem type
				PayItem payItem = getPayItem();
				// The type is derived from the pay item, so it is null whenever pay items
				// conflict.
				return (payItem == null)?null:payItem.getType();

			case PayItemFactDef.FLDNDX_YEAR: // year
				DateValue date = getPayrollDate();
				// Year and month come from the payroll date, so both are null when dates conflict.
				return (date == null)?null:new Integer(date.getYear());

			case PayItemFactDef.FLDNDX_MONTH: // month
				DateValue datev = getPayrollDate();
				return (datev == null)?null:Month.getMonth(datev.getMonthNumber());

			case PayItemFactDef.FLDNDX_EMPLOYEE_EID: // Employee id
				Employee emp2 = getEmployee();
				// Unlike the employee field, these return null when only the id is known, because
				// they go through the loaded entity.
				return (emp2 == null)?null:emp2.getEntityId();
			case PayItemFactDef.FLDNDX_PAYITEM_EID: // PayItem id
				PayItem pi2 = getPayItem();
				return (pi2 == null)?null:pi2.getEntityId();
			}
		return null;
		}

	public String toString()
		{
		return Reportable.Utility.getValueString(this, " ");
		}


	/* XML Persistence */

	public boolean hasXMLChildren() { return true; }
	public boolean hasXMLPrintableContent()
		{
		// An aggregator whose five sums are all zero reports that it has nothing to print.
		return !(amount.doubleValue() == 0 && wageBase.doubleValue() == 0 
			&& incomeSubjectToTax.doubleValue() == 0 && hours.doubleValue() == 0 
			&& quantity.doubleValue() == 0);
		}
	public void onPrintXMLRoot(XMLWriter xw) {}
	public String getXMLElementName()	{ return XMLTAG_PIFAGGREGATOR; }

	public boolean printXMLElementHead(XMLWriter xw, String tag)
		{
		boolean compact = false;
		StringBuffer buffer = new StringBuffer();

		// The element is written complete and self-closing here, which is why printXMLChildren and
		// printXMLElementTail do nothing and this returns false.
		xw.markObject(this);

		buffer.append('<');
		buffer.append(getXMLElementName());
		addXMLAttributes(buffer);
		buffer.append(" />");
		xw.printIndented(buffer.toString());
		xw.println();

		return compact;
		}

	protected void addXMLAttributes(StringBuffer buffer)
		{
		Employee	emp = getEmployee();
		PayItem		pi	= getPayItem();
		DateValue date = getPayrollDate();

		// Dimensions are written only when they agree, so a conflicting employee, pay item or date
		// is simply left out of the element.
		if (date != null)
			{
			buffer.append(' ')
				.append(XMLTAG_DATE)
				.append('=')
				.append(date.getXML());
			}
		if (pi != null)
			{
			buffer.append(' ')
				.append(XMLTAG_PAYITEM)
				.append('=')
				.append('"')
				.append(pi.getEntityId())
				.append('"');
			}
		if (emp != null)
			{
			buffer.append(' ')
				.append(XMLTAG_EMPLOYEE)
				.append('=')
				.append('"')
				.append(emp.getEntityId())
				.append('"');
			}
		addOneXMLAttribute(buffer, amount, XMLTAG_AMOUNT);
		// Equal values share one WI attribute, and setXMLValue gathers it into both sums. For
		// example, 500 and 500 give one WI, while 500 and 480 give W and I.
		if (wageBase.doubleValue() == incomeSubjectToTax.doubleValue())
			addOneXMLAttribute(buffer, wageBase, XMLTAG_WAGEBASE_ISTT);
		else
			{
			addOneXMLAttribute(buffer, wageBase, XMLTAG_WAGEBASE);
			addOneXMLAttribute(buffer, incomeSubjectToTax, XMLTAG_ISTT);
			}
		addOneXMLAttribute(buffer, hours, XMLTAG_HOURS);
		addOneXMLAttribute(buffer, quantity, XMLTAG_QTY);
		if (gatherCount != XML_EXPECTED_GATHERCOUNT)
			buffer.append(' ')
				.append(XMLTAG_GATHERCOUNT)
				.append('=')
				.append('"')
				.append(gatherCount)
				.append('"');
		}
	protected void addOneXMLAttribute(StringBuffer buffer, AmountSum amount, 
		String tag)
		{
		// Zero sums are left out. Reading back then leaves those sums at their cleared state.
		if (!(amount.doubleValue() == 0))
			{
			String str = amount.getXML(tag);
			if (str != null) buffer.append(' ').append(str);
			}
		}

	public void printXMLChildren(XMLWriter xw)	{}
	public void printXMLElementTail(XMLWriter xw, String tag) {}

	public void setXMLValue(String tag, Object value)
		{
		// Employee and pay item are read as ids only; the entities are looked up later on first
		// access.
		if (XMLTAG_EMPLOYEE.equals(tag))
			employeeId = Integer.parseInt(value.toString());
		else
			if (XMLTAG_PAYITEM.equals(tag))
				payItemId = Integer.parseInt(value.toString());
		else
			if (XMLTAG_DATE.equals(tag))
				date = new DateValue(value.toString());
		else
			if (XMLTAG_AMOUNT.equals(tag))
				amount.gather(value);
		else
			if (XMLTAG_WAGEBASE_ISTT.equals(tag))
				{
				wageBase.gather(value);
				incomeSubjectToTax.gather(value);
				}
		else
			if (XMLTAG_ISTT.equals(tag))
				incomeSubjectToTax.gather(value);
		else
			if (XMLTAG_WAGEBASE.equals(tag))
				wageBase.gather(value);
		else
			if (XMLTAG_HOURS.equals(tag))
				hours.gather(value);
		else
			if (XMLTAG_QTY.equals(tag))
				quantity.gather(value);
		else
			if (XMLTAG_GATHERCOUNT.equals(tag))
				gatherCount = Integer.parseInt(value.toString());
		}

	public XMLReadable addXMLChild(String tag, XMLReadable child) { return null; }
	public void addXMLTextFragment(String s) {}
	
	public void onXMLElementBegin(XMLReadable r, XMLReader xr)
		{
		// Runs before the attributes are applied, so an element without a C attribute ends with a
		// count of 1.
		gatherCount = XML_EXPECTED_GATHERCOUNT;
		}

	public void onXMLElementEnd	(XMLReadable r, XMLReader xr)
		{
		((FactTable)r).gather(this);
		}

	public void onXMLParseEnd(XMLReader xr) {}

	/**
	 * Converts whatever getField returns to a double, which prorate uses for both amounts and
	 * totals.
	 */
	public double doubleValueOfField(int fieldIndex)
		{
		return Amount.doubleValueOf(getField(fieldIndex));
		}

	protected void setField(int fieldIndex, Object value)
		{
		Object field = getField(fieldIndex);
		// Only the sum fields can be set: the sum is cleared and then given the value, and any
		// other index throws.
		if (field instanceof Aggregator)
			{
			Aggregator field2 = (Aggregator)field;
			field2.clearAggregator();
			field2.gather(value);
			}
		else throw new RuntimeException("setField("+fieldIndex+","+value+")" + "Not implemented");
		}

	static private final SimpleDateFormat	fmtDate
			= new SimpleDateFormat("MM/yyyy");

	/**
	 * Splits the fields of this aggregator over the given lines, in proportion
	 * to each line's positive amount; the last line takes the remainder.
	 * @param fldAmountIndex field the proportions are calculated on
	 * @param iterTxLines lines to prorate over
	 * @param fldsProrate fields to prorate
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	public Collection prorate(int fldAmountIndex, // field to calc total on
							  Iterator iterTxLines,
						 	  int [] fldsProrate)
		{
		// Only lines with a positive amount in fldAmountIndex get a result line and count toward
		// the total; zero and negative lines are skipped.
		double amountSum = 0.0;
		Collection pifaList = new LinkedList();

		Reportable.Definition rdef = this.getReportableDefinition();
		// Running sum of what has been handed out so far, used to cap each line and to give the
		// remainder to the last one.
		PayItemAggregator pifaFinal = (PayItemAggregator)rdef.createEmptyAggregator();
		while (iterTxLines.hasNext())
			{
			Reportable txline = (Reportable)iterTxLines.next();
			double dblAmt = Amount.doubleValueOf(txline.getField(fldAmountIndex));
			if (dblAmt > 0)
				{
				ReportableAggregator pifaLine = rdef.createEmptyAggregator();
				pifaList.add(pifaLine);
				amountSum += dblAmt;
				// Each result line starts as a copy of its input line, so it keeps the line's own
				// employee, pay item, date and amount.
				pifaLine.gather(txline);
				}
			}
		for (Iterator iterLine=pifaList.iterator(); iterLine.hasNext(); )
			{
			PayItemAggregator pifaLine = (PayItemAggregator)iterLine.next();
			double lineAmount = pifaLine.doubleValueOfField(fldAmountIndex);
			// Example: totals of 30, 20, 10, 30, 20 and 10 give 120, so a 30 line gets 0.25 of
			// each prorated field.
			double dblPct = lineAmount / amountSum;

			boolean last = !iterLine.hasNext();
			for (int i=0; i<fldsProrate.length; i++)
				{
				int fldCurrent = fldsProrate[i];
				double dblTotal = this.doubleValueOfField(fldCurrent);
				double dblTotalTaken = pifaFinal.doubleValueOfField(fldCurrent);
				double dblProrated = dblTotal * dblPct;
				// The last line gets the total minus what earlier lines took, and any line that
				// would push the running sum past the total is cut back. With a total of 0.97,
				// lines at 0.25 take 0.2425 each until the last takes the rest.
				if (last ||
						(dblTotalTaken + dblProrated) > dblTotal) 
					dblProrated = dblTotal - dblTotalTaken;
				// Overwrites the field copied from the input line with its prorated share; the
				// other fields keep the input line's values.
				pifaLine.setField(fldCurrent, new Double(dblProrated));
				}
			// Gathered only after all fields are set, so the running totals include this line
			// before the next one is capped.
			pifaFinal.gather(pifaLine);
			}

		return pifaList;
		}

	protected void gatherDate(DateValue date)
		{
		if (!isDateMultiple)
			{
			// An unequal date, including null once a date is held, marks dates as conflicting and
			// drops the stored date.
			if (this.date == null) // none yet
				this.date = date;
			else if (!this.date.equals(date)) // conflict
				{
				isDateMultiple = true;
				this.date = null;
				}
			}
		}

	/**
	 * @param testCase harness
	 * @param line title for test
	 * @param amount1	Amount expected, string
	 * @param amount2	Income subject to tax expected, string
	 * @param amount3	Wage base expected, string
	 */
	public void testAmounts(TestHarness testCase, String line, 
		String amount1, String amount2, String amount3)
		{
		// Expected values are parsed from strings and compared against amount, income subject to
		// tax and wage base, in that order, within the harness epsilon.
		double epsilon = testCase.getComparisonEpsilon();
		testCase.assertEquals(line, Amount.doubleValueOf(amount1), 
			Amount.doubleValueOf(getField(PayItemFactDef.FLDNDX_AMOUNT)), 
			epsilon);
		testCase.assertEquals(line + " ISTT", Amount.doubleValueOf(amount2), 
			Amount.doubleValueOf(getField(PayItemFactDef.FLDNDX_ISTT)), 
			epsilon);
		testCase.assertEquals(line + " WB", Amount.doubleValueOf(amount3), 
			Amount.doubleValueOf(getField(PayItemFactDef.FLDNDX_WAGEBASE)), 
			epsilon);
		}

	/**
	 * run selftest 
	 */
	@SuppressWarnings("rawtypes")
	public static void selfTest(TestHarness testCase) throws Throwable
		{
		CPSDataModel dm = new CPSDataModel();
		Company c = new Company(dm);
		PayItem fwh = new PayItem(c, "FWH");
		PayItem med = new PayItem(c, "Med");
		TxLine txline = new TxLine(dm, fwh, "111", "333", "444", false);
		// Converting a single line checks that the aggregator prints the same field values as the
		// line itself.
		PayItemAggregator line = new PayItemAggregator(txline);

		testCase.println(Reportable.Utility.getTitleString(txline, " "));
		testCase.println();

		testCase.println("TxLine: " + txline.toString());
		testCase.println("PayItemAggregator: " + line.toString());

		// prorate this line over the lines below
		PayItemAggregator lineSum = new PayItemAggregator(
			new TxLine(dm, fwh, "120", "$.11", "$.97", false));

		// The $0 and -$10 lines should be skipped by prorate, so six result lines are expected
		// from eight inputs.
		TxLine [] txlinesSpan = new TxLine []
			{
			new TxLine(dm, fwh, "$30", null, null, false),
			new TxLine(dm, fwh, "$20", null, null, false),
			new TxLine(dm, fwh, "$10", null, null, false),
			new TxLine(dm, fwh, "$0", null, null, false),
			new TxLine(dm, med, "$30", null, null, false),
			new TxLine(dm, med, "$20", null, null, false),
			new TxLine(dm, med, "$10", null, null, false),
			new TxLine(dm, med, "-$10", null, null, false)
			};

		PayItemAggregator [] linesExpected
			= new PayItemAggregator []
				{
				new PayItemAggregator(new TxLine(dm, fwh, "$30", ".03", ".24", false)),
				new PayItemAggregator(new TxLine(dm, fwh, "$20", ".02", ".16", false)),
				new PayItemAggregator(new TxLine(dm, fwh, "$10", ".01", ".08", false)),

				new PayItemAggregator(new TxLine(dm, med, "$30", ".03", ".24", false)),
				new PayItemAggregator(new TxLine(dm, med, "$20", ".02", ".16", false)),
				new PayItemAggregator(new TxLine(dm, med, "$10", ".00", ".09", false))
				};

		Collection actual3 = lineSum.prorate(PayItemFactDef.FLDNDX_AMOUNT,
			new ArrayIterator(txlinesSpan),
			new int [] { PayItemFactDef.FLDNDX_ISTT, PayItemFactDef.FLDNDX_WAGEBASE });
		testCase.println("\nprorate: " + lineSum);
		Iterator iter = actual3.iterator();
		for (int i = 0; i < linesExpected.length; i++)
			{
			// Results are compared through their printed field values, so the order must match the
			// input order of the positive lines.
			testCase.assertEx(iter.next().toString(), linesExpected[i].toString());
			}
		testCase.assertEx(!iter.hasNext(), "----done----");

		// now verify that prorated sum matches!

		testCase.println("\nverifying prorated totals");

		PayItemAggregator pif3 = new PayItemAggregator(dm);
		PayItemAggregator pif4 = new PayItemAggregator(dm);
		testCase.assertEquals("pf3.gatherCount", 0L, pif3.gatherCount);
		// Gathering the collection counts each of its six elements, not the collection itself,
		// which the next assertion checks.
		pif3.gather(actual3);
		testCase.assertEquals("pf3.gatherCount", linesExpected.length, pif3.gatherCount);
		testCase.printXML(pif3);

		Iterator iter4 = new ArrayIterator(linesExpected);
		testCase.assertEquals("pf4.gatherCount", 0L, pif4.gatherCount);
		pif4.gather(iter4);
		testCase.assertEquals("pf4.gatherCount", linesExpected.length, pif4.gatherCount);
		testCase.assertEx(pif3.toString(), pif4.toString());
		// The prorated lines together must give back the original amount of the line that was
		// split.
		testCase.assertEx(lineSum.amount.toString(), pif4.amount.toString());
		testCase.printXML(pif4);
		}
	}
