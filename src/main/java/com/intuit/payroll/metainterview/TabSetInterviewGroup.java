/*
 * Shows one of several interview groups at a time, picked by tabs, and passes the interview calls
 * on to whichever tab is current. The current tab starts at index 0, so at least one tab must be
 * added before enter, leave or nextDialogElement are called. Each nextDialogElement call wraps the
 * current tab's page in a table with a label for every tab. Every inactive label is a link
 * registered with the ActionRegistry, and clicking it runs cmdGoToTab, which leaves the old tab
 * and enters the new one going forward.
 */
package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.util.Vector;

/**
 * Pretends to be an interview, but shows one of several other
 * interviews, along a tab.  Clicking an inactive tab label leaves the
 * current tab's interview and enters the chosen one.
 * You may nest this tab structure within another tab structure. Use the style 
 * variables to make the tab control look the way you want.  
 */
public class TabSetInterviewGroup extends SimpleTask
{
  //////////////////////////////////////////////////////////////////////////////
  // Public Definitions 
  //
  public static final int TABPOS_TOP = 1;
  public static final int TABPOS_BOTTOM = 2;
  public static final int TABPOS_LEFT = 3;
  public static final int TABPOS_RIGHT = 4;
  
  //////////////////////////////////////////////////////////////////////////////
  // Private Classes
  //
  private class Tab implements InterviewGroup
  {
    /**
     * The active label is shown as plain content for the current tab. The inactive label becomes
     * the text of the link for every other tab.
     */
    Object activeLabel;
    Object inactiveLabel;
    InterviewGroup interview;
    
    Tab(Object oActiveLabel, Object oInactiveLabel, InterviewGroup ig)
    {
      activeLabel = oActiveLabel;
      inactiveLabel = oInactiveLabel;
      interview = ig;
    }

    public void enter(boolean bReverse)
    {
      interview.enter(bReverse);
    }

    public void leave()
    {
      interview.leave();
    }

    public Object nextDialogElement(ActionRegistry ar)
    {
      return interview.nextDialogElement(ar);
    }

    public boolean isDone()
    {
      return interview.isDone();
    }

    public boolean isEnabled()
    {
      return interview.isEnabled();
    }
    
  }
  //////////////////////////////////////////////////////////////////////////////
  // Private data
  //
  private Vector tabs = new Vector();
  /**
   * Index into tabs of the interview that receives all calls. It is not checked against the tab
   * count.
   */
  private int curTabIndex = 0;
  /**
   * Overwritten by the constructor. A value other than the four TABPOS constants matches no case
   * in nextDialogElement, so the returned table gets no rows.
   */
  private int tabPos = TABPOS_LEFT;
  private String styleBackground;
  private String styleTabActive;
  private String styleTabInactive;
  private String styleTabBody;

  //////////////////////////////////////////////////////////////////////////////
  // Ctor
  //
  public TabSetInterviewGroup(int tabPosition)
  {
    tabPos = tabPosition;
    // Starts all four style classes as null until the caller sets them.
    setStyleClass(null, null, null, null);
  }
  
  
  /**
   * Receives the index string that getTabLabel put on the link, such as "2", and makes that tab
   * current. The old tab is left before curTabIndex changes, so leave reaches the old interview
   * and not the new one. Clicking the tab that is already current does nothing.
   */
  private Command cmdGoToTab = new Command()
  {
    public void execute(Object obj)
    {
      // The tabIndex is sent via the link
      int tabIndex = new Integer((String)obj).intValue();
      if (tabIndex != curTabIndex)
      {
        getTabAtIndex(curTabIndex).leave();
        curTabIndex = tabIndex;
        getTabAtIndex(curTabIndex).enter(false);
      }
    }
  };  
  
  
  //////////////////////////////////////////////////////////////////////////////
  // Public methods
  //

  final public void addTab(String oActiveLabel, String oInactiveLabel, InterviewGroup ig)
  {
    tabs.addElement(new Tab(oActiveLabel, oInactiveLabel, ig));
  }
  
  /**
   * Returns the wrapped interview, not the Tab. An index outside the vector makes elementAt throw.
   */
  final public InterviewGroup getTabAtIndex(int index)
  {
    return ((Tab)tabs.elementAt(index)).interview;
  }
  
  final public void setStyleClass(String styleBackground, String styleTabActive, 
                                String styleTabInactive, String styleTabBody)
  {
    this.styleBackground = styleBackground;
    this.styleTabActive = styleTabActive;
    this.styleTabInactive = styleTabInactive;
    this.styleTabBody = styleTabBody;  
  }
  
    /**
     * Enters only the current tab, and bReverse is passed on unchanged.
     */
    final public void enter(boolean bReverse)
    {
      getTabAtIndex(curTabIndex).enter(bReverse);
    }

    final public void leave()
    {
      getTabAtIndex(curTabIndex).leave();
    }


    final public Object nextDialogElement(ActionRegistry ar)
    {
      Object oBody = getTabAtIndex(curTabIndex).nextDialogElement(ar);
      // A null from the child counts as FINISHED. Exit values such as BACK or CANCELED are passed
      // up unwrapped, so the enclosing flow can act on them.
      if (oBody == null)
        return InterviewExitPrintable.FINISHED;
      else if (oBody instanceof InterviewExitPrintable)
        return (InterviewExitPrintable)oBody;
      
      // Create the contents of this page
      BlockArea page = new BlockArea(styleTabBody, oBody);
      Table table = new Table();
      Table theTabTable = new Table();
      int cTabs = tabs.size();
      table.setBorderWidth("0");
      theTabTable.setNormalStyleClass(styleBackground);
      theTabTable.setBorderWidth("0");
      
      // Labels are rebuilt on every call, so the inactive-tab links are registered again with this
      // call's ActionRegistry.
      Object []oaTabLabels = new Object[cTabs];
      for (int nTab = 0; nTab < cTabs; nTab++)
        oaTabLabels[nTab] = getTabLabel(nTab, ar);
      
      // TOP and BOTTOM put all labels in one row, above or below the page. LEFT and RIGHT put one
      // label per row and set that column beside the page. For example, with 3 tabs and
      // TABPOS_LEFT, the label table has 3 rows and theTabTable has one row holding [labels,
      // page].
      switch (tabPos)
      {
        case TABPOS_TOP :
        case TABPOS_BOTTOM :
          table.addRow(new Table.Row(oaTabLabels));
          if (tabPos == TABPOS_BOTTOM)
            theTabTable.addRow(new Table.Row(page)).addRow(new Table.Row(table));
          else
            theTabTable.addRow(new Table.Row(table)).addRow(new Table.Row(page));
          break;
      
        case TABPOS_LEFT :
        case TABPOS_RIGHT :
          for (int iTab = 0; iTab < cTabs; iTab++)
            table.addRow(new Table.Row(oaTabLabels[iTab]));
          if (tabPos == TABPOS_RIGHT)
            theTabTable.addRow(new Table.Row(page).addCell(table));
          else
            theTabTable.addRow(new Table.Row(table).addCell(page));

          break;
      }
      return theTabTable;
    }
    
    private Object getTabLabel(int index, ActionRegistry ar)
    {
      Tab tab = (Tab)tabs.elementAt(index);
      // The current tab gets no link, so it cannot be clicked.
      if (curTabIndex == index)
      {
        return new BlockArea(styleTabActive, tab.activeLabel);
      }
      else
      {
        // The link's value is the tab index as a string, for example "1", which cmdGoToTab parses
        // back into an int.
        InternalLink il = new InternalNonSubmitLink(tab.inactiveLabel, String.valueOf(index));
        il.setCommandOnClick(cmdGoToTab);
        ar.registerAction(il);
        return new BlockArea(styleTabInactive, il);
      }      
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
