package com.intuit.payroll.qbiadapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;
import standin.StandInHost;

/**
 * The checkup's employee and payroll item reviews (mode optverif), for a payroll
 * subscriber whose taxes are set up so that the checkup passes its tax pages.
 */
public class DataReviewTest extends TestCase
{
	/**
	 * These three items cover the federal income tax and the CA withholding and unemployment
	 * taxes; their law codes 1, 9 and 10 match the QBTaxLaw constants.
	 */
	private static final String TAX_ITEMS =
		"  <PayItem ID=\"1010\" QBPI_QBRECNUM=\"10\" QBPI_TYPE=\"Federal Income Tax#605\" QBPI_LAW=\"CC_LUS#1\" "
			+ "QBPI_TAXTRK=\"Federal Income Tax#20\" PI_NAME=\"Federal Withholding\" />\n"
		+ "  <PayItem ID=\"1011\" QBPI_QBRECNUM=\"11\" QBPI_TYPE=\"SIT (State Income Tax)#700\" QBPI_STATE=\"CA#5\" QBPI_LAW=\"CC_LCA#9\" "
			+ "QBPI_TAXTRK=\"SWH (State Income Tax)#26\" PI_NAME=\"CA - Withholding\" />\n"
		+ "  <PayItem ID=\"1012\" QBPI_QBRECNUM=\"12\" QBPI_TYPE=\"SUI (State Unemployment Insurance Tax)#900\" QBPI_STATE=\"CA#5\" "
			+ "QBPI_LAW=\"CC_LCASUI#10\" QBPI_TAXTRK=\"Company Paid SUI#43\" PI_DEFAMT=\"3.4%\" PI_NAME=\"CA - Unemployment Company\" />\n";

	public void testEmployeeRecordReviewListsErrorsAndEditRechecks() throws Exception {
		// The replacements break one sample employee's SSN format and insert a record, number 8,
		// with no last name, no work state and an SSN that another sample employee already uses.
		HostDriver driver = checkup(company(new String[] {
			"EMP_SSN=\"987-65-4321\"", "EMP_SSN=\"98765432\"",
			"  <Employee ID=\"1007\"", "  <Employee ID=\"1008\" QBEMP_QBRECNUM=\"8\" QBEMP_QBNAME=\"Ada\" EMP_NAME=\"Ada\" "
				+ "EMP_FNAME=\"Ada\" EMP_SSN=\"123-45-6789\" EMP_HIREDATE=\"1/5/2026\" QBEMP_DIRECTDEPOSIT=\"0\" >\n"
				+ "    <HomeAddress ADDR_STREET1=\"1 Elm Street\" ADDR_CITY=\"Oakland\" ADDR_STATE=\"CA\" ADDR_ZIP=\"94601\" />\n"
				+ "    <StateTax QBSTX_LIVE=\"CA\" QBSTX_SDI=\"true\" QBSTX_SUI=\"true\" />\n"
				+ "    </Employee>\n  <Employee ID=\"1007\"" }), new String[] { "GetYTDEmpInfo", "1200" });

		String text = driver.text();
		assertTrue(text, text.indexOf("Employee Record Review") >= 0);
		assertTrue(text, text.indexOf("Edit Ada &quot;State Worked&quot; is not set. Last name is missing.") >= 0);
		assertTrue(text, text.indexOf("Edit Ann Baker The social security number is already being used by: Ada") >= 0);
		assertTrue(text, text.indexOf("Edit Carl Mixer Format for the social security number is not valid.") >= 0);
		assertTrue(driver.isDisabled("Continue"));

		driver.click("Edit");
		// The first Edit belongs to record 8, the inserted employee, whose QBEMP_QBRECNUM is 8.
		assertEquals("[window opened Employee 8]", driver.host.getEvents().toString());
		// the user completes Ada's record in the host's window and closes it
		String xml = driver.companyXml().replace("EMP_FNAME=\"Ada\"", "EMP_FNAME=\"Ada\" EMP_LNAME=\"Lane\"")
			.replace("QBSTX_LIVE=\"CA#5\" />", "QBSTX_LIVE=\"CA#5\" QBSTX_WORK=\"CA#5\" />");
		java.nio.file.Files.write(driver.companyFile.toPath(), xml.getBytes("UTF-8"));
		driver.closeHostWindow();

		text = driver.text();
		assertTrue(text, text.indexOf("Employee Record Review") >= 0);
		assertTrue(text, text.indexOf("does not match pattern") < 0); // the read leaves no validation errors
		assertTrue(text, text.indexOf("Last name is missing") < 0);
		assertTrue(text, text.indexOf("State Worked") < 0);
		assertTrue(text, text.indexOf("already being used by: Ada Lane") >= 0);
		assertTrue(driver.isDisabled("Continue"));
		// the rechecked list's Edit opens the host's window again
		driver.click("Edit");
		// After the recheck, the inserted record's own errors are gone, so the first Edit now
		// opens record 6 instead.
		assertEquals("[window opened Employee 8, window closed Employee, window opened Employee 6]", driver.host.getEvents().toString());
	}

	/** An empty hire date stays empty once the program has saved the company, and is reported again. */
	public void testAMissingHireDateIsStillMissingOnTheNextStart() throws Exception {
		// Empties one employee's hire date. Then, with cleanup saving the company, the test checks
		// that the saved value stays empty and is reported again on a fresh start from that file.
		HostDriver driver = checkup(company(new String[] { "EMP_HIREDATE=\"6/15/2025\"", "EMP_HIREDATE=\"\"" }), new String[0]);
		assertTrue(driver.text(), driver.text().indexOf("Edit Carl Mixer Employee hire date is missing.") >= 0);
		driver.click("Cancel");
		driver.context.cleanup();
		assertTrue(driver.companyXml().indexOf("EMP_HIREDATE=\"\"") >= 0);

		driver = checkup(driver.companyFile.getPath(), new String[0]);
		assertTrue(driver.text(), driver.text().indexOf("Edit Carl Mixer Employee hire date is missing.") >= 0);
	}

	public void testEmployeesWithoutErrorsGoOnToPensionPlanAndSummary() throws Exception {
		// With YTD wages from the host and no broken records, the employee review passes and the
		// first page shown is the pension plan page.
		HostDriver driver = checkup(company(new String[0]), new String[] { "GetYTDEmpInfo", "1200" });
		assertTrue(driver.text(), driver.text().indexOf("Qualified Pension Plan") >= 0);

		driver.set(checkboxInRowOf(driver.page, "Ann Baker"), "TRUE");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Employee Summary") >= 0);
		assertTrue(driver.text(), driver.text().indexOf("Edit Carl Mixer Regular 987-65-4321 $1,200.00") >= 0);
		String xml = driver.companyXml();
		// The pension flag must appear after the ticked employee's name and exactly once, so no
		// other employee gets it.
		assertTrue(xml, xml.indexOf("QBEMP_PENSIONPLAN=\"true\"") > xml.indexOf("Ann Baker"));
		assertEquals(xml.indexOf("QBEMP_PENSIONPLAN"), xml.lastIndexOf("QBEMP_PENSIONPLAN"));
	}

	public void testEmployeeRules() throws Exception {
		// The SSN 000-00-0000 is shared by two employees yet is not reported as a duplicate. An
		// owner gets only the owner message, and an employee released long ago without wages is
		// left out.
		HostDriver driver = checkup(company(new String[] {
			// an applied-for SSN shared by two is no duplicate
			"EMP_SSN=\"123-45-6789\"", "EMP_SSN=\"000-00-0000\"",
			"EMP_SSN=\"987-65-4321\"", "EMP_SSN=\"000-00-0000\"",
			// an owner gets the owner message only; released before this year without YTD wages: not reviewed
			"  <Employee ID=\"1007\"", "  <Employee ID=\"1008\" QBEMP_QBRECNUM=\"8\" QBEMP_QBNAME=\"Dora Owner\" EMP_NAME=\"Dora Owner\" "
				+ "QBEMP_TYPE=\"Owner#3\" QBEMP_DIRECTDEPOSIT=\"0\" />\n"
				+ "  <Employee ID=\"1009\" QBEMP_QBRECNUM=\"9\" QBEMP_QBNAME=\"Eve Gone\" EMP_NAME=\"Eve Gone\" "
				+ "EMP_RELEASEDATE=\"1/15/2000\" QBEMP_DIRECTDEPOSIT=\"0\" />\n  <Employee ID=\"1007\"",
			// not subject to Medicare: a warning only
			"QBFTX_FSTATUS=\"Married#1\" QBFTX_FUTA=\"true\" QBFTX_MCARE=\"true\"", "QBFTX_FSTATUS=\"Married#1\" QBFTX_FUTA=\"true\" QBFTX_MCARE=\"false\"" }),
			new String[0]);

		String text = driver.text();
		assertTrue(text, text.indexOf("Edit Ann Baker This employee has no YTD wages. "
			+ "Edit Carl Mixer Most employees are subject to Medicare. This employee has no YTD wages. "
			+ "Edit Dora Owner Employee is defined as the company Owner and must not be paid through payroll.") >= 0);
		assertTrue(text, text.indexOf("Eve Gone") < 0);
		// The listed messages are warnings only, so Continue stays enabled.
		assertFalse(driver.isDisabled("Continue"));
	}

	public void testPayrollItemReviewShowsMissingBenefitsAndItemMessages() throws Exception {
		// Inserts a company contribution item tracked as 401(k) after the item whose tax tracking
		// is None; the review flags that combination.
		HostDriver driver = payrollItems(company(new String[] {
			"QBPI_TAXTRK=\"None#0\" />", "QBPI_TAXTRK=\"None#0\" />\n  <PayItem ID=\"1008\" QBPI_QBRECNUM=\"8\" PI_NAME=\"401k Match\" "
				+ "QBPI_TYPE=\"Company Contribution#500\" QBPI_TAXTRK=\"401(k)#11\" />" }), new String[0]);

		String text = driver.text();
		assertTrue(text, text.indexOf("Employee Benefits Select all of the benefits that you offer to any of your employees. "
			+ "Group Term Life Insurance (taxable amount over $50,000) Cafeteria Plan (Premium Only Plan, Dependent Care FSA, "
			+ "or Med Care Flex Spend) Taxable Fringe Benefits Cancel") >= 0);
		// With no benefit ticked, Continue moves straight to the item review.
		driver.click("Continue");

		text = driver.text();
		assertTrue(text, text.indexOf("Edit 401k Match A payroll item defined as &quot;Company Contribution&quot; "
			+ "should not have its tax tracking type set to 401(k).") >= 0);
		assertTrue(text, text.indexOf("Edit Health Insurance Tax tracking type is set to &quot;None.&quot;") >= 0);
		assertTrue(driver.isDisabled("Continue"));
		// the host's pay item form is modal: once it is closed the list is checked again
		driver.click("Edit");
		// The host's form is modal, so it is opened and closed within the click. The list is then
		// checked again and the same message remains.
		assertEquals("[window opened PItem 8, window closed PItem]", driver.host.getEvents().toString());
		assertTrue(driver.text(), driver.text().indexOf("Edit 401k Match A payroll item defined as") >= 0);
	}

	public void testPayrollItemRules() throws Exception {
		String company = company(new String[] {
			// a direct deposit item needs no tax tracking type
			"QBPI_TAXTRK=\"None#0\" />", "QBPI_TAXTRK=\"None#0\" />\n  <PayItem ID=\"1008\" QBPI_QBRECNUM=\"8\" PI_NAME=\"Direct Deposit\" "
				+ "QBPI_TYPE=\"Direct Deposit#1113\" QBPI_TAXTRK=\"None#0\" />" });
		// a benefit picked as offered with no item for it: the fix page, Continue locked
		HostDriver driver = payrollItems(company, new String[0]);
		// Ticking a benefit that has no item behind it leads to the page that lists items to edit,
		// and Continue stays locked there.
		driver.set(checkboxInRowOf(driver.page, "Taxable Fringe Benefits"), "TRUE");
		driver.click("Continue");
		String text = driver.text();
		assertTrue(text, text.indexOf("You indicated that you offer the following employee benefit: Taxable Fringe Benefits") >= 0);
		assertTrue(text, text.indexOf("Edit Health Insurance None") >= 0);
		assertTrue(driver.isDisabled("Continue"));

		// the host says taxability needs review: every non-tax item is listed, warnings only
		driver = payrollItems(company, new String[] { "IsReviewPayItemTaxabilityNeeded", "true" });
		driver.click("Continue");
		text = driver.text();
		assertTrue(text, text.indexOf("Edit Health Insurance Tax tracking type is set to &quot;None.&quot; "
			+ "Payroll Item taxability needs to be reviewed.") >= 0);
		assertTrue(text, text.indexOf("Edit Direct Deposit Payroll Item taxability") >= 0);
		assertFalse(driver.isDisabled("Continue"));
	}

	public void testAPayItemTheProgramMadeHasItsRecordNumberInTheReview() throws Exception {
		// Runs the setup mode with debug and profiling off and ticks Commission so that the
		// program creates a pay item.
		HostDriver setup = new HostDriver(company(new String[0]), "fastnontaxpitemsetup", false, false);
		setup.set(PayrollTaxesTest.checkbox(setup, "Commission"), "TRUE");
		setup.click("Create >>");
		// One Continue for each of the sets 2 to 4, which is three clicks, before Finish.
		for (int set = 2; set <= 4; set++)
			setup.click("Continue");
		setup.click("Finish");
		setup.context.cleanup();
		// The item the program made is saved with record number 13.
		assertTrue(setup.companyXml().indexOf("QBPI_QBRECNUM=\"13\"") >= 0);

		HostDriver driver = payrollItems(setup.companyFile.getPath(), new String[0]);
		// The review starts from the saved file and still reaches the benefits page with the new
		// item in the company.
		assertTrue(driver.text(), driver.text().indexOf("Employee Benefits") >= 0);
	}

	/**
	 * The subscriber with its tax items, and pieces of the sample replaced: { from, to, ... }.
	 */
	static String company(String[] fromTo) throws Exception {
		// The first two pairs come before the caller's pairs: one changes the subscription, and
		// the other puts the tax items in front of employee 1006. Everything is handed on as one
		// flat from/to list.
		String[] all = new String[4 + fromTo.length];
		all[0] = "nonuser#0";
		all[1] = "basic#3";
		all[2] = "  <Employee ID=\"1006\"";
		all[3] = TAX_ITEMS + all[2];
		System.arraycopy(fromTo, 0, all, 4, fromTo.length);
		return VerificationTest.company(all);
	}

	/**
	 * The checkup past its intro, the host answering { key, value, ... } as well.
	 */
	private static HostDriver checkup(String company, String[] answers) throws Exception {
		// The properties file supplies the default answers, and the given pairs override them. An
		// odd-length array throws when the last key has no value.
		StandInHost host = new StandInHost("stubs/host-answers.properties");
		for (int i = 0; i < answers.length; i += 2)
			host.setAnswer(answers[i], answers[i + 1]);
		HostDriver driver = new HostDriver(company, "optverif", false, false, host);
		// This one Continue only gets past the intro; the page reached next depends on the
		// employees.
		driver.click("Continue");
		return driver;
	}

	/**
	 * The checkup at its payroll item review: employees with YTD wages pass theirs.
	 */
	private static HostDriver payrollItems(String company, String[] answers) throws Exception {
		// Puts the YTD wage answer first so the caller's answers can still override it.
		String[] all = new String[answers.length + 2];
		all[0] = "GetYTDEmpInfo";
		all[1] = "1200";
		System.arraycopy(answers, 0, all, 2, answers.length);
		HostDriver driver = checkup(company, all);
		// The first Continue goes from the pension plan page to the employee summary, and the
		// second from the summary to the benefits page.
		driver.click("Continue");
		driver.click("Continue");
		return driver;
	}

	/**
	 * The name of the checkbox in the innermost table row holding the text.
	 */
	private static String checkboxInRowOf(String page, String text) {
		// (?is) makes the match case-insensitive and lets dot cross line breaks. A row body may
		// not contain another <TR, so only innermost rows match.
		Matcher row = Pattern.compile("(?is)<TR[^>]*>((?:(?!<TR).)*?)</TR>").matcher(page);
		while (row.find()) {
			Matcher box = Pattern.compile("NAME=\"(CB_\\d+)\"").matcher(row.group(1));
			// A row needs both the text and a CB_ checkbox. If no row has both, an
			// IllegalArgumentException names the text.
			if (row.group(1).indexOf(text) >= 0 && box.find())
				return box.group(1);
		}
		throw new IllegalArgumentException(text);
	}
}
