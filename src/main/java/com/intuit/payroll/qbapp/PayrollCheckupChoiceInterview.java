/*
 * Walks the user through verification, then reconciliation, then a closing dialog whose Back
 * button is disabled and whose Continue button reads "Finish". The flow is rebuilt on each enter
 * and released on leave, so nextDialogElement needs enter to have run first.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

public final class PayrollCheckupChoiceInterview extends QBCPSInterviewBase
{
  private InterviewGroup ivGroup;

  public PayrollCheckupChoiceInterview(QBDataModel dataModel)
  {
    super(dataModel);
  }

  public void enter(boolean isReentering)
  {
    CPSDialog dlgEndCheckup = new CPSDialog(getQBDataModel(), QBCPSDialogResource.DLGID_ENDCHECKUP);
    dlgEndCheckup.enableBackButton(false);
    dlgEndCheckup.setContinueButtonLabel("Finish");

    InterviewGroup ivSteps[] =
    {
      new VerificationInterview(getQBDataModel()),
      new ReconcileInterview(getQBDataModel()),
      new CPSSingleDialogInterview(dlgEndCheckup),
    };
    // A fresh SequentialFlow means re-entry starts from newly built sub-interviews.
    this.ivGroup = new SequentialFlow(ivSteps);
    ivGroup.enter(isReentering);
  }

  public void leave()
  {
    // The guard makes a second leave do nothing.
    if (this.ivGroup != null)
    {
      ivGroup.leave();
      ivGroup = null;
    }
  }

  /**
   * Return the next dialog.
   */
  public Object nextDialogElement(ActionRegistry commandMap)
  {
    // Fails fast both before the first enter and after leave.
    if (this.ivGroup == null)
      throw new RuntimeException("Interview not enabled or enter() has not been called.");

    return ivGroup.nextDialogElement(commandMap);
  }

  public static boolean selfTest(TestPrintWriter tlog)
  {
    tlog.println("This Test does nothing");
    return true;
  }
}
