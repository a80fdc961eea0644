package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataSource;

/**
 * Data source that also supplies the payroll feature lock.
 */
public interface CPDataSource extends DataSource
{
    PayrollFeatureLock getPayrollFeatureLock() ;

}
