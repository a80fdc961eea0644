/*
 * Drives the payroll tax pages through HostDriver and checks the pay items and liability vendors
 * they save in the company XML. The first test sets up California taxes, then starts a second
 * driver on the file the first one wrote, to see the pages read back. The other two tests start
 * from companyWithTaxItems, which writes three tax items into the sample file, and cover the
 * vendor page and the checkup.
 */
package com.intuit.payroll.qbiadapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * Payroll taxes for the chosen state, saved as tax pay items and shown again for review; the
 * tax parts of the liability vendors (one vendor per tax agency) and of the checkup (it lists an
 * incomplete tax page).
 */
public class PayrollTaxesTest extends TestCase
{
	public void testSetUpTaxesForCaliforniaSavesTheItems() throws Exception {
		// an Assisted applicant is shown the deposit frequencies
		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", "deluxeapp#5"), "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Set up payroll taxes");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("You must select at least one (new) payroll state.") >= 0);
		driver.set(checkbox(driver, "California"), "TRUE");
		driver.click("Continue");
		String text = driver.text();
		assertTrue(text, text.indexOf("Federal Taxes Tax Payment Information Federal Employer Identification Number (EIN) Federal deposit frequency") >= 0);
		assertTrue(text, text.indexOf("Social Security Employee none 6.2% $176,100 Social Security Company 6.2% none $176,100") >= 0);
		driver.click("Continue");
		text = driver.text();
		assertTrue(text, text.indexOf("California Taxes") >= 0 && text.indexOf("CA Employer Account No. 999-9999-9") >= 0);
		assertTrue(text, text.indexOf("CA deposit frequency") >= 0 && text.indexOf("CA - Disability Employee * none %") >= 0);
		// The number matches the shown pattern 999-9999-9 and 3.4 lies inside the SUI range, so
		// Continue saves rather than refusing.
		driver.set(fieldAfter(driver, "CA Employer Account No."), "123-4567-8");
		driver.set(fieldAfter(driver, "CA - Unemployment Company"), "3.4");
		driver.click("Continue");

		String xml = driver.companyXml();
		// Items point at vendors by ID, so the vendor's ID is looked up by name before the item
		// text is matched; the rate 3.4 is saved as 3.4% and the account number as PI_AGENCYID.
		String edd = vendorID(xml, "Employment Development Department");
		assertTrue(xml, xml.indexOf("QBPI_TYPE=\"SUI (State Unemployment Insurance Tax)#900\" QBPI_STATE=\"CA#5\" QBPI_STATEREC=\"true\" "
			+ "QBPI_LAW=\"CC_LCASUI#10\" PI_NAME=\"CA - Unemployment Company\" PI_DEFAMT=\"3.4%\" PI_LIMIT=\"$7,000\" >\n"
			+ "    <LiabilityInfo PI_AGENCY=\"" + edd + "\" PI_AGENCYID=\"123-4567-8\" />") >= 0);
		// No deposit frequency is picked in this test, so QUARTERLY is what the list submits when
		// left alone, and the review below must show it selected again.
		assertTrue(xml, xml.indexOf("QBPI_LAW=\"CC_LCA#9\" QBPI_DEPOSIT_FREQUENCY=\"QUARTERLY\" PI_NAME=\"CA - Withholding\"") >= 0);
		assertTrue(xml, xml.indexOf("QBPI_TYPE=\"Company Paid Social Security#602\" QBPI_LAW=\"CC_LFICR#4\" PI_NAME=\"Social Security Company\" "
			+ "PI_DEFAMT=\"6.2%\" PI_LIMIT=\"$176,100\" >\n    <LiabilityInfo PI_AGENCY=\"" + vendorID(xml, "United States Treasury") + "\" />") >= 0);
		driver.click("Finish Later");
		driver.context.cleanup();

		// a new start reads them back: the pages are listed for review, with what was saved
		HostDriver again = new HostDriver(driver.companyFile.getPath(), "launchpad", false, false);
		again.click("Set up company information");
		again.click("Set up payroll taxes");
		assertTrue(again.text(), again.text().indexOf("Federal Taxes California Taxes Set Up Taxes for Other States") >= 0);
		again.click("California Taxes");
		assertTrue(again.page, again.page.indexOf("VALUE=\"123-4567-8\"") >= 0 && again.page.indexOf("VALUE=\"3.4%\"") >= 0);
		assertTrue(again.page, again.page.matches("(?s).*SELECTED VALUE=\"[^\"]*\">Quarterly<.*"));
		again.context.cleanup();
	}

	public void testVendorChosenForTheCaliforniaAgencyIsSetOnItsItems() throws Exception {
		HostDriver driver = new HostDriver(companyWithTaxItems(), "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Enter vendors for payroll liabilities");
		// Splitting on "<SELECT" gives one more piece than there are lists, so three pieces mean
		// two lists: one per agency, with both CA items sharing the last.
		assertEquals(driver.text(), 2, driver.page.split("<SELECT").length - 1);
		String lastList = driver.page.substring(driver.page.lastIndexOf("<SELECT"));
		Matcher option = Pattern.compile("VALUE=\"([^\"]+)\">Blue Shield of California<").matcher(lastList);
		assertTrue(lastList, option.find());
		// The first field after the CA unemployment row is that last list, so the vendor chosen
		// there is the CA agency's.
		driver.set(fieldAfter(driver, "CA - Unemployment Company"), option.group(1));
		driver.click("Continue");
		driver.click("Continue");
		driver.click("Finish Later");
		driver.context.cleanup();

		String xml = driver.companyXml();
		// Two liability entries carry the vendor, so the choice reaches both CA items, not only
		// the one whose row was used, while the federal item below keeps no vendor.
		assertEquals(xml, 2, xml.split("<LiabilityInfo PI_AGENCY=\"1001\"").length - 1);
		assertTrue(xml, xml.indexOf("PI_NAME=\"Federal Withholding\" >\n    </PayItem>") >= 0);
	}

	public void testCheckupListsTheIncompleteTaxPageAndEditOpensIt() throws Exception {
		// the CA SUI item has no rate
		HostDriver driver = new HostDriver(companyWithTaxItems(), "optverif", false, false);
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Incomplete or Invalid Tax Setup") >= 0);
		assertTrue(driver.text(), driver.text().indexOf("Please Review Edit California Taxes") >= 0);
		driver.click("Edit");
		assertTrue(driver.text(), driver.text().indexOf("Please enter Rate for CA - Unemployment Company. California Taxes") >= 0);
		driver.context.cleanup();
	}

	/**
	 * A payroll subscriber past the payroll item step, with a federal and two CA tax items.
	 */
	private static String companyWithTaxItems() throws IOException {
		File file = new File(HostDriver.sampleWith("nonuser#0", "basic#3"));
		// The two visited flags mark the tax and pay item steps as done, and the items go before
		// the first Employee element; the SUI item has no rate, which the checkup test needs.
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8")
			.replace("<InterviewState ", "<InterviewState IVSTATE_VISITEDCOMPANYTAXSETUP=\"true\" IVSTATE_VISITEDCOMPANYPAYROLLPRESETS=\"true\" ")
			.replace("  <Employee ID=\"1006\"",
				"  <PayItem ID=\"1010\" QBPI_TYPE=\"Federal Income Tax#605\" QBPI_LAW=\"CC_LUS#1\" PI_NAME=\"Federal Withholding\" />\n"
				+ "  <PayItem ID=\"1011\" QBPI_TYPE=\"SIT (State Income Tax)#700\" QBPI_STATE=\"CA#5\" QBPI_LAW=\"CC_LCA#9\" PI_NAME=\"CA - Withholding\" />\n"
				+ "  <PayItem ID=\"1012\" QBPI_TYPE=\"SUI (State Unemployment Insurance Tax)#900\" QBPI_STATE=\"CA#5\" QBPI_LAW=\"CC_LCASUI#10\" PI_NAME=\"CA - Unemployment Company\" />\n"
				+ "  <Employee ID=\"1006\"");
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return file.getPath();
	}

	/**
	 * The name of the checkbox with the given label.
	 */
	static String checkbox(HostDriver driver, String label) {
		// The \1 backreference requires the label's FOR to repeat the element's ID, which ties the
		// label to its own box; the optional group lets the label sit in the next table cell.
		Matcher m = Pattern.compile("ID=\"([^\"]+)\" NAME=\"([^\"]+)\"[^>]*>(?:</TD>\\s*<TD[^>]*>)?<LABEL[^>]*FOR=\"\\1\">" + label + "<").matcher(driver.page);
		assertTrue(label, m.find());
		return m.group(2);
	}

	/**
	 * The name of the first field after the last place the text shows (a label or a tax's row).
	 */
	static String fieldAfter(HostDriver driver, String text) {
		Matcher m = Pattern.compile("(?is)<(?:INPUT|SELECT)\\b[^>]*NAME=\"([^\"]+)\"").matcher(driver.page);
		// The search starts at the last place the text shows, so a later row wins over an earlier
		// mention; if the text is missing, find gets -1 and throws IndexOutOfBoundsException
		// before the assert runs.
		assertTrue(text, m.find(driver.page.lastIndexOf(text)));
		return m.group(1);
	}

	private static String vendorID(String xml, String name) {
		Matcher m = Pattern.compile("<Vendor ID=\"(\\d+)\" VDR_NAME=\"" + name + "\"").matcher(xml);
		assertTrue(xml, m.find());
		return m.group(1);
	}
}
