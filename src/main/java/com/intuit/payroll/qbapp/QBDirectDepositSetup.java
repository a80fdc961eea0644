/*
 * Modal command interview that runs the direct deposit setup command from the model's QB app flow
 * provider, under the name QBCPS_DIRECTDEPOSIT; the model must be a QBDataModel or the cast fails.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

public class QBDirectDepositSetup extends QBModalCommandInterviewGroup
{
	public QBDirectDepositSetup(CPSDataModel dataModel)
	{
        super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().setupDirectDeposit(), "QBCPS_DIRECTDEPOSIT");
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
