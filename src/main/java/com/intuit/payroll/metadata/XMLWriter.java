package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.MetaSet;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Prints out object to provide XML representation of itself.
  */
public class XMLWriter extends PrintWriter {
  
  private int indent = 0;
  private int attrsPerLine = DEFAULT_ATTRS_PER_LINE;
  private boolean isVerbose;
  private HashMap markedObjects = new HashMap();
  private Hashtable map = new Hashtable();
  private XMLPrintable rootNode; // used to detect re-entrancy
  private static final int MIN_ATTRS_PER_LINE = 2;
  private Set excludedClasses = new MetaSet();
  
  
  public XMLWriter(OutputStream os) {
    super(os);
  } // constructor

  public XMLWriter(Writer writer) {
    super(writer);
  } // constructor
  
  public void setAttributesPerLine(int n) { attrsPerLine = n; }
  
  public static String getXML(XMLPrintable xd) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    XMLWriter w = new XMLWriter(baos);
    w.printXML(xd, null);
    // The writer buffers, so it must be flushed before the bytes are read; bytes use the platform
    // default charset both ways.
    w.flush();
    return baos.toString();
  }
  
  /** true enables comments for nodes that are skipped.
    */
  public void setVerbose(boolean bool) {
    isVerbose = bool;
  } // setVerbose
  
  /** print out the node and start the indentation process
    @param node  an <code>XMLPrintable</code> root node that defines the <b> XML </b>
           document.
    @param elementName  the element name to use, or null for the node's own name.
    @return true if the node was printed.
   */
   public boolean printXML(XMLPrintable node, String elementName) {
      if(node == null) {
        return false;
      } // if
      // The first call is the outermost one. Only it fires onPrintXMLRoot and clears rootNode on
      // return, so nested printXML calls from children skip both.
      if (rootNode == null) {
        rootNode = node; // used to detect re-entrancy
        node.onPrintXMLRoot(this);
      } // if
      Class cls = node.getClass();
      boolean ret = false;
      // A skipped node prints nothing but an optional verbose comment, and returns false.
      if(node instanceof LoadableOnDemand  && !((LoadableOnDemand) node).isLoaded()) {
        addVerboseComment("unloaded", node, elementName);
      } else if (!node.hasXMLPrintableContent()) {
        addVerboseComment("empty", node, elementName);
      } else if (excludedClasses.contains(cls)) {
        addVerboseComment("excluding", node, elementName);
      } else {
        if(elementName == null) elementName = node.getXMLElementName();
        // Children and tail print only when the head reports an open element; the node counts as
        // printed either way.
        if(node.printXMLElementHead(this, elementName)) {
          incrementIndent(+1);
          node.printXMLChildren(this);
          node.printXMLElementTail(this, elementName);
          incrementIndent(-1);
        }
        ret = true;
      } // if
      if (rootNode == node) {
        rootNode = null;
      } // if
      return ret;
  } // printXML
  
  protected void addVerboseComment(String msg, Object o, String elementName) {
    if (isVerbose) {
      StringBuffer sb = new StringBuffer();
      if (elementName != null) {
        sb.append(elementName); // as a reminder
        sb.append(' ');
      } // if
      sb.append('(');
      sb.append(msg);
      sb.append(' ');
      sb.append(DataNode.getClassName(o));
      sb.append(')');
      printIndented(commentString(sb.toString()));
      println();
    } // if isVerbose
  } // addVerboseComment
  
  public static String quoteString(String s) {
    StringBuffer buf = new StringBuffer();
    // "&" is escaped first so the "&" of entities added next is not escaped again: "<" becomes
    // "&lt;", not "&amp;lt;". This reverses XMLReader's decoding order.
    s = XMLReader.replaceAll(s, "&", XMLReader.XML_AMP);
    s = XMLReader.replaceAll(s, "\"", XMLReader.XML_QUOTE);
    s = XMLReader.replaceAll(s, "<", XMLReader.XML_LT);
    s = XMLReader.replaceAll(s, ">", XMLReader.XML_GT);
    buf.append('"');
    buf.append(s);
    buf.append('"');
    return buf.toString();
  } // quoteString

  public String commentString(String comment) {
    StringBuffer buf = new StringBuffer();
    String s = XMLReader.replaceAll(comment, "<", XMLReader.XML_LT);
    s = XMLReader.replaceAll(s, ">", XMLReader.XML_GT);
    buf.append(XML_COMMENT_BEGIN);
    buf.append(s);
    buf.append(XML_COMMENT_END);
    return buf.toString();
  } // commentString

  /**  puts an XML start element on the output buffer
  pre: indent not incremented yet
    */
  public void printElementHead(String elementName, List attrs, boolean sameLine) {
    // sameLine leaves the element open for children with " >"; otherwise it is self-closed with "
    // />".
    final String eol = sameLine ? " >\n" : " />\n";
    final int attrLen = (attrs == null) ? 0 : attrs.size();
    // Up to attrsPerLine attributes share the head line; beyond that only MIN_ATTRS_PER_LINE do,
    // and the rest go one per line. With the default 10, 8 attributes stay on one line, while 12
    // give 2 there and 10 on further lines.
    final int firstLine0 = (attrLen > attrsPerLine) ? MIN_ATTRS_PER_LINE : attrLen;
    // Caps the first line when attrsPerLine is set below MIN_ATTRS_PER_LINE.
    final int firstLine = (firstLine0 > attrsPerLine) ? attrsPerLine : firstLine0;
    // Continuation lines are indented one level deeper than the tag; this is undone at the end so
    // the caller's indent is unchanged.
    printIndented("<" + elementName); incrementIndent(+1);
    // output line 1
    for(int i = 0; i < firstLine; ++i) {
      String s = (String) attrs.get(i);
      print(" " + s);
    } // for
    // output other lines
    if(attrLen > firstLine) {
      print(EOL);
      for(int i = firstLine; i < attrLen; ++i) {
        String s = (String) attrs.get(i);
        printIndented(s);
        if(i == attrs.size()-1) {
          print(eol);
        } else {
          print(EOL);
        }
      } // for
    } else {
      print(eol);
    } // if attrLen > firstLine

    incrementIndent(-1);
  } // printElementHead

  /**  puts an XML endelement on the output buffer
    */
  public void printElementTail(String elementName) {
    printIndented("</" + elementName + ">" + EOL);
  } // printElementTail

  public void put(Object key, Object value) {
    map.put(key, value);
  } // put

  public Object get(Object key) {
    return map.get(key);
  } // get

  /** Marks this object for later retrieval through getMarkedObjects.
    */
  public void markObject(Object obj) {
    // Keyed by the object itself, so marking an object twice keeps one entry.
    markedObjects.put(obj, obj);
  } // markObject

  public void excludeClass(Class cls) {
    excludedClasses.add(cls);
  } // excludeClass

  public void includeClass(Class cls) {
    excludedClasses.remove(cls);
  } // includeClass

  public boolean isMarked(Object obj) {
    return markedObjects.containsKey(obj);
  } // isMarked

  public Iterator getMarkedObjects() {
    return markedObjects.values().iterator();
  } // getMarkedObjects

  public void setIndent(int n) { indent = n; }
  public void incrementIndent(int increment) { indent += increment; }
  public void printIndented(String s) {
    // Two spaces per level; a negative indent prints none.
    for(int i = 0; i < indent; ++i) print("  ");
    print(s);
  } // printIndented

  /**
   * Overridden so line ends are always "\n", whatever the platform separator.
   */
  public void println() { print(EOL); }

  public static final String XML_COMMENT_BEGIN = "<!--";
  public static final String XML_COMMENT_END   = "-->";

  public static final int DEFAULT_ATTRS_PER_LINE = 10;
  public static final String EOL = "\n"; // use unix format
  
} // XMLWriter
