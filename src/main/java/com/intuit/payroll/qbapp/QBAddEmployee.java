package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

public class QBAddEmployee extends QBAddListItemInterviewGroup
{
  /**
   * The dialog for QB API is declared as Non Blocking. This class will be the interview
   * for this dialog.
   * @param dataModel 
   */
  public QBAddEmployee(CPSDataModel dataModel)
  {
    // Non-modal, so showUIElement reports whether the employee form is visible in new-item mode.
    // dataModel must be a QBDataModel or the cast throws.
    super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().getEmployeeListItemUIElement(), 
          "QBCPS_QBEMPADD", 
          false);
  }

  public static boolean selfTest(TestPrintWriter tlog)
  {
    tlog.println("This Test does nothing");
    //not yet implemented
    return true;
  }
}
