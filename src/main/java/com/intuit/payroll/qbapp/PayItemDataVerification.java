/*
 * Runs a pay item check-up as a sequence of steps, each pairing one dialog with a Decider: missing
 * required pay item types, errors for the types the user picked, taxability problems, a general
 * error list, and a tax pay item summary. Each check method both reloads its dialog's contents and
 * returns the decision. The selectedMissingTypes list is filled from the first dialog and read by
 * the later missing-type checks. Nested add and edit interviews are launched through
 * LaunchInterviewCommand fields, and their exit hooks re-run a check to release the waiting
 * dialog. enter must run before nextDialogElement, since it builds the flow.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsapp.ShowPteTaxPage;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.ConditionalInterviewGroup;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Decider;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItem;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbui.VerifyPayItemErrorListDialog;
import com.intuit.payroll.qbui.VerifyPayItemTaxabilityDialog;
import com.intuit.payroll.qbui.VerifyPayItemTypeErrorDialog;
import com.intuit.payroll.qbui.VerifyPayItemTypeSelectionDialog;
import com.intuit.payroll.qbui.VerifyTaxPayItemSummaryDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PayItemDataVerification extends QBCPSInterviewBase
{
  /**
   * Built fresh on every enter and set back to null by leave.
   */
  private InterviewGroup interview;
  private VerifyPayItemTypeSelectionDialog dialogMissingBenefits;
  VerifyPayItemTypeErrorDialog dialogMissingBenefitTypeErrors;
  private VerifyPayItemTaxabilityDialog dialogTaxabilityErrors;
  VerifyPayItemErrorListDialog dialogErrorList;

  /**
   * Type labels the user picked in dialogMissingBenefits; emptied by checkMissingBenefitTypes and
   * read by checkMissingBenefitTypeErrors and checkMissingBenefitTypeErrorsFixed.
   */
  private List selectedMissingTypes = new LinkedList();
  /**
   * Set as the selected-type callback of dialogMissingBenefits; each call appends, so picking the
   * same label twice stores it twice.
   */
  private Command cmdSelectedMissingPayItemType = new Command()
  {
    public void execute(Object obj)
    {
      selectedMissingTypes.add(obj);
    }
  };
  /**
   * Edit command for entries in the error list; anything that is not a QBPayItem gives null.
   */
  private LaunchInterviewCommand cmdEditPayItem = new LaunchInterviewCommand()
  {
    protected InterviewGroup getInterviewToRun(Object obj)
    {
      if (obj instanceof QBPayItem)
      {
        QBPayItem pi = (QBPayItem) obj;
        // A PTE tax item that does not match PISET_FEDTAX opens ShowPteTaxPage, and every other
        // pay item opens the general item editor.
        if (pi.isPteTax() && !QBPayItemType.PISET_FEDTAX.match(pi))
          return new ShowPteTaxPage(pi);
        else
          return new QBEditPItem(getQBDataModel(), pi);
      }
      else return null;
    }
    protected void onLeavingInterview(InterviewExitPrintable interviewResultInfo)
    {
      // When checkErrors finds the table empty after the edit, the error list's continue command
      // is executed so the flow advances without the user pressing Continue.
      if (!checkErrors())
      {
        dialogErrorList.getCommandContinue().execute(null);
      }
    }
  };

  /**
   * Used from dialogMissingBenefitTypeErrors to edit an existing item; unlike cmdEditPayItem it
   * never routes to ShowPteTaxPage.
   */
  private LaunchInterviewCommand cmdEditPayItemForMissingBenefits = new LaunchInterviewCommand()
  {
    protected InterviewGroup getInterviewToRun(Object obj)
    {
      if (obj instanceof QBPayItem)
        return new QBEditPItem(getQBDataModel(), (QBPayItem) obj);
      else
        return null;
    }

    protected void onLeavingInterview(InterviewExitPrintable interviewResultInfo)
    {
      // Continues past the missing-type error dialog once none of the selected types is still
      // missing.
      if (checkMissingBenefitTypeErrorsFixed())
        dialogMissingBenefitTypeErrors.getCommandContinue().execute(null);
    }
  };

  private LaunchInterviewCommand cmdAddPayItem = new LaunchInterviewCommand()
  {
    protected InterviewGroup getInterviewToRun(Object obj)
    {
      // The argument is ignored; the add interview always starts empty.
      return new QBAddPItem(getQBDataModel());
    }

    protected void onLeavingInterview(InterviewExitPrintable interviewResultInfo)
    {
      if (checkMissingBenefitTypeErrorsFixed())
        dialogMissingBenefitTypeErrors.getCommandContinue().execute(null);
    }
  };

  /**
   * Wires the commands into the dialogs; dialogTaxabilityErrors gets no command here.
   */
  PayItemDataVerification(QBDataModel qbDataModel)
  {
    super(qbDataModel);
    dialogMissingBenefits = new VerifyPayItemTypeSelectionDialog(qbDataModel);
    dialogMissingBenefits.setCommandOnSelectedTypeLabel(cmdSelectedMissingPayItemType);

    dialogMissingBenefitTypeErrors = new VerifyPayItemTypeErrorDialog(qbDataModel);
    dialogMissingBenefitTypeErrors.setCommandAddPayItem(cmdAddPayItem);
    dialogMissingBenefitTypeErrors.setCommandEditPayItem(cmdEditPayItemForMissingBenefits);
    dialogTaxabilityErrors = new VerifyPayItemTaxabilityDialog(qbDataModel);
    dialogErrorList = new VerifyPayItemErrorListDialog(qbDataModel);
    dialogErrorList.setCommandEditDataNode(cmdEditPayItem);
  }

  public void enter(boolean isReentering)
  {
    Decider deciderMissingBenefitTypes = new Decider()
    {
      public boolean makeDecision()
      {
        return checkMissingBenefitTypes();
      }
    };

    Decider deciderMissingBenefitErrors = new Decider()
    {
      public boolean makeDecision()
      {
        return checkMissingBenefitTypeErrors();
      }
    };


    Decider deciderTaxabilityErrors = new Decider()
    {
      public boolean makeDecision()
      {
        return checkTaxabilityErrorsFixed();
      }
    };

    Decider deciderErrors = new Decider()
    {
      public boolean makeDecision()
      {
        return checkErrors();
      }
    };



    // Order matters: the second step needs selectedMissingTypes, which is emptied by the first
    // step's check and refilled while its dialog is shown.
    InterviewGroup ivSteps[] =
      {
      new ConditionalInterviewGroup
        (deciderMissingBenefitTypes,
         new CPSSingleDialogInterview(dialogMissingBenefits)),
      new ConditionalInterviewGroup
        (deciderMissingBenefitErrors,
         new CPSSingleDialogInterview(dialogMissingBenefitTypeErrors)),
      new ConditionalInterviewGroup
        (deciderTaxabilityErrors,
         new CPSSingleDialogInterview(dialogTaxabilityErrors)),
      new ConditionalInterviewGroup
        (deciderErrors,
         new CPSSingleDialogInterview(dialogErrorList))
      ,
      new ConditionalInterviewGroup
        (getQBCompany().decideAppliedForAssisted,
         new CPSSingleDialogInterview(new VerifyTaxPayItemSummaryDialog(getQBDataModel())))
      };

    this.interview = new SequentialFlow(ivSteps);
    interview.enter(isReentering);
  }

  public void leave()
  {
    if (interview != null)
      interview.leave();
    // Cleared even when it was already null, so a later nextDialogElement needs a new enter.
    interview = null;
  }

  /**
   * A nested add or edit interview that is running takes priority over the main flow, checked in a
   * fixed order.
   */
  public Object nextDialogElement(ActionRegistry commandMap)
  {
    Object retval = null;

    //handle dialog actions
    retval = cmdEditPayItemForMissingBenefits.getNextInterviewDialog(commandMap);
    if(retval != null)
      return retval;

    retval = cmdEditPayItem.getNextInterviewDialog(commandMap);
    if(retval != null)
      return retval;

    retval = cmdAddPayItem.getNextInterviewDialog(commandMap);
    if(retval != null)
      return retval;

    //get dialog on top of interview stack
    return interview.nextDialogElement(commandMap);
  }

  /**
   * Empties the table, then lets verifyAllPayrollItems refill it; Continue is disabled when that
   * call returns true and enabled otherwise, and the result is true when any error row remains.
   */
  final boolean checkErrors()
  {
    dialogErrorList.resetErrorsTable();

    if(getQBCompany().verifyAllPayrollItems(true,false,dialogErrorList))
    {
      dialogErrorList.enableContinueButton(false);
    }
    else
    {
      dialogErrorList.enableContinueButton(true);
    }

    return !dialogErrorList.isEmptyErrorsTable();
  }

  private boolean checkMissingBenefitTypes()
  {
    // Dropping earlier picks keeps a previous pass's selections from reaching the next step.
    selectedMissingTypes.clear();
    List compulsoryMissingTypes = VerifyPayItemTypeSelectionDialog.getMissingTypeLabels(getQBCompany());
    dialogMissingBenefits.refresh(compulsoryMissingTypes);
    return !compulsoryMissingTypes.isEmpty();
  }

  private boolean checkMissingBenefitTypeErrors()
  {
    // With nothing picked, the error step is skipped.
    if(selectedMissingTypes.isEmpty())
      return false;

    dialogMissingBenefitTypeErrors.setMissingPayItemTypes(selectedMissingTypes);
    // Continue stays disabled until cmdAddPayItem or cmdEditPayItemForMissingBenefits finds the
    // types fixed.
    dialogMissingBenefitTypeErrors.enableContinueButton(false);

    return true;
  }

  /**
   * Returns true when nothing is missing or no selected label is still missing; with selected [A,
   * B], missing [C] gives true and missing [B] gives false.
   */
  final boolean checkMissingBenefitTypeErrorsFixed()
  {
    List missingTypes = VerifyPayItemTypeSelectionDialog.getMissingTypeLabels(getQBCompany());
    dialogMissingBenefits.refresh(missingTypes);

    if (missingTypes.isEmpty())
      return true;

    for (Iterator selectedTypes = selectedMissingTypes.iterator(); selectedTypes.hasNext();)
    {
      if (missingTypes.contains(selectedTypes.next()))
        return false;
    }

    return true;
  }

  private boolean checkTaxabilityErrorsFixed()
  {
    dialogTaxabilityErrors.resetTaxabilityTable();
    // The company call's result is returned as is, not negated the way checkErrors negates its
    // table check.
    return getQBCompany().verifyPayItemTaxability(dialogTaxabilityErrors);
  }

  public static boolean selfTest(TestPrintWriter tlog)
  {
    // Only logs a line and always reports success.
    tlog.println("This Test does nothing");
    //not yet implemented
    return true;
  }
}
