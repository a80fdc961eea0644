/*
 * Shows a radio-button group of basic delivery options, registers it with the model's input-field
 * binder, and exposes a Decider that is true only while option index 1 is selected, so a caller
 * can branch on that choice.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.RadioButtonGroup;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.qbdata.QBDataModel;

public final class BasicPayrollDeliveryOptionSelection extends CPSDialog
{
  private RadioButtonGroup basicDeliveryOptions =
    new RadioButtonGroup (QBCPSDialogResource.BasicDeliveryOptionLabels);
 
  private Decider decideChoseDisk = new Decider()
  {
    public boolean makeDecision()
    {
      return basicDeliveryOptions.isSelected(1);
    }
  };
  
  public BasicPayrollDeliveryOptionSelection(QBDataModel model)
  {
    super(model, QBCPSDialogResource.DLGID_CHOOSEBASICDELIVERYOPTION);
    model.getInputFieldBinder().registerInputField(basicDeliveryOptions);
    setMainPrintable(basicDeliveryOptions);
  }
  
  public Decider getDeciderChoseDiskDelivery() { return decideChoseDisk; }
  
  /**
   * Each refresh puts the choice back on option index 0, so an earlier selection is not carried
   * over.
   */
  public void refresh() { basicDeliveryOptions.select(0); }
}
