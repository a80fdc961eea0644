/*
 * Drives the payroll launchpad on an altered copy of the sample company through the employee
 * defaults, employee setup and year-to-date steps. It checks which host command or host window
 * each click yields, and whether the feature lock can be taken at each point. Every launchpad test
 * builds a HostDriver through launchpad, which appends visited flags to the company and can cut
 * employees out. The driver keeps the current page, the host's event log and the loaded context
 * across clicks. The last test skips the driver and writes one employee pay item straight through
 * XMLWriter.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.cpsdata.PayrollFeatureLock;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmpPayItem;

import java.io.StringWriter;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Employee defaults, employee setup and YTD amounts: each hands a host command or opens
 * a host window, and the program takes the lock and loads the company again when it is back.
 */
public class EmployeeStepsTest extends TestCase
{
	/**
	 * Visited flags for the liability vendor and employee defaults tasks; appending them marks
	 * company setup finished, so the employee steps open.
	 */
	static final String COMPANY_DONE = " IVSTATE_VISITEDLIABILITYVENDORSETUP=\"true\" IVSTATE_VISITEDEMPLOYEEDEFAULTS=\"true\"";

	public void testEmployeeDefaultsEditIsAHostCommand() throws Exception {
		// Only the vendor flag is set, so employee defaults is the one company task left.
		HostDriver driver = launchpad(" IVSTATE_VISITEDLIABILITYVENDORSETUP=\"true\"", null);
		driver.click("Set up company information");
		driver.click("Enter default payroll settings for new employees");
		driver.click("Edit");

		assertEquals("[command qbw:employee_default_edit]", driver.host.getEvents().toString());
		assertTrue(driver.text(), driver.text().indexOf("Default Payroll Settings for New Employees") >= 0);
		// After a host command the lock can still be taken, unlike while the host window below is
		// open.
		assertTrue(lock(driver).getLockAcquisitionAllowed());
		driver.click("Continue");
		// every company task is done
		driver.click("Done");
		assertTrue(driver.page, driver.page.indexOf("Set up employees</A>") >= 0);
	}

	public void testAddEmployeeAndEmployeeListAreHostWindows() throws Exception {
		HostDriver driver = launchpad(COMPANY_DONE, null);
		driver.click("Set up employees");
		driver.click("Add Employee");

		assertEquals("[window opened Employee]", driver.host.getEvents().toString());
		assertTrue(driver.text(), driver.text().indexOf("When you have finished using the New Employee window") >= 0);
		// While the host's Employee window is open, the lock cannot be taken.
		assertFalse(lock(driver).getLockAcquisitionAllowed());
		// the user adds an employee in the host's window and closes it
		String xml = driver.companyXml().replace("</QBCompany>",
			"<Employee ID=\"1099\" QBEMP_QBNAME=\"Dora Dough\" EMP_NAME=\"Dora Dough\" EMP_FNAME=\"Dora\" EMP_LNAME=\"Dough\" />\n</QBCompany>");
		// The company file is rewritten with the added employee before the window closes, so the
		// reload on close must pick it up.
		Files.write(driver.companyFile.toPath(), xml.getBytes("UTF-8"));
		driver.closeHostWindow();

		assertTrue(driver.text(), driver.text().indexOf("Employee Setup") >= 0);
		assertTrue(lock(driver).getLockAcquisitionAllowed());
		// A count of three shows the reload read the employee written to the file.
		assertEquals(3, driver.context.getDataModel().getCompany().employees.size());

		driver.click("Employee List");
		assertTrue(driver.text(), driver.text().indexOf("When you have finished using the Employee list") >= 0);
		driver.closeHostWindow();
		assertEquals("[window opened Employee, window closed Employee, window opened EmployeeList, window closed EmployeeList]",
			driver.host.getEvents().toString());

		driver.click("Continue");
		assertTrue(driver.text(), driver.page.indexOf("Set up year-to-date amounts</A>") >= 0);
		// releaseLock returns true, showing the lock was taken again once the window closed.
		assertTrue(lock(driver).releaseLock());
		driver.click("Finish Later");
		// Finish Later saves without dropping the employee added through the host window.
		assertTrue(driver.companyXml().indexOf("EMP_NAME=\"Dora Dough\"") >= 0);
	}

	public void testEmployeeStepNeedsAnEmployee() throws Exception {
		// The greedy pattern removes everything from the first Employee element through the last
		// closing tag. So even with employee setup marked visited, the YTD link stays hidden and
		// Continue is disabled.
		HostDriver driver = launchpad(COMPANY_DONE + " IVSTATE_VISITEDEMPLOYEESETUP=\"true\"", "(?s)<Employee ID.*</Employee>");
		assertTrue(driver.page, driver.page.indexOf("Set up year-to-date amounts</A>") < 0);
		driver.click("Set up employees");
		assertTrue(driver.page, driver.page.matches("(?s).*<BUTTON [^>]*DISABLED[^>]*>(&nbsp;)*Continue.*"));
	}

	public void testYTDAmountsIsAHostCommand() throws Exception {
		HostDriver driver = launchpad(COMPANY_DONE + " IVSTATE_VISITEDEMPLOYEESETUP=\"true\"", null);
		driver.click("Set up year-to-date amounts");
		driver.click("Set Up YTD Amounts");

		assertEquals("[command qbw:ytd_amounts]", driver.host.getEvents().toString());
		driver.click("Continue");
		assertTrue(driver.text(), driver.page.indexOf("Check your payroll data (optional)</A>") >= 0);
	}

	public void testEmployeePayItemWritesTaxVersionAndW2LocalNameUnderTheirOwnTags() throws Exception {
		QBDataModel model = new QBDataModel();
		new QBCompany(model);
		QBEmpPayItem item = new QBEmpPayItem(model);
		item.setXMLValue("QBEPI_TAXVERSION", "7");
		item.w2LocalName.loadValue("3");
		StringWriter out = new StringWriter();
		new XMLWriter(out).printXML(item, null);
		assertTrue(out.toString(), out.toString().indexOf("QBEPI_TAXVERSION=\"7\"") >= 0
			&& out.toString().indexOf("QBEPI_W2LOCALNAME=\"3\"") >= 0);
	}

	/**
	 * The launchpad on the sample company with company setup done as far as the visited flags
	 * given (see LiabilityVendorsTest), and with the XML matching remove left out.
	 */
	private static HostDriver launchpad(String visited, String remove) throws Exception {
		String[] replacements = LiabilityVendorsTest.TAXES_AND_ITEMS_DONE;
		// Keeps the first six entries, appends the visited flags to the fourth, then adds the
		// remove pattern and "" as the seventh and eighth entries. With no pattern, "$" matches
		// only the empty end of the text, so replacing it with "" changes nothing.
		replacements = new String[] { replacements[0], replacements[1], replacements[2], replacements[3] + visited,
			replacements[4], replacements[5], remove == null ? "$" : remove, "" };
		return new HostDriver(HostDriver.sampleReplacing(replacements), "launchpad", false, false);
	}

	private static PayrollFeatureLock lock(HostDriver driver) {
		// The lock comes from the data source of the driver's current context.
		return driver.context.getDataSource().getPayrollFeatureLock();
	}
}
