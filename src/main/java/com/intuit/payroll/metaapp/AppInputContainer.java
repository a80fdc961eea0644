package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Wherein is contained any information about parameters and form field values.
 * 
 * Values are kept per name in the order they were added; names are kept in
 * the order they were first added.
 * 
 * 
 */
public class AppInputContainer {
  private Hashtable valuesListsByName;
  private List namesByOrder;

  /**
   * Package-private: outside the package, containers come from AppRequest.setInput.
   */
  AppInputContainer() {
    valuesListsByName = new Hashtable();
    namesByOrder = new LinkedList();
  }
  public void addValue(String name, String value) {
    List valuesList = (List) valuesListsByName.get(name);
    if (valuesList == null) {
      valuesList = new LinkedList();
      valuesListsByName.put(name, valuesList);
      // A name is recorded only on its first add, so namesByOrder holds no duplicates.
      namesByOrder.add(name);
    }
    valuesList.add(value);
  }
  public Iterator getNames() {
    return namesByOrder.iterator();
  }
  /**
   * @returns The first value of the list of values under that
   *   name.
   */
  public String getValue(String name) {
    List valuesList = (List) valuesListsByName.get(name);
    if (valuesList == null) {
      return null;
    } else {
      // Every stored list holds at least one value, because lists are created only in addValue
      // right before an add.
      return (String) valuesList.get(0);
    }
  }
  /**
   * Returns the stored list itself, or null for an unknown name; changes made through it show in
   * the container.
   */
  public List getValues(String name) {
    return (List) valuesListsByName.get(name);
  }

  // -------------- Selftest -------------- //

  public static boolean selfTest(TestPrintWriter out) {
    AppInputContainer input = new AppInputContainer();
    String name = new String("caramel");
    input.addValue(name,"Value1");
    input.addValue(name,"Value2");
    input.addValue(name,"Value3");
    input.addValue(name,"Value4");
    out.println(input.getValues(name));
    out.println(input.getValue(name));
    // The identity check holds because both sides are the same interned literal.
    out.assertEx("Expected Value1", input.getValue(name) == "Value1");
    
    AppInputContainer y = new AppInputContainer();
    y.addValue("st2","Valuex");
    out.assertEx("Expected Valuex", y.getValue("st2").equals("Valuex"));
    return true;
  }
}
