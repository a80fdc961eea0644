/*
 * AppHandler base that handles each request in two fixed steps. parseInput passes every input
 * field to the subclass's InputFieldProcessor and then has the ActionRegistry dispatch the action.
 * generateOutput writes the response and returns whether the app should go on; a false result
 * makes HandlerApp clean up and shut down.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.Iterator;
import java.util.List;

abstract public class VisualProxyAppHandler implements AppHandler {

    public VisualProxyAppHandler(AppState appState) {
        this.appState = appState;
    }

    protected AppState getAppState() {
        return appState;
    }

    final public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    protected abstract InputFieldProcessor getInputFieldProcessor();

    public void parseInput(AppRequest appRequest, AppResponse appResponse) {
        InputFieldProcessor inputFieldProcessor = getInputFieldProcessor();

        // With no processor the fields are not looked at, but the action is still dispatched.
        if (inputFieldProcessor != null) {
            // A null iterator is treated as a request with no fields.
            for (Iterator fieldNameIter = appRequest.getInputFieldNames();
                 fieldNameIter != null && fieldNameIter.hasNext();)
            {
                String fieldName = (String)fieldNameIter.next();
                List fieldValues = appRequest.getInputValues(fieldName);
                // A listed field name whose value list is null aborts the request with a
                // RuntimeException.
                if (fieldValues != null) {
                    inputFieldProcessor.processInputField(
                        fieldName, fieldValues);
                }
                else {
                    throw new RuntimeException(
                        "Internal error processing input.");
                }
            }
        }

        // Runs after every field has been processed, so action handlers see the updated values.
        actionRegistry.handleAction(appRequest);
    }

    public abstract boolean generateOutput(
        AppRequest appRequest,
        AppResponse appResponse);

    public boolean handleRequest(AppRequest appRequest,
                                 AppResponse appResponse) {
        parseInput(appRequest, appResponse);
        return generateOutput(appRequest, appResponse);
    }

    public static boolean selfTest(TestPrintWriter testOut) {
        testOut.println("This Test does nothing");
        return true;
    }

    private ActionRegistry actionRegistry = new ActionRegistry();
    private AppState appState;
}
