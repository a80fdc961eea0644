package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.pteclient.PteTotalType;

/**
 * When ptecore needs to know if a PteTotalType is required, it goes to the hosting package
 * through this call to find out.
 */

public interface PteTotalsNeededCalculator {
	//--------------------------------------
	// returns true if the total is needed
	//--------------------------------------
	public boolean isNeeded(PteSettingSource source, PteTotalType totalType, DateValue timeSpanEnd);
}
