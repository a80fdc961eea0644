/*
 * Adapts a legacy Enumeration to the Iterator interface by forwarding hasNext() and next() to
 * hasMoreElements() and nextElement(). Removal is not supported.
 */
package com.intuit.payroll.metautil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates through an enumeration.
 *
 */
public class EnumerationIterator implements Iterator {
  private Enumeration enumerator;

  // ---------------------------------------------------------
  // EnumerationIterator()
  // ---------------------------------------------------------
  public EnumerationIterator(Enumeration enumerator) {
    // Rejecting null here lets hasNext() and next() call the enumeration without checks.
    if (enumerator==null) {
      throw new RuntimeException(
	"Cannot make an iterator out of a null Enumeration");
    }
    this.enumerator = enumerator;
  }

  /* (non-Javadoc)
   * @see java.util.Iterator#hasNext()
   */
  public boolean hasNext() {
    return enumerator.hasMoreElements();
  }

  /* (non-Javadoc)
   * @see java.util.Iterator#next()
   */
  public Object next() throws java.util.NoSuchElementException {
    // Past the end, the NoSuchElementException comes from the Enumeration itself.
    return enumerator.nextElement();
  }

  /* (non-Javadoc)
   * @see java.util.Iterator#remove()
   */
  public void remove() throws java.lang.UnsupportedOperationException,
                          java.lang.IllegalStateException {
    throw new UnsupportedOperationException();
  }
}
