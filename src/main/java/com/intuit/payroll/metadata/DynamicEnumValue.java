/*
 * An enumeration value whose valid members are a collection supplied at run time and shared by
 * reference among those members, with an optional invalid member standing for unmatched input.
 * Lookup by string first uses the inherited EnumValue search. When that yields the invalid member,
 * it falls back to matching the string against each member's miscData. Each member can also carry
 * a display label used for selection lists and HTML output.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.LinkedList;

/**
 * DynamicEnumValue extends EnumValue, and allows defining the list of valid values at runtime
 * as well as setting an "invalid" value to return when a non-valid value is passed.
 *
 *
 * @see EnumValue
 */
public class DynamicEnumValue extends EnumValue implements Comparable, HtmlPrintable {

    /**
     * Display label for selection lists; when null, toString is used instead.
     */
    private Object label;
    private DynamicEnumValue invalidValue;
    // validValues is our group of valid values
    protected Collection validValues;
    /**
     * Extra data per member; findValueByString matches input strings against it with equals.
     */
    protected Object miscData;


    public Object getSelectableLabel() {
        return this.label == null ? this.toString() : this.label;
    }

    public DynamicEnumValue(int id, String code, Object label, String description, Object miscData, Collection validValues) {
        super(id, code, description);
        this.miscData = miscData;
        // Kept by reference, so members added to the collection later, as the self test does, are
        // seen by every value built with it.
        this.validValues = validValues;
        this.label = label;
    }

    public DynamicEnumValue(int id, String code, String description, Object miscData, Collection validValues) {
        this(id, code, null, description, miscData, validValues);
    }

    @Override
    public boolean printHtml(PrintWriter pw) {
        return HtmlPrinter.printObjectTo(getSelectableLabel(), pw);
    }

    public DynamicEnumValue(int id, String code, String description, Collection validValues) {
        this(id, code, description, null, validValues);
    }

    public Object getMiscData() { return miscData;   }

    public void setInvalidValue(DynamicEnumValue invalid) { invalidValue = invalid; }

    protected DataValue getInvalidValue() { return invalidValue; }

    public boolean isEmpty() {
        // Identity test against the invalid member, so only that exact object counts as empty.
        return this == getInvalidValue();
    }

    /**
     * When the inherited lookup returns the invalid member (null if none was set), the string is
     * compared with each member's miscData in the collection's iteration order, and the first
     * match wins. With the self test's list, "M" matches Married before Married (single rate). A
     * null string or no match returns the invalid member.
     */
    public DataValue findValueByString(String stringId) {

        // find the valid value based on the string passed in
        DataValue current = super.findValueByString(stringId);
        // if we found an unknown value, this may not be an enum string, it could be
        // a real-world string in which case we need to match on the misc data
        if (current == getInvalidValue()) {
            // did someone really pass in a null value?
            if (stringId != null) {
                for (DynamicEnumValue dev : (Collection<DynamicEnumValue>)this.validValues) {
                    if (stringId.equals(dev.miscData))
                        return dev;
                }
            }
            return getInvalidValue();
        }
        return current;
    }

    public EnumValue[] getValidValues() {
       // Every element must be a DynamicEnumValue, or toArray throws ArrayStoreException.
       return (DynamicEnumValue[])this.validValues.toArray(new DynamicEnumValue[0]);
    }

    /**
     * Builds three members over one list and attaches them to an attribute. It checks that a
     * stored string or "#n" code stays as typed until validate turns it into the matching member's
     * text. Returns true when no new failures were recorded.
     */
    public static boolean selfTest(TestPrintWriter tpr) {
        // Basic tests;
        long startingFailures = tpr.getFailureCount();
        try {
            DataModel dm1 = new DataModel();
            Collection validValues = new LinkedList();
            DynamicEnumValue v1 = new DynamicEnumValue(1, "Married",            "Married",                   "M" , validValues);
            DynamicEnumValue v2 = new DynamicEnumValue(2, "Joint",              "Married filing jointly",    "J" , validValues);
            DynamicEnumValue v3 = new DynamicEnumValue(3, "Married (single rate)", "Married but using single rate",   "M" , validValues);

            Entity e = new Entity(dm1);
            Attribute a1 = new Attribute(e, v1, v1, "FSTATUS", "Filing Status", "Employee federal filing status");

            dm1.setDefaultPrinter(new HtmlPrinter());

            validValues.add(v1);
            validValues.add(v2);
            validValues.add(v3);

            tpr.println("\nHere we are setting a value from a string");
            a1.setValue("Married");
            tpr.assertEx(a1.toString(), "Married");
            a1.validate();
            tpr.assertEx(a1.toString(), "Married");

            tpr.println("\nHere we are setting a value from a code");
            a1.setValue("#2");
            tpr.assertEx(a1.toString(), "#2");
            a1.validate();
            tpr.assertEx(a1.toString(), "Joint");

            tpr.println("\nHere we are setting a value from a string");
            a1.setValue("#3");
            tpr.assertEx(a1.toString(), "#3");
            a1.validate();
            tpr.assertEx(a1.toString(), "Married (single rate)");
            tpr.assertEx(a1.getValue() == v3, "a1.getValue == v3");

            tpr.assertEx(v1.getMiscData(), "M");

            tpr.println("\nAnd here's some HTML");
            HtmlPrinter.printObjectTo(a1.getEditableView(), tpr);
        } catch (Exception ex) {
            tpr.handleException(ex);
        }

        return (tpr.getFailureCount() - startingFailures) == 0;
    }

}
