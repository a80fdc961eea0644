/*
 * Supplies a read-only attribute whose value is produced by computeValue() on every read instead
 * of being stored. Its validator rejects any attempt to set a value, and its commit, revert and
 * load methods do nothing. As a result it reports no change and never needs saving.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.Command;

public class ComputedAttribute extends ReadOnlyAttribute {

    /**
     * Shared by all instances. getValidValue reports an error, with the <LABEL> placeholder, and
     * returns null, so no input is accepted. isValid returns true, so the computed value always
     * passes.
     */
    private static DataValidator validator = new DataValidator() {
        public Object getValidValue(Object v, ValidationExceptionGenerator validationCollector) {
            validationCollector.createValidationException("\"<LABEL>\" is COMPUTED (READ-ONLY) and cannot be changed.", ValidationException.SEV_ERROR);
            return null;
        }
        public Object getEditableUIElement(Object v, InputFieldBinder commandContext, Command commandAfterChange) {
            throw new RuntimeException("Cannot edit a COMPUTED value.");
        }
        public boolean isValid(Object v) {
            return true;
        }
    };

    public ComputedAttribute(DataModel dataModel, AttributeGroup parentGroup, String identifier, Object label, Object description) {
        super(dataModel, parentGroup, null, validator, identifier, label, description);
    }

    public ComputedAttribute(AttributeGroup parentGroup, String identifier, Object label, Object description) {
        super(parentGroup, validator, identifier, label, description);
    }

    /*
    ** What makes this a ComputedAttribute?
    ** The raw value is recomputed on every call.
    */
    public final Object getRawValue() {
        // The load is triggered first, so computeValue runs after any pending load.
        loadIfRequired();
        return computeValue();
    }

    /*
    ** None of these should ever be called.
    ** Make them all final.
    */
    public final void loadValue(Object v) {}
    public final void setRawValue(Object v) {
        new RuntimeException("Can't set value of ComputedAttribute");
    }
    public final boolean hasInitialValue() {
        return false;
    }
    public final void commit() {}
    public final void revert() {}
    public boolean hasChanged() {
        return false;
    }
    public final boolean needsToBeSaved() {
        return false;
    }
    public boolean isValid() {
        return true;
    }



    /**
     * Subclasses override this; the base returns a fixed text.
     */
    protected Object computeValue() {
        return "This is computed";
    }
}
