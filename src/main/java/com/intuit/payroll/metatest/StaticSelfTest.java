/*
 * Runs the static selfTest method of a class found by simple name. The constructor resolves the
 * class through NamedTest.getTestClass and looks for a selfTest declared on it, first taking a
 * TestPrintWriter and then a TestHarness. test() rejects a missing or non-static method; otherwise
 * it invokes the method with the harness and records anything thrown as a harness failure.
 */
package com.intuit.payroll.metatest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class StaticSelfTest extends NamedTest {

    protected Method testMethod;

    public StaticSelfTest(String simpleClassName) {
        this.className = simpleClassName;
        testClass = NamedTest.getTestClass(simpleClassName);
        if (testPrintWriterClass == null) {
            testPrintWriterClass = classForName("com.intuit.payroll.metautil.TestPrintWriter");
        }
        // The TestPrintWriter and TestHarness Class objects are resolved once and cached in static
        // fields; classForName throws NoClassDefFoundError if either is absent.
        testMethod = NamedTest.getTestMethod(testClass, "selfTest", testPrintWriterClass);
        if (testMethod == null) {
            if (testHarnessClass == null) {
                testHarnessClass = classForName("com.intuit.payroll.metatest.TestHarness");
            }
            testMethod = NamedTest.getTestMethod(testClass, "selfTest", testHarnessClass);
        }
    }
    
    public int countTestCases() {
        return 1;
    }
    
    public boolean isInvokable() {
        return (testMethod != null);
    }

    public void test(TestHarness th) throws Throwable {
        // The harness is the sole argument; if it is not assignable to the found parameter type,
        // invoke throws and the general catch records that as a failure.
        Object[] testArgs = { th };
        String testDesc = className + ".selfTest()";
        if (testMethod == null) {
            String errMsg = "Can't find method " + testDesc;
            // Logged with severity 1 so the log line reads FAIL, then thrown so the calling
            // runTest counts it as a failure.
            th.logMessage(1, this, errMsg, 0);
            throw new RuntimeException(errMsg);
        }
        else if (!Modifier.isStatic(testMethod.getModifiers())) {
            String errMsg = testDesc + " must be a static method.";
            th.logMessage(1, this, errMsg, 0);
            throw new RuntimeException(errMsg);
        }
        else {
            try {
                th.setBreakPointHere();
                // A null receiver is valid here because the method was checked to be static.
                testMethod.invoke(null, testArgs);
            }
            catch (InvocationTargetException ite) {
                // Unwraps the reflection wrapper so the harness records the exception that
                // selfTest itself threw.
                th.handleThrowable(ite.getTargetException());
            }
            catch (Throwable t) {
                th.handleThrowable(t);
            }
        }
    }
    
/// class lookup cache ...
/**
 * Class.forName that reports a missing class as NoClassDefFoundError.
 * @throws java.lang.NoClassDefFoundError if class not found
 */
static Class classForName(String className) {
    try {
        return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
    }
}

static Class testPrintWriterClass;
static Class testHarnessClass;
}
