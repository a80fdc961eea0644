/*
 * Wraps another interview group and adds to each of its pages a button that switches profiling on
 * or off, followed by a note giving the current profiling state. Entering, leaving and page
 * requests go to the wrapped group. Only non-null pages that are not exit printables get the extra
 * controls. When the button is clicked while profiling is active, the collected results are
 * written to Profile.log under a session header and the profiler is reset before being toggled
 * off.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBDataSource;

import java.io.PrintWriter;
import java.util.Date;

/**
 * This interview group packages an existing interview group and adds on a profiling console
 */
public class QBCPSProfilingInterviewGroup extends SimpleTask {
    private InterviewGroup mainIntrv;    
    private QBDataModel dm; 
    /**
     * One button instance is reused on every page, so its click command is attached only once, in
     * the constructor.
     */
    private final SubmitButton toggleProfilingBtn = new SubmitButton("Toggle profiling");

    private Command toggleProfilingCmd = new Command() {
        public void execute(Object argument) {
            // Results are written only when switching off; switching on writes nothing.
            if (Profiler.isProfilingActive()) {
               PrintWriter profileLog = ((QBDataSource)dm.getDataSource()).createConfigFile("Profile.log", true);
               Date now = new Date(System.currentTimeMillis());
               profileLog.println("New Profile Session: " + now.toString());
               Profiler.printResults(profileLog);
               profileLog.close();
               // Reset follows printing, so results printed in this session are not carried into
               // the next one.
               Profiler.reset();
            }
            Profiler.toggleProfiling();
        };
    };

    /**
     * Shared array reused for every page: slot 0 is overwritten with the current page before each
     * PrintGroup is built, with the button and the status note after it.
     */
    private Object[] toggleProfilingControlPrintables = {
                             null, // later replace this with main interview's printable,
                             toggleProfilingBtn,
                             new HtmlPrintable()
                             {
                                 // Evaluated at render time, so the note reflects the profiling
                                 // state when the page is printed.
                                 public boolean printHtml(PrintWriter writer)
                                 {
                                     writer.print("&nbsp;&nbsp;(Profiling is ");
                                     if (Profiler.isProfilingActive())
                                         writer.print("active. Toggle prints current profile to Profile.log");
                                     else 
                                         writer.print("not active");
                                     writer.print(")");
                                     return true;
                                 };
                             }
                         }; 
    
    public QBCPSProfilingInterviewGroup(QBDataModel dataModel, 
                               InterviewGroup mainIntrv) {
 
        this.mainIntrv = mainIntrv;
        this.dm = dataModel;
        toggleProfilingBtn.setCommandOnClick(toggleProfilingCmd);
    }


    public void enter(boolean forward) {
        mainIntrv.enter(forward);
    }

    public void leave() {
        mainIntrv.leave();
    }
    
    public Object nextDialogElement(ActionRegistry actionRegistry) {

        // A null result or an InterviewExitPrintable is returned unchanged, so the end of the
        // wrapped interview and its exit page carry no profiling controls.
        Object dialogElement = mainIntrv.nextDialogElement(actionRegistry);
        if ((dialogElement != null) 
              && !(dialogElement instanceof InterviewExitPrintable)) {
              
            toggleProfilingControlPrintables[0] = dialogElement;
            actionRegistry.registerAction(toggleProfilingBtn);
            return new PrintGroup(toggleProfilingControlPrintables);

        } else
            return dialogElement;
        
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
