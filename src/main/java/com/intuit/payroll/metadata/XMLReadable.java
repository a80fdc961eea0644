package com.intuit.payroll.metadata;

/**
 * Filled in by an XMLReader as it parses; the callbacks mark element begin, element end and the
 * end of the whole parse.
 */
public interface XMLReadable {

  /**
   * @param elName
   * @param value
   */
  void setXMLValue(String elName, Object value) throws Exception;

	/**
	 * Adds a child read from the element childElName.
	 * @param childElName
	 * @param obj
	 */
	XMLReadable addXMLChild(String childElName, XMLReadable obj);
	
	/**
	 * Receives a fragment of element text.
	 * @param textBuf
	 */
	void addXMLTextFragment(String textBuf);	
	
	/**
	 * Called by the XMLReader when the element begins.
	 */
	void onXMLElementBegin(XMLReadable newParent, XMLReader rdr);

	/**
	 * Called by the XMLReader when the element ends.
	 */
	void onXMLElementEnd(XMLReadable newParent, XMLReader rdr);

	/**
	 * Called by the XMLReader when parsing ends.
	 */
	void onXMLParseEnd(XMLReader rdr);
	
}
