package com.intuit.payroll.metaui;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Expands $$tag$$ markers line by line. A tag body is split at dots, and its first token must be
 * "call", "include" or a macro name.
 */
public class TemplateParser {

    private Dictionary m_Macros;
    private Dictionary m_Callbacks;
    private Dictionary m_CallbackData;

    /**
     * A tag with fewer than two tokens is written to the output as an OOPS marker rather than
     * thrown.
     */
    private void expandToken(PrintWriter out, String tDatKey)
	    throws FileNotFoundException, IOException, NoSuchFieldException {
	List l = tokSplit(tDatKey);

	if (l.size() < 2) {
	    out.print("OOPS! funny token: \"$$" + tDatKey + "$$\"");
	} else {
	    String type = (String) l.get(0);

	    if (type.equals("call")) {
		// interpret the callback

		String callbackName = (String) l.get(1);
		TemplateCallback callback = (TemplateCallback) m_Callbacks.get(callbackName);

		// remove "call" and the callback name
		l.remove(0);
		// Drops "call" and the callback name so the callback sees only its own parameters.
		l.remove(0);
		callback.expand(this, l, out);
	    } else if (type.equals("include")) {
		// The remaining tokens are rejoined with dots to form the file name. For example,
		// $$include.head.xp$$ reads "head.xp", which is expanded with the same macros and
		// callbacks.
		String fname = new String();

		for (int i = 1; i < l.size(); i++) {
		    if (i > 1) {
			fname += ".";
		    }
		    fname += (String) l.get(i);
		}

		FileReader rd = new FileReader(fname);
		expand(rd, out);

	    } else {
		out.print("OOPS! unsupported token type: \"$$" + tDatKey + "$$\"");
	    }
	}
    }

    /**
     * When the reader supports mark, it is reset after expansion so the same reader can be printed
     * again.
     */
    public void expand(Reader in, PrintWriter out)
	    throws IOException, NoSuchFieldException {

	if (in.markSupported()) {
	    in.mark(0);
	}

	BufferedReader fbs = new BufferedReader(in);

	String line;
	while ((line = fbs.readLine()) != null) {

	    // Each "$" comes back as its own token. gateOpen means one "$" has just been seen, and
	    // readTDatKey means we are inside a tag. State restarts on every line, so a tag must open
	    // and close on one line.
	    StringTokenizer st = new StringTokenizer(line, "$", true);
	    boolean gateOpen = false;
	    boolean readTDatKey = false;
	    StringBuffer tDatKey = null;

	    while (st.hasMoreTokens()) {
		String c = st.nextToken();

		if (c.equals("$")) {
		    if (gateOpen == false) {
			// "$$$$" with no key between is printed as "$$".
			if (readTDatKey && tDatKey == null) {
			    // "$$$$" without a key is printed as "$$"
			    out.print("$$");
			    readTDatKey = false;
			} else {
			    gateOpen = true;
			}
		    } else {
			if (readTDatKey == false) {
			    readTDatKey = true;
			} else {
			    if (tDatKey == null) {
				throw new RuntimeException("oops1");
			    }
			    expandToken(out, new String(tDatKey));
			    tDatKey = null;
			    readTDatKey = false;
			}

			gateOpen = false;
		    }
		} else {
		    if (readTDatKey) {
			if (tDatKey == null) {
			    tDatKey = new StringBuffer();
			}
			if (gateOpen) {
			    tDatKey.append("$");
			    gateOpen = false;
			}
			tDatKey.append(c);
		    } else {
			if (gateOpen) {
			    out.print("$");
			    gateOpen = false;
			}
			out.print(c);
		    }
		}
	    }
	    // Every line, including the last, is ended with "\n".
	    out.print("\n");

	}

	if (in.markSupported()) {
	    in.reset();
	}

    }

    /**
     * @param Identifier-Name of the data to add, should be unique
     * @param Reference to the data (object)
     * @return the previous value in the data dictionary (or null)
     */
    public Object addCallbackData(String key, Object data) {
	// Returns the previous value under key. Hashtable rejects null keys and values.
	return m_CallbackData.put(key, data);
    }

    public Object getCallbackData(String key) {
	return m_CallbackData.get(key);
    }

    /**
     * @param Name of the Macro to add to the parser. Name should be unique for a parser-instance
     * @param expansion of the Macro to add
     */
    public void addMacro(String name, String macro) {
	// The expansion is stored as its dot-separated tokens. Adding the same name again replaces the
	// earlier expansion.
	List mList = new LinkedList();

	StringTokenizer st = new StringTokenizer(macro, ".");

	while (st.hasMoreTokens()) {
	    mList.add(new String(st.nextToken()));
	}

	m_Macros.put(name, mList);
    }

    /**
     * @param Name of the callback, should be unique for parser-instance reference of the callback
     * @param Reference to the callback-handler
     */
    public void addCallback(String name, TemplateCallback method) {
	// A later callback with the same name replaces the earlier one.
	m_Callbacks.put(name, method);
    }

    public TemplateParser() {
	m_Macros = new Hashtable(32);
	m_Callbacks = new Hashtable(16);
	m_CallbackData = new Hashtable(16);
    }

    /**
     * Splits a tag at the dots. If the first token is the name of a macro,
     * it is replaced by the tokens of the macro's expansion.
     * @param handle the tag to split
     * @return the list of tokens
     */
    private List tokSplit(String handle) {
	List l = new LinkedList();

	StringTokenizer st = new StringTokenizer(handle, ".");

	while (st.hasMoreTokens()) {
	    String nt = st.nextToken();
	    l.add(new String(nt));
	}

	// check for macro here
	String first = (String) l.get(0);

	// Only the first token is looked up as a macro, and the substituted tokens are not expanded
	// again.
	List m = (List) m_Macros.get(first);
	if (m != null) {
	    // macro found, substitute it
	    l.remove(0);
	    for (int i = 0, s = m.size(); i < s; i++) {
		l.add(i, m.get(i));
	    }
	}

	return l;
    }

    public static boolean selfTest(TestPrintWriter out) {
	out.println("This Test does nothing");
	return true;
    }
}
