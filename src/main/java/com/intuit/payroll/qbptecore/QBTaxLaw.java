/*
 * Defines the fixed set of tax law values, each an enum value with an integer code and a name. The
 * constants are built first, then collected in the values array that getValidValues hands out. Any
 * code without a constant resolves to CC_LNONE through getInvalidValue.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;

/**
 * QB tax laws: the tax a tax pay item computes. The codes are the ones the tax data
 * files (TaxData.xml, SuiRates.xml) use, and they order the taxes on a tax page.
 * Use CC_LNONE for an item that is no tax.
 */
public class QBTaxLaw extends EnumValue
{
	/** No tax law. */
	public static final QBTaxLaw CC_LNONE /* default */ = new QBTaxLaw(0, "CC_LNONE");

	// Federal tax laws
	public static final QBTaxLaw CC_LUS   = new QBTaxLaw(1, "CC_LUS");    // federal income tax
	/**
	 * Federal codes run 1 to 8 and state codes follow from 9, so sorting by code puts the federal
	 * taxes ahead of the state ones.
	 */
	public static final QBTaxLaw CC_LAEIC = new QBTaxLaw(2, "CC_LAEIC");  // advance earned income credit
	public static final QBTaxLaw CC_LFICE = new QBTaxLaw(3, "CC_LFICE");  // social security, employee
	public static final QBTaxLaw CC_LFICR = new QBTaxLaw(4, "CC_LFICR");  // social security, company
	public static final QBTaxLaw CC_LMEDE = new QBTaxLaw(5, "CC_LMEDE");  // medicare, employee
	public static final QBTaxLaw CC_LMEDR = new QBTaxLaw(6, "CC_LMEDR");  // medicare, company
	public static final QBTaxLaw CC_LFUTY = new QBTaxLaw(7, "CC_LFUTY");  // FUTA with credit
	public static final QBTaxLaw CC_LFUTN = new QBTaxLaw(8, "CC_LFUTN");  // FUTA without credit

	// State tax laws
	public static final QBTaxLaw CC_LCA   = new QBTaxLaw(9, "CC_LCA");    // California income tax
	public static final QBTaxLaw CC_LCASUI = new QBTaxLaw(10, "CC_LCASUI"); // California unemployment insurance
	public static final QBTaxLaw CC_LCASDI = new QBTaxLaw(11, "CC_LCASDI"); // California disability insurance

	/**
	 * The constructor is private, so the constants declared here are the only instances; the third
	 * argument to EnumValue is always null.
	 */
	private QBTaxLaw(int aCode, String aName) {
		super(aCode, aName, null);
	}

	/**
	 * Returns the shared array itself rather than a copy, so a caller that writes into it changes
	 * the list for every user. Its order matches the codes, so values[9] is CC_LCA.
	 */
	public EnumValue[] getValidValues() { return values; }

	/**
	 * An unknown code gives CC_LNONE.
	 */
	protected DataValue getInvalidValue() { return CC_LNONE; }

	/**
	 * This array must stay below the constants: static fields are initialized in textual order.
	 */
	private static final QBTaxLaw[] values = {
		CC_LNONE,
		CC_LUS, CC_LAEIC, CC_LFICE, CC_LFICR, CC_LMEDE, CC_LMEDR, CC_LFUTY, CC_LFUTN,
		CC_LCA, CC_LCASUI, CC_LCASDI
	};
}
