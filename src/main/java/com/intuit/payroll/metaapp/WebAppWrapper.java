/*
 * Static helpers for pages shown in a web browser. The head script's submitStuff renames the two
 * hidden Prev fields to ActionId and ActionParam, fills them in and submits the form. printFormEnd
 * emits those hidden fields before closing the form.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/**
 * A Wrapper that allows an App to be viewed in a web browser.
 */
public class WebAppWrapper extends CommonAppContext {
    public static void printFormEnd(PrintWriter out) {
        // The hidden fields start under the Prev names with empty values; only setAction gives
        // them the ActionId and ActionParam names.
        out.print("<INPUT TYPE=HIDDEN NAME=" +
                actionIdPrevFieldName + " VALUE=\"\">");

        out.print("<INPUT TYPE=HIDDEN NAME=" +
                actionParamPrevFieldName + " VALUE=\"\">");
        out.print("</FORM>\n");
    }

    public static void printEventHandlerHeadScript(PrintWriter out) {
        out.print("<SCRIPT LANGUAGE=\"JAVASCRIPT\"><!--\n");
        out.print("function setAction(a,b) {\n");
        out.print(" document.thisForm." + actionIdPrevFieldName + ".name='" + actionIdFieldName + "';\n");
        out.print(" document.thisForm." + actionParamPrevFieldName + ".name='" + actionParamFieldName + "';\n");
        out.print(" document.thisForm." + actionIdPrevFieldName + ".value=a;\n");
        out.print(" document.thisForm." + actionParamPrevFieldName + ".value=b;\n");
        out.print(" }\n");
        out.print("function submitStuff(a,b) {\n");
        out.print(" setAction(a,b);\n");
        out.print(" document.thisForm.submit();\n");
        out.print(" return false;\n}\n");
        // Fills in the action like submitStuff, but hands the form to the parent's
        // modalWindowClose instead of submitting it here.
        out.print("function submitStuffAndClose(a,b) {\n");
        out.print(" setAction(a,b);\n");
        out.print(" return parent.modalWindowClose(document.thisForm);\n}\n");
        // Returns true, unlike submitStuff, which returns false after submitting.
        out.print("function linkClicked(a,b) {\n return true;\n}\n");
        printCommonEventHandlerHeadScript(out);
        out.print("//--></SCRIPT>\n");
    }

    public static boolean selfTest(TestPrintWriter testOut) {
        testOut.println("This Test does nothing");
        return true;
    }

    public static final String actionIdFieldName = "ActionId";
    public static final String actionParamFieldName = "ActionParam";
    public static final String actionIdPrevFieldName = "PrevActionId";
    public static final String actionParamPrevFieldName = "PrevActionParam";
}
