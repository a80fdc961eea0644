package com.intuit.payroll.metaui;

import java.util.List;

/**
 * Implement this interface for any object/UIelement that wants to get bound
 * to an input field inside an HTML form.
 */

public interface InputFieldBindable {


    /**
     * Name of the form field whose submitted values are handed to setInputFieldValues.
     */
    public String getInputFieldName();
    public void setInputFieldValues(List l);
}
