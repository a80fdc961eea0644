/*
 * Restricts the preset setup dialog to eight retirement presets and lays their checkboxes out
 * under an employee-paid heading and a company contribution heading.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;

import java.util.Iterator;

/**
 * Retirement Benefit preset setup.
 */
public final class RetirementBenefitPresetSetupDialog extends PayrollPresetSetupDialog
{
  /**
   * Order matters: getLeftSideSelection takes the first four checkboxes as employee-paid and the
   * last four as company contributions. Adding, removing or reordering entries therefore requires
   * changing that method as well.
   */
  private static PayrollPresetType[] presets_retirement = { PayrollPresetType.PP_401K_EMP, 
                                                PayrollPresetType.PP_403B_EMP,
                                                PayrollPresetType.PP_408K6_SEP_EMP,
                                                PayrollPresetType.PP_SIMPLE_IRA_EMP,
                                                PayrollPresetType.PP_401K_CO, 
                                                PayrollPresetType.PP_403B_CO,
                                                PayrollPresetType.PP_408K6_SEP_CO,
                                                PayrollPresetType.PP_SIMPLE_IRA_CO };
  
  public RetirementBenefitPresetSetupDialog(Company company)
  {
    super("DialogSetupRetirementBenefits", company, presets_retirement);
  }
  
  protected Object getLeftSideSelection()
  {
    // The parent's group holds one checkbox per preset in array order, and the parent's Create
    // command still reads selections from it; only the layout changes here.
    CheckboxGroup cbGroup = (CheckboxGroup)super.getLeftSideSelection();
    Iterator cbListIter = cbGroup.getCheckboxIterator(); 
    
    PrintGroup printGrp = new PrintGroup();
    printGrp.add("Employee-Paid (Deduction)");    
    printGrp.add(cbListIter.next()); // 401K Deduction
    printGrp.add(cbListIter.next()); // 403B Deduction
    printGrp.add(cbListIter.next()); // 408k-SEP Deduction
    // SIMPLE IRA employee deduction, the fourth entry in the array.
    printGrp.add(cbListIter.next());
    printGrp.add(Text.LINE_BREAK);    
    printGrp.add("Company Contribution");
    printGrp.add(cbListIter.next()); // 401k Company Contribution
    printGrp.add(cbListIter.next()); // 403B Company Contribution
    printGrp.add(cbListIter.next()); // 408k-SEP Company Contribution
    // SIMPLE IRA company contribution, the last entry in the array.
    printGrp.add(cbListIter.next());

    return printGrp; 
  }
}
