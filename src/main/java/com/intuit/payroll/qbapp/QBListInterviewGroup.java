/*
 * Adapts a flow-provider list UI element to the show, hide and visibility hooks of
 * QBUIElementInterviewGroup, so the group stays active while the list is visible.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metautil.TestPrintWriter;

/************************************************************
 * Uses the list UIElement to determine when the list is visible or not.
 *  
 */
public abstract class QBListInterviewGroup extends QBUIElementInterviewGroup {
    private QBAppFlowProvider.ListUIElement qblist;

    QBListInterviewGroup(CPSDataModel data, QBAppFlowProvider.ListUIElement gui, String helpContextID) {
        super(data, helpContextID);
        qblist = gui;
    }

    /**
     * Calls showList only when the list is hidden, then reports visibility after the call; a false
     * result makes the base group leave and return null.
     */
    boolean showUIElement() {
        if (!qblist.isListVisible())
            qblist.showList();
        return qblist.isListVisible();
    }

    boolean isVisible() {
        return qblist.isListVisible();
    }

    boolean hideUIElement() {
        if (qblist.isListVisible())
            qblist.hideList();
        return !qblist.isListVisible();
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
