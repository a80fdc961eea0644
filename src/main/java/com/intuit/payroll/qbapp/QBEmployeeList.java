/*
 * Interview group that shows the flow provider's employee list UI element and stays active while
 * that list is visible; the data model must be a QBDataModel.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

public class QBEmployeeList extends QBListInterviewGroup {
    public QBEmployeeList(CPSDataModel data) {
        super(data, ((QBDataModel) data).getQBAppFlowProvider().getEmployeeListUIElement(),
            "QBCPS_QBEMPLIST");
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
