/*
 * Runs a step-by-step interview that collects the user's prior-quarter Form 941 and state tax
 * figures, compares them with the reconciler's own figures, and then shows discrepancies,
 * payments, amounts due, overpayments and an optional withdrawal choice. enter() pulls per-quarter
 * amounts from the reconciler into the static StateInfoMap, keyed by state and by wage or tax
 * kind, and then seeds a StackNavigator with dialog IDs. nextDialogElement() takes entries off the
 * navigator: string IDs become dialogs through getDialog(), and Command entries run in place,
 * usually replacing the remaining list based on earlier answers. forward(), back() and cancel()
 * handle dialog buttons and write user amounts back to the reconciler. enter() must run before any
 * dialog is built, because it sets the reconciler, the quarter count and the map.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metaapp.InputFieldProcessor;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.ValidationException;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.Navigator;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metainterview.StackNavigator;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.InputFieldTable;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintButton;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.RadioButtonGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBQuarterlyAmount;
import com.intuit.payroll.qbdata.QBReconciler;
import com.intuit.payroll.qbdata.QBVerification;
import com.intuit.payroll.qbui.ReconcileDialogResource;
import com.intuit.payroll.qbui.VerifyDialogResource;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the task that hands out dialogs and also as the callback each shown dialog reports its
 * buttons to, because nextDialogElement() calls setNavigator(this) on every CPSDialog it returns.
 */
public final class ReconcileInterview extends SimpleTask
    implements CPSDialog.Navigator {

  /**
   * Shared resource that supplies titles, instructions and strings, looked up by dialog ID or
   * string key.
   */
  private ReconcileDialogResource resource;
  /**
   * Created at the end of enter(). It holds the pending queue of dialog ID strings and Command
   * objects, and its direction (FORWARD, BACK, STOPPED) decides how the next entry is chosen.
   */
  private Navigator navigator;
  /**
   * Set from the reconciler in enter(). Each per-line amount list holds this many quarter fields.
   * When it is below 1, most data and discrepancy dialogs return null and are skipped.
   */
  private short nPriorQuarters; // number of prior quarters the user must
                                // reconcile
  private List listQuarters;
  /**
   * Filled lazily by getStatesToReconcile(). A state's position in this list is the numeric suffix
   * of its per-state dialog IDs, so the list must not change order while the interview runs.
   */
  private List statesToReconcile;
  private QBCompany company;
  /**
   * Source of every stored and calculated amount. Each read and store of user or reconciler
   * figures goes through this object.
   */
  private QBReconciler qbReconciler;
  private QBDataModel dataModel;
  private InputFieldProcessor inputFieldProcessor;

  /**
   * Becomes true only when the success dialog is built. isDone() requires it.
   */
  private boolean doneWithReconciliation;
  /**
   * Set by the discrepancy builders as they run. cmdGetNavigationAfterDiscrepancies reads it to
   * choose between the success dialog and the payment checks.
   */
  private boolean hasDiscrepancies = false;
  /**
   * Only elements 2 and 3 are used. enter() loads them from the prior year's third and fourth
   * quarter liabilities, and forward() stores them back.
   */
  private QBQuarterlyAmount priorYearLiabilities;
  /**
   * Static, so a single button instance is shared by every interview. Only the discrepancies
   * summary dialog receives it.
   */
  private final static PrintButton btnPrint = new PrintButton("Print summary");
  /**
   * In both groups, button index 1 is the second option added. For withdrawTheFunds it means "do
   * not withdraw", and for hasFiledForms it means the "No" answer.
   */
  private RadioButtonGroup withdrawTheFunds = null,  hasFiledForms;
  private final String yes = "YES",  no = "NO";
  /**
   * True only when the company is subscribed to the assisted service and the current quarter's
   * zero-based index equals the verification's filing start quarter. It gates the federal-due,
   * state-due and funds-to-withdraw dialogs.
   */
  private boolean startingDeluxeThisQuarter;

  /**
   * Federal line indices passed to GetFederalAmount. Values 0 to 4 match the five named rows built
   * in put941InfoIntoStateInfoMap. PAYMENTS_941 (5) has no named row and is read only for the
   * payments comparison.
   */
  private int FIT_TAX_LINE = 0;
  private int SSWAGES_LINE = 1;
  private int SSTIPS_LINE = 2;
  private int MEDCR_WAGES_LINE = 3;
  private int AEIC_LINE = 4;
  private int PAYMENTS_941 = 5;

  /**
   * State line kinds passed to GetStateAmount: wage totals, employee-paid tax, employer-paid tax
   * and payments. One per-state line ID is combined with one of these kinds.
   */
  private int OTHER_WAGES_LINE = 0;
  private int OTHER_EETAX_LINE = 1;
  private int OTHER_COTAX_LINE = 2;
  private int PAYMENTS_OTHER = 3;

  /*  StateInfo
   *  Contains information pertaining to a tax line on a form.
   *  This information includes the status, the name and the amounts.
   *  "Status" is whether the form line is an employer paid tax, an employee
   * paid tax or
   *  a wages line.  StateInfo is generated at runtime.
   */
  private class StateInfo
  {
    // these named lists are "synchronized" -- each element is paired with the
    // values of other lists
    private List names;
    /**
     * Each element is itself a List of per-quarter Attribute fields. The same field objects are
     * placed in the data-entry tables and later read back, so values the user types reach
     * saveUserData and the discrepancy totals through these lists.
     */
    private List amounts;
    /**
     * For states, these are the reconciler's Integer tax line IDs. For the federal entry, they are
     * 0 to 4, the same values as the federal line indices.
     */
    private List ids; // id provides reference to line number, to which status
                      // can be inferred
    private List employeePaidList;

    /**
     * The cursors belong to the enclosing StateInfo, not to the iterator. Creating a new
     * StateInfoIterator resets the walk of any earlier one on the same StateInfo, so two walks
     * over one StateInfo must not be interleaved.
     */
    private Iterator namesIterator;
    private Iterator amountsIterator;
    private Iterator employeePaidIterator;
    private Iterator idsIterator;

    /**
     * Values of the current position, updated by next() and read by the iterator's getters.
     */
    private Object name;
    private Object amount;
    private Object id;
    private Object employeePaid;

    /**
     * Walks the four parallel lists in step. next() returns the ID, and getHeader(), getAmount()
     * and IsEmployeePaid() return the other values at that same position, so they are valid only
     * after next() has been called.
     */
    public class StateInfoIterator implements Iterator
    {
      protected StateInfoIterator()
      {
        namesIterator = names.iterator();
        amountsIterator = amounts.iterator();
        idsIterator = ids.iterator();
        employeePaidIterator = employeePaidList.iterator();
      }

      public boolean hasNext()
      {
        // Only the names list is checked. This relies on all four lists having equal length.
        return namesIterator.hasNext();
      }

      public Object next()
      {
        // All four cursors advance together so that name, amount, flag and ID stay paired.
        // Skipping any of them would misalign every later row.
        name = namesIterator.next();
        amount = amountsIterator.next();
        employeePaid = employeePaidIterator.next();
        id = idsIterator.next();
        return id;
      }

      public Object getHeader()
      {
        return name;
      }

      public Object getAmount()
      {
        return amount;
      }

      public boolean IsEmployeePaid()
      {
        // The flag lists are filled with Boolean objects only, so the cast holds.
        return ((Boolean)employeePaid).booleanValue();
      }

      public void remove()
      {
        // Rows are fixed once built, so removal is refused with an unchecked exception.
        throw
          new RuntimeException("Objects cannot be removed from a StateInfo.");
      }
    }

    public StateInfo(List names, List amounts, List employeePaid, List ids)
    {
      // Compares the sizes of names, amounts and IDs. A mismatch throws at construction, before
      // any iterator could fall out of step.
      if(names.size() != amounts.size() || amounts.size() != ids.size())
        throw
          new RuntimeException("StateInfo must be initialized with three "
                               + "lists of the same size.");

      this.names = names;
      this.amounts = amounts;
      this.employeePaidList = employeePaid;
      this.ids = ids;
    }

    public List getNames()
    {
      return names;
    }

    public List getAmounts()
    {
      return amounts;
    }

    public List getIDs()
    {
      return ids;
    }


    /**
     * Each call starts a fresh walk from the first element, because the constructor re-creates all
     * four cursors.
     */
    public StateInfoIterator Iterator()
    {
      return new StateInfoIterator();
    }

    public boolean isEmpty()
    {
      // An entry built from an empty ID list reports empty. fillStateInfoMap stores such entries
      // for states that have no lines of that kind.
      return ids.isEmpty();
    }
  }

  /*  StateInfoMap
   *  Provides static access to StateInfos.
   *  Their location in the map is determined both by a State value
   *  and by whether they hold the wages lines or the tax lines.
   *
   *  The federal amounts are stored using the STATE_NONE value in the same map.
   */
  private static class StateInfoMap
  {
    /**
     * Static, so the entries are shared by every interview instance, and each enter() overwrites
     * the keys it fills. It holds one federal entry plus one wage entry and one tax entry for each
     * reconciled state.
     */
    private static HashMap map = new HashMap(6, .75f);

    public static void put(StateValue state, boolean wages, StateInfo info)
    {
      // STATE_NONE is refused because that key is reserved for the federal entry. Storing a state
      // under it would overwrite the Form 941 data.
      if(state == StateValue.STATE_NONE)
      {
        throw
          new RuntimeException
          ("Payroll setup cannot continue.  This may be caused by an out-of-date tax table.  "
           + "Please go online to check for updates, then try again.");
      }

      String key = makeKey(state, wages);
      map.put(key, info);
    }

    public static void putFederal(StateInfo info)
    {
      // The federal data always uses the STATE_NONE plus "true" key, so it cannot collide with any
      // real state's entries.
      String key = makeKey(StateValue.STATE_NONE, true);
      map.put(key, info);
    }

    public static StateInfo get(StateValue state, boolean wages)
    {
      // Refuses STATE_NONE so that callers cannot read the federal entry through the state path.
      // getFederal() is the only way to reach it.
      if(state == StateValue.STATE_NONE)
        throw
          new RuntimeException
          ("STATE_NONE is reserved for federal tax info.");

      String key = makeKey(state, wages);

      // null if nothing is stored under the key
      return (StateInfo)map.get(key);
    }

    public static StateInfo getFederal()
    {
      String key = makeKey(StateValue.STATE_NONE, true);
      return (StateInfo)map.get(key);
    }

    private static String makeKey(StateValue state, boolean wages)
    {
      // Joins the state's text with "true" or "false". For example, a state whose toString() is
      // "X" gets the keys "Xtrue" for wages and "Xfalse" for taxes.
      return state.toString() + new Boolean(wages).toString();
    }
  }

  /**
   * Pushes every user-entered amount back to the reconciler: federal lines first, then each
   * state's wage lines (flag true) and tax lines (flag false), one call per line with its quarter
   * fields in order, and finally saveState(). It runs from cmdSaveUserData, from forward() on the
   * success dialog, and from cancel().
   */
  private void saveUserData()
  {
    StateInfo fedTaxInfo = StateInfoMap.getFederal();

    // The federal entry must already exist, which enter() guarantees through
    // put941InfoIntoStateInfoMap.
    qbReconciler.StoreUserFederalAmounts(fedTaxInfo.getAmounts().iterator());

    for(Iterator iterStates = statesToReconcile.iterator();
        iterStates.hasNext();)
    {
      StateValue state = (StateValue)iterStates.next();

      StateInfo taxInfo = StateInfoMap.get(state, true);
      // A missing entry is skipped, so a state with no stored info saves nothing.
      if(taxInfo != null)
      {
	StateInfo.StateInfoIterator infoIter = taxInfo.Iterator();
	while(infoIter.hasNext())
	{
	  Integer taxLineID = (Integer)infoIter.next();
	  List amounts = (List)infoIter.getAmount();
	  // The boolean tells the reconciler whether these are wage lines or tax lines. It must match
	  // the map key the entry was read from.
	  qbReconciler.StoreUserStateAmounts(taxLineID.shortValue(), true, amounts.iterator());
	}
      }

      taxInfo = StateInfoMap.get(state, false);
      if(taxInfo != null)
      {
	StateInfo.StateInfoIterator infoIter = taxInfo.Iterator();
	while(infoIter.hasNext())
	{
	  Integer taxLineID = (Integer)infoIter.next();
	  List amounts = (List)infoIter.getAmount();
	  qbReconciler.StoreUserStateAmounts(taxLineID.shortValue(), false, amounts.iterator());
	}
      }
    }

    // Persists the stored amounts between sessions, after all lines have been handed over.
    qbReconciler.saveState();
  }

  /**
   * Builds the input widgets once per interview. Both radio groups are registered with the input
   * binder so that user selections reach them before forward() inspects them.
   */
  public ReconcileInterview(CPSDataModel dataModel)
  {
    doneWithReconciliation = false;
    inputFieldProcessor = dataModel.getInputFieldBinder();
    this.dataModel = (QBDataModel)dataModel;
    this.resource = ReconcileDialogResource.getInstance();

    // A quarterly amount is used here only for its elements 2 and 3, the prior year's third and
    // fourth quarter liabilities.
    priorYearLiabilities = new QBQuarterlyAmount((QBDataModel)dataModel);
    // make the third and fourth fields required
    priorYearLiabilities.amount[2].setRequired();
    priorYearLiabilities.amount[3].setRequired();


    // The order of these options matters: forward() treats index 1, the second option, as "do not
    // withdraw".
    String[] buttonsSelect = new String[]{
      "Withdraw the funds.  This amount is correct.",
      "Do not withdraw the funds.  This amount is  not correct." };
    withdrawTheFunds = new RadioButtonGroup(buttonsSelect);

    // The "Yes" option is added first and "No" second. getNavigationAfterFiledForms tests
    // isSelected(1) to detect the "No" answer.
    hasFiledForms = new RadioButtonGroup();
    hasFiledForms.addRadioButton(resource.getString("StringFiledFormsYes"));
    hasFiledForms.addRadioButton(resource.getString("StringFiledFormsNo"));
    dataModel.getInputFieldBinder().registerInputField(withdrawTheFunds);
    dataModel.getInputFieldBinder().registerInputField(hasFiledForms);
  }


  /**
   * Loads everything the dialogs need, in a fixed order: company and reconciler, quarter count and
   * labels, the state list, the state and federal entries in StateInfoMap, the starting-deluxe
   * flag, and the prior-year liabilities. The navigator is created last, because its initial list
   * reads the company's verification data.
   */
  public void enter(boolean resumingLater)
  {
    company = (QBCompany)dataModel.getCompany();
    qbReconciler = (dataModel).getReconciler();
    nPriorQuarters = qbReconciler.GetNumberOfPriorQuarters();
    listQuarters = new LinkedList();

    //
    //   Set Quarter names for the tables
    //
    for(int i = 0; i < nPriorQuarters; i++)
    {
      // Builds labels numbered from 1. For example, nPriorQuarters 3 gives "Quarter 1", "Quarter
      // 2" and "Quarter 3", and 0 leaves the list empty.
      StringBuffer quarterName = new StringBuffer("Quarter ");
      quarterName.append(i + 1);
      listQuarters.add(new String(quarterName));
    }

    // Fetched only when the field is still null, so a repeated enter() on the same instance reuses
    // the earlier list.
    statesToReconcile = getStatesToReconcile();

    // Both fill steps read statesToReconcile and nPriorQuarters, so they must follow the two steps
    // above.
    fillStateInfoMap();
    put941InfoIntoStateInfoMap();


    // The flag is set only for subscribed companies, and only when the current quarter is the
    // verification's filing start quarter.
    if( company.isSubscribedToAssisted())
    {
      QBDataModel qbDataModel = (QBDataModel)company.getDataModel();
      FiscalYear.QuarterOfYear qtrNow = FiscalYear.getQuarterOfYear
                                          (1, qbDataModel.getToday());
      QBVerification verification = qbDataModel.getVerification();
      int quarterStartingDeluxe = verification.GetQuarterToStartFiling();
      // Both sides are zero-based quarter indexes, so they are compared directly.
      if( qtrNow.getZeroBasedIndex() == quarterStartingDeluxe )
      {
        startingDeluxeThisQuarter = true;
      }
    }

    Amount liability;
    liability = qbReconciler.GetPriorYearThirdQuarterLiability();
    // A prior-year value is loaded only when it is present and its integer value is positive. A
    // null or zero value leaves the required field unset for the user to fill in.
    if( liability != null && liability.intValue() > 0)
      priorYearLiabilities.amount[2].loadValue(liability);
    liability = qbReconciler.GetPriorYearFourthQuarterLiability();
    if( liability != null && liability.intValue() > 0)
      priorYearLiabilities.amount[3].loadValue(liability);

    // get the first screen
    navigator = new StackNavigator(getInitialNavigationList());
  }



  /**
   * Builds the federal entry: five named Form 941 lines with IDs 0 to 4, each holding the user's
   * stored amounts for the prior quarters. The IDs double as the line index passed to
   * GetFederalAmount.
   */
  private void put941InfoIntoStateInfoMap()
  {
    // create the list of names corresponding to the Form 941 lines

    List names = new LinkedList();
    names.add(new String("Line 3 - Total income tax withheld from wages, tips, and sick pay"));
    names.add(new String("Line 6a - Taxable social security wages"));
    names.add(new String("Line 6c - Taxable social security tips"));
    names.add(new String("Line 7a - Taxable Medicare wages and tips"));
    names.add(new String("Line 12 - Advance earned income credit (EIC) payments made to employees"));

    List ids = new LinkedList();
    List employeePaid = new LinkedList();
    List federalAmounts = new LinkedList();

    // Five names are added above, so the payments line index 5 never becomes a row here.
    int numLines = names.size();

    for(int i = 0; i < numLines; i++)
    {
      ids.add(new Integer(i)); // id and line are equivalent

      // A separate quarterly amount is created for each line, so that no two table rows share
      // field objects.
      QBQuarterlyAmount quarterArrayEmployeeTax941 = new QBQuarterlyAmount(dataModel);
      List amountList = new LinkedList();

      for(int j = 0; j < nPriorQuarters; j++)
      {
        // The flag true fetches the user's stored value for quarter j of line i. The discrepancy
        // code passes false to get the reconciler's own figure for the same cell.
        Amount userFederalAmount = qbReconciler.GetFederalAmount(j, i, true);

        // Loading into the field lets the data-entry table show the previous value, and the user
        // edits it in place.
        quarterArrayEmployeeTax941.amount[j].loadValue(userFederalAmount);

        amountList.add((quarterArrayEmployeeTax941.amount[j]));
      }
      federalAmounts.add(amountList);
      employeePaid.add(Boolean.TRUE); // every 941 line is marked employee paid
    }

    // Stored under the reserved federal key, replacing any earlier federal entry.
    StateInfoMap.putFederal(new StateInfo(names, federalAmounts, employeePaid,ids));
  }


  /**
   * For each state, the reconciler fills two ID lists: wage lines and tax lines. This method
   * builds one StateInfo for each list, with per-quarter user amounts, and stores both entries
   * even when a list is empty. As a result, get() returns an empty entry rather than null for each
   * reconciled state.
   */
  private void fillStateInfoMap()
  {
    for(Iterator iterStates = statesToReconcile.iterator(); iterStates.hasNext();)
    {
      StateValue state = (StateValue)iterStates.next();

      List wageLineIDs = new LinkedList();
      List wageAmounts = new LinkedList();
      List taxLineIDs = new LinkedList();

      // The two lists are output parameters that the reconciler fills.
      qbReconciler.GetTaxesForState(state, wageLineIDs, taxLineIDs);

      // process the wages lines

      Iterator iter = wageLineIDs.iterator();
      List names = new LinkedList();
      List employeePaid = new LinkedList();

      while(iter.hasNext())
      {
        Integer currentTaxLineID = (Integer)iter.next();
        names.add(qbReconciler.GetTaxName(currentTaxLineID.shortValue()));
        employeePaid.add(new Boolean(false)); // All wages lines are employer paid
        QBQuarterlyAmount wageQuarterAmounts = new QBQuarterlyAmount(dataModel);

        List amountList = new LinkedList();

        for(int i = 0; i < nPriorQuarters; i++)
        {
          // Wage lines always read the wages line kind for each quarter.
          Amount userStateTaxAmount = qbReconciler.GetStateAmount
                                         (currentTaxLineID, i, OTHER_WAGES_LINE,
                                          true);
          wageQuarterAmounts.amount[i].loadValue(userStateTaxAmount);

          amountList.add((wageQuarterAmounts.amount[i]));
        }
        wageAmounts.add(amountList);
      }
      // The wageLineIDs list itself becomes the ID list, so its order fixes the row order.
      StateInfoMap.put(state, true, new StateInfo(names, wageAmounts, employeePaid, wageLineIDs));

      // process the tax lines
      iter = taxLineIDs.iterator();
      names = new LinkedList();
      employeePaid = new LinkedList();
      List taxAmounts = new LinkedList();

      while(iter.hasNext())
      {
        Integer currentTaxLineID = (Integer)iter.next();
        names.add(qbReconciler.GetTaxName(currentTaxLineID.shortValue()));
        // Tax lines are also stored with a false flag. Code that needs the real employee-paid
        // status asks GetIsEmployeePaid for the line ID instead of reading this list.
        employeePaid.add(new Boolean(false));

        QBQuarterlyAmount taxQuarterAmounts = new QBQuarterlyAmount(dataModel);

        List amountList = new LinkedList();

        int taxLineNum;

        // Chooses which stored figure to read. An employee-paid line reads OTHER_EETAX_LINE (1),
        // and any other tax line reads OTHER_COTAX_LINE (2).
        if(qbReconciler.GetIsEmployeePaid(currentTaxLineID.shortValue()))
          taxLineNum = OTHER_EETAX_LINE;
        else
          taxLineNum = OTHER_COTAX_LINE;

        for(int i = 0; i < nPriorQuarters; i++)
        {
          Amount userStateTaxAmount = qbReconciler.GetStateAmount(currentTaxLineID, i, taxLineNum, true);
          taxQuarterAmounts.amount[i].loadValue(userStateTaxAmount);

          amountList.add((taxQuarterAmounts.amount[i]));
        }
        taxAmounts.add(amountList);
      }
      // Stored under the state's "false" key, alongside the wage entry stored just above.
      StateInfoMap.put(state, false, new StateInfo(names, taxAmounts, employeePaid, taxLineIDs));
    }
  }

  /**
   * Wraps any printable with an instruction row above it, rendered as a two-row HTML table.
   */
  private class PrintableWithInstructions implements HtmlPrintable
  {
    String instructions;
    Object printable;

    public PrintableWithInstructions(Object printable, String instructions)
    {
      this.printable = printable;
      this.instructions = instructions;
    }

    public boolean printHtml(java.io.PrintWriter out)
    {
      // Prints nothing and returns false when either part is missing.
      if( printable == null || instructions == null)
          return false;

      out.println("<TABLE CELLSPACING=0>");
      out.println("<TR><TD CLASS=cpsDialogInstruction>");
      out.println(instructions);
      out.println("</TD></TR>");
      out.println("<TR><TD CLASS=cpsDialogContent>");
      // The wrapped object is rendered by the generic printer, so any printable type can be
      // wrapped.
      HtmlPrinter.printObjectTo(printable, out);
      out.println("</TD></TR>");
      out.println("</TABLE>");
      return true;
    }
  }

  /**
   * Builds the entry table for one category of one state. The flags (true, any) select wage lines,
   * (false, true) selects employee-paid tax lines, and (false, false) selects employer-paid tax
   * lines. Returns null when the state has no lines in that category.
   */
  private Object getEnterStateDataPrintable(final String dialog, StateValue state, boolean includeWagesOnly, boolean includeEmployeeTaxesOnly)
  {
    MultiFieldTable dataEntryTable = new MultiFieldTable(listQuarters.iterator());
    String taxType;
    if(includeWagesOnly)
      taxType = "StringRequestedDataWages";
    else if(includeEmployeeTaxesOnly)
      taxType = "StringRequestedDataEETax";
    else
      taxType = "StringRequestedDataCOTax";

    String taxName = resource.getString(taxType);
    // includeWagesOnly also chooses which map entry to read: wage lines or tax lines.
    StateInfo stateSpecificInfo = StateInfoMap.get(state, includeWagesOnly);

    if(stateSpecificInfo == null || stateSpecificInfo.isEmpty())
      return null;

    List lineNames = new LinkedList();

    for(StateInfo.StateInfoIterator stateSpecificIter = stateSpecificInfo.Iterator(); stateSpecificIter.hasNext();)
    {
      Integer currentID = (Integer)stateSpecificIter.next();
      boolean isEmployeePaid = qbReconciler.GetIsEmployeePaid(currentID.shortValue());

      // Filters tax lines by the reconciler's paid-by flag. For example, when building the
      // employer table (false, false), a line that GetIsEmployeePaid reports as true differs from
      // false and is skipped.
      if(!includeWagesOnly &&
         isEmployeePaid != includeEmployeeTaxesOnly)
      {
        continue;
      }
      Iterator quarterIter = ((List)stateSpecificIter.getAmount()).iterator();
      // The row holds the line's own quarter fields, so user edits land in the StateInfo amounts
      // that saveUserData later stores.
      dataEntryTable.addContentRow(quarterIter);
      lineNames.add(stateSpecificIter.getHeader());
    }

    if(lineNames.isEmpty())
      return null;

    // The header column is set after the rows, from the names of the included lines only, so names
    // and rows stay in the same order.
    dataEntryTable.setHeaderColumn(lineNames.iterator());

    String thisInstruction = resource.getInstructions(dialog);
    // The instruction template is filled first with the category text and then with the state's
    // long name, and that order is kept.
    thisInstruction = ReconcileDialogResource.formatString(thisInstruction, taxName);
    thisInstruction = ReconcileDialogResource.formatString(thisInstruction, state.getLongName());
    return new PrintableWithInstructions(dataEntryTable, thisInstruction);
  }

  /*
   *  getEnterStateDataDialog()
   *
   *  Returns a dialog that prompts the user to enter the tax amounts for
   *    the given state for each of the prior quarters.
   *
   *  Input: StateValue corresponding to the current state of interest
   *
   *  Output: CPSDialog used to set the user's state tax breakdown
   *
   *  Preconditions:  None
   *
   */
  private CPSDialog getEnterStateDataDialog(final StateValue state)
  {
    // A null result makes nextDialogElement move on to the next navigator entry without showing
    // anything.
    if(nPriorQuarters < 1)
      return null;

    // get printables
    final String dialog = "DialogReconcileDataEntryState";
    Object wageTable = getEnterStateDataPrintable(dialog, state, true, false);
    Object employeeTaxTable = getEnterStateDataPrintable(dialog, state, false, true);
    Object employerTaxTable = getEnterStateDataPrintable(dialog, state, false, false);

    // Up to three category tables are grouped into one dialog, and missing categories are left
    // out. If all three are null, the group is empty.
    PrintGroup printables = new PrintGroup();
    // deal with the possibility of their being only one
    if(wageTable != null)
      printables.add(wageTable);
    if(employeeTaxTable != null)
      printables.add(employeeTaxTable);
    if(employerTaxTable != null)
      printables.add(employerTaxTable);

    String title = resource.getTitle(dialog);
    title = ReconcileDialogResource.formatString(title, state.getLongName());

    return new CPSDialog(dataModel, dialog, title, null, printables);
  }

  /*
   *  getEnter941DataDialog()
   *
   *  Returns a dialog that prompts the user to enter the tax amounts for
   *    each of the Form 941 lines.
   *
   *  Output: CPSDialog used to set the user's 941 attribute values
   *
   *  Preconditions:  None
   */
  private CPSDialog getEnter941DataDialog()
  {
    // Shows one editable row per Form 941 line, with one column per prior quarter. The values go
    // back to the reconciler in forward().
    if(nPriorQuarters < 1)
      return null;

    MultiFieldTable dataEntryTable = new MultiFieldTable(listQuarters.iterator());

    StateInfo taxInfo = StateInfoMap.getFederal();
    if(taxInfo == null)
      return null;

    // All five names are used, because every federal line gets a row.
    dataEntryTable.setHeaderColumn(taxInfo.getNames().iterator());

    for(StateInfo.StateInfoIterator iter = taxInfo.Iterator(); iter.hasNext();)
    {
      // next() advances the shared cursors. Its ID result is not needed, but without the call
      // getAmount() would not move.
      iter.next();
      dataEntryTable.addContentRow(((List)iter.getAmount()).iterator());
    }
    return new CPSDialog(dataModel, "DialogReconcileDataEntry941", dataEntryTable);
  }

  /*
   *  get941DiscrepanciesPrintable()
   *
   *  Returns a table containing information about any non-zero difference
   *    between the quickbooks data and the numbers the user has entered for
   *    the 941.
   *
   *  Output: Printable version of the table discussed above
   *
   *  Preconditions: None
   */

  private Object get941DiscrepanciesPrintable(String dialogID)
  {
    // When there are no prior quarters or the reconciler reports the federal figures balanced,
    // hasDiscrepancies is cleared and no table is built. get941DiscrepanciesDialog sets the flag
    // to true beforehand, so on the dialog path the flag is left true only when this check fails.
    if( nPriorQuarters < 1 || qbReconciler.IsFederalBalanced() )
    {
      hasDiscrepancies = false;
      return null;
    }

    final String[] columnHeaders = new String[]{"Your 941 forms",
					        "Your QuickBooks Data",
					        "Discrepancy" };

    Object[] contentRow = new Object[3];
    MultiFieldTable discrepanciesTable = new MultiFieldTable(columnHeaders);
    discrepanciesTable.addStyle("reconcileTABLE");

    StateInfo taxInfo = StateInfoMap.getFederal();
    if(taxInfo == null)
      return null;

    List taxNames = new LinkedList();
    // Tracks the Form 941 line index 0 to 4 in step with the iterator, for the reconciler lookups.
    int count = 0;

    for(StateInfo.StateInfoIterator iter = taxInfo.Iterator(); iter.hasNext();)
    {
      iter.next();

      List userPaidQ = (List)iter.getAmount();

      // get the quickbooks numbers
      double QBTotal = 0.0;
      // Sums the reconciler's own figure for this line over all prior quarters.
      for(int m = 0 ; m < nPriorQuarters; ++m)
      {
        Amount QBAmount = qbReconciler.GetFederalAmount(m, count, false);

	QBTotal+= QBAmount.doubleValue();
      }

      Amount QBTotalInAmount = new Amount(Amount.FMT_USD, QBTotal);
      String QBTotalInString = QBTotalInAmount.toString();
      contentRow[1] = QBTotalInString;

      // calculate the total as entered by user
      double userTotal = 0.0;
      // Empty user fields hold null and are skipped, so they count as zero.
      for(Iterator quarters = userPaidQ.iterator(); quarters.hasNext();)
      {
        Amount f = (Amount)((Attribute)quarters.next()).getValue();
        if(f != null)
          userTotal += f.doubleValue();
      }

      // only display if there is a discrepancy
      if(userTotal != QBTotal)
      {
        Double difference = new Double(userTotal - QBTotal);
        taxNames.add(iter.getHeader());
        Amount userTotalInAmount = new Amount(Amount.FMT_USD, userTotal);
        String userTotalInString = userTotalInAmount.toString();
        contentRow[0] = userTotalInString;
        Amount diffInAmount = new Amount(Amount.FMT_USD, difference);
	String diffInString= diffInAmount.toString();
        contentRow[2] = dataModel.getFancyError(diffInString);
        discrepanciesTable.addContentRow(contentRow);
      }
      // Incremented for every line, including matching ones, so the index stays aligned with the
      // iterator.
      ++count;
    }

    if(taxNames.isEmpty())
      return null;

    discrepanciesTable.setHeaderColumn(taxNames.iterator());
    return discrepanciesTable;
  }

  private CPSDialog get941DiscrepanciesDialog()
  {
    // Setting the flag first means it stays true unless the printable builder finds the federal
    // figures balanced.
    hasDiscrepancies = true;
    final String dialogID = "DialogReconcileDiscrepancies941";
    // A null result skips this dialog in the navigator loop.
    Object discrepancyTable = get941DiscrepanciesPrintable(dialogID);
    if(discrepancyTable == null)
      return null;

    return new CPSDialog(dataModel, dialogID, discrepancyTable);
  }

  /**
   * Builds the discrepancy table for one category of one state, using the same flag scheme as
   * getEnterStateDataPrintable. Lines the reconciler reports as balanced are skipped. Any
   * unbalanced line sets hasDiscrepancies and gets a row with the user total, the reconciler total
   * and the error-styled difference. Returns null when every line is balanced.
   */
  private Object getStateDiscrepanciesPrintable(StateValue state, boolean wages, boolean employeeTax)
  {
    if(nPriorQuarters < 1)
      return null;

    final String[] columnHeaders = new String[]{"Your tax forms",
					        "Your QuickBooks Data",
					        "Discrepancy" };
    Object[] contentRow = new Object[3];

    MultiFieldTable discrepanciesTable = new MultiFieldTable(columnHeaders);
    discrepanciesTable.addStyle("reconcileTABLE");

    StateInfo stateInfo = StateInfoMap.get(state, wages);
    if(stateInfo == null)
      return null;

    List taxNames= new LinkedList();
    boolean statePerfectlyBalanced = true;
    StateInfo.StateInfoIterator iter = stateInfo.Iterator();

    while(iter.hasNext())
    {
      Integer taxlineID = (Integer)iter.next();

      boolean employeePaid = qbReconciler.GetIsEmployeePaid(taxlineID.shortValue());

      // For tax lines, only the requested category passes. Wage lines are never filtered.
      if(!wages && employeePaid !=
         employeeTax)
      {
        continue;
      }

      int taxLineEnum;
      double QBTotal = 0.0;

      // Chooses which stored figure to sum: wages, employee tax or employer tax.
      if(wages)
        taxLineEnum = OTHER_WAGES_LINE;
      else if(employeePaid)
        taxLineEnum = OTHER_EETAX_LINE;
      else
        taxLineEnum = OTHER_COTAX_LINE;


      // Whether a line is shown is decided by the reconciler's balance check, not by comparing the
      // totals computed here.
      if(qbReconciler.IsStateTaxBalanced(taxlineID.shortValue()))
        continue;

      // Discrepancies present
      statePerfectlyBalanced = false;
      // This side effect later steers cmdGetNavigationAfterDiscrepancies to the success dialog.
      hasDiscrepancies = true;

      // quickbooks total
      for(int k = 0; k < nPriorQuarters; k++)
      {
        Amount QBAmount = qbReconciler.GetStateAmount(taxlineID, k, taxLineEnum, false);
        QBTotal += QBAmount.doubleValue();
      }

      Amount QBTotalInAmount = new Amount(Amount.FMT_USD, QBTotal);
      String QBTotalInString = QBTotalInAmount.toString();
      contentRow[1] = QBTotalInString;

      // total as entered by the user
      double userTotal = 0.0;
      for(Iterator amountsIterator = ((List)iter.getAmount()).iterator();
          amountsIterator.hasNext();)
      {
        Amount amount = ((Amount)((Attribute)amountsIterator.next()).getValue());

        if(amount != null)
        {
          userTotal += amount.doubleValue();
        }
      }

      Amount userTotalInAmount = new Amount(Amount.FMT_USD, userTotal);
      String userTotalInString = userTotalInAmount.toString();
      contentRow[0] = userTotalInString;

      Double difference = new Double(userTotal - QBTotal);

      Amount diffInAmount = new Amount(Amount.FMT_USD, difference);
      String diffInString = diffInAmount.toString();
      contentRow[2] = dataModel.getFancyError(diffInString);

      taxNames.add(iter.getHeader());
      discrepanciesTable.addContentRow(contentRow);
    }

    // A category with no unbalanced line yields null and so adds nothing to the dialog.
    if(statePerfectlyBalanced)
      return null;

    if(!taxNames.isEmpty())
    {
      discrepanciesTable.setHeaderColumn(taxNames.iterator());
    }

    // Filled first with the category text and then with the state's long name.
    String instructions = resource.getString("StringDiscrepanciesState");

    String taxType;
    if(wages)
      taxType = "StringRequestedDataWages";
    else if(employeeTax)
      taxType = "StringRequestedDataEETax";
    else
      taxType = "StringRequestedDataCOTax";

    String thisTaxType = resource.getString(taxType);
    instructions = ReconcileDialogResource.formatString(instructions, thisTaxType);
    instructions = ReconcileDialogResource.formatString(instructions, state.getLongName());
    return new PrintableWithInstructions(discrepanciesTable, instructions);
  }

  /*
   *  getStateDiscrepanciesDialog()
   *
   *  Returns a dialog that displays the discrepancies between what the
   *    user has entered for the state tax amounts and what Quickbooks
   *    has on file.
   *
   *  Input: StateValue corresponding to the current state
   *
   *  Output: A CPSDialog displaying the discrepancies as mentioned above
   *
   *  Preconditions:  None
   *
   */
  private CPSDialog getStateDiscrepanciesDialog(StateValue state)
  {
    // Shows up to three category tables for one state. Building them also sets hasDiscrepancies
    // whenever any line is unbalanced. Returns null, which skips the dialog, when all three
    // categories balance.
    if(nPriorQuarters < 1)
      return null;

    final String dialog = "DialogReconcileDiscrepanciesState";
    String title = resource.getTitle(dialog);
    title = ReconcileDialogResource.formatString(title, state.getLongName());

    Object wageTable = getStateDiscrepanciesPrintable(state, true, false);

    Object employeeTaxTable = getStateDiscrepanciesPrintable(state, false, true);

    Object employerTaxTable = getStateDiscrepanciesPrintable(state, false, false);

    if(wageTable == null && employeeTaxTable == null && employerTaxTable == null)
      return null;

    PrintGroup printables = new PrintGroup();
    if(wageTable != null)
      printables.add(wageTable);
    if(employeeTaxTable != null)
      printables.add(employeeTaxTable);
    if(employerTaxTable != null)
      printables.add(employerTaxTable);

    return new CPSDialog(dataModel, dialog, title, null, printables);
  }

  /*
   *  getDiscrepanciesSummaryDialog()
   *
   *  Returns a dialog that summarizes all discrepancies between what the
   *    user has entered for the tax data and what quickbooks has on file.
   *
   *  Output: A CPSDialog consisting of a PrintGroup of all the
   *    discrepancies as printables.
   *
   *  Preconditions: None
   */
  private CPSDialog getDiscrepanciesSummaryDialog()
  {
    // Rebuilds every federal and state discrepancy table so they appear on one printable page. Its
    // continue button is disabled in nextDialogElement, and these rebuilds update hasDiscrepancies
    // again.
    if(nPriorQuarters < 1)
      return null;

    String dialog = "DialogReconcileDiscrepanciesSummary";
    PrintGroup printables = new PrintGroup();

    dialog = "DialogReconcileDiscrepancies941";
    Object federalTable = get941DiscrepanciesPrintable(dialog);
    if(federalTable != null)
      printables.add(federalTable);

    // Returns the cached list, so the states appear in the same order as in the per-state dialogs.
    for(Iterator iterStates = getStatesToReconcile().iterator(); iterStates.hasNext();)
    {
      StateValue state = (StateValue)iterStates.next();

      Object wageTable = getStateDiscrepanciesPrintable(state, true, false);
      if(wageTable != null)
        printables.add(wageTable);

      Object employeeTaxTable = getStateDiscrepanciesPrintable(state, false, true);
      if(employeeTaxTable != null)
        printables.add(employeeTaxTable);

      Object employerTaxTable = getStateDiscrepanciesPrintable(state, false, false);
      if(employerTaxTable != null)
        printables.add(employerTaxTable);
    }

    // When nothing is unbalanced, the summary is skipped.
    if(printables.isEmpty())
      return null;

    CPSDialog dlg = new CPSDialog(dataModel, "DialogReconcileDiscrepanciesSummary", printables);
    // Only this dialog receives the shared print button.
    dlg.addPrintButton(btnPrint);
    return dlg;
  }

  /**
   * For every wage line and every tax line of the state that the reconciler reports as having
   * incorrect prior payments, compares the payments line totals over the prior quarters: the
   * user's stored figures against the reconciler's. Differences are shown with warning styling.
   * Returns null when every line's payments are correct.
   */
  private Object getStatePaymentsPrintable(String dialogID, StateValue state)
  {
    final String[] columnHeaders = new String[]{"Your tax forms",
					        "Your QuickBooks Data",
					        "Discrepancy", };

    Object[] contentRow = new Object[3];

    MultiFieldTable paymentsTable = new MultiFieldTable(columnHeaders);
    paymentsTable.addStyle("reconcileTABLE");

    List taxNames = new LinkedList();

    // Wage lines are handled first and tax lines second, with names added in the same order as
    // rows so the header column matches.
    StateInfo stateInfo = StateInfoMap.get(state, true);
    if(stateInfo != null)   // wages lines
    {
      for(StateInfo.StateInfoIterator stateInfoIter = stateInfo.Iterator(); stateInfoIter.hasNext();)
      {
        Integer taxID = (Integer)stateInfoIter.next();

        if(qbReconciler.ArePriorStatePaymentsCorrect(taxID.shortValue()))
          continue;

        taxNames.add(stateInfoIter.getHeader());

        double userTotal = 0.0;
        double QBTotal = 0.0;
        // Sums both sides per quarter and skips null amounts. For example, user quarters 100 and
        // 200 against reconciler quarters 100 and 150 give totals 300 and 250 and a difference of
        // 50.
        for(int k = 0; k < nPriorQuarters; k++)
        {
          Amount QBAmount = qbReconciler.GetStateAmount(taxID, k, PAYMENTS_OTHER, false);
          if(QBAmount != null)
            QBTotal += QBAmount.doubleValue();

          Amount userAmount = qbReconciler.GetStateAmount(taxID, k, PAYMENTS_OTHER, true);
          if(userAmount != null)
            userTotal += userAmount.doubleValue();
        }

        contentRow[0] = new Amount(Amount.FMT_USD, userTotal).toString();
        contentRow[1] = new Amount(Amount.FMT_USD, QBTotal).toString();

        Double difference = new Double(userTotal - QBTotal);
        contentRow[2] =
                dataModel.getFancyWarning(new Amount(Amount.FMT_USD,
                difference).toString());

        paymentsTable.addContentRow(contentRow);
      }
    }

    // Same steps for the state's tax lines, appended after the wage rows.
    stateInfo = StateInfoMap.get(state, false);
    if(stateInfo != null)
    {
      for(StateInfo.StateInfoIterator stateInfoIter = stateInfo.Iterator(); stateInfoIter.hasNext();)
      {
        Integer taxID = (Integer)stateInfoIter.next();

        if(qbReconciler.ArePriorStatePaymentsCorrect(taxID.shortValue()))
          continue;

        taxNames.add(stateInfoIter.getHeader());

        double userTotal = 0.0;
        double QBTotal = 0.0;
        for(int k = 0; k < nPriorQuarters; k++)
        {
          Amount QBAmount = qbReconciler.GetStateAmount(taxID, k, PAYMENTS_OTHER, false);
          if(QBAmount != null)
            QBTotal += QBAmount.doubleValue();

          Amount userAmount = qbReconciler.GetStateAmount(taxID, k, PAYMENTS_OTHER, true);
          if(userAmount != null)
            userTotal += userAmount.doubleValue();
        }

        contentRow[0] = new Amount(Amount.FMT_USD, userTotal).toString();
        contentRow[1] = new Amount(Amount.FMT_USD, QBTotal).toString();

        Double difference = new Double(userTotal - QBTotal);
        contentRow[2] =
                dataModel.getFancyWarning(new Amount(Amount.FMT_USD,
                difference).toString());

        paymentsTable.addContentRow(contentRow);
      }
    }


    if(taxNames.isEmpty())
      return null;

    paymentsTable.setHeaderColumn(taxNames.iterator());

    // The instruction template is filled with the state's long name only.
    String instructions = resource.getInstructions(dialogID);
    instructions = ReconcileDialogResource.formatString(instructions, state.getLongName());
    return new PrintableWithInstructions(paymentsTable, instructions);
  }

  /**
   * The title is filled with the state's long name. A null printable skips the dialog.
   */
  private CPSDialog getStatePaymentsDialog(StateValue state)
  {
    if(nPriorQuarters < 1)
      return null;

    String dialogID = "DialogReconcilePaymentsState";

    String title = resource.getTitle(dialogID);
    title = ReconcileDialogResource.formatString(title, state.getLongName());

    Object statePaymentsPrintable = getStatePaymentsPrintable(dialogID, state);
    if(statePaymentsPrintable == null)
      return null;

    return new CPSDialog(dataModel, dialogID, title, null, statePaymentsPrintable);
  }

  /**
   * Builds a single "Total Payments" row comparing the user's and the reconciler's Form 941
   * payment totals over the prior quarters. Returns null when the federal entry is missing or the
   * totals are equal. For example, user 5000 against reconciler 4800 shows a warning-styled
   * difference of 200.
   */
  private Object get941PaymentsPrintable
      (String dialogID)
  {
    final String[] columnHeaders = new String[]{"Your 941 forms",
					        "Your QuickBooks Data",
					        "Discrepancy", };

    Object[] contentRow = new Object[3];

    MultiFieldTable paymentsTable = new MultiFieldTable(columnHeaders);
    paymentsTable.addStyle("reconcileTABLE");

    StateInfo federalInfo = StateInfoMap.getFederal();

    // no federal info stored
    if(federalInfo == null)
      return null;

    List taxNames = new LinkedList();
    taxNames.add("Total Payments");

    double userTotal = 0.0;
    double QBTotal = 0.0;

    for(int k = 0; k < nPriorQuarters; k++)
    {
      Amount QBAmount = qbReconciler.GetFederalAmount(k,
        PAYMENTS_941,
        false);
      if(QBAmount != null)
        QBTotal += QBAmount.doubleValue();

      Amount userAmount = qbReconciler.GetFederalAmount(k,
        PAYMENTS_941,
        true);
      if(userAmount != null)
        userTotal += userAmount.doubleValue();
    }

    // Equal totals mean no row at all, so the payments dialog is skipped.
    if(userTotal == QBTotal)
      return null;

    contentRow[0] = new Amount(Amount.FMT_USD, userTotal).toString();
    contentRow[1] = new Amount(Amount.FMT_USD, QBTotal).toString();

    Double difference = new Double(userTotal - QBTotal);
    contentRow[2] =
            dataModel.getFancyWarning(new Amount(Amount.FMT_USD,
            difference).toString());

    paymentsTable.addContentRow(contentRow);
    // The single name matches the single row added just above.
    paymentsTable.setHeaderColumn(taxNames.iterator());
    return paymentsTable;
  }

  private CPSDialog get941PaymentsDialog
      ()
  {
    // Skipped without prior quarters, and also when the printable finds no difference.
    if(nPriorQuarters < 1)
      return null;

    String dialogID = "DialogReconcilePayments941";

    Object payments941Printable = get941PaymentsPrintable(dialogID);
    if(payments941Printable == null)
      return null;

    return new CPSDialog(dataModel, dialogID, payments941Printable);
  }

  /**
   * The first screen of a normal run. Its text depends on whether the company is subscribed to the
   * assisted service, and nextDialogElement disables its back button.
   */
  private CPSDialog getIntroDialog()
  {
    String dialogID = "DialogReconcileIntro";
    String intro;
    if (((QBCompany)dataModel.getCompany()).isSubscribedToAssisted())
      intro = resource.getString("StringDeluxeIntro");
    else
      intro = resource.getString("StringBasicIntro");
    return new CPSDialog(dataModel, dialogID, new HardcodedHtml(intro));
  }

  private CPSDialog getFormsNotFiledDialog()
  {
    String dialogID = "DialogFormsNotFiled";
    // Built from the ID alone. nextDialogElement disables its continue button, so this path cannot
    // go forward from here.
    return new CPSDialog(dataModel, dialogID);
  }

  private CPSDialog getPostDatedPayrollTransactionsDialog()
  {
    String dialogID = "DialogReconcilePostDatedPayrollTransactions";
    // Built from the ID alone. Its continue button is disabled, so the interview stops at this
    // screen.
    return new CPSDialog(dataModel, dialogID);
  }

  private CPSDialog getDontWithdrawDialog()
  {
    String dialogID = "DialogDoNotWithdrawFunds";
    // Reached only when the user chooses not to withdraw the funds, because forward() then queues
    // it as the sole entry.
    return new CPSDialog(dataModel, dialogID);
  }

   /**
    * Building this dialog marks reconciliation done, after which isDone() depends only on pending
    * validation errors. The text depends on the subscription.
    */
   private CPSDialog getSuccessDialog()
   {
       doneWithReconciliation = true;
       String dialogID = "DialogReconcileSuccess";
       String content;
       if (((QBCompany)dataModel.getCompany()).isSubscribedToAssisted())
         content = resource.getString("StringSuccessDeluxe");
       else
         content = resource.getString("StringSuccessBasic");
       return new CPSDialog(dataModel, dialogID, new HardcodedHtml(content));
   }

  private CPSDialog getTaxLiabilitiesDialog()
  {
    String dialogID = "DialogReconcileTaxLiabilities";
    return new CPSDialog(dataModel, dialogID);
  }

  /**
   * Shown only when the starting-deluxe flag is set and the total computed by
   * getFundsToBeWithdrawn() is positive, otherwise null. That call also stores the total on the
   * company. The selection is cleared each time, so forward() insists on a fresh choice.
   */
  private CPSDialog getFundsToBeWithdrawnDialog()
  {
    // if funds need to be withdrawn
    Amount fundsToBeWithdrawn = getFundsToBeWithdrawn();
    if(startingDeluxeThisQuarter && fundsToBeWithdrawn.intValue() > 0)
    {
      String dialogID = "DialogFundsToBeWithdrawn";

      withdrawTheFunds.clearSelection();
      HtmlPrintable html = new HtmlPrintable()
      {
        public boolean printHtml(PrintWriter out)
        {
          // to be withdrawn
          String toBeWithdrawnHeader =
              resource.getString("StringToBeWithdrawn");
          out.print(toBeWithdrawnHeader);
          // The radio buttons print into the same writer right after the header, and a failure
          // message replaces them when printing fails.
          if(!withdrawTheFunds.printHtml(out))
            out.print("Internal Error : Failed to create " + "radio buttons.");
          return true;
        }
      };

      String instructions = resource.getInstructions(dialogID);
      // The instruction template is filled with the formatted total.
      instructions = ReconcileDialogResource.formatString(instructions, fundsToBeWithdrawn.toString());

      return new CPSDialog(dataModel, dialogID, resource.getTitle(dialogID),
                           instructions, html);
    }
    return null;
  }

  /**
   * Lists the Form 941 and Form 940 amounts still to pay, but only when the starting-deluxe flag
   * is set. Only positive amounts get a field, and the dialog is skipped when neither is positive.
   */
  private CPSDialog getFederalDueDialog()
  {
    if (!startingDeluxeThisQuarter)
    {
      return null;
    }
    List lineNumber = new LinkedList();
    lineNumber.add("Form 941 tax payments due");
    lineNumber.add("Form 940 tax payments due");
    Amount form941ToPay = qbReconciler.Get941ToPay();
    Amount futaToPay = qbReconciler.GetFUTAToPay();

    InputFieldTable fieldTable = new InputFieldTable();

    if(form941ToPay.doubleValue() > 0)
    {
      fieldTable.addInputField("Form 941 tax payments due", form941ToPay.toString());
    }
    if(futaToPay.doubleValue() > 0)
    {
      fieldTable.addInputField("Form 940 tax payments due", futaToPay.toString());
    }
    if(fieldTable.isEmpty())
      return null;

    String title = resource.getTitle("DialogReconcileFederalDue");
    String instructions;
    if (((QBCompany)dataModel.getCompany()).isSubscribedToAssisted())
    {
      instructions =
         resource.getString("StringFederalDueDeluxe");

    }
    else instructions = resource.getString("StringFederalDueBasic");

    // The instructions depend on whether the company is subscribed to the assisted service.
    return new CPSDialog(dataModel, "DialogReconcileFederalDue", title,
                         instructions, fieldTable);
  }

  /**
   * Lists each state line with a nonzero amount still to pay, only when the starting-deluxe flag
   * is set. Pass j 0 covers the tax lines and pass j 1 the wage lines. Negative amounts are listed
   * too, because only zero and null are excluded.
   */
  private CPSDialog getStateDueDialog(StateValue state)
  {
    if (!startingDeluxeThisQuarter)
    {
      return null;
    }
    InputFieldTable taxLabels = new InputFieldTable();
    for(int j = 0; j < 2; j++)
    {
      boolean wagesLines = (j != 0);
      StateInfo taxInfo = StateInfoMap.get(state, wagesLines);
      if(taxInfo == null)
        continue;

      StateInfo.StateInfoIterator iter = taxInfo.Iterator();
      while(iter.hasNext())
      {
        Integer taxLineID = (Integer)iter.next();
        String taxName = (String)iter.getHeader();

        // The amount comes from the reconciler by line ID. Null results are skipped below.
        Amount taxAmt = qbReconciler.GetStateToPay(taxLineID.shortValue());
        if(taxAmt != null && taxAmt.doubleValue() != 0)
        {
          taxLabels.addInputField(taxName, taxAmt.toString());
        }
      }
    }

    if(taxLabels.isEmpty())
      return null;

    String title = resource.getTitle("DialogReconcileStateDue");
    title = ReconcileDialogResource.formatString(title, state.getLongName());

    String instructions;
    if (((QBCompany)dataModel.getCompany()).isSubscribedToAssisted())
    {
      instructions =
         resource.getString("StringStateDueDeluxe");
    }
    else instructions = resource.getString("StringStateDueBasic");

    // Both the title and the instructions are filled with the state's long name.
    instructions = ReconcileDialogResource.formatString(instructions,
      state.getLongName());

    return new CPSDialog(dataModel, "DialogReconcileStateDue", title,
                         instructions, taxLabels);
  }

  /**
   * Collects a label for each overpaid item: Form 941, FUTA, and each wage or tax line of every
   * reconciled state. The labels form a one-column table followed by a disclaimer, and the dialog
   * is skipped when nothing is overpaid. It reads both map entries of each state, which
   * fillStateInfoMap stores for every state in the list.
   */
  private CPSDialog getOverpaymentsDialog()
  {
    List overpayLabel = new LinkedList();

    if(qbReconciler.is941Overpaid())
    {
      overpayLabel.add(resource.getString("StringFederalTaxesName"));
    }
    if(qbReconciler.isFUTAOverpaid())
    {
      overpayLabel.add(resource.getString("StringFUTAName"));
    }
    for(Iterator iter = statesToReconcile.iterator(); iter.hasNext();)
    {
      StateValue state = (StateValue)iter.next();
      StateInfo wagesInfo = StateInfoMap.get(state, true);
      for(StateInfo.StateInfoIterator linesIter = wagesInfo.Iterator(); linesIter.hasNext();)
      {
        short taxLineID = ((Integer)linesIter.next()).shortValue();
        if(qbReconciler.isStateTaxOverpaid(taxLineID))
          overpayLabel.add((String)linesIter.getHeader());
      }

      StateInfo taxInfo = StateInfoMap.get(state, false);
      for(StateInfo.StateInfoIterator linesIter = taxInfo.Iterator(); linesIter.hasNext();)
      {
        short taxLineID = ((Integer)linesIter.next()).shortValue();
        if(qbReconciler.isStateTaxOverpaid(taxLineID))
          overpayLabel.add((String)linesIter.getHeader());
      }
    }
    // Each label becomes one row, so zero rows means no overpayments.
    Table overpayments = new Table(overpayLabel.iterator());
    if(overpayments.numRows() == 0)
      return null;  // no overpayments

    String dialogID = "DialogReconcileOverpayments";
    String title = resource.getTitle(dialogID);
    String instructions = resource.getInstructions(dialogID);

    String disclaimerString = resource.getString("StringOverpaymentOfLiabilities");

    PrintGroup overpaymentsPG = new PrintGroup();
    overpaymentsPG.add(overpayments);
    overpaymentsPG.add(new HardcodedHtml(disclaimerString));

    return new CPSDialog(dataModel, dialogID, title, instructions,
                         overpaymentsPG);
  }

  private Object getFiledFormsDialog()
  {
    String dialogID = "DialogReconcileFiledForms";

    // The radio group itself is the content. forward() checks its selection before branching.
    return new CPSDialog(dataModel, dialogID, hasFiledForms);
  }

  /**
   * Shows two rows, for the third and fourth quarters of the year before the current one. Each row
   * has a period label, the quarter end date, a Form 941 line label and an editable liability
   * field. The fields are priorYearLiabilities elements 2 and 3, which forward() stores back.
   */
  private CPSDialog getPriorYearLiabilitiesDialog()
  {
    String dialogID = "DialogReconcilePriorYearLiabilities";
    String[] columnLabels = new String[]
                          {
                              resource.getString("StringPeriodHeader"),
			      resource.getString("StringEndDateHeader"),
          resource.getString("String941FormHeader"),
          resource.getString("StringTaxLiabilityAmountHeader")
    };

    MultiFieldTable table = new MultiFieldTable(columnLabels);
    String form941Line = resource.getString("String941FormLine11");
    // The prior year is the current year minus one, and it is used both for the quarter end dates
    // and for the period labels.
    int pastYear = DateValue.thisYear() - 1;
    String priorYear = new Integer(pastYear).toString();
    List contentRow = new LinkedList();
    DateValue endDate =
      new FiscalYear(pastYear).THIRD_QUARTER.getEndDate();
    String currentPeriod =
      resource.getString("StringPeriodThirdQuarter");
    currentPeriod = ReconcileDialogResource.formatString(currentPeriod, priorYear);
    String currentEndDate =
      resource.getString("StringEndDate");
    currentEndDate =
      ReconcileDialogResource.formatString(currentEndDate,
      endDate.toString());
    contentRow.add(currentPeriod);
    contentRow.add(currentEndDate);
    contentRow.add(form941Line);
    contentRow.add(priorYearLiabilities.amount[2]);
    table.addContentRow(contentRow.iterator());
    // start next row
    contentRow = new LinkedList();
    endDate = new FiscalYear(pastYear).FOURTH_QUARTER.getEndDate();
    currentPeriod =
      resource.getString("StringPeriodFourthQuarter");
    currentPeriod = ReconcileDialogResource.formatString(currentPeriod, priorYear);
    currentEndDate =
      resource.getString("StringEndDate");
    currentEndDate =
      ReconcileDialogResource.formatString(currentEndDate,
      endDate.toString());
    contentRow.add(currentPeriod);
    contentRow.add(currentEndDate);
    contentRow.add(form941Line);
    contentRow.add(priorYearLiabilities.amount[3]);
    table.addContentRow(contentRow.iterator());
    return new CPSDialog(dataModel, dialogID, table);
  }


  /**
   * Finished only after the success dialog was built and no validation exception is pending.
   */
  public boolean isDone()
  {
    if(!doneWithReconciliation)
      return false;

    // make sure queue of validation exceptions is empty
    if(anyValidationErrors())
      return false;

    return true;
  }


  private boolean anyValidationErrors()
  {
    // Pending validation exceptions are held on the data model, and any of them blocks both
    // finishing and moving forward.
    return !dataModel.getValidationExceptionChain().isEmpty();
  }


  //--------------------------------------------------------------------------------------

  private List getInitialNavigationList()
  {
    // Picks the first screens. When the verification reports future-dated or the other listed
    // transactions for the current quarter, only the post-dated transactions screen is shown.
    // Otherwise the intro and filed-forms screens follow, unless the company is an early signup.
    List navigationList = new LinkedList();

    QBDataModel qbDataModel = (QBDataModel)company.getDataModel();
    QBVerification verification = qbDataModel.getVerification();
    FiscalYear.QuarterOfYear qtrNow = FiscalYear.getQuarterOfYear(1, qbDataModel.getToday());
    int filingStartQuarter = verification.GetQuarterToStartFiling();

//
//   Check if the initial screen should be the post dated payroll transactions screen
//
    int qtrNowCorrect = verification.IsQuarterToStartCorrect(qtrNow.getZeroBasedIndex());
    verification.IsQuarterToStartCorrect(filingStartQuarter);

    // Only the result for the current quarter decides the branch.
    if((qtrNowCorrect == VerifyDialogResource.VFY_FUTURETXNS) ||
       (qtrNowCorrect == VerifyDialogResource.VFY_EDSUTXNINQ1))
    {
      navigationList.add("DialogReconcilePostDatedPayrollTransactions");
    }
    else
    {
      // A null entry makes getDialog return null. The loop in nextDialogElement then drains the
      // list and returns null without showing a dialog.
      if( ((QBCompany)this.dataModel.getCompany()).earlySignup )
      {
        navigationList.add(null); // early signup: no reconcile dialogs
      }
      else
      {
	navigationList.add("DialogReconcileIntro");
	navigationList.add("DialogReconcileFiledForms");
      }
    }
    return navigationList;
  }

  /**
   * Builds the branch after the filed-forms question. "No" (index 1) leads only to the
   * forms-not-filed screen. "Yes" leads to optional tax liabilities, the Form 941 and per-state
   * data entry, and then four commands in the order save, calculate federal, calculate states,
   * choose the next list. Saving must come before the calculations.
   */
  private List getNavigationAfterFiledForms()
  {
    List navigationList = new LinkedList();

    if(hasFiledForms.isSelected(1))
      navigationList.add("DialogFormsNotFiled");
    else
    {
      QBCompany company = (QBCompany)dataModel.getCompany();
      if(company.isSubscribedToAssisted())
        navigationList.add("DialogReconcileTaxLiabilities");
      if(nPriorQuarters > 0)
      {
        // Add the data acquisition dialogs
        navigationList.add("DialogReconcileDataEntry941");
        for(Iterator stateIter = statesToReconcile.iterator(); stateIter.hasNext();)
        {
          StateValue s = (StateValue)stateIter.next();
          StringBuffer dialogID = new StringBuffer("DialogReconcileDataEntryState");
          // The state's index becomes the ID suffix that getDialog parses back. For example, the
          // third state yields "DialogReconcileDataEntryState2".
          dialogID.append(statesToReconcile.indexOf(s));
          navigationList.add(new String(dialogID));
        }
      }

      // Commands sit in the queue like dialog IDs and run in this order when nextDialogElement
      // reaches them.
      navigationList.add(cmdSaveUserData);
      navigationList.add(cmdCalculateFederalAmounts);
      navigationList.add(cmdCalculateStateAmounts);
      navigationList.add(cmdGetNavigationAfterDataEntry);
    }
    return navigationList;
  }

  /**
   * Builds the discrepancy screens: Form 941, then each state that has a tax entry, then the
   * summary. These are followed by the command that decides what comes next, which is always
   * added.
   */
  private List getDiscrepanciesNavigationList()
  {
    List navigationList = new LinkedList();

    if(nPriorQuarters > 0)
    {
      navigationList.add("DialogReconcileDiscrepancies941");
      for(Iterator stateIter = statesToReconcile.iterator(); stateIter.hasNext();)
      {
        StateValue state = (StateValue)stateIter.next();
        // States without a stored tax entry get no discrepancy screen.
        if(StateInfoMap.get(state, false) == null)
          continue;

        StringBuffer dialogID = new StringBuffer("DialogReconcileDiscrepanciesState");
        dialogID.append(statesToReconcile.indexOf(state));
        navigationList.add(new String(dialogID));
      }

      navigationList.add("DialogReconcileDiscrepanciesSummary");
    }
    navigationList.add(cmdGetNavigationAfterDiscrepancies);
    return navigationList;
  }

  /**
   * Builds the closing screens: payment comparisons (when there are prior quarters), federal and
   * per-state amounts due, overpayments, the withdrawal choice for subscribed companies, and
   * success. Each screen whose builder returns null is skipped at display time.
   */
  private List getPaymentDiscrepanciesNavigationList()
  {
    List navigationList = new LinkedList();

    if(nPriorQuarters > 0)
    {
      navigationList.add("DialogReconcilePayments941");
      for(Iterator stateIter = statesToReconcile.iterator(); stateIter.hasNext();)
      {
        StateValue state = (StateValue)stateIter.next();
        StringBuffer dialogID = new StringBuffer("DialogReconcilePaymentsState");
	dialogID.append(statesToReconcile.indexOf(state));
        navigationList.add(new String(dialogID));
      }
    }
    navigationList.add("DialogReconcileFederalDue");
    for(Iterator stateIter = statesToReconcile.iterator(); stateIter.hasNext();)
    {
      StateValue state = (StateValue)stateIter.next();
      StringBuffer dialogID = new StringBuffer("DialogReconcileStateDue");
      dialogID.append(statesToReconcile.indexOf(state));
      navigationList.add(new String(dialogID));
    }

    navigationList.add("DialogReconcileOverpayments");
   
    // The withdrawal screen is queued only for subscribed companies, and it also needs the
    // starting-deluxe flag to actually show.
    if(((QBCompany)dataModel.getCompany()).isSubscribedToAssisted())
       navigationList.add("DialogFundsToBeWithdrawn");
    navigationList.add("DialogReconcileSuccess");

    return navigationList;
  }

  private List getStatesToReconcile()
  {
    // Cached on first use, so later calls return the same list object and order.
    if(statesToReconcile == null)
      statesToReconcile = qbReconciler.GetStatesToReconcile();
    return statesToReconcile;
  }

  /**
   * Maps a queued dialog ID to a freshly built dialog. Exact IDs call their builder directly.
   * Per-state IDs start with a prefix followed by the state's index, for example
   * "DialogReconcileStateDue1" calls getStateDueDialog with statesToReconcile.get(1). A null or
   * unknown ID gives null, which the navigator loop skips.
   */
  protected Object getDialog(String dialogID)
  {
    // A null ID comes from the early-signup navigation list.
    if(null == dialogID)
      return null;

    Object dlg = null;

    final String DIALOG_ENTER_941_DATA = "DialogReconcileDataEntry941";
    final String DIALOG_ENTER_STATE_DATA = "DialogReconcileDataEntryState";

    final String DIALOG_941_DISCREPANCIES = "DialogReconcileDiscrepancies941";
    final String DIALOG_STATE_DISCREPANCIES = "DialogReconcileDiscrepanciesState";
    final String DIALOG_DISCREPANCIES_SUMMARY = "DialogReconcileDiscrepanciesSummary";

    final String DIALOG_PAYMENTS_941 = "DialogReconcilePayments941";
    final String DIALOG_PAYMENTS_STATE = "DialogReconcilePaymentsState";

    final String DIALOG_INTRO = "DialogReconcileIntro";
    final String DIALOG_FEDERAL_DUE = "DialogReconcileFederalDue";
    final String DIALOG_STATE_DUE = "DialogReconcileStateDue";
    final String DIALOG_OVERPAYMENTS = "DialogReconcileOverpayments";
    final String DIALOG_FILEDFORMS = "DialogReconcileFiledForms";

    final String DIALOG_FORMS_NOT_FILED = "DialogFormsNotFiled";
    final String DIALOG_FUNDS_TO_BE_WITHDRAWN = "DialogFundsToBeWithdrawn";
    final String DIALOG_FUNDS_DO_NOT_WITHDRAW = "DialogDoNotWithdrawFunds";
    final String DIALOG_SUCCESS = "DialogReconcileSuccess";
    final String DIALOG_TAX_LIABILITIES = "DialogReconcileTaxLiabilities";

    final String DIALOG_PRIOR_YEAR_LIABILITIES = "DialogReconcilePriorYearLiabilities";
    final String DIALOG_POSTDATEDPAYROLLTRANS = "DialogReconcilePostDatedPayrollTransactions";

    if(dialogID.equals(DIALOG_ENTER_941_DATA))
      dlg = getEnter941DataDialog();
    else if(dialogID.startsWith(DIALOG_ENTER_STATE_DATA))
    {
      int length =
        DIALOG_ENTER_STATE_DATA.length();
      // The text after the prefix must be a decimal index. new Integer throws
      // NumberFormatException on anything else.
      String stateID = dialogID.substring(length);
      Integer stateOrdinal = new Integer(stateID);
      dlg = getEnterStateDataDialog((StateValue)statesToReconcile.get(stateOrdinal));
    } else if(dialogID.equals(DIALOG_941_DISCREPANCIES))
      dlg = get941DiscrepanciesDialog();
    else if(dialogID.startsWith(DIALOG_STATE_DISCREPANCIES))
    {
      int length = DIALOG_STATE_DISCREPANCIES.length();
      Integer stateOrdinal = new Integer(dialogID.substring(length));
      dlg = getStateDiscrepanciesDialog((StateValue)statesToReconcile.get(stateOrdinal));
    } else if(dialogID.equals(DIALOG_DISCREPANCIES_SUMMARY))
      dlg = getDiscrepanciesSummaryDialog();
    else if(dialogID.startsWith(DIALOG_PAYMENTS_STATE))
    {
      int length =
        DIALOG_PAYMENTS_STATE.length();
      String stateID = dialogID.substring(length);
      Integer stateOrdinal = new Integer(stateID);
      dlg = getStatePaymentsDialog((StateValue)statesToReconcile.get(stateOrdinal));
    } else if(dialogID.equals(DIALOG_PAYMENTS_941))
      dlg = get941PaymentsDialog();
    else if(dialogID.equals(DIALOG_INTRO))
      dlg = getIntroDialog();
    else if(dialogID.equals(DIALOG_FEDERAL_DUE))
      dlg = getFederalDueDialog();
    else if(dialogID.startsWith(DIALOG_STATE_DUE))
    {
      int length =
        DIALOG_STATE_DUE.length();
      String stateID = dialogID.substring(length);
      Integer stateOrdinal = new Integer(stateID);
      dlg = getStateDueDialog((StateValue)statesToReconcile.get(stateOrdinal));
    } else if(dialogID.equals(DIALOG_OVERPAYMENTS))
      dlg = getOverpaymentsDialog();
    else if(dialogID.equals(DIALOG_FILEDFORMS))
      dlg = getFiledFormsDialog();
    else if(dialogID.equals(DIALOG_FORMS_NOT_FILED))
      dlg = getFormsNotFiledDialog();
    else if(dialogID.equals(DIALOG_FUNDS_TO_BE_WITHDRAWN))
      dlg = getFundsToBeWithdrawnDialog();
    else if(dialogID.equals(DIALOG_FUNDS_DO_NOT_WITHDRAW))
      dlg = getDontWithdrawDialog();
    else if(dialogID.equals(DIALOG_SUCCESS))
      dlg = getSuccessDialog();
    else if(dialogID.equals(DIALOG_TAX_LIABILITIES))
      dlg = getTaxLiabilitiesDialog();
    else if(dialogID.equals(DIALOG_PRIOR_YEAR_LIABILITIES))
      dlg = getPriorYearLiabilitiesDialog();
    else if(dialogID.equals(DIALOG_POSTDATEDPAYROLLTRANS))
      dlg = getPostDatedPayrollTransactionsDialog();
    return dlg;
  }

  /*
   *     getFundsToBeWithdrawn()
   *
   *     Returns the Amount that has to be withdrawn
   *
   *     Input : void
   *     Output : Amount = Amount to be withdrawn
   */

  private Amount getFundsToBeWithdrawn()
  {
    Amount a;
    double dTot = 0;

    a = qbReconciler.GetFUTAToPay();

    if(a.doubleValue() > 0)
      dTot += a.doubleValue();

    a = qbReconciler.Get941ToPay();

    if(a.doubleValue() > 0)
      dTot += a.doubleValue();

    for(Iterator iterStates = statesToReconcile.iterator();
        iterStates.hasNext();)
    {
      StateValue state = (StateValue)iterStates.next();

      StateInfo taxInfo = StateInfoMap.get(state, true);

      // Both map entries of every state are read here, relying on fillStateInfoMap having stored
      // them.
      Iterator archIter = taxInfo.Iterator();

      while(archIter.hasNext())
      {
        Integer taxLineID = (Integer)archIter.next();

        a = qbReconciler.GetStateToPay(taxLineID.shortValue());

        if(a.doubleValue() > 0)
          dTot += a.doubleValue();
      }

      taxInfo = StateInfoMap.get(state, false);
      archIter = taxInfo.Iterator();

      while(archIter.hasNext())
      {
        Integer taxLineID = (Integer)archIter.next();

        a = qbReconciler.GetStateToPay(taxLineID.shortValue());

        if(a.doubleValue() > 0)
          dTot += a.doubleValue();
      }
    }

    // Stored on the company before returning, so the same Amount object is both kept and returned.
    company.fundsToBeWithdrawn = new Amount(Amount.FMT_USD, dTot);
    return company.fundsToBeWithdrawn;
  }

  //--------------------------------------------------------------------------------------

  public void forward(CPSDialog dlg)
  {
    // Called for the continue button. Pending validation errors stop navigation. Otherwise the
    // direction is set to forward and the shown dialog's ID chooses an action: store the Form 941
    // amounts, branch on the filed-forms answer, branch on the withdrawal answer, store the
    // prior-year liabilities, or finish.
    String processError = "You must make a selection before proceeding.";

    if(anyValidationErrors())
      navigator.setDirection(navigator.STOPPED);
    else
    {
      navigator.setDirection(navigator.FORWARD);

      // The navigator's current object is the ID string of the dialog being left.
      String cDialog = navigator.getCurrentObject().toString();

      if(cDialog.equals("DialogReconcileDataEntry941"))
      {
        StateInfo stateInfo = StateInfoMap.getFederal();
        List review941Row = stateInfo.getAmounts();
        // The Form 941 amounts are stored as soon as that screen is left, before any state screen.
        qbReconciler.StoreUserFederalAmounts(review941Row.iterator());
      } else if(cDialog.equals("DialogReconcileFiledForms"))
      {
        // Without a selection, navigation stops and a validation exception is queued, which also
        // blocks the next nextDialogElement call until it is resolved.
        boolean noselection = !hasFiledForms.hasSelection();
        if(noselection)
        {
          navigator.setDirection(navigator.STOPPED);
          ValidationException.create(processError, this.dataModel.getCompany());
        } else
        {
          // The remaining queue is replaced by the branch chosen from the answer.
          navigator.clearList();
          navigator.prependList(getNavigationAfterFiledForms());
        }
      } else if(cDialog.equals("DialogFundsToBeWithdrawn"))
      {
        if(!withdrawTheFunds.hasSelection())
        {
          ValidationException.create(processError, dataModel.getCompany());
          navigator.setDirection(navigator.STOPPED);
        } else
        {
          // Index 1 is the second option, "do not withdraw", which leads to the do-not-withdraw
          // screen. Otherwise the success screen follows.
          boolean dontwithdraw = withdrawTheFunds.isSelected(1);
          if(dontwithdraw)
          {
            navigator.clearList();
            navigator.prependObject("DialogDoNotWithdrawFunds");
          } else
          {
            navigator.clearList();
            navigator.prependObject("DialogReconcileSuccess");
          }
        }
      } else if(cDialog.equals("DialogReconcilePriorYearLiabilities"))
      {
        Amount val3, val4;
        // The values may be null when the fields are empty, and they are passed on as they are.
        val3 = (Amount)priorYearLiabilities.amount[2].getValue();
        qbReconciler.StorePriorYearThirdQuarterLiability(val3);
        val4 = (Amount)priorYearLiabilities.amount[3].getValue();
        qbReconciler.StorePriorYearFourthQuarterLiability(val4);
      } else if(cDialog.equals("DialogReconcileSuccess"))
      {
        // Emptying the queue ends the interview after this screen. The data is then saved and the
        // company is marked as reconciled.
        this.navigator.replaceList(new LinkedList());
        this.navigator.setDirection(navigator.FORWARD);
        saveUserData();
        ((QBCompany)dataModel.getCompany()).hasReconciledData
          .setRawValue(BooleanValue.TRUE);
      }
    }
  }

  public void back(CPSDialog dlg)
  {
    // Only the direction changes. The navigator decides which earlier entry to revisit.
    navigator.setDirection(navigator.BACK);
  }

  public void cancel(CPSDialog dlg)
  {
    // The queue is replaced by the cancel marker, the user data is saved, and pending validation
    // errors are cleared so they cannot set the direction to STOPPED on the next step.
    navigator.replaceList(new LinkedList());
    navigator.prependObject(InterviewExitPrintable.CANCELED);
    navigator.setDirection(navigator.FORWARD);
    saveUserData();
    dataModel.getValidationExceptionChain().clearAll();
  }

  /**
   * Takes entries from the navigator until a displayable element appears. A string ID is built by
   * getDialog and skipped if null, a Command runs and may rewrite the queue, and any other object
   * is returned as it is. When the navigator is exhausted, the method returns null.
   */
  public Object nextDialogElement(ActionRegistry registry)
  {
    // if validation exception found, prevent moving forward
    if(anyValidationErrors())
    {
      navigator.setDirection(navigator.STOPPED);
    }
    Object currentDialogElement = null;

    // process objects until a dialog is prepared
    while(null == currentDialogElement)
    {
      // get current dialog or command
      Object nextObject = navigator.navigateToNextObject();
      // The navigator has nothing left, so the loop ends and null is returned.
      if(null == nextObject)
      {
        break;
      } else if(nextObject instanceof String)
      {
        String dialogName = (String)(nextObject);
        currentDialogElement = getDialog(dialogName);
      } else if(nextObject instanceof Command)
      {
        Command cmd = (Command)nextObject;
        // execute the command
        cmd.execute(this);
      } else
      {
        // Otherwise, it's a future print object and we're done.
        currentDialogElement = nextObject;
      }
    }

    // Wires each dialog to this navigator and adjusts its buttons. Back is disabled on the intro.
    // Continue is disabled on the discrepancy summary, the forms-not-filed screen and the
    // post-dated transactions screen, so these act as end points of their paths.
    if(currentDialogElement != null && currentDialogElement instanceof CPSDialog)
    {
      CPSDialog dialogCurrent = (CPSDialog)currentDialogElement;
      String dialogID = ((CPSDialog)currentDialogElement).getDialogID();

      dialogCurrent.setNavigator(this);

      if(dialogID.equals("DialogReconcileIntro"))
        dialogCurrent.enableBackButton(false);
      boolean contDiscrepancy = dialogID.equals("DialogReconcileDiscrepanciesSummary");
      if(contDiscrepancy)
        dialogCurrent.enableContinueButton(false);
      else if(dialogID.equals("DialogFormsNotFiled"))
        dialogCurrent.enableContinueButton(false);
      else if(dialogID.equals("DialogReconcilePostDatedPayrollTransactions"))
        dialogCurrent.enableContinueButton(false);

      // enable validation callbacks
      registry.registerActions(dialogCurrent);
    }

    return currentDialogElement;
  }

  // -------------------------------------------------------------------------------------------------

  private Command cmdGetNavigationAfterDataEntry =
    new Command()
  {
    // Acts only when moving forward, so passing over it with back leaves the queue unchanged. It
    // clears hasDiscrepancies and queues the discrepancy screens, whose builders set the flag
    // again as they are shown.
    public void execute(Object context)
    {
      Navigator.Direction dir = navigator.getDirection();

      if(dir == navigator.FORWARD)
      {
        hasDiscrepancies = false;
        List navigationList = getDiscrepanciesNavigationList();
        if(navigationList.isEmpty())
          navigationList = getPaymentDiscrepanciesNavigationList();
        navigator.replaceList(navigationList);
      }
    }
  };

  private Command cmdGetNavigationAfterDiscrepancies =
    new Command()
  {
    public void execute(Object context)
    {
      // Any discrepancy found by the screens just shown leads straight to success. Otherwise the
      // payment, due and overpayment checks follow.
      if(hasDiscrepancies != true)
      {
        List navigationList = getPaymentDiscrepanciesNavigationList();
        navigator.replaceList(navigationList);
      } else
      {
        navigator.clearList();
        navigator.prependObject("DialogReconcileSuccess");
      }
    }
  };

  private Command cmdCalculateFederalAmounts =
    new Command()
  {
    public void execute(Object context)
    {
      // Runs after the user data is saved, so the federal calculation sees the entered amounts.
      qbReconciler.CalculateFederal();
    }
  };

  private Command cmdCalculateStateAmounts =
    new Command()
  {
    public void execute(Object context)
    {
      // Like the federal step, this follows the save command in the queue.
      qbReconciler.CalculateStates();
    }
  };

  /*
   *  cmdSaveUserData
   *
   *  Saves the user specified information between sessions.
   *
   *  Precondition:  This command must precede all the calculate commands
   */
  private Command cmdSaveUserData =
    new Command()
  {
    public void execute(Object context)
    {
      // Runs the shared save routine.
      saveUserData();
    }
  };

  /**
   * Prints a fixed line and always reports success.
   */
  public static boolean selfTest(TestPrintWriter out)
  {
    out.println("This Test does nothing");
    return true;
  }
}
