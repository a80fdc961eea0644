/*
 * Sets up the base preset dialog with a fixed list of insurance and benefit preset types under the
 * dialog ID "DialogSetupInsuranceBenefits". The class adds no other behaviour.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayrollPresetType;

public final class InsuranceBenefitPresetSetupDialog extends PayrollPresetSetupDialog {
	/**
	 * Eleven entries in one static array that every instance shares, passed to the base
	 * constructor.
	 */
	private static PayrollPresetType[] presets_insurance = {
		PayrollPresetType.PP_125_HEALTH_INSURANCE,
		PayrollPresetType.PP_125_DENTAL_INSURANCE,
		PayrollPresetType.PP_125_OTHER_POP,
		PayrollPresetType.PP_125_MEDICAL_CARE_FSA,
		PayrollPresetType.PP_125_DEPENDENT_CARE_FSA,
		PayrollPresetType.PP_TAXABLE_HEALTH_INSURANCE,
		PayrollPresetType.PP_TAXABLE_DENTAL_INSURANCE,
		PayrollPresetType.PP_TAXABLE_VISION_INSURANCE,
		PayrollPresetType.PP_TAXABLE_OTHER_EMP_PAID_INSURANCE,
		PayrollPresetType.PP_TAXABLE_GROUP_TERM_LIFE,
		PayrollPresetType.PP_SUB_S_MEDICAL
	};

	public InsuranceBenefitPresetSetupDialog(Company company) {
    	super("DialogSetupInsuranceBenefits",company,presets_insurance);
	}
}
