/*
 * Root of the help reference library, holding one HelpTopicDialogRefMap per dialog. xmlRead fills
 * it through addXMLChild, and xmlWrite prints the whole tree from this object. Each public lookup
 * first finds the dialog's map by dialog ID and then delegates to it. After parsing ends, validate
 * is run on the loaded data.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.PrintGroup;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HelpTopicRefLib extends Entity {

	public final Attribute clientId =
		new Attribute(this, null, new TextValue(), "CLIENT_ID", null, null);

	public final DataNodeCollection dialogRefMaps =
		new DataNodeCollection(getDataModel(), HelpTopicDialogRefMap.class);

	public final static String TAGXML_HLPTOPICDLGREFMAP = "HelpTopicDialogRefMap";
	public final static String TAGXML_HLPTOPICREFLIB = "HelpTopicRefLib";

	public HelpTopicRefLib(DataModel env) {
		super(env);
	}
	
	public Iterator getSubEntityIterator() {
		List list = new LinkedList();
		list.add(dialogRefMaps);
		return list.iterator();
	}


	public void printXMLChildren(final XMLWriter writer) {
		writer.printXML(dialogRefMaps, TAGXML_HLPTOPICDLGREFMAP);
	}

	/**
	 * The root tag returns this, so its children are added to this same object; a dialog map tag
	 * appends a new map, and other tags give null.
	 */
	public XMLReadable addXMLChild(String tag, XMLReadable obj) {
		if (TAGXML_HLPTOPICDLGREFMAP.equals(tag)) {
			return addNewDialogRefMap();
		}
		else if (TAGXML_HLPTOPICREFLIB.equals(tag)) {
			return this;
		}
		else {
			return null;
		}
	}

	private HelpTopicDialogRefMap addNewDialogRefMap() {
		HelpTopicDialogRefMap map = new HelpTopicDialogRefMap(getDataModel());
		dialogRefMaps.addDataNode(map);
		return map;
	}

	/**
	 * Returns the first map whose dialogId equals the argument; each map is expected to have a
	 * non-null dialogId value, since equals is called on it.
	 */
	private HelpTopicDialogRefMap getHelpTopicDialogRefMap(String dialogId) {
		Iterator iter = dialogRefMaps.getIterator(true);
		while (iter.hasNext()) {
			HelpTopicDialogRefMap map = (HelpTopicDialogRefMap) iter.next();
			if (map.dialogId.getValue().equals(dialogId)) {
				return map;
			}
		}
		return null;
	}


	/**
	 * Returns null when the dialog has no map, which differs from an empty iterator for a dialog
	 * without refs.
	 */
	public Iterator getHelpTopicRefsForDialog(String dialogId) {
		HelpTopicDialogRefMap helpTopicDialogRefMap = getHelpTopicDialogRefMap(dialogId);
		if (helpTopicDialogRefMap == null) {
			return null;
		}
		else {
			return helpTopicDialogRefMap.getHelpTopicRefs();
		}
	}

	/**
	 * Returns null for an unknown dialog, but an empty group for a known dialog with no FAQ
	 * topics.
	 */
	public PrintGroup getFAQListForDialog(String dialogId, Object prolog, Object epilog) {
		HelpTopicDialogRefMap helpTopicDialogRefMap = getHelpTopicDialogRefMap(dialogId);
		if (helpTopicDialogRefMap == null) {
			return null;
		}
		else {
			return helpTopicDialogRefMap.getFaqList(prolog, epilog);
		}
	}


	/**
	 * Field help lives under the reserved dialog ID "FIELDHELP", with refIds of the form
	 * sourceId.fieldId, e.g. "emp" and "ssn" look up "emp.ssn". A missing FIELDHELP map throws,
	 * while a missing ref returns null.
	 */
	public HelpLink getFieldHelp(String sourceId, String fieldId ) {
		HelpTopicDialogRefMap map = getHelpTopicDialogRefMap("FIELDHELP");
		if (map == null) {
			throw new RuntimeException("field help definitions not found");
		}
		else {
			return map.getHelpLink(sourceId + "." + fieldId);
		}
	}


	public HelpLink getHelpLink(String dialogId, String refId) {
		HelpTopicDialogRefMap helpTopicDialogRefMap = getHelpTopicDialogRefMap(dialogId);
		if (helpTopicDialogRefMap == null) {
			return null;
		}
		else {
			return helpTopicDialogRefMap.getHelpLink(refId);
		}
	}

	/**
	 * Returns false when either the dialog or the ref is unknown.
	 */
	public boolean hasHelpLink(String dialogId, String refId) {
		HelpTopicDialogRefMap helpTopicDialogRefMap = getHelpTopicDialogRefMap(dialogId);
		if (helpTopicDialogRefMap == null) {
			return false;
		}
		else {
			return helpTopicDialogRefMap.hasHelpLink(refId);
		}
	}

	public void printTestDump(PrintWriter out) {
		Iterator iter = dialogRefMaps.getIterator(true);
		while (iter.hasNext()) {
			HelpTopicDialogRefMap helpTopicDialogRefMap = (HelpTopicDialogRefMap) iter.next();
			helpTopicDialogRefMap.printTestDump(out);
		}
	}

	/**
	 * asTextFile switches the writer to verbose output, and the writer is flushed before returning
	 * so all the XML has been passed on to out.
	 */
	public void xmlWrite(OutputStream out, boolean asTextFile) {
		XMLWriter writer = new XMLWriter(out);
		writer.setVerbose(asTextFile);
		writer.printXML(this, null);
		writer.flush();
	}

	/**
	 * The reader is rooted at this object, so parsed children arrive through addXMLChild; parse
	 * failures propagate to the caller.
	 */
	public void xmlRead(InputStream in) throws Exception {
		XMLReader r = new XMLReader(this);
		r.readXML(in);
	}

	/**
	 * Callback method after successful XML loading
	 * of entity data from XML input stream
	 */
	public void onXMLParseEnd() {
		validate();
	}


}
