/*
 * Filters reportable objects by comparing one field against a constraint value with a relational
 * operator. The constructor records the operator, field definition, field index and constraint,
 * and builds a comparator for that field. match() passes only Reportable inputs on to the abstract
 * matchesReportable(), which each subclass implements with fieldComparator. RelOp constants supply
 * both the display text used by toString() and the SQL text written by printSQL(). selfTest builds
 * a small set of SampleFact rows and checks the expected outcome of each operator.
 */
package com.intuit.payroll.metareport;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadb.SQLPrintable;
import com.intuit.payroll.metadb.SQLPrinter;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.MetaSet;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/** A Filter that implements the comparison of the field in a Reportable
  * Object to a "constraint value" using one of the logical comparison operators:
  *   ==, !=, >, <, >=, <=, IN
  */
public abstract class ReportFieldFilter implements Filter
{
    /**
     * Text of toString() captured once in the constructor, so it does not follow later changes to
     * a mutable constraint such as an IN set.
     */
    protected String debugStr;

    /**
     * One of the seven RelOp constants; toString() tests it by identity, so it must be one of
     * those instances.
     */
    protected RelOp op;
    /**
     * For OP_IN this must be a Set. Otherwise it is either a plain value or a Reportable probe
     * whose field at fieldIndex holds the value.
     */
    protected Object constraintValue;

    protected ReportFieldDef field;
    /**
     * Built from the field definition in the constructor; subclasses call compare(reportable,
     * constraintValue) and test the sign of the result.
     */
    protected Comparator fieldComparator;
    /**
     * Cached from field.getFieldIndex() so it can pick the probe's field in toString() without
     * calling the definition again.
     */
    protected int fieldIndex;

    /**
     * Pairs an operator's display name with its SQL spelling; the two differ only for EQ ("=="
     * versus "=") and NE ("!=" versus "<>").
     */
    public static class RelOp implements SQLPrintable
    {
        String name;
        String sqlName;

        /**
         * The constructors are private, so the static constants in ReportFieldFilter are the only
         * instances created.
         */
        private RelOp(String opName) {
            this(opName, opName);
        }
        private RelOp(String opName, String opSqlName) {
            name = opName;
            sqlName = opSqlName;
        }
        /**
         * Writes the SQL operator padded with a space on each side, so it can sit directly between
         * two operands, and always reports success.
         */
        public boolean printSQL(SQLPrinter printer, PrintWriter pw) {
            pw.print(' ');
            pw.print(sqlName);
            pw.print(' ');
            return true;
        }
    }

    /**
     * Returns a reference to the report field definition of
     * the field on which this filter is applied.
     *
     * @return The report field definition.
     */
    public ReportFieldDef getReportFieldDef() {
        return field;
    }

    /**
     * Returns a reference to the RelOp representing the relations level of
     * comparison that the filter applies to the report field.
     *
     * @return The RelOp for this ReportFieldFilter.
     */
    public RelOp getRelOp() {
        return op;
    }

    /**
     * Returns a reference to the constraint value of the filter.
     *
     * @return The constraint value returned as an Object.
     */
    public Object getConstraintValue() {
        return constraintValue;
    }


    /**
     * Builds a reference such as "[Employee#3]" for a field titled Employee at index 3.
     */
    protected String getFieldRefString() {
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        sb.append(field.getFieldTitle().toString());
        sb.append("#");
        sb.append(fieldIndex);
        sb.append(']');
        return sb.toString();
    }

    /**
     * Produces text such as [Month#1] >= "2"; for IN the set members are listed in the set's
     * iteration order inside parentheses, e.g. (Jan, Mar).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getFieldRefString());
        sb.append(' ');
        sb.append(op.name);
        sb.append(' ');
        if (op == OP_IN) {
            // assume constraintValue is a Set
            Iterator it = ((Set) constraintValue).iterator();
            sb.append('(');
            while (it.hasNext()) {
                Object value = it.next();
                sb.append(value);
                if (it.hasNext()) sb.append(", ");
            }
            sb.append(')');
        }
        else {
            sb.append('"');
            // A Reportable probe (as in the EQ and NE tests) prints only its value at fieldIndex
            // rather than the whole object.
            if (constraintValue instanceof Reportable)
              sb.append(((Reportable) constraintValue).getField(fieldIndex));
            else
              sb.append(constraintValue);
            sb.append('"');
        }
        return sb.toString();
    }


    /**
     * field, fieldIndex and op must be set before toString() runs on the last line, because
     * getFieldRefString() and toString() read them. A null fieldDef fails at getFieldIndex().
     */
    protected ReportFieldFilter(RelOp opCode, ReportFieldDef fieldDef, Object value)
    {
        op = opCode;
        constraintValue = value;
        field = fieldDef;
        fieldIndex = field.getFieldIndex();
        fieldComparator = new ReportFieldComparator(fieldDef);
        debugStr = this.toString();
    }


    // Determine if the reportable passes the filter
    public boolean match(Object reportableObject)
    {
        // for this implementation, all object types are
        //   silently excluded
        if (reportableObject instanceof Reportable)
          return matchesReportable((Reportable) reportableObject);
        // Non-Reportable inputs, including null, never match.
        return false;
    }

    public abstract boolean matchesReportable(Reportable reportable);


    /** SQL-printable comparison operators */
    public static final RelOp OP_LT = new RelOp("<");
    public static final RelOp OP_LE = new RelOp("<=");
    public static final RelOp OP_EQ = new RelOp("==", "=");
    public static final RelOp OP_NE = new RelOp("!=", "<>");
    public static final RelOp OP_GT = new RelOp(">");
    public static final RelOp OP_GE = new RelOp(">=");
    public static final RelOp OP_IN = new RelOp("IN");


    /**
     * Each block builds one filter, prints it, and asserts match results on the four rows below;
     * the fourth row is January, like the first.
     */
    public static void selfTest(TestHarness tester) throws Exception
    {
        // setup the report field definitions
        SampleFact.Def def = SampleFact.DEFINITION;
        ReportFieldDef employeeFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_EMPLOYEE);
        ReportFieldDef monthFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_MONTH);
        ReportFieldDef dateFieldDef = def.getReportFieldDef(SampleFact.Def.FLDNDX_DATE);

        // setup the sample reportable data
        String mabel = "Mabel";
        String susan = "Susan";
        String fwh = "FWH";

        // create test data
        SampleFact reportables[] = {
            new SampleFact(new Amount("$100"), new DateValue("1/1/1999"), fwh, mabel),
            new SampleFact(new Amount("$200"), new DateValue("2/1/1999"), fwh, mabel),
            new SampleFact(new Amount("$300"), new DateValue("3/1/1999"), fwh, mabel),
            new SampleFact(new Amount("$400"), new DateValue("1/1/1999"), fwh, susan)
        };

        // TEST EQ FILTER
        {
            // The constraint is a SampleFact probe with only the employee set, so the comparison
            // uses that probe's employee field.
            ReportFieldFilter rff = new ReportFieldEQFilter(employeeFieldDef,
                                                            new SampleFact(null, null, null, mabel));
            tester.println("\ntesting EQ:" + rff.toString());
            tester.assertEx(rff.match(reportables[0]), reportables[0].toString());  // Mabel
            tester.assertEx(!rff.match(reportables[3]), reportables[3].toString()); // Susan
        }

        // TEST NE FILTER
        {
            ReportFieldFilter rff = new ReportFieldNEFilter(employeeFieldDef,
                                                            new SampleFact(null, null, null, mabel));
            tester.println("\ntesting NE:" + rff.toString());
            tester.assertEx(!rff.match(reportables[0]), reportables[0].toString());  // Mabel
            tester.assertEx(rff.match(reportables[3]), reportables[3].toString()); // Susan
        }

        // TEST GE FILTER
        {
            // The month constraint is given as Integer 2; the test expects the February and March
            // rows to pass and January to fail.
            ReportFieldFilter rff = new ReportFieldGEFilter(monthFieldDef, new Integer(2));
            tester.println("\ntesting GE:" + rff.toString());
            tester.assertEx(!rff.match(reportables[0]), reportables[0].toString()); // 1/1/1999
            tester.assertEx(rff.match(reportables[1]), reportables[1].toString());  // 2/1/1999
            tester.assertEx(rff.match(reportables[2]), reportables[2].toString());  // 3/1/1999
        }

        // TEST LT FILTER
        {
            // Here the month constraint is the string "Feb"; the test expects only the January row
            // to pass.
            ReportFieldFilter rff = new ReportFieldLTFilter(monthFieldDef, "Feb");
            tester.println("\ntesting LT:" + rff.toString());
            tester.assertEx(rff.match(reportables[0]), reportables[0].toString());  // Jan
            tester.assertEx(!rff.match(reportables[1]), reportables[1].toString()); // Feb
            tester.assertEx(!rff.match(reportables[2]), reportables[2].toString()); // Mar
        }

        // TEST LE FILTER
        {
            ReportFieldFilter rff = new ReportFieldLEFilter(monthFieldDef, new Integer(2));
            tester.println("\ntesting LE:" + rff.toString());
            tester.assertEx(rff.match(reportables[0]), reportables[0].toString());  // Jan
            tester.assertEx(rff.match(reportables[1]), reportables[1].toString());  // Feb
            tester.assertEx(!rff.match(reportables[2]), reportables[2].toString()); // Mar
        }

        // TEST GT FILTER
        {
            ReportFieldFilter rff = new ReportFieldGTFilter(monthFieldDef, "Feb");
            tester.println("\ntesting GT:" + rff.toString());
            tester.assertEx(!rff.match(reportables[0]), reportables[0].toString()); // Jan
            tester.assertEx(!rff.match(reportables[1]), reportables[1].toString()); // Feb
            tester.assertEx(rff.match(reportables[2]), reportables[2].toString());  // Mar
        }

        // TEST IN FILTER
        {
            Set constraintSet = new MetaSet();
            constraintSet.add("Jan");
            constraintSet.add("Mar");
            ReportFieldFilter rff = new ReportFieldINFilter(monthFieldDef, constraintSet);
            tester.println("\ntesting IN:" + rff.toString());
            tester.assertEx(rff.match(reportables[0]), reportables[0].toString());  // Jan
            tester.assertEx(!rff.match(reportables[1]), reportables[1].toString()); // Feb
            tester.assertEx(rff.match(reportables[2]), reportables[2].toString());  // Mar
            // The fourth row is dated 1/1/1999, so its month is in the {Jan, Mar} set and it
            // matches.
            tester.assertEx(rff.match(reportables[3]), reportables[3].toString());  // Jan
        }

        // TEST EQ on DATE FILTER
        {
            // The date field is compared against the string "2/1/1999"; only the row dated
            // 2/1/1999 is expected to match.
            ReportFieldFilter rff = new ReportFieldEQFilter(dateFieldDef, "2/1/1999");
            tester.println("\ntesting Date:" + rff.toString());
            tester.assertEx(!rff.match(reportables[0]), reportables[0].toString());  // 1/1/1999
            tester.assertEx(rff.match(reportables[1]), reportables[1].toString());   // 2/1/1999
            tester.assertEx(!rff.match(reportables[2]), reportables[2].toString());  // 3/1/1999
        }
    }
}
