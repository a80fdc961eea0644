package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;

import java.util.Iterator;

/**
 * Contract for employee-like templates exposing the pay period, pay item customizations, time-off
 * accruals, and resident and work tax locations. Pay item customizations can be iterated in full
 * or active-only, optionally through a view filter, and set per pay item with a calculation rule
 * and a rate. Work locations form an indexed list read by count and index and changed only by
 * adding one or clearing all.
 */
public interface EmployeeTemplate {
    DataModel getDataModel();

    Attribute getPayPeriod();

    DataNodeCollection getPayItemCustomizations();
    Iterator getPayItemCustomizationIterator(boolean activeOnly);
    Iterator getTaxPayItems();
    Iterator getPayItemCustomizationIterator(
        boolean activeOnly, Filter viewFilter);
    void setPayItemCustomization( PayItem payItem,
                                         Object calcRule,
                                         Object payRate);

    EmployeeTimeOffAccrual getSickAccrual();
    EmployeeTimeOffAccrual getVacationAccrual();

    /**
     * Reports whether more than one work location may be added.
     */
    boolean canHaveMultipleWorkLocations();
    int getNumWorkLocations();
    PteTaxJurisdiction getWorkLocation(int index);
    PteTaxJurisdiction getResidentLocation();
    void setResidentLocation(PteTaxJurisdiction loc);
    void addWorkLocation(PteTaxJurisdiction loc);
    void clearAllWorkLocations();
}
