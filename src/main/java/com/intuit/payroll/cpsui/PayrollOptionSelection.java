/*
 * Presents a set of payroll options as a radio-button list and, on Continue, passes the chosen
 * option to a command supplied by the caller. Options are added one at a time through addOption,
 * either directly or through the array constructor. refresh lays them out in a table between
 * optional top and bottom content blocks. While building, refresh collects any of that content
 * that is an Action or ActionGenerator into a list, and getActionIterator appends that list to the
 * dialog's inherited actions, so refresh must run before actions are queried for those extras to
 * appear.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.PayrollOption;
import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.RadioButtonGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Generic dialog for selecting a payroll option.
 */

public final class PayrollOptionSelection extends CPSDialog
{
  private static final Image onePixelImage = new Image(CPSDataModel.getHTMLImageSrcBase() + "onetransparentpixel.gif");

  /**
   * Holds one radio button per added option. The option object itself is the button's label, and
   * refresh and onContinue read it back from there.
   */
  private RadioButtonGroup radioGroup;
  private Command cmdSelectedOption;
  private Object supplContent;
  private Object supplContentTop;
  private PayrollOption highlightedOption;

  /**
   * Rebuilt on every refresh. Holds the supplementary or summary content that is itself an action,
   * so it can be offered alongside the dialog's own actions.
   */
  private List actions = new LinkedList();

  /**
   * Constructor.
   */

  public PayrollOptionSelection(
    CPSDataModel dataModel,
    String dialogID)
  {
    super(dataModel, dialogID);

    radioGroup = new RadioButtonGroup();
    // Registered once, at construction; options added later go into this same registered group.
    dataModel.getInputFieldBinder().registerInputField(radioGroup);
  }

  /**
   * Constructor.
   */

  public PayrollOptionSelection(
    CPSDataModel dataModel,
    String dialogID,
    PayrollOption[] options)
  {
    this(dataModel, dialogID);

    for (int i = 0; i < options.length; i++)
    {
      addOption(options[i]);
    }
  }

  /**
   * Add a payroll option; null options are ignored.
   */

  public void addOption(PayrollOption option)
  {
    // A null entry, including one in the constructor's array, is skipped rather than added as an
    // empty button.
    if (option != null)
    {
      radioGroup.addRadioButton(option);
    }
  }

  /**
   * Rebuild the UI from the registered options and supplementary content.
   */
  public void refresh()
  {
    int numRadioBtns = radioGroup.numRadioButtons();

    // An empty option list is refused outright: refresh throws instead of rendering a table with
    // no choices.
    if (numRadioBtns == 0)
    {
      throw new RuntimeException("No payroll option available.");
    }
    PrintGroup pg = new PrintGroup();
    // Cleared first so that repeated refreshes do not collect duplicate actions.
    actions.clear();

    if (supplContentTop != null)
    {
      if (supplContentTop instanceof Action || supplContentTop instanceof ActionGenerator)
        actions.add(supplContentTop);
      pg.add(new BlockArea("cpsPayrollOptionSupplementaryContentTop", supplContentTop));
    }

    Table mainTable = new Table();
    mainTable.setNormalStyleClass("cpsPayrollOptionSectionTable");
    for (int btnIndex = 0; btnIndex < numRadioBtns; btnIndex++)
    {
      RadioButtonGroup.RadioButton radioBtn = radioGroup.getRadioButton(btnIndex);
      PayrollOption option = (PayrollOption) radioBtn.getLabel();
      // The label cast holds because addOption is the only place buttons are added, and it only
      // adds PayrollOption objects.
      addOptionUI(mainTable, btnIndex == 0, radioBtn, option.getAdditionalSelectionInfo(), option.getSummaryView());
    }
    pg.add(mainTable);

    if (supplContent != null)
    {
      if (supplContent instanceof Action || supplContent instanceof ActionGenerator)
        actions.add(supplContent);
      pg.add(new BlockArea("cpsPayrollOptionSupplementaryContentBottom", supplContent));
    }
    setMainPrintable(pg);
  }

  public Iterator getActionIterator()
  {
    // With no collected actions the inherited iterator is returned unchanged. Otherwise the
    // inherited actions come first, followed by those collected in refresh.
    if (actions.size() == 0)
      return super.getActionIterator();
    return new IteratorCombiner(super.getActionIterator(), actions.iterator());
  }

  protected void onContinue()
  {
    RadioButtonGroup.RadioButton radioBtn = radioGroup.getSelectedRadioButton();

    // Nothing happens if no option is selected or no command was set; otherwise the command
    // receives the selected PayrollOption.
    if (radioBtn != null && cmdSelectedOption != null)
    {
      cmdSelectedOption.execute(radioBtn.getLabel());
    }
  }

  public void setSupplementaryContent(Object supplementaryContent)
  {
    this.supplContent = supplementaryContent;
  }

  public void setSupplementaryContentTop(Object supplementaryContentTop)
  {
    this.supplContentTop = supplementaryContentTop;
  }

  public void removeSelection()
  {
    radioGroup.unselect();
  }

  public void setSelectedOption(PayrollOption option)
  {
    radioGroup.select(option);
  }

  public void setCommandOnSelectedOption(Command cmdSelectedOption)
  {
    this.cmdSelectedOption = cmdSelectedOption;
  }
  
  /**
   * Each option yields one row of two cells, the radio button and then the additional info. A
   * non-null summary view adds a second row with a single cell spanning both columns. For example,
   * two options where only the second has a summary produce three rows.
   */
  private void addOptionUI(
    Table mainTbl, 
    boolean isFirstOption, 
    RadioButtonGroup.RadioButton radioBtn, 
    Object additionalInfo, 
    Object summaryView)
  {
      radioBtn.setLabelStyleClass("cpsPayrollOptionLabel");
      Table.Cell radioBtnCell = new Table.Cell(radioBtn);
      radioBtnCell.setNormalStyleClass("cpsPayrollOption");
      Table.Row row = new Table.Row(radioBtnCell);
      Table.Cell additionalInfoCell = new Table.Cell(additionalInfo);
      additionalInfoCell.setNormalStyleClass("cpsPayrollOptionLearnMore");
      row.addCell(additionalInfoCell);
      mainTbl.addRow(row);
      if (summaryView != null)
      {
        if (summaryView instanceof Action || summaryView instanceof ActionGenerator)
          actions.add(summaryView);

        Table.Cell summaryViewCell = new Table.Cell(summaryView);
        summaryViewCell.setNormalStyleClass("cpsPayrollOptionSummary");
        summaryViewCell.setHorizSpan(2);

        row = new Table.Row();
        row.addCell(summaryViewCell);
        mainTbl.addRow(row);
      }
  }
}
