/*
 * Entity holding four quarterly USD amount attributes in the public amount array, indexed 0 to 3
 * for the first through fourth quarter. Each attribute is attached to this entity and built with
 * the same Amount format and bounds.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;

/**
 * QB Quarterly Amount.
 */

public class QBQuarterlyAmount extends Entity
{

    // ----------------------------------------------------------------------

	private static final long MAXVALUE = 9999999999L;

    /**
     * Index q-1 holds quarter q, so amount[2] is RE_AMOUNTQ3; every Amount is built with FMT_USD,
     * 100 and MAXVALUE.
     */
    public final Attribute amount[] =
	{
		new Attribute(this,
			new Amount(Amount.FMT_USD, 100, MAXVALUE),
			"RE_AMOUNTQ1", "First Quarter Amount", null),
		new Attribute(this,
			new Amount(Amount.FMT_USD, 100, MAXVALUE),
			"RE_AMOUNTQ2", "Second Quarter Amount", null),
		new Attribute(this,
			new Amount(Amount.FMT_USD, 100, MAXVALUE),
			"RE_AMOUNTQ3", "Third Quarter Amount", null),
		new Attribute(this,
			new Amount(Amount.FMT_USD, 100, MAXVALUE),
			"RE_AMOUNTQ4", "Fourth Quarter Amount", null)
	};

    // ----------------------------------------------------------------------

    public QBQuarterlyAmount(DataModel dm)
    {
        super(dm);
    }

    // ----------------------------------------------------------------------
}
