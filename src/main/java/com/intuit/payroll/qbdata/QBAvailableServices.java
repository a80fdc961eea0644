package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.AvailableServices;

/**
 *	the QuickBooks-specific QBAvailableServices
 */
public abstract class QBAvailableServices extends AvailableServices
{
	/**
	 *	does the user have the basic plus federal service?
	 *
	 *	@return true if the user has the basic plus federal service; false otherwise
	 */
	public abstract boolean hasBasicPlusFederal();
		
	/**
	 *	does the user have the basic plus fed&state service?
	 *
	 *	@return true if the user has the basic plus fed&state service; false otherwise
	 */
	public abstract boolean hasBasicPlusFedAndState();

}
