package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.Command;

/*
** Dispatches its isValid and getValidValue to any of a variety
** of representation validators, depending on which representation
** validator is able to extract an object of the expected type.
*/
public class CompositeValidator implements DataValidator {

    /**
     * Array order is priority: the first validator producing a value of validClass handles the
     * object.
     */
    protected DataValidator[] validators;
    protected Class validClass;

    public CompositeValidator(DataValidator[] validators, Class validClass) {
        this.validators = validators;
        this.validClass = validClass;
    }


    public Object getEditableUIElement(Object v, InputFieldBinder fieldBinder, Command commandAfterChange) {
        DataValidator validator = getValidator(v);
        if (validator != null) {
            return validator.getEditableUIElement(v, fieldBinder, commandAfterChange);
        }
        else {
            // No matching validator gives this placeholder text instead of an input field.
            return "(no editable view)";
        }
    }

    public Object getValidValue(Object v, ValidationExceptionGenerator vc) {
        // Precondition: some validator must accept v, since getValidator returns null when none
        // does.
        return getValidator(v).getValidValue(v, vc);
    }


    public final boolean isValid(Object v) {
        DataValidator validator = getValidator(v);
        return validator != null && validator.isValid(v);
    }

    /*
    ** Return the first validator whose valid value for the object
    ** is an instance of the expected class, or null if none is.
    */
    protected DataValidator getValidator(Object v) {
        for (int i = 0; i < validators.length; i++) {
            // Probes with a null collector, so every validator in the array must tolerate one.
            // getValidValue may therefore run twice for one value: once here and once in the real
            // call.
            Object o = validators[i].getValidValue(v, null);
            if (o != null) {
                if (validClass.isAssignableFrom(o.getClass())) {
                    return validators[i];
                }
            }
        }
        return null;
    }
}
