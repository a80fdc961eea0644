/*
 * HandlerApp that clears the data model's validation exception chain before each request, so only
 * errors from that request remain, and logs request debug info afterward.
 */
package com.intuit.payroll.metaapp;

public class MetaDataHandlerApp extends HandlerApp {

    public String getAppInfo() {
        return "MetaDataHandlerApp, Version 1.00";
    }

    public void service(AppRequest appRequest, AppResponse appResponse)
            throws ShutDownRequest {
        ((MetaDataAppState)appRequest.getAppState()).getDataModel().
                getValidationExceptionChain().clearAll();
        // The state must be a MetaDataAppState or the cast above fails; if this throws
        // ShutDownRequest, no debug info is logged.
        super.service(appRequest, appResponse);
        appRequest.printDebugInfoToLog();
    }
}
