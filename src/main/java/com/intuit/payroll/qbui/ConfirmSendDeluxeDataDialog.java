/*
 * Asks the user to type YES and click Send before deluxe data is sent. The page also shows the
 * failure from an earlier send and, for assisted subscribers, a notice of funds to be withdrawn.
 * refresh(status) rebuilds the whole printable each time and creates and registers a new input
 * field. cmdSend reads whichever field was created last, so refresh must run before Send is
 * clicked. After a confirmed send, the resulting SendDataStatus is passed to the notification
 * command if one has been set.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.InputTextField;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.SendDataStatus;

public final class ConfirmSendDeluxeDataDialog extends CPSDialog
{
  private static final String dialogID = QBCPSDialogResource.DLGID_SENDDELUXEDATA;
  
  /**
   * Format pattern; %s receives the string form of fundsToBeWithdrawn.
   */
  private static final String 
    STRID_WITHDRAWFUNDS = "<br><br><b>IMPORTANT: </b>The Payroll Service will withdraw <b>%s</b> (plus applicable fees) from your payroll bank account.";
  private static final String STR_FAILEDTOSEND = "Send attempt failed. Please try again.";
  private static final String STR_FAILEDTOACTIVATE = 
"We were not able to activate your account.  Please call the payroll service for assistance.  For contact information, choose Phone Directory from the Help menu.";

  private static final HardcodedHtml sendButtonWithLightningBolt =
    new HardcodedHtml("<img src=\"../cpsimages/qbcps_lightbolt.gif\">&nbsp;&nbsp;Send");
    
  private SubmitButton btnSend = new SubmitButton(sendButtonWithLightningBolt, true);

  private InputTextField approveSend;
  
  /**
   * Stays null until setCommandNotifySendResult is called, and in that case a send takes place
   * without any notification.
   */
  private Command cmdNotifySendResult = null;
  private Command cmdSend = new Command()
  {
    public void execute(Object sender)
    {
      String typedText = approveSend.toString();
      // The match ignores case, so yes, Yes and YES all confirm; any other text, including an
      // empty field, skips the send without a message.
      if (typedText.equalsIgnoreCase("yes"))
      {
        SendDataStatus status = ((QBCompany) getCompany()).sendDeluxeData();
        if (cmdNotifySendResult!= null)
          cmdNotifySendResult.execute(status);
      }
    }
  };
  
  public ConfirmSendDeluxeDataDialog(QBDataModel model)
  {
    super(model, dialogID);  
    btnSend.setCommandOnClick(cmdSend);
    enableContinueButton(false);
    addActionButton(btnSend);
  }
  
  public void setCommandNotifySendResult(Command cmd) { cmdNotifySendResult = cmd; }
  
  /**
   * Refreshing without a status adds no failure message.
   */
  public void refresh() { refresh(null); }

  public void refresh(SendDataStatus status)
  {
    QBDataModel model = (QBDataModel)getDataModel();
    QBCompany company = (QBCompany)getCompany();
    PrintGroup includedInfo = new PrintGroup();
    
    // Failure messages appear only when the company has reconciled data; a null status, or any
    // status other than FAIL or FAILED_TO_ACTIVATE, adds nothing.
    if (company.hasReconciledData())
    {
      if (status == SendDataStatus.FAIL)
      {
        Text textFailedToSend = new Text("validationException", STR_FAILEDTOSEND);
        includedInfo.add(textFailedToSend);
      }
      else
      if (status == SendDataStatus.FAILED_TO_ACTIVATE)
      {
        Text textFailedToActivate = new Text("validationException", STR_FAILEDTOACTIVATE);
        includedInfo.add(textFailedToActivate);
      }
    }
    
    if (company.isSubscribedToAssisted())
    {
      // The withdrawal notice appears only when the current quarter's zero-based index equals the
      // quarter in which the verification expects filing to start, for example index 2 against an
      // expected 2.
      FiscalYear.QuarterOfYear currentQuarter = FiscalYear.getQuarterOfYear(1, model.getToday());
      int estimatedQuarterToStartFiling = model.getVerification().GetQuarterToStartFiling();
      if (currentQuarter.getZeroBasedIndex() == estimatedQuarterToStartFiling)
      {
        // The amount must be above zero as an int; the message shows it in its toString form.
        if (company.fundsToBeWithdrawn.intValue() > 0)
        {
          ReconcileDialogResource r = ReconcileDialogResource.getInstance();
          HardcodedHtml payrollServiceWithdrawalTimeAmount = new HardcodedHtml(
            r.formatString(STRID_WITHDRAWFUNDS, company.fundsToBeWithdrawn.toString()));
          includedInfo.add(payrollServiceWithdrawalTimeAmount);
        }
      }
    }
    
    includedInfo.add(Text.BLANK_LINE);
    includedInfo.add("Type YES to confirm ");
    approveSend = new InputTextField();
    // A width and maximum length of 3 fit the word YES exactly.
    approveSend.setCharWidth(3);
    approveSend.setMaxLen(3);
    // Each refresh registers a new field with the binder, and cmdSend reads only this latest one.
    model.getInputFieldBinder().registerInputField(approveSend);
    includedInfo.add(approveSend);
    includedInfo.add(" and click Send.");
    setMainPrintable(includedInfo);
  }
}
