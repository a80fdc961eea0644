package com.intuit.payroll.metaapp;

/**
 * 
 * Handles application requests.
 * 
 */
public interface AppHandler {
  // returns true if "handled", else false. should return true unless
  // something has gone horribly wrong.
  public boolean handleRequest(AppRequest appRequest, AppResponse appResponse);
  /**
   * Separate from handleRequest; this interface fixes no order between the two.
   */
  public void cleanUp();
}
