/*
 * Checks the tax rules the payroll tax pages rely on. The first two tests enter the same
 * out-of-pattern account number and out-of-range rate on the California page that californiaPage
 * reaches: for deluxeapp#5 both must be refused, and for basic#3 both must be saved as typed. The
 * third walks every QBTaxLaw value, checking that its XML form, name and code each lead back to
 * that value, and that QBPteTaxID instances compare by law.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.qbptecore.QBPteTaxID;
import com.intuit.payroll.qbptecore.QBTaxLaw;

import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

/**
 * The rules the payroll tax pages rest on: the shipped SUI rate range and the account number
 * format, which the program enforces for Assisted payroll only, and the tax law codes that the
 * data files and the pay items share.
 */
public class PayrollTaxRulesTest extends TestCase
{
	public void testAssistedPayrollGetsTheRangeAndFormatErrors() throws Exception {
		HostDriver driver = californiaPage("deluxeapp#5");
		driver.set(PayrollTaxesTest.fieldAfter(driver, "CA Employer Account No."), "1234");
		driver.set(PayrollTaxesTest.fieldAfter(driver, "CA - Unemployment Company"), "9");
		driver.click("Continue");
		String text = driver.text();
		// Both messages come from one Continue, and the title shows the driver stayed on the CA
		// page.
		assertTrue(text, text.indexOf("1234 does not match pattern 999-9999-9") >= 0);
		assertTrue(text, text.indexOf("Please enter a CA - Unemployment Company percentage rate between 1.5% and 6.2%.") >= 0);
		assertTrue(text, text.indexOf("California Taxes") >= 0);
		driver.context.cleanup();
	}

	public void testOtherPayrollTakesAnyRateAndNumber() throws Exception {
		HostDriver driver = californiaPage("basic#3");
		driver.set(PayrollTaxesTest.fieldAfter(driver, "CA Employer Account No."), "1234");
		driver.set(PayrollTaxesTest.fieldAfter(driver, "CA - Unemployment Company"), "9");
		driver.click("Continue");
		String xml = driver.companyXml();
		// The rate is stored as 9% and the number as 1234, so for basic#3 neither the rate range
		// nor the pattern was applied.
		assertTrue(xml, xml.indexOf("PI_NAME=\"CA - Unemployment Company\" PI_DEFAMT=\"9%\"") >= 0);
		assertTrue(xml, xml.indexOf("PI_AGENCYID=\"1234\"") >= 0);
		driver.context.cleanup();
	}

	public void testTaxLawCodesRoundTrip() {
		EnumValue[] laws = QBTaxLaw.CC_LNONE.getValidValues();
		Set names = new HashSet();
		Set codes = new HashSet();
		for (int i = 0; i < laws.length; i++) {
			String xml = laws[i].getXML();
			// Dropping the first and last character of the XML form must give a key that
			// getValidValue maps back to this very instance, since assertSame tests identity.
			assertSame(xml, laws[i], QBTaxLaw.CC_LNONE.getValidValue(xml.substring(1, xml.length() - 1), null));
			assertSame(laws[i], QBTaxLaw.CC_LNONE.findValueByString(laws[i].toString()));
			// Names must be unique and hold no '#', which the XML uses between name and code, as
			// in QBPI_LAW="CC_LCASUI#10".
			assertTrue(names.add(laws[i].toString()) && laws[i].toString().indexOf('#') < 0);
			assertTrue(codes.add(new Integer(laws[i].getValueCode())));
		}
		assertSame(QBTaxLaw.CC_LNONE, QBTaxLaw.CC_LNONE.findValueByCode(999));

		// tax IDs are made anew on each request: they are the same tax by their law
		QBPteTaxID sui = new QBPteTaxID(QBTaxLaw.CC_LCASUI.getValueCode(), null);
		assertEquals(sui, new QBPteTaxID(QBTaxLaw.CC_LCASUI.getValueCode(), null));
		assertEquals(sui.hashCode(), new QBPteTaxID(QBTaxLaw.CC_LCASUI.getValueCode(), null).hashCode());
		assertTrue(sui.compareTo(new QBPteTaxID(QBTaxLaw.CC_LCASDI.getValueCode(), null)) < 0);
		assertEquals("CC_LCASUI#10", sui.toString());
	}

	/**
	 * The CA tax page of a first tax setup, state CA chosen, for a company of the given status.
	 */
	private static HostDriver californiaPage(String status) throws Exception {
		HostDriver driver = new HostDriver(HostDriver.sampleWith("nonuser#0", status), "launchpad", false, false);
		driver.click("Set up company information");
		driver.click("Set up payroll taxes");
		driver.set(PayrollTaxesTest.checkbox(driver, "California"), "TRUE");
		// The first Continue leaves the state list for the federal page, and the second reaches
		// the CA page.
		driver.click("Continue");
		driver.click("Continue");
		return driver;
	}
}
