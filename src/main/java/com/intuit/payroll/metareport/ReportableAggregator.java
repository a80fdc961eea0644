package com.intuit.payroll.metareport;

/**
 * An interface used by aggregated ReportObjects which represent
 * a grouping of more primitive Reportable objects.
 */
public interface ReportableAggregator extends Reportable, Aggregator
{

}
