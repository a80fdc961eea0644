/*
 * Sets up the preset setup dialog for wage and tip pay items by handing a fixed list of sixteen
 * preset types, a dialog ID and the company to the PayrollPresetSetupDialog constructor; the class
 * adds no behaviour of its own.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayrollPresetType;

public final class WagePresetSetupDialog extends PayrollPresetSetupDialog {

	/**
	 * Static and shared by every instance; the order here (salaried, hourly, time off, tips, then
	 * other compensation) is the order passed to the superclass.
	 */
	private static PayrollPresetType[] presets_wages = { PayrollPresetType.PP_SALARY,
	                                                     PayrollPresetType.PP_SICK_SALARY,
	                                                     PayrollPresetType.PP_VACATION_SALARY,
	                                                     PayrollPresetType.PP_HOURLY_WAGE,
	                                                     PayrollPresetType.PP_SICK_HOURLY_WAGE,
	                                                     PayrollPresetType.PP_VACATION_HOURLY_WAGE,
	                                                     PayrollPresetType.PP_OVERTIME_HOURLY_WAGE,
	                                                     PayrollPresetType.PP_DOUBLETIME_HOURLY_WAGE,
	                                                     PayrollPresetType.PP_UNPAID_SALARIED_TIME_OFF,
	                                                     PayrollPresetType.PP_REPORTED_TIPS,
	                                                     PayrollPresetType.PP_ALLOCATED_TIPS,
	                                                     PayrollPresetType.PP_BONUS,
	                                                     PayrollPresetType.PP_PIECE_WORK,
	                                                     PayrollPresetType.PP_COMMISSION,
	                                                     PayrollPresetType.PP_COMPANY_CAR,
	                                                     PayrollPresetType.PP_FRINGE_BENEFIT_OTHER
	                                                    };

	public WagePresetSetupDialog(Company company) {
		// The string is the dialog ID, passed up with the company and the preset list.
		super("DialogSetupWagesAndTips", company, presets_wages);
	}

}
