package com.intuit.payroll.metainterview;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Given a list of objects, StackNavigator allows navigating by
 * one item at a time (+1 or -1, or STOP) from your current position.
 * Replace the next (forward) object on a lark.  You get the
 * idea.  This class is suitable for subclassing.
 */
public class StackNavigator implements Navigator
{
  // Between: [ ...] [current] [new ... ]
  // ^^ backStack                 forward stack ^^
  
  private Stack forwardStack; // Lower index, do first.
  /**
   * Holds visited objects, the most recent on top.
   */
  private Stack backStack;
  /**
   * sourceStack and destinationStack alias the two stacks by direction: forward pops from
   * forwardStack and pushes onto backStack, BACK swaps them.
   */
  private Stack sourceStack;
  private Stack destinationStack;
  private Object currentObject;
  
  private Direction currentDirection = FORWARD;
  /**
   * The last non-STOPPED direction, restored by resumeDirection; null until STOPPED is first set.
   */
  private Direction suspendedDirection;
  

  /**
   * Create a StackNavigator with a given set of pages, but currentObject
   * is initially null, and the direction is forward.
   * @param listPages
   */
  public StackNavigator(List listPages)
  {
    backStack = new Stack();
    destinationStack = backStack;

    forwardStack = new Stack();
    sourceStack = forwardStack;

    // Pushed last to first so the first list item ends on top. Example: [P1, P2, P3] leaves P1 on
    // top.
    ListIterator it = listPages.listIterator(listPages.size());
    while (it.hasPrevious())
    {
      forwardStack.push(it.previous());
    }
    // At least one object (null) should be in this stack, since
    // the currentObject is null.
    if (forwardStack.empty())
    {
      // For an empty list the first navigate returns null and the navigator is then at its end.
      forwardStack.push(null);
    }
  }
  

  //////////////////////////////////////////////////////////////////////////////
  // Public methods
  //

  public final Object getCurrentObject()
  {
    return currentObject;
  }
  
  public void prependObject(Object newNextObject)
  {
    // Becomes the very next object in the forward direction.
    forwardStack.push(newNextObject);
  }
  
  public void prependList(List listPages)
  {
    // Same order rule as the constructor: the first list item is visited first.
    ListIterator it = listPages.listIterator(listPages.size());
    while (it.hasPrevious())
    {
      forwardStack.push(it.previous());
    }
  }
  
  public void replaceNextObject(Object newNextObject)
  {
    // The forward stack must not be empty, or Stack.pop throws EmptyStackException. This acts on
    // the forward side whatever the direction.
    forwardStack.pop();
    forwardStack.push(newNextObject);
  }
  
  public void replaceList(List listPages)
  {
    // Only the forward side is cleared; history behind the current object is kept.
    clearList();
    prependList(listPages);
  }
  
  public void clearList()
  {
    while(!forwardStack.isEmpty())
      forwardStack.pop();
  }
  
  public Object navigateToNextObject()
  {
    // STOPPED returns the current object without moving.
    if (currentDirection == STOPPED)
      return currentObject;
    else if (sourceStack.empty())
      return null;
    else if (currentDirection == STOPPED)
      return currentObject;

    Object oNext = sourceStack.pop();
    // A null current object is not pushed, so going back never returns to the initial null.
    if (null != currentObject)
    {
      // The object being left goes to the destination side, so reversing returns it first.
      destinationStack.push(currentObject);
    }
    currentObject = oNext;
    return currentObject;
  }
  
  public Object peekAtNextObject()
  {
    if (currentDirection == STOPPED)
      return currentObject;
    else if (sourceStack.isEmpty())
      return null;
    else
      return sourceStack.peek();
  }

  public Direction getDirection()
  {
    return currentDirection;
  }
  
  /**
   * First of all, you can set the direction to STOPPED,
   * which can be used to fall out of an interview prematurely,
   * or perhaps stall out an interview if you don't have anything
   * ready to present yet.  But then, when resuming, you typically
   * want to restore to the most recent actual playing direction.
   * So set the directoin to say... FORWARD, when STOPPED, and
   * then resumeDirection is called, the direction will go again
   * to the most recent (before STOPPED) direction.
   * Actually, there is a resumeDirection() method available as well.
   * If you set more than once in a row to STOPPED, the last two
   * sets are effectively the same as only the last one -- or
   * a previous non-STOPPED one if the current is STOPPED.
   * @param newDirection
   */
  public void setDirection(Direction newDirection)
  {
    // Repeated STOPPED calls keep the earlier real direction.
    if ((newDirection == STOPPED) && (currentDirection != STOPPED))
      suspendedDirection = currentDirection;
    
    currentDirection = newDirection;

    if (currentDirection == BACK)
    {
      sourceStack = backStack;
      destinationStack = forwardStack;
    }
    else if (currentDirection == FORWARD)
    {
      sourceStack = forwardStack;
      destinationStack = backStack;
    }
    else if (currentDirection != STOPPED)
      throw new RuntimeException("Direction not handled.");
  }

  public void resumeDirection()
  {
    if (currentDirection == STOPPED)
      setDirection(suspendedDirection);
  }

  public boolean isAtBeginning()
  {
    // Means no history; a current object may still be set.
    return backStack.isEmpty();
  }

  public boolean isAtEnd()
  {
    return forwardStack.isEmpty();
  }

  public boolean isAtTerminus()
  {
    // A STOPPED navigator is never at a terminus.
    if (currentDirection == FORWARD)
      return isAtEnd();
    else if (currentDirection == BACK)
      return isAtBeginning();
    else
      return false;
  }

  /**
     * Navigates in the given direction, starting at the current object,
     * until the target object is reached or the terminus in that
     * direction is hit. The previous direction is restored afterwards.
     * @return The found object.
     * @throws IllegalArgumentException if the direction is STOPPED, the
     * target is null, or the target was not found.
     */
    public Object seek(Navigator.Direction direction, Object target)
      throws IllegalArgumentException
      {
        if (direction == Navigator.STOPPED)
          throw new IllegalArgumentException("Seek direction cannot be STOPPED.");
        else if (target == null)
          throw new IllegalArgumentException("You cannot seek a null object.");

        // After seek the navigator runs in the direction used before STOPPED, so it is no longer
        // stopped.
        Direction oldDirection =
          (currentDirection == Navigator.STOPPED)?
              suspendedDirection
              : getDirection();
        /* Direction reflects the right directoin,
         * even if it has been STOPPED, since we
         * will restore it after the scan.
         */
        setDirection(direction);

        Object myLocation = getCurrentObject();
        // Current is checked first, so seeking the object already current moves nothing.
        while (
            (!isAtTerminus() ) &&
            (   (myLocation == null)
                || (!myLocation.equals(target))  ))
        {
          myLocation = navigateToNextObject();
        }
        // Restored before the throw as well, so a failed seek leaves the navigator at the
        // terminus.
        setDirection(oldDirection);
        // Matching uses equals; the object stored in the navigator is returned.
        if ( (myLocation != null) && myLocation.equals(target) )
          return myLocation;
        else
        {
          // Not found ...
          throw new IllegalArgumentException("No such object.");
        }
    }

  //////////////////////////////////////////////////////////////////////////////
  // Self Test
  //

  public static boolean selfTest(TestPrintWriter writer)
  {
    long BeginNumberOfFailures = writer.getFailureCount();
    try
    {
      List listPages = new LinkedList();
      String page1 = new String("Page 1");
      String page2 = new String("Page 2");
      String page3 = new String("Page 3");
      String page4 = new String("Page 4");
      listPages.add(page1);
      listPages.add(page2);
      listPages.add(page3);
      listPages.add(page4);

      Navigator myNav = new StackNavigator(listPages);

      writer.print("Expecting first object (page 1): ");
      writer.println(myNav.navigateToNextObject().toString());

      writer.print("Expecting next object (page 2): ");
      writer.println(myNav.navigateToNextObject().toString());

      writer.print("Expecting next object (page 3): ");
      writer.println(myNav.navigateToNextObject().toString());

      myNav.setDirection(BACK);

      writer.print("Expecting previous object (page 2): ");
      writer.println(myNav.navigateToNextObject().toString());

      writer.print("Expecting previous object (page 1): ");
      writer.println(myNav.navigateToNextObject().toString());

      // Ends FORWARD from page 1, so the next object is page 2.
      myNav.setDirection(STOPPED);
      myNav.setDirection(BACK);
      myNav.setDirection(FORWARD);

      writer.print("Expecting next object (page 2): ");
      writer.println(myNav.navigateToNextObject().toString());

      writer.print("Expecting next object (page 3): ");
      writer.println(myNav.navigateToNextObject().toString());

      myNav.setDirection(STOPPED);

      writer.print("Expecting same object (page 3): ");
      writer.println(myNav.navigateToNextObject().toString());

      myNav.setDirection(STOPPED);
      myNav.setDirection(FORWARD);

      writer.print("Expecting next object (page 4): ");
      writer.println(myNav.navigateToNextObject().toString());

      // The forward stack is empty after page 4, so null comes back and page 4 stays current.
      writer.print("Expecting next object (null): ");
      writer.assertEx(
          (myNav.navigateToNextObject() == null),
          "nav.navigateToNextObject() == null"
      );

      writer.println("Try some seeking:");

      myNav.setDirection(FORWARD);
      writer.assertEx(
        (myNav.seek(BACK, page1) == page1),
        "Seek to page 1 worked."
      );

      writer.print("Expecting next object (page 2): ");
      writer.println(myNav.navigateToNextObject().toString());

      try
      {
        writer.println("Seeking forward to page 1 -- expect exception");
        // Page 1 lies behind, so the scan runs to the forward end before throwing.
        myNav.seek(FORWARD, page1);
      }
      catch (IllegalArgumentException e)
      {
        writer.println("Success: IllegalArgumentException caught");
        writer.print("Expecting to be on last page (forward terminus):");
        writer.println(myNav.getCurrentObject().toString());
      }
    }
    catch(Exception ex)
    {
      writer.println("*************** Exception ****************");
      ex.printStackTrace(writer);
    }
    // Passes only if the writer recorded no new failures during this run.
    return (writer.getFailureCount() - BeginNumberOfFailures == 0 );
  }

}
