/*
 * Holds an AppContext and an optional AppFlowProvider and creates a plain AppRequest and
 * AppResponse for each page, with the response writing to the given PrintWriter. The private
 * no-argument constructor means a config is always built with a context; subclasses can use the
 * one-argument constructor and set the flow provider later.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

public class SimpleAppConfig implements AppConfig {

    private SimpleAppConfig() {}

    /**
     * Leaves afp null until setAppFlowProvider is called, so getAppFlowProvider returns null for
     * such a config.
     */
    protected SimpleAppConfig(AppContext appContext) {
        this.appContext = appContext;
    }

    public SimpleAppConfig(AppContext appContext,
                           AppFlowProvider afp) {
        this(appContext);
        setAppFlowProvider(afp);
    }

    protected void setAppFlowProvider(AppFlowProvider afp) {
        this.afp = afp;
    }

    public AppFlowProvider getAppFlowProvider() {
        return afp;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public AppRequest getNewAppRequest(String actionId,
                                       String actionExtra,
                                       AppInputContainer input,
                                       AppState appState) {
        return new AppRequest(actionId, actionExtra, input, appState);
    }

    public AppResponse getNewAppResponse(PrintWriter out) {
        return new AppResponse(out);
    }

    public static boolean selfTest(TestPrintWriter testOut) {
        testOut.println("This Test does nothing");
        return true;
    }

    private AppContext appContext;
    private AppFlowProvider afp;
}
