package com.intuit.payroll.metareport;

import com.intuit.payroll.metautil.Filter;

import java.util.Iterator;

/** The implementor returns the reportables that can be zoomed by a ZoomMgr.
 * The reportables returned by getReportablesForZoom should contain
 * whatever information would be displayed in the report, typically an aggregation
 * of other reportables.  The reportables returned by getReportables should be
 * fine-grained detail that is used to redo the aggregation returned by
 * getReportablesForZoom.
 */
public interface ReportSource
{
    /** Detail
     * @return an iterator to the source reportables from which report aggregates are derived
     */
    Iterator getReportables();

    /** Summary 
     * @return report aggregates
     */
    Iterator getReportablesForZoom(Filter reportableFilter);
}
