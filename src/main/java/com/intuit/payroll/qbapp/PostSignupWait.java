/*
 * Wraps a single post-signup wait dialog, picking the dead-end variant with a "Done" Continue
 * label when dialogEnd is true; the UI hooks are overridden to do nothing.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

public final class PostSignupWait extends QBUIElementInterviewGroup
{
  public PostSignupWait(QBCompany company, boolean dialogEnd)
  {
    super((QBDataModel)company.getDataModel(), 
          dialogEnd ? QBCPSDialogResource.DLGID_POSTSIGNUPWAITDEADEND : QBCPSDialogResource.DLGID_POSTSIGNUPWAIT);

    if(dialogEnd)
    {
      this.getDialog().setContinueButtonLabel("Done");
    }
  }


  /**
   * Has its own dialog display logic.
   */
  boolean showUIElement()
  {
    /*do nothing*/
    return true;
  }
  /**
   * Always reports the element as not visible.
   */
  boolean isVisible()
  {
    /*do nothing*/
    return false;
  }
  /**
   * Always reports that hiding did not happen.
   */
  boolean hideUIElement()
  {
    /*do nothing*/
    return false;
  }  
}
