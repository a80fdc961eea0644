package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

public class QBAddPItem extends QBAddListItemInterviewGroup
{
  /**
   * The dialog for QB API is declared as modal. This class will be the interview
   * for this dialog.
   * @param dataModel 
   */
  public QBAddPItem(CPSDataModel dataModel)
  {
    // Modal, so showUIElement always returns false after showNew. dataModel must be a QBDataModel
    // or the cast throws.
    super(dataModel, ((QBDataModel)dataModel).getQBAppFlowProvider().getPItemListItemUIElement(), 
          "QBCPS_QBPITEMADD", 
          true);
  }

  public static boolean selfTest(TestPrintWriter tlog)
  {
    tlog.println("This Test does nothing");
    //not yet implemented
    return true;
  }
}
