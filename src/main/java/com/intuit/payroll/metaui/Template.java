package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.HelpTopicRefLib;

import java.util.Dictionary;

/**
 * A text template whose $$...$$ tags are expanded against a data dictionary. All three print modes
 * produce the same output.
 */
public class Template implements DefaultPrintable, HtmlPrintable, PlainPrintable {

    private TemplateParser tp = null;
    private java.util.Dictionary dataDict = null;
    private HelpTopicRefLib helpTopicRefLib = null;
    private java.io.Reader in = null;
    private String text = null;

    /**
     * @param Printer object for printing objects/fields that are found via the
     * "get" callback
     * @param Dictionary for data
     * @param Reader for template text
     *
     * No help-topic reference library is used.
     */
    public Template(ObjectPrinter printer, java.util.Dictionary dd, java.io.Reader inRd) {
	this(printer, dd, null, inRd);
    }

    /**
     * @param Printer object for printing objects/fields that are found via the
     * "get" callback
     * @param Dictionary for data
     * @param HelpTopicRefLib object for printing help-topic references
     * @param Reader for template text
     */
    public Template(ObjectPrinter printer, java.util.Dictionary dd, HelpTopicRefLib topicRefLib, java.io.Reader inRd) {

	dataDict = dd;
	helpTopicRefLib = topicRefLib;
	in = inRd;

	tp = new TemplateParser();
	// The macros below are shorthands for "get" tags. For example, $$getFieldValue.emp$$ becomes
	// call.get.field.Value.emp: key emp, field Value.
	tp.addCallback("get", new TemplateGet(printer));
	/* Create callback-macros for often used get's */
	tp.addMacro("getFieldLabel", "call.get.field.Label");
	tp.addMacro("getFieldDesc", "call.get.field.Description");
	tp.addMacro("getFieldValue", "call.get.field.Value");
	tp.addMacro("getFieldValueView", "call.get.field.Value.view.R");

	// install hyper-text template-callback
	tp.addCallback("helptopic", new HelpTopicTemplateCallBack(printer));
	tp.addMacro("ht", "call.helptopic");

    }

    /**
     * A null reader is ignored and the previous one is kept.
     */
    public void setReader(java.io.Reader in_reader) {
	if (in_reader != null) {
	    in = in_reader;
	    text = null;
	}
    }

    /**
     * A null dictionary is ignored and the previous one is kept.
     */
    public void setDataDictionary(Dictionary dd) {
	if (dd != null) {
	    dataDict = dd;
	}
    }

    /**
     * Throws if no reader or dictionary is set. The dictionary is registered with the parser on
     * every print, so a replaced dictionary takes effect on the next print.
     */
    public boolean printDefault(java.io.PrintWriter out) {
	if (in == null) {
	    throw new RuntimeException("Can't print template without reader");
	}
	if (dataDict == null) {
	    throw new RuntimeException("Can't print template without data dicitonary");
	}
	tp.addCallbackData("dataDict", dataDict);

	if (helpTopicRefLib != null) {
	    tp.addCallbackData("helpTopicRefLib", helpTopicRefLib);
	}

	// Any exception during expansion is written as a stack trace into the output itself, and the
	// method still returns true.
	try {
	    if (text == null) {
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
		    sb.append(buf, 0, n);
		}
		text = sb.toString();
	    }
	    tp.expand(new java.io.StringReader(text), out);
	} catch (Exception ex) {
	    ex.printStackTrace(out);
	}

	return true;
    }

    public boolean printHtml(java.io.PrintWriter out) {
	return printDefault(out);
    }

    public boolean printPlain(java.io.PrintWriter out) {
	return printDefault(out);
    }
}
