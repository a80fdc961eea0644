/*
 * Runs one desktop-hosted meta-data app through its whole life. The protected constructor applies
 * the debug and profiling switches from an ImplementationSpecifics, shows a loading message and
 * creates a MetaDataHandlerApp. init then builds the app state, getNextPage wraps each app.service
 * call in a generated HTML page, and cleanup tears everything down. The calls must come in that
 * order, because initApp needs the app from createApp and printNextPage needs both the app and
 * appState. Each public entry point catches Throwable and records only the first failure, after
 * which init, getNextPage and setInput skip their normal work and getNextPage renders an HTML
 * error page instead.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metadata.FeatureLock;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.Debug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Abstract Class to contain generic code for doing the heavy lifting for a
 * desktop app context.
 */
public abstract class DesktopAppContext extends CommonAppContext {
    private boolean alreadyDestroyed = false;
    /**
     * Passed as the fatal flag to saveException by the constructor, init, setInput and the last
     * step of cleanup; while it is false those calls record the failure and return normally.
     */
    private boolean rethrowExceptions = false;

    /**
     * Fixed switches that a concrete context hands to the protected constructor; the constructor
     * reads the debug and profiling flags once, while the automatable flag is read on every page
     * through the static implementationSpecifics field.
     */
    public abstract static class ImplementationSpecifics {

        public abstract String getImplementationDescription();

        protected ImplementationSpecifics(
                boolean debugMode, boolean profiling,
                boolean automatable) {
            this.debugMode = debugMode;
            this.profiling = profiling;
            this.automatable = automatable;
        }

        /**
         * Only reports the flag; the constructor is what actually calls Debug.setDebugMode with
         * it.
         */
        public boolean setMetaUtilDebugMode() {
            return debugMode;
        }

        public boolean allowProfiling() {
            return profiling;
        }

        public boolean isAutomatable() {
            return automatable;
        }

        private boolean debugMode;
        private boolean profiling;
        private boolean automatable;
    }

    protected abstract void cleanAppFlowProvider();

    /**
     * Gets the user visible name for the application.
     */
    protected abstract String getVisibleName();

    protected abstract String getAppStyleSheet();

    /**
     * Provide a String that the context will print out with exception info This
     * allows different implementations (like QBCPS and PPS) to print out
     * different version information
     */
    protected String getVersionStringForExceptionDump() {
        // With this default, getNextPage leaves the Version line out of the error page unless a
        // subclass returns a non-null string.
        return null;
    }

    protected abstract void onBeforeNewApp();

    /**
     * Gets the AppFlowProvider for the application.
     */
    protected abstract AppFlowProvider getAppFlowProvider();

    protected abstract MetaDataAppState getNewAppState(String inputPage);

    /**
     * Give the application a chance to initialize itself.
     */
    protected abstract void initializeApp(App theApp);

    public DesktopAppContext() {
    }

    protected DesktopAppContext(ImplementationSpecifics implementationSpecifics) {

        try {

            // Stored in a static field, so the most recently constructed context decides
            // isAutomatable for every instance.
            this.implementationSpecifics = implementationSpecifics;

            onBeforeNewApp();

            // When debug mode is not allowed it is switched off and then locked; the isDebugMode
            // check confirms the lock held, and the exception it throws otherwise is recorded by
            // the catch below.
            if (!implementationSpecifics.setMetaUtilDebugMode()) {
                Debug.setDebugMode(false);
                Debug.disableDebugModeChange();
                if (Debug.isDebugMode()) {
                    throw new RuntimeException("Still in debug mode");
                }
            } else {
                Debug.setDebugMode(true);
            }

            if (implementationSpecifics.allowProfiling()) {
                Profiler.allowProfiling();
            }

            // If there is no flow provider, or it has no working message, wm stays null and every
            // later progress update and hide is skipped.
            AppFlowProvider afp = getAppFlowProvider();
            if (afp != null) {
                wm = afp.getWorkingMessage();
            }
            if (wm != null) {
                wm.showWorkingMessage(
                        "Loading " + getVisibleName(),
                        "Instantiating " + getVisibleName() + "...");
            }

            // Runs last, so a failure in any earlier step leaves app null and init then finds a
            // saved exception and does nothing.
            createApp();
        } catch (Throwable e) {
            // Hides the loading message and records the error as the first failure; later calls to
            // init and getNextPage see exceptionSaved() and skip their work.
            if (wm != null) {
                wm.hideWorkingMessage();
            }
            saveException(e, "Exception in QBCPS constructor",
                    rethrowExceptions);
        }
    }

    public static boolean isAutomatable() {
        // Throws NullPointerException if no context has yet been built through the protected
        // constructor, because the field is then still null.
        return implementationSpecifics.isAutomatable();
    }

    /**
     * Do the heavy lifting for initializing the applet/application.
     */

    public void init(String inputPage) {
        // Skipped when the constructor already failed, because initApp would then find no app
        // instance.
        if (!exceptionSaved()) {
            try {
                if (wm != null) {
                    // The loading message moves to 25 percent here and to 80 percent in the first
                    // getNextPage.
                    wm.updatePercentageAndText(25, "Initializing " +
                            getVisibleName() + " ...");
                }

                initApp(inputPage);
            } catch (Throwable e) {
                saveException(e, "Exception in constructor, calling initApp()",
                        rethrowExceptions);
            }
        }
    }

    /**
     * Close the specified window title
     */
    protected abstract void closeWindow(String windowTitle);


    /*
     * Purpose: Do the heavy lifting for deconstructing the applet/
     * application.
     */

    public void cleanup() {
        // appState is still null if init never ran or failed before getNewAppState returned, so
        // there is no handler to clean up.
        if (appState != null) {
            try {
                appState.getAppHandler().cleanUp();
            } catch (Throwable e) {
                // Recorded without throwing, so destroyApp below still runs even when the handler
                // cleanup fails.
                saveException(e, "Exception in cleanup()", false);
            }
        }

        try {
            destroyApp();
        } catch (Throwable e) {
            saveException(e, "Exception in cleanup()", false);
        }

        // If an exception has been thrown and saved, then output the exception
        // information.
        if (exceptionSaved()) {
            // Because saveException keeps only the first failure, passing fatalException again
            // changes nothing recorded; it can only throw, and only when rethrowExceptions is
            // true.
            saveException(fatalException, "", rethrowExceptions);
        }
    }

    /**
     * Get the next page of output to display
     *
     * @param actionId      The action id to give to the app
     * @param actionExtraId The optional string to pass to the app as the "action's" extra argument.
     */

    public String getNextPage(String actionId, String actionExtraId) {
        StringWriter result = new StringWriter();

        if (!exceptionSaved()) {
            if (wm != null) {
                wm.updatePercentageAndText(80, "Starting up...");
            }

            try {
                try {

                    // A reset action carries the window title as its extra id; it is kept for
                    // closeWindow when a later ShutDownRequest arrives.
                    if (actionId.equals("reset")) {
                        windowTitle = actionExtraId;
                    }

                    printNextPage(result, actionId, actionExtraId);

                    // After the first successful page the message is hidden and wm is dropped, so
                    // later pages make no progress calls.
                    if (wm != null) {
                        wm.hideWorkingMessage();
                        wm = null;
                    }

                    return result.toString();
                } catch (ShutDownRequest e) {
                    destroyApp();
                    closeWindow(windowTitle);
                    return "";
                }
            } catch (Throwable e) {
                saveException(e, "Exception in getNextPage()", false);
            }
        }

        // If an exception has been thrown and saved, then output the exception
        // information.
        if (exceptionSaved()) {
            // A fresh writer discards any partial page that printNextPage had already written.
            result = new StringWriter();
            if (wm != null) {
                wm.hideWorkingMessage();
            }
            // A failure to acquire the feature lock is shown only as its own message, without the
            // print button or the stack trace.
            if (fatalException instanceof FeatureLock.LockAcquisionFailed) {
                result.write(((FeatureLock.LockAcquisionFailed) fatalException).
                        getErrorMessage(getVisibleName()));
            } else {
                result.write("<BR>&nbsp;&nbsp;<INPUT TYPE=BUTTON VALUE=\"Print This Page\" onClick=\"javascript:window.event.returnValue=window.print()\"><br>");

                if (fatalException != null) {
                    PrintWriter out = new PrintWriter(result);

                    out.print("<BR>An internal error has occurred:<br><br>");

                    // Falls back from the localized message to getMessage and then to toString, so
                    // some text is always shown in bold.
                    String messageString =
                            fatalException.getLocalizedMessage();
                    if (messageString == null)
                        messageString = fatalException.getMessage();
                    if (messageString == null)
                        messageString = fatalException.toString();

                    out.print("<b>");
                    out.print(messageString);
                    out.print("</b>");

                    out.print("<br><br>We recommend that you close QuickBooks now, and then re-open it. Then restart payroll setup.");
                    out.print("<BR>");
                    out.print("If the problem still occurs, check <a target=qbsupportwindow href=\"http://www.support.example/support/versions/2004.html\">");
                    out.print("support.example</a> to see if there is specific help for this error. ");
                    out.print("Enter \"Payroll Setup\" (with quotes) in the search field.");
                    out.print("<BR>");
                    out.print("If this problem persists, print this page and contact Technical Support.");

                    // add additional diagnostic information after blank space
                    out.print("<br><br>Additional Diagnostic Information:<BR>");
                    String version =
                            getVersionStringForExceptionDump();

                    if (version != null) {
                        out.print("<BR>Version:");
                        out.print(version);
                        out.print("<BR><BR>");
                    }

                    out.print("<CODE>");

                    // The recorded description goes in brackets just above the stack trace, both
                    // inside the CODE block.
                    if (fatalErrorDescription != null) {
                        out.print("[");
                        out.print(fatalErrorDescription);
                        out.println("]");
                    }

                    fatalException.printStackTrace(out);
                    out.print("</CODE>");

                } else {
                    result.write("Unknown Error");
                }
            }

            fatalErrorDisplayed = true;
        }

        return result.toString();
    }

    public void setInput(String fieldName, String value) {
        if (!exceptionSaved()) {
            try {
                // Null or empty field names are ignored; the other values build up in nextInput
                // until the next printNextPage hands them to the request.
                if (fieldName != null && fieldName.length() != 0) {
                    nextInput = AppRequest.setInput(fieldName, value, nextInput);
                }
            } catch (Throwable e) {
                saveException(e, "Exception in setInput()", rethrowExceptions);
            }
        }
    }

    protected static ImplementationSpecifics implementationSpecifics;

    /**
     * printBodyEnd writes the current value into document.title of every generated page.
     */
    public static String lastPrintedDialogId = null;
    private App app = null;
    protected MetaDataAppState appState = null;
    private boolean fatalErrorDisplayed = false;
    private String fatalErrorDescription = null;
    private Throwable fatalException = null;
    private AppFlowProvider.WorkingMessage wm = null;
    private AppInputContainer nextInput = null;
    private String windowTitle = null;

    protected void createApp() {
        // A second call throws, so each context holds at most one app instance.
        if (app == null) {
            app = new MetaDataHandlerApp();
        } else {
            throw new IllegalStateException("App instance already exists");
        }
    }

    protected void initApp(String inputPage) {
        if (app != null) {
            // initializeApp runs before the new state is built, so the app is set up before
            // getNewAppState is called.
            initializeApp(app);
            appState = getNewAppState(inputPage);
        } else {
            throw new IllegalStateException("App instance doesn't exist yet");
        }
    }

    protected void destroyApp() {
        // Calling it again does nothing, so cleanup after a ShutDownRequest has already destroyed
        // the app does not destroy it twice.
        if (app != null) {
            app.destroy();
        }
        app = null;
    }

    protected void saveException(
            Throwable exception, String description, boolean fatal) {
        // Only the first failure is kept: once either field is set, later exceptions and
        // descriptions are dropped.
        if (fatalException == null &&
                fatalErrorDescription == null) {
            fatalException = exception;
            fatalErrorDescription = description;
        }

        if (fatal) {
            // The thrown message carries only the description; the recorded exception stays in
            // fatalException for the error page.
            throw new RuntimeException("earlier exception, bailing out: " +
                    description);
        }
    }

    private boolean exceptionSaved() {
        // A description saved with a null exception still counts, and getNextPage then prints
        // "Unknown Error".
        return
                fatalException != null ||
                        fatalErrorDescription != null;
    }

    /**
     * Writes the page head with no-cache meta tags, the shared and app-specific stylesheets, and
     * script stubs that forward submitStuff and linkClicked to the parent frame, then opens a body
     * whose class depends on isAutomatable and a form whose action is "javascript:return false".
     */
    private void printBodyBegin(PrintWriter out) {
        out.print("<HTML><HEAD>\n" +
                // keep the browser from caching the generated pages
                "<meta http-equiv=\"expires\" content=\"0\">\n" +
                "<meta http-equiv=\"pragma\" content=\"no-cache\">\n" +

                "<style type=\"text/css\">\n" +
                "<!--\t@import url(cps_style.css); -->\n" +
                "<!--\t@import url(" + getAppStyleSheet() + "); -->\n" +
                "</style>\n" +
                "<SCRIPT LANGUAGE=\"JAVASCRIPT\">\n" +
                "<!--\n" +
                "function submitStuff(a,b) {\n" +
                " return parent.submitStuff(a,b);\n" +
                "}\n" +
                "function linkClicked(a,b) {\n" +
                " return parent.linkClicked(a,b);\n" +
                "}\n"
        );

        printCommonEventHandlerHeadScript(out);

        out.print("//-->\n</SCRIPT>\n</HEAD>");

        if (isAutomatable()) {
            printBodyTag(out, "CLASS=qbcpsStaticStandaloneBody");
        } else {
            printBodyTag(out, "CLASS=qbcpsContentFrameBody");
        }

        printFormBegin(out, null, "javascript:return false");
    }

    private void printBodyEnd(PrintWriter out) {
        // Closes the form and page opened by printBodyBegin.
        out.print("</FORM>\n");
        out.print("<SCRIPT LANGUAGE=JAVASCRIPT>document.title=\"" + lastPrintedDialogId + "\"</SCRIPT>\n");
        out.print("</BODY></HTML>\n");
    }

    private void printNextPage(Writer result, String actionId, String actionExtraId)
            throws Exception, ShutDownRequest {
        PrintWriter out = new PrintWriter(result);
        // The page head and form are written first, so everything the app prints lands inside the
        // form.
        printBodyBegin(out);

        try {
            app.service(
                    app.getAppConfig().getNewAppRequest(
                            actionId, actionExtraId,
                            nextInput, appState),
                    app.getAppConfig().getNewAppResponse(out));

            // The collected input is used up only when service returns normally.
            nextInput = null;

            // In debug mode the debug log is appended to the visible page, inside the form.
            if (Debug.isDebugMode()) {
                Debug.printLog(out);
            }
        } catch (Exception e) {
            saveException(e, "Exception in app.service()", true);
        }

        printBodyEnd(out);
    }
}
