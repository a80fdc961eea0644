package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metareport.Reportable;

/**
 * Interface that defines a PayItem fact.
 */
public interface PayItemFact extends Reportable,
	PayItemGetter, EmployeeGetter, PayrollDateGetter
	{
	/**
	 * The data model this fact belongs to. Aggregators adopt it when gathering the fact.
	 */
	public DataModel getDataModel();
	}
