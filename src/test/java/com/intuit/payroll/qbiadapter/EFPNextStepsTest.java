/*
 * Tests the EFP next steps page against the sample company and against a direct deposit
 * subscriber. The bank account picked from the list is saved on the company and shown again on the
 * next start, and picking (none) removes it. The welcome kit and direct deposit buttons only send
 * commands to the host, which the test reads from the host's events. The helpers read the option
 * list and the selected option from the page HTML.
 */
package com.intuit.payroll.qbiadapter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * The EFP next steps (mode efpnextsteps): the bank account chosen is stored on the company's
 * EFP user and saved; the welcome kit and direct deposit are the host's.
 */
public class EFPNextStepsTest extends TestCase
{
	public void testChosenAccountIsSavedAndShownOnANewStartAndNoneClearsIt() throws Exception {
		HostDriver driver = new HostDriver("efpnextsteps");
		assertTrue(driver.page.indexOf("DIALOGID: DialogEFPNextSteps-->") >= 0);
		String text = driver.text();
		assertTrue(text, text.indexOf("1. Select Bank Account") >= 0);
		assertTrue(text, text.indexOf("2. Print, Complete, and Return the Welcome Kit") >= 0);
		// Without direct deposit the page has no third step.
		assertTrue(text, text.indexOf("3.") < 0);
		assertEquals("(none)|Business Checking|", options(driver));

		driver.click("Print Welcome Kit");
		assertTrue(driver.host.getEvents().contains("command qbw:start_welcome_packet_EFP"));
		choose(driver, "Business Checking");
		driver.click("Done");
		assertTrue(driver.host.isProgramWindowClosed());
		// Done closes the window and saves the chosen account as a BankAccount with ID 1002.
		assertTrue(driver.companyXml(), driver.companyXml().indexOf("<BankAccount ID=\"1002\"") >= 0);

		HostDriver again = new HostDriver(driver.companyFile.getPath(), "efpnextsteps", false, false);
		assertEquals("Business Checking", selected(again));
		choose(again, "(none)");
		again.click("Done");
		assertTrue(again.companyXml(), again.companyXml().indexOf("<BankAccount") < 0);
		// A third start shows (none) selected, which proves the removal was saved.
		assertEquals("(none)", selected(new HostDriver(again.companyFile.getPath(), "efpnextsteps", false, false)));
	}

	public void testDirectDepositUserGetsTheDirectDepositStepAndKit() throws Exception {
		// Switching the subscription to basicdd#4 brings the direct deposit variant of the page.
		String company = HostDriver.sampleWith("nonuser#0", "basicdd#4");
		// Adds one visible and one hidden checking account; only the visible one appears in the
		// list.
		String xml = new String(Files.readAllBytes(Paths.get(company)), "UTF-8").replace("  <Account ID=\"1003\"",
			"  <Account ID=\"1008\" ACCT_NAME=\"Payroll Checking\" QBACCT_TYPE=\"Checking#0\" />\n"
			+ "  <Account ID=\"1009\" ACCT_NAME=\"Old Checking\" QBACCT_TYPE=\"Checking#0\" QBACCT_HIDDEN=\"true\" />\n"
			+ "  <Account ID=\"1003\"");
		Files.write(Paths.get(company), xml.getBytes("UTF-8"));
		HostDriver driver = new HostDriver(company, "efpnextsteps", false, false);
		assertTrue(driver.page.indexOf("DIALOGID: DialogEFPNextStepsWithDD-->") >= 0);
		assertTrue(driver.text(), driver.text().indexOf("3. Set Up Employees for Direct Deposit") >= 0);
		assertEquals("(none)|Business Checking|Payroll Checking|", options(driver));

		driver.click("Print Welcome Kit");
		choose(driver, "Payroll Checking");
		driver.click("Set Up Direct Deposit");
		// The kit command names both EFP and direct deposit, and the setup command follows it in
		// click order.
		assertEquals("[command qbw:start_welcome_packet_EFP_and_DD, command qbw:setup_direct_deposit]",
			driver.host.getEvents().toString());
		assertTrue(driver.page.indexOf("DIALOGID: DialogEFPNextStepsWithDD-->") >= 0);
		// After the host command, the page is still the direct deposit variant and keeps the
		// account that was picked.
		assertEquals("Payroll Checking", selected(driver));
	}

	private static String options(HostDriver driver) {
		StringBuffer labels = new StringBuffer();
		// Collects every option label in page order, each followed by "|".
		Matcher m = Pattern.compile("<OPTION[^>]*>([^<]*)").matcher(driver.page);
		while (m.find())
			labels.append(m.group(1)).append('|');
		return labels.toString();
	}

	private static String selected(HostDriver driver) {
		Matcher m = Pattern.compile("<OPTION[^>]*SELECTED[^>]*>([^<]*)").matcher(driver.page);
		// Returns null when no option is marked SELECTED.
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Picks the bank account list's option with the given label.
	 */
	private static void choose(HostDriver driver, String label) {
		// Takes the page's first select list and the value of the option whose label matches
		// exactly; the assertion fails if either is missing.
		Matcher list = Pattern.compile("<SELECT[^>]*NAME=\"([^\"]*)\"").matcher(driver.page);
		Matcher option = Pattern.compile("<OPTION[^>]*VALUE=\"([^\"]*)\">" + Pattern.quote(label) + "<").matcher(driver.page);
		assertTrue(list.find() && option.find());
		driver.set(list.group(1), option.group(1));
	}
}
