package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Interview group made of a series of child interview groups, which are
 * run one after another.
 */
public final class SequentialFlow extends SimpleTask
{
  //////////////////////////////////////////////////////////////////////////////
  // Private data
  //
  
  private List childrenIG = new LinkedList();
  /**
   * -1 means no child is current; getChildInterview returns null for it, so leave and
   * nextDialogElement then act on nothing.
   */
  private int currentChildIndex = -1;  
  
  //////////////////////////////////////////////////////////////////////////////
  // Ctor
  //
  public SequentialFlow()
  {
  }
  
  public SequentialFlow(InterviewGroup [] igs)
  {
    // Delegates to the iterator constructor so children keep the array order.
    this(new ArrayIterator(igs));
  }
  
  public SequentialFlow(Iterator it)
  {
    // Each element is cast to InterviewGroup; any other element type throws ClassCastException.
    while (it.hasNext())
      addChildInterview((InterviewGroup)it.next());
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // Public methods
  //

  public void init(InterviewGroup [] igs)
  {
    // Children added through a constructor count too, so init only works on a flow built with no
    // children.
    if (getNumChildInterviews() > 0)
      throw new RuntimeException("Sequential flow already initialized");
    for (int i = 0; i < igs.length; i++)
      addChildInterview(igs[i]);
  }
  
  /**
   * Reverse entry starts at the last child so BACK navigation resumes at the end. The start child
   * is entered even if disabled; isEnabled is only checked when advancing.
   */
  public void enter(boolean bReverse) 
  {
     int iStart = 0;
    if (bReverse && getNumChildInterviews() > 0)
      iStart = getNumChildInterviews() - 1;
    startChildInterview(iStart, bReverse);
  }
  
  public void leave()
  {
    // With no current child this only resets the index.
    InterviewGroup child = getChildInterview(currentChildIndex);
    if (child != null)
      child.leave();
    currentChildIndex = -1;
  }
  
  public boolean isDone() 
  {
    // we're done when all enabled children are done
    for (int i = 0; i < getNumChildInterviews(); i++)
    {
      InterviewGroup child = getChildInterview(i);
      // Disabled children are ignored, so a flow with no enabled children, or none at all, is
      // done.
      if (child.isEnabled() && !child.isDone())
        return false;
    }
    return true;
  }
  
  /**
   * Gets the next element from the current child interview. If that 
   * child interview is done, then it advances to the next, and so on.
   * @param ar
   * @return One of: an element to render, FINISHED if done, or
   * BACK or CANCELED if the user clicked on those buttons. This returns
   * null if no child interview is current.
   */
  public Object nextDialogElement(ActionRegistry ar)
  {
    // Stays null when no child is current, which makes this method return null.
    InterviewExitPrintable eip = null;
    InterviewGroup ig = getChildInterview(currentChildIndex);
    while (null != ig)
    {
      Object oReturn = ig.nextDialogElement(ar);
      // A page to render leaves the current child in place for the next call.
      if ((oReturn != null) && (!(oReturn instanceof InterviewExitPrintable)))
        return oReturn;
      // A child returning null is treated as having finished.
      if (oReturn == null)
        eip = InterviewExitPrintable.FINISHED;
      else
        eip = (InterviewExitPrintable)oReturn;
      // startChildInterview leaves the old child before entering the new one. BACK enters the
      // previous child in reverse so it resumes at its last element. An index of -1 leaves the old
      // child and yields null, which ends the loop.
      ig = startChildInterview(
        getNextActiveChildInterviewIndex(currentChildIndex, eip),
        (eip == InterviewExitPrintable.BACK)
      );
    }
    // Needed because startChildInterview keeps the old index when there is no next child.
    currentChildIndex = -1;
    // FINISHED after the last child, BACK before the first, or CANCELED.
    return eip;
  }

   //////////////////////////////////////////////////////////////////////////////
   // Child access
   //
   
   /**
    * Return an indexed child interview of this sequential control flow.
    * @param index An integer >=0 && < getNumChildInterviews()
    * @return An interview group, or null if the specified index is invalid. 
    */
   public InterviewGroup getChildInterview(int index)
   {
     if (isValidChildInterviewIndex(index))
       return (InterviewGroup)childrenIG.get(index);
     else
       return null;
   }
   
   /**
    * Test if an index denotes a valid child of this sequential control flow.
    * @param index The candidate index into the contained list of interview groups.
    * @return true if 0 <= index < getNumChildInterviews(), otherwise false.
    */
   public boolean isValidChildInterviewIndex(int index)
   {
     return ((index >= 0) && (index < childrenIG.size()));
   }
   
   /**
    * Return the number of children -- interview groups contained in this one.
    * @return An integer >= 0.
    */
   public int getNumChildInterviews()
   {
     return childrenIG.size();
   }

   /**
    * Return an iterator which allows traversal of all children of this sequential flow.
    * @return An iterator positioned before the first child, if one exists.
    */
   public Iterator getChildInterviewIterator()
   {
     return childrenIG.iterator();
   }
   
   private void addChildInterview(InterviewGroup newChild)
   {
     childrenIG.add(newChild);
   }

   //////////////////////////////////////////////////////////////////////////////
   // Private methods (utilities) for SequentialFlow
   //
   
   private InterviewGroup startChildInterview(int newChildIndex, boolean bReverse)
   {
     // Starting the current child again is refused rather than leaving and re-entering it.
     if (newChildIndex == currentChildIndex)
      throw new RuntimeException(new StringBuffer("Child interview at ").append(newChildIndex).append(" has already started.").toString());
    // The old child is left even when the new index is invalid.
    InterviewGroup oldChild = getChildInterview(currentChildIndex);
    if (null != oldChild)
    {
      oldChild.leave();
      oldChild = null;
    }

    InterviewGroup newChild = null;
    if (isValidChildInterviewIndex(newChildIndex))
    {
      newChild = getChildInterview(newChildIndex);
      newChild.enter(bReverse);
      // Updated only for a valid index; otherwise the caller must reset currentChildIndex.
      currentChildIndex = newChildIndex;
    }

    return newChild;
   }
   
   /**
    * Example with children [A, B disabled, C]: from 0 with FINISHED gives 2, from 2 with BACK
    * gives 0, from 2 with FINISHED gives -1.
    */
   private int getNextActiveChildInterviewIndex(int thisIndex, InterviewExitPrintable eip)
   {
     if (eip == InterviewExitPrintable.CANCELED)
       return -1;

     int nextIndex = thisIndex;
     InterviewGroup nextChild = null;
     do
     {
       // Only FINISHED and BACK move the index; the loop skips disabled children.
       if (eip == InterviewExitPrintable.FINISHED)
         ++nextIndex;
       else if (eip == InterviewExitPrintable.BACK)
         --nextIndex;
       
       nextChild = getChildInterview(nextIndex);
       
       // If no interview children, return -1 to signal nowhere to go next.
       if (null == nextChild)
         return -1;
       
     } while (!nextChild.isEnabled());
     
     return nextIndex;
   }
   
  //////////////////////////////////////////////////////////////////////////////
  // Self Test
  //
  
  public static boolean selfTest(TestPrintWriter tpw)
  {
    tpw.println("This Test does nothing");
    return true;
  }
}
