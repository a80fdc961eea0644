/*
 * Shows every state as a checkbox, sorted by name and labelled by long name, so the user can add
 * new payroll states to the company. refresh ticks and disables the company's existing payroll
 * states and disables states the company does not support. It also pre-ticks enabled states that
 * an optional filter matches. validate collects the ticked states that are not yet payroll states
 * into newStates, and onContinue hands that list to the optional callback, so validate must run
 * before onContinue.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.ValidationException;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Decorator;
import com.intuit.payroll.metautil.Filter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Choose payroll state(s) from a list.
 */

public final class PayrollStateSelection extends CPSDialog 
{
  
  // --------------------------------------------------------------------------
  // Member Variables
  // --------------------------------------------------------------------------
  
  private Set payrollStates = null;
  /**
   * Rebuilt by each refresh, so validate must follow a refresh.
   */
  private CheckboxGroup selStates = null;
  
  private Command cmdOnSelectedStateList = null;
  private Filter filterPreSelectState = null;
  
  /**
   * Reused and cleared on each validate; this same list object is what the callback receives.
   */
  private List newStates = new LinkedList();
  
  /**
   * Serves as the checkbox label decorator. It casts each label to StateValue, which holds for
   * every checkbox refresh creates.
   */
  private Decorator getLongStateName = new Decorator()
  {
    public Object decorate(Object object)
    {
      StateValue stateValue = (StateValue)object;
    
      return stateValue.getLongName();
    }
  };
  
  // --------------------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------------------
  
  public PayrollStateSelection(Company company)
  {
    super((CPSDataModel)company.getDataModel(), "DialogSelectCompanyPayrollStates");
  }
  
  public PayrollStateSelection(Company company, Filter filterPreselectState, Command callback)
  {
    this(company);
    
    filterPreSelectState = filterPreselectState;
    cmdOnSelectedStateList = callback;
  }
  
  // --------------------------------------------------------------------------
  // Public Methods
  // --------------------------------------------------------------------------
  
  public final void refresh()
  {
    // Snapshot of the existing payroll states; validate compares the ticked states against it.
    payrollStates = getCompany().getPayrollStates();
    
    selStates = new CheckboxGroup();
    
    selStates.setLabelDecorator(getLongStateName);

    Iterator iter = StateValue.getIterator(StateValue.NAME_COMPARATOR, null);
    
    while( iter.hasNext() )
    {
      StateValue state = (StateValue)iter.next();
      
      boolean bPayrollState = payrollStates.contains(state);
      
      // States that already are payroll states, or that the company's
      // payroll level does not support, cannot be toggled.
      boolean bInvalid = bPayrollState || !getCompany().payrollStateSupported(state);

      // The pre-select filter may not have been set, so check for nullness.
      
      if( (!bPayrollState) && (!bInvalid) 
        && (filterPreSelectState != null) && (filterPreSelectState.match(state)) )
      {
        bPayrollState = true; // pre-select the state.
      }
      
      // For example, an existing payroll state is ticked and disabled, and an unsupported state is
      // unticked and disabled. A supported new state is enabled and is ticked only when the filter
      // matches.
      CheckboxGroup.Checkbox cb = new CheckboxGroup.Checkbox(state, bPayrollState);
      
      if( bInvalid )
      {
        cb.setDisabled(true);
      }

      selStates.addCheckbox(cb);
    }
    
    getDataModel().getInputFieldBinder().registerInputFields(selStates.getCheckboxIterator());
    
    Table table = new Table(selStates.getCheckboxIterator(), 1, 13);
    
    setMainPrintable(table);
  }
  
  public void validate()
  {
    newStates.clear();
    
    Iterator iter = selStates.getSelectedCheckboxIterator();
    
    for(;iter.hasNext();)
    {
      StateValue state = (StateValue)((CheckboxGroup.Checkbox)iter.next()).getLabel();
    
      // Existing payroll states are ticked in the group but are excluded here, so only newly
      // chosen states count toward the check below.
      if( !payrollStates.contains(state) )
      {
        newStates.add(state);
      }
    }
    
    if( newStates.isEmpty() )
    {
      ValidationException.create("You must select at least one (new) payroll state.", getCompany());
    }
  }
  
  protected void onContinue()
  {
    // Without a callback, continuing has no further effect.
    if( cmdOnSelectedStateList != null )
      cmdOnSelectedStateList.execute(newStates);
  }
}
