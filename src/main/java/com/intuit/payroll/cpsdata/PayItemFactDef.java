/*
 * Describes the report fields of a pay item fact. A fixed set of index constants names each field,
 * and getReportFieldDef builds the matching ReportFieldDef on first request and caches it in an
 * array sized by the field count. The definition also hands out empty aggregators bound to its
 * data model. A static comparator orders facts, pay items and other values by pay item name text.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metareport.ReportFieldComparator;
import com.intuit.payroll.metareport.ReportFieldDef;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metareport.ReportableAggregator;

public class PayItemFactDef
  implements Reportable.Definition
{
  //------------------------------------------------------------
  // Reportable fields
  //------------------------------------------------------------
  protected int fieldCount;
  /**
   * Cache of field definitions, one slot per index, filled lazily; a slot stays null until its
   * index is first requested.
   */
  protected ReportFieldDef[] fieldDefs;
  /**
   * Data model given to each aggregator made by createEmptyAggregator.
   */
  protected DataModel dm;

  //------------------------------------------------------------
  // ReportField indexes
  //------------------------------------------------------------

  public static final int FLDNDX_EMPLOYEE = 0;
  public static final int FLDNDX_PAYITEM = 1;
  public static final int FLDNDX_DATE = 2;
  public static final int FLDNDX_AMOUNT = 3;
  public static final int FLDNDX_QTY = 4;
  public static final int FLDNDX_HOURS = 5;
  public static final int FLDNDX_RATE = 6;
  public static final int FLDNDX_WAGEBASE = 7;
  public static final int FLDNDX_ISTT = 8;
  public static final int FLDNDX_CALCAMOUNT = 9;

  //------------------------------------------------------------
  // Aggregate fields
  //------------------------------------------------------------

  public static final int FLDNDX_PITYPE = 10;
  public static final int FLDNDX_YEAR = 11;
  public static final int FLDNDX_QUARTER = 12;
  public static final int FLDNDX_MONTH = 13;
  public static final int FLDNDX_LINE = 14;

  //------------------------------------------------------------
  // Import fields
  //------------------------------------------------------------

  public static final int FLDNDX_VENDOR = 15;

  //------------------------------------------------------------
  // Fields without a field definition
  //------------------------------------------------------------

  public static final int FLDNDX_ISLIABEXP = 16;

  public static final int FLDNDX_PAYEENAME = 17;

  public static final int FLDNDX_PAYITEMNAME = 18;
  public static final int FLDNDX_EMPLOYEE_EID = 19;
  public static final int FLDNDX_PAYITEM_EID = 20;
  public static final int FLDNDX_TXTYPE = 21;

  /**
   * Total number of indexes, used by the one-argument constructor as the array size; a new index
   * must stay below it or the array is too small for it.
   */
  public static final int FLDNDX_COUNT = 22;

  //------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------

  public PayItemFactDef(DataModel dm, int flds)
  {
    // The array holds exactly flds slots, so with a count below FLDNDX_COUNT the higher indexes
    // throw ArrayIndexOutOfBoundsException in getReportFieldDef.
    this.dm = dm;
    fieldCount = flds;
    fieldDefs = new ReportFieldDef[fieldCount];
  }

  public PayItemFactDef(DataModel dm)
  {
    // Uses the full count, so every index constant up to FLDNDX_TXTYPE has a slot.
    this(dm, FLDNDX_COUNT);
  }

  //------------------------------------------------------------
  // Report Definition Interface
  //------------------------------------------------------------

  /**
   * @return the number of fields
   */
  public int getFieldCount()
  {
    return fieldCount;
  }

  /** @return the definition of a field at the given index */
  public ReportFieldDef getReportFieldDef(int i)
  {
    // Each definition is built once and reused, so later calls return the same instance. An index
    // with no case below, such as FLDNDX_ISLIABEXP, leaves its slot null and null is returned.
    if (fieldDefs[i] == null)
    {
      switch (i)
      {
        case FLDNDX_EMPLOYEE:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_EMPLOYEE, "Employee");
          break;

        case FLDNDX_PAYITEM:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_PAYITEM, "PayItem");
          break;

        case FLDNDX_DATE:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_DATE, "Date");
          break;

        case FLDNDX_AMOUNT:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_AMOUNT, "Amount");
          break;

        case FLDNDX_QTY:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_QTY, "Quantity");
          break;

        case FLDNDX_HOURS:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_HOURS, "Hours");
          break;

        case FLDNDX_RATE:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_RATE, "Rate");
          break;

        case FLDNDX_WAGEBASE:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_WAGEBASE, "Wagebase");
          break;

        case FLDNDX_ISTT:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_ISTT, "IncSubjToTax");
          break;

        case FLDNDX_CALCAMOUNT:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_CALCAMOUNT, "CalcAmt");
          break;

        // The pay item type, year, quarter, month and vendor fields use the four-argument
        // constructor with null and false; the other fields use the two-argument form.
        case FLDNDX_PITYPE:
          fieldDefs[i] =
            new ReportFieldDef(
              FLDNDX_PITYPE,
              "PayItem Type",
              null, false);
          break;

        case FLDNDX_YEAR:
          fieldDefs[i] =
            new ReportFieldDef(
              FLDNDX_YEAR,
              "Year",
              null, false);
          break;

        case FLDNDX_QUARTER:
          fieldDefs[i] =
            new ReportFieldDef(
              FLDNDX_QUARTER,
              "Quarter",
              null, false);
          break;

        case FLDNDX_MONTH:
          fieldDefs[i] =
            new ReportFieldDef(
              FLDNDX_MONTH,
              "Month",
              null, false);
          break;

        case FLDNDX_LINE:
          fieldDefs[i] =
            new ReportFieldDef(FLDNDX_LINE, "Line");
          break;

        case FLDNDX_VENDOR:
          fieldDefs[i] =
            new ReportFieldDef(
              FLDNDX_VENDOR,
              "Vendor",
              null, false);
          break;

        case FLDNDX_PAYEENAME:
          fieldDefs[i] = 
            new ReportFieldDef(FLDNDX_PAYEENAME, "Payee");
          break;

        case FLDNDX_PAYITEMNAME:
          fieldDefs[i] = 
            new ReportFieldDef(FLDNDX_PAYITEMNAME, "Payroll Item");
          break;
          
        case FLDNDX_EMPLOYEE_EID:
          fieldDefs[i] = 
            new ReportFieldDef(FLDNDX_EMPLOYEE_EID, "Employee EID");
          break;
          
        case FLDNDX_PAYITEM_EID:
          fieldDefs[i] = 
            new ReportFieldDef(FLDNDX_PAYITEM_EID, "PayItem EID");
          break;
          
        case FLDNDX_TXTYPE:
          fieldDefs[i] = 
            new ReportFieldDef(FLDNDX_TXTYPE, "Transaction Type");
          break;
          
      }
    }

    // An index outside the array, negative or too large, throws ArrayIndexOutOfBoundsException
    // before any lookup.
    return fieldDefs[i];
  }

  /**
   * @return an empty reportable aggregator using this
   * Definition and the current DataModel
   */
  public ReportableAggregator createEmptyAggregator()
  {
    // A new PayItemAggregator on every call, bound to the data model given at construction.
    return new PayItemAggregator(dm);
  }

  //------------------------------------------------------------
  // Comparator on pay item names
  //------------------------------------------------------------

  public static final ReportFieldComparator PAYITEM_COMPARATOR =
    new ReportFieldComparator(FLDNDX_PAYITEM)
    {
      // Accepts a PayItemFact on either side. With a fact first, a null pay item sorts before
      // anything and a null second operand sorts after. A second fact is replaced by its pay item
      // and the names are compared; any other value is compared through its toString.
      public int compare(Object o1, Object o2)
      {
        if (o1 instanceof PayItemFact)
        {
          PayItem pi1 = ((PayItemFact) o1).getPayItem();
          // Identity check: this returns 0 only when the second operand is the very PayItem object
          // held by the first fact.
          if (pi1 == o2)
            return 0;

          if (pi1 == null)
            return -1;
          else if (o2 == null)
            return 1;

          String o1s = pi1.name.toString();
          if (o2 instanceof PayItemFact)
          {
            o2 = ((PayItemFact) o2).getPayItem();
            if (o2 == null)
              return 1;
            // Example: pay items named "A" and "B" give "A".compareTo("B"), a negative value, so
            // the first fact sorts first.
            return o1s.compareTo(((PayItem) o2).name.toString());
          }
          return o1s.compareTo(o2.toString());
        }
        else if (o2 instanceof PayItemFact)
        {
          // With the fact only on the right, the operands are swapped and the sign negated, so the
          // result agrees with the fact-first branch.
          return -compare(o2, o1);
        }
        
        // When neither operand is a fact, ReportFieldComparator decides the order.
        return super.compare(o1, o2);
      }
    };
}
