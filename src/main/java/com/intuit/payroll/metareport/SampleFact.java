/*
 * A sample reportable with six fields, used as test data and as a demonstration aggregator. The
 * stored state is an amount sum, a date, a pay item, an employee and a gather count; the month and
 * year fields are derived from the date in getField(). Def builds the field definitions lazily
 * into a shared static array. SampleFactReportSource hands out the static sampleData rows,
 * optionally through a filter, and SampleFactZoomMgr chooses the display and total fields for
 * zooming. gather() and cull() adjust the count and the amount sum; the descriptive fields are
 * filled from the first gathered entry that supplies them.
 */
package com.intuit.payroll.metareport;

import com.intuit.payroll.metabiz.Month;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class SampleFact implements ReportableAggregator {
    /**
     * Set only by the four-argument constructor; it stays null for aggregators made by the
     * no-argument constructor.
     */
    protected String debugStr;
    /**
     * Holds a single row's amount when built from data, or the running total when the object acts
     * as an aggregator.
     */
    protected AmountSum amount = new AmountSum(Amount.AMT_USD);
    protected DateValue date;
    protected String payItem;
    protected String employee;
    /**
     * Net number of gather minus cull calls since construction or the last clearAggregator(); the
     * four-argument constructor leaves it at 0.
     */
    protected int gatherCount;

    public static class Def implements Reportable.Definition
    {
        public ReportableAggregator createEmptyAggregator() {
            return new SampleFact();
        }

        public static final int FLDNDX_AMOUNT = 0;
        public static final int FLDNDX_MONTH = 1;
        public static final int FLDNDX_YEAR = 2;
        public static final int FLDNDX_EMPLOYEE = 3;
        public static final int FLDNDX_PAYITEM = 4;
        public static final int FLDNDX_DATE = 5;
        public static final int FLDNDX_COUNT = 6;

        /**
         * Static, so every Def instance shares one cache, filled one entry at a time by
         * getReportFieldDef().
         */
        protected static final ReportFieldDef fieldDefs[] = new ReportFieldDef[FLDNDX_COUNT];

        public ReportFieldDef getReportFieldDef(int fieldNum) {
            // An index outside 0 to 5 fails on this array access before the switch is reached.
            if (fieldDefs[fieldNum] == null) {
                switch (fieldNum) {
                    case FLDNDX_AMOUNT: fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "Amount");
                        break;
                    case FLDNDX_MONTH: fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "Month");
                        break;
                    case FLDNDX_YEAR: fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "Year");
                        break;
                    case FLDNDX_EMPLOYEE: fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "Employee");
                        break;
                    case FLDNDX_PAYITEM:
                        // PayItem is the only field built with its own comparator and the
                        // four-argument ReportFieldDef constructor; all other fields use the
                        // two-argument form.
                        Comparator compareTitles = new ReportFieldDef.ReverseComparator(fieldNum);
                        fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "PayItem", compareTitles, true);
                        break;
                    case FLDNDX_DATE: fieldDefs[fieldNum] = new ReportFieldDef(fieldNum, "Date");
                        break;
                }
            }
            return fieldDefs[fieldNum];
        }

        public int getFieldCount() {
            return FLDNDX_COUNT;
        }

        public static final int KEYFIELDS[] = {
            FLDNDX_YEAR,
            FLDNDX_MONTH,
            FLDNDX_EMPLOYEE,
            FLDNDX_PAYITEM
        };
    }

    public static final Def DEFINITION = new Def();


    /**
     * Used by createEmptyAggregator(): the date, employee and pay item are null, the amount sum is
     * empty and the count is 0.
     */
    public SampleFact() {};

    /**
     * The amount is gathered straight into the sum without calling this.gather(), so gatherCount
     * stays 0. A null argument appears as "null" in debugStr.
     */
    public SampleFact(Amount amt, DateValue val, String pay, String empName) {
        amount.gather(amt);
        date = val;
        payItem = pay;
        employee = empName;
        StringBuffer sb = new StringBuffer();
        sb.append(empName); sb.append(" "); sb.append(val); sb.append(" "); sb.append(pay);
        debugStr = sb.toString();
    }

    public static class SampleFactReportSource implements ReportSource
    {
        public Iterator getReportables() {
            return (new SampleFactIterator());
        }
        /**
         * Iterates all rows but lets the FilteredIterator decide which ones are returned, using
         * the supplied filter.
         */
        public Iterator getReportablesForZoom(Filter reportableFilter) {
            SampleFactIterator sfi = new SampleFactIterator();
            return new FilteredIterator(sfi, reportableFilter);
        }

        /**
         * Each call creates a new iterator with its own cursor starting at 0, so iterators do not
         * affect one another.
         */
        protected class SampleFactIterator implements Iterator {
            private int i;

            public boolean hasNext() {
                return i < sampleData.length;
            }
            public Object next() {
                return sampleData[i++];
            }
            public void remove() {
                throw new UnsupportedOperationException("Remove not supported");
            }
        }
    }

    public static class SampleFactZoomMgr extends ZoomMgr
    {
        public SampleFactZoomMgr(ReportSource reportSource) {
            super(reportSource, DEFINITION);
        }
        /**
         * The date field is left out; employee, pay item, month, year and amount are shown in that
         * order.
         */
        protected Vector getDisplayOrder() {
            Vector fieldNums = new Vector();
            fieldNums.addElement(new Integer(Def.FLDNDX_EMPLOYEE));
            fieldNums.addElement(new Integer(Def.FLDNDX_PAYITEM));
            fieldNums.addElement(new Integer(Def.FLDNDX_MONTH));
            fieldNums.addElement(new Integer(Def.FLDNDX_YEAR));
            fieldNums.addElement(new Integer(Def.FLDNDX_AMOUNT));
            return fieldNums;
        }
        protected Vector getTotalFields() {
            Vector totalFieldNums = new Vector();
            totalFieldNums.addElement(new Integer(Def.FLDNDX_AMOUNT));
            return totalFieldNums;
        }

    }

    public void gather(Object obj) {
        applyGatherOp(OP_GATHER, obj);
    }

    public void cull(Object obj) {
        applyGatherOp(OP_CULL, obj);
    }

    public int getGatherCount() {
        return gatherCount;
    }

    /**
     * The count is adjusted before the type check, so even a non-Reportable object changes
     * gatherCount. Any operation other than OP_GATHER is treated as a cull.
     */
    public void applyGatherOp(GatherOp gatherOp, Object obj) {

        // increment or decrement the gather count
        if (gatherOp == OP_GATHER) {
            ++gatherCount;
        }
        else {
            --gatherCount;
        }

        if (obj instanceof Reportable == false) return;
        Reportable toBeGathered = (Reportable) obj;

        // - get aggregation values from gathered object
        Object newEntryObj = toBeGathered.getField(Def.FLDNDX_AMOUNT);
        Object payItemObj = toBeGathered.getField(Def.FLDNDX_PAYITEM);
        Object monthObj = toBeGathered.getField(Def.FLDNDX_MONTH);
        Object yearObj = toBeGathered.getField(Def.FLDNDX_YEAR);
        Object employeeObj = toBeGathered.getField(Def.FLDNDX_EMPLOYEE);

        // the descriptive fields are taken from the first entry that supplies them
        amount.applyGatherOp(gatherOp, newEntryObj);
        // Rebuilds a date from the month and year fields, e.g. month number 2 and year 1999 give
        // "2/1/1999". The month value must be a Month.
        if (this.date == null && monthObj != null && yearObj != null) {
            this.date = new DateValue(((Month) monthObj).getMonthNumber() + "/1/" + yearObj.toString());
        }
        // Descriptive fields are only filled while null, so the first contributing entry wins and
        // a cull never clears them.
        if (this.employee == null && employeeObj != null) {
            this.employee = employeeObj.toString();
        }
        if (this.payItem == null && payItemObj != null) {
            this.payItem = payItemObj.toString();
        }
    }

    /**
     * Returns the object to the same state as a newly built empty aggregator.
     */
    public void clearAggregator() {
        amount.clearAggregator();
        date = null;
        employee = null;
        payItem = null;
        gatherCount = 0;
    }


    public Reportable.Definition getReportableDefinition() {
        return DEFINITION;
    }

    /**
     * Amounts are chosen so that any subset has a distinct sum; for example, the first three rows
     * together total $7.
     */
    static public final SampleFact[] sampleData = {
        new SampleFact(new Amount("$0001"), new DateValue("1/1/1999"), "FWH", "Mabel"),
        new SampleFact(new Amount("$0002"), new DateValue("2/1/1999"), "FWH", "Mabel"),
        new SampleFact(new Amount("$0004"), new DateValue("3/1/1999"), "FWH", "Mabel"),
        new SampleFact(new Amount("$0010"), new DateValue("1/1/1999"), "FWH", "Susan"),
        new SampleFact(new Amount("$0020"), new DateValue("2/1/1999"), "FWH", "Susan"),
        new SampleFact(new Amount("$0040"), new DateValue("3/1/1999"), "FWH", "Susan"),
        new SampleFact(new Amount("$0100"), new DateValue("1/1/1999"), "Med", "Mabel"),
        new SampleFact(new Amount("$0200"), new DateValue("2/1/1999"), "Med", "Mabel"),
        new SampleFact(new Amount("$0400"), new DateValue("3/1/1999"), "Med", "Mabel"),
        new SampleFact(new Amount("$1000"), new DateValue("1/1/2000"), "FWH", "Mabel"),
        new SampleFact(new Amount("$2000"), new DateValue("2/1/2000"), "FWH", "Mabel")
    };


    /**
     * Month and year are derived from the date, and are null when the date is null; an index
     * outside the six fields returns null.
     */
    public Object getField(int fieldNum) {
        Object result = null;
        switch (fieldNum) {
            case Def.FLDNDX_AMOUNT:
                result = amount;
                break;
            case Def.FLDNDX_MONTH:
                result = (date == null) ? null : Month.getMonth(date.getMonthNumber());
                break;
            case Def.FLDNDX_YEAR:
                result = (date == null) ? null : new Integer(date.getYear());
                break;
            case Def.FLDNDX_EMPLOYEE:
                result = employee;
                break;
            case Def.FLDNDX_PAYITEM:
                result = payItem;
                break;
            case Def.FLDNDX_DATE:
                result = date;
                break;
        }
        return result;
    }


    /**
     * Joins only the fields whose definitions are marked primary, separated by spaces; a value
     * containing a space is wrapped in single quotes.
     */
    public String toString() {
        return Reportable.Utility.getValueString(this, " ");
    }
}
