/*
 * Extends the pay item fact definition by one field, the tips wage base at index 22, which brings
 * the field count to 23. Empty aggregators it creates are QB aggregators that can hold that field.
 * The field's definition is built on first request.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.PayItemFactDef;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metareport.ReportFieldDef;
import com.intuit.payroll.metareport.ReportableAggregator;

public class QBPayItemFactDef extends PayItemFactDef
{
	/**
	 * Must stay equal to FLDNDX_QBCOUNT minus one. A subclass that adds fields passes a larger
	 * count through the protected constructor.
	 */
	public static final	int	FLDNDX_TIPSWB		= 22;

	//number of fields, including the QB-specific ones
	protected static final int FLDNDX_QBCOUNT     = 23;

	public QBPayItemFactDef(DataModel aDataModel)
	{
		super(aDataModel, FLDNDX_QBCOUNT);
	}

	protected QBPayItemFactDef(DataModel aDataModel, int aFldNdxCount)
	{
		super(aDataModel, aFldNdxCount);
	}

	public ReportableAggregator createEmptyAggregator()
	{
		return new QBPayItemAggregator(dm);
	}

	public ReportFieldDef getReportFieldDef(int anIndex)
	{
		ReportFieldDef ret;

		switch (anIndex)
		{
			case FLDNDX_TIPSWB:
				// Cached in fieldDefs, so later lookups return the same object.
				if (fieldDefs[anIndex] == null)
					fieldDefs[anIndex]
						= new ReportFieldDef(
							anIndex,
							"Tips WageBase");
				ret = fieldDefs[anIndex];
				break;
			default:
				ret = super.getReportFieldDef(anIndex);
		}

		return ret;
	}

}
