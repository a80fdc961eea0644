/*
 * Sets up the base preset dialog with nine "other" preset types, such as reimbursements, advances,
 * garnishments and net-pay deductions. It also rearranges the base class checkbox group into
 * labelled sections.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;

import java.util.Iterator;

public final class OtherPresetSetupDialog extends PayrollPresetSetupDialog {
	/**
	 * getLeftSideSelection takes exactly nine checkboxes and groups them two, two, two, three. Any
	 * change to the length or grouping of this array has to be matched there.
	 */
	private static PayrollPresetType[] presets_other = {
	   		PayrollPresetType.PP_MILEAGE_REIMBURSEMENT,
	   		PayrollPresetType.PP_REIMBURSEMENT_OTHER,
	   		PayrollPresetType.PP_EMPLOYEE_LOAN,
	   		PayrollPresetType.PP_PAY_ADVANCES_OTHER,
	   		PayrollPresetType.PP_CHILD_SUPPORT_GARNISHMENT,
	   		PayrollPresetType.PP_GARNISHMENT_OTHER,
	   		PayrollPresetType.PP_UNION_DUES,
	   		PayrollPresetType.PP_CHARITY_DONATIONS,
	   		PayrollPresetType.PP_NET_DEDUCTION_OTHER,
	};

	public OtherPresetSetupDialog(Company company) {
    	super("DialogSetupOtherPresets", company, presets_other);
	}
	
    // overriding
    protected Object getLeftSideSelection() {
    	// The base result is cast to CheckboxGroup, and its checkboxes are taken in iterator
    	// order, nine next() calls in all. Each of the four headings is followed by its
    	// checkboxes, and line breaks separate the sections.
    	CheckboxGroup cbg = (CheckboxGroup)super.getLeftSideSelection();
    	Iterator cbi = cbg.getCheckboxIterator();
    	
    	PrintGroup pg = new PrintGroup();
    	pg.add("Expense Reimbursements");
    	pg.add(cbi.next());
    	pg.add(cbi.next());
    	pg.add(Text.LINE_BREAK);
    	pg.add("Advance Against Salary or Wages");
    	pg.add(cbi.next());
    	pg.add(cbi.next());
    	pg.add(Text.LINE_BREAK);
    	pg.add("Wage Garnishments");
    	pg.add(cbi.next());
    	pg.add(cbi.next());
    	pg.add(Text.LINE_BREAK);
    	pg.add("Other Deductions from Net Pay");
    	pg.add(cbi.next());
    	pg.add(cbi.next());
    	pg.add(cbi.next());
    	
    	return pg;
    }
}
