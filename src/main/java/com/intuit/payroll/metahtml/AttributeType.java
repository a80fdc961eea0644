/*
 * Identity-compared markers for the value type of an HTMLAttribute. HTMLAttribute compares a type
 * only against NOVALUE; it stores the other markers on the attribute without changing how it
 * prints.
 */
package com.intuit.payroll.metahtml;

final class AttributeType {
  /**
   * An attribute of this type stores only "true" or "false". When printed, it appears as its bare
   * name with no ="..." part.
   */
  public static final AttributeType NOVALUE = new AttributeType();
/** free text (CDATA which may contain tags)*/
  public static final AttributeType TEXT = new AttributeType();
  public static final AttributeType CHARACTER = new AttributeType();
  public static final AttributeType URI = new AttributeType();
  public static final AttributeType COLOR = new AttributeType();
/** free text, without tags */
  public static final AttributeType CDATA = new AttributeType();
  public static final AttributeType PIXELS = new AttributeType();
  public static final AttributeType LENGTH = new AttributeType();
  public static final AttributeType MULTILENGTHS = new AttributeType();
  public static final AttributeType NUMBER = new AttributeType();
  public static final AttributeType IDREF = new AttributeType();
  public static final AttributeType IDREFS = new AttributeType();
  public static final AttributeType ID = new AttributeType();
  /** Name Tokens */
  public static final AttributeType NAME = new AttributeType();
  public static final AttributeType SCRIPT = new AttributeType();
  public static final AttributeType STYLESHEET = new AttributeType();
  public static final AttributeType TYPE_BUTTON = new AttributeType();
  public static final AttributeType TYPE_INPUT = new AttributeType();
}
