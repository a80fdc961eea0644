package com.intuit.payroll.ptecore;

/**
 * Reports an object's tax tracking type, a marker type with no methods.
 */
public interface PteTaxTrackingTypeGetter {
	public PteTaxTrackingType getPteTaxTrackingType();
}
