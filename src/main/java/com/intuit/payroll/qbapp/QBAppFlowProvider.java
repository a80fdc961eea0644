/*
 * Base for the application-specific side of the flow: subclasses supply list and list-item UI
 * elements and getQBWCommandProxy, and the defaults here turn fixed "qbw:" command strings into
 * Command objects through that proxy. Some commands append values read from the data model's
 * configuration. The add and edit methods return InterviewGroup objects that wrap the
 * application's list dialogs, such as QBAddPItem and QBEditPItem.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPAppFlowProvider;
import com.intuit.payroll.cpsapp.QuickAddAccount;
import com.intuit.payroll.cpsapp.QuickAddVendor;
import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.Vendor;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.qbdata.QBEmployee;
import com.intuit.payroll.qbdata.QBPayItem;
import com.intuit.payroll.qbdata.QBVendor;

/**
 * Provides implementations of UI Elements that are implemented differently in
 * different applications
 */
public abstract class QBAppFlowProvider implements CPAppFlowProvider
{

  /**
   * An abstraction for a list.
   */
  public interface ListUIElement
  {
    void showList();
    void hideList();
    boolean isListVisible();
  }

  /**
   * An abstraction for a list item.
   */
  public interface ListItemUIElement
  {
    /**
     * Opens the item dialog in add mode; QBAddListItemInterviewGroup.showUIElement calls it when
     * the dialog is modal or not yet visible.
     */
    void showNew();
    void showEdit(long itemID);
    /**
     * QBAddListItemInterviewGroup.hideUIElement passes false when a new item is showing and then
     * checks isVisible to see whether the close took effect.
     */
    void close(boolean bYes);
    boolean isNew();
    boolean isEdit();
    boolean isVisible();
  }
  
  /**
   * Every default command below is built through this one hook, so a subclass controls how each
   * command string is run.
   */
  protected abstract Command getQBWCommandProxy(String command);
  
  public abstract void installEFPFormViewer();
  public abstract ListItemUIElement getVendorListItemUIElement();
  public abstract ListItemUIElement getEmployeeListItemUIElement();
  public abstract ListItemUIElement getPItemListItemUIElement();
  public abstract ListUIElement getVendorListUIElement();
  public abstract ListUIElement getPItemListUIElement();
  public abstract ListUIElement getEmployeeListUIElement();
  
  // Begin -------------------------------------------------------
  // All methods below merely provide default functions -----------
  // --------------------------------------------------------------
  
  public Command setupEmployeeDefaults()
  {
    return getQBWCommandProxy("qbw:employee_default_edit");
  }

  public Command setupYTDAmounts()
  {
    return getQBWCommandProxy("qbw:ytd_amounts");
  }

  public Command signupEOandDIYService(CPSDataModel dataModel)
  {
    // The configured value's toString is appended right after "PRSVC=DIY" with no separator, so it
    // must supply its own parameter syntax.
    return getQBWCommandProxy("qbw:combi_eeorg_diy_signup?PRSVC=DIY" +
      dataModel.getCpsConfigInfo().employeeOrganizerConfigurationInfo.empOrgWithDIYCommandParams.getValue().toString());
  }

  public Command signupEOandDIYAddOnServices(CPSDataModel dataModel)
  {
    // Same pattern as the DIY signup, with "DIYAddOn" and the add-on parameter value.
    return getQBWCommandProxy("qbw:combi_eeorg_diy_signup?PRSVC=DIYAddOn" +
      dataModel.getCpsConfigInfo().employeeOrganizerConfigurationInfo.empOrgWithDIYAddOnsCommandParams.getValue().toString());
  }

  public Command signupBasicService()
  {
    return getQBWCommandProxy("qbw:lakota_sign_up");
  }

  public Command upgradeToEnhOrEnhAcctPayroll()
  {
    return getQBWCommandProxy("qbw:lakota_basicdd_sign_up");
  }

  public Command signupDeluxeService()
  {
    return getQBWCommandProxy("qbw:lakota_deluxe_sign_up");
  }

  public Command setupDirectDeposit()
  {
    return getQBWCommandProxy("qbw:setup_direct_deposit");
  }

  public Command startDeluxeWelcomePacketForms()
  {
    return getQBWCommandProxy("qbw:start_welcome_packet_forms");
  }
  
  public Command startDirectDepositWelcomePacketForms()
  {
    return getQBWCommandProxy("qbw:start_welcome_packet_ddforms");
  }
  public Command startEFPWelcomePacketForms()
  {
    return getQBWCommandProxy("qbw:start_welcome_packet_EFP");
  }
  public Command startEFPAndDDWelcomePacketForms()
  {
    return getQBWCommandProxy("qbw:start_welcome_packet_EFP_and_DD");
  }
  public Command enableManualPayrollCalc()
  {
    return getQBWCommandProxy("qbw:payroll_manual_calc");
  }

  public Command showEmployeeOrganizerDemo()
  {
    return getQBWCommandProxy("qbw:EmpOrgFlashDemoNoBuyLink");
  }

  public Command showOnlineContactFormCompletePayrollWithoutHRAssistant(CPSDataModel dataModel)
  {
    // The configured URL is put between parentheses, and "&unique=y" is appended after it.
    return getQBWCommandProxy(
      "qbw:browser?url=(" +
      dataModel.getCpsConfigInfo().payrollServiceConfigurationInfo.urlCompletePayrollContactUsWithoutHRAssistant.getValue().toString() +
      ")&unique=y");
  }

  public Command showOnlineContactFormCompletePayrollWithHRAssistant(CPSDataModel dataModel)
  {
    return getQBWCommandProxy(
      "qbw:browser?url=(" +
      dataModel.getCpsConfigInfo().payrollServiceConfigurationInfo.urlCompletePayrollContactUsWithHRAssistant.getValue().toString() +
      ")&unique=y");
  }

  public InterviewGroup getAddAccount(CPSDataModel dataModel, Command cmdOnComplete)
  {
    // Add account and add vendor come from the shared cpsapp quick-add interviews, unlike the
    // employee and pay item adds below.
    return new QuickAddAccount(dataModel, cmdOnComplete);
  }

  public InterviewGroup getAddVendor(CPSDataModel dataModel, Command cmdOnComplete)
  {
    return new QuickAddVendor(dataModel, cmdOnComplete);
  }

  public InterviewGroup getAddEmployee(CPSDataModel dataModel)
  {
    return new QBAddEmployee(dataModel);
  }

  public InterviewGroup getAddPayItem(CPSDataModel dataModel)
  {
    return new QBAddPItem(dataModel);
  }


  /**
   * The type-selection command and the filter are ignored, so this gives the same interview as the
   * one-argument overload.
   */
  public InterviewGroup getAddPayItem(CPSDataModel dataModel, Command cmdOnPayItemTypeSelection, Filter piFilter)
  {
    return new QBAddPItem(dataModel);
  }

  /**launch edit account UI*/
  public InterviewGroup getEditAccount(Account account)
  {
    // Always throws, so callers must not request account editing from this provider.
    throw new RuntimeException("Not implemented yet");
  }
  
  /**launch edit vendor UI*/
  public InterviewGroup getEditVendor(Vendor vendor)
  {
    // The cast through Object compiles for any Vendor but throws ClassCastException at run time
    // unless the vendor is a QBVendor.
    return new QBEditVendor((CPSDataModel)vendor.getDataModel(), (QBVendor)(Object)vendor);
  }

  /**launch edit payitem UI*/
  public InterviewGroup getEditPayItem(PayItem payItem)
  {
    // Throws ClassCastException unless the pay item is a QBPayItem.
    return new QBEditPItem((CPSDataModel)payItem.getDataModel(), (QBPayItem)payItem);
  }

  /**launch edit employee UI*/
  public InterviewGroup getEditEmployee(Employee employee)
  {
    // The same run-time cast rule applies, with QBEmployee.
    return new QBEditEmployee((CPSDataModel)employee.getDataModel(), (QBEmployee)(Object)employee);
  }
}
