package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaui.PlainPrintable;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/** 
 * InterviewExitPrintable - This class holds information about the exit status 
 * of Interviews. It can be FINISHED, CANCELED, or BACK.
 * These instances are used as return values from the various nextDialogElement() 
 * methods of various interview classes.
 */  
public final class InterviewExitPrintable implements PlainPrintable {

    /**
     * The only instances are the three constants below, so callers can compare them with ==.
     */
    private InterviewExitPrintable(String ext) {
        exitMessage = ext;
    }

    /** 
     * printPlain - This method throws an exception because this class is not meant to be printed.
     *              (It exists only as a return value from the Interview*.nextDialogElement() method.)
     */
    public boolean printPlain(PrintWriter pw) {
        throw new RuntimeException("InterviewExitPrintable shouldn't be printed: " + exitMessage);
    }

    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }

    private String exitMessage;

    /**
     * Returned in place of a dialog element. The message is used only in the printPlain exception
     * text.
     */
    public static final InterviewExitPrintable FINISHED =
                       new InterviewExitPrintable("Finished interview");
    public static final InterviewExitPrintable CANCELED =
                       new InterviewExitPrintable("Canceled interview");
    public static final InterviewExitPrintable BACK =
                       new InterviewExitPrintable("Backed out of interview");
}
