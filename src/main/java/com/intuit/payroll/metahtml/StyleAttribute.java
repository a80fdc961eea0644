/*
 * STYLE attribute whose value is built from CSSStyle entries rather than set directly. setStyle
 * creates or updates the entry for a property, keyed by the property's name, and getValue prints
 * every entry into one string.
 */
package com.intuit.payroll.metahtml;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class StyleAttribute extends HTMLAttribute {

	public StyleAttribute() {
		super("STYLE", null, AttributeType.STYLESHEET);
		caseInfo = CaseInfo.CS;
	}

	public void setStyle(CSSStyleProperty cssstyleproperty, String s) {
		if (styles == null)
			styles = new Hashtable();
		CSSStyle cssstyle1 = (CSSStyle) styles.get(cssstyleproperty.getName());
		if (cssstyle1 == null) {
			cssstyle1 = new CSSStyle(cssstyleproperty);
			styles.put(cssstyleproperty.getName(), cssstyle1);
		}
		cssstyle1.setValue(s);
	}

    /**
     * Direct string assignment is ignored on purpose, so the value comes only from entries added
     * with setStyle.
     */
    @Override
	protected void setValue(String s) {
	}

    @Override
	protected String getValue() {
		if (styles == null || styles.size() == 0)
			return null;
		// Keys come out in Hashtable order, so the printed declarations may not follow the order
		// of the setStyle calls.
		Enumeration enumeration = styles.keys();
		StringWriter stringwriter = new StringWriter();
		PrintWriter printwriter = new PrintWriter(stringwriter);
		while (enumeration.hasMoreElements()) {
			Object obj = enumeration.nextElement();
			CSSStyle cssstyle = (CSSStyle) styles.get(obj);
			cssstyle.printHtml(printwriter);
		}
		printwriter.close();
		stringwriter.flush();
		return stringwriter.toString();
	}

	private Dictionary styles;
}
