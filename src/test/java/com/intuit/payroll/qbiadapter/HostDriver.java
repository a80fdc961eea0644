/*
 * Runs the program's page flow as the host would, for tests. The constructor copies a company file
 * to a temporary file, builds a QBIAppContext on it and shows the first page. show() keeps the
 * HTML and parses its enabled form fields into a list. set() edits entries in that list. click()
 * finds a button or link by its label and then either submits the fields through setInput before
 * calling getNextPage, or asks for the next page directly. Every step replaces both the page and
 * the field list. The static helpers make edited copies of the sample company for the
 * constructors.
 */
package com.intuit.payroll.qbiadapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInHost;

/**
 * Drives the program as the host does: a context on a copy of a company file, each page's form
 * fields handed back in document order, buttons and links picked by their label.
 */
public class HostDriver
{
	public final File companyFile;
	public final StandInHost host;
	public final QBIAppContext context;
	public String page;
	/**
	 * Each entry has four slots: the name, the value, CHECKBOX or RADIO (null for other fields),
	 * and "checked" or null. A select adds one entry for each selected option.
	 */
	private List fields; // String[] { name, value }, in document order

	public HostDriver(String mode) throws IOException {
		this("stubs/sample-company.xml", mode, false, false);
	}

	public HostDriver(String company, String mode, boolean debugMode, boolean profiling) throws IOException {
		this(company, mode, debugMode, profiling, new StandInHost("stubs/host-answers.properties"));
	}

	/**
	 * With a host of the test's own, e.g. one whose billing answers paid.
	 */
	public HostDriver(String company, String mode, boolean debugMode, boolean profiling, StandInHost host) throws IOException {
		// Tests write to this copy and never to the file they name. The copy is removed when the
		// JVM exits.
		companyFile = File.createTempFile("company", ".xml");
		companyFile.deleteOnExit();
		copy(new File(company), companyFile);
		this.host = host;
		context = new QBIAppContext(host, companyFile.getPath(), "src/main/startup", debugMode, profiling);
		context.init(mode);
		// The first page is asked for with the "reset" action before any click.
		show(context.getNextPage("reset", "Payroll Setup"));
	}

	/**
	 * The page as text, tags left out.
	 */
	public String text() {
		// Script bodies go first so their text never counts as page text. Collapsing whitespace
		// lets phrases that span lines or cells match with single spaces.
		return page.replaceAll("(?s)<SCRIPT.*?</SCRIPT>", " ").replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ")
			.replaceAll("\\s+", " ");
	}

	public String companyXml() throws IOException {
		InputStream in = new FileInputStream(companyFile);
		byte[] bytes = new byte[(int) companyFile.length()];
		in.read(bytes);
		in.close();
		return new String(bytes, "UTF-8");
	}

	public void assertShows(String text) {
		junit.framework.Assert.assertTrue(text(), text().indexOf(text) >= 0);
	}

	/**
	 * Whether the page's button with the label is disabled.
	 */
	public boolean isDisabled(String label) {
		// The label must fill the button, apart from surrounding spaces or &nbsp;. Group 1
		// captures the tag's attributes for the DISABLED check.
		Matcher m = Pattern.compile("(?is)<BUTTON\\b([^>]*)>(?:&nbsp;|\\s)*" + Pattern.quote(label) + "(?:&nbsp;|\\s)*</BUTTON>").matcher(page);
		junit.framework.Assert.assertTrue(label, m.find());
		return m.group(1).matches("(?is).*\\bDISABLED\\b.*");
	}

	/**
	 * The first group of the regular expression's first match on the page.
	 */
	public String find(String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		// A missing match fails the test, with the page text in the message.
		junit.framework.Assert.assertTrue(regex + " on: " + text(), m.find());
		return m.group(1);
	}

	/**
	 * Sets a field of the page's form, as the user would; a checkbox or radio is ticked by its
	 * value, and null clears a checkbox.
	 */
	public void set(String name, String value) {
		for (Iterator it = fields.iterator(); it.hasNext(); ) {
			String[] field = (String[]) it.next();
			// Checkbox and radio entries carry a type in slot 2. For them the value chooses which
			// entry to tick, rather than being stored.
			if (field[0].equals(name) && field[2] != null) {
				// Entries of the same name whose value differs are unticked if they are radios, so
				// picking "B" in a group A, B clears A and ticks B. A checkbox with another value
				// keeps its state.
				if (value == null || !value.equals(field[1]))
					field[3] = field[2].equals("RADIO") ? null : field[3];
				if (value == null)
					field[3] = null;
				else if (value.equals(field[1]))
					field[3] = "checked";
			} else if (field[0].equals(name)) {
				// Plain fields take the value. A name that matches no entry, such as a select with
				// nothing selected, changes nothing.
				field[1] = value;
			}
		}
	}

	/**
	 * Clicks the button or link whose label (or image text) is the given text.
	 */
	public void click(String label) {
		// Group 1 is the tag, group 2 its attributes, group 3 the inner HTML. The backreference
		// makes the closing tag match the opening one.
		Matcher m = Pattern.compile("(?is)<(BUTTON|A)\\b([^>]*)>(.*?)</\\1>").matcher(page);
		while (m.find()) {
			// An image's ALT text becomes part of the label, so a link holding only an image is
			// clicked by that text. Other tags are dropped and a few entities are decoded.
			String inner = m.group(3).replaceAll("<[^>]*ALT=\"([^\"]*)\"[^>]*>", "$1").replaceAll("<[^>]*>", "")
				.replaceAll("&nbsp;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">").trim();
			// The action is the first submitStuff or linkClicked call in the attributes; its two
			// quoted arguments become the action id and parameter.
			Matcher action = Pattern.compile("(submitStuff|linkClicked)\\('([^']*)', *'([^']*)'\\)").matcher(m.group(2));
			// The first element in document order that has both the label and an action wins.
			if (inner.equals(label) && action.find()) {
				// submitStuff sends the form's fields first; linkClicked asks for the page with no
				// input.
				if (action.group(1).equals("submitStuff"))
					submit(action.group(2), action.group(3));
				else
					show(context.getNextPage(action.group(2), action.group(3)));
				return;
			}
			String href = attr(m.group(2), "HREF");
			// Links with a TARGET open elsewhere and are skipped, so the search goes on to a later
			// element with the same label.
			if (inner.equals(label) && href != null && href.endsWith(".html") && attr(m.group(2), "TARGET") == null) {
				// one of the program's static pages, shown in the frame
				try {
					show(new String(java.nio.file.Files.readAllBytes(new File(
						"src/main/startup/Components/Payroll/CPS/cpsconfig/cpspages/" + href).toPath()), "UTF-8"));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		// Reaching here means no element had both the label and a usable action or page.
		throw new IllegalArgumentException("No button or link '" + label + "' on: " + text());
	}

	/**
	 * Sends the form's fields, then the action, as the host's submitStuff does.
	 */
	public void submit(String actionId, String actionParam) {
		for (Iterator it = fields.iterator(); it.hasNext(); ) {
			String[] field = (String[]) it.next();
			// Plain fields are always sent. Checkboxes and radios are sent only when ticked, as a
			// browser sends them.
			if (field[2] == null || field[3] != null)
				context.setInput(field[0], field[1]);
		}
		show(context.getNextPage(actionId, actionParam));
	}

	/**
	 * The user closes the open host window; the host tells the program.
	 */
	public void closeHostWindow() {
		host.closeOpenWindows();
		// After the host's windows close, the program gets the AFTERMODAL action, which is where
		// it takes the lock back and reloads.
		show(context.getNextPage("AFTERMODAL", ""));
	}

	private void show(String html) {
		page = html;
		// A fresh list each time, so fields from an earlier page never leak into a submit.
		fields = new ArrayList();
		Matcher m = Pattern.compile("(?is)<(INPUT|SELECT|TEXTAREA)\\b([^>]*)>(?:(.*?)</\\1>)?").matcher(html);
		while (m.find()) {
			String tag = m.group(1).toUpperCase();
			String attrs = m.group(2);
			String name = attr(attrs, "NAME");
			String type = attr(attrs, "TYPE");
			type = type == null ? "" : type.toUpperCase();
			// Unnamed, disabled, button and submit inputs are not form data, so they get no entry.
			if (name == null || attrs.matches("(?is).*\\bDISABLED\\b.*") || type.equals("BUTTON") || type.equals("SUBMIT"))
				continue;
			if (tag.equals("SELECT")) {
				// Only selected options add an entry; a select with none selected contributes
				// nothing.
				Matcher o = Pattern.compile("(?is)<OPTION\\b([^>]*)>").matcher(m.group(3) == null ? "" : m.group(3));
				while (o.find())
					if (o.group(1).matches("(?is).*\\bSELECTED\\b.*"))
						fields.add(new String[] { name, attr(o.group(1), "VALUE"), null, null });
			} else if (tag.equals("TEXTAREA")) {
				fields.add(new String[] { name, m.group(3) == null ? "" : m.group(3), null, null });
			} else if (type.equals("CHECKBOX") || type.equals("RADIO")) {
				String value = attr(attrs, "VALUE");
				// A checkbox or radio without VALUE is sent as "on".
				fields.add(new String[] { name, value == null ? "on" : value, type,
					attrs.matches("(?is).*\\bCHECKED\\b.*") ? "checked" : null });
			} else {
				String value = attr(attrs, "VALUE");
				// Only &quot; and &amp; are decoded, &quot; first. A VALUE of "a&amp;quot;"
				// therefore becomes "a&quot;" and not a quote.
				fields.add(new String[] { name, value == null ? "" : value.replaceAll("&quot;", "\"").replaceAll("&amp;", "&"), null, null });
			}
		}
	}

	private static String attr(String attrs, String name) {
		// Accepts double-quoted, single-quoted or unquoted values. The name goes into the pattern
		// unquoted, so callers pass plain words.
		Matcher m = Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(attrs);
		if (!m.find())
			return null;
		// Returns whichever alternative matched. An empty quoted value gives "" rather than null.
		return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
	}

	/**
	 * A copy of the sample company with one piece of its XML replaced, e.g. its payroll status.
	 */
	public static String sampleWith(String from, String to) throws IOException {
		File file = File.createTempFile("company", ".xml");
		file.deleteOnExit();
		copy(new File("stubs/sample-company.xml"), file);
		String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		// A piece that is not in the sample fails at once rather than leaving the file unchanged
		// without notice.
		if (xml.indexOf(from) < 0)
			throw new IllegalArgumentException(from);
		// Plain-text replace of every occurrence, with no regular expression.
		java.nio.file.Files.write(file.toPath(), xml.replace(from, to).getBytes("UTF-8"));
		return file.getPath();
	}

	/**
	 * A copy of the sample company with pieces of its XML replaced in turn: each a regular
	 * expression that must match, then its replacement.
	 */
	public static String sampleReplacing(String[] patternsAndReplacements) throws IOException {
		File file = File.createTempFile("company", ".xml");
		file.deleteOnExit();
		String xml = new String(java.nio.file.Files.readAllBytes(new File("stubs/sample-company.xml").toPath()), "UTF-8");
		// The array must hold pattern/replacement pairs. Each pair works on the text the previous
		// pair left, so a later pattern can match what an earlier one wrote.
		for (int i = 0; i < patternsAndReplacements.length; i += 2) {
			if (!Pattern.compile(patternsAndReplacements[i]).matcher(xml).find())
				throw new IllegalArgumentException(patternsAndReplacements[i]);
			// replaceAll changes every match, and $0 in a replacement keeps the matched text, as
			// TAXES_AND_ITEMS_DONE uses to append attributes.
			xml = xml.replaceAll(patternsAndReplacements[i], patternsAndReplacements[i + 1]);
		}
		java.nio.file.Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return file.getPath();
	}

	static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		// Copies until read signals the end; a positive count is written out as it is.
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}
