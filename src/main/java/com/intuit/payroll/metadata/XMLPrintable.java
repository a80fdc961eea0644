package com.intuit.payroll.metadata;

/**
 * An object that can print itself as an XML element.
 */
public interface XMLPrintable
{
  /**
   * Return actual element name here, or the empty string.
   */
  String getXMLElementName();
  /**
   * Called when this object is printed as the root XML element.
   */
  void onPrintXMLRoot(XMLWriter writer);
  /**
   * Prints the element head and decides whether this element is printed.
   */
  boolean printXMLElementHead(XMLWriter writer, String elName);
  /**
   * Prints the child elements to writer.
   */
  void printXMLChildren(XMLWriter writer);
  /**
   * Prints the element tail.
   */
  void printXMLElementTail(XMLWriter writer, String elName);

  /**
   * @return true if there are child element nodes which might actually add value
   * to the XML output.
   */
  boolean hasXMLChildren();

  /**
   * @return false if this element requires no content (excluding empty attributes or empty children) 
   * in the XML.
   */
	boolean hasXMLPrintableContent();
}
