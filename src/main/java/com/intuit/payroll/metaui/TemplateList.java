/*
 * Keeps template texts as a resource bundle of name and text pairs, and turns a name into a
 * Template that shares this list's data dictionary and help-topic library. getTemplateReader looks
 * the text up through the bundle's getObject, and getTemplate wraps that reader in a Template.
 * exportXPfiles writes every pair to its own ".xp" file.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;

public class TemplateList extends ListResourceBundle {

    public static final void exportXPfiles(TemplateList srcTList, PrintWriter out, String deployDir) throws IOException {

	FileWriter fWr;
	// An empty deployDir throws here; a path such as "out" becomes "out/", while "out/" or "out\"
	// stay as they are.
	char lastCh = deployDir.charAt(deployDir.length() - 1);
	if (lastCh != '/' && lastCh != '\\') {
	    deployDir += "/";
	}
	System.out.print("Generating XP files ...\n");
	Object arr[][] = srcTList.getContents();
	Object tmplPair[];
	String fName;
	for (int i = 0; i < arr.length; i++) {
	    tmplPair = arr[i];
	    // For example, "out/" and SAMPLE_TEMPLATE_NAME give "out/SAMPLE_TEMPLATE_NAME.xp"; each
	    // value must be a String, or the cast below throws.
	    fName = deployDir + tmplPair[0] + ".xp";
	    out.print(" ... writing \"" + fName + "\" ...");
	    fWr = new FileWriter(fName);
	    String templateText = (String) tmplPair[1];
	    fWr.write(templateText, 0, templateText.length());
	    fWr.flush();
	    fWr.close();
	    out.print(" done.\n");
	}
	out.print("Done.\n");
    }

    private HelpTopicRefLib helpTopicRefLib = null;

    public TemplateList() {
	this(null);
    }

    public TemplateList(HelpTopicRefLib topicRefLib) {
	this.helpTopicRefLib = topicRefLib;
    }
    private Dictionary dict = new Hashtable();

    /**
     * Null checks give clearer messages than the Hashtable's own; a repeated key replaces the
     * earlier value.
     */
    public void setDictionaryKey(String key, Object obj) {
	if (key == null) {
	    throw new RuntimeException("TemplateList dictionary key can't be null");
	}
	if (obj == null) {
	    throw new RuntimeException("TemplateList dictionary key value for \"" + key + "\" can't be null");
	}
	dict.put(key, obj);
    }
    public static final String TNAME_SAMPLE_TEMPLATE_NAME = "SAMPLE_TEMPLATE_NAME";
    static final Object[][] sampleContents = {
        {TNAME_SAMPLE_TEMPLATE_NAME, "This is an example of a template list"
	}
    };

    /**
     * The bundle builds its lookup from this static array, so each instance has the same
     * templates.
     */
    public Object[][] getContents() {

	return sampleContents;
    }

    public Reader getTemplateReader(String templateName) {

	if (templateName == null) {
	    return null;
	}

	// get template text
	String t;
	try {
	    t = (String) getObject(templateName);
	} catch (MissingResourceException ex) {
	    // An unknown name gives null instead of an exception, and getTemplate passes that null on.
	    return null;
	}

	return new StringReader(t);


    }

    public Template getTemplate(ObjectPrinter printer, String templateName) {

	if (templateName == null) {
	    return null;
	}

	Reader tRd = getTemplateReader(templateName);
	if (tRd == null) {
	    return null;
	}

	// The Template keeps this same dictionary, so later setDictionaryKey calls are seen by
	// templates already made.
	return new Template(printer, dict, helpTopicRefLib, tRd);

    }

    public static boolean selfTest(TestPrintWriter stream) {
	long failureCnt = stream.getFailureCount();
	// The null value below makes setDictionaryKey throw, so control lands in the catch.
	try {
	    TemplateList testList = new TemplateList();
	    stream.println("\n" + "Testing TemplateList");

	    // set some bogous key
	    testList.setDictionaryKey("asdf", null);

	} catch (Exception ex) {
	    stream.println("*************** Exception ****************");
	    ex.printStackTrace(stream);
	}
	// The test passes only when the stream's failure count did not grow during the run.
	long newFailureCount = stream.getFailureCount() - failureCnt;
	return (newFailureCount == 0);
    }
}
