package com.intuit.payroll.ptecore;

/**
 * Carries no methods. Host implementations are passed to createNewPteTax and read back through
 * PteTaxTrackingTypeGetter.
 */
public interface PteTaxTrackingType {
	// marker interface
}
