/*
 * Supplies an application's flow provider and context, and builds the AppRequest for each request
 * and an AppResponse around a given writer.
 */
package com.intuit.payroll.metaapp;

import java.io.PrintWriter;

/**
 * 
 * Override this in the app.
 * 
 * 
 */
public interface AppConfig {
  public AppFlowProvider getAppFlowProvider();
  public AppContext getAppContext();
  public AppRequest getNewAppRequest(
      String actionId, String actionParams,
      AppInputContainer input, AppState appState);
  public AppResponse getNewAppResponse(PrintWriter out);
}
