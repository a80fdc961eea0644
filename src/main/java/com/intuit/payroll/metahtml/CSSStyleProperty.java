/*
 * A fixed catalogue of CSS property names for CSSStyle, which prints getName() followed by a colon
 * and the value. Both constructors are private, so the constants declared here are the only
 * instances and can be compared by identity. Each constant's Java name is its CSS name with
 * hyphens replaced by underscores, because hyphens are not legal in identifiers. The constants are
 * grouped roughly as font and text, background and color, box model, and display and positioning.
 */
package com.intuit.payroll.metahtml;

public final class CSSStyleProperty {
  private CSSStyleProperty () {}
  private CSSStyleProperty (String _name) {name = _name;}
  private String name;
  /**
   * Returns the hyphenated CSS spelling that CSSStyle writes before the colon.
   */
  protected String getName() {return name;}
  private String defaultValue;
  protected String getDefaultValue() {return defaultValue;}

  /**
   * Font and text properties. For example, text_align prints as text-align:center; once a CSSStyle
   * for it holds the value center.
   */
  public static final CSSStyleProperty font_family = new CSSStyleProperty("font-family");
  public static final CSSStyleProperty font_size = new CSSStyleProperty("font-size");
  public static final CSSStyleProperty font_style = new CSSStyleProperty("font-style");
  public static final CSSStyleProperty font_variant = new CSSStyleProperty("font-variant");
  public static final CSSStyleProperty font_weight = new CSSStyleProperty("font-weight");
  public static final CSSStyleProperty letter_spacing = new CSSStyleProperty("letter-spacing");
  public static final CSSStyleProperty line_height = new CSSStyleProperty("line-height");
  public static final CSSStyleProperty text_align = new CSSStyleProperty("text-align");
  public static final CSSStyleProperty text_autospace = new CSSStyleProperty("text-autospace");
  public static final CSSStyleProperty text_decoration = new CSSStyleProperty("text-decoration");
  public static final CSSStyleProperty text_indent = new CSSStyleProperty("text-indent");
  public static final CSSStyleProperty text_transform = new CSSStyleProperty("text-transform");
  public static final CSSStyleProperty vertical_align = new CSSStyleProperty("vertical-align");
  public static final CSSStyleProperty white_space = new CSSStyleProperty("white-space");

  /**
   * Background properties, with the foreground color kept alongside them.
   */
  public static final CSSStyleProperty background_attachment = new CSSStyleProperty("background-attachment");
  public static final CSSStyleProperty background_color = new CSSStyleProperty("background-color");
  public static final CSSStyleProperty background_image = new CSSStyleProperty("background-image");
  public static final CSSStyleProperty background_position = new CSSStyleProperty("background-position");
  public static final CSSStyleProperty background_repeat = new CSSStyleProperty("background-repeat");
  public static final CSSStyleProperty color = new CSSStyleProperty("color");

  /**
   * Border, clearing, float, margin, padding and table-layout properties. The margin and padding
   * shorthands sit beside their per-side forms, and each prints under its own name.
   */
  public static final CSSStyleProperty border_collapse = new CSSStyleProperty("border-collapse");
  public static final CSSStyleProperty border_color = new CSSStyleProperty("border-color");
  public static final CSSStyleProperty border_style = new CSSStyleProperty("border-style");
  public static final CSSStyleProperty border_width = new CSSStyleProperty("border-width");
  public static final CSSStyleProperty clear = new CSSStyleProperty("clear");
  /**
   * float is a Java keyword, so the constant takes a trailing underscore while the printed name
   * stays float.
   */
  public static final CSSStyleProperty float_ = new CSSStyleProperty("float");
  public static final CSSStyleProperty margin = new CSSStyleProperty("margin");
  public static final CSSStyleProperty margin_bottom = new CSSStyleProperty("margin-bottom");
  public static final CSSStyleProperty margin_left = new CSSStyleProperty("margin-left");
  public static final CSSStyleProperty margin_right = new CSSStyleProperty("margin-right");
  public static final CSSStyleProperty margin_top = new CSSStyleProperty("margin-top");
  public static final CSSStyleProperty padding = new CSSStyleProperty("padding");
  public static final CSSStyleProperty padding_bottom = new CSSStyleProperty("padding-bottom");
  public static final CSSStyleProperty padding_left = new CSSStyleProperty("padding-left");
  public static final CSSStyleProperty padding_right = new CSSStyleProperty("padding-right");
  public static final CSSStyleProperty padding_top = new CSSStyleProperty("padding-top");
  public static final CSSStyleProperty table_layout = new CSSStyleProperty("table-layout");

  /**
   * Display, list, positioning, size, overflow, visibility, stacking and page-break properties.
   */
  public static final CSSStyleProperty display = new CSSStyleProperty("display");
  public static final CSSStyleProperty list_style = new CSSStyleProperty("list-style");
  public static final CSSStyleProperty list_style_image = new CSSStyleProperty("list-style-image");
  public static final CSSStyleProperty list_style_position = new CSSStyleProperty("list-style-position");
  public static final CSSStyleProperty list_style_type = new CSSStyleProperty("list-style-type");
  public static final CSSStyleProperty bottom = new CSSStyleProperty("bottom");
  public static final CSSStyleProperty clip = new CSSStyleProperty("clip");
  public static final CSSStyleProperty height = new CSSStyleProperty("height");
  public static final CSSStyleProperty left = new CSSStyleProperty("left");
  public static final CSSStyleProperty overflow = new CSSStyleProperty("overflow");
  public static final CSSStyleProperty position = new CSSStyleProperty("position");
  public static final CSSStyleProperty right = new CSSStyleProperty("right");
  public static final CSSStyleProperty top = new CSSStyleProperty("top");
  public static final CSSStyleProperty visibility = new CSSStyleProperty("visibility");
  public static final CSSStyleProperty width = new CSSStyleProperty("width");
  public static final CSSStyleProperty z_index = new CSSStyleProperty("z-index");
  /**
   * The page-break pair controls where breaks fall in paged media such as printed output.
   */
  public static final CSSStyleProperty page_break_after = new CSSStyleProperty("page-break-after");
  public static final CSSStyleProperty page_break_before = new CSSStyleProperty("page-break-before");

  /**
   * Unlike the others, this name holds a property and a value joined by a colon, so CSSStyle would
   * print display:table-header-group:x; for a stored value x.
   */
  public static final CSSStyleProperty table_header_group = new CSSStyleProperty("display:table-header-group");

  }
