/*
 * Tests the launchpad's liability vendor task on a sample copy edited by TAXES_AND_ITEMS_DONE,
 * which EmployeeStepsTest also reuses. setUp opens the task on the tax agency page. Each test then
 * reads field names and option values out of the page HTML with find(), instead of fixing them in
 * advance, and sets them through the driver. After Continue it checks the vendor and liability
 * records in the saved company XML.
 */
package com.intuit.payroll.qbiadapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * Launchpad step 3 "Enter vendors for payroll liabilities": the tax agency page (no tax items
 * here), then the non-tax liability items with their vendor and account number, and the quick
 * add of a vendor from "< Add New >".
 */
public class LiabilityVendorsTest extends TestCase
{
	/**
	 * The sample company as a subscriber whose payroll taxes and common pay items are set up (a
	 * payroll state, both visited), so the vendor task is open; it has no tax items.
	 */
	static final String[] TAXES_AND_ITEMS_DONE = {
		"nonuser#0", "basic#3",
		"QBCPS_IVSTATE_LASTHRSERVICESELECTION=\"none#0\"",
		"$0 IVSTATE_VISITEDCOMPANYTAXSETUP=\"true\" IVSTATE_VISITEDCOMPANYPAYROLLPRESETS=\"true\"",
		"PI_NAME=\"Salary\"", "$0 QBPI_STATE=\"CA\"" };

	/**
	 * Each test gets a fresh driver from setUp; the later-session test replaces it with its own.
	 */
	private HostDriver driver;

	protected void setUp() throws Exception {
		driver = new HostDriver(HostDriver.sampleReplacing(TAXES_AND_ITEMS_DONE), "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Enter vendors for payroll liabilities");
	}

	public void testVendorAndAccountNumberAreSavedOnContinue() throws Exception {
		// The first page lists tax agencies and is empty because the edited sample has no tax
		// items.
		assertTrue(driver.text(), driver.text().indexOf("Your company does not have any tax payroll items set up.") >= 0);
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Payroll Item Name Payable to Vendor Account No. with Vendor Health Insurance") >= 0);

		// The first SELECT on the page is the vendor list. The option's value is found by the
		// vendor's visible name.
		driver.set(find("<SELECT[^>]*NAME=\"(\\w+)\""), find("VALUE=\"(\\w+)\">Blue Shield of California<"));
		driver.set(find("<INPUT CLASS=\"inputTextField\"[^>]*NAME=\"(\\w+)\""), "BS-4711");
		driver.click("Continue");

		assertTrue(driver.text(), driver.text().indexOf("Company Setup Tasks") >= 0);
		// The chosen vendor's ID and the typed account number are saved on the liability item.
		assertTrue(driver.companyXml().indexOf("<LiabilityInfo PI_AGENCY=\"1001\" PI_AGENCYID=\"BS-4711\" />") >= 0);
	}

	public void testQuickAddVendorChecksTheNameAndAssignsTheNewVendor() throws Exception {
		driver.click("Continue");
		addNew();
		assertTrue(driver.text(), driver.text().indexOf("New Vendor Name") >= 0);
		driver.click("Continue");
		// An empty name is refused with a message and the page stays.
		assertTrue(driver.text(), driver.text().indexOf("Please enter Vendor name.") >= 0);
		driver.set(nameField(), "Blue Shield of California");
		driver.click("Continue");
		// A name already in use gets a suffix to make it unique. text() leaves the &#39; entities
		// as they are.
		assertTrue(driver.text(), driver.text().indexOf("was changed to &#39;Blue Shield of California {2}&#39; to make it unique.") >= 0);

		// Cancel leaves no vendor behind
		driver.click("Cancel");
		// Cancel returns to the payee page.
		assertTrue(driver.text(), driver.text().indexOf("Payee Information") >= 0);
		addNew();
		driver.set(nameField(), "Kaiser Permanente");
		driver.click("Continue");

		// The new vendor comes back selected in the list.
		assertTrue(driver.page, driver.page.indexOf("SELECTED VALUE=\"" + find("VALUE=\"(\\w+)\">Kaiser Permanente<")) >= 0);
		String xml = driver.companyXml();
		// The renamed duplicate that was cancelled was never written.
		assertEquals(xml, -1, xml.indexOf("{2}"));
		String id = find(xml, "<Vendor ID=\"(\\d+)\" VDR_NAME=\"Kaiser Permanente\"");
		// The liability item points at the ID given to the new vendor.
		assertTrue(xml, xml.indexOf("<LiabilityInfo PI_AGENCY=\"" + id + "\" />") >= 0);
	}

	/** A vendor added in a later session gets an ID that no entity of the company file has. */
	public void testAVendorAddedLaterGetsAnIdOfItsOwn() throws Exception {
		String[] replacements = new String[TAXES_AND_ITEMS_DONE.length + 2];
		System.arraycopy(TAXES_AND_ITEMS_DONE, 0, replacements, 0, TAXES_AND_ITEMS_DONE.length);
		// The extra pair renames vendor ID 1001 to 11 and runs after the other pairs.
		replacements[replacements.length - 2] = "<Vendor ID=\"1001\"";
		replacements[replacements.length - 1] = "<Vendor ID=\"11\"";
		driver = new HostDriver(HostDriver.sampleReplacing(replacements), "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Enter vendors for payroll liabilities");
		driver.click("Continue");
		addNew();
		driver.set(nameField(), "Delta Dental Plan");
		driver.click("Continue");

		String xml = driver.companyXml();
		// Split pieces minus one counts the occurrences. If the new vendor also took 11, the split
		// would give three pieces and the count would be 2.
		assertEquals(xml, 1, xml.split(" ID=\"11\"").length - 1);
		assertTrue(xml, xml.indexOf("VDR_NAME=\"Delta Dental Plan\"") >= 0);
	}

	/**
	 * Picks "< Add New >" in the vendor list: the page sends the form with the option's action.
	 */
	private void addNew() {
		// The option value has the form ASO_digits__word, and its two halves are the action id and
		// parameter.
		Matcher m = Pattern.compile("VALUE=\"(ASO_\\d+)__(\\w+)\">&lt; Add New &gt;").matcher(driver.page);
		assertTrue(driver.page, m.find());
		// The select gets the full option value before submit, so the pick travels with the form
		// just as the page would send it.
		driver.set(find("<SELECT[^>]*NAME=\"(\\w+)\""), m.group(1) + "__" + m.group(2));
		driver.submit(m.group(1), m.group(2));
	}

	private String nameField() {
		return find("<INPUT CLASS=\"inputTextField\"[^>]*NAME=\"(\\w+)\"");
	}

	private String find(String regex) {
		return find(driver.page, regex);
	}

	/**
	 * Static so the same lookup works on the company XML as well as on the page.
	 */
	static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex + " on " + text, m.find());
		return m.group(1);
	}
}
