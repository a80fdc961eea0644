/*
 * Abstract set of yes-or-no checks for which payroll services are subscribed: basic and disk
 * delivery, federal and state e-pay and e-file, retirement and two HR services. Subclasses supply
 * every answer.
 */
package com.intuit.payroll.cpsdata;

public abstract class SubscribedServices {
	public abstract boolean hasBasic();
	public abstract boolean hasBasicDisk();
	
	public abstract boolean hasEPayFederal();
	public abstract boolean hasEFileFederal();
	public abstract boolean hasEPayStates();
	public abstract boolean hasEFileStates();
	
	public abstract boolean hasAnyEFileOrEPayService();
	
	public abstract boolean hasRetirement();
	
	public abstract boolean hasHROrganizer();
	public abstract boolean hasHRComplUpdate();
}
