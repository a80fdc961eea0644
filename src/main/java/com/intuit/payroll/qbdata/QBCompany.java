/*
 * A payroll company node that adds host preferences, payroll-status and subscription queries,
 * verification of payroll items and employees, and the send of initial data for the assisted
 * service. Status queries read the currentPayrollServiceStatus and currentPayrollServiceSubtype
 * attributes, service and key checks go through the data model's subscribed and available
 * services, and interview choices come from the interview state's last selections. When reading
 * XML, the existing preferences node is reused, and each pay item resolves its affected taxes once
 * the company element ends. testReconciledData runs count checks, employee and pay-item
 * verification, then a balancing check; sendDeluxeData needs it to pass before it saves, releases
 * the payroll lock, sends, reacquires the lock and reloads.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.cpsdata.AvailableServices;
import com.intuit.payroll.cpsdata.CPDataSource;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.DataNodeVerificationResultReceiver;
import com.intuit.payroll.cpsdata.EFPUser;
import com.intuit.payroll.cpsdata.PayItemAggregator;
import com.intuit.payroll.cpsdata.PayItemFact;
import com.intuit.payroll.cpsdata.SubscribedServices;
import com.intuit.payroll.cpsui.EPayAccountSelector;
import com.intuit.payroll.metaapp.AppFlowProvider;
import com.intuit.payroll.metabiz.Address;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.qbpteadapter.QBPteTaxAdapter;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class QBCompany extends Company implements EPayAccountSelector
{
  /**
   * Each Decider calls its predicate on every makeDecision call, so the answer follows the current
   * attribute and service values, not the values at construction time.
   */
  public final Decider decideAppliedForAssisted = new Decider() {
    public boolean makeDecision() { return isAppliedForAssisted(); }
  };
  public final Decider decideHasEFileAndPayServiceKey = new Decider() {
    public boolean makeDecision() { return hasAnyEFileAndPayServiceKey(); }
  };
  public final Decider decideOfferEmployeeOrganizerForPurchase = new Decider() {
    public boolean makeDecision() { return offerEmployeeOrganizerForPurchase(); }
  };
  public final Decider decideShowHRAsstOptionSelection = new Decider() {
    public boolean makeDecision() { return offerHRAsstForPurchase(); }
  };

  /**
   * Built once in the constructor from the same model as the company. It is written as a child
   * element and refilled in place when reading, so this reference never changes.
   */
  public final Preferences preferences;

  public QBCompany(DataModel model)
  {
    super(model);
    preferences = new Preferences(model);
  }

  public void printXMLChildren(XMLWriter writer)
  {
    super.printXMLChildren(writer);
    // The preferences element is written after every inherited child, so it comes last in the
    // company's output.
    writer.printXML(preferences, null);
  }

  /**
   * The host's preferences are read back into the existing node.
   */
  public XMLReadable addXMLChild(String tagName, XMLReadable rchild)
  {
    // Returning the existing node makes the reader fill the final preferences field instead of
    // creating a detached child; any other tag goes to the inherited handling.
    if (preferences.getXMLElementName().equals(tagName))
      return preferences;
    return super.addXMLChild(tagName, rchild);
  }

  /**
   * Once all pay items are read, their affected taxes are put in place.
   */
  public void onXMLElementEnd(XMLReadable parent, XMLReader reader)
  {
    // Inherited end handling runs first, so the company's children are complete before each pay
    // item resolves its affected taxes against this company.
    super.onXMLElementEnd(parent, reader);
    for (Iterator it = payItems.getIterator(false); it.hasNext();)
      ((QBPayItem) it.next()).resolveAffectedTaxes(this);
  }

  public String getCurrentServiceOptionNameHTML()
  {
    // The service name is built from the subtype, the basic-disk flag and the direct deposit
    // status; the fourth argument is always the inactive feature status.
    return QBCPSDialogResource.getFullQBPServiceWithFeaturesServiceNameHTML(
              (QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()),
              ((BooleanValue)hasBasicDisk.getValue()).isTrue(),
              (QBPayrollServiceFeatureStatus)(currentDDFeatureStatus.getValue()),
              QBPayrollServiceFeatureStatus.FEATURESTATUS_INACTIVE);
  }

  /**
   * True only when the status is BASIC or BASICDD and the subtype is STANDARD or CLASSIC_OR_NONE;
   * for example, BASICDD with STANDARD gives true, while DELUXE gives false whatever the subtype.
   */
  public boolean isStandardOrClassicDIYBasicPayrollUser()
  {
    return (isSubscribedToDIYBaseService() && 
             ((QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()) == QBPayrollServiceSubtype.SUBTYPE_STANDARD ||
              ((QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()) == QBPayrollServiceSubtype.SUBTYPE_CLASSIC_OR_NONE)));
  }

  public boolean isStandardPayrollUser()
  {
    return (isSubscribedToDIYBaseService() &&
            ((QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()) == QBPayrollServiceSubtype.SUBTYPE_STANDARD));
  }

  /**
   * As with the other subtype checks, the subtype counts only while the status is BASIC or
   * BASICDD.
   */
  public boolean isEnhancedPayrollUser()
  {
    return (isSubscribedToDIYBaseService() &&
            ((QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()) == QBPayrollServiceSubtype.SUBTYPE_ENHANCED));
  }

  public boolean isEnhancedForAcctPayrollUser()
  {
    return (isSubscribedToDIYBaseService() &&
            ((QBPayrollServiceSubtype)(currentPayrollServiceSubtype.getValue()) == QBPayrollServiceSubtype.SUBTYPE_ENHANCED_FACCTS));
  }

  public boolean isNonPayrollUser()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_NONUSER);
  }

  public boolean isPayrollUserNonSubscriberOrExpired()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_NONSUB  ||
            getCurrentPayrollStatus() == QBPayrollStatus.STATUS_EXPIRED);
  }

  public boolean isPayrollUserManual()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_MANUAL);
  }

  /**
   * True for the statuses NONUSER, NONSUB, EXPIRED and MANUAL.
   */
  public boolean isNoIntegratedPayrollServiceSubscriber()
  {
    return (isNonPayrollUser() ||
            isPayrollUserNonSubscriberOrExpired() ||
            isPayrollUserManual());
  }

  /**
   * True for BASIC, BASICDD, DELUXE and DELUXEAPPLIED.
   */
  public boolean isSubscribedToIntegratedPayrollService()
  {
    return (isSubscribedToDIYBaseService() ||
            isSubscribedToAssisted());
  }

  /**
   * BASICDD is excluded, and a BASIC status with any e-file or e-pay subscribed service also gives
   * false.
   */
  public boolean isSubscribedToDIYBaseServiceOnly()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_BASIC &&
            ! isSubscribedToDIYWithEFileAndPay());
  }

  public boolean isSubscribedToDIYBaseService()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_BASIC  ||
            getCurrentPayrollStatus() == QBPayrollStatus.STATUS_BASICDD);
  }

  /**
   * Mixes two sources: direct deposit comes from the status attribute, while e-file and e-pay come
   * from the subscribed services.
   */
  public boolean isSubscribedToDIYAddOnService()
  {
    return (isSubscribedToDIYWithDirectDeposit() ||
            isSubscribedToDIYWithEFileAndPay());
  }

  /**
   * True only for the BASIC status.
   */
  public boolean isSubscribedToDIYWithoutDirectDeposit()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_BASIC);
  }

  public boolean isAppliedForAssisted()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_DELUXEAPPLIED);
  }

  public boolean isActiveOnAssisted()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_DELUXE);
  }

  public boolean isSubscribedToDIYWithDirectDeposit()
  {
    return (getCurrentPayrollStatus() == QBPayrollStatus.STATUS_BASICDD);
  }

  /**
   * An application still in progress (DELUXEAPPLIED) counts as subscribed here.
   */
  public boolean isSubscribedToAssisted()
  {
    return (isActiveOnAssisted() || isAppliedForAssisted());
  }

  public boolean isSubscribedToIntegratedPayrollServiceWithDirectDeposit()
  {
    return (isSubscribedToDIYWithDirectDeposit() || isSubscribedToAssisted());
  }

  protected SubscribedServices getSubscribedServices()
  {
    // The cast assumes the model is a QBDataModel; any other model throws ClassCastException.
    return ((QBDataModel)getDataModel()).getSubscribedServices();
  }

  protected AvailableServices getAvailableServices()
  {
    return ((QBDataModel)getDataModel()).getAvailableServices();
  }

  public boolean hasEFileAndPayFederalServiceKey()
  {
    // Key checks read the available services, whereas isSubscribedToDIYWithEFileAndPay reads the
    // subscribed services.
    return ((QBAvailableServices)getAvailableServices()).hasBasicPlusFederal();
  }

  public boolean hasEFileAndPayFederalAndStateServiceKey()
  {
    return ((QBAvailableServices)getAvailableServices()).hasBasicPlusFedAndState();
  }

  public boolean hasAnyEFileAndPayServiceKey()
  {
    return ((QBAvailableServices)getAvailableServices()).hasAnyEFileOrEPayService();
  }

  public boolean isSubscribedToDIYWithEFileAndPay()
  {
    return ((QBSubscribedServices)getSubscribedServices()).hasAnyEFileOrEPayService();
  }

  public boolean activeEmployeeOrganizer()
  {
    return ((QBSubscribedServices)getSubscribedServices()).hasHROrganizer();
  }

  protected QBPayrollStatus getCurrentPayrollStatus()
  {
    // The attribute's default is STATUS_NONUSER, so a company whose status was never set counts as
    // a non-user.
    return (QBPayrollStatus)(currentPayrollServiceStatus.getValue());
  }

  public boolean offerEmployeeOrganizerForPurchase()
  {
    // The configuration flag alone is not enough; the eligibility check below must also pass.
    BooleanValue showEmpOrgCfg = (BooleanValue)((QBDataModel) getDataModel()).getCpsConfigInfo().employeeOrganizerConfigurationInfo.showEmpOrgSelectionScreen.getValue();
    return ( (allowedToOfferEmployeeOrganizerForPurchase()) &&
             (showEmpOrgCfg.isTrue()) );
  }

  public boolean offerHRAsstForPurchase()
  {
    // Unlike the employee organizer offer, this depends only on the configuration flag and has no
    // eligibility check.
    BooleanValue showHRAsstCfg = (BooleanValue)((QBDataModel) getDataModel()).getCpsConfigInfo().employeeOrganizerConfigurationInfo.showHRAssistantSelectionScreen.getValue();
    return showHRAsstCfg.isTrue();
  }

  public boolean allowedToOfferEmployeeOrganizerForPurchase()
  {
    // All three must hold. For example, free false, available true and no active organizer gives
    // true; if the organizer is free in this flavor, the result is false whatever the other two
    // are.
    return ( (((BooleanValue)FeatureCode_EOForFreeInThisFlavor.getValue()).isFalse()) &&
             (((BooleanValue)FeatureCode_EOAvailableInThisFlavor.getValue()).isTrue()) &&
             (!activeEmployeeOrganizer()) );
  }

  public HRServiceSelection getHRServiceSelection()
  {
    // The cast assumes interviewState is a QBInterviewState; the selection is whatever was last
    // stored there.
    return (HRServiceSelection)(((QBInterviewState)interviewState).lastHRServiceSelection.getValue());
  }

  public boolean selectedEmployeeOrganizer()
  {
    return (getHRServiceSelection() == HRServiceSelection.SELECT_EEORG);
  }

  public boolean selectedEmployeeOrganizerAndItsAvailableForPurchase()
  {
    return (selectedEmployeeOrganizer() && offerEmployeeOrganizerForPurchase());
  }

  public boolean selectedHRAssistant()
  {
    return (getHRServiceSelection() == HRServiceSelection.SELECT_HRASSISTANT);
  }

  /**
   * Stays null until assigned from outside; while it is null, both recommendation queries return
   * false.
   */
  public ServiceRecommendation lastProductMatcherRecommendation = null;

  public boolean isEeOrgRecommended()
  {
    if (lastProductMatcherRecommendation != null)
    {
      return lastProductMatcherRecommendation.isEmployeeOrganizerRecommended();
    }
    return false;
  }

  public boolean isHRAssistantRecommended()
  {
    if (lastProductMatcherRecommendation != null)
    {
      return lastProductMatcherRecommendation.isHRAssistantRecommended();
    }
    return false;
  }

  public QBPayrollSelection getPayrollSelection()
  {
    return (QBPayrollSelection)(((QBInterviewState)interviewState).lastServiceSelection.getValue());
  }

  public boolean selectedAnyIntegratedPayrollService()
  {
    // True for any of three selections: assisted, standard or enhanced, or the upgrade.
    return (selectedAssistedPayroll() || selectedQBStdOrEnhPayroll() ||
            selectedUpgradeToEnhOrEnhAcctPayroll());
  }

  public boolean selectedAssistedPayroll()
  {
    return (getPayrollSelection() == QBPayrollSelection.SELECT_ASSISTEDPAYROLL);
  }

  public boolean selectedQBStdOrEnhPayroll()
  {
    return (getPayrollSelection() == QBPayrollSelection.SELECT_STDORENHPAYROLL);
  }

  public boolean selectedUpgradeToEnhOrEnhAcctPayroll()
  {
    return (getPayrollSelection() == QBPayrollSelection.SELECT_UPGRADETOENHORENHACCTPAYROLL);
  }

  public boolean enforceStrictLegalInfo()
  {
    // Applies to a company that has selected, applied for or become active on the assisted
    // service.
    return (selectedAssistedPayroll() || isAppliedForAssisted() || isActiveOnAssisted());
  }

  public PayItemAggregator createPayItemAggregator(PayItemFact fact)
  {
    // A null fact gives an aggregator built from the data model; otherwise the aggregator is built
    // from the fact.
    if (fact == null)
      return new QBPayItemAggregator(getDataModel());
    return new QBPayItemAggregator(fact);
  }

  /*** for EPayAccountSelector ***/

  public ListBox getEPayAccountListBox()
  {
    // Only active accounts of the checking type are listed; the two null arguments are passed
    // through unchanged.
    return accounts.getListBox(new QBAccount.ActiveAccountTypeFilter(QBAccountType.AR_CHECKING),
                               null, null);
  }

  protected void loadEFPUser(DataModel model)
  {
    // Installs the QBEFPUser subclass as the company's efpUser.
    efpUser = new QBEFPUser(model);
  }

  /**
   * Field initializers run after the superclass constructor, so the array holds whatever the four
   * inherited fields reference at that point.
   */
  private final DataNode thingsToBeSavedArray[] =
  {
    ein,
    legalName,
    legalAddress,
    payItems
  };

  public Iterator thingsToBeSaved()
  {
    // Each call walks the same fixed four-node array, in order.
    return new ArrayIterator(thingsToBeSavedArray);
  }

  public boolean payrollStateSupported(StateValue stateValue)
  {

      // For example, an assisted company, or one that selected assisted, gets false for STATE_IN
      // or STATE_PR; a company that is neither gets true for every state.
      if ((isSubscribedToAssisted() || selectedAssistedPayroll()) &&
          (stateValue == StateValue.STATE_IN || stateValue == StateValue.STATE_PR))
          return false;
      else
          return true;

  }

  public boolean shouldSetupTaxLiabilityVendors()
  {
      // A company that has only applied for assisted also gets false.
      return (!isSubscribedToAssisted());

  }

  public void savePteUserTaxabilityTable()
  {
    // Passes this company and its current user taxability table to the adapter.
    QBPteTaxAdapter.saveUserTaxabilityTable(this, getPteUserTaxabilityTable());
  }

  /**
   * Determines if there is at least one employee who is subject to FUTA
   * @return whether there is at least one employee who is subject to FUTA
   */
  public boolean anyEmployeeSubjectToFuta()
  {
    // Returns on the first employee whose subjectToFUTA flag is true; an empty employee list gives
    // false.
    Iterator i = employees.getIterator(true);
    while (i.hasNext())
    {
      QBEmployee emp = (QBEmployee)(i.next());
      if (((BooleanValue)(emp.fedTax.subjectToFUTA.getValue())).isTrue())
        return true;
    }
    return false;
  }

  public List getPayrollTaxSites()
  {
    // One tax jurisdiction per distinct state used by the pay items
    List sites = new LinkedList();
    // Keyed by state, so each state yields one jurisdiction, added in the order it is first seen.
    Dictionary payrollStatesHash = new Hashtable();
    Iterator iPayItem = payItems.getIterator(true);
    // The tax-engine company is loaded again on each call, and each site is created from it.
    PteCompany pteC = ((QBDataModel) getDataModel()).loadPteCompany();
    while (iPayItem.hasNext())
    {
      QBPayItem payItem = (QBPayItem)iPayItem.next();
      StateValue state = (StateValue)payItem.state.getValue();
      // Null states and STATE_NONE are skipped. For example, items in states A, A, B and none give
      // two sites, A then B.
      if (state != null && state != StateValue.STATE_NONE)
      {
        if (payrollStatesHash.get(state) == null)
        {
          Address latestAddress = new Address(getDataModel());
          latestAddress.state.setValue(state);
          sites.add(pteC.createNewPteTaxJurisdiction(state));
          payrollStatesHash.put(state, latestAddress);
        }
      }
    }
    return sites;


  }

  public Set getEmployeeWorkSites()
  {
    // Both site sets are rebuilt on each call from the same pay-item states, so work and resident
    // sites always match.
    return new MetaSet(getPayrollTaxSites());
  }

  public Set getEmployeeResidentSites()
  {
    return new MetaSet(getPayrollTaxSites());
  }

  public Account addNewPayrollLiabilityAccount(boolean useCompanyLocation)
  {
    // The inherited method creates the account, and its type is then set to other current
    // liabilities.
    QBAccount account = (QBAccount)(super.addNewPayrollLiabilityAccount(useCompanyLocation));
    account.type.setValue(QBAccountType.AR_OTHERCURLIABILITIES);
    return account;
  }

  public Account addNewPayrollExpenseAccount(boolean useCompanyLocation)
  {
    // The same pattern as above, with the type set to expenses.
    QBAccount account = (QBAccount)(super.addNewPayrollExpenseAccount(useCompanyLocation));
    account.type.setValue(QBAccountType.AR_EXPENSES);
    return account;
  }

  /**
   * Every check runs even after one fails, so the caller gets all missing items at once. A true
   * result means something is missing. A null list is allowed and only the flag is returned.
   */
  public boolean verifyMissingGeneralRequirements(List missingStuffOut)
  {
    //check for other crucial things, such as QB internal problems

    boolean result = false;

    QBVerification verification = ((QBDataModel) getDataModel()).getVerification();

    // first, the taxtable

    if (verification.NeedNewTaxTable())
    {
      // Messages are added in check order: tax table, preference, employees, registration.
      if (missingStuffOut != null)
        missingStuffOut.add("Download the latest payroll update.");
      result = true;
    }

    // next, the payroll state (do-we-have-payroll) preference

    int payrollstatePref = ((Amount)preferences.payrollstate.getValue()).intValue();
    // The values 0 and 1 both produce the preference message; any other value passes.
    if (payrollstatePref == 0 || payrollstatePref == 1)
    {
      if (missingStuffOut != null)
        missingStuffOut.add("Set the QuickBooks Payroll preference to \"full payroll features.\"");
      result = true;
    }

    //check to see if the company has some minimal criteria - like employees etc

    if (employees.size() == 0)
    {
      if (missingStuffOut != null)
        missingStuffOut.add("Set up your employees.");
      result = true;
    }

    //next, registeredness.

    if (! verification.IsProductRegistered())
    {
      if (missingStuffOut != null)
       missingStuffOut.add("Register your copy of QuickBooks.");
      result = true;
    }

    return result;

  }

  public boolean verifyPayItemTaxability(DataNodeVerificationResultReceiver receiver)
  {
    QBDataModel dataModel = (QBDataModel) getDataModel();
    QBVerification verif = dataModel.getVerification();

    boolean anyTaxabilityProblems = false;
    Iterator iter = payItems.getIterator(true);
    while (iter.hasNext())
    {
      List changeDescriptions = new LinkedList();
      QBPayItem payItem = (QBPayItem)iter.next();

      // Only pay items of the add, deduct or company-contribution-tax kinds are checked; others
      // never set the flag.
      if (payItem.IsAddOrDeductOrCompanyContTax())
      {
        // The record number comes from getQBRecNumWithSave, and the check fills a description list
        // that is created fresh for each item.
        if (!verif.IsPayItemTaxabilityCorrect(payItem.getQBRecNumWithSave(), changeDescriptions))
        {
          anyTaxabilityProblems = true;
          if (receiver != null)
            receiver.receiveResult(payItem, changeDescriptions.get(0));
        }
      }
    }
    return anyTaxabilityProblems;
  }

  public boolean verifyAllPayrollItems()
  {
    // Defaults: show progress, count only errors (not warnings), no receiver.
    return verifyAllPayrollItems(true, false, null);
  }

  public boolean verifyAllPayrollItems(boolean showProgressMsg, boolean returnOnAnyWarning, DataNodeVerificationResultReceiver userDefVerifResultRcvr)
  {
    QBDataModel dm = (QBDataModel)getDataModel();
    // Verify all PayItems
    PteCompany pteContext = dm.loadPteCompany();
    // One tracker serves the whole run. The duplicate check is reset once, so duplicates are found
    // across all items, while the severity status is reset for each item.
    VerifErrorTracking errTracking = new VerifErrorTracking(dm);

    errTracking.resetDupCheck();

    boolean anyWarningsErrorsFound = false;
    AppFlowProvider.WorkingMessage payItemsProgressMsg = null;
    if (showProgressMsg)
    {
      payItemsProgressMsg = dm.getAppFlowProvider().getWorkingMessage();
      if (payItemsProgressMsg != null)
        payItemsProgressMsg.showWorkingMessageWithoutPercentage("Verifying Payroll Items...");
    }
    try
    {
      Iterator iter = payItems.getIterator(true);

      while (iter.hasNext())
      {
        QBPayItem payItem = (QBPayItem)iter.next();
        errTracking.resetSevStatus();
        // Verification uses the tax-engine company loaded once above for every item.
        Object verificationRetn = payItem.verify(pteContext, errTracking);
        // The receiver gets every item with a warning or error, even when warnings do not affect
        // the result.
        if (userDefVerifResultRcvr != null && errTracking.anyWarningsOrErrors())
          userDefVerifResultRcvr.receiveResult(payItem, verificationRetn);
        // For example, with returnOnAnyWarning false, an item with only warnings leaves the result
        // false; with true, it makes the result true.
        if (returnOnAnyWarning)
          anyWarningsErrorsFound = anyWarningsErrorsFound || errTracking.anyWarningsOrErrors();
        else
          anyWarningsErrorsFound = anyWarningsErrorsFound || errTracking.anyErrors();
      }

      // Save any pending changes
      payItems.saveIfRequired();

      // The progress message is hidden on both the normal and the exception path, so it never
      // stays shown.
      if (payItemsProgressMsg != null)
        payItemsProgressMsg.hideWorkingMessage();
    }
    catch (Throwable ex)
    {
      if (payItemsProgressMsg != null)
        payItemsProgressMsg.hideWorkingMessage();
      // Any Throwable is rethrown as a runtime exception, and only after the message is hidden.
      throw ExceptionRethrower.runtimeException(ex);
    }
    return anyWarningsErrorsFound;
  }

  public boolean verifyAllEmployees()
  {
    return verifyAllEmployees(true, false, null);
  }

  /**
   * Same pattern as the pay-item check, but employees verify without a tax-engine context, and
   * nothing is saved afterwards.
   */
  public boolean verifyAllEmployees(boolean showProgressMsg, boolean returnOnAnyWarning, DataNodeVerificationResultReceiver userDefVerifResultRcvr)
  {
    QBDataModel dm = (QBDataModel)getDataModel();
    VerifErrorTracking errTracking = new VerifErrorTracking(dm);
    errTracking.resetDupCheck();

    boolean anyWarningsErrorsFound = false;
    AppFlowProvider.WorkingMessage employeesProgressMsg = null;
    if (showProgressMsg)
    {
      employeesProgressMsg = dm.getAppFlowProvider().getWorkingMessage();
      if (employeesProgressMsg != null)
        employeesProgressMsg.showWorkingMessageWithoutPercentage("Verifying Employees...");
    }
    try
    {
      // The duplicate check is reset once per run and severity once per employee, as in the
      // pay-item loop.
      Iterator empI = employees.getIterator(true);
      while (empI.hasNext())
      {
        QBEmployee emp = (QBEmployee)empI.next();
        errTracking.resetSevStatus();
        Object verificationRetn = emp.verify(errTracking);
        if (userDefVerifResultRcvr != null && errTracking.anyWarningsOrErrors())
          userDefVerifResultRcvr.receiveResult(emp, verificationRetn);
        if (returnOnAnyWarning)
          anyWarningsErrorsFound = anyWarningsErrorsFound || errTracking.anyWarningsOrErrors();
        else
          anyWarningsErrorsFound = anyWarningsErrorsFound || errTracking.anyErrors();
      }
      if (employeesProgressMsg != null)
        employeesProgressMsg.hideWorkingMessage();
    }
    catch (Throwable ex)
    {
      if (employeesProgressMsg != null)
        employeesProgressMsg.hideWorkingMessage();
      throw ExceptionRethrower.runtimeException(ex);
    }
    return anyWarningsErrorsFound;
  }

  /**
   * Starts false. In this class it changes only through setReconciledData, which sendDeluxeData
   * calls with false after a failed check.
   */
  public final Attribute hasReconciledData = new Attribute(this,
    BooleanValue.FALSE, BooleanValue.FALSE, "QBCOMPANY_RECONCILED",
    "Reconciled Payroll Data", null);

  public boolean hasReconciledData()
  {
    return ((BooleanValue)hasReconciledData.getValue()).isTrue();
  }

  public void setReconciledData(boolean value)
  {
    hasReconciledData.setValue(value ? BooleanValue.TRUE : BooleanValue.FALSE);
  }

  /**
   * Returns true when all checks pass. Each check runs only if the earlier ones found nothing:
   * employee count, pay-item count, employees, pay items, then balancing.
   */
  public boolean testReconciledData(boolean showProgressMsg)
  {
    boolean anyErrorsFound = false;
    QBDataModel dm = (QBDataModel)getDataModel();
    AppFlowProvider.WorkingMessage progressMsg = null;

    if (showProgressMsg)
    {
      progressMsg = dm.getQBAppFlowProvider().getWorkingMessage();
      if (progressMsg != null)
        progressMsg.showWorkingMessage("Checking data integrity", "Checking employees...");
    }
    try
    {
      // The reconciler is refreshed before any check, including the balancing check read from it
      // at the end.
      dm.refreshReconciler();

      // Number of employees
      anyErrorsFound = employees.size() != ((QBDataSource)dm.getDataSource()).getEmployeeCount();

      if (!anyErrorsFound)
        anyErrorsFound = payItems.size() != ((QBDataSource)dm.getDataSource()).getPayItemCount();

      // The no-argument overloads show their own progress message and count errors only, not
      // warnings.
      if (!anyErrorsFound)
        anyErrorsFound = verifyAllEmployees();

      if (!anyErrorsFound)
      {
        if (progressMsg != null)
          progressMsg.updatePercentageAndText(50, "Checking payroll items ...");
        anyErrorsFound = verifyAllPayrollItems();
      }

      if (!anyErrorsFound)
      {
        if (progressMsg != null)
          progressMsg.updatePercentageAndText(90, "Checking tax form data ...");

        anyErrorsFound = dm.getReconciler().anyBalancingErrors();
      }

      if (progressMsg != null)
        progressMsg.hideWorkingMessage();
    }
    catch (Throwable ex)
    {
      if (progressMsg != null)
        progressMsg.hideWorkingMessage();
      throw ExceptionRethrower.runtimeException(ex);
    }
    return(!anyErrorsFound);
  }

  /**
   * Passed to SendInitialData as its first argument.
   */
  public boolean earlySignup = false;
  public Amount fundsToBeWithdrawn = new Amount();

  public SendDataStatus sendDeluxeData()
  {
    // A failed check clears the reconciled flag and returns FAIL before any save or lock change.
    boolean dataErrorFound = !testReconciledData(true);
    if (dataErrorFound)
    {
      setReconciledData(false);
      return SendDataStatus.FAIL;
    }

    QBDataModel dm = (QBDataModel)getDataModel();

    SendDataStatus returnStatus = SendDataStatus.FAIL;

    // True when the quarter to start filing equals the zero-based quarter index worked out from
    // today's date.
    boolean isNewStart = (dm.getVerification().GetQuarterToStartFiling() == (FiscalYear.getQuarterOfYear(1, dm.getToday()).getZeroBasedIndex()));
    DateValue paydayBooksStartQuarterDate = new DateValue(new Date());

    // Save, release the payroll lock while sending the initial data, then reacquire it and reload
    CPDataSource cpsDataSrc = ((CPDataSource)dm.getDataSource());
    // The data is saved while the lock is still held, so the send works from stored data.
    cpsDataSrc.save(dm);
    // Acquisition is disabled before the release so the payroll lock cannot be taken again while
    // SendInitialData runs, and it is re-enabled once the send finishes, whether or not it succeeds.
    cpsDataSrc.getPayrollFeatureLock().setLockAcquisitionAllowed(false);
    cpsDataSrc.getPayrollFeatureLock().releaseLock();
    try
    {
      // If SendInitialData throws, the finally block still runs, and the exception then propagates
      // without a reload.
      returnStatus = dm.getReconciler().SendInitialData(earlySignup, isNewStart, paydayBooksStartQuarterDate);
    }
    finally
    {
      cpsDataSrc.getPayrollFeatureLock().setLockAcquisitionAllowed(true);
      // A failed reacquire throws. Inside finally, this exception replaces any exception thrown by
      // SendInitialData.
      if (!cpsDataSrc.getPayrollFeatureLock().acquireLock())
      {
        throw new RuntimeException("Unable to acquire lock");
      }
    }
    // The data is reloaded only after the lock is held again. A failed load throws, so the status
    // is returned only after a successful reload.
    if (!cpsDataSrc.load(dm))
    {
      throw new RuntimeException("Unable to load data");
    }

    return returnStatus;
  }

  /**
   * Both feature codes default to false, and allowedToOfferEmployeeOrganizerForPurchase reads
   * them.
   */
  public final Attribute FeatureCode_EOForFreeInThisFlavor = new Attribute(
    this, BooleanValue.FALSE, BooleanValue.FALSE, "QBCO_EOFORFREEINTHISFLAVOR",
    "FeatureCode_EOForFreeInThisFlavor", "Feature code: is EO free in this flavor");

  public final Attribute FeatureCode_EOAvailableInThisFlavor = new Attribute(
    this, BooleanValue.FALSE, BooleanValue.FALSE, "QBCO_EOAVAILABLEINTHISFLAVOR",
    "FeatureCode_EOAvailableInThisFlavor", "Feature code: is EO available for purchase in this flavor");

  /**
   * Read by getCurrentPayrollStatus, which all the status predicates use.
   */
  public final Attribute currentPayrollServiceStatus = new Attribute(
    this, QBPayrollStatus.STATUS_NONUSER, QBPayrollStatus.STATUS_NONUSER, "QBCOMPANY_CURRENTSTATUS",
    "Current Payroll Status", null);

  /**
   * Subtype checks count only together with a BASIC or BASICDD status.
   */
  public final Attribute currentPayrollServiceSubtype = new Attribute(
    this, QBPayrollServiceSubtype.SUBTYPE_CLASSIC_OR_NONE,
    QBPayrollServiceSubtype.SUBTYPE_CLASSIC_OR_NONE,
    "QBCOMPANY_CURRENTSVCSUBTYPE",
    "Current Payroll Service Subtype", null);

  /**
   * Together with the subtype and direct deposit status, it feeds getCurrentServiceOptionNameHTML.
   */
  public final Attribute hasBasicDisk = new Attribute(
    this, BooleanValue.FALSE, BooleanValue.FALSE, "QBCOMPANY_HASBASICDISK",
    "has Basic (ST8) Disk subscription", null);

  public final Attribute currentDDFeatureStatus = new Attribute(
    this, QBPayrollServiceFeatureStatus.FEATURESTATUS_INACTIVE,
    QBPayrollServiceFeatureStatus.FEATURESTATUS_INACTIVE, "QBCOMPANY_DDSTATUS",
    "Current Direct Deposit Feature Status", null);

  public QBAccount getAccount(Amount qbID)
  {
    QBAccount found = null;
    // A linear search that returns the first account whose qbID equals the argument, or null when
    // none matches; a null qbID argument throws NullPointerException.
    for (Iterator i = accounts.iterator(); i.hasNext();)
    {
      QBAccount account = (QBAccount)i.next();
      if (qbID.equals((Amount)account.qbID.getValue()))
      {
        found = account;
        break;
      }
    }
    return found;
  }

  public QBAccount getAccount(long qbRecNum)
  {
    // The same first-match search by record number, returning null when no account matches.
    QBAccount found = null;
    for (Iterator i = accounts.iterator(); i.hasNext();)
    {
      QBAccount account = (QBAccount)i.next();
      if (qbRecNum == account.getQBRecNum())
      {
        found = account;
        break;
      }
    }
    return found;
  }

  public static final int LN_REGNUMBER = 20;

}
