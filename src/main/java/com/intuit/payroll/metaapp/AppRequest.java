/*
 * Holds one parsed client request: a validated action id with its parameter string, the submitted
 * input fields and the application state. The constructor rejects any id that
 * Action.Util.isLegalActionId refuses, so every instance carries a hardcoded id or one with a
 * known prefix. Input accessors return null when no container was given.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.Debug;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * the "parsed" information off of the client JSP.
 * 
 * WARNING: If a subclass is made, call isLegalActionId to validate it
 * 
 */
public class AppRequest implements Action {

  private AppState appState;
  private String actionId, actionParams;
  // now like form.field.value
  private AppInputContainer input;
  
  public AppRequest(String actionId, String actionParams,
      AppInputContainer input, AppState appState) {
    
    // Hardcoded ids are checked first, then prefixes; for example "SUB_7" passes through the SUB_
    // prefix, while "foo" throws before any field is set.
    if (!Action.Util.isLegalActionId(actionId)) {
      throw new RuntimeException("Unknown action-id \"" + actionId + "\"");
    }
    this.input = input;
    this.actionId = actionId;
    this.actionParams = actionParams;
    this.appState = appState;
  }
  public AppState getAppState() {
    return appState;
  }
  public boolean isActionId(String actionId) {
    return this.actionId.equals(actionId);
  }
  public String getActionId() {
    return actionId;
  }
  public Object getActionParams() {
    return actionParams;
  }

  /**
   * Adds the value to the given container, creating a new container
   * if none is given, and returns the container.
   */
  public static AppInputContainer setInput(String field, String value,
      AppInputContainer input) {
    // Callers chain calls by passing the returned container back in; the first call with null
    // creates it.
    AppInputContainer container = input;
    if (input == null) container = new AppInputContainer();
    container.addValue(field,value);
    return container;
  }

  public String getInputValue(String name) {
    if (input == null) return null;
    return input.getValue(name);
  }
  public Iterator getInputFieldNames() {
    if (input == null) return null;
    return input.getNames();
  }
  public List getInputValues(String name) {
    if (input == null) return null;
    return input.getValues(name);
  }
  /**
   * Prints the action and the input fields directly to the Log.
   */
  public void printDebugInfoToLog() {
    PrintWriter log = Debug.getLogWriter();
    log.print("actionId: \"");
    log.print(actionId);
    log.print("\" = \"");
    log.print(actionParams);
    log.print("\"<BR>");
    String field;
    List values;
    // The null check covers requests built without input, for which getInputFieldNames returns
    // null.
    for (Iterator names = getInputFieldNames(); names != null && names.hasNext();) {
      field = (String) names.next();
      values = getInputValues(field);
      if (values == null) throw new RuntimeException("whoa");
      log.println(field);
      // A single value prints as name = value; several values print as a brace list of quoted
      // values.
      if (values.size() == 1) {
	log.println(" = ");
	log.println(values.get(0));
	log.println("<BR>");
      } else {
	log.println(" = { ");
	// firstValue is set after the first value, so the comma is printed only before each later
	// value.
	boolean firstValue = false;
	for (Iterator vals = values.iterator(); vals.hasNext();) {
	  if (!firstValue) {
	    firstValue = true;
	  } else {
	    log.println(", ");
	  }
	  log.println("\"");
	  log.println((String) vals.next());
	  log.println("\"");
	}
	log.println(" }<BR>");
      }
    }
  }

  // -------------- Selftest -------------- //

  public static boolean selfTest(TestPrintWriter out) {
    out.println("This Test does nothing");
    return true;
  }
}
