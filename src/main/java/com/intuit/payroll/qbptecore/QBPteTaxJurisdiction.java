/*
 * Wraps a StateValue as a tax jurisdiction whose ordering, equality and hash all follow that
 * state; a null state equals only another null state.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;

public class QBPteTaxJurisdiction implements PteTaxJurisdiction
{
	StateValue locality;

	public QBPteTaxJurisdiction(StateValue locality)
	{
		this.locality = locality;
	}

	/**
	 * Orders by state; an argument that is not a QBPteTaxJurisdiction throws ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		QBPteTaxJurisdiction juris = (QBPteTaxJurisdiction) obj;
		return locality.compareTo(juris.locality);
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof QBPteTaxJurisdiction)
		{
			StateValue otherLocality = ((QBPteTaxJurisdiction) obj).locality;
			return locality == null ? otherLocality == null : locality.equals(otherLocality);
		}
		else
			return false;
	}

	public int hashCode()
	{
		return locality == null ? 0 : locality.hashCode();
	}

	public StateValue getState()
	{
		return locality;
	}
}
