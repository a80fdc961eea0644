/*
 * A PrintWriter that runs Testable objects and writes assertion results as text onto itself.
 * runTest prints begin and end banners, runs the test with exceptions caught, prints the profiler
 * report, and writes one tab-separated log line whose severity reflects the failures that test
 * added. Each failing assertion and each handleThrowable increments the shared failureCount;
 * runTest compares it before and after to get the per-test count. Construction allows and toggles
 * profiling and wraps this writer in an XMLWriter for printXML.
 */
package com.intuit.payroll.metatest;

import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.Debug;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;

public class TestHarness extends PrintWriter {
    protected int         failureCount = 0;
    /**
     * Failures up to this count are logged as warnings with severity 0. runTest sets it to 0
     * before each test, so a test that wants warnings must raise it itself.
     */
    protected int         failureTolerance;
    /**
     * Only stored and read back through getComparisonEpsilon; the four-argument assertEquals uses
     * its own epsilon parameter.
     */
    protected double      epsilon;
    protected XMLWriter   xmlOut;

    public TestHarness(OutputStream dev) {
        super(dev);
        Profiler.allowProfiling();
        // toggleProfiling flips a shared flag, so constructing a second harness turns profiling
        // back off.
        Profiler.toggleProfiling();
        xmlOut = new XMLWriter(this);
    }

    public TestHarness(PrintWriter dev) {
        super(dev);
        Profiler.allowProfiling();
        Profiler.toggleProfiling();
        xmlOut = new XMLWriter(this);
    }

    /**
     * Runs the sample TestCase through runTest, which exercises the banners, assertion output and
     * log line.
     */
    static public void selfTest(TestHarness th) throws Throwable {
        TestCase testCase = new TestCase();
        th.runTest(testCase);
    }

     /**
     * Pass-through call to the XMLWriter-- causes the XML in the passed
     * object to be formatted and printed onto this TestHarness PrintWriter.
     */
    public void printXML(XMLPrintable xp) {
        xmlOut.printXML(xp, null);
    }

    public void runTest(Testable test) {
        int originalFailureCount = getFailureCount();
        long startTime = System.currentTimeMillis();
        try {
            println();
            println("------------------ begin runTest(" + test + ") ------------------");
            setFailureTolerance(0);
            test.test(this);
        }
        catch (ThreadDeath td) {
            // ThreadDeath is rethrown so a stopped thread really terminates; every other Throwable
            // becomes one more counted failure.
            throw td;
        }
        catch (Throwable throwable) {
            handleThrowable(throwable);
        }
        // Example: a count of 3 before and 5 after means this test added 2 failures.
        int adjustedFailureCount = getFailureCount() -  originalFailureCount;
        long elapsed = System.currentTimeMillis() - startTime;
        println("------------------ end runTest(" + test + ") ------------------");
        Profiler.printResults(this);
        // Zero failures log OK! with no comment. Failures within tolerance log severity 0 with a
        // WARNINGS comment, shown as -n/a-. Anything more logs FAIL with the count as severity.
        if (adjustedFailureCount == 0) {
            logMessage(adjustedFailureCount, test, null, elapsed);
        }
        else if (adjustedFailureCount <= failureTolerance) {
            logMessage(0, test,
                "(" + adjustedFailureCount + " WARNINGS)", elapsed);
        }
        else {
            logMessage(adjustedFailureCount, test,
                "(" + adjustedFailureCount + " ERRORS)", elapsed);
        }
        flush();
    }
    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureTolerance(int failureTolerance) {
        this.failureTolerance = failureTolerance;
    }
    public boolean assertEx(String message, boolean assertion) {
        if (assertion) {
            println("    OK: \"" + message + '\"');
        }
        else {
            // Failures are numbered by the running total, so the third failure of the run prints
            // "*** ERROR3: ...".
            failureCount++;
            print("*** ERROR");
            print(failureCount);
            print(": ");
            print(message);
            println();
        }
        flush();
        return assertion;
    }
    public void setComparisonEpsilon(double epsilon) {
        this.epsilon = epsilon;
    }

    public double getComparisonEpsilon() {
        return epsilon;
    }

    public boolean assertEx(boolean assertion, String message) {
        return assertEx(message, assertion);
    }
    public boolean assertEquals(String message, long expected, long actual) {
        return assertEquals(message, expected+"", actual+"");
    }
    public boolean assertEquals(String message, double expected, double actual) {
        // Compares decimal string forms, so 0.1+0.2 against 0.3 fails, since the sum prints as
        // 0.30000000000000004; the epsilon overload allows for such rounding.
        return assertEquals(message, expected+"", actual+"");
    }
    public boolean assertEquals(String message,
            double expected, double actual, double epsilon)
    {
        double diff = expected - actual;
        // Inclusive bounds: expected 1.0, actual 1.05 and epsilon 0.1 give diff -0.05, which
        // passes and prints a "within" note because diff is nonzero. A NaN diff fails both
        // comparisons.
        boolean assertion = -epsilon <= diff && diff <= epsilon;
        if (assertion) {
             print("    OK: ");
             print(message);
             print(": ");
             print(actual);
             if (diff != 0) {
                 print(" (within ");
                 print(epsilon);
                 print(" of expected value ");
                 print(expected);
                 print(')');
             }
             println();
        }
        else {
             failureCount++;
             print("*** ERROR");
             print(failureCount);
             print(':');
             print(message);
             print(' ');
             print("EXPECTED=");
             print(expected);
             print(' ');
             print("ACTUAL=");
             print(actual);
             print(' ');
             print("EPSILON=");
             print(epsilon);
             println();
        }
        flush();
        return assertion;
    }
    public boolean assertEquals(String message, Object expected, Object actual) {
        // Calls equals on expected, so expected must not be null.
        return assertEx(message, expected.equals(actual));
    }
 
    public boolean assertEquals(String expected, String actual) {
        // Resolves to the String-expected overload below, which compares toString text and prints
        // detail about the mismatch.
        return assertEquals("", expected, actual);
     }

    public void handleThrowable(Throwable throwable) {
        println("***************** EXCEPTION ******************");
        // The stack trace goes to this harness's own output and counts as one failure.
        throwable.printStackTrace(this);
        failureCount++;
    }
    public boolean assertEx(Object actual, String expected) {
        // The arguments are in the reverse order of assertEx(String, boolean); the comparison uses
        // actual's toString text.
        return assertEquals("", expected, actual);
    }
    public boolean assertEquals(String message, String expected, Object actual) {
        boolean answer = true;
        int minLength = 40;
        int maxLength = 100;
        String actualText;
        // A null actual passes only when expected is also null.
        if (actual == null) {
            actualText = "(null)";
            if (expected != null) {
                answer = false;
            }
        }
        else {
            actualText = actual.toString();
            // A non-null actual is compared by its toString text, so it fails against a null
            // expected.
            if (!actualText.equals(expected)) {
                answer = false;
            }
        }
        if (answer) {
            println("    OK: " + message + " \"" + expected + '\"');
        }
        else {
            failureCount++;
            print("*** ERROR");
            print(failureCount);
            int len = actualText.length();
            print(':');
            print(message);
            print(' ');
            // Mismatch output depends on the length of the actual text: under 40 characters it is
            // one line, under 100 it is two aligned lines, and otherwise both values are dumped in
            // full with a marker at the first differing character.
            if (len < minLength) {
                print("EXPECTED=\"");
                print(expected);
                print("\"");
                print(' ');
                print("ACTUAL=");
                print('\"');
                print(actualText);
                print('\"');
            }
            else if (len < maxLength) {
                println();
                print("EXPECTED=\"");
                print(expected);
                print("\"");
                println();
                print("ACTUAL  =");
                print('\"');
                print(actualText);
                print('\"');
            }
            else {
                // Find the length of the common prefix plus the first mismatching character
                int prefixLength;
                // Grows prefixLength until the first prefixLength characters differ, so it stops
                // at the 1-based position of the first mismatch. For expected "abc" and actual
                // "abcd" it stops at 4, which is past the end of expected, so the marker shows
                // (end) against 'd'.
                for (prefixLength = 1; actualText.regionMatches(0, expected, 0, prefixLength); prefixLength++) {
                }
                println("\nEXPECTED VALUE IS ...");
                print("\"");
                print(expected);
                print("\"");
                println("\nACTUAL VALUE IS ...");
                print("\"");
                // Prints actual up to and including the mismatching character, then the marker,
                // then the rest of actual.
                print(actualText.substring(0, Math.min(prefixLength, len)));
                print("<!--------CHAR MISMATCH: expected=");
                if (prefixLength <= expected.length()) {
                    printCharDesc(expected.charAt(prefixLength-1));
                }
                else {
                    print("(end)");
                }
                print("; actual=");
                if (prefixLength <= len) {
                    printCharDesc(actualText.charAt(prefixLength-1));
                }
                else {
                    print("(end)");
                }
                println("-->");
                print(actualText.substring(Math.min(prefixLength, len)));
                print("\"");
                println();
            }
            println();
        }
        flush();
        return answer;
    }

    /**
     * Control characters print as [CTRL] and others print quoted, each followed by its numeric
     * code, for example 'A' #65.
     */
    protected void printCharDesc(char ch) {
        if (Character.isISOControl(ch)) {
            print("[CTRL]");
        }
        else {
            print("'");
            print(ch);
            print("'");
        }
        print(" #");
        print((long) ch);
    }

    /**
     * Writes one tab-separated record: the CPC_COMPENV system property, the timestamp, severity,
     * elapsed milliseconds, the SELFTEST.LOG tag, the status word, the test, and an optional
     * comment.
     */
    protected void logMessage(final int severity, final Testable test, final String comment, final long elapsedTime) {
        DateValue now = new DateValue(new Date());
        String severityMsg;
        if (severity > 0) {
            severityMsg = "**FAIL**";
        }
        else if (comment != null) {
            severityMsg = "-n/a-";
        }
        else {
            severityMsg = "OK!";
        }
        print(System.getProperty("CPC_COMPENV"));
        print('\t');
        print(now);
        print('\t');
        print(severity);
        print('\t');
        // Right-aligns elapsed time to four digits: 7 becomes "   7ms", while 1234 prints
        // unpadded.
        if (elapsedTime < 10) {
            print("   ");
        }
        else if (elapsedTime < 100) {
            print("  ");
        }
        else if (elapsedTime < 1000) {
            print(" ");
        }
        print(elapsedTime);
        print("ms");
        print('\t');
        print("SELFTEST.LOG: ");
        print(severityMsg);
        print('\t');
        print(test);
        print('\t');
        if (comment != null) {
            print("----> ");
            print(comment);
        }
        println();
    }
    protected void setBreakPointHere() {
        // Called just before test bodies run in NamedTestCase and StaticSelfTest, so a debugger
        // breakpoint set here stops before each test.
        Debug.UNUSED(0);
    }
    interface Catcher {
        public void runThrowable() throws Throwable;
    }
}
