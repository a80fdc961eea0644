package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.TestPrintWriter;

/**
 * implements an interview which can not be entered, leaved navigated, etc..  It has no content.
 * 
 */
public class SimpleTask implements InterviewGroup
{
  
  //////////////////////////////////////////////////////////////////////////////
  // Public methods  (Implementation of InterviewGroup interface)
  //
  
  public void enter(boolean backwards){};

  public void leave(){};

  public Object nextDialogElement(ActionRegistry ar)
  {
    // Having no content, the task finishes on its first request.
    return InterviewExitPrintable.FINISHED;
  };

  public boolean isDone()
  {
    // Never reports done, so an enabled SimpleTask child keeps a SequentialFlow from being done.
    return false;
  }

  public boolean isEnabled()
  {
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Self Test
  // return boolean value  true - test pass   false - test fail.

  static public boolean selfTest(TestPrintWriter tpw)
  {
        tpw.println("This Test does nothing");
        return true; 
  }

}
