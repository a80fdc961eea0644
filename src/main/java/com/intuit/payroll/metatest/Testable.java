package com.intuit.payroll.metatest;

/**
* An object that tests something.
*/
interface Testable {
    /**
     * Number of test cases this object stands for. The implementations here all return 1.
     */
    public int countTestCases();
    /**
     * Failures are recorded through th. runTest counts a thrown Throwable as one failure.
     */
    public void test(TestHarness th) throws java.lang.Throwable;
}
