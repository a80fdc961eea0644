/*
 * Defines a reconciler that checks a company's federal and state payroll tax payments for current
 * and prior quarters. Its methods store user-entered amounts through iterators, run federal and
 * state calculations, and read back balance checks, amounts to pay and overpaid flags.
 * State-specific methods take a short state code.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DateValue;

import java.util.Iterator;
import java.util.List;

public interface QBReconciler {
	short GetNumberOfPriorQuarters();

	void StoreUserFederalAmounts(Iterator ia);

	void StoreUserStateAmounts(short state, boolean fPrior, Iterator ia);

	boolean AreCurrentFederalPaymentsCorrect();

	boolean AreCurrentStatePaymentsCorrect(short state);

	boolean ArePriorFederalPaymentsCorrect();

	boolean ArePriorStatePaymentsCorrect(short state);

	Amount Get941ToPay();

	boolean is941Overpaid();

	Amount GetFUTAToPay();

	boolean isFUTAOverpaid();

	Amount GetStateToPay(short sc);

	boolean isStateTaxOverpaid(short sc);

	boolean IsFederalBalanced();

	boolean IsStateTaxBalanced(short sc);

	List GetStatesToReconcile();

	/**
	 * Returns nothing, so results come back through the two lists the caller passes in.
	 */
	void GetTaxesForState(StateValue sv, List li, List oa);

	String GetTaxName(short nTC);

	Amount GetFederalAmount(int year, int quarter, boolean fPrior);

	Amount GetStateAmount(int year, int quarter, int month, boolean fPrior);

	void saveState();

	boolean GetIsEmployeePaid(short grid);

	Amount GetPriorYearThirdQuarterLiability();

	void StorePriorYearThirdQuarterLiability(Amount amt);

	Amount GetPriorYearFourthQuarterLiability();

	void StorePriorYearFourthQuarterLiability(Amount amt);

	void CalculateFederal();

	void CalculateStates();

	// data exchange stuff!
	SendDataStatus SendInitialData(boolean fPartiallyStart, boolean fIsPartialStart, final DateValue aod);

	boolean anyBalancingErrors();

}
