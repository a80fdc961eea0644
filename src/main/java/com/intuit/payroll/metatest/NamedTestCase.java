/*
 * Wraps a test class that extends metatest.TestCase, looked up by simple name. The constructor
 * resolves the class, checks that it is a TestCase subclass, and instantiates it through its
 * public no-argument constructor, keeping any failure. test() then runs the instance against the
 * harness, or reports why it cannot.
 */
package com.intuit.payroll.metatest;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NamedTestCase extends NamedTest {

    protected Testable namedTest;
    protected Throwable ctorError;
    protected boolean testCaseCtorExists;

    public boolean isInvokable() {
        return testCaseCtorExists;
    }

    public NamedTestCase(String simpleClassName) {
        this.className = simpleClassName;
        testClass = getTestClass(simpleClassName);
        if (testClass != null) {
            // The TestCase Class object is resolved once and kept in a static field shared by all
            // instances.
            if (testCaseClass == null) {
                testCaseClass = classForName("com.intuit.payroll.metatest.TestCase");
            }
            if (testCaseClass.isAssignableFrom(testClass)) {
                Class[] parameterClasses = { };
                try {
                    Constructor ctor = testClass.getConstructor(parameterClasses);
                    // Set before newInstance, so a constructor that exists but throws still counts
                    // as invokable and is reported in test() as a failure, not as a missing class.
                    testCaseCtorExists = true;
                    namedTest = (Testable) ctor.newInstance();
                }
                catch (InvocationTargetException ite) {
                    // Keeps the exception thrown inside the constructor rather than the reflection
                    // wrapper.
                    ctorError = ite.getTargetException();
                }
                catch (Throwable t) {
                    ctorError = t;
                }
            }
        }
    }

    public int countTestCases() {
        return 1;
    }

    public void test(TestHarness th) throws Throwable {
        // Not invokable means the class was not found, is not a TestCase subclass, or has no
        // public no-argument constructor.
        if (!isInvokable()) {
            throw new RuntimeException("Test class not found: " + className);
        }
        else if (namedTest == null) {
            // Reached only when construction threw, so ctorError is set; it counts as one failed
            // assertion and is followed by its stack trace.
            th.assertEx("Can't create test case: " + className, false);
            ctorError.printStackTrace(th);
        }
        else {
            th.setBreakPointHere();
            namedTest.test(th);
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

static Class testCaseClass;
}
