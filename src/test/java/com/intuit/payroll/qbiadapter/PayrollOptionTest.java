package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;
import standin.StandInHost;

/**
 * Choosing a payroll option, its links and offers, signing up and direct deposit, driven
 * as the host does on the sample company and copies of it in other payroll states.
 */
public class PayrollOptionTest extends TestCase
{
	private static final String EIN = "Federal Employer Identification Number (EIN)";

	/** The options the status and config allow; Continue records the choice and branches. */
	public void testContinueRecordsTheChosenOptionAndBranches() throws Exception {
		HostDriver driver = new HostDriver("launchpad");
		driver.click("Continue");
		String text = driver.text();
		assertTrue(text, text.indexOf("Standard or Enhanced Payroll") >= 0 && text.indexOf("Assisted Payroll") >= 0
			&& text.indexOf("Complete Payroll") >= 0 && text.indexOf("Upgrade to") < 0);

		driver.click("Continue"); // nothing picked: the step ends undone
		assertTrue(driver.text(), driver.text().indexOf("Payroll Setup Steps") >= 0);
		assertTrue(driver.companyXml().indexOf("LASTSERVICESELECTION=\"none#0\"") >= 0);

		driver.click("Continue");
		pick(driver, "Complete Payroll");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Yes, I want HR Assistant") >= 0);
		assertTrue(driver.companyXml().indexOf("LASTSERVICESELECTION=\"complete#4\"") >= 0);
	}

	public void testOtherPayrollStatesGetTheirOptionsAndBranches() throws Exception {
		HostDriver basic = new HostDriver(HostDriver.sampleWith("nonuser#0", "basic#3"), "payoptionselect", false, false);
		assertTrue(basic.text(), basic.text().matches(".*Upgrade to \\S+ Enhanced Payroll.*")
			&& basic.text().indexOf("Standard or Enhanced Payroll") < 0);
		pick(basic, "Upgrade to Assisted Payroll");
		basic.click("Continue");
		assertTrue(basic.text(), basic.text().indexOf("Company Information") >= 0);

		HostDriver dd = new HostDriver(HostDriver.sampleWith("nonuser#0", "basicdd#4"), "payoptionselect", false, false);
		pick(dd, "Enhanced Payroll");
		dd.click("Continue");
		assertTrue(dd.text(), dd.text().indexOf("Yes, I want Employee Organizer") >= 0);

		HostDriver deluxe = new HostDriver(HostDriver.sampleWith("nonuser#0", "deluxe#6"), "payoptionselect", false, false);
		assertTrue(deluxe.text(), deluxe.text().indexOf("Assisted Payroll Learn more") < 0);
		pick(deluxe, "Standard or Enhanced Payroll");
		deluxe.click("Continue");
		assertTrue(deluxe.text(), deluxe.text().indexOf("Change or Cancel Payroll Service Subscription") >= 0);

		// the window's own flow for a non-subscriber ends when Continue has nothing picked
		HostDriver nonsub = new HostDriver(HostDriver.sampleWith("nonuser#0", "nonsub#1"), "payoptionselect", false, false);
		nonsub.click("Continue");
		assertTrue(nonsub.host.isProgramWindowClosed());
	}

	/** The recommendation page, the manual payroll page and the cancel link. */
	public void testRecommendationManualPayrollAndCancelLinks() throws Exception {
		HostDriver driver = new HostDriver("launchpad");
		driver.click("Continue");
		driver.click("Answer a few simple questions");
		driver.click("I want my whole payroll done for me"); // STATICRESUME select_COMPL_
		assertTrue(driver.text(), driver.text().indexOf("Our Payroll Recommendation Based on your responses, we recommend: Complete Payroll") >= 0);
		assertTrue(checked(driver, "Complete Payroll"));
		assertFalse(checked(driver, "Assisted Payroll"));

		driver.click("Learn more"); // the first with no pop-up target: PayrollNoService.html
		driver.click("Use manual payroll");
		assertTrue(driver.host.getEvents().contains("command qbw:payroll_manual_calc"));
		assertTrue(driver.text(), driver.text().indexOf("Payroll Setup Steps") >= 0);

		HostDriver subscriber = new HostDriver(HostDriver.sampleWith("nonuser#0", "basic#3"), "payoptionselect", false, false);
		subscriber.click("Canceling your payroll subscription");
		assertTrue(subscriber.text(), subscriber.text().indexOf("Change or Cancel Payroll Service Subscription") >= 0);
	}

	/** The payroll status the host records on the manual payroll command is read back and kept. */
	public void testManualPayrollReadsTheStatusTheHostRecords() throws Exception {
		final File[] companyFile = new File[1];
		StandInHost host = new StandInHost("stubs/host-answers.properties") {
			public void runCommand(String command) {
				super.runCommand(command);
				if (command.equals("qbw:payroll_manual_calc"))
					replaceInFile(companyFile[0], "nonuser#0", "manual#2");
			}
		};
		HostDriver driver = new HostDriver("stubs/sample-company.xml", "launchpad", false, false, host);
		companyFile[0] = driver.companyFile;
		driver.click("Continue");
		driver.click("Learn more");
		driver.click("Use manual payroll");
		assertTrue(driver.page.indexOf("DIALOGID: DialogQBCPSLaunchPadManual-->") >= 0);
		driver.click("Finish Later");
		assertTrue(driver.companyXml().indexOf("QBCOMPANY_CURRENTSTATUS=\"manual#2\"") >= 0);
	}

	public void testStaticPagesReturnWhatTheOptionPageParses() throws Exception {
		HostDriver driver = new HostDriver("launchpad");
		driver.click("Continue");
		driver.click("Answer a few simple questions");
		driver.click("I run payroll myself and keep my employee records and HR compliance in one place");
		assertTrue(driver.text(), driver.text().indexOf("Standard Payroll We also recommend the Employee Organizer") >= 0);
		assertTrue(checked(driver, "Standard or Enhanced Payroll"));

		driver.click("Answer a few simple questions");
		driver.click("Back"); // an empty answer only clears the recommendation
		assertTrue(driver.text(), driver.text().indexOf("Select The Option You Want") >= 0);
	}

	/** The Employee Organizer and HR Assistant choices are recorded; View Tour reaches the host. */
	public void testEmployeeOrganizerAndHRAssistantChoicesAreRecorded() throws Exception {
		HostDriver driver = new HostDriver("launchpad");
		driver.click("Continue");
		pick(driver, "Standard or Enhanced Payroll");
		driver.click("Continue");
		driver.click("View Tour");
		assertTrue(driver.host.getEvents().contains("command qbw:EmpOrgFlashDemoNoBuyLink"));
		pick(driver, "Yes, I want Employee Organizer");
		driver.click("Continue");
		driver.click("Finish Later");
		assertTrue(driver.companyXml().indexOf("LASTHRSERVICESELECTION=\"selectedEO#1\"") >= 0);

		HostDriver complete = completeRequest();
		pick(complete, "Yes, I want HR Assistant");
		complete.click("Continue");
		assertTrue(complete.text(), complete.text().indexOf("Complete Payroll &amp; HR Assistant") >= 0);
		complete.click("click here to complete an online form");
		assertTrue(complete.host.getEvents().toString(),
			complete.host.getEvents().contains("command qbw:browser?url=(http://www.contact-forms.example/services/asp/pq.asp?hrassist=Y)&unique=y"));
		complete.click("Cancel");
		complete.click("Cancel");
		assertTrue(complete.companyXml().indexOf("LASTHRSERVICESELECTION=\"selectedHRAsst#2\"") >= 0);
	}

	/** The contact form link hands the configured URL to the host. */
	public void testContactFormLinkHandsTheConfiguredUrlToTheHost() throws Exception {
		HostDriver driver = completeRequest();
		driver.click("Continue");
		driver.click("click here to complete an online form");
		assertTrue(driver.host.getEvents().toString(),
			driver.host.getEvents().contains("command qbw:browser?url=(http://www.contact-forms.example/services/asp/pq.asp?hrassist=N)&unique=y"));
		assertTrue(driver.text(), driver.text().indexOf("Complete Payroll Service") >= 0);
	}

	/** Company info, Sign Up Now to the host; billing answers unpaid, the status stays. */
	public void testSignUpHandsTheCommandToTheHostAndTheCompanyStaysUnpaid() throws Exception {
		HostDriver driver = assistedSignup("launchpad", new StandInHost("stubs/host-answers.properties"));
		type(driver, EIN, "12-34");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("12-34 does not match pattern 99-9999999 Company Information") >= 0);
		type(driver, EIN, "98-7654321");
		// a letter whose capital is two letters keeps the text after it
		type(driver, "Legal Name", "Gro\u00dfe Bakery LLC");
		type(driver, "Street Address", "12 Hauptstra\u00dfe Ost");
		driver.click("Continue");
		String xml = driver.companyXml();
		assertTrue(xml, xml.indexOf("CO_EIN=\"98-7654321\"") >= 0 && xml.indexOf("CO_LNAME=\"GROSSE BAKERY LLC\"") >= 0
			&& xml.indexOf("ADDR_STREET1=\"12 HAUPTSTRASSE OST\"") >= 0);

		driver.click("Continue");
		driver.click("Sign Up Now");
		assertTrue(driver.host.getEvents().contains("command qbw:lakota_deluxe_sign_up"));
		assertTrue(driver.text(), driver.text().indexOf("Click Sign Up Now to go online and continue signup") >= 0);
		driver.click("Cancel");
		driver.click("Continue"); // step 2 is still the first undone step
		assertTrue(driver.text(), driver.text().indexOf("Company Information") >= 0 && driver.text().indexOf("Phone") < 0);
		driver.click("Cancel");
		driver.click("Finish Later");
		assertTrue(driver.companyXml().indexOf("QBCOMPANY_CURRENTSTATUS=\"nonuser#0\"") >= 0);
	}

	public void testEinAndPhoneFormatsAndTheSignupCommandPerOption() throws Exception {
		// standard payroll asks for the EIN on the signup page; a bad one hands nothing to the host
		HostDriver driver = new HostDriver("launchpad");
		driver.click("Continue");
		pick(driver, "Standard or Enhanced Payroll");
		driver.click("Continue");
		pick(driver, "Yes, I want Employee Organizer");
		driver.click("Continue");
		driver.click("Continue");
		type(driver, EIN, "12-34");
		driver.click("Sign Up Now");
		assertTrue(driver.text(), driver.text().indexOf("does not match pattern 99-9999999") >= 0);
		assertTrue(driver.host.getEvents().toString(), driver.host.getEvents().isEmpty());
		type(driver, EIN, "12-3456789");
		driver.click("Sign Up Now");
		assertEquals("[command qbw:combi_eeorg_diy_signup?PRSVC=DIY]", driver.host.getEvents().toString());

		// the company's phone has its own format check (the payroll data model keeps it off the page)
		CPSDataModel model = new CPSDataModel();
		Company company = new Company(model);
		company.phone.setString("555-0134");
		company.phone.validate();
		assertTrue(model.getValidationExceptionChain().iterator().next().toString()
			.indexOf("555-0134 is not a valid US phone number") >= 0);
	}

	/** With the host's billing answering paid, the direct deposit step hands its modal command. */
	public void testDirectDepositStepHandsTheModalCommandToTheHost() throws Exception {
		final File[] companyFile = new File[1];
		StandInHost paid = new StandInHost("stubs/host-answers.properties") {
			public void runCommand(String command) {
				super.runCommand(command);
				if (command.equals("qbw:lakota_deluxe_sign_up"))
					replaceInFile(companyFile[0], "nonuser#0", "deluxeapp#5");
			}
		};
		paid.setAnswer("available.hasAnyEFileOrEPayService", "false"); // no E-File & Pay next steps
		HostDriver driver = assistedSignup("launchpad", paid);
		companyFile[0] = driver.companyFile;
		driver.click("Continue");
		driver.click("Continue");
		driver.click("Sign Up Now");
		driver.click("Continue"); // the welcome packet forms
		driver.click("Continue"); // after signup
		assertTrue(driver.text(), driver.text().indexOf("Direct Deposit is an optional Assisted Payroll feature") >= 0);
		driver.click("Set Up Direct Deposit");
		assertTrue(driver.host.getEvents().toString(), driver.host.getEvents().contains("command qbw:setup_direct_deposit"));
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Assisted Payroll (application pending)") >= 0);
	}

	/**
	 * The launchpad's signup for Assisted Payroll, at the company info page.
	 */
	private static HostDriver assistedSignup(String mode, StandInHost host) throws IOException {
		HostDriver driver = new HostDriver("stubs/sample-company.xml", mode, false, false, host);
		driver.click("Continue");
		pick(driver, "Assisted Payroll");
		driver.click("Continue");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Company Information") >= 0);
		return driver;
	}

	/**
	 * A non-subscriber picks Complete Payroll: the HR Assistant offer.
	 */
	private static HostDriver completeRequest() throws IOException {
		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", "nonsub#1"), "payoptionselect", false, false);
		pick(driver, "Complete Payroll");
		driver.click("Continue");
		return driver;
	}

	/**
	 * Ticks the radio button or checkbox with the label.
	 */
	private static void pick(HostDriver driver, String label) {
		Matcher m = option(driver, label);
		driver.set(m.group(2), m.group(3));
	}

	private static boolean checked(HostDriver driver, String label) {
		return option(driver, label).group(1).indexOf("CHECKED") >= 0;
	}

	private static Matcher option(HostDriver driver, String label) {
		Matcher m = Pattern.compile("(?s)<INPUT([^>]*)NAME=\"([^\"]*)\"[^>]*VALUE=\"([^\"]*)\">(?:(?!<INPUT).)*?<LABEL[^>]*>(?:<b>)?[^<]*?"
			+ Pattern.quote(label)).matcher(driver.page);
		assertTrue(label + ": " + driver.text(), m.find());
		return m;
	}

	/**
	 * Types into the text field with the label.
	 */
	private static void type(HostDriver driver, String label, String value) {
		Matcher m = Pattern.compile(Pattern.quote(label) + "</TD>\\s*<TD[^>]*><INPUT[^>]*NAME=\"([^\"]*)\"").matcher(driver.page);
		assertTrue(label + ": " + driver.text(), m.find());
		driver.set(m.group(1), value);
	}

	private static void replaceInFile(File file, String from, String to) {
		try {
			String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
			java.nio.file.Files.write(file.toPath(), xml.replace(from, to).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
