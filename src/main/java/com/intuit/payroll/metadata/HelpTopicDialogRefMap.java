/*
 * Groups the help topic references that belong to one dialog, keyed by dialogId. The refs live in
 * one DataNodeCollection: XML reading adds entries through addXMLChild, and XML writing emits them
 * under the HelpTopicRef tag. Lookups by refId scan that collection in order, and the FAQ list is
 * built by walking the same collection. The protected lookups are called from HelpTopicRefLib in
 * this package, after it has found the map by dialog ID.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.PrintGroup;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class HelpTopicDialogRefMap extends Entity {

	/**
	 * Returned by getPrimaryKeyAttribute, and HelpTopicRefLib compares its value against a
	 * requested dialog ID.
	 */
	public final Attribute dialogId =
		new Attribute(this, TextValue.getDataValidator(), "DIALOGID", "Dialog ID",
			"ID of Dialog these Help Refs are mapped to");

	private final DataNodeCollection helpTopicRefs =
		new DataNodeCollection(getDataModel(), HelpTopicRef.class);

	public static final String TAGXML_HLPTOPICREF = "HelpTopicRef";

	public HelpTopicDialogRefMap(DataModel env) {
		super(env);
	}

	/**
	 * The iterator holds one element, the collection object itself, not the refs inside it.
	 */
	public Iterator getSubEntityIterator() {
		List list = new LinkedList();
		list.add(helpTopicRefs);
		return list.iterator();
	}

	public void printXMLChildren(final XMLWriter writer) {
		writer.printXML(helpTopicRefs, TAGXML_HLPTOPICREF);
	}

	/**
	 * The obj argument is ignored; each HelpTopicRef tag appends a fresh, empty ref and returns
	 * it, and any other tag yields null.
	 */
	public XMLReadable addXMLChild(String tag, XMLReadable obj) {
		if (TAGXML_HLPTOPICREF.equals(tag)) {
			return addNewHelpTopicRef();
		}
		else {
			return null;
		}
	}

	private HelpTopicRef addNewHelpTopicRef() {
		HelpTopicRef newHelpTopic =  new HelpTopicRef(getDataModel());
		helpTopicRefs.addDataNode(newHelpTopic);
		return newHelpTopic;
	}


	public Attribute getPrimaryKeyAttribute() {
		return dialogId;
	}

	protected Iterator getHelpTopicRefs() {
		return helpTopicRefs.getIterator(false);
	}

	/**
	 * Linear scan in which the first match wins, so with duplicate refIds the later entries are
	 * never returned; refs whose refId value is null are skipped.
	 */
	private HelpTopicRef getHelpTopicRef(String refId) {
		Iterator iter = getHelpTopicRefs();
		while (iter.hasNext()) {
			HelpTopicRef ref = (HelpTopicRef) iter.next();
			Object value = ref.refId.getValue();
			if (value != null && value.equals(refId)) {
				return ref;
			}
		}
		return null;
	}


	protected boolean hasHelpLink(String refId) {
		HelpTopicRef helpTopicRef = getHelpTopicRef(refId);
		if (helpTopicRef != null) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Builds a new HelpLink from the matching ref on every call, or returns null when no ref
	 * matches.
	 */
	protected HelpLink getHelpLink(String refId) {
		HelpTopicRef helpTopicRef = getHelpTopicRef(refId);
		if (helpTopicRef != null) {
			return helpTopicRef.getHelpLink();
		}
		else {
			return null;
		}
	}

	/**
	 * Only FAQ refs are included, each wrapped by the optional prolog and epilog; e.g. two FAQ
	 * refs with prolog P and epilog E give P, L1, E, P, L2, E, and with no FAQ refs the group is
	 * empty rather than null.
	 */
	protected PrintGroup getFaqList(Object prolog, Object epilog) {
		PrintGroup pGrp = new PrintGroup();
		Iterator iter = getHelpTopicRefs();
		while (iter.hasNext()) {
			HelpTopicRef ref = (HelpTopicRef) iter.next();
			if (ref.isFaqTopic()) {
				if (prolog != null) {
					pGrp.add(prolog);
				}
				pGrp.add(ref.getHelpLink());
				if (epilog != null) {
					pGrp.add(epilog);
				}
			}
		}
		return pGrp;
	}

	/**
	 * HTML dump for testing; a refId is shown only when valid, non-empty and of non-zero string
	 * length, and only non-FAQ refs report "no refId" otherwise.
	 */
	public void printTestDump(PrintWriter out) {
		out.println("<P>FAQ topics for DialogID: <B>" + getString("dialogId") + "</B><BR>");
		Iterator iter = getHelpTopicRefs();
		while (iter.hasNext()) {
			HelpTopicRef ref = (HelpTopicRef) iter.next();
			ref.getHelpLink().printHtml(out);
			if (ref.isFaqTopic()) {
				out.println(" (in FAQ");
				if (ref.refId.isValid() && !ref.refId.isEmpty() && (ref.refId.getValue().toString()).length() != 0) {
					out.println(", refId: " + ref.refId.getValue().toString());
				}
				out.println(")<BR><BR>");
			}
			else {
				out.println(" (<B>not</B> in FAQ");
				if (ref.refId.isValid() && !ref.refId.isEmpty() && (ref.refId.getValue().toString()).length() != 0) {
					out.println(", refId: " + ref.refId.getValue().toString());
				}
				else {
					out.println(", no refId");
				}
				out.println(")<BR><BR>");
			}
		}
	}

}
