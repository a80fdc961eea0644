/*
 * Keeps pay item facts in a fact table keyed by the given key fields and answers total queries
 * over them. A gathered transaction is split into its lines, and any object whose pay item is null
 * is skipped before the table sees it. Each total query builds an AndFilter from employee, pay
 * item or type, and date constraints, runs query, and gathers every match into a fresh aggregator
 * from the company. During XML reading, each PIF element is read into one reused aggregator.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metareport.Aggregator;
import com.intuit.payroll.metareport.FactTable;
import com.intuit.payroll.metareport.ReportFieldDef;
import com.intuit.payroll.metareport.ReportFieldEQFilter;
import com.intuit.payroll.metareport.ReportFieldGEFilter;
import com.intuit.payroll.metareport.ReportFieldINFilter;
import com.intuit.payroll.metareport.ReportFieldLEFilter;
import com.intuit.payroll.metareport.ReportFieldLTFilter;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metareport.ReportableAggregator;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.AndFilter;
import com.intuit.payroll.metautil.Debug;
import com.intuit.payroll.metautil.Filter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Set;

public class PayItemTotals extends FactTable implements Aggregator
{
  //------------------------------------------------------------
  // Fields
  //------------------------------------------------------------

  protected CPSDataModel dm;
  /**
   * Supplies the field definitions cached below; the constructor fetches them once, so queries
   * don't look them up each time.
   */
  protected PayItemFactDef pifDef;
  protected ReportFieldDef fldEmp;
  protected ReportFieldDef fldPItem;
  protected ReportFieldDef fldPIType;
  protected ReportFieldDef fldDate;
  protected ReportFieldDef fldMonth;

  /**
   * The one aggregator returned for every PIF element during XML reading; it is cleared before
   * each element, so it holds only the element being read.
   */
  protected PayItemAggregator xmlAgg;

  /**
   * Kept so selfTestXML can build a copy keyed the same way.
   */
  protected int[] keyFields;
  /**
   * Default key used by selfTest: employee, year, month and pay item.
   */
  public static int[] KEY_FIELDS =
    {
      PayItemFactDef.FLDNDX_EMPLOYEE,
      PayItemFactDef.FLDNDX_YEAR,
      PayItemFactDef.FLDNDX_MONTH,
      PayItemFactDef.FLDNDX_PAYITEM
    };

  //------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------

  public PayItemTotals(
    DataModel dm,
    PayItemFactDef pifDef,
    int[] keyFields)
  {
    // The base table gets the same definition and key fields as this class.
    super(dm, pifDef, keyFields);

    // The model must be a CPSDataModel, or this cast throws ClassCastException, and its getCompany
    // must return a company, since the XML aggregator is made from it.
    this.dm = (CPSDataModel) dm;
    xmlAgg = this.dm.getCompany().createPayItemAggregator(null);

    this.keyFields = keyFields;
    this.pifDef = pifDef;

    // get fields we will need
    fldEmp =
      pifDef.getReportFieldDef(PayItemFactDef.FLDNDX_EMPLOYEE);
    fldPItem =
      pifDef.getReportFieldDef(PayItemFactDef.FLDNDX_PAYITEM);
    fldPIType =
      pifDef.getReportFieldDef(PayItemFactDef.FLDNDX_PITYPE);
    fldDate =
      pifDef.getReportFieldDef(PayItemFactDef.FLDNDX_DATE);
    fldMonth =
      pifDef.getReportFieldDef(PayItemFactDef.FLDNDX_MONTH);
  }

  public ReportableAggregator createFactAggregator()
  {
    return new PayItemAggregator(getDataModel());
  }

  public PayItemFactDef getReportableDefinition()
  {
    return pifDef;
  }

  public DataModel getDataModel()
  {
    return dm;
  }

  /**
   * Combines the caller's employee and pay item filters with a date window that starts at qstart,
   * inclusive.
   */
  public PayItemAggregator getQuarterTotals(
    Filter empFilter,
    Filter payItemFilter,
    DateValue qstart)
  {
    AndFilter filter =
      new AndFilter(empFilter, payItemFilter);

    (filter).addFilter(
      new ReportFieldGEFilter(fldDate, qstart));

    // the quarter ends (exclusively) three months after its start
    DateValue qend = qstart.addMonths(3);

    (filter).addFilter(
      new ReportFieldLTFilter(fldDate, qend));

    return getTotals(filter);
  }

  /**
   * Year-to-date window from January 1 of asOf's year through asOf, both ends inclusive. Example:
   * an asOf in month 5 covers months 1 to 4 in full plus month 5 up to that day.
   */
  public PayItemAggregator getYTDTotals(
    Filter empFilter,
    Filter payItemFilter,
    DateValue asOf)
  {
    AndFilter filter =
      new AndFilter(empFilter, payItemFilter);

    int year = asOf.getYear();
    DateValue jan1 = new DateValue(year, 1, 1);

    (filter).addFilter(
      new ReportFieldGEFilter(fldDate, jan1));

    (filter).addFilter(
      new ReportFieldLEFilter(fldDate, asOf));

    return getTotals(filter);
  }

  /**
   * Every constraint is optional: a null adds no filter, so passing all nulls totals every fact. A
   * Set becomes an IN filter, and any other non-null value an EQ filter.
   */
  public PayItemAggregator getTotals(
    Object constraintEmp,
    Object constraintPIOrPIType,
    Object constraintMinDate,
    Object constraintMaxDate)
  {
    //------------------------------------------------------------
    // Build filter from optional parts
    //------------------------------------------------------------
    AndFilter filter = new AndFilter();

    // Add Employee Constraint
    if (constraintEmp instanceof Set)
    {
      (filter).addFilter(
        new ReportFieldINFilter(fldEmp, (Set) constraintEmp));
    }
    else if (constraintEmp != null)
    {
      (filter).addFilter(
        new ReportFieldEQFilter(fldEmp, constraintEmp));
    }

    // Add PayItem (PayItem Type or PayItem) Constraints
    if (constraintPIOrPIType instanceof PayItem.Type)
    {
      (filter).addFilter(
        new ReportFieldEQFilter(fldPIType, constraintPIOrPIType));
    }
    else if (constraintPIOrPIType instanceof Set)
    {
      // The kind of a set is decided by its first element alone: a Type filters on pay item type,
      // anything else filters on pay item. An empty set throws NoSuchElementException here.
      Object first =
        ((Set) constraintPIOrPIType).iterator().next();
      if (first instanceof PayItem.Type)
      {
        (filter).addFilter(
          new ReportFieldINFilter(
            fldPIType,
            (Set) constraintPIOrPIType));
      }
      else
      {
        (filter).addFilter(
          new ReportFieldINFilter(
            fldPItem,
            (Set) constraintPIOrPIType));
      }
    }
    else if (constraintPIOrPIType != null)
    {
      (filter).addFilter(
        new ReportFieldEQFilter(fldPItem, constraintPIOrPIType));
    }
    
    // Both date bounds are inclusive.
    if (constraintMinDate != null)
    {
      (filter).addFilter(
        new ReportFieldGEFilter(fldDate, constraintMinDate));
    }
    if (constraintMaxDate != null)
    {
      (filter).addFilter(
        new ReportFieldLEFilter(fldDate, constraintMaxDate));
    }
    return getTotals(filter);
  }

  //------------------------------------------------------------
  // Custom Aggregators
  //------------------------------------------------------------

  public PayItemAggregator getTotals(Filter c)
  {
    // A fresh aggregator on each call, so results from separate queries never add up together.
    PayItemAggregator piAgg = dm.getCompany().createPayItemAggregator(null);

    // Every match must be a PayItemFact, or the cast in the loop throws ClassCastException.
    Iterator it = query(c);

    while (it.hasNext())
    {
      piAgg.gather((PayItemFact) it.next());
    }
    return piAgg;
  }

  //------------------------------------------------------------
  // Aggregator Interface Support
  // (support gathering of Tx)
  //------------------------------------------------------------

  public void gather(Object o)
  {
    // gather and cull share one path and differ only in the operation they pass.
    applyGatherOp(Aggregator.OP_GATHER, o);
  }

  public void cull(Object o)
  {
    applyGatherOp(Aggregator.OP_CULL, o);
  }

  public void applyGatherOp(Aggregator.GatherOp op, Object o)
  {
    // A getter with no pay item is ignored before any other check, even when it is also a Tx.
    if (o instanceof PayItemGetter &&
        PayItem.valueOf(o) == null)
    {
      return;
    }

    else if (o instanceof Tx)
    {
      // A transaction is expanded into its lines, and each line goes back through this method, so
      // the null pay item check applies to each line.
      for (
        Iterator it = ((Tx) o).getTxLines(false, null);
          it.hasNext();
          )
      {
        applyGatherOp(op, (TxLine) it.next());
      }
    }
    else
    {
      // Any other object goes to the FactTable operation unchanged.
      super.applyGatherOp(op, o);
    }
  }

  //------------------------------------------------------------
  // Custom XML
  //------------------------------------------------------------

  public XMLReadable addXMLChild(String tagName, XMLReadable attrs)
  {
    // Only PIF children are accepted; any other tag returns null.
    if ("PIF".equals(tagName))
    {
      // Cleared first so values from the previous PIF element don't carry into this one.
      xmlAgg.clearAggregator();
      return xmlAgg;
    }
    return null;
  }

  //------------------------------------------------------------
  // Test support
  //------------------------------------------------------------

  public void testAmounts(
    TestHarness th,
    String line,
    String amount,
    String incomeSubjectToTax,
    String wageBase,
    Filter filter)
  {
    // Totals the filtered facts, then checks the given line's figures through the aggregator's
    // testAmounts.
    PayItemAggregator piAgg = getTotals(filter);
    piAgg.testAmounts(
      th,
      line,
      amount,
      incomeSubjectToTax,
      wageBase);
  }

  /**
   * Builds two employees and two pay items and gathers eleven facts. It then checks plain
   * iteration order, iteration by month, a key lookup, and employee and pay item constraint
   * queries, and ends with an XML round trip.
   */
  public static void selfTest(TestHarness th) throws Exception
  {
    //--------------------
    // Create populated dm base
    //--------------------

    CPSDataModel dm = new CPSDataModel();

    Company co = new Company(dm);
    Employee mabel = new Employee(co, "Mabel");
    Employee susan = new Employee(co, "Susan");
    PayItem fwh = new PayItem(co, "FWH");
    PayItem medicare = new PayItem(co, "Med");

    PayItemFactDef def = new PayItemFactDef(dm);
    ReportFieldDef fEmp =
      def.getReportFieldDef(PayItemFactDef.FLDNDX_EMPLOYEE);
        ReportFieldDef fPI =
      def.getReportFieldDef(PayItemFactDef.FLDNDX_PAYITEM);
        ReportFieldDef fMonth =
      def.getReportFieldDef(PayItemFactDef.FLDNDX_MONTH);

    TxLine paycheckMabel =
      new TxLine(dm, fwh, "$100", "$1020", "$1030", false);
    Debug.UNUSED(new TxLine[] { paycheckMabel });
    th.printXML(mabel);
    th.printXML(susan);

    PayItemTotals payItemView =
      new PayItemTotals(dm, def, KEY_FIELDS);

    PayItemAggregator mabel01
      = new PayItemAggregator(dm, new Amount("$0001"), new DateValue("1/1/1999"), fwh, mabel);
    PayItemAggregator mabel02
      = new PayItemAggregator(dm, new Amount("$0002"), new DateValue("1/1/1999"), medicare, mabel);
    PayItemAggregator mabel04
      = new PayItemAggregator(dm, new Amount("$0004"), new DateValue("2/1/1999"), fwh, mabel);
    PayItemAggregator mabel10
      = new PayItemAggregator(dm, new Amount("$0010"), new DateValue("2/1/1999"), medicare, mabel);
    PayItemAggregator mabel20
      = new PayItemAggregator(dm, new Amount("$0020"), new DateValue("3/1/1999"), fwh, mabel);
    PayItemAggregator mabel40
      = new PayItemAggregator(dm, new Amount("$0040"), new DateValue("3/1/1999"), medicare, mabel);
    PayItemAggregator mabel100
      = new PayItemAggregator(dm, new Amount("$0100"), new DateValue("1/1/2000"), fwh, mabel);
    PayItemAggregator mabel200
      = new PayItemAggregator(dm, new Amount("$0200"), new DateValue("2/1/2000"), fwh, mabel);
    PayItemAggregator susan0400
      = new PayItemAggregator(dm, new Amount("$0400"), new DateValue("1/1/1999"), fwh, susan);
    PayItemAggregator susan1000
      = new PayItemAggregator(dm, new Amount("$1000"), new DateValue("2/1/1999"), fwh, susan);
    PayItemAggregator susan2000
      = new PayItemAggregator(dm, new Amount("$2000"), new DateValue("3/1/1999"), fwh, susan);

    PayItemAggregator[] pia =
      {
        mabel01,
        mabel02,
        mabel04,
        mabel10,
        mabel20,
        mabel40,
        mabel100,
        mabel200,
        susan0400,
        susan1000,
        susan2000 };
 
    PayItemAggregator[] mabelPia =
      {
        mabel01,
        mabel02,
        mabel04,
        mabel10,
        mabel20,
        mabel40,
        mabel100,
        mabel200 };
    PayItemAggregator[] fwhPia =
      {
        mabel01,
        mabel04,
        mabel20,
        mabel100,
        mabel200,
        susan0400,
        susan1000,
        susan2000 };

    // Plain iteration is expected to return the facts in this array's order.
    for (int i = 0; i < pia.length; i++)
    {
      payItemView.gather(pia[i]);
    }

    String titles =
      Reportable.Utility.getTitleString(pia[0], " ");
    th.println("\nfacts:");
    th.println(titles);
    Iterator it = payItemView.iterator();
    for (int i = 0; i < pia.length; i++)
    {
      th.assertEx(it.next().toString(), pia[i].toString());
    }
    th.assertEx(!it.hasNext(), "--done--");

    th.println("\nBy month:");
    th.println(titles);
    // Iterating by the month field puts all month 1 facts first, across both years and both
    // employees, then month 2, then month 3.
    it = payItemView.iterator(fMonth);

    th.assertEx(
      it.next().toString(),
      mabel01.toString());
    th.assertEx(
      it.next().toString(),
      mabel100.toString());
    th.assertEx(
      it.next().toString(),
      susan0400.toString());
    th.assertEx(
      it.next().toString(),
      mabel02.toString());
    th.assertEx(
      it.next().toString(),
      mabel04.toString());
    th.assertEx(
      it.next().toString(),
      mabel200.toString());
    th.assertEx(
      it.next().toString(),
      susan1000.toString());
    th.assertEx(it.next().toString(), mabel10.toString());
    th.assertEx(
      it.next().toString(),
      mabel20.toString());
    th.assertEx(
      it.next().toString(),
      susan2000.toString());
    th.assertEx(
      it.next().toString(),
      mabel40.toString());
    th.assertEx(!it.hasNext(), "--done--");

    th.println("\nFind Jan/2000/FWH/Mabel");
    th.println(titles);
    // The probe differs from the stored fact only in its day, which isn't a key field, so getFact
    // finds the stored fact with the same year, month, employee and pay item.
    th.assertEx(
      payItemView.getFact(
        new PayItemAggregator(dm, null, new DateValue("1/2/2000"), fwh, mabel)).toString(),
      mabel100.toString());

    //--------------------
    // Constraint Tests
    //--------------------

    Filter efs[] =
      new Filter[] {
      new ReportFieldEQFilter(
        fEmp,
        new PayItemAggregator(dm, null, null, null, mabel)),
      new ReportFieldEQFilter(fEmp, mabel),
      new ReportFieldEQFilter(fEmp, "Mabel") };
    // The employee constraint is given as a fact, as an Employee object and as name text, and each
    // form must match exactly that employee's eight facts.
    for (int i = 0; i < efs.length; i++)
    {
      th.println("\nEmployee Constraint: " + efs[i]);
      th.println(titles);
      it = payItemView.query(efs[i]);
      for (int j = 0; j < mabelPia.length; j++)
      {
        th.assertEx(
          it.next().toString(),
          mabelPia[j].toString());
      }
      th.assertEx(!it.hasNext(), "--done--");
    }

    efs =
      new Filter[] {
      new ReportFieldEQFilter(fPI, fwh),
      new ReportFieldEQFilter(fPI, fwh.toString()) };
    // The pay item constraint is given as the PayItem and as its toString, and each must match the
    // eight facts for that pay item.
    for (int i = 0; i < efs.length; i++)
    {
      th.println("\nPayItem Constraint: " + efs[i]);
      th.println(titles);
      it = payItemView.query(efs[i]);
      for (int j = 0; j < fwhPia.length; j++)
      {
        th.assertEx(
          it.next().toString(),
          fwhPia[j].toString());
      }
      th.assertEx(!it.hasNext(), "--done--");
    }

    //--------------------
    // Test XML I/O
    //--------------------

    payItemView.selfTestXML(th);
  }

  //------------------------------------------------------------
  // XML Testing
  //------------------------------------------------------------

  public void selfTestXML(TestHarness th) throws Exception
  {
    PayItemFactDef rDef = this.getReportableDefinition();
    DataModel dm = this.getDataModel();

    //--------------------
    // Out
    //--------------------

    th.println("\nTesting XML input/output");
    th.println("\nXML out:");
    Profiler p = Profiler.getProfiler("XMLOut", true);
    StringWriter strbfr = new StringWriter();
    XMLWriter writer = new XMLWriter(strbfr);
    // Writes the whole table as XML into a string buffer; an empty result fails the check.
    writer.printXML(this, null);
    String sXML = strbfr.toString();
    th.assertEx(
      sXML.length() != 0,
      "sXML.length() != 0");
    p.stopTiming();

    th.println(sXML);

    //--------------------
    // In
    //--------------------

    th.println("\nReading XML ...");
    Profiler ip = Profiler.getProfiler("XMLIn", true);
    StringReader strReader = new StringReader(sXML);
    // The copy uses the same data model, definition and key fields, so its iteration order should
    // match the original's.
    PayItemTotals copy =
      new PayItemTotals(dm, rDef, keyFields);
    XMLReader reader = new XMLReader(copy);
    reader.readXML(strReader);
    ip.stopTiming();

    //--------------------
    // Compare
    //--------------------

    th.println("\nComparing ...");
    Iterator it = this.iterator();
    Iterator itCopy = copy.iterator();
    // Pairs are compared while both iterators have items; the two checks after the loop catch a
    // length mismatch on either side.
    while (itCopy.hasNext() && it.hasNext())
    {
      th.assertEx(
        itCopy.next().toString(),
        it.next().toString());
    }
    th.assertEx(
      !it.hasNext(),
      "--original iterator done--");
    th.assertEx(
      !itCopy.hasNext(),
      "--XML copy iterator done--");
  }

}
