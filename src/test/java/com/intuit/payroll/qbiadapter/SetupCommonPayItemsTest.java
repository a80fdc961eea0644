/*
 * Walks the four sets of common payroll items through HostDriver, in the fastnontaxpitemsetup mode
 * and from launchpad step three, and checks the company XML left behind. Items are ticked and made
 * with Create >>, then renamed or deleted in the My Payroll Items list. myPayrollItems flattens
 * that list to one line of text, so a single assertEquals checks groups, names and order. select
 * sends the chosen option value to the context directly, as the host would with the form.
 */
package com.intuit.payroll.qbiadapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * The four sets of common payroll items (mode fastnontaxpitemsetup and launchpad step 3):
 * Create, Rename and Delete in My Payroll Items, and what the pages refuse.
 */
public class SetupCommonPayItemsTest extends TestCase
{
	public void testCreateRenameDeleteAndFinishSaveThePayItems() throws Exception {
		HostDriver driver = new HostDriver("fastnontaxpitemsetup");
		driver.assertShows("Commonly Used Payroll Items - 1 of 4 sets");
		driver.set(checkbox(driver, "Salary - Regular"), "TRUE");
		driver.set(checkbox(driver, "Reported Tips"), "TRUE");
		driver.click("Create >>");
		// the sample's own "Salary" makes the new one unique; Reported Tips gives two items
		assertEquals("Wages Salary Salary {2} Deductions Health Insurance Reported Tips Out Other Payments Reported Tips In", myPayrollItems(driver));

		select(driver, "Salary {2}");
		driver.click("Rename");
		driver.set(nameField(driver), "Monthly Salary");
		driver.click("Continue");
		select(driver, "Reported Tips Out");
		driver.click("Delete");
		// Monthly Salary now comes before Salary although it was made later, so names are sorted
		// within a group; Delete removed only Reported Tips Out, not its partner.
		assertEquals("Wages Monthly Salary Salary Deductions Health Insurance Other Payments Reported Tips In", myPayrollItems(driver));
		for (int set = 2; set <= 4; set++) {
			driver.click("Continue");
			driver.assertShows("Commonly Used Payroll Items - " + set + " of 4 sets");
		}
		driver.click("Finish");

		// Finish ends the mode with an empty page, as Finish Later does in StartTest.
		assertEquals("", driver.page);
		String xml = driver.companyXml();
		assertTrue(xml, xml.indexOf("QBPI_TYPE=\"Salary#7\" QBPI_ADJGR=\"true\" PI_NAME=\"Monthly Salary\"") >= 0);
		assertTrue(xml, xml.indexOf("QBPI_TYPE=\"Addition#300\" QBPI_ADJGR=\"true\" PI_NAME=\"Reported Tips In\"") >= 0);
		assertTrue(xml, xml.indexOf("Reported Tips Out") < 0);
		assertTrue(xml, xml.indexOf("IVSTATE_VISITEDCOMPANYPAYROLLPRESETS=\"true\"") >= 0);
		HostDriver again = new HostDriver(driver.companyFile.getPath(), "fastnontaxpitemsetup", false, false);
		assertEquals("Wages Monthly Salary Salary Deductions Health Insurance Other Payments Reported Tips In", myPayrollItems(again));
	}

	public void testRefusalsAndCancel() throws Exception {
		// The company gets a federal tax item before the first employee, for the deletion check at
		// the end.
		String company = HostDriver.sampleWith("  <Employee ID=\"1006\"",
			"  <PayItem ID=\"1010\" PI_NAME=\"Federal Withholding\" QBPI_TYPE=\"Federal Income Tax#605\" />\n  <Employee ID=\"1006\"");
		// Cancel at once leaves the company's pay items as they were read
		HostDriver cancelled = new HostDriver(company, "fastnontaxpitemsetup", false, false);
		cancelled.click("Cancel");
		assertTrue(cancelled.companyXml().indexOf("PI_NAME=\"Salary\"") >= 0);

		HostDriver driver = new HostDriver(company, "fastnontaxpitemsetup", false, false);
		driver.click("Create >>");
		driver.assertShows("You must select at least one item from the Commonly Used Payroll Items list to Create.");
		driver.set(checkbox(driver, "Commission"), "TRUE");
		driver.click("Continue");
		// Continue with a ticked box but no Create only warns and stays on set 1; the ticked items
		// are not made.
		driver.assertShows("they will not be created unless you click on the Create button");
		driver.assertShows("Commonly Used Payroll Items - 1 of 4 sets");

		driver.click("Create >>");
		select(driver, "Commission");
		driver.click("Rename");
		driver.set(nameField(driver), "");
		driver.click("Continue");
		driver.assertShows("Please enter Name.");
		driver.set(nameField(driver), "Sales Commission");
		driver.click("Cancel");
		// An empty name is refused, and Cancel after typing a new name keeps the old one; (none)
		// marks the empty Other Payments group, and the federal item is absent.
		assertEquals("Wages Commission Salary Deductions Health Insurance Other Payments (none)", myPayrollItems(driver));

		// a federal tax item is never in My Payroll Items; the item itself refuses deletion
		StringBuffer reason = new StringBuffer();
		assertFalse(driver.context.getDataModel().getCompany().getPayItemByName("Federal Withholding").canDelete(reason));
		assertEquals("Cannot delete a federal tax item.", reason.toString());
	}

	public void testLaunchpadStepThreeMarksTheTaskDone() throws Exception {
		// a subscriber whose payroll taxes are set up (a state tax item and the visited flag)
		String company = HostDriver.sampleWith("nonuser#0\"", "basic#3\"");
		java.nio.file.Path file = java.nio.file.Paths.get(company);
		String xml = new String(java.nio.file.Files.readAllBytes(file), "UTF-8").replace("<InterviewState ",
			"<InterviewState IVSTATE_VISITEDCOMPANYTAXSETUP=\"true\" ").replace("  <Employee ID=\"1006\"",
			"  <PayItem ID=\"1011\" PI_NAME=\"CA - Withholding\" QBPI_TYPE=\"SIT (State Income Tax)#700\" QBPI_STATE=\"CA#5\" />\n  <Employee ID=\"1006\"");
		java.nio.file.Files.write(file, xml.getBytes("UTF-8"));
		HostDriver driver = new HostDriver(company, "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Set up wages, tips, benefits, and misc. payroll items");
		for (int set = 1; set <= 4; set++) {
			driver.assertShows("Commonly Used Payroll Items - " + set + " of 4 sets");
			driver.click("Continue");
		}
		driver.assertShows("Company Setup Tasks");
		// The task's image, found by its ALT text, must be the done icon after the four sets.
		assertTrue(driver.page, driver.page.matches("(?s).*ALT=\"Set up wages, tips, benefits, and misc. payroll items\"[^>]*cps_tli_done.gif.*"));
		driver.click("Finish Later");
		driver.click("Finish Later");
		assertTrue(driver.companyXml().indexOf("IVSTATE_VISITEDCOMPANYPAYROLLPRESETS=\"true\"") >= 0);
	}


	private static String checkbox(HostDriver driver, String label) {
		// Unlike PayrollTaxesTest.checkbox, this quotes the label and wants a CB_ name with TYPE
		// and VALUE in this order, right before the label's cell.
		return driver.find("NAME=\"(CB_\\d+)\" TYPE=\"CHECKBOX\" VALUE=\"TRUE\"></TD>\\s*<TD[^>]*><LABEL[^>]*>"
			+ Pattern.quote(label) + "<");
	}

	private static String nameField(HostDriver driver) {
		return driver.find("NAME=\"(DIN_\\d+)\"");
	}

	/**
	 * The user picks an item in My Payroll Items: the host sends the list's value with the form.
	 */
	private static void select(HostDriver driver, String item) {
		// The option pattern skips the &nbsp; indentation before the item name and takes its SO_
		// value.
		driver.context.setInput(driver.find("<SELECT[^>]*NAME=\"(\\w+)\""),
			driver.find("VALUE=\"(SO_\\d+)\">(?:&nbsp;)*" + Pattern.quote(item) + "<"));
	}

	private static String myPayrollItems(HostDriver driver) {
		// The greedy pattern runs from the first <SELECT to the last </SELECT>; tags and &nbsp;
		// become spaces and runs of whitespace collapse, so headings and options read as one line.
		return driver.find("(?s)(<SELECT.*</SELECT>)").replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ")
			.replaceAll("\\s+", " ").trim();
	}
}
