package com.intuit.payroll.metaapp;

/**
 * 
 * this is application state, which supplies the handler for the
 * application's requests.
 */
public interface AppState {
    /**
     * AppRequest carries an AppState, so the handler is reachable from the request.
     */
    public AppHandler getAppHandler();
}
