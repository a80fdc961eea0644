/*
 * Contract for an application configured through an AppConfig that serves request and response
 * pairs and can throw ShutDownRequest from service.
 */
package com.intuit.payroll.metaapp;

/**
 * 
 * All Web "Servlets" implement this interface.
 * 
 * 
 */
public interface App {
  public void init(AppConfig appConfig);
  public void destroy();
  public AppConfig getAppConfig();
  public String getAppInfo();
  
  public void service(AppRequest appRequest, AppResponse appResponse)
      throws ShutDownRequest ;
}
