package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.InputFieldBinder;
import com.intuit.payroll.metadata.ValidationExceptionGenerator;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.pteclient.PteCompany;

/**
    A percentage tax rate that may be restricted to lie between a Min and a Max.
    A rate of zero is always accepted.
*/
public class PteMaxMinRate extends Amount {
    private boolean enforceMaxMinRates;
    private Amount min;
    private Amount max;
    private String taxName;
    /**
     * Shared percent zero, used both for comparisons and as the first list box option.
     */
    private static final Amount zero = new Amount(FMT_PERCENT, 0L);

    //------------------------------------------------
    // c'tor
    // @param min (rate); max (rate)
    // @param taxName (name of the tax this rate is for... "SUI", for example)
    // @param enforceValue whether the range is enforced
    //------------------------------------------------
    public PteMaxMinRate(PteCompany comp, Amount min, Amount max, String taxName, boolean enforceValue) {
        // Starts as a 0% percent Amount. The bounds and tax name only govern validation and
        // display.
        super(FMT_PERCENT, "0");
        this.enforceMaxMinRates = enforceValue;
        this.min = min;
        this.max = max;
        this.taxName = taxName;
    }

    //------------------------------------------------
    // If we are enforcing the range,
    // we are going to warn the user and not allow to proceed
    // if their rate is outside it.
    //------------------------------------------------
    public Object getValidValue(Object enteredValue, ValidationExceptionGenerator veg) {
        // Parses the entry as a percent first. Every later check runs on this parsed value, which
        // may be null or empty.
        Amount value = (Amount) AMT_PERCENT.getValidValue(enteredValue, veg);
        String errorString;
        // Checked first. When min and max are both 0%, any entry, even 5%, is replaced by 0%.
        if ((zero.compareTo(min) == 0) && (zero.compareTo(max) == 0))
			//--------------------------------
			// zero rate corner case
			//--------------------------------
            value = zero;
        else if (enforceMaxMinRates && value != null && !value.isEmpty() && 0 != (value.compareTo(zero)) &&
                 ((value.compareTo(min) < 0) || (value.compareTo(max) > 0))) {
            //--------------------------------------------------------------------------------------------
            // this percentage is not valid, and it is reported as an error.
            //--------------------------------------------------------------------------------------------
            StringBuffer errText = new StringBuffer();
            // Reached only when enforcing and a non-empty, non-zero rate lies outside min..max. 0%
            // is always allowed, so users with no subject employees can opt out.
            errText.append(new StringBuffer().append("Please enter a ").append(taxName).append(" percentage rate between ").append(min.toString()).toString());
            errText.append(new StringBuffer().append(" and ").append(max.toString()).append(". ").toString());
            errText.append("If none of your employees is subject to this tax, enter 0%");
            // With no generator the rejection is silent: only the null return below signals it.
            if (veg != null)
                veg.createValidationException(errText.toString(), 2);
            // A null return marks the entry as rejected.
            value = null;
        }
        return value;
    }

    //--------------------------------------------------------------------------
    // if min=max (*must be non-zero), create a pulldown with zero and min element
    // else return this simple Amount property.
    //--------------------------------------------------------------------------
    public Object getEditableUIElement(Object value, InputFieldBinder binder, Command selectListener) {
        // Bounds of 0% and 0% give fixed text and no input field, so nothing is registered with
        // the binder.
        if (isReadOnlyZero())
            return "0%";
        if (!hasListBoxUI())
            return super.getEditableUIElement(value, binder, selectListener);
        else {
            // Since min equals max, the only choices are 0% or that single fixed rate.
            Amount[] options = {zero, min};
            ListBox elem = new ListBox(options);
            //--------------------------------------------------------------
            // select zero only for a zero Amount, otherwise select min
            //--------------------------------------------------------------
            if (value instanceof Amount && ((Amount) value).compareTo(zero) == 0)
                elem.select(zero);
            else
                elem.select(min);
            elem.setCommandSelectedSelectableLabel(selectListener);
            // Registering lets the binder read the selection back.
            binder.registerInputField(elem);
            return elem;
        }
    }

    //--------------------------------------------------------------------------
    // methods to determine whether this item gets displated as a read-only element, or as
    // a pulldown.
    //--------------------------------------------------------------------------
    public boolean hasListBoxUI() {
        // Equal bounds mean a single allowed rate, so a list box replaces free entry.
        return (min.compareTo(max) == 0) ? true : false;
    }

    public boolean isReadOnlyZero() {
        // Both bounds at 0% leave no choice at all, so the rate is shown read-only.
        return ((hasListBoxUI()) && (min.compareTo(zero) == 0)) ? true : false;
    }
}
