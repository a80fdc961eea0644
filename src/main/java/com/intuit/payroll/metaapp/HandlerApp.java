/*
 * Hands each request to the AppHandler held by the request's app state; when the handler returns
 * false it is cleaned up and ShutDownRequest is thrown so the caller ends the app.
 */
package com.intuit.payroll.metaapp;

public abstract class HandlerApp extends GenericApp {
    public void service(AppRequest appRequest, AppResponse appResponse)
            throws ShutDownRequest {
        AppHandler appHandler = appRequest.getAppState().getAppHandler();

        if (!appHandler.handleRequest(appRequest, appResponse)) {
            appHandler.cleanUp();
            throw new ShutDownRequest();
        }
    }
}
