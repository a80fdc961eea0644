/*
 * Declares the verification queries behind a payroll setup check. They cover product registration
 * and tax-table status, the quarter to start filing, zip code validity and year-to-date employee
 * amounts. They also cover per-employee and per-pay-item problem checks, split into current and
 * prior quarter. Employees are addressed by tfEmpRef and pay items by tfItemRef.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;

import java.util.List;

public interface QBVerification 
{
	boolean IsProductRegistered();
	boolean NeedNewTaxTable();
	int GetQuarterToStartFiling();
	int IsQuarterToStartCorrect(int iQuarter);
	boolean IsZipCodeValid(String aZipCode);
	Amount GetYTDEmpInfo(QBEmployee employee, int idValue);
	boolean VerifInit();
	boolean VerifTerminate();
	int VerifGetNumOfEmployees();
	/**
	 * Fills the caller's list al instead of returning a value, as the other Verif methods with a
	 * List parameter also do.
	 */
	void VerifGetEmpName(int tfEmpRef, List al);
	int VerifGetNumOfPIForEe(int tfEmpRef);
	void VerifGetPIName(int tfEmpRef, int tfItemRef, List al);
	boolean VerifIsEePbForPriorQtr(int tfEmpRef);
	boolean VerifIsEePbForCurrentQtr(int tfEmpRef);
	boolean VerifIsPIProblemForCurrentQtr(int tfEmpRef, int tfItemRef);
	boolean VerifIsPIProblemForPriorQtr(int tfEmpRef, int tfItemRef);
	void VerifGetAmountsForCurrentQtr(int tfEmpRef, int tfItemRef, List al);
	void VerifGetAmountsForPriorQtr(int tfEmpRef, int tfItemRef, List al);
	List VerifGetPIRates(int tfEmpRef, int tfItemRef);
	int GetProblemTypeForCurrentQtr(int tfEmpRef, int tfItemRef);
	int GetProblemTypeForPriorQtr(int tfEmpRef, int tfItemRef);
	boolean IsPayItemTaxabilityCorrect(long tfItemRef, List payItems);
	boolean IsReviewPayItemTaxabilityNeeded(QBPayItem payItem);
	boolean IsEmpOtherTaxComplete(QBEmployee employee, List payItems);
	boolean IsEmpOtherTaxValid(QBEmployee employee, List payItems);
	boolean IsEmpSuiAssSelected(QBEmployee employee, List payItems);
}
