/*
 * Fixed set of payroll preset kinds, each an EnumValue with an id, name and description plus a
 * liability flag and a code for who pays. getValidValues offers every kind except PP_NONE, which
 * serves as the invalid value. The query methods turn the two flags and identity checks into the
 * rules callers use: who may pay, which account kind to book against, whether a vendor is required
 * and whether the item is compensation. PayrollPresetPaidBy relies on paidByEmployee and
 * paidByCompany to accept only presets that both sides pay.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;

public final class PayrollPresetType extends EnumValue
{
	/**
	 * Codes stored in paidBy. PAIDBY_BOTH (2) makes both paidByEmployee and paidByCompany true,
	 * while each single-side code makes exactly one of them true.
	 */
	private static final int PAIDBY_EMP = 0, PAIDBY_CO = 1, PAIDBY_BOTH = 2 ;
	
	/**
	 * Ids run from 0 to 44 with no gaps. PP_NONE (id 0) is left out of values and is returned as
	 * the invalid value.
	 */
	public static final PayrollPresetType PP_NONE 			= new PayrollPresetType(0,"None", "Not a valid preset", false, PAIDBY_EMP );
	public static final PayrollPresetType PP_OVERTIME_HOURLY_WAGE 	= new PayrollPresetType(1,"Overtime Wage - Time-and-a-half", "Overtime hourly rate of pay", false, PAIDBY_CO );	
	public static final PayrollPresetType PP_SALARY 		= new PayrollPresetType(2,"Salary - Regular", "Yearly salary", false, PAIDBY_CO );
	public static final PayrollPresetType PP_HOURLY_WAGE 	= new PayrollPresetType(3,"Hourly Wage - Regular", "Hourly rate of pay", false, PAIDBY_CO );

	public static final PayrollPresetType PP_UNPAID_SALARIED_TIME_OFF = new PayrollPresetType(4,"Unpaid Salaried Time Off","For deducting sick or vacation time from regular pay", true, PAIDBY_EMP );
	public static final PayrollPresetType PP_SIMPLE_IRA_CO = new PayrollPresetType(5,"Simple IRA", "Simple IRA Company Contribution", true, PAIDBY_CO );

	public static final PayrollPresetType PP_REPORTED_TIPS 		= new PayrollPresetType(6,"Reported Tips", "", false, PAIDBY_BOTH );	
	public static final PayrollPresetType PP_ALLOCATED_TIPS 	= new PayrollPresetType(7,"Allocated Tips", "", true, PAIDBY_CO );

	public static final PayrollPresetType PP_BONUS 		= new PayrollPresetType(8,"Bonus / Award / One-Time Cash Compensation","", false, PAIDBY_CO );
	public static final PayrollPresetType PP_PIECE_WORK 	= new PayrollPresetType(9,"Piece Work", "", false, PAIDBY_CO );	
	public static final PayrollPresetType PP_COMMISSION 		= new PayrollPresetType(10,"Commission", "", false, PAIDBY_CO );	

	public static final PayrollPresetType PP_SUB_S_MEDICAL = new PayrollPresetType(11,"Medical benefits for officers or 2% shareholders (for S Corporations only)", "Medical benefits paid to officers or 2% shareholders in an S corp.", true, PAIDBY_CO );
	public static final PayrollPresetType PP_COMPANY_CAR = new PayrollPresetType(12,"Company Car","", true, PAIDBY_CO );
	public static final PayrollPresetType PP_FRINGE_BENEFIT_OTHER 		= new PayrollPresetType(13,"Taxable Fringe Benefits - Other", "Other types of taxable fringe benefits", true, PAIDBY_CO );	

	public static final PayrollPresetType PP_125_HEALTH_INSURANCE 	= new PayrollPresetType(14,"125 - Health Insurance (pre-tax)", "Health insurance premium only plan under Sec. 125", true, PAIDBY_EMP);		
	public static final PayrollPresetType PP_125_DENTAL_INSURANCE 	= new PayrollPresetType(15,"125 - Dental Insurance (pre-tax)", "Dental insurance premium only plan under Sec. 125", true, PAIDBY_EMP );	
	public static final PayrollPresetType PP_125_OTHER_POP 	= new PayrollPresetType(16,"125 - Other Premium Only Plan (pre-tax)", "Other premium only plan under Sec. 125", true, PAIDBY_EMP );	

	public static final PayrollPresetType PP_125_MEDICAL_CARE_FSA 	= new PayrollPresetType(17,"125 - Medical Care FSA (pre-tax)", "Flexible spending plan for medical care under Sec. 125", true, PAIDBY_EMP );	
	public static final PayrollPresetType PP_125_DEPENDENT_CARE_FSA= new PayrollPresetType(18,"125 - Dependent Care FSA (pre-tax)", "Flexible spending plan for dependent care under Sec. 125", true, PAIDBY_EMP);	

	public static final PayrollPresetType PP_TAXABLE_HEALTH_INSURANCE 	= new PayrollPresetType(19,"Health Insurance (taxable)", "Taxable health insurance benefit", true, PAIDBY_EMP);		
	public static final PayrollPresetType PP_TAXABLE_DENTAL_INSURANCE 	= new PayrollPresetType(20,"Dental Insurance (taxable)", "Taxable dental insurance benefit", true, PAIDBY_EMP );
	public static final PayrollPresetType PP_TAXABLE_VISION_INSURANCE 	= new PayrollPresetType(21,"Vision Insurance (taxable)", "Taxable vision insurance benefit", true, PAIDBY_EMP );
	public static final PayrollPresetType PP_TAXABLE_OTHER_EMP_PAID_INSURANCE 	= new PayrollPresetType(22,"Other Employee-Paid Insurance (taxable)", "Other taxable insurance benefit paid by employees", true, PAIDBY_EMP );
	public static final PayrollPresetType PP_TAXABLE_GROUP_TERM_LIFE 	= new PayrollPresetType(23, "Taxable Group Term Life", "Portion of company-paid group term life insurance in excess of $50,000", true, PAIDBY_CO );

	public static final PayrollPresetType PP_401K_CO 			= new PayrollPresetType(24,"401(k)","401(k) Plan Company Contribution", true, PAIDBY_CO);
	public static final PayrollPresetType PP_403B_CO 			= new PayrollPresetType(25,"403(b)","403(b) Plan Company Contribution", true, PAIDBY_CO);

	/**
	 * Some display names repeat, such as the 401(k) company and employee presets; the description
	 * and paidBy code tell them apart.
	 */
	public static final PayrollPresetType PP_401K_EMP 			= new PayrollPresetType(26,"401(k)","401(k) Plan Employee Contribution", true, PAIDBY_EMP);
	public static final PayrollPresetType PP_403B_EMP 			= new PayrollPresetType(27,"403(b)","403(b) Plan Employee Contribution", true, PAIDBY_EMP);
	public static final PayrollPresetType PP_408K6_SEP_EMP 	= new PayrollPresetType(28,"408(k)(6) SEP","408(k)(6) SEP Employee Contribution", true, PAIDBY_EMP);
	public static final PayrollPresetType PP_408K6_SEP_CO 	= new PayrollPresetType(29,"408(k)(6) SEP","408(k)(6) SEP Company Contribution", true, PAIDBY_CO);
	public static final PayrollPresetType PP_SIMPLE_IRA_EMP = new PayrollPresetType(30,"Simple IRA", "Simple IRA Employee Contribution", true, PAIDBY_EMP );

	public static final PayrollPresetType PP_MILEAGE_REIMBURSEMENT 		= new PayrollPresetType(31,"Mileage Reimbursement", "", false, PAIDBY_CO );	
	public static final PayrollPresetType PP_REIMBURSEMENT_OTHER 		= new PayrollPresetType(32,"Reimbursements - Other", "", false, PAIDBY_CO );	
	
	/**
	 * All three PAIDBY_BOTH presets (reported tips above, plus loans and advances here) are
	 * non-liabilities, so isDualNonLiabilityPreset returns true for each.
	 */
	public static final PayrollPresetType PP_EMPLOYEE_LOAN 	= new PayrollPresetType(33,"Employee Loan","Cash loan to employees added to paycheck and repayment deducted from paycheck", false, PAIDBY_BOTH);	
	public static final PayrollPresetType PP_PAY_ADVANCES_OTHER 	= new PayrollPresetType(34,"Advances - Other (e.g. travel)","", false, PAIDBY_BOTH);	

	public static final PayrollPresetType PP_CHILD_SUPPORT_GARNISHMENT 	= new PayrollPresetType(35,"Child Support Garnishment", "Wage garnishment for child support payments", true, PAIDBY_EMP);		
	public static final PayrollPresetType PP_GARNISHMENT_OTHER 	= new PayrollPresetType(36,"Wage Garnishment - Other", "Other types of wage garnishments (not for child support)", true, PAIDBY_EMP );

	public static final PayrollPresetType PP_UNION_DUES 	= new PayrollPresetType(37,"Union Dues", "Deduction from paycheck for union dues", true, PAIDBY_EMP );
	public static final PayrollPresetType PP_CHARITY_DONATIONS 	= new PayrollPresetType(38,"Charity Donations", "Deduction from paycheck for charity donations", true, PAIDBY_EMP );	
	public static final PayrollPresetType PP_NET_DEDUCTION_OTHER 	= new PayrollPresetType(39,"Deduction from Net Pay - Other","Other deductions from net pay", true, PAIDBY_EMP );

	public static final PayrollPresetType PP_SICK_SALARY 	= new PayrollPresetType(40,"Salary - Sick","Sick salary", false, PAIDBY_CO);
	public static final PayrollPresetType PP_VACATION_SALARY 	= new PayrollPresetType(41,"Salary - Vacation","Vacation salary", false, PAIDBY_CO );

	public static final PayrollPresetType PP_SICK_HOURLY_WAGE 	= new PayrollPresetType(42,"Hourly Wage - Sick", "Hourly rate of pay for sick time", false, PAIDBY_CO) ;		
	public static final PayrollPresetType PP_VACATION_HOURLY_WAGE 	= new PayrollPresetType(43,"Hourly Wage - Vacation", "Hourly rate of pay for vacation time", false, PAIDBY_CO );
	public static final PayrollPresetType PP_DOUBLETIME_HOURLY_WAGE 	= new PayrollPresetType(44,"Overtime Wage - Double-time", "Double-time Hourly rate of pay", false, PAIDBY_CO );		
	
	/**
	 * Holds presets 1 through 44 in id order, leaving out PP_NONE; getValidValues returns this
	 * same shared array on every call.
	 */
	private static final EnumValue[] values =
	{
		PP_OVERTIME_HOURLY_WAGE,
		PP_SALARY, 
		PP_HOURLY_WAGE,
		
		PP_UNPAID_SALARIED_TIME_OFF,
		PP_SIMPLE_IRA_CO,
		
		PP_REPORTED_TIPS,
		PP_ALLOCATED_TIPS,
		
		PP_BONUS,
		PP_PIECE_WORK,
		PP_COMMISSION,
		
		PP_SUB_S_MEDICAL,
		PP_COMPANY_CAR,
		PP_FRINGE_BENEFIT_OTHER,
		
		PP_125_HEALTH_INSURANCE,
		PP_125_DENTAL_INSURANCE,
		PP_125_OTHER_POP,		
		PP_125_MEDICAL_CARE_FSA,
		PP_125_DEPENDENT_CARE_FSA,
		
		PP_TAXABLE_HEALTH_INSURANCE,
		PP_TAXABLE_DENTAL_INSURANCE,
		PP_TAXABLE_VISION_INSURANCE,
		PP_TAXABLE_OTHER_EMP_PAID_INSURANCE,
		PP_TAXABLE_GROUP_TERM_LIFE,
		
		PP_401K_CO,
		PP_403B_CO,		
		PP_401K_EMP,
		PP_403B_EMP,
		PP_408K6_SEP_EMP,
		PP_408K6_SEP_CO,
		PP_SIMPLE_IRA_EMP,

		PP_MILEAGE_REIMBURSEMENT,
		PP_REIMBURSEMENT_OTHER,
		
		PP_EMPLOYEE_LOAN,
		PP_PAY_ADVANCES_OTHER,

		PP_CHILD_SUPPORT_GARNISHMENT,
		PP_GARNISHMENT_OTHER,		
		PP_UNION_DUES,
		PP_CHARITY_DONATIONS,		
		PP_NET_DEDUCTION_OTHER,
		
		PP_SICK_SALARY,
		PP_VACATION_SALARY,
		PP_SICK_HOURLY_WAGE,
		PP_VACATION_HOURLY_WAGE,
		PP_DOUBLETIME_HOURLY_WAGE
		
	};

	/**
	 * Package-private defaults; the private constructor overwrites both, so every constant carries
	 * the values passed at its declaration.
	 */
	boolean isLiability = false ;
	int paidBy = PAIDBY_EMP ;

	private PayrollPresetType(int id, String name, String desc, boolean isliability, int paidby)
	{
		super(id, name, desc);
		isLiability = isliability ;
		paidBy = paidby ;
	}

	public EnumValue[] getValidValues()
	{
		return values;
	}	

	protected DataValue getInvalidValue()
	{
		return PayrollPresetType.PP_NONE;
	}

	/**
	 * True for the eleven wage, salary, bonus, piece work and commission presets, each of which is
	 * a company-paid non-liability. Identity comparison works because the constructor is private,
	 * so every instance is one of the constants above.
	 */
	public boolean isCompensation()
	{
		return( 	this == PP_SALARY 
				 || this == PP_SICK_SALARY 
				 || this == PP_VACATION_SALARY 
				 || this == PP_HOURLY_WAGE 
				 || this == PP_OVERTIME_HOURLY_WAGE
				 || this == PP_DOUBLETIME_HOURLY_WAGE
				 || this == PP_SICK_HOURLY_WAGE 
				 || this == PP_VACATION_HOURLY_WAGE
				 || this == PP_OVERTIME_HOURLY_WAGE
				 || this == PP_BONUS
				 || this == PP_PIECE_WORK
				 || this == PP_COMMISSION
		);	
	}

	public boolean isLiability()
	{
		return isLiability ;
	}
	
	/**
	 * Example: PP_SALARY has PAIDBY_CO, so this returns false and paidByCompany returns true;
	 * PP_EMPLOYEE_LOAN has PAIDBY_BOTH, so both return true.
	 */
	public boolean paidByEmployee()
	{
		return paidBy != PAIDBY_CO ;
	}

	public boolean paidByCompany()
	{
		return paidBy != PAIDBY_EMP ;
	}
	
	/**
	 * True only for a preset that is both a liability and PAIDBY_BOTH; isDualNonLiabilityPreset
	 * covers the non-liability side of the same split.
	 */
	public boolean isDualLiabilityPreset()
	{
		if (isLiability && paidBy == PAIDBY_BOTH) return true;
		return false;
	}

	public boolean isDualNonLiabilityPreset()
	{
		if (!isLiability && paidBy == PAIDBY_BOTH) return true;
		return false;
	}
	
	/**
	 * Loans and advances are the two presets booked against an asset account.
	 */
	public boolean useAssetAccount()
	{
		if (this == PP_EMPLOYEE_LOAN || this == PP_PAY_ADVANCES_OTHER) return true;
		return false;
	}
	
	/**
	 * Unpaid salaried time off and allocated tips are liabilities that use an expense account,
	 * which also exempts them from needsVendor.
	 */
	public boolean useExpenseAccount()
	{
		if (this == PP_UNPAID_SALARIED_TIME_OFF || this == PP_ALLOCATED_TIPS) return true;
		return false;
	
	}
	
	/**
	 * Example: PP_UNION_DUES is a liability with no exemption, so it needs a vendor.
	 * PP_ALLOCATED_TIPS is excluded through useExpenseAccount, PP_COMPANY_CAR by identity, and
	 * PP_BONUS because it is not a liability.
	 */
	public boolean needsVendor()
	{
		return isLiability && !useExpenseAccount() && this != PP_COMPANY_CAR && this != PP_FRINGE_BENEFIT_OTHER;
	}
}
