/*
 * Sample Testable that prints a line and passes one equality assertion; NamedTestCase requires
 * test classes to extend it.
 */
package com.intuit.payroll.metatest;

public class TestCase implements Testable {
    
    public int countTestCases() {
        return 1;
    }

    public String toString() {
        return NamedTest.getClassName(this.getClass());
    }
    
    public void test(TestHarness th) throws Throwable {
        th.println("This is sample test case");
        th.assertEquals("1==1", 1, 1);
    }
}
