/*
 * Callback that receives each input field name together with its list of values during
 * VisualProxyAppHandler.parseInput.
 */
package com.intuit.payroll.metaapp;

import java.util.List;

public interface InputFieldProcessor {

    public void processInputField(
            String paramName, List paramValues);
}
