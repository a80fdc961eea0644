package com.intuit.payroll.metaui;

/**
 * Every element must be Comparable, so elements can be sorted or kept in ordered collections.
 */
public interface UIElement extends Comparable {

  //NOTE: intent is that eventual subclasses implementing printHtml use this to apply the
  // appropriate class attribute to their output tags.
  Object getNormalStyleClass();
  Object getHoverStyleClass();
  Object getDisabledStyleClass();
  Object getLabelStyleClass();

  boolean isDisabled();
  void setDisabled(boolean disable);

  Object getFlyOverText();
  void setFlyOverText(Object flyOverText);


  int getTabIndex();
  void setTabIndex(int tabIndex);

  void setWidth(String width);
  String getWidth();

  void setHeight(String height);
  String getHeight();

  void setBorderWidth(String width);
  String getBorderWidth();

  /** Like for HTMLTableCell, result can be > 1 if wide items span multiple cols
    */
  void setHorizSpan(int span);
  int getHorizSpan();

  void setWhiteSpaceWrapping(String wrapping);
  String getWhiteSpaceWrapping();

  Object getLabel();
  void setLabel(Object label);

  //If used, label will be printed either in it's own column to the left, above a component,
  //  or to the right, depending on style.
  void setPrintLabelLocation(RelativePrintLocation location);
  RelativePrintLocation getPrintLabelLocation();


  //Used for identifying values to submit or employed
  //  by scripts in the presentation logic.
  String getElementName();
  String getElementId();

  void addCustomEventHandler(UIEvent customEvent, UIEventHandler customEventHandler);

  /**
   * Only the four constants below can exist, because the constructor is private, so locations can
   * be compared by identity. debugStr is only a readable label.
   */
  class RelativePrintLocation {
    private final String debugStr;
    private RelativePrintLocation(String printLocation) {
      this.debugStr = printLocation;
    }

    static final RelativePrintLocation PRINT_ABOVE = new RelativePrintLocation("PRINT_ABOVE");
    static final RelativePrintLocation PRINT_LEFT  = new RelativePrintLocation("PRINT_LEFT");
    static final RelativePrintLocation PRINT_RIGHT = new RelativePrintLocation("PRINT_RIGHT");
    static final RelativePrintLocation PRINT_BELOW = new RelativePrintLocation("PRINT_BELOW");
  }


}
