/*
 * Opens the employee list editor from the QB app flow provider as a non-modal dialog, aimed at one
 * employee's record.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmployee;

public class QBEditEmployee extends QBEditListItemInterviewGroup
{
    public QBEditEmployee(CPSDataModel dataModel, QBEmployee emp)
    {
		super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().getEmployeeListItemUIElement(), "QBCPS_QBEMPEDIT", false);
		// The record number comes from getQBRecNumWithSave; setQbRecNum throws unless its value is
		// a Long or an Amount.
		setQbRecNum(emp.getQBRecNumWithSave());
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
