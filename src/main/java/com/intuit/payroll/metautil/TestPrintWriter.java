/*
 * Command-line test runner built on TestHarness. main takes class names, runs the named class's
 * test case or, failing that, its static self-test, and exits with the failure count as status.
 * The arguments are kept in a static field so running tests can read them through getArgs.
 */
package com.intuit.payroll.metautil;

import com.intuit.payroll.metatest.NamedTest;
import com.intuit.payroll.metatest.NamedTestCase;
import com.intuit.payroll.metatest.StaticSelfTest;
import com.intuit.payroll.metatest.TestHarness;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Utility class for providing self tests for
 * other classes.
 */
public class TestPrintWriter extends TestHarness {

    public TestPrintWriter(PrintWriter out) {
        super(out);
    }

    public TestPrintWriter(OutputStream out) {
        super(out);
    }

    public void handleException(Throwable t) {
        super.handleThrowable(t);
    }

    public static void selfTest(TestPrintWriter out) throws Throwable {
    }

    public String[] getArgs() {
        return selfTestArgs;
    }

    protected void setBreakPointHere() {
        // set a breakpoint in your IDE here to see stack decline
        // in order to troubleshoot test.
        super.setBreakPointHere();
    }

    static String[] selfTestArgs;

    public static void main(String[] args) throws Exception {
        // args[0] = name of the class to test
        // exit status is number of failures.
        final TestPrintWriter out = new TestPrintWriter(System.out);

        // An empty argument list is rejected before any test runs.
        if (args.length == 0)
            throw new RuntimeException("Need one or more class name to test"
                                       + args.length);

        selfTestArgs = args;

        // Only the first class name is run; the rest stay reachable through selfTestArgs.
        for (int i = 0; i < 1; i++) {
            String cname = args[i];
            NamedTest testCase = new NamedTestCase(cname);
            NamedTest staticSelfTest = new StaticSelfTest(cname);

            // A NamedTestCase is preferred over a static selfTest when both are invokable.
            if (testCase.isInvokable()) {
                out.runTest(testCase);
            }
            else if (staticSelfTest.isInvokable()) {
                out.runTest(staticSelfTest);
            }
            else {
                out.logMessage(0, testCase,
                               "Can't find test() or selfTest() method for "
                               + cname, 0L);
            }
        }

        out.flush();
        // With no failures main returns normally; otherwise the exit status equals the failure
        // count, e.g. 3 failures give status 3.
        if (out.getFailureCount() > 0)
            System.exit(out.getFailureCount());
    }

}
