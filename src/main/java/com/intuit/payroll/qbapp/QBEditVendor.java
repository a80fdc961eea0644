/*
 * Opens the vendor list editor from the QB app flow provider as a non-modal dialog, aimed at one
 * vendor's record, which is read with getQBRecNumWithSave.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBVendor;

public class QBEditVendor extends QBEditListItemInterviewGroup
{
	public QBEditVendor(CPSDataModel dataModel, QBVendor vendor)
	{
		super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().getVendorListItemUIElement(), "QBCPS_QBVENDOREDIT", false);
		setQbRecNum(vendor.getQBRecNumWithSave());
	}

	public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
    
}
