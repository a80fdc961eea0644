package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;

/**
 * Add List Item has no UI Declared for it i.e. CDialog and CPSDialog.
 * Essentially, a list is brought up and a new item is added to the list. The list itself
 * manages the display of its items.
 */
public abstract class QBAddListItemInterviewGroup extends QBUIElementInterviewGroup 
{
  private boolean isModalDialog;
  private QBAppFlowProvider.ListItemUIElement qblistitem;

  QBAddListItemInterviewGroup(CPSDataModel dataModel, QBAppFlowProvider.ListItemUIElement qblistitem, String dialogid, boolean isModal)
  {
    super(dataModel, dialogid);
    this.qblistitem = qblistitem;
    this.isModalDialog = isModal;
  }

  /**Has its own dialog display logic*/
  boolean showUIElement()
  {
    // A non-modal form that is already open is not reopened. This yields true only when it shows a
    // new item and false when it is in edit mode.
    if(!isModalDialog && qblistitem.isVisible())
    {
      return qblistitem.isNew() ? true : false;
    }
    else
    {
      // Otherwise a new-item form is opened. The modal variant always returns false here.
      qblistitem.showNew();
      if(isModalDialog)
      {
        return false;
      }
      else
      {
        return qblistitem.isVisible() && qblistitem.isNew();
      }
    }
  }

  boolean isVisible()
  {
    return qblistitem.isVisible();
  }

  boolean hideUIElement()
  {
    // Only a new-item form is closed, with close(false). An edit form is left open, and this still
    // returns true for it or for a hidden form.
    if(qblistitem.isVisible())
    {
      if(qblistitem.isNew())
      {
        qblistitem.close(false);
        return !qblistitem.isVisible();
      }
      else
      {
        return true;
      }
    }
    else
    {
      return true;
    }
  }

  public static boolean selfTest(TestPrintWriter tlog)
  {
    tlog.println("This Test does nothing");
    //not yet implemented
    return true;
  }
}
