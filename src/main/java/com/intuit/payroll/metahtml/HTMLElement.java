/*
 * Base for HTML elements. It holds named attributes, a style and an ordered list of inline
 * children, and prints them as a start tag, the children's HTML and an end tag. printHtml fixes
 * that order: printStartTag opens the tag only when it is required or something will go in it,
 * printInlineHTML prints each child, and printEndTag closes the tag only if the start tag was
 * printed. Each print method returns whether it wrote anything, and the caller uses those flags to
 * decide what comes next.
 */
package com.intuit.payroll.metahtml;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metautil.MetaMap;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class HTMLElement implements HtmlPrintable {
  private boolean hasEndTag = true;
  protected void setHasEndTag(boolean newVal) {hasEndTag = newVal;}
  /**
   * Defaults to true, so the tag opens even with no style or attributes to print unless
   * setReqStartTag(false) is called.
   */
  private boolean reqStartTag = true;
  private boolean hasStartTag = true;
  private boolean reqEndTag = true;

  private boolean inlineElementsAllowed = true;
  private boolean inlineElementsRequired = false;
  protected void setInlineElementsRequired(boolean newVal) {inlineElementsRequired = newVal;}

  private boolean endTagEOL;
  protected void setReqStartTag(boolean newVal) {reqStartTag = newVal;}
  protected void setEndTagEOL(boolean newVal) {endTagEOL = newVal;}
  private boolean startTagEOL;
  protected void setStartTagEOL(boolean newVal) {startTagEOL = newVal;}
  private String elementTagName;
  /**
   * Created on first use. Holds both HTMLElement children and plain HtmlPrintable children, which
   * print in insertion order.
   */
  private Vector inlineElements;
  private HTMLElement defaultInlineElement;
  protected void setDefaultInlineElement(HTMLElement elem) {defaultInlineElement = elem;}
  private Map attributes;
  public final StyleAttribute style = new StyleAttribute();

  /**
   * Created lazily, so elements without attributes never allocate a map; printStartTag reads the
   * field directly and treats null as having no attributes.
   */
  private Map getAttributes() {
    if (attributes == null) {
      attributes = new MetaMap();
    }
    return attributes;
  }

  /**
   * Throws when the element forbids inline content, so both add methods fail for such elements.
   * Otherwise it creates the Vector on first use.
   */
  private Vector getInlineElements() {
    if (inlineElementsAllowed) {
      if (inlineElements == null) {
        inlineElements = new Vector();
      }
      return inlineElements;
    }
    else {
      throw new RuntimeException("this type of HTMLElement does not allow inline elements");
    }
  }

  protected HTMLElement() {}

  protected HTMLElement(String name, boolean hasMandatoryEndTag) {
    this.elementTagName = name;
    this.hasEndTag = hasMandatoryEndTag;
  }

  protected HTMLElement(String name, boolean hasEndTag, boolean hasStartTag, boolean reqEndTag,
                        boolean inlineAllowed, boolean inlineRequired) {
    this(name, hasEndTag);
    this.hasStartTag = hasStartTag;
    this.reqEndTag = reqEndTag;
    this.inlineElementsAllowed = inlineAllowed;
    this.inlineElementsRequired = inlineRequired;
  }

  /**
   * Keyed by the attribute's name, which setAttributeValue and getAttributeValue use for lookup;
   * under the Map contract, a second attribute with the same name replaces the first.
   */
  protected void addAttribute(HTMLAttribute attr) {
    getAttributes().put(attr.name, attr);
  }

  public void addInlineElement(HTMLElement element) {
    if (element == null) {
      throw new NullPointerException("Can't add null-HTMLElement!");
    }
    getInlineElements().addElement(element);
  }

  protected void addInlineHtmlPrintable(HtmlPrintable ip) {
    if (ip == null) {
      throw new NullPointerException("Can't add null-HtmlPrintable!");
    }
    getInlineElements().addElement(ip);
  }

/**
   set attribute value using the attribute name.
   the value is normalized, e.g. for an attribute of type NOVALUE,
   setting the attribute to "TRUE" or "true" will store "true".

   caveat:
   the method raises a RuntimeException if the specified attribute
   is not defined for this element.
 */
  public void setAttributeValue(String name, String value) {
    HTMLAttribute attr = (HTMLAttribute)getAttributes().get(name);
    if (attr == null) {
      throw new RuntimeException("the attribute \"" + name +
                                 "\" is either not defined for that element or not implemented, "
                                 + "or omitted because it can be set thru stylesheets"
      );
    }
    attr.setValue(value);
  }

/**
   get attribute value using the attribute name.

   caveat:
   the method raises a RuntimeException if the specified attribute
   is not defined for this element.
 */
  public String getAttributeValue(String name) {
    HTMLAttribute attr = (HTMLAttribute)getAttributes().get(name);
    if (attr == null) {
      throw new RuntimeException("this attribute is either not defined for that element or not implemented");
    }
    return attr.getValue();
  }

  protected boolean printInlineHTML(PrintWriter out) {
    boolean result = false; //at least one of the inline elements has printed
    if (inlineElementsAllowed && inlineElements != null) {
      for (Enumeration e = inlineElements.elements(); e.hasMoreElements();) {
        // printHtml is evaluated before the ||, so every child prints even after an earlier child
        // has already set result.
        result = ((HtmlPrintable)e.nextElement()).printHtml(out) || result;
      }
    }

    // When required content produced nothing, the default inline element is printed instead; with
    // no default set, nothing is substituted and result stays false.
    if (inlineElementsRequired && !result && defaultInlineElement != null) {
      result = defaultInlineElement.printHtml(out);
    }

    return result;
  }

  /**
   * With empty true, the tag always opens. printStartTag passes true once it knows an attribute
   * will print, so an optional tag opens just when content needs it.
   */
  private boolean printStartTagBegin(PrintWriter out, boolean empty) {
    if (!empty && !reqStartTag && !style.wouldPrint()) {
      //start-tag is neither required, nor something would be printed now
      return false;
    }
    else {
      out.print("<");
      out.print(elementTagName);
      style.printHtml(out);
      return true;
    }
  }

  protected boolean printStartTag(PrintWriter out) {
    boolean result = false;
    if (hasStartTag) {
      boolean startTagFinished = printStartTagBegin(out, false);

      if (attributes != null) {
        for (Iterator e = attributes.keySet().iterator(); e.hasNext();) {
          HTMLAttribute attr = (HTMLAttribute) attributes.get(e.next());
          if (attr != null) {
            // If the tag is not open yet and this attribute will print, the tag opens first so the
            // attribute lands inside it, as in <A HREF="x">.
            if (!startTagFinished && attr.wouldPrint()) {
              //open the tag now, since this attribute will be printed
              startTagFinished = printStartTagBegin(out, true);
            }
            result = attr.printHtml(out) || result;
          }
        }
      }
      // True if the tag was opened or any attribute printed. Since a printing attribute always
      // opens the tag first, attribute output never appears without the opening <NAME.
      result = startTagFinished || result;

      if (startTagFinished) {
        if (startTagEOL) {
          out.print(">\n");
        }
        else {
          out.print(">");
        }
      }
    }
    return result;
  }

  protected boolean printEndTag(PrintWriter out, boolean printedInlines, boolean printedStarts) {
    // The end tag never appears without a printed start tag. For example, an element with an
    // optional end tag whose children printed nothing gets no closing tag.
    if (!hasEndTag || (!reqEndTag && !printedInlines) || !printedStarts) {
      return false;
    }
    else {
      out.print("</");
      out.print(elementTagName);
      out.print(">");
      if (endTagEOL) {
        out.print("\n");
      }
      return true;
    }
  }

  public boolean printHtml(PrintWriter out) {
    boolean printedStartTag = printStartTag(out);
    boolean printedInlines = printInlineHTML(out);
    if (!printedInlines && inlineElementsRequired) {
    }
    boolean printed = printedStartTag || printedInlines;
    boolean printedEndTag = printEndTag(out, printedInlines, printedStartTag);
    return printedEndTag || printed;
  }
}
