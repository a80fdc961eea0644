/*
 * Walks an array from index 0 upward and hands out each element as is, or, when a prefix or
 * postfix was given, as a new string made of the element's toString() with the non-null affixes
 * around it. hasNext() and next() share the single cursor nextIndex, and remove() always throws.
 * selfTest() runs both modes over a four-element array and reports through a TestPrintWriter.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates through an array's objects.  If prefix and postfix are included,
 * these are added to the array objects.
 *
 */

public class ArrayIterator implements Iterator {
  private Object[] array = null;
  private String prefix;
  private String postfix;
  /**
   * Index of the element next() returns; it only grows, so once it reaches array.length hasNext()
   * stays false.
   */
  private int nextIndex = 0;

  // ---------------------------------------------------------
  // ArrayIterator()
  // ---------------------------------------------------------
  public ArrayIterator(Object[] array) {
    this.array = array;
  }

  // ---------------------------------------------------------
  // ArrayIterator()
  // ---------------------------------------------------------
  public ArrayIterator(Object[] array, String prefix, String postfix) {
    this.array = array;
    this.prefix = prefix;
    this.postfix = postfix;
  }

  // ---------------------------------------------------------
  // hasNext()
  // ---------------------------------------------------------
  public boolean hasNext() {
    // A null array makes this throw NullPointerException; an empty array gives false at once.
    return (nextIndex>=0 && nextIndex < array.length);
  }

  // ---------------------------------------------------------
  // next()
  // ---------------------------------------------------------
  public Object next() throws java.util.NoSuchElementException {
    if (!hasNext())
        throw new NoSuchElementException();
    // Either affix alone turns on string mode, and a missing affix becomes "". For example, prefix
    // "before", postfix null and element "e1" give "beforee1". In string mode a null element
    // throws NullPointerException from toString().
    if (prefix==null && postfix==null)
      return array[nextIndex++];
    else
      return (prefix!=null ? prefix : "") +
              array[nextIndex++].toString() +
             (postfix!=null ? postfix : "");
  }

  // ---------------------------------------------------------
  // remove()
  // ---------------------------------------------------------
  public void remove() throws java.lang.UnsupportedOperationException,
                          java.lang.IllegalStateException {
    throw new UnsupportedOperationException();
  }

  // ---------------------------------------------------------
  // selfTest()
  // ---------------------------------------------------------
  /**
   * Performs a test of the ArrayIterator class, sending results to w.
   */
  public static boolean selfTest(TestPrintWriter w) {
    long before = w.getFailureCount();
    String[] testData = new String[] { "e1", "e2", "e3", "e4" };

    try {
      ArrayIterator iter = new ArrayIterator(testData);
      // Expects e1 to e4 in array order, each preceded by a true hasNext().
      for (int i=1; i<5; i++) { 
	w.assertEx(iter.hasNext(), "iter.hasNext()");
	w.assertEx((String)iter.next(), "e"+i);
      }
      w.assertEx(!iter.hasNext(), "!iter.hasNext()");
      String prefix = "before", postfix = "after";
      iter = new ArrayIterator(testData, prefix, postfix);
      for (int i=1; i<5; i++)
	w.assertEx((String) iter.next(), prefix + "e" + i + postfix);
    }
    catch (RuntimeException e) {
      w.println("***************** EXCEPTION ******************");
      e.printStackTrace(w);
    }

    // True only if no assertion failed during this run, counted against the failure total taken at
    // the start.
    return w.getFailureCount()-before == 0;
  }
}
