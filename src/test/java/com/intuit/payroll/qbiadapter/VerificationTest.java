/*
 * Tests the checkup's wage and tax verification and its list of missing requirements through
 * HostDriver, with host answers set per test and keyed by call name and arguments, such as
 * VerifGetPIName(0,0). The verification tests fix today, describe one employee with one item
 * through oneEmployeeOneItem, and then answer for a prior or current quarter. The requirement
 * tests build an Assisted-applied company without employees through assistedApplied and company.
 * Every problem found must leave Continue disabled.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metadata.DateValue;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;
import standin.StandInHost;

/**
 * The payroll checkup's wage and tax verification and an Assisted-applied company's
 * missing requirements.
 */
public class VerificationTest extends TestCase
{
	private static final String SUBSCRIBER = "basic#3";

	public void testWageAndTaxVerificationShowsNoDiscrepanciesOrThePriorQuarterTable() throws Exception {
		HostDriver clean = new HostDriver(HostDriver.sampleWith("nonuser#0", SUBSCRIBER), "paycheckup", false, false);
		clean.click("Continue");
		assertTrue(clean.text(), clean.text().indexOf("found no discrepancies") >= 0);

		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", SUBSCRIBER), "paycheckup", false, false);
		// A fixed today makes the quarter headings predictable: the set day gives Q1-Q2 as the
		// prior quarters here and Q3 as the current one in the next test.
		driver.context.getDataModel().setToday(new DateValue("8/14/2026"));
		oneEmployeeOneItem(driver);
		driver.host.setAnswer("VerifIsPIProblemForPriorQtr(0,0)", "true");
		// The answer reads QB amount, should-be amount, wage base, discrepancy; the table below
		// shows them as 5000.00, 310.00, 320.00, 10.00, where 10.00 is 320.00 minus 310.00.
		driver.host.setAnswer("VerifGetAmountsForPriorQtr(0,0)", "320.00,310.00,5000.00,10.00");
		driver.click("Continue");

		String text = driver.text();
		assertTrue(text, text.indexOf("PROBLEM: Based on the rate and wage information in") >= 0);
		assertTrue(text, text.indexOf("Prior Quarter Summary (Q1-Q2) for Ann Baker") >= 0);
		assertTrue(text, text.indexOf("Payroll Item Wage Base Rate Q1 Rate Q2 Should Be QB Amount Discrepancy "
			+ "Social Security Company 5000.00 6.2% 6.2% 310.00 320.00 10.00") >= 0);
		assertTrue(text, text.indexOf("Print results") >= 0);
		assertTrue(driver.isDisabled("Continue"));
	}

	public void testWageAndTaxRules() throws Exception {
		// a current-quarter problem (prior quarters clean) shows the text the problem type chooses
		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", SUBSCRIBER), "paycheckup", false, false);
		driver.context.getDataModel().setToday(new DateValue("8/14/2026"));
		oneEmployeeOneItem(driver);
		driver.host.setAnswer("VerifIsPIProblemForCurrentQtr(0,0)", "true");
		// The problem type answer chooses the message; this one must give the accrued-too-much
		// wording.
		driver.host.setAnswer("GetProblemTypeForCurrentQtr(0,0)", "18");
		driver.host.setAnswer("VerifGetAmountsForCurrentQtr(0,0)", "99.00,93.00,1500.00,6.00");
		driver.click("Continue");
		String text = driver.text();
		assertTrue(text, text.indexOf("Current Quarter Summary (Q3) for Ann Baker") >= 0);
		// The answers map as before: 1500.00 base, 93.00 should be, 99.00 in QB, 6.00 over; the
		// current quarter has one rate column.
		assertTrue(text, text.indexOf("Social Security Company 1500.00 6.2% 93.00 99.00 6.00") >= 0);
		assertTrue(text, text.indexOf("the amount of some payroll taxes accrued is more than it should be") >= 0);
		assertTrue(driver.isDisabled("Continue"));
	}

	public void testFutureDatedTransactionsLockWageAndTaxVerification() throws Exception {
		// the host: this quarter is the one to start filing, with transactions dated after it
		int quarter = FiscalYear.getQuarterOfYear(1, new DateValue(new Date())).getZeroBasedIndex();
		// The host is built with its answers and passed in, because the lock shows on the first
		// page before any click.
		StandInHost host = new StandInHost("stubs/host-answers.properties");
		host.setAnswer("GetQuarterToStartFiling", String.valueOf(quarter));
		// The quarter index is part of the call key, so this answer applies only to the quarter
		// set just above.
		host.setAnswer("IsQuarterToStartCorrect(" + quarter + ")", "100");
		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", SUBSCRIBER), "paycheckup", false, false, host);
		assertTrue(driver.text(), driver.text().indexOf("post-dated payroll transactions") >= 0);
		assertTrue(driver.isDisabled("Continue"));
	}

	public void testMissingRequirementsForAnAssistedAppliedCompany() throws Exception {
		HostDriver driver = new HostDriver(assistedApplied(new String[0]), "optverif", false, false);
		// Answers set after construction still count, since the requirements are checked on
		// Continue.
		driver.host.setAnswer("IsProductRegistered", "false");
		driver.click("Continue");

		assertTrue(driver.text(), driver.text().indexOf("Before You Continue Before you can continue, you must do the following: "
			+ "Set up your employees. Register your copy of") >= 0);
		assertTrue(driver.isDisabled("Continue"));
	}

	public void testMissingRequirementsRules() throws Exception {
		HostDriver driver = new HostDriver(assistedApplied(new String[] { "QBPREF_PAYROLLSTATE=\"2\"", "QBPREF_PAYROLLSTATE=\"1\"" }),
			"optverif", false, false);
		driver.host.setAnswer("NeedNewTaxTable", "true");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Download the latest payroll update. Set the ") >= 0);
		assertTrue(driver.text(), driver.text().indexOf("Payroll preference to &quot;full payroll features.&quot; Set up your employees.") >= 0);

		// nothing missing: straight on to the start quarter
		HostDriver ready = new HostDriver(HostDriver.sampleWith("nonuser#0", "deluxeapp#5"), "optverif", false, false);
		ready.click("Continue");
		assertTrue(ready.text(), ready.text().indexOf("Assisted Payroll Service Start Date") >= 0);
	}

	private static void oneEmployeeOneItem(HostDriver driver) {
		driver.host.setAnswer("VerifGetNumOfEmployees", "1");
		driver.host.setAnswer("VerifGetEmpName(0)", "Ann Baker");
		driver.host.setAnswer("VerifGetNumOfPIForEe(0)", "1");
		driver.host.setAnswer("VerifGetPIName(0,0)", "Social Security Company");
		driver.host.setAnswer("VerifGetPIRates(0,0)", "6.2%,6.2%,6.2%,6.2%");
	}

	/**
	 * An Assisted-applied company without employees, with other pieces replaced too.
	 */
	private static String assistedApplied(String[] more) throws Exception {
		String xml = new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/sample-company.xml").toPath()), "UTF-8");
		// Everything from the first Employee element to the newline after the last </Employee> is
		// cut, anything between them included.
		String employees = xml.substring(xml.indexOf("  <Employee ID="), xml.lastIndexOf("</Employee>") + "</Employee>\n".length());
		String[] fromTo = new String[4 + more.length];
		fromTo[0] = "nonuser#0";
		fromTo[1] = "deluxeapp#5";
		fromTo[2] = employees;
		fromTo[3] = "";
		System.arraycopy(more, 0, fromTo, 4, more.length);
		// The status pair and the empty replacement for the employees come first, then the
		// caller's pairs.
		return company(fromTo);
	}

	/**
	 * A copy of the sample company with pieces of its XML replaced: { from, to, from, to, ... }.
	 */
	static String company(String[] fromTo) throws Exception {
		String[] quoted = new String[fromTo.length];
		// Each from is quoted as a literal pattern and each to has $ and \ escaped, so
		// sampleReplacing's pattern pairs act as plain text; an odd-length array fails on i + 1.
		for (int i = 0; i < fromTo.length; i += 2) {
			quoted[i] = Pattern.quote(fromTo[i]);
			quoted[i + 1] = Matcher.quoteReplacement(fromTo[i + 1]);
		}
		return HostDriver.sampleReplacing(quoted);
	}
}
