/*
 * Finds test classes by simple class name and reflects on their methods, for subclasses that wrap
 * one test each. getTestClass searches the package names supplied by MetaPayrollInfo.thisMP,
 * trying pkg.Name and then pkg.test.Name. getTestMethod looks up a declared single-parameter
 * method. Subclasses fill in className and testClass and decide whether the test can run. toString
 * shows the found class without the common payroll package prefix, or a placeholder when no class
 * was found.
 */
package com.intuit.payroll.metatest;

import com.intuit.payroll.metautil.MetaPayrollInfo;

import java.lang.reflect.Method;
import java.util.Iterator;

public abstract class NamedTest implements Testable {

    protected String className;
    protected Class testClass;

    /**
     * NamedTestCase answers true once a public no-argument constructor was found; StaticSelfTest
     * answers true when a selfTest method was found.
     */
    abstract public boolean isInvokable();

    public String toString() {
        if (testClass == null) {
            return "(no class file)";
        }
        else {
            return getClassName(testClass);
        }
    }

    // Return just the name of the class without the leading "com.intuit.payroll" package.
    public static String getClassName(Class clazz) {
        String className = clazz.getName();
        String commonPrefix = "com.intuit.payroll.";
        if (className.startsWith(commonPrefix)) {
            // For example, com.intuit.payroll.metatest.TestCase becomes metatest.TestCase; names
            // outside that prefix are returned whole.
            className = className.substring(commonPrefix.length());
        }
        return className;
    }

    public static Method getTestMethod(Class testClass, String methodName, Class parameterType) {
        Method method = null;
        Class[] parameterClasses = { parameterType };
        if (testClass != null) {
            try {
                // getDeclaredMethod matches only methods declared on testClass itself, not
                // inherited ones, with exactly this one parameter type. A missing method or a null
                // class yields null.
                method = testClass.getDeclaredMethod(methodName, parameterClasses);
            }
            catch (NoSuchMethodException nsme) {
                // Ignore
            }
        }
        return method;
    }

    public static Class getTestClass(String simpleClassName) {
        Class foundClass = null;
        
        Iterator allPackageNames = MetaPayrollInfo.thisMP.getAllPackageNames();
        // Stops at the first match, so a class in an earlier package hides a same-named class in a
        // later one; returns null when nothing matches.
        while (foundClass == null && allPackageNames.hasNext()) {
            String pkgName = (String) allPackageNames.next();
            try {
                foundClass = Class.forName(pkgName  + "." + simpleClassName);
            }
            catch (ClassNotFoundException e) {
                // Ignore
            }
            if (foundClass == null) {
                try {
                    foundClass = Class.forName(pkgName  + ".test." + simpleClassName);
                }
                catch (ClassNotFoundException e) {
                    // Ignore
                }
            }
        }
        return foundClass;
    }

}
