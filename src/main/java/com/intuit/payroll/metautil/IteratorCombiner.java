/*
 * Chains several iterators into one: all elements of the first added iterator come first, then
 * those of the second, and so on. Iterators are collected in iterList until the first hasNext()
 * call. That call drops children that are already empty, fixes the list into metaIter and sets
 * started, after which addIterator throws. next() keeps curIter on the current child and advances
 * metaIter only when it runs dry. remove() delegates to the child that produced the last element.
 */
package com.intuit.payroll.metautil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Meta-iterator, combining other iterators into one.  It returns
 * first all the items of the first iterator added to it, then the
 * second, and so on.
 *
 */

public class IteratorCombiner implements Iterator {
  /**
   * Set by the first hasNext(), called directly or through next(); from then on the child list
   * cannot change.
   */
  boolean started;
  /**
   * curIter is the child being drained and is null before the first next(); metaIter walks the
   * pruned iterList.
   */
  Iterator curIter, metaIter;
  List iterList;

  public IteratorCombiner() {
    iterList = new LinkedList();
  }

  public IteratorCombiner(Iterator i1, Iterator i2) {
    this();
    addIterator(i1);
    addIterator(i2);
  }

  public IteratorCombiner(Iterator[] iterArray) {
    this();
    for (int i=0; i < iterArray.length; i++)
      addIterator(iterArray[i]);
  }

  public IteratorCombiner(List iterList) {
    this();
    // A null list just gives a combiner with no children.
    if (iterList != null)
      for (Iterator iter : (List<Iterator>) iterList)
        addIterator(iter);
  }

  public void addIterator(Iterator iter) {
    if (started)
      throw new RuntimeException("Iterator has been started");
    iterList.add(iter);
  }

  // ---------------------------------------------------------
  // hasNext()
  // ---------------------------------------------------------
  public boolean hasNext() {
    if (!started) {
      // Pruning empty children first means every child that metaIter returns had an element at
      // this point, which next() relies on when it switches child. For example, children [], [1],
      // [], [2,3], [] become [1], [2,3], so the output is 1 2 3.
      for (ListIterator iter = iterList.listIterator();iter.hasNext();) {
        Iterator child = (Iterator) iter.next();
        if (!child.hasNext())
          iter.remove();
      }
      metaIter = iterList.iterator();
      started = true;
    }
    // True if the current child has more. Otherwise any child left in metaIter counts as an
    // element, since all remaining children were non-empty when pruned.
    if (curIter != null && curIter.hasNext())
      return true;
    return metaIter.hasNext();
  }

  // ---------------------------------------------------------
  // next()
  // ---------------------------------------------------------
  public Object next() throws java.util.NoSuchElementException {
    if (!hasNext())
      throw new NoSuchElementException();
    // Moves to the next child only when there is no current one or it is exhausted.
    if (curIter == null || !curIter.hasNext()) {
      curIter = (Iterator) metaIter.next();
      // Reached only if a child that had elements when the list was pruned has none now.
      if (!curIter.hasNext())
        throw new RuntimeException("Gotcha");
    }
    return curIter.next();
  }

  // ---------------------------------------------------------
  // remove()
  // ---------------------------------------------------------
  public void remove() throws java.lang.UnsupportedOperationException,
                          java.lang.IllegalStateException {
    // Before the first next() there is no child to remove from.
    if (curIter == null)
      throw new java.lang.IllegalStateException();
    curIter.remove();
  }

  // ---------------------------------------------------------
  // printTestIter()
  // ---------------------------------------------------------
  public void printTestIter(TestPrintWriter w) {
    w.print("Test result:  ");
    while (hasNext()) {
      // Casts each element to Integer, so this printer only suits combiners of Integer elements.
      w.print((Integer) next());
      w.print(" ");
    }
    w.println();
  }

  /**
   * Prints the output of six combinations, from no children to mixed empty and non-empty ones, for
   * a reader to check; it asserts nothing, and an exception is only printed.
   */
  public static boolean selfTest(TestPrintWriter w) {
    try {
      IteratorCombiner meta = new IteratorCombiner();
      meta.printTestIter(w);

      meta = new IteratorCombiner();
      Integer[] itemArray0 = {};
      meta.addIterator(new ArrayIterator(itemArray0));
      meta.printTestIter(w);

      meta = new IteratorCombiner();
      Integer[] itemArray1 = {new Integer(1)};
      meta.addIterator(new ArrayIterator(itemArray1));
      meta.printTestIter(w);

      meta = new IteratorCombiner();
      Integer[] itemList2 = {new Integer(1)};
      meta.addIterator(new ArrayIterator(itemList2));
      Integer[] itemList3 = {new Integer(2)};
      meta.addIterator(new ArrayIterator(itemList3));
      meta.printTestIter(w);

      meta = new IteratorCombiner();
      Integer[] itemListA = {};
      meta.addIterator(new ArrayIterator(itemListA));
      Integer[] itemListB = {new Integer(1)};
      meta.addIterator(new ArrayIterator(itemListB));
      Integer[] itemListC = {};
      meta.addIterator(new ArrayIterator(itemListC));
      Integer[] itemListD = {new Integer(2), new Integer(3)};
      meta.addIterator(new ArrayIterator(itemListD));
      Integer[] itemListE = {};
      meta.addIterator(new ArrayIterator(itemListE));
      meta.printTestIter(w);

      meta = new IteratorCombiner();
      Integer[] itemList9 = {new Integer(1), new Integer(2)};
      meta.addIterator(new ArrayIterator(itemList9));
      meta.printTestIter(w);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }
}
