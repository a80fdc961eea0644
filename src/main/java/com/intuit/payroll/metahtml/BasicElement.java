/*
 * Base for concrete elements. Both constructors add a shared attribute set after the HTMLElement
 * setup, so every subclass carries ID, NAME, CLASS, TITLE, TABINDEX and ACCESSKEY.
 */
package com.intuit.payroll.metahtml;

abstract class BasicElement extends HTMLElement {
  public BasicElement(String name, boolean hasEndTag, boolean hasStartTag, boolean reqEndTag,
                      boolean inlineElementsAllowed, boolean inlineElementsRequired) {
    super(name, hasEndTag, hasStartTag, reqEndTag, inlineElementsAllowed, inlineElementsRequired);
    addBasicAttributes();
  }

  public BasicElement(String name, boolean hasEndTag) {
    super(name, hasEndTag);
    addBasicAttributes();
  }

  private void addBasicAttributes() {
    addAttribute(new HTMLAttribute("ID", null, AttributeType.ID));
    addAttribute(new HTMLAttribute("NAME", null, AttributeType.NAME));
    addAttribute(new HTMLAttribute("CLASS", null, AttributeType.CDATA));
    addAttribute(new HTMLAttribute("TITLE", null, AttributeType.TEXT));
    // The default "0" keeps TABINDEX out of the tag until it is set to another value; the other
    // attributes default to null and print only once given a value.
    addAttribute(new HTMLAttribute("TABINDEX", "0", AttributeType.NUMBER));
    addAttribute(new HTMLAttribute("ACCESSKEY", null, AttributeType.CHARACTER));
  }
}
