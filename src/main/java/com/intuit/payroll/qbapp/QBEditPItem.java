/*
 * Opens the pay item list editor from the QB app flow provider as a modal dialog for one pay item;
 * because modal edits are never reported as shown, showUIElement returns false for it.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItem;

public class QBEditPItem extends QBEditListItemInterviewGroup
{
	public QBEditPItem(CPSDataModel dataModel, QBPayItem payItem)
	{
		super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().getPItemListItemUIElement(), "QBCPS_QBPITEMEDIT", true);
		setQbRecNum(payItem.getQBRecNumWithSave());
	}
    
	public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
