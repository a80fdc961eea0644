/*
 * Tests the debug console, the DataDump tab, the test dialogs, the help pages and the profiling
 * toggle. The debug and profiling switches are static fields, so setUp sets all four to false by
 * reflection and tearDown puts back the saved values. The profiling test also cuts Profile.log
 * back to the length it had before the test.
 */
package com.intuit.payroll.qbiadapter;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.Debug;

import junit.framework.TestCase;

/**
 * The host starts the program with debug mode on (the debug console) or with profiling
 * allowed (the profiling toggle). Both switches are static in the program: each test starts from
 * debug and profiling off and unlocked, and puts back what it found, so other tests in the same
 * JVM see no change.
 */
public class DebugAndProfilingTest extends TestCase
{
	/**
	 * Each entry names a class and one of its static fields to reset before each test and restore
	 * after it.
	 */
	private static final String[][] STATICS = {
		{ "com.intuit.payroll.metautil.Debug", "debugOn" },
		{ "com.intuit.payroll.metautil.Debug", "preventChangeDebugMode" },
		{ "com.intuit.payroll.metatest.Profiler", "profilingAllowed" },
		{ "com.intuit.payroll.metatest.Profiler", "profilingActive" },
	};
	/**
	 * Holds the original field values in the same order as STATICS, filled by setUp and read by
	 * tearDown.
	 */
	private Object[] saved = new Object[STATICS.length];

	protected void setUp() throws Exception {
		for (int i = 0; i < STATICS.length; i++)
			saved[i] = swap(i, Boolean.FALSE);
	}

	protected void tearDown() throws Exception {
		for (int i = 0; i < STATICS.length; i++)
			swap(i, saved[i]);
	}

	/**
	 * Static fields take a null target, and setAccessible lets the test read and write them even
	 * when they are private. The old value is returned so the caller can restore it.
	 */
	private static Object swap(int i, Object value) throws Exception {
		Field field = Class.forName(STATICS[i][0]).getDeclaredField(STATICS[i][1]);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, value);
		return old;
	}

	public void testDebugConsoleTabsTestDialogsAndHelpSystem() throws Exception {
		HostDriver driver = new HostDriver("stubs/sample-company.xml", "launchpad", true, false);
		String text = driver.text();
		// The Main tab is shown marked with asterisks, which shows the console opened on that tab.
		assertTrue(text, text.indexOf("*Main*") >= 0 && text.indexOf("1 Choose a payroll option") >= 0);

		driver.click("DataDump");
		text = driver.text();
		// The dump shows the company XML escaped as text, starting with its root element.
		assertTrue(text, text.indexOf("&lt;QBCompany") >= 0 && text.indexOf("*DataDump*") >= 0);
		assertTrue(text, text.indexOf("QBEMP_QBNAME=&quot;Ann Baker&quot;") >= 0);
		assertTrue(text, text.indexOf("QBEMP_QBNAME=&quot;Carl Mixer&quot;") >= 0);
		assertTrue(text, text.indexOf("PI_NAME=&quot;Health Insurance&quot;") >= 0);

		driver.click("Debug");
		driver.click("See 10 pages of test dialogs");
		assertTrue(driver.text(), driver.text().indexOf("Testing entity XML printout") >= 0);
		// Ten Next clicks in a row all stay inside the ten-page wizard.
		for (int page = 1; page <= 10; page++) {
			driver.click("Next >>");
			assertTrue(page + ": " + driver.text(), driver.text().indexOf("navigate in this 10-page wizard") >= 0);
			if (page == 4) // the template tags, a field and a view of the company's legal name
				assertTrue(driver.text(), driver.text().indexOf("label: Legal Name value: SAMPLE BAKERY INC "
					+ "value (view only): SAMPLE BAKERY INC description: Your company") >= 0);
		}
		// One step back from the end lands on the list box test page.
		driver.click("<< Previous");
		assertTrue(driver.text(), driver.text().indexOf("Testing list box UI") >= 0);
		driver.click("Start Over");
		assertTrue(driver.text(), driver.text().indexOf("Testing entity XML printout") >= 0);
		driver.click("Next >>");
		assertTrue(driver.text(), driver.text().indexOf("company phone") >= 0 && driver.text().indexOf("Sample FAQ topic") >= 0);
		driver.click("Done");
		assertTrue(driver.text(), driver.text().indexOf("Test Next Steps Page") >= 0);

		driver.click("Test Help System");
		assertTrue(driver.text(), driver.text().indexOf("Help System test") >= 0);
		// each help page linked (the help map's) ships beside the map
		Matcher help = Pattern.compile("HREF=\"\\.\\./(cpshelp/[^\"]+)\"").matcher(driver.page);
		// The page must link at least one help page, and each link is resolved against the
		// cpsconfig folder with its leading ../ dropped.
		assertTrue(help.find());
		do
			assertTrue(help.group(1), new File("src/main/startup/Components/Payroll/CPS/cpsconfig/" + help.group(1)).isFile());
		while (help.find());
		driver.click("Done");

		driver.click("Main");
		driver.click("Continue");
		assertTrue(driver.text(), driver.text().indexOf("Choose a Payroll Option") >= 0);
	}

	public void testDebugWinsOverProfilingAndIsLockedOnceStartedWithout() throws Exception {
		HostDriver both = new HostDriver("stubs/sample-company.xml", "launchpad", true, true);
		// When debug and profiling are both requested, debug wins: the launch page appears without
		// the profiling toggle.
		assertTrue(both.text(), both.text().indexOf("EasyLaunch") >= 0);
		assertTrue(both.text(), both.text().indexOf("Toggle profiling") < 0);

		// A start without debug locks the mode, so the debug start that follows is refused and
		// debug stays off.
		new HostDriver("launchpad");
		HostDriver debugAfter = new HostDriver("stubs/sample-company.xml", "launchpad", true, false);
		assertTrue(debugAfter.text(), debugAfter.text().indexOf("can't change debug mode!") >= 0);
		assertFalse(Debug.isDebugMode());
	}

	public void testProfilingToggleWritesTheTimingsToProfileLog() throws Exception {
		File log = new File("src/main/startup/Components/Payroll/CPS/cpsconfig/Profile.log");
		// -1 marks a log that did not exist before the test, which tells the cleanup to delete it
		// rather than truncate it.
		long before = log.exists() ? log.length() : -1;
		try {
			HostDriver driver = new HostDriver("stubs/sample-company.xml", "fastnontaxpitemsetup", false, true);
			assertTrue(driver.text(), driver.text().indexOf("Toggle profiling (Profiling is not active)") >= 0);
			driver.click("Toggle profiling");
			assertTrue(Profiler.isProfilingActive());
			// Turning profiling on writes nothing to the log yet.
			assertEquals(before, log.exists() ? log.length() : -1);

			Matcher box = Pattern.compile("NAME=\"(CB_\\d+)\" TYPE=\"CHECKBOX\"").matcher(driver.page);
			assertTrue(box.find());
			driver.set(box.group(1), "TRUE");
			driver.click("Create >>");
			assertTrue(driver.text(), driver.text().indexOf("Toggle profiling (Profiling is active.") >= 0);
			// Turning profiling off writes the session, so the log only grows after this click.
			driver.click("Toggle profiling");
			assertTrue(driver.text(), driver.text().indexOf("Toggle profiling (Profiling is not active)") >= 0);

			RandomAccessFile in = new RandomAccessFile(log, "r");
			// Only the bytes added by this test are read, starting from the old length, or from 0
			// if the log was new.
			byte[] bytes = new byte[(int) (log.length() - Math.max(before, 0))];
			in.seek(Math.max(before, 0));
			in.readFully(bytes);
			in.close();
			String written = new String(bytes, "UTF-8");
			assertTrue(written, written.startsWith("New Profile Session: "));
			// The session must include a timing line for QBPayItem.getPteTaxID with a positive
			// first number.
			Matcher line = Pattern.compile("QBPayItem.getPteTaxID +(\\d+) +\\d+").matcher(written);
			assertTrue(written, line.find() && Integer.parseInt(line.group(1)) > 0);
		} finally {
			// Deletes a log the test created, or truncates an existing one back to its length
			// before the test.
			if (before < 0) {
				log.delete();
			} else {
				RandomAccessFile out = new RandomAccessFile(log, "rw");
				out.setLength(before);
				out.close();
			}
		}
	}
}
