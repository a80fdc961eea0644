package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metadata.DateValue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * The full checkup (mode optverif, the console's Main tab) for a subscriber whose taxes are
 * set up. The Assisted start quarter, reconciliation and the Assisted data send, each
 * opened from the debug console as their own tasks. The host starts with debug on in every test
 * here: debug mode, once set, holds for the JVM.
 */
public class CheckupTest extends TestCase
{
	public void testFullCheckupRunsVerificationThenReconciliationToCompleted() throws Exception {
		// Passing no replacements gives the sample subscriber with its tax items unchanged; the
		// last two arguments turn debug on and profiling off.
		HostDriver driver = new HostDriver(DataReviewTest.company(new String[0]), "optverif", true, false);
		driver.assertShows("will identify possible errors in your payroll setup");
		// Each Continue is expected to land on the next title in this list, so the list must
		// follow the page order exactly.
		String[] pages = { "Employee Record Review", "Qualified Pension Plan", "Employee Summary", "Employee Benefits",
			"Review Payroll Items", "Wage and Tax Verification", "found no discrepancies", "Payroll Tax Form Reconciliation",
			"Payroll Tax Form Filing" };
		for (int i = 0; i < pages.length; i++) {
			driver.click("Continue");
			driver.assertShows(pages[i]);
		}
		// Answering Yes on the filing page is what opens the reconciliation-completed page.
		choose(driver, "Yes");
		driver.click("Continue");
		driver.assertShows("Payroll Tax Form Reconciliation Completed");
		driver.click("Continue");
		driver.assertShows("Payroll Checkup Completed");
		driver.click("Finish");
		assertTrue(driver.host.isProgramWindowClosed());
		// The reconciled flag is checked in the saved company XML after Finish, so this proves the
		// flag was written, not only shown.
		assertTrue(driver.companyXml().indexOf("QBCOMPANY_RECONCILED=\"true\"") >= 0);
	}

	public void testReconciliationComparesTheUsersFormsWithTheHostsTotals() throws Exception {
		HostDriver driver = debugConsole(HostDriver.sampleWith("nonuser#0", "basic#3"));
		driver.host.setAnswer("GetNumberOfPriorQuarters", "1");
		driver.host.setAnswer("GetStatesToReconcile", "CA");
		// The host's answer "1;3" lists two tax IDs for CA, each of which gets its name from its
		// own GetTaxName answer.
		driver.host.setAnswer("GetTaxesForState(CA)", "1;3");
		driver.host.setAnswer("GetTaxName(1)", "CA wages");
		driver.host.setAnswer("GetTaxName(3)", "CA SUI");
		// The host reports 1000 for the first federal line. The user enters 1500, so the
		// comparison page shows $1,500.00 entered, $1,000.00 from the host and a $500.00
		// difference.
		driver.host.setAnswer("GetFederalAmount(0,0,false)", "1000");
		driver.host.setAnswer("IsFederalBalanced", "false");
		driver.click("Payroll Tax Form Reconciliation");
		driver.click("Continue");
		driver.click("Continue");
		driver.assertShows("You must make a selection before proceeding.");
		choose(driver, "No");
		driver.click("Continue");
		driver.assertShows("you must file your federal and state payroll tax forms");
		// Answering No leads to a dead end: Continue stays disabled until the user goes Back and
		// answers Yes.
		assertTrue(driver.isDisabled("Continue"));
		driver.click("Back");
		choose(driver, "Yes");
		driver.click("Continue");
		driver.assertShows("Line 3 - Total income tax withheld");
		driver.set(field(driver, 0), "1500");
		driver.click("Continue");
		driver.assertShows("California Tax Form Data Enter taxable wages and tips (California). Quarter 1 CA wages");
		driver.click("Continue");
		driver.assertShows("Line 3 - Total income tax withheld from wages, tips, and sick pay $1,500.00 $1,000.00 $500.00");
		driver.click("Continue");
		driver.assertShows("Summary of Discrepancies");
		// While any discrepancy remains, the summary keeps Continue disabled.
		assertTrue(driver.isDisabled("Continue"));

		// back to the 941 lines, which come back from the host as entered; now they match
		while (driver.text().indexOf("Enter the following information") < 0)
			driver.click("Back");
		// The amount entered earlier comes back from the host as $1,500.00, which shows it was
		// stored rather than retyped.
		assertTrue(driver.page.indexOf("VALUE=\"$1,500.00\"") >= 0);
		driver.set(field(driver, 0), "1000");
		driver.host.setAnswer("IsFederalBalanced", "true");
		// The payments line now comes from the host as 900 while the form shows 0, which gives the
		// -$900.00 difference. Together with is941Overpaid, this leads to the overpayment page.
		driver.host.setAnswer("GetFederalAmount(0,5,false)", "900");
		driver.host.setAnswer("is941Overpaid", "true");
		driver.click("Continue");
		driver.click("Continue");
		driver.assertShows("Total Payments $0.00 $900.00 -$900.00");
		driver.click("Continue");
		driver.assertShows("Overpayment of Payroll Liabilities");
		driver.assertShows("Federal Taxes Review your payroll liability payments");
		driver.click("Continue");
		driver.assertShows("Payroll Tax Form Reconciliation Completed");
		driver.click("Continue");
		// Even when the user leaves with Finish Later, the completed reconciliation is still saved
		// as reconciled.
		driver.click("Finish Later");
		assertTrue(driver.companyXml().indexOf("QBCOMPANY_RECONCILED=\"true\"") >= 0);
	}

	public void testStartQuarterFollowUpIsTheHostsAnswer() throws Exception {
		HostDriver driver = debugConsole(HostDriver.sampleWith("nonuser#0", "deluxeapp#5"));
		// the host's guess is neither this quarter nor the next, so nothing is chosen yet
		int thisQuarter = FiscalYear.getQuarterOfYear(1, new DateValue(new Date())).getZeroBasedIndex();
		driver.host.setAnswer("GetQuarterToStartFiling", String.valueOf((thisQuarter + 2) % 4));
		driver.click("Select Deluxe start quarter");
		driver.click("Continue");
		driver.assertShows("You must select a quarter.");
		// With no quarter chosen, the first radio button on the page is picked, whichever quarter
		// it stands for.
		Matcher radio = Pattern.compile("NAME=\"([^\"]*)\" TYPE=\"RADIO\" VALUE=\"([^\"]*)\"").matcher(driver.page);
		radio.find();
		driver.set(radio.group(1), radio.group(2));

		// Each pair maps a host answer for IsQuarterToStartCorrect to the follow-up page title it
		// must produce.
		String[][] followUps = { { "100", "Post-dated Transactions Found" }, { "300", "January Start Date" },
			{ "400", "Next Quarter Start Date" } };
		for (int i = 0; i < followUps.length; i++) {
			driver.host.setAnswer("IsQuarterToStartCorrect", followUps[i][0]);
			driver.click("Continue");
			driver.assertShows(followUps[i][1]);
			// Only the first follow-up, post-dated transactions, disables Continue; the January
			// and next-quarter pages leave it enabled.
			assertEquals(i == 0, driver.isDisabled("Continue"));
			// Going Back returns to the quarter page, so the next answer is tried from the same
			// starting point.
			driver.click("Back");
		}
	}

	public void testSendNeedsYesAndHandsTheSendToTheHost() throws Exception {
		// Each match ends at the closing quote, so the reconciled attribute is added after the
		// subscription value instead of inside it.
		String company = HostDriver.sampleWith("nonuser#0\"", "deluxeapp#5\" QBCOMPANY_RECONCILED=\"true\"");
		// employees and pay items as verification before the send needs them
		File file = new File(company);
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Adds the SUI and SDI flags and a Salary pay item type to the saved sample, so that the
		// verification run before the send passes.
		Files.write(file.toPath(), xml.replace("QBSTX_WORK=\"CA\"", "QBSTX_WORK=\"CA\" QBSTX_SUI=\"true\" QBSTX_SDI=\"true\"")
			.replace(" QBPI_TAXTRK", " QBPI_TYPE=\"Salary#7\" QBPI_TAXTRK").getBytes("UTF-8"));
		HostDriver driver = debugConsole(company);
		driver.click("Send Deluxe data");
		driver.assertShows("Type YES to confirm");

		// Any text other than a yes leaves the page as it is and never reaches the host's send
		// call.
		driver.set(field(driver, 0), "no");
		driver.click("Send");
		driver.assertShows("Type YES to confirm");
		assertFalse(driver.host.getEvents().contains("call SendInitialData"));

		driver.host.setAnswer("SendInitialData", "Send data failed");
		driver.set(field(driver, 0), "YES");
		driver.click("Send");
		driver.assertShows("Send attempt failed. Please try again.");
		assertTrue(driver.host.getEvents().contains("call SendInitialData"));

		driver.host.setAnswer("SendInitialData", "Send data succeeded");
		// Lower-case "yes" is accepted as well, so the confirmation is not case-sensitive.
		driver.set(field(driver, 0), "yes");
		driver.click("Send");
		driver.assertShows("Payroll Data Sent");
	}

	/**
	 * Opens the checkup in debug mode and clicks Debug to reach the console's task links.
	 */
	private static HostDriver debugConsole(String company) throws Exception {
		HostDriver driver = new HostDriver(company, "optverif", true, false);
		driver.click("Debug");
		return driver;
	}


	/**
	 * Ticks the radio button with the given label.
	 */
	private static void choose(HostDriver driver, String label) {
		// Matches a radio input whose next table cell holds a label with exactly this text. The
		// label is quoted so regex characters in it match literally.
		Matcher m = Pattern.compile("NAME=\"([^\"]*)\" TYPE=\"RADIO\" VALUE=\"([^\"]*)\"></TD>\\s*<TD[^>]*><LABEL[^>]*>"
			+ Pattern.quote(label) + "<").matcher(driver.page);
		assertTrue(label, m.find());
		driver.set(m.group(1), m.group(2));
	}

	/**
	 * The name of the page's index-th text field.
	 */
	private static String field(HostDriver driver, int index) {
		// Calls find index + 1 times, so index 0 gives the first text input. If the page has too
		// few inputs, the assertion fails.
		Matcher m = Pattern.compile("<INPUT[^>]*NAME=\"([^\"]*)\"[^>]*TYPE=\"TEXT\"").matcher(driver.page);
		for (int i = 0; i <= index; i++)
			assertTrue(m.find());
		return m.group(1);
	}
}
