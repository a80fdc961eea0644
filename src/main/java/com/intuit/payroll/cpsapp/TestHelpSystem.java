/*
 * Shows a test page with a Done button that dumps the help topic library, or prints an error line
 * when the library is not loaded. Clicking Done sets the done flag through cmdDone; after that no
 * further page is returned and isDone reports true. enter clears the flag again.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;

import java.io.PrintWriter;

public class TestHelpSystem extends SimpleTask {

    private boolean registeredActions; //false
    private int currentPage; //0
    private boolean done; //false

    /**
     * The button is static, so all instances share it; each constructor points its click command
     * at that instance's own cmdDone, so the most recently built instance receives the clicks.
     */
    private static final SubmitButton btnDone = new SubmitButton("Done");
    private Command cmdDone = new Command() {
        public void execute(Object eventData) {
            done = true;
        }
    };

    public TestHelpSystem(CPSDataModel dataModel) {
        this.registeredActions = false;
        this.currentPage = 0;
        this.dm = dataModel;
        btnDone.setCommandOnClick(cmdDone);
    }

    public void enter(boolean isBack) {
        done = false;
    }


    public Object nextDialogElement(ActionRegistry r) {
        // The button is registered with the registry only on the first call for this instance, and
        // later entries do not register it again.
        if (!registeredActions) {
            r.registerAction(btnDone);
            registeredActions = true;
        }
        return getNextElement();
    }


    public boolean isDone() {
        return done;
    }


    private Object testPage = new HtmlPrintable() {
        public boolean printHtml(PrintWriter out) {

            com.intuit.payroll.metadata.HelpTopicRefLib lib = dm.getHelpTopicLib();
            if (lib != null) {
                out.println("<H2>Help System test</H2>");
                out.println("<TABLE class=cpsDialogFAQHelp><TR class=cpsDialogFAQHelp><TD class=cpsDialogFAQHelp>");
                lib.printTestDump(out);
                out.println("</TD></TR></TABLE>");
            } else {
                out.println("<P>ERROR: help topic ref lib not loaded.");
            }

            btnDone.printHtml(out);

            return true;
        }
    };

    private CPSDataModel dm; //null

    private Object getNextElement() {
        if (done) return null;
        return testPage;
    }


}
