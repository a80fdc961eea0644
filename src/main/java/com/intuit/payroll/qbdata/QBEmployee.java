/*
 * Holds an employee record for the QB data files, with extra attributes for list name, record
 * number, list index, ID, payroll type, pension plan and direct deposit. It owns one StateTax and
 * one FedTax child, which hold the resident and work states and the tax setup. The location
 * methods convert that single work state and resident state to and from PteTaxJurisdiction
 * objects. verify runs a fixed sequence of checks using the model's QBVerification and gathers the
 * messages into one PrintGroup through VerifErrorTracking. qbName stays read-only except inside
 * windows opened by reqQbNameWritable: while XML is being read, and while it is recomputed from
 * getName() after a name part changes.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.OrnateTextFormat;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.NotifyingAttribute;
import com.intuit.payroll.metadata.RestrictedAttribute;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//==================================================================================
public class QBEmployee extends Employee implements QBRecordAndListItem {
  /**
   * Field initializers such as qbName run after super(model) returns and before the lines below,
   * so stateTax and fedTax are still null while the base constructor runs.
   */
  public QBEmployee(DataModel model) {
    super(model);
    stateTax = new StateTax(model);
    fedTax = new FedTax(model);
  }
  //------------------------------------------------------------------------------------- 
  public QBEmployee(QBCompany company, String empName, String state, String workState) {
    // Chaining to the model constructor creates the tax children before the states are stored; the
    // employee joins company.employees only after its name and both states are set.
    this(company.getDataModel());
    setName(empName);
    stateTax.stateLived.setValue(state);
    stateTax.stateWorked.setValue(workState);
    company.employees.addDataNode(this);
  }
  //------------------------------------------------------------------------------------- 
  public final RestrictedAttribute qbName = new RestrictedAttribute(this, new TextValue(TextValue.CASEMIXED, 0),
      "QBEMP_QBNAME", "QB List Name", "QB List Name");

  /**
   * Read and written through the QBRecordEntity helpers by the QBRecordAndListItem methods at the
   * end of the class.
   */
  public final Attribute qbRecNum = new Attribute(this, Amount.AMT_LONG, "QBEMP_QBRECNUM", "QB Employee Record Number",
      "QB Employee Record Number");
  /**
   * Filled by setQBListIndex through loadValue.
   */
  public final Attribute qbListIndex = new Attribute(this, Amount.AMT_INTEGER, "QBEMP_QBEMPLISTINDEX",
      "QB Employee List Index", "QB Employee List Index");
  public final Attribute qbEmpID = new Attribute(this, Amount.AMT_INTEGER, "QBEMP_QBEMPID", 
        "QB Employee ID", "QB Employee ID");    
  //--------------------------------
  public final Attribute employeeType = new Attribute(this, QBEmpType.ETYPE_REGULAR, QBEmpType.ETYPE_REGULAR,
          "QBEMP_TYPE", "Type", "Employee payroll type");
  /**
   * The only member listed in thingsToBeSavedArray.
   */
  public final Attribute hasPensionPlan = new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(), "QBEMP_PENSIONPLAN", "Pension Plan", "Pension Plan");
  public final Attribute directDeposit = new Attribute(this, Amount.AMT_INTEGER, "QBEMP_DIRECTDEPOSIT", "DirectDeposit", "QB Direct Deposit");


  /**
   * An SSN equal to this string is exempt from the duplicate-SSN error in verify.
   */
  private final String appliedForSSN = "000-00-0000";
  /**
   * Both children are written after the base XML children, matched back by element name in
   * addXMLChild, and overwritten from the company's employeeDefaults in setDefaults.
   */
  public final StateTax stateTax;
  public final FedTax fedTax;

  public final void setResidentState(StateValue rs) {
    stateTax.stateLived.setValue(rs);
  }

  public final void setWorkState(StateValue ws) {
    stateTax.stateWorked.setValue(ws);
  }

  /**
   * Returns null when stateLived holds anything but a StateValue, for example null; a stored
   * STATE_NONE is returned as is, and callers below treat it as no state.
   */
  public final StateValue getResidentState() {
    Object o = stateTax.stateLived.getValue();
    if (o instanceof StateValue) {
      return (StateValue)o;
    }
    return null;
  }

  public final StateValue getWorkState() {
    Object o = stateTax.stateWorked.getValue();
    if (o instanceof StateValue) {
      return (StateValue)o;
    }
    return null;
  }

  public void setDefaults(boolean isCompanySurvey) {
    // The base defaults are applied first, then both tax children are overwritten from the
    // company's employeeDefaults; the cast throws ClassCastException if that default employee is
    // not a QBEmployee.
    super.setDefaults(isCompanySurvey);
    QBEmployee defaultEmp = (QBEmployee)((CPSDataModel)getDataModel()).getCompany().employeeDefaults;
    fedTax.copyFrom(defaultEmp.fedTax);
    stateTax.copyFrom(defaultEmp.stateTax);
  }

    /**
     * Only one work state is stored, so addWorkLocation replaces it rather than adding a second
     * one.
     */
    public boolean canHaveMultipleWorkLocations() {
        return false;
    }

    /**
     * A stored STATE_NONE counts as no location here, matching getWorkLocation(0), which returns
     * null for it.
     */
    public int getNumWorkLocations() {
        StateValue sv = getWorkState();
        return (sv == null || sv == StateValue.STATE_NONE) ? 0 : 1;
    }

    /**
     * Only index 0 can yield a jurisdiction, built through dm.loadPteCompany() on each call; any
     * other index, a null state or STATE_NONE gives null.
     */
    public PteTaxJurisdiction getWorkLocation(int nth) {
        if (nth == 0) {
            StateValue sv = getWorkState();
            if (sv != null && sv != StateValue.STATE_NONE) {
                QBDataModel dm = (QBDataModel)getDataModel();
                return dm.loadPteCompany().createNewPteTaxJurisdiction(sv);
            }
        }
        return null;
    }

    /**
     * Same mapping as getWorkLocation(0), applied to the resident state.
     */
    public PteTaxJurisdiction getResidentLocation() {
        StateValue sv = getResidentState();
        if (sv != null && sv != StateValue.STATE_NONE) {
            QBDataModel dm = (QBDataModel)getDataModel();
            return dm.loadPteCompany().createNewPteTaxJurisdiction(sv);
        } else {
            return null;
        }
    }

    public void setResidentLocation(PteTaxJurisdiction loc) {
        // Null is stored as STATE_NONE, which getResidentLocation maps back to null, so clearing
        // round-trips.
        setResidentState(loc == null ? StateValue.STATE_NONE : loc.getState());
    }

    public void addWorkLocation(PteTaxJurisdiction loc) {
        // Null clears the work state to STATE_NONE, after which getNumWorkLocations reports 0.
        setWorkState(loc == null ? StateValue.STATE_NONE : loc.getState());
    }

    public void clearAllWorkLocations() {
        setWorkState(StateValue.STATE_NONE);
    }

    public void printXMLChildren(XMLWriter writer) {
    // stateTax is written before fedTax, both after the base class's children.
    super.printXMLChildren(writer);
    writer.printXML(stateTax, null);
    writer.printXML(fedTax, null);
  }

  /**
   * The state and federal tax nodes are read back into the existing children.
   */
  public XMLReadable addXMLChild(String tagName, XMLReadable rchild) {
    if (stateTax.getXMLElementName().equals(tagName))
      return stateTax;
    if (fedTax.getXMLElementName().equals(tagName))
      return fedTax;
    // Any tag that matches neither tax child is handled by the base class.
    return super.addXMLChild(tagName, rchild);
  }

  //------------------------------------------------------------------------------------- 
  public Type getType() {
    // The cast assumes employeeType holds a Type; the attribute starts as ETYPE_REGULAR.
    return (Type)employeeType.getValue();
  }
  //------------------------------------------------------------------------------------------
  private final DataNode[] thingsToBeSavedArray = {
      hasPensionPlan
  };
  
  /**
   * Iterates hasPensionPlan alone.
   */
  public Iterator thingsToBeSaved(){ return new ArrayIterator(thingsToBeSavedArray); }
  

  //------------------------------------------------------------------------------------- 
  public Object verify(VerifErrorTracking tracking) {
    // Messages accumulate in errorMsg: each addNewMessage call gets the group built so far, and
    // its result replaces it. The early exits below return null, a lone warning, or only the owner
    // message, before the full checks run.
    QBVerification ver = ((QBDataModel)getDataModel()).getVerification();
    QBCompany comp = (QBCompany)((CPSDataModel)getDataModel()).getCompany();
    // message level for the subject-to checks; raised to 2 when standard taxation is enforced
    int verifLevel = VerifErrorTracking.STATUS_WARNING;
    // verifLevel becomes STATUS_ERROR only when the company subscribes to assisted,
    // enforceStandardTaxation is true and qbGeckoReadyForEnforceStandardTaxation returns true,
    // which it does not in this class.
    if (comp.isSubscribedToAssisted() && ((BooleanValue)fedTax.enforceStandardTaxation.getValue()).isTrue())
      if (qbGeckoReadyForEnforceStandardTaxation())
        verifLevel = VerifErrorTracking.STATUS_ERROR;
    
    // curFiscalYear supplies both the start date used by the first early exit and the contains
    // test used by the second.
    FiscalYear curFiscalYear = new FiscalYear();
    Amount fiscalYTDPayroll = ver.GetYTDEmpInfo(this, 3);
    // Example: fiscal YTD payroll 0 and a release date before the fiscal year's start returns
    // null, with no messages at all.
    if ((fiscalYTDPayroll.intValue() == 0) && (!releaseDate.isEmpty())) {
      if (((DateValue)releaseDate.getValue()).isBefore(curFiscalYear.getStartDate())) {
        return null;
      }
    }

    PrintGroup  errorMsg = new PrintGroup(); 

    // Reached only when the release date is not before the year's start; a release date inside the
    // year returns one warning, while one after the year's end passes both tests and falls through
    // to the full checks.
    if ((fiscalYTDPayroll.intValue() == 0) && (!releaseDate.isEmpty())) {
      if (curFiscalYear.contains((DateValue)releaseDate.getValue())) {
        errorMsg = tracking.addNewMessage(errorMsg, "This employee has been released and does not have any YTD transactions", VerifErrorTracking.STATUS_WARNING);
        return errorMsg;
      }
    }
    // Owners get one message and skip every later check: an error when they have fiscal YTD
    // payroll, a warning otherwise.
    if (getType().equals(QBEmpType.ETYPE_OWNER)){
      if (fiscalYTDPayroll.intValue() != 0) {
        errorMsg = tracking.addNewMessage(errorMsg, "This employee is set as Owner and has YTD wages base", VerifErrorTracking.STATUS_ERROR);
      } else {
        errorMsg = tracking.addNewMessage(errorMsg, "Employee is defined as the company Owner and must not be paid through payroll.", VerifErrorTracking.STATUS_WARNING);
      }
      return (errorMsg);
    }

    if (firstName.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "First name is missing.", VerifErrorTracking.STATUS_ERROR);
    }
    if (lastName.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "Last name is missing.", VerifErrorTracking.STATUS_ERROR);
    }
    if (homeAddress.street1.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "Street address is missing or not valid.", VerifErrorTracking.STATUS_ERROR);
    }
    if (homeAddress.city.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "City address is missing or not valid.", VerifErrorTracking.STATUS_ERROR);
    }
    // The zip must be present and also pass ver.IsZipCodeValid on its string form.
    if (homeAddress.zip.isEmpty() || (!ver.IsZipCodeValid(homeAddress.zip.toString()))) {
      errorMsg = tracking.addNewMessage(errorMsg, "Zip code is missing or not valid.", VerifErrorTracking.STATUS_ERROR);
    }
    if (homeAddress.state.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "State is missing or not valid.", VerifErrorTracking.STATUS_ERROR);
    }
    // otherEMP stays null unless the SSN is present and well formed, so the duplicate lookup runs
    // only on formatted SSNs.
    String otherEMP = null;
    if (ssn.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "Social security number is missing.", VerifErrorTracking.STATUS_ERROR);
    } else if (!IsSSNFormatCorrect(ssn.toString())) {
      // The FMT_SSN pattern text is appended right after the sentence.
      errorMsg = tracking.addNewMessage(errorMsg, "Format for the social security number is not valid. The correct format is ###-##-####."
          + OrnateTextFormat.FMT_SSN.toString(), VerifErrorTracking.STATUS_ERROR);
    } else {
      // checkIfDuplicate gets this SSN and name; a non-null result is shown as the other employee
      // in the message below.
      otherEMP = tracking.checkIfDuplicate(ssn.getString(), name.getString());
    }
    // A duplicate is reported only while this employee has no release date and the SSN differs
    // from appliedForSSN.
    if (otherEMP != null && (releaseDate.isEmpty())  && !(ssn.getValue().toString().equals(appliedForSSN))) {
      errorMsg = tracking.addNewMessage(errorMsg, "The social security number is already being used by: " + otherEMP, VerifErrorTracking.STATUS_ERROR);      
    }
    if (stateTax.stateWorked.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "\"State Worked\" is not set.", VerifErrorTracking.STATUS_ERROR);
    }    
    if (stateTax.stateLived.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "\"State Subject to Withholding\" is not set.", VerifErrorTracking.STATUS_ERROR);
    }
    if (hireDate.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "Employee hire date is missing.", VerifErrorTracking.STATUS_ERROR);
    }
 
    // Being deceased requires a release date.
    if (((BooleanValue)deceased.getValue()).isTrue() && releaseDate.isEmpty()) {
      errorMsg = tracking.addNewMessage(errorMsg, "Employee is marked as deceased, but has not been given a release date.",
          VerifErrorTracking.STATUS_ERROR);
    }

    // Both IN/PR tests, for the worked state and for the lived state, sit inside this block, so
    // they apply only to assisted subscribers.
    if (((QBCompany)((QBDataModel)getDataModel()).getCompany()).isSubscribedToAssisted()) {
      if ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_IN || 
          (StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_PR) {
        errorMsg = tracking.addNewMessage(errorMsg, "\"State Worked\" is not supported by the payroll service.", VerifErrorTracking.STATUS_ERROR);
      }
    if ((StateValue)(stateTax.stateLived.getValue()) == StateValue.STATE_IN || 
            (StateValue)(stateTax.stateLived.getValue()) == StateValue.STATE_PR) {
          errorMsg = tracking.addNewMessage(errorMsg, "\"State Subject to Withholding\" is not supported by the payroll service.", VerifErrorTracking.STATUS_ERROR);
        }    
    }


    // Statutory employees skip this warning; they get the opposite check just below.
    if ((FilingStatus)(fedTax.filingStatus.getValue()) == FilingStatus.FSTATUS_X &&
            getType() != QBEmpType.ETYPE_STATUTORY)
      errorMsg = tracking.addNewMessage(errorMsg, "Federal filing status is set to \"Don't Withhold.\" Are you sure you don't want to withhold federal income tax for this employee?", VerifErrorTracking.STATUS_WARNING);
    
    if (getType() == QBEmpType.ETYPE_STATUTORY) {
      if ((FilingStatus)(fedTax.filingStatus.getValue()) != FilingStatus.FSTATUS_X)
        errorMsg = tracking.addNewMessage(errorMsg, "Statutory employee should not set to federal withholding", VerifErrorTracking.STATUS_WARNING);
    }
    
  
    
    // FSTATUS_X and FSTATUS_E both count as no state withholding.
    if ((FilingStatus)(stateTax.filingStatus.getValue()) == FilingStatus.FSTATUS_X ||
            (FilingStatus)(stateTax.filingStatus.getValue()) == FilingStatus.FSTATUS_E)
      errorMsg = tracking.addNewMessage(errorMsg, "State filing status is set to not withhold state income tax. Are you sure you don't want to withhold state income tax for this employee?", VerifErrorTracking.STATUS_WARNING);
    

    
  
    // The four subject-to checks use verifLevel; this FUTA message alone also carries a help link
    // in parentheses after the text.
    if (((BooleanValue)fedTax.subjectToFUTA.getValue()).isFalse()){
      PrintGroup errMsgFUTA = new PrintGroup();
      if (verifLevel == VerifErrorTracking.STATUS_ERROR) {
        errMsgFUTA.add(new HardcodedHtml("Employee must be subject to FUTA."));
      } else
        errMsgFUTA.add(new HardcodedHtml("Most employees are subject to FUTA."));
      errMsgFUTA.add(Text.BLANK_SPACE);
      errMsgFUTA.add("(");
      errMsgFUTA.add(((QBDataModel)getDataModel()).getHelpTopicLib().getHelpLink("DialogVfyEmpErrorsList", "EMPSUBJTOFUTA"));
      errMsgFUTA.add(")");
      errorMsg = tracking.addNewMessage(errorMsg, errMsgFUTA, verifLevel);
    }
    if (((BooleanValue)fedTax.subjectToMCARE.getValue()).isFalse()) {
      if (verifLevel == VerifErrorTracking.STATUS_ERROR) {
        errorMsg = (tracking.addNewMessage(errorMsg, "Employee must be subject to Medicare.", verifLevel));
      } else
        errorMsg = tracking.addNewMessage(errorMsg, "Most employees are subject to Medicare.", verifLevel);
    }  
    if (((BooleanValue)fedTax.subjectToSSEC.getValue()).isFalse()) {
      if (verifLevel == VerifErrorTracking.STATUS_ERROR) {
        errorMsg = tracking.addNewMessage(errorMsg, "Employee must be subject to Social Security.", verifLevel);
      } else
        errorMsg = tracking.addNewMessage(errorMsg, "Most employees are subject to Social Security.", verifLevel);
    }  
    if (((BooleanValue)stateTax.subjectToSUI.getValue()).isFalse()) {
      if (verifLevel == VerifErrorTracking.STATUS_ERROR) {
        errorMsg = tracking.addNewMessage(errorMsg, "Employee must be subject to State Unemployment Insurance (SUI).", verifLevel);
      } else
        errorMsg = tracking.addNewMessage(errorMsg, "Most employees are subject to State Unemployment Insurance (SUI).", verifLevel);
    }  
      
    // Example: stateWorked HI, SDI off and verifLevel STATUS_ERROR still gives the warning text at
    // STATUS_WARNING, because only CA, NJ and RI escalate; CA at warning level gives the same
    // warning.
    if (((BooleanValue)stateTax.subjectToSDI.getValue()).isFalse() &&
        (((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_CA) ||
        ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_HI)||
        ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_NY)||
        ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_NJ)||
        ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_RI))){
      if ((verifLevel == VerifErrorTracking.STATUS_ERROR) &&
          (((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_CA) ||
           ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_NJ)||
           ((StateValue)(stateTax.stateWorked.getValue()) == StateValue.STATE_RI))){
        errorMsg = (tracking.addNewMessage(errorMsg, "Employee must be subject to State Disability Insurance (SDI).", verifLevel));
      } else
        errorMsg = tracking.addNewMessage(errorMsg, "Most employees who work in California, Hawaii, New York, New Jersey, or Rhode Island are subject to State Disability Insurance (SDI).",
            VerifErrorTracking.STATUS_WARNING);
    }  
    
    QBCompany qbComp = (QBCompany)((QBDataModel)getDataModel()).getCompany();
    // The no-wages warning needs no release date and zero fiscal YTD payroll, and applies when the
    // company either is not assisted or has earlySignup false.
    if (((!qbComp.isSubscribedToAssisted()) || 
            (qbComp.earlySignup == false))&&
            (fiscalYTDPayroll.intValue() == 0) && (releaseDate.isEmpty()) &&
            getType() != QBEmpType.ETYPE_OWNER) {
      errorMsg = tracking.addNewMessage(errorMsg, "This employee has no YTD wages.",
          VerifErrorTracking.STATUS_WARNING);
      
    }
    
    // The same list is handed to all three checks below; the first two messages quote only
    // errorsList.get(0).
    List errorsList = new LinkedList();
    if (!ver.IsEmpOtherTaxComplete(this, errorsList)) {
      errorMsg = tracking.addNewMessage(errorMsg, "This employee requires additional tax setup. The following taxes need input: " + errorsList.get(0).toString(), VerifErrorTracking.STATUS_ERROR);
    }
    // Example: works NV and lives CA gives "This employee works/lives in NV/CA and may not be
    // subject to: ..."; when both states are the same object, only one is shown.
    if (!ver.IsEmpOtherTaxValid(this, errorsList)) {
      StateValue workS = (StateValue)(stateTax.stateWorked.getValue());
      StateValue liveS = (StateValue)(stateTax.stateLived.getValue());
      PrintGroup grp = new PrintGroup();
      grp.add("This employee works/lives in ");
      grp.add(workS.toString());
      if (workS != liveS) {
        grp.add("/");
        grp.add(liveS.toString());
      }
      grp.add(" and may not be subject to: ");
      grp.add(errorsList.get(0).toString());
      errorMsg = tracking.addNewMessage(errorMsg, grp, VerifErrorTracking.STATUS_WARNING);
    }  
    // One message per entry in errorsList, each at verifLevel, saying "must be selected" when that
    // level is STATUS_ERROR.
    if (!ver.IsEmpSuiAssSelected(this, errorsList)) {
      for (Iterator i = errorsList.iterator(); i.hasNext();) {
        String curVal = " is not selected on Other tax tab (SUI Assessment)";
        if (verifLevel == VerifErrorTracking.STATUS_ERROR) { 
          curVal = " must be selected on Other tax tab (SUI Assessment)";
        }
        errorMsg = tracking.addNewMessage(errorMsg, (i.next().toString()) + curVal, verifLevel);
      }
    }
    
    return (errorMsg);
  }


  /**
   * Public and not final; returning false here keeps verifLevel at STATUS_WARNING in verify.
   */
  public boolean qbGeckoReadyForEnforceStandardTaxation() {
    return false;
  }
  //-------------------------------------------------------------------------------------
  private boolean IsSSNFormatCorrect(String value) {
    // A new format is built from the FMT_SSN pattern on each call; any exception, from
    // construction or parsing, counts as a bad format.
    try {
      OrnateTextFormat ornateTextFormat = new OrnateTextFormat(OrnateTextFormat.FMT_SSN.toString());
      ornateTextFormat.parseObject(value);
    } catch (Exception error) {
      return false;
    }
    return true;
  }
//=================================================================================
public static boolean selfTest(TestPrintWriter Out)
{
    
    // The failure count is taken before the run, and the result is true only if no failures were
    // added since; a RuntimeException is caught and printed to Out instead of propagating.
    long test_failure_count = Out.getFailureCount();
 try
  {
    QBDataModel Data = new QBDataModel();
    QBCompany comp = new QBCompany(Data);
    XMLWriter writer = new XMLWriter(Out);
    // The employee comes from comp.addNewEmployee, so it is already part of the company.
    QBEmployee Emp = (QBEmployee)comp.addNewEmployee();
    Emp.firstName.setValue("Mara");
    Emp.lastName.setValue("Quist");
    final String NV = "NV";
    final String CA = "CA";
    // States and the state filing status are set from strings before validate() runs.
    Emp.stateTax.stateLived.setValue(CA);
    Emp.stateTax.stateWorked.setValue(NV);
    final String MFJ="J";
    Emp.stateTax.filingStatus.setValue(MFJ);
    Emp.validate();

    QBPayItem Deduct1 = (QBPayItem)comp.addNewNonTaxPayItem();
    Deduct1.name.setValue("Deduction 1");
    Deduct1.type.setValue(QBPayItemType.PI_DEDUCT);

    QBPayItem Deduct2 = (QBPayItem)comp.addNewNonTaxPayItem();
    Deduct2.name.setValue("Deduction 2");
    Deduct2.type.setValue(QBPayItemType.PI_DEDUCT);

    QBPayItem Add1 = (QBPayItem)comp.addNewNonTaxPayItem();
    Add1.name.setValue("Addition 1");
    Add1.type.setValue(QBPayItemType.PI_ADD);
    QBEmpPayItem nonTaxPayItem1 = new QBEmpPayItem(Data);
    nonTaxPayItem1.payItem.setValue(Deduct1);
    nonTaxPayItem1.amount.setValue("$111");
    nonTaxPayItem1.limit.setValue("$1000");

    QBEmpPayItem nonTaxPayItem2 = new QBEmpPayItem(Data);
    nonTaxPayItem2.payItem.setValue(Deduct2);
    nonTaxPayItem2.amount.setValue("$222");
    nonTaxPayItem2.limit.setValue("$2000");

    QBEmpPayItem nonTaxPayItem3 = new QBEmpPayItem(Data);
    nonTaxPayItem3.payItem.setValue(Add1);
    nonTaxPayItem3.amount.setValue("$333");
    nonTaxPayItem3.limit.setValue("$3000");

    // The pay items are added in a different order from the one they were created in, and the XML
    // below prints the employee with them.
    Emp.payItemCusts.addDataNode(nonTaxPayItem2);
    Emp.payItemCusts.addDataNode(nonTaxPayItem3);
    Emp.payItemCusts.addDataNode(nonTaxPayItem1);


    Out.println();  
    writer.printXML(Emp,null);
  } catch (RuntimeException e)
  {
    Out.println("***************** EXCEPTION ******************");
    e.printStackTrace(Out);
  }   
  return   (Out.getFailureCount() - test_failure_count == 0);
}  
//=================================================================================
  public String getFullName() { 
    // Returns null, not getName(), when qbName is empty or invalid.
    if (qbName.isNotEmptyAndValid())
      return qbName.getString(); 
    else
      return null;
  }

  /**
   * qbName is both the primary key and the unique list name attribute.
   */
  protected Attribute getPrimaryKeyAttribute(){ return qbName; }
  //------------------------------------------------------------------------------
  public boolean isAttributeWritable(RestrictedAttribute a){
    // qbName is writable only while reqQbNameWritable is TRUE and qbName is loaded; every other
    // attribute defers to the base class.
    if (a == qbName){
      synchronized(reqQbNameWritable){
        if (reqQbNameWritable && qbName.isLoaded())
          return true;
        else
          return false;
      }
    } else {
      return super.isAttributeWritable(a);
    }
  };
  //-------------------------------------------------------------------------------
  /**
   * qbName is written to the company's XML, so it is read back too, as the list name it was.
   */
  public void setXMLValue(String xmlTagName, Object value) throws Exception {
    if (xmlTagName.equals(qbName.getTagXML())){
      synchronized(reqQbNameWritable){
        // The flag is raised only for the duration of the base call for the qbName tag, so the
        // isAttributeWritable test passes while that value is read.
        reqQbNameWritable = Boolean.TRUE;
        super.setXMLValue(xmlTagName, value);
        reqQbNameWritable = Boolean.FALSE;
      };
    } else {
      super.setXMLValue(xmlTagName, value);
    };
  };
  //-------------------------------------------------------------------------------
  private Boolean reqQbNameWritable = Boolean.FALSE;
  //-------------------------------------------------------------------------------
  public void onAfterSetRawValue(NotifyingAttribute attr){
    // When a unique-name component changes to a different valid value, qbName is recomputed from
    // getName() inside the writable window.
    if (isUniqueNameComponent(attr)){
      if (attr.hasValidValueChangedTreatEmptyStringAsNull()){
        synchronized(reqQbNameWritable){
          reqQbNameWritable = Boolean.TRUE;
          // The write is skipped if qbName still reports not writable with the flag raised.
          if (qbName.isWritable())
            qbName.setValue(getName());
          reqQbNameWritable = Boolean.FALSE;
        };
      };
      super.onAfterSetRawValue(attr);
    };
  };

  //-------------------------------------------------------------------------------
  public Attribute getUniqueListNameAttribute() { return qbName; }

  //--------------------------- QBRecordAndListItem Interface ----------------------------------------
  /* (non-Javadoc)
       * @see com.intuit.payroll.qbdata.QBRecordAndListItem#setQBListIndex(int)
       */
  public void setQBListIndex(int listIndex) { qbListIndex.loadValue(new Integer(listIndex)); } 
  /* (non-Javadoc)
    * @see com.intuit.payroll.qbdata.QBRecordAndListItem#getQBRecNumAttribute()
    */
  public Attribute getQBRecNumAttribute() { 
      // The set and get methods below delegate to the QBRecordEntity helpers, passing this
      // employee.
      return qbRecNum;
  }

  /* (non-Javadoc)
    * @see com.intuit.payroll.qbdata.QBRecordAndListItem#setQBRecNum(Long)
    */
  public void setQBRecNum(Long num) { QBRecordEntity.setQBRecNum(this, num); }

  /* (non-Javadoc)
    * @see com.intuit.payroll.qbdata.QBRecordAndListItem#getQBRecNumWithSave()
    */
  public long getQBRecNumWithSave() { 
      // The number is obtained from QBRecordEntity.getQBRecNumWithSave for this employee.
      return QBRecordEntity.getQBRecNumWithSave(this);
  }

  /* (non-Javadoc)
    * @see com.intuit.payroll.qbdata.QBRecordAndListItem#getQBRecNum()
    */
  public long getQBRecNum() { return QBRecordEntity.getQBRecNum(this); }
}//end class QBEmployee
//=========================================================================================
