package com.intuit.payroll.cpsdata;

/**
 * Abstract set of yes/no queries, answered by subclasses, reporting which federal and state
 * electronic payment and filing, retirement and HR services are available.
 */
public abstract class AvailableServices
{
    public abstract boolean hasEPayFederal();
    public abstract boolean hasEFileFederal();
    public abstract boolean hasEPayStates();
    public abstract boolean hasEFileStates();
    public abstract boolean hasAnyEFileOrEPayService();
    public abstract boolean hasRetirement();
    public abstract boolean hasHROrganizer();
    public abstract boolean hasHRComplUpdate();

}
