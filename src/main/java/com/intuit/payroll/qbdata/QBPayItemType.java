/*
 * Defines the fixed set of QuickBooks payroll item kinds as singleton constants, plus named groups
 * of them exposed as PayItem.TypeFilter sets. Each constant's integer code packs a QB item type
 * and a QB special value as type*100+special: getQBPayItemType and getQBSpecial split it apart,
 * and fromQBPayrollItem rebuilds it to find the matching constant in the values table. The ITEMS_*
 * arrays are shared state: each backs a filter, and ITEMS_WAGES and ITEMS_TAX are also scanned
 * directly by isWage and isTax. isTax in turn gates getPteNonTaxItemType. compareTo ranks
 * constants through a display-order map that is built on the first comparison.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteNonTaxItemType;

import java.util.HashMap;

//-----------------------------------------------------------------------------

/** This class contains enums for all PayItem types defined in QB payroll. In some
 * case these types actually consist of an object type and a type-within-object
 * type, like a line-item field in a form that can contain a dozen different
 * types of values.
 */
public final class QBPayItemType extends EnumValue
    implements PayItem.Type, Filter
{
  // Wages
  public static final QBPayItemType PI_NONE       = new QBPayItemType(0, "none", "");
  /**
   * Code 7 splits into QB item type 7/100 = 0 and special 7%100 = 7, so fromQBPayrollItem(0, 7)
   * finds this constant.
   */
  public static final QBPayItemType PI_SALARY     = new QBPayItemType(7, "Salary", "");
  public static final QBPayItemType PI_SALARY_SICK= new QBPayItemType(8, "Salary Sick Pay", "");
  public static final QBPayItemType PI_SALARY_VAC = new QBPayItemType(9, "Salary Vacation Pay", "");
  /**
   * Code 100 splits into item type 1 with special 0; the sick and vacation variants below share
   * type 1 and use specials 10 and 11.
   */
  public static final QBPayItemType PI_HOURLY     = new QBPayItemType(100, "Hourly Pay", "");
  public static final QBPayItemType PI_HOURLY_SICK= new QBPayItemType(110, "Hourly Sick Pay", "");
  public static final QBPayItemType PI_HOURLY_VAC = new QBPayItemType(111, "Hourly Vacation Pay", "");
  public static final QBPayItemType PI_COMMISSION = new QBPayItemType(200, "Commission", "");
  /**
   * Code 1200 gives QB item type 12 with special 0, so bonus is a separate QB item type rather
   * than a special of salary or hourly.
   */
  public static final QBPayItemType PI_BONUS      = new QBPayItemType(1200, "Bonus", "");
  public static final QBPayItemType PI_ADD        = new QBPayItemType(300, "Addition", "");
  public static final QBPayItemType PI_DEDUCT     = new QBPayItemType(400, "Deduction", "");
  public static final QBPayItemType PI_COMPANY    = new QBPayItemType(500, "Company Contribution", "");
  // Company Paid Taxes
  public static final QBPayItemType PI_FEDTAX_COMCARE = new QBPayItemType(601, "Company Paid Medicare", "");
  /**
   * The federal tax constants all share QB item type 6 and differ only in the special value, 1
   * through 12.
   */
  public static final QBPayItemType PI_FEDTAX_COSSEC = new QBPayItemType(602, "Company Paid Social Security", "");
  // Employee Paid Taxes
  public static final QBPayItemType PI_FEDTAX_EEMCARE = new QBPayItemType(603, "Employee Paid Medicare", "");
  public static final QBPayItemType PI_FEDTAX_EESSEC = new QBPayItemType(604, "Employee Paid Social Security", "");

  public static final QBPayItemType PI_FEDTAX_FIT    = new QBPayItemType(605, "Federal Income Tax", "");
  public static final QBPayItemType PI_FEDTAX_FUTA   = new QBPayItemType(606, "Federal Unemployment Tax (FUTA)", "");


  public static final QBPayItemType PI_FEDTAX_AEIC   = new QBPayItemType(612, "Advance Earned Income Credit (AEIC)", "");


  // Other Taxes
  public static final QBPayItemType PI_STATETAX   = new QBPayItemType(700, "SIT (State Income Tax)", "");
  public static final QBPayItemType PI_SDI        = new QBPayItemType(800, "SDI (State Disability Insurance Tax)", "");
  public static final QBPayItemType PI_SUI        = new QBPayItemType(900, "SUI (State Unemployment Insurance Tax)", "");
  public static final QBPayItemType PI_LOCALTAX   = new QBPayItemType(1000, "Local Tax", "");
  // Net Pay
  public static final QBPayItemType PI_DIRDEP     = new QBPayItemType(1113, "Direct Deposit", "");
  /**
   * Code 514 gives item type 5 with special 14. This constant is in ITEMS_ALL, values and the
   * display order, but in none of the wage, tax, liability or non-tax groups, so
   * getPteNonTaxItemType falls through to ANY for it.
   */
  public static final QBPayItemType PI_WORKERSCOMP= new QBPayItemType(514, "Workers Comp", "");

  //----------------------------
  /** All salary payitems including sick and vacation pay. */
  protected static final PayItem.Type[] ITEMS_SALARY_ALL = { PI_SALARY, PI_SALARY_SICK, PI_SALARY_VAC };
  /**
   * Each filter is built from the array just above it, so the array's contents decide what the
   * filter matches.
   */
  public static final PayItem.TypeFilter PISET_SALARY_ALL = new PayItem.TypeFilter(ITEMS_SALARY_ALL);

  protected static final PayItem.Type[] ITEMS_SALARY = { PI_SALARY };
  public static final PayItem.TypeFilter PISET_SALARY = new PayItem.TypeFilter(ITEMS_SALARY);

  protected static final PayItem.Type[] ITEMS_CUSTOM = { PI_ADD, PI_DEDUCT, PI_COMPANY };
  public static final PayItem.TypeFilter PISET_CUSTOM = new PayItem.TypeFilter(ITEMS_CUSTOM);

  /** All hourly payitem types including sick and vacation. */
  protected static final PayItem.Type[] ITEMS_HOURLY_ALL = { PI_HOURLY, PI_HOURLY_SICK, PI_HOURLY_VAC };
  public static final PayItem.TypeFilter PISET_HOURLY_ALL = new PayItem.TypeFilter(ITEMS_HOURLY_ALL);

  /** Vacation payitems for both salary and hourly. */
  protected static final PayItem.Type[] ITEMS_VACATION = { PI_HOURLY_VAC, PI_SALARY_VAC };
  public static final PayItem.TypeFilter PISET_VACATION = new PayItem.TypeFilter(ITEMS_VACATION);

  /** Sick items for both salary and hourly. */
  protected static final PayItem.Type[] ITEMS_SICK = { PI_HOURLY_SICK, PI_SALARY_SICK };
  public static final PayItem.TypeFilter PISET_SICK = new PayItem.TypeFilter(ITEMS_SICK);

  /** All pay items that are wages. */
  protected static final PayItem.Type[] ITEMS_WAGES =
    { PI_SALARY, PI_SALARY_SICK, PI_SALARY_VAC, PI_HOURLY, PI_HOURLY_SICK, PI_HOURLY_VAC, PI_BONUS, PI_COMMISSION };
  /**
   * isWage scans this same array, so adding or removing a type here changes both PISET_WAGES and
   * isWage.
   */
  public static final PayItem.TypeFilter PISET_WAGES = new PayItem.TypeFilter(ITEMS_WAGES);

  /** Only regular wage payitems (non-sick, non-vacation). */
  protected static final PayItem.Type[] ITEMS_REGULAR_WAGES = { PI_SALARY, PI_HOURLY, PI_BONUS, PI_COMMISSION };
  public static final PayItem.TypeFilter PISET_REGULAR_WAGES = new PayItem.TypeFilter(ITEMS_REGULAR_WAGES);

  /** All Liabilities & Deductions payitems. */
  protected static final PayItem.Type[] ITEMS_LIABILITY = {
      PI_DEDUCT, PI_COMPANY,
      PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC, PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
      PI_FEDTAX_FIT, PI_FEDTAX_FUTA,
      PI_FEDTAX_AEIC,
      PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX, PI_DIRDEP
    };
  /**
   * Besides deductions and company contributions, this set holds every tax plus direct deposit. It
   * leaves out additions and all wage types.
   */
  public static final PayItem.TypeFilter PISET_LIABILITY = new PayItem.TypeFilter(ITEMS_LIABILITY);

  /** All payitem types that are not wages. */
  protected static final PayItem.Type[] ITEMS_NONWAGES =
    { PI_ADD, PI_DEDUCT, PI_COMPANY,
      PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC, PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
      PI_FEDTAX_FIT, PI_FEDTAX_FUTA, PI_FEDTAX_AEIC,
      PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX, PI_DIRDEP };
  /**
   * Holds the same members as ITEMS_LIABILITY plus PI_ADD.
   */
  public static final PayItem.TypeFilter PISET_NONWAGES = new PayItem.TypeFilter(ITEMS_NONWAGES);

  /** Only employee custom payitems */
  protected static final PayItem.Type[] ITEMS_EMPCUSTOM = { PI_ADD, PI_DEDUCT };
  public static final PayItem.TypeFilter PISET_EMPCUSTOM = new PayItem.TypeFilter(ITEMS_EMPCUSTOM);

  protected static final PayItem.Type[] ITEMS_CUSTOM_AND_OTHER = { PI_ADD, PI_DEDUCT, PI_COMPANY, PI_LOCALTAX };
  public static final PayItem.TypeFilter PISET_CUSTOM_AND_OTHER = new PayItem.TypeFilter(ITEMS_CUSTOM_AND_OTHER);

  protected static final PayItem.Type[] ITEMS_ADD_DED_COCO = { PI_ADD, PI_DEDUCT, PI_COMPANY };
  /**
   * Holds the same three members as ITEMS_CUSTOM.
   */
  public static final PayItem.TypeFilter PISET_ADD_DED_COCO = new PayItem.TypeFilter(ITEMS_ADD_DED_COCO);

  protected static final PayItem.Type[] ITEMS_TAX =
    { PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC, PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
      PI_FEDTAX_FIT, PI_FEDTAX_FUTA, PI_FEDTAX_AEIC,
      PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX };
  /**
   * isTax scans this array, and a true result makes getPteNonTaxItemType return null, so
   * membership here also removes a type from the non-tax mapping.
   */
  public static final PayItem.TypeFilter PISET_TAX = new PayItem.TypeFilter(ITEMS_TAX);

  protected static final PayItem.Type[] ITEMS_NONTAX =
    { PI_SALARY, PI_SALARY_SICK, PI_SALARY_VAC, PI_HOURLY, PI_HOURLY_SICK, PI_HOURLY_VAC,
      PI_COMMISSION, PI_BONUS,
      PI_ADD, PI_DEDUCT, PI_COMPANY,
      PI_DIRDEP};
  /**
   * Covers every wage type, the three custom types and direct deposit: all of ITEMS_ALL except the
   * taxes and PI_WORKERSCOMP.
   */
  public static final PayItem.TypeFilter PISET_NONTAX = new PayItem.TypeFilter(ITEMS_NONTAX);

  protected static final PayItem.Type[] ITEMS_FEDTAX =
  { PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC, PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
    PI_FEDTAX_FIT, PI_FEDTAX_FUTA, PI_FEDTAX_AEIC };
  public static final PayItem.TypeFilter PISET_FEDTAX = new PayItem.TypeFilter(ITEMS_FEDTAX);

  protected static final PayItem.Type[] ITEMS_STATE_OR_LOCAL_TAX =
    { PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX };
  public static final PayItem.TypeFilter PISET_STATE_OR_LOCAL_TAX = new PayItem.TypeFilter(ITEMS_STATE_OR_LOCAL_TAX);

  protected static final PayItem.Type[] ITEMS_STATETAX =
    { PI_STATETAX, PI_SDI, PI_SUI };
  public static final PayItem.TypeFilter PISET_STATETAX = new PayItem.TypeFilter(ITEMS_STATETAX);

  protected static final PayItem.Type[] ITEMS_LOCALTAX =
    { PI_LOCALTAX };
  public static final PayItem.TypeFilter PISET_LOCALTAX = new PayItem.TypeFilter(ITEMS_LOCALTAX);

  /** All payitem types except for none. */
  protected static final PayItem.Type[] ITEMS_ALL =
      { PI_SALARY, PI_SALARY_SICK, PI_SALARY_VAC, PI_HOURLY, PI_HOURLY_SICK, PI_HOURLY_VAC,
        PI_COMMISSION, PI_BONUS,
        PI_ADD, PI_DEDUCT, PI_COMPANY,
        PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC, PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
        PI_FEDTAX_FIT, PI_FEDTAX_FUTA, PI_FEDTAX_AEIC,
        PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX,
        PI_DIRDEP, PI_WORKERSCOMP};
  /**
   * PI_NONE is left out; ITEMS_ALL holds 24 types in all, every other constant in the class.
   */
  public static final PayItem.TypeFilter PISET_ALL = new PayItem.TypeFilter(ITEMS_ALL);

  //-----------------------------
  /** Construct a QBPayItemType; the code is the QB item type times 100 plus the QB special value. */
  private QBPayItemType(final int code, final String name, final String description)
  {
    // For the code to split back into type and special, the special part must stay within 0-99;
    // for example, 1113 becomes 11 and 13.
    super(code, name, description);
  }

  /**
   * This table serves as the lookup table for fromQBPayrollItem and as the result of
   * getValidValues. It must be declared after the constants, because static fields initialize in
   * textual order and any earlier reference would store null. PI_NONE is not included.
   */
  protected static final EnumValue[] values =
  {
    PI_SALARY, PI_SALARY_SICK, PI_SALARY_VAC,
    PI_HOURLY, PI_HOURLY_SICK, PI_HOURLY_VAC,
    PI_COMMISSION,
    PI_ADD,PI_DEDUCT, PI_COMPANY,
    PI_WORKERSCOMP,
    PI_FEDTAX_COMCARE, PI_FEDTAX_COSSEC,
    PI_FEDTAX_EEMCARE, PI_FEDTAX_EESSEC,
    PI_FEDTAX_FIT, PI_FEDTAX_FUTA,  PI_FEDTAX_AEIC,
    PI_STATETAX, PI_SDI, PI_SUI, PI_LOCALTAX,
    PI_DIRDEP,
    PI_BONUS
  };

  //-----------------------------

  public PteNonTaxItemType getPteNonTaxItemType()
  {
    // Not applicable for taxes
    if (isTax())
    { return null; }

    // Each constant is a single instance, so identity comparison is enough to pick the category.
    if ( this == PI_ADD )
    {
      return PteNonTaxItemType.ADDITION;
    }
    else if ( this == PI_DEDUCT )
    {
      return PteNonTaxItemType.DEDUCTION;
    }
    else if ( this == PI_COMPANY )
    {
      return PteNonTaxItemType.COMPANY_CONTRIBUTION;
    }
    else if ( ( this == PI_SALARY )
              || ( this == PI_HOURLY )
              || ( this == PI_BONUS )
              || ( this == PI_COMMISSION )  )
    {
      // Bonus and commission are mapped together with base salary and hourly pay as regular
      // compensation.
      return PteNonTaxItemType.REGULAR_COMPENSATION;
    }
    else if (   ( this == PI_SALARY_SICK)
             || ( this == PI_SALARY_VAC )
             || ( this == PI_HOURLY_SICK)
             || ( this == PI_HOURLY_VAC )  )
    {
      // Sick and vacation pay, whether salary or hourly, maps to supplemental compensation.
      return PteNonTaxItemType.SUPPLEMENTAL_COMPENSATION;
    }
    else
    {
      // Reached for PI_WORKERSCOMP, PI_DIRDEP and PI_NONE, since none of them is a tax or listed
      // above.
      return PteNonTaxItemType.ANY;
    }
  }



  /**
   * @return true if this payitem is considered as wages
   */
  public boolean isWage()
  {
    // Linear identity scan of ITEMS_WAGES; the array is small, so no map is kept.
    for (int i=0; i<ITEMS_WAGES.length; i++)
    {
      if (this == ITEMS_WAGES[i])
      { return true; }
    }
    return false;
  }

  /** Whether this payitem is considered as non-wage addition to employee. */
  public boolean isNonWageAddition()
  {
    // Deductions count separately through isNonTaxDeduction, and wage types are excluded.
    return (this == PI_ADD || this == PI_COMPANY);
  }

  public boolean isNonTaxDeduction()
  {
    return this == PI_DEDUCT;
  }

  public boolean isTax()
  {
    // Same identity scan as isWage, over ITEMS_TAX.
    for (int i=0; i<ITEMS_TAX.length; i++)
    {
      if (ITEMS_TAX[i] == this)
      { return true; }
    }
    return false;
  }


  //-----------------------------
  public int getQBPayItemType()
  { return code/100; }

  /**
   * Used through the Filter interface. The object is converted with PayItem.valueOf, and a null
   * conversion gives false rather than an exception.
   */
  public boolean match(final Object obj)
  {
    final PayItem item = PayItem.valueOf(obj);
    if (item != null && this == item.getType())
    { return true; }
    return false;
  }

  /**
   * Returns the lower two decimal digits of the code; for example, PI_FEDTAX_FUTA (606) gives
   * special 6, and getQBPayItemType gives 606/100 = 6.
   */
  public int getQBSpecial()
  { return code%100; }

  //-----------------------------
  public static QBPayItemType fromQBPayrollItem(final int qbItem,
                                                final int qbSpecial)
  {
    // Rebuilds the packed code; for example, qbItem 6 with qbSpecial 5 gives 605, which matches
    // PI_FEDTAX_FIT.
    final int ourKey = (qbItem * 100) + qbSpecial;
    for (int i=0; i<values.length; i++)
    {
      // The comparison uses the numeric code, so the first entry in values with that code wins.
      if (values[i].getValueCode() == ourKey)
      { return (QBPayItemType)values[i]; }
    }
    // PI_NONE has code 0 but is not in values, so the pair (0,0) misses the scan and is mapped to
    // salary here instead.
    if (qbItem==0 && qbSpecial==0)
    { return PI_SALARY; }
    // Any pair that matches no constant yields null, which callers must handle.
    return null;
  }

  //-----------------------------
  // Default display ordering of pay items
  private static HashMap payItemDefaultOrder = null;

  /** Compares two pay items for order, using the default display ordering.
   * <br>
   */
  public int compareTo(Object that)
  {

    // Accepts only QBPayItemType arguments. A null argument passes the instanceof test as false,
    // and the message then calls getClass on null, so it ends in a NullPointerException instead.
    if (!(that instanceof QBPayItemType) || that.getClass() != this.getClass() )
    { throw new RuntimeException("Can't compare two enum values of different classes: "
      + this.getClass().toString() + " and " + that.getClass().toString()); }

    // The map is built on the first call and then reused. Ranks run from 1 for PI_SALARY up to 24
    // for PI_DIRDEP, with federal income tax and AEIC placed ahead of Medicare and Social
    // Security.
    if (payItemDefaultOrder==null) {
      payItemDefaultOrder = new HashMap();
      int i=1;
      payItemDefaultOrder.put(PI_SALARY, new Integer(i++));
      payItemDefaultOrder.put(PI_SALARY_SICK, new Integer(i++));
      payItemDefaultOrder.put(PI_SALARY_VAC, new Integer(i++));
      payItemDefaultOrder.put(PI_HOURLY, new Integer(i++));
      payItemDefaultOrder.put(PI_HOURLY_SICK, new Integer(i++));
      payItemDefaultOrder.put(PI_HOURLY_VAC, new Integer(i++));
      payItemDefaultOrder.put(PI_COMMISSION, new Integer(i++));

      payItemDefaultOrder.put(PI_BONUS, new Integer(i++));
      payItemDefaultOrder.put(PI_ADD, new Integer(i++));
      payItemDefaultOrder.put(PI_DEDUCT, new Integer(i++));
      payItemDefaultOrder.put(PI_COMPANY, new Integer(i++));
      payItemDefaultOrder.put(PI_WORKERSCOMP, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_FIT, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_AEIC, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_COMCARE, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_EEMCARE, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_COSSEC, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_EESSEC, new Integer(i++));
      payItemDefaultOrder.put(PI_FEDTAX_FUTA, new Integer(i++));
      payItemDefaultOrder.put(PI_STATETAX, new Integer(i++));
      payItemDefaultOrder.put(PI_SDI, new Integer(i++));
      payItemDefaultOrder.put(PI_SUI, new Integer(i++));
      payItemDefaultOrder.put(PI_LOCALTAX, new Integer(i++));
      payItemDefaultOrder.put(PI_DIRDEP, new Integer(i++));
    }
    // The result is the difference of the two ranks; for example, PI_FEDTAX_FIT (13) against
    // PI_BONUS (8) gives 5, so FIT sorts after bonus. A constant with no rank, such as PI_NONE,
    // makes get return null, and the unboxing then throws.
    return ((Integer)payItemDefaultOrder.get(this)).intValue() - ((Integer)payItemDefaultOrder.get(that)).intValue();
  }


  //-----------------------------
  public static boolean selfTest(final TestPrintWriter printer)
  {
    // Counts the printer's failures before and after the assertions, so the method reports only
    // failures added by this test.
    final long preSize = printer.getFailureCount();

    printer.println("Testing QBPayItemType");
    printer.assertEx(PISET_FEDTAX.contains(PI_FEDTAX_FIT), "FIT");
    printer.assertEx(PISET_FEDTAX.contains(PI_FEDTAX_AEIC), "AEIC");
    printer.assertEx(PISET_ALL.contains(PI_DIRDEP), "DD");

    final long postSize = printer.getFailureCount();
    // True only when none of the three membership checks added a failure.
    return postSize - preSize == 0;
  }

  //-----------------------------

    /* (non-Javadoc)
     * @see com.intuit.payroll.metadata.EnumValue#getValidValues()
     */
    public EnumValue[] getValidValues() {
        // Returns the static values array itself, not a copy, so changing the returned array would
        // alter fromQBPayrollItem lookups.
        return values;
    }

    /* (non-Javadoc)
     * @see com.intuit.payroll.metadata.EnumValue#getInvalidValue()
     */
    protected DataValue getInvalidValue() {
        // PI_NONE serves as the invalid value, and it is also the one constant absent from values.
        return PI_NONE;
    }

//-----------------------------
}
