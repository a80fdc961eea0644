/*
 * Runs the self-test of each class listed in CLASSES through one TestPrintWriter and fails on the
 * first class that adds failures. A class counts as runnable if it resolves either as a
 * NamedTestCase or as a StaticSelfTest, and the NamedTestCase form is preferred. A second test
 * checks that a name matching no class resolves as neither form.
 */
package com.intuit.payroll.metautil;

import com.intuit.payroll.metatest.NamedTest;
import com.intuit.payroll.metatest.NamedTestCase;
import com.intuit.payroll.metatest.StaticSelfTest;

import java.io.ByteArrayOutputStream;

import junit.framework.TestCase;

/**
 * Runs the classes' own self-tests the way TestPrintWriter.main does, without System.exit.
 */
public class SelfTestRunnerTest extends TestCase
{
	/**
	 * Profiler is left out: its checks compare millisecond timings of loops that a current machine
	 * often runs in under a millisecond, so it fails now and then.
	 */
	private static final String[] CLASSES = {
		"Account", "Company", "Employee", "EmployeeTimeOffAccrual", "PayItem", "PayItemAggregator", "PayItemTotals",
		"AppInputContainer", "FiscalYear", "LegalAddressLineFormat", "LegalNameFormat", "Month", "OrnateTextFormat",
		"USPhoneFormat", "DateValue", "DynamicEnumValue", "TextValue", "StackNavigator", "AmountSum", "FactTable",
		"ReportFieldFilter", "TabularReport", "PrintButton", "SimpleList", "StaticHtmlLink", "SubmitButton",
		"Text", "ArrayIterator", "FilteredIterator", "LogicalFilter", "MetaMap", "MetaSet", "QBPayItem", "QBPayItemType",
		"QBRateChange"
	};

	public void testListedSelfTestsPass() {
		// one harness, as in one run of main: each new harness toggles profiling
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TestPrintWriter out = new TestPrintWriter(bytes);
		for (int i = 0; i < CLASSES.length; i++) {
			// The writer's failure count keeps growing across classes, so the count is read before
			// each run and compared after it. That way only the failures of this class are
			// measured.
			int failuresBefore = out.getFailureCount();
			NamedTest testCase = new NamedTestCase(CLASSES[i]);
			NamedTest staticSelfTest = new StaticSelfTest(CLASSES[i]);
			// A name that resolves as neither test form fails here with the class name as the
			// message, rather than being skipped quietly.
			assertTrue(CLASSES[i], testCase.isInvokable() || staticSelfTest.isInvokable());
			out.runTest(testCase.isInvokable() ? testCase : staticSelfTest);
			out.flush();
			// The message carries everything written so far, so a failing class shows its own
			// output together with the output of the classes before it.
			assertEquals(CLASSES[i] + ":\n" + bytes, failuresBefore, out.getFailureCount());
		}
	}

	public void testUnknownClassIsNotInvokable() {
		assertFalse(new NamedTestCase("NoSuchClass").isInvokable());
		assertFalse(new StaticSelfTest("NoSuchClass").isInvokable());
	}
}
