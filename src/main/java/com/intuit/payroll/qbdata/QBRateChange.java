/*
 * Holds a rate change as a percentage rate with an expiry date, and orders such changes so the
 * latest expiry comes first, with ties broken by the lower rate. One compare method serves as the
 * Comparator, the natural order and equality. selfTest builds four changes in a fresh DataModel
 * and checks that order.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.Comparator;

public class QBRateChange extends Entity implements Comparator, Comparable {

	public QBRateChange(DataModel em) {
		super(em);
	}

	public int compareTo(Object o) {
		return compare(this, o);
	}

	public int compare(Object a, Object b) {
		if (a instanceof QBRateChange && b instanceof QBRateChange) {
			QBRateChange aR = (QBRateChange) a;
			QBRateChange bR = (QBRateChange) b;

			// Negating the date result puts later expiry dates first: 2/2/2002 sorts before
			// 1/1/2001, so compare(rc1, rc2) comes out positive.
			int ret = aR.sunsetDate.compareTo(bR.sunsetDate);
			if (ret != 0)
				return -ret;
			// The rate decides only when the dates are equal, in ascending order: on 1/1/2001, 10%
			// sorts before 20%.
			return aR.rate.compareTo(bR.rate);
		} else {
			// Pairs that are not both rate changes fall back to comparing their string forms.
			return a.toString().compareTo(b.toString()); // just to be safe
		}
	}

	public boolean equals(Object o) {
		// Two changes are equal when both date and rate compare equal, whatever their identity.
		if (compare(this, o) == 0) {
			return true;
		}
		return false;
	}

	public static boolean selfTest(TestPrintWriter out) {
		long origFailureCount = out.getFailureCount();

		DataModel dm = new DataModel();

		QBRateChange rc1 = new QBRateChange(dm);
		QBRateChange rc2 = new QBRateChange(dm);
		QBRateChange rc3 = new QBRateChange(dm);
		QBRateChange rc4 = new QBRateChange(dm);

		// A bare "10" is given the percent type, so the first assertion below expects it printed
		// as "10%".
		rc1.rate.setString("10");
		rc1.sunsetDate.setString("1/1/2001");
		rc1.validate();
		rc2.rate.setString("20%");
		rc2.sunsetDate.setString("2/2/2002");
		rc2.validate();
		rc3.rate.setString("10%");
		rc3.sunsetDate.setString("1/1/2001");
		rc3.validate();
		rc4.rate.setString("20%");
		rc4.sunsetDate.setString("1/1/2001");
		rc4.validate();
		out.assertEx(rc1.rate.toString(), "10%");
		out.assertEx(rc2.rate.toString(), "20%");
		out.assertEx(rc3.rate.toString(), "10%");

		//do some compares
		out.assertEx(rc1.compare(rc1, rc2) + ": rc1 > rc2", 1 + ": rc1 > rc2");
		out.assertEx(rc1.compare(rc2, rc1) + ": rc2 < rc1", -1 + ": rc2 < rc1");
		out.assertEx(rc1.compare(rc1, rc3) == 0, "rc1 == rc3");
		out.assertEx(rc1.compare(rc1, rc4) < 0, "rc1 < rc4");
		out.assertEx(rc1.compare(rc4, rc1) > 0, "rc4 > rc1");

		// Passes only if no assertion in this run added a failure.
		return ((out.getFailureCount() - origFailureCount) == 0);
	}

	public final Attribute rate = new Attribute(this, null, Amount.AMT_PERCENT, "RATE_AMOUNT", "Rate", "Enter rate");
	/**
	 * The expiry attribute is built from the data model's current date.
	 */
	public final Attribute sunsetDate =
		new Attribute(this, getDataModel().getToday(), "RATE_SUNSETDATE", "Expires", "Enter expiration date for rate");

}
