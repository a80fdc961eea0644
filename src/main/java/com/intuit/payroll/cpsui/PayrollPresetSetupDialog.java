/*
 * Lets the user tick commonly used preset types on the left and create pay items from them with
 * the Create button. The user can also rename or delete the company's existing pay items, chosen
 * from a categorized list on the right. The Create, Rename and Delete buttons are wired to command
 * objects held in fields, and the list box reports the chosen pay item through cmdSelectPayItem
 * for Rename and Delete to act on. Each refresh rebuilds the two-row table and a fresh list box.
 * Continue is refused while any preset is still ticked, and Back, Cancel and Continue all forget
 * the chosen pay item.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.ValidationException;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.IteratorCombiner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog for creating pay items from commonly used presets and for
 * renaming or deleting the company's existing pay items.
 */
 
 public class PayrollPresetSetupDialog extends CPSDialog
{
  
  // --------------------------------------------------------------------------
  // Member Variables
  // --------------------------------------------------------------------------
  
  private CheckboxGroup selPresets;
  
  private String selFooterText = "";
  public String selHeaderText = "Commonly Used Payroll Items"; 
  
  private PayItem selectedPayItem = null;
  
  private SubmitButton btnCreate = new SubmitButton("Create >>");
  private SubmitButton btnRename = new SubmitButton("Rename");
  private SubmitButton btnDelete = new SubmitButton("Delete"); 
  
  private List actions = new LinkedList();
  
  private Command cmdOnAddPayItem = null;
  
  // --------------------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------------------
  
  PayrollPresetSetupDialog(String dialogID, Company company, PayrollPresetType[] payrollPresetTypes)
  {
    super((CPSDataModel)company.getDataModel(), dialogID);
    
    btnRename.unsetPadLabelToMinWidth();
    btnDelete.unsetPadLabelToMinWidth();
    btnCreate.unsetPadLabelToMinWidth();
    
    // Rename and Delete start disabled; the list box built in getRightSideSelection is handed
    // these two buttons to enable dynamically.
    btnRename.setDisabled(true);
    btnDelete.setDisabled(true);
    
    // Creates one checkbox per preset type, labelled with the preset object, in array order.
    // createPayItems reads the presets back from these labels.
    selPresets = new CheckboxGroup(new ArrayIterator(payrollPresetTypes), "payrollPresetCheckboxLabel");
    getDataModel().getInputFieldBinder().registerInputFields(selPresets.getCheckboxIterator());
    
    // These three buttons are listed ahead of the inherited actions in getActionIterator.
    actions.add(btnCreate);
    actions.add(btnRename);
    actions.add(btnDelete);
    
    // The command fields are assigned by field initializers, which Java runs before this
    // constructor body. They are therefore already non-null here, even though they are declared
    // further down.
    btnCreate.setCommandOnClick(cmdCreate);
    btnRename.setCommandOnClick(cmdRename);
    btnDelete.setCommandOnClick(cmdDelete);
  }
    
  // --------------------------------------------------------------------------
  // Public Interface
  // --------------------------------------------------------------------------
  
  public void setPresetSelectionFooterText(final String text)
  {
    if( text != null )
      selFooterText = text;
  }
  
  public void setCommandAddPayItem(Command cmd)
  {
    cmdOnAddPayItem = cmd;
  }
  
  public void setCommandRenamePayItem(Command cmd)
  {
    cmdRenamePayItem = cmd;
  }
  
  public void refresh()
  {
    Table table = new Table();
    
    // Row 0 carries the two column headers with an empty middle cell. Row 1 holds the preset
    // checkboxes, the Create button, and a nested HTML layout that puts the list box across two
    // columns above Delete on the left and Rename on the right.
    Object[] colData = new Object[] { selHeaderText, Text.BLANK_SPACE, "My Payroll Items" };
    Object[] colData2 = new Object[] { getLeftSideSelection(), btnCreate, 
                     new PrintGroup(new Object[] {new HardcodedHtml("<table><tr><td colspan=2>"), getRightSideSelection(), new HardcodedHtml("</td></tr>" +
                     "<tr><td align=left>"), btnDelete, 
                     new HardcodedHtml("</td><td align=right>"), btnRename, new HardcodedHtml("</td></tr></table>") }) };
    
    Table.Row row1 = new Table.Row(colData);
    Table.Row row2 = new Table.Row(colData2);
    
    table.addRow(row1);
    table.addRow(row2);
    
    table.setNormalStyleClass("inputFieldTABLE");
    // Cell styles are set after the rows exist and are addressed by row and column index, so both
    // arrays above must keep three entries each.
    table.getRow(0).getCell(0).setHeaderCell(true);
    table.getRow(0).getCell(0).setNormalStyleClass("cpsPayrollPresetList");
    
    table.getRow(0).getCell(2).setHeaderCell(true);
    table.getRow(0).getCell(2).setNormalStyleClass("inputFieldTABLE");
    
    table.getRow(1).getCell(0).setNormalStyleClass("cpsPayrollPresetList");
    table.getRow(1).getCell(1).setNormalStyleClass("payrollPresetCreateBtn");
    table.getRow(1).getCell(2).setNormalStyleClass("cpsPayrollPresetPayItemList");
    
    setMainPrintable(table);
  }
  
  public Iterator getActionIterator()
  {
    return new IteratorCombiner(actions.iterator(), super.getActionIterator());
  }
  
  public void validate()
  {
    // Ticked presets only become pay items through Create. A selection still pending at Continue
    // is therefore passed to ValidationException.create with a message telling the user to click
    // Create or clear the boxes.
    if( selPresets.hasSelection() )
    {
      ValidationException.create("You have selected some commonly used payroll items but they will not " + 
                                 "be created unless you click on the Create button.  If you do not wish to " +
                                 "create these commonly used payroll items, clear all selected checkboxes " +
                                 "before you click Continue", getCompany());
    }
  }
  
  // --------------------------------------------------------------------------
  // Callbacks
  // --------------------------------------------------------------------------
  
  protected void revertAffectedDataNodes()
  {
    // Reverts the company's pay item collection as a whole.
    getCompany().payItems.revert();
  }
  
  protected void onBack()
  {
    // Leaving backwards, like cancelling, drops both the chosen pay item and any ticked presets,
    // so a return to the dialog starts clean.
    selectedPayItem = null;
    selPresets.clearSelection();
  }
  
  protected void onCancel()
  {
    selectedPayItem = null;
    selPresets.clearSelection();
  }
  
  protected void onContinue()
  {
    // Only the pay item choice is cleared here; validate has already required that no preset is
    // ticked.
    selectedPayItem = null;
  }
  
  // --------------------------------------------------------------------------
  // Private Methods
  // --------------------------------------------------------------------------

  private boolean createPayItems()
  {
    // Returns true exactly when at least one preset was ticked. Each ticked preset is handed to
    // the company together with cmdOnAddPayItem, which stays null unless setCommandAddPayItem was
    // called.
    boolean bCreatePayItem = false;
        
    for(Iterator i = selPresets.getSelectedCheckboxIterator(); i.hasNext();)
    {
      bCreatePayItem = true;
      PayrollPresetType presetType = (PayrollPresetType)((CheckboxGroup.Checkbox)i.next()).getLabel();
      getCompany().addPayItemsFromPreset(presetType, cmdOnAddPayItem);
    }    
    
    return bCreatePayItem;
  }
  
  // --------------------------------------------------------------------------
  // Command Pattern Callback Objects
  // --------------------------------------------------------------------------
  
  private Command cmdCreate = new Command()
  {
    public void execute(Object o)
    {
      // Saves and clears the ticks only after something was created; with nothing ticked, the user
      // gets a validation message instead.
      if( createPayItems() )
      {
        getCompany().payItems.saveIfRequired();
        selPresets.clearSelection();
      }
      else
        ValidationException.create("You must select at least one item from the Commonly Used Payroll Items list to Create.", getCompany());
    }
  };
  
  private Command cmdSelectPayItem = new Command()
  {
    public void execute(Object arg)
    {
      // Arguments that are not pay items leave the previous choice in place.
      if( arg instanceof PayItem )
        selectedPayItem = (PayItem)arg;
    }
  };
  
  private Command cmdRenamePayItem = null;
  
  private Command cmdRename = new Command()
  {
    public void execute(Object o)
    {
      // Rename is delegated to the command given through setCommandRenamePayItem and does nothing
      // until one is set. The choice is cleared afterwards, so a second click needs a new
      // selection.
      if( selectedPayItem != null && cmdRenamePayItem != null )
      {
        cmdRenamePayItem.execute(selectedPayItem);
        selectedPayItem = null;
      }
    }
  };
  
  private Command cmdDelete = new Command()
  {
    public void execute(Object arg)
    {
      if( selectedPayItem != null)
      {
        // canDelete() may write into reason. That text is used as the error message when
        // deletion is refused.
        StringBuffer reason = new StringBuffer();
        if( selectedPayItem.canDelete(reason))
        {
          // The item leaves the collection before it is deleted, and the collection is then saved.
          // The choice is cleared only on success, so after a refusal the same item stays
          // selected.
          getCompany().payItems.removeDataNode(selectedPayItem);
          selectedPayItem.delete();
          getCompany().payItems.saveIfRequired();
          selectedPayItem = null;
        }
        else
        {
          ValidationException.create(reason.toString(), selectedPayItem);          
        }
      }
    }
  };
  
  // --------------------------------------------------------------------------
  // Protected Methods to be overriden
  // --------------------------------------------------------------------------
  
  protected Object getLeftSideSelection()
  {
    // Hook for subclasses: the returned object fills the left column, and a subclass may rearrange
    // this CheckboxGroup.
    return selPresets;
  }
  
  /**
   * Uses the same filter as the non-wage addition category, but its title is followed by a blank
   * space of 20.
   */
  private static DataNodeCollection.SubsetCategory paddedNONWAGE_ADDITION_CATEGORY = new DataNodeCollection.SubsetCategory()
  {
    public Filter getFilter()
    {
      return PayItem.NONWAGE_ADDITION_CATEGORY.getFilter();
    }
    
    public Object getTitle()
    {
      return new PrintGroup(new Object[] { PayItem.NONWAGE_ADDITION_CATEGORY.getTitle(), new Text.BlankSpace(20)});
    }
  };
  
  private Object getRightSideSelection()
  {    
    // The padded variant is used here in place of the plain non-wage addition category.
    DataNodeCollection.SubsetCategory[] categories = { PayItem.WAGE_CATEGORY, PayItem.NONTAX_DEDUCTION_CATEGORY,
                                    paddedNONWAGE_ADDITION_CATEGORY };
    
    // A new list box is built on every refresh, and selecting an entry calls cmdSelectPayItem.
    ListBox lbPayItems = getCompany().payItems.getCategorizedListBox(categories, 
                                                                     "selectionListCategoryTitle", "selectionListEmptyCategoryLabel", cmdSelectPayItem);
    
    lbPayItems.setButtonsToBeEnabledDynamically(btnDelete, btnRename);
    lbPayItems.setSingleSelect(20);
    return lbPayItems;
  }
}
