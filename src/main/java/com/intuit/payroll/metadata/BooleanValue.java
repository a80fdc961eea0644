package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metautil.Command;

/*
** Boolean values are stored internally as EnumValues
** (true = 1, false = 0).  getDataValidator() supplies the
** validator for Boolean Attributes.
*/
public class BooleanValue extends EnumValue {

    /**
     * The TRUE instance doubles as the validator, because a BooleanValue enumerates its own valid
     * values.
     */
    public static DataValidator getDataValidator() {
        return TRUE;
    }

    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);

    public static BooleanValue valueOf(boolean from) {
        return from ? TRUE : FALSE;
    }

    private BooleanValue(boolean is) {
        super(is ? 1 : 0);
    }

    public boolean isTrue() {
        return this.code != 0;
    }

    /*
    ** false is the default value.
    */
    public boolean isDefaultValue() {
        return isFalse();
    }

    public boolean isFalse() {
        return !isTrue();
    }

    public BooleanValue invert() {
        if (isTrue()) {
            return FALSE;
        }
        else {
            return TRUE;
        }
    }

    /**
     * Must stay after TRUE and FALSE: static fields initialize in source order, so moving this
     * earlier would fill it with nulls. Index equals code: FALSE is 0, TRUE is 1.
     */
    private static final BooleanValue[] values = {
        FALSE,
        TRUE
    };

    public EnumValue[] getValidValues() {
        return values;
    }

    public String toString() {
        if (this.isTrue()) {
            return "true";
        }
        else {
            return "false";
        }
    }
    public String getXML() {
        return XMLWriter.quoteString(toString());
    }

    /*
    ** Overridden to convert TRUE or FALSE strings to true or false
    */
    public Object getValidValue(String s, ValidationExceptionGenerator vc) {
        // Only exact upper-case forms are mapped. Mixed case such as "True" is passed on
        // unchanged.
        if (s.equals("TRUE")) {
            s = "true";
        }
        else if (s.equals("FALSE")) {
            s = "false";
        }
        return super.getValidValue(s, vc);
    }

    /*
    ** getEditableUIElement is Final because this object is
    ** its own "Enumerator"
    */
    public final Object getEditableUIElement(Object v, InputFieldBinder fieldBinder, Command commandAfterChange) {
        // A non-BooleanValue v falls back to the default value (false).
        BooleanValue bv = (v instanceof BooleanValue) ? (BooleanValue)v : FALSE;
        /*
        ** Use a checkbox instead of a pull-down.
        */
        CheckboxGroup.Checkbox checkbox = new CheckboxGroup.Checkbox(bv.isTrue());
        checkbox.setCommandChecked(commandAfterChange);
        fieldBinder.registerInputField(checkbox);
        return checkbox;
    }
}
