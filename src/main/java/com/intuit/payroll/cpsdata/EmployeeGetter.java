package com.intuit.payroll.cpsdata;

/**
 * Anything that can supply its related employee.
 */
public interface EmployeeGetter
{
    public abstract Employee getEmployee();
}
