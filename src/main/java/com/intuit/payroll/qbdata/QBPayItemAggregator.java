/*
 * Extends the base pay item aggregator with one more running sum, the tips wage base, which lives
 * at field index FLDNDX_TIPSWB. Each path the base class offers (clearing, gathering from another
 * aggregator or a fact, field lookup, and XML write and read) handles the tips sum and then defers
 * to the superclass for everything else. The single-fact constructor builds an empty aggregator
 * and gathers that fact at once. selfTest builds a company with one employee, three pay items and
 * a transaction, prints one aggregator per target, sums the transaction into totals and prints its
 * XML.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayItemAggregator;
import com.intuit.payroll.cpsdata.PayItemFact;
import com.intuit.payroll.cpsdata.PayItemTotals;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metareport.AmountSum;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metatest.TestHarness;

import java.io.StringWriter;

public class QBPayItemAggregator extends PayItemAggregator
{
	/**
	 * Starts empty in US dollars, and it stays in step with the base sums only because
	 * clearAggregator and gather update it alongside them.
	 */
	protected	AmountSum	tipsWageBase = new AmountSum(Amount.AMT_USD);

	public QBPayItemAggregator(DataModel aDataModel)
	{
		super(aDataModel);
	}

	public QBPayItemAggregator (
		DataModel	aDataModel,
		Object		aCompanyId,
		DateValue	aDateValue,
		PayItem		aPayItem,
		Employee	aEmployee)
	{
		super(aDataModel, aCompanyId, aDateValue, aPayItem, aEmployee);
	}

	public QBPayItemAggregator(PayItemFact aPayItemFact)
	{
		// The fact supplies its own data model, and gathering it right away makes the new
		// aggregator hold exactly that fact's values.
		this(aPayItemFact.getDataModel());

		//aggregate the values of the payItemFact
		gather(aPayItemFact);
	}

	public void clearAggregator()
	{
		super.clearAggregator();
		tipsWageBase.clearAggregator();
	}

	public void gather(Object anObj)
	{
		if (anObj instanceof QBPayItemAggregator)
		{
			QBPayItemAggregator otherPIA = (QBPayItemAggregator) anObj;
            tipsWageBase.gather(otherPIA.tipsWageBase);
		}
		else if (anObj instanceof PayItemFact)
		{
			// A PayItemFact carries no tips aggregator, so its value is read by field index. Any
			// other input type leaves the tips sum unchanged.
			Object fldObj = ((PayItemFact) anObj).getField(QBPayItemFactDef.FLDNDX_TIPSWB);
            tipsWageBase.gather(fldObj);
        }

		// Runs after the tips step for every input type, so the base fields are summed whichever
		// branch matched.
		super.gather(anObj);
	}


	public Object getField(int anIndex)
	{
		Object ret;

		switch(anIndex)
		{
			// Only the tips index is answered here. Every other index falls through to the base
			// class, which owns the remaining fields.
			case QBPayItemFactDef.FLDNDX_TIPSWB:
				ret = tipsWageBase;
				break;
			default:
				ret = super.getField(anIndex);
		}

		return ret;
	}


	/**
	 * The same single-letter name is used when writing and when reading XML, so the two must stay
	 * identical.
	 */
	public static final String XMLTAG_TIPSWB = "T";

	protected void addXMLAttributes(StringBuffer anSB)
	{
		super.addXMLAttributes(anSB);
		super.addOneXMLAttribute(anSB, tipsWageBase, XMLTAG_TIPSWB);
	}

	public void setXMLValue(String aName, Object aValue)
	{
		if (XMLTAG_TIPSWB.equals(aName))
		{
			// Reading adds to the current sum rather than replacing it, so the aggregator should
			// start cleared.
			tipsWageBase.gather(aValue);
		}
		else
			super.setXMLValue(aName, aValue);
	}

	public Reportable.Definition getReportableDefinition()
	{
		// A new definition is built on each call, sized for the extended field count.
		return new QBPayItemFactDef(dm);
	}

	public Amount getTipsWageBase() {return tipsWageBase;}

	//static methods
	public static void selfTest(TestHarness aHarness)
		throws Exception
	{
		//Create a company with an employee
		QBDataModel qbdm = new QBDataModel();
		QBCompany company = new QBCompany(qbdm);
		Employee employee1 = new Employee (company, "Mabel");

		//Create 3 pay items, salary, bonus and union dues
		QBPayItem salaryPayItem = new QBPayItem(company, PayrollPresetType.PP_SALARY, true, "Salary");
		QBPayItem bonusPayItem = new QBPayItem(company, PayrollPresetType.PP_BONUS, true, "Bonus");
		QBPayItem union_duesPayItem = new QBPayItem(company, PayrollPresetType.PP_UNION_DUES, false, "Union Dues");

		//add pay items to an employee tx
		QBPayItemFactDef payItemFactDef = new QBPayItemFactDef(qbdm);

		QBTarget [] targets =
		{
			new QBTarget(qbdm, bonusPayItem, "$1000", "$1010", "$1020","$1030", "$1040", false),
			new QBTarget(qbdm, union_duesPayItem, "$2000", "$2010", "$2020", "$2030", "$2040", false),
			new QBTarget(qbdm, salaryPayItem, "$3000", "$3010", "$3020", "$3030", "$3040", false)
		};
		QBTx qbTx1 = new QBTx(employee1, "1/10/2000", targets);

		//create a PayItemTotals to manage gathering for all pay items for now
		PayItemTotals pit = new PayItemTotals(qbdm, payItemFactDef, PayItemTotals.KEY_FIELDS);

		// Each target is passed to the fact constructor, so QBTarget must be usable as a
		// PayItemFact here.
		QBPayItemAggregator [] payItemAggs = new QBPayItemAggregator[targets.length];

		for (int i1 = 0; i1 < targets.length; ++i1)
		{
			//create an aggregator from each target
			payItemAggs[i1] = new QBPayItemAggregator(targets[i1]);

			//println the aggregated pay item
			aHarness.println(payItemAggs[i1]);
		}

		//Gather (sum) the employee's tx totals
		pit.gather(qbTx1);

		aHarness.println();

		//Print out the QBTx
		aHarness.println("\nQBTx out:");
		StringWriter sw = new StringWriter();
		XMLWriter xw = new XMLWriter(sw);

		xw.printXML(qbTx1, null);
		aHarness.println(sw.toString());

		//self test the XML of the totals
		pit.selfTestXML(aHarness);
	}
}
