/*
 * Starts the program in a mode through HostDriver and checks its first page and what Finish Later
 * writes. Restarting on the written file and saving again must give identical XML, so reading and
 * writing round-trip. The other tests cover single-quoted attributes, an AffectedTax that names a
 * later item, and opening every mode.
 */
package com.intuit.payroll.qbiadapter;

import junit.framework.TestCase;

/**
 * The host starts a mode and the program shows its first page; Finish Later saves the
 * company and closes the window.
 */
public class StartTest extends TestCase
{
	public void testLaunchpadFinishLaterSavesTheCompany() throws Exception {
		HostDriver driver = new HostDriver("launchpad");
		String text = driver.text();
		assertTrue(text, text.indexOf("1 Choose a payroll option") >= 0);
		assertTrue(text, text.indexOf("6 Check your payroll data") >= 0);
		String before = driver.companyXml();

		driver.click("Finish Later");

		assertEquals("", driver.page);
		assertTrue(driver.host.isProgramWindowClosed());
		driver.context.cleanup();
		String after = driver.companyXml();
		assertTrue(after, after.indexOf("QBEMP_QBNAME=\"Ann Baker\"") >= 0);
		assertTrue(after, after.indexOf("QBSTX_WORK=\"CA#5\"") >= 0);
		assertTrue(after, after.indexOf("ACCT_NAME=\"Payroll Liabilities\"") >= 0);
		// The save changes the file even though nothing was entered on the page.
		assertFalse(before.equals(after));

		// started again on what was written, it reads back the same
		HostDriver again = new HostDriver(driver.companyFile.getPath(), "launchpad", false, false);
		again.click("Finish Later");
		again.context.cleanup();
		assertEquals(after, again.companyXml());
	}

	public void testAttributesInSingleQuotesAndAffectedTaxesReadBack() throws Exception {
		// Health Insurance affects a tax item that comes after it in the file
		String company = HostDriver.sampleReplacing(new String[] {
			"CO_LNAME=\"SAMPLE BAKERY INC\"", "CO_LNAME='SAMPLE BAKERY INC'",
			"(PI_NAME=\"Health Insurance\"[^>]*) />", "$1 >\n    <AffectedTax ID=\"1008\" PI_NAME=\"CA - Unemployment Company\" />\n    </PayItem>\n"
				+ "  <PayItem ID=\"1008\" QBPI_QBRECNUM=\"8\" QBPI_TYPE=\"SUI (State Unemployment Insurance Tax)#900\" QBPI_STATE=\"CA#5\" PI_NAME=\"CA - Unemployment Company\" />" });
		// sampleReplacing takes pattern and replacement pairs; $1 keeps the Health Insurance
		// attributes while the item gains an AffectedTax child and item 1008 is placed after it.
		HostDriver driver = new HostDriver(company, "launchpad", false, false);
		driver.click("Finish Later");
		driver.context.cleanup();
		String xml = driver.companyXml();
		// Single quotes are read and written back as double quotes.
		assertTrue(xml, xml.indexOf("CO_LNAME=\"SAMPLE BAKERY INC\"") >= 0);
		assertTrue(xml, xml.matches("(?s).*<AffectedTax ID=\"1008\"[^>]* PI_NAME=\"CA - Unemployment Company\".*"));
		// Reading and saving must not add a HistoricalRate element.
		assertTrue(xml, xml.indexOf("HistoricalRate") < 0);
	}

	public void testEachModeOpensAndAnUnknownModeShowsTheErrorPage() throws Exception {
		// the checkup is offered to a company with a payroll service
		String subscriber = HostDriver.sampleWith("nonuser#0", "basic#3");
		String[] modes = { "launchpad", "payoptionselect", "efpnextsteps", "fastnontaxpitemsetup", "paycheckup", "optverif" };
		for (int i = 0; i < modes.length; i++) {
			HostDriver driver = new HostDriver(subscriber, modes[i], false, false);
			// The raw page is searched, while the message shows the page text on failure.
			assertTrue(modes[i] + ": " + driver.text(), driver.page.indexOf("An internal error has occurred") < 0);
		}
		HostDriver unknown = new HostDriver("nosuchmode");
		assertTrue(unknown.text(), unknown.text().indexOf("Unknown startup mode") >= 0);
	}
}
