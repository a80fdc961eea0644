/*
 * Wraps another iterator and yields only the elements that the Filter's match() accepts, in source
 * order. hasNext() does the work: it pulls from the source until it finds a match, parks it in
 * nextObj and sets buffered. next() hands that object out and clears the buffer. Because of this
 * look-ahead, hasNext() consumes source elements.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Returns those elements of the child iterator which match a certain
 * filter.
 */

public class FilteredIterator implements java.util.Iterator {
  private Iterator iter;
  private Filter filter;
  /**
   * Holds an element that hasNext() has already fetched and matched; valid only while buffered
   * is true.
   */
  private Object nextObj;
  private boolean buffered;

  // ---------------------------------------------------------
  // FilteredIterator()
  // ---------------------------------------------------------
  public FilteredIterator(Iterator iter, Filter filter) {
    this.iter = iter;
    this.filter = filter;
  }

  // ---------------------------------------------------------
  // hasNext()
  // ---------------------------------------------------------
  public boolean hasNext() {
    // Repeated hasNext() calls must not skip elements, so a buffered match answers at once.
    if (buffered)
      return true;
    while (iter.hasNext()) {
      // Elements that do not match are consumed and dropped for good.
      Object obj = iter.next();
      if (filter.match(obj)) {
        nextObj = obj;
        buffered = true;
        return true;
      }
    }
    return false;
  }

  // ---------------------------------------------------------
  // next()
  // ---------------------------------------------------------
  public Object next() throws java.util.NoSuchElementException {
    // next() also works without a prior hasNext(), because this call fills the buffer.
    if (!hasNext())
        throw new NoSuchElementException();
    Object rc = nextObj;
    // Dropping the reference means the iterator no longer holds the returned object.
    nextObj = null;
    buffered = false;
    return rc;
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
   * Performs a test of the FilteredIterator class, sending results to w.
   */
  public static boolean selfTest(TestPrintWriter w) {
    long before = w.getFailureCount();
    List testData = new LinkedList();
    testData.add("amber");
    testData.add("fish");
    testData.add("apple");
    testData.add("cranberry");
    testData.add("banana");
    testData.add("april");
    Filter filter = new Filter() {
        public boolean match(Object obj) {
          // Keeps words that do not start with 'a'. From amber, fish, apple, cranberry, banana and
          // april it yields fish, cranberry and banana.
          return obj.toString().charAt(0) != 'a';
        }
      };

    try {
      FilteredIterator iter = new FilteredIterator(testData.iterator(), filter);
      w.assertEx((String)iter.next(), "fish");
      w.assertEx((String)iter.next(), "cranberry");
      w.assertEx((String)iter.next(), "banana");
      // After banana only april remains, which the filter rejects, so hasNext() must be false.
      w.assertEx(!iter.hasNext(), "!iter.hasNext()");
    }
    catch (RuntimeException e) {
      w.println("***************** EXCEPTION ******************");
      e.printStackTrace(w);
    }

    return w.getFailureCount()-before == 0;
  }
}
