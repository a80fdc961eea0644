package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Stack;

/** Reads an xml document into a tree of XMLReadable objects. */
public class XMLReader {
  /** constructor 
    @param   rootElement either a root element or a delegate of it. */
  public XMLReader(XMLReadable rootElement) {
    this.rootElement = rootElement;
  } // constructor

  /** allows access to XMLReadable objects for the later linking of two objects together.
    @param label      the label for the object specified by name.  The label is the same string
                      that is generally used by the parser before it begins to parse the child.
    @param readable   the object to store
    */
  public void putXMLReadable(Object label, XMLReadable readable){
    // Hashtable rejects a null label or readable.
    xmlObjects.put(label, readable);
  } // putXMLReadable

  /** allows access to XMLReadable objects for the later linking of two objects together.
    @param label      the label for the object.  The label is the same string
                      that is generally used by the parser before it begins to parse the child.
    @return the object that was specified by label.
    */
  public XMLReadable getXMLReadable(Object label){
    return (XMLReadable) xmlObjects.get(label);
  } // getXMLReadable

  /** reads InputStream in as an xml document
    @param   is  input stream
    */
  public XMLReadable readXML(InputStream is)
  throws Exception {
    return readXML(new BufferedReader(new InputStreamReader(is)));
  } // readXML

  /** reads Reader in as an xml document
    @param   reader  reader
    */
  public XMLReadable readXML(Reader reader)
  throws Exception {
    StreamTokenizer st = new StreamTokenizer(reader);
    final int last = 0;
    final int penult = 1;
    // Tokens are handled one at a time, so tag structure is read from the previous two token
    // types: c[last] is the token just before, c[penult] the one before that.
    int[] c = new int[] {0, 0};
    String attrName = "";
    double attrDVal = 0.0;
    boolean attrValReady = false;
    String attrSVal = "";
    XMLReadable current = rootElement;
    XMLReadable documentRoot = null;
    Stack pseudoParentStack = new Stack();

    configTokenizer(st);
    while (st.nextToken() != StreamTokenizer.TT_EOF) { //while not end of file
      boolean closeTag = false;
      boolean attrIsString = false;
      switch (st.ttype) {

        case StreamTokenizer.TT_WORD: //got a word
          if (c[last] == '<') { //in tag, get tag name
            XMLReadable newChild = null;
            if (current == null) { //if current element doesn't exist,
              newChild = documentRoot.addXMLChild(st.sval, null); //set first child as current
            } else {
              // The enclosing element is pushed before descending, so the matching close tag can
              // pop back to it.
              pseudoParentStack.push(current);
              newChild = current.addXMLChild(st.sval, null); //set new child to current's child
              if (newChild == null){ //no special XMLReadable defined for child.
                newChild = documentRoot.addXMLChild(st.sval, null); //set new child to generic
              } // if
            } //if
            // An unknown tag at the top level is folded into the first element instead of being
            // rejected; an unknown tag deeper down throws below.
            if (newChild == null && (current == documentRoot || current == null)) {
              newChild = documentRoot;
            } //if
            if (newChild == null) {
              throw new RuntimeException("Unknown XML Aggregate: (" + st.sval + ")");
            } //if
            newChild.onXMLElementBegin(current, this); //tell XMLReadable it is beginning
            current = newChild;
          } else if ((c[last] == '/') && (c[penult] == '<')) { //check to see if we're actually closing a tag.
            closeTag = true;
          } else if (c[last] == ('=')) { //check if getting attribute value.
            attrSVal = st.sval;
                    attrValReady = true; //attribute value retrieved
                    attrIsString = true;
          } else { //otherwise setting for attr name
            attrName = st.sval;
          } //if-else
          break;
        case ('"'): //double quote
        case ('\''): //single quote
          attrSVal = st.sval;
          attrValReady = true;
          attrIsString = true;
          break;
        case (StreamTokenizer.TT_NUMBER): // just got a numeric value?
          attrDVal = st.nval; //set double read as attribute values
          attrValReady = true;
          break;
        default: // deal with everything else
          switch (st.ttype) // defined characters
          {
            case '\n': // return: EOL
            case '/':
            case '=':
            case '<':
              break;

            case '>':
              // "/>" closes a self-closing tag such as "<a/>".
              if (c[last] == '/') { //check to see if we're actually closing a tag
                closeTag = true;
              } // if
              break;

            case '!':
              if (c[last] == '<') {
                processXMLComment(current, st);
              } // if
              break;

            default: // all other character classes
              throw new RuntimeException("Invalid character in XML at line " +
                                         st.lineno() + ": (" +
                                         st.ttype + ", " + st.sval + ")");
          } //switch
      } // switch
      // documentRoot is fixed once, to the first non-null element; it is the one notified and
      // returned when the document ends.
      if (current != null && documentRoot == null) {
        documentRoot = current; // save the first parent to notify when read is complete.
      } // if
      // set attribute inside tag once a value has been read.
      if (attrValReady) {
        if (current != null) {
          // Numeric tokens reach setXMLValue as a Double, so count=3 arrives as 3.0.
          if (!attrIsString) {
            current.setXMLValue(attrName, new Double(attrDVal));
          } else {
            // Entities are decoded with "&amp;" last, so "&amp;lt;" yields the literal text "&lt;"
            // rather than "<".
            current.setXMLValue(attrName,
              replaceAll(replaceAll(replaceAll(replaceAll(attrSVal, XML_QUOTE, "\""), XML_LT, "<"), XML_GT, ">"), XML_AMP, "&"));
          } // if
          // A pending value is kept until an element exists to receive it.
          attrValReady = false;
        } // if
      } // if
      if(closeTag) { //need to close tag
        XMLReadable up = null;
          if (!pseudoParentStack.empty()) {
            up =  (XMLReadable) pseudoParentStack.pop();
          } // if
        // With nothing left on the stack, current becomes null.
        current.onXMLElementEnd(up, this);
        current = up;
      } // if
      // History shifts after every token, ignored ones included, so a '\n' between '<' and a name
      // makes the name read as an attribute name.
      c[penult] = c[last];
      c[last] = st.ttype;
    } // while
    if (documentRoot != null) { // was rootElement null and no parent set?
      documentRoot.onXMLParseEnd(this); //tell top XMLReadable that it is ending
    }// if
  	return documentRoot;
  } // readXML

  /**  replace source with destination in value.
    @param   value  String to replace src with dest.
    @param   src  String to be replaced by dest.
    @param   dest  String to replace src.
    @return  value with src replaced by dest.
    */
  public static String replaceAll(String value, String src, String dest) {
    // Replacement runs left to right without overlap; ("a&amp;b", "&amp;", "&") gives "a&b". With
    // no match, value is returned as is.
    int at = value.indexOf(src);
    if (at >= 0) {
      StringBuffer buf = new StringBuffer();
      int last = 0;
      int srcLen = src.length();

      do {
        buf.append(value.substring(last, at));
        buf.append(dest);
        last = at + srcLen;
      } while((at = value.indexOf(src, last)) >= 0);
      buf.append(value.substring(last));

      value = buf.toString();
    } // if
    return value;
  } // replaceAll

  /** Tests (trivially) for proper operation of the class, provided to TestPrintWriter.
    */
  public static boolean selfTest(TestPrintWriter testPrintWriter){

    long failureCount = testPrintWriter.getFailureCount();
    return (testPrintWriter.getFailureCount() - failureCount == 0);
  } // selfTest

  private void configTokenizer(StreamTokenizer st) {
    // resetSyntax makes every character ordinary, so only the roles set here apply; any other
    // punctuation reaches the default case in readXML and throws.
    st.resetSyntax();
    st.quoteChar('"');
    st.quoteChar('\'');
    st.parseNumbers();
    st.whitespaceChars(' ', ' ');
    st.whitespaceChars('\t', '\t');
    st.whitespaceChars('\n', '\n');
    st.whitespaceChars('\r', '\r');
    // Line ends come back as '\n' tokens even though they are also declared whitespace; readXML
    // ignores them.
    st.eolIsSignificant(true);
    st.wordChars('A', 'Z');
    st.wordChars('a', 'z');
    st.wordChars('_', '_');
    // '.' is taken out of the number syntax, so ".5" is not read as a number, while "1.5" still
    // is.
    st.ordinaryChar('.');
    st.ordinaryChar('/');
    // Outside quotes, "//" skips to the end of the line.
    st.slashSlashComments(true);
  } // configTokenizer

  /**
   * Handles the text after "<!". It skips a comment up to a '>' that follows two or more dashes,
   * or hands a "<![CDATA[" section to processCDATA. The normal syntax is restored on every exit.
   */
  private void processXMLComment(XMLReadable root, StreamTokenizer st) throws Exception {
    StringBuffer sb = new StringBuffer();
    int numDash = 0;
    int last = 0;
    boolean done = false;
    st.resetSyntax();
    st.slashSlashComments(false);
    st.wordChars('a', 'z');
    st.wordChars('A', 'Z');
    st.whitespaceChars(' ', ' ');
    st.whitespaceChars('\t', '\t');
    while (!done && (st.nextToken() != StreamTokenizer.TT_EOF)) {
      switch (st.ttype) {

        case ('['):
          sb.append('[');
          break;

        case ('-'):
          if (last == '-') {
            ++numDash;
          } else {
            numDash = 1;
          } // if
          sb.append('-');
          break;

        case ('>'):
          sb.append('>');
          // "-->" ends the comment; a lone '>' or "->" does not.
          done = (last == '-' && numDash >= 2);
          break;

        case (StreamTokenizer.TT_WORD):
          sb.append(st.sval);
          break;

        default:
          // ignore, if in comment
      } // switch
      String result = sb.toString();
      // This matches only when "[CDATA[" follows "<!" directly, since sb holds everything read so
      // far.
      if ("[CDATA[".equals(result)) {
        root.addXMLTextFragment(processCDATA(st));
        break;
      } // if
      last = st.ttype;
    } // while
    configTokenizer(st);
  } // processXMLComment

  /**
   * Collects CDATA text verbatim, whitespace included. '>' and ']' are word characters, so "]]>"
   * arrives as one token, and a longer run such as "]]]>" is kept as text. If input ends first,
   * returns what was read.
   */
  private String processCDATA(StreamTokenizer st) throws Exception {
    StringBuffer sb = new StringBuffer(1000);
    st.resetSyntax();
    st.slashSlashComments(false);
    st.wordChars('>', '>');
    st.wordChars(']', ']');
    while(st.nextToken() != StreamTokenizer.TT_EOF) {
      switch(st.ttype) {
        case(StreamTokenizer.TT_WORD):
          if( st.sval.equals("]]>") ) {
            return sb.toString();
          } else {
            sb.append(st.sval);
          } // if
          break;
        default:
          sb.append((char) st.ttype);
          break;
      } // switch
    } // while
    return sb.toString();
  } // processCDATA

  private Hashtable xmlObjects = new Hashtable();
  private XMLReadable rootElement;

  public static final String XML_QUOTE = "&quot;";
  public static final String XML_LT    = "&lt;";
  public static final String XML_GT    = "&gt;";
  public static final String XML_AMP   = "&amp;";

} // XMLReader
