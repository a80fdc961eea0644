/*
 * Defines the fixed set of HTML event attributes a handler can be bound to, each instance holding
 * only the attribute name, such as "onclick". setElementEventAttribute joins an event with a
 * UIEventHandler and writes the handler's rendered script onto an HTMLElement as that attribute's
 * value. The instance method only forwards to the static one.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLElement;

public class UIEvent {

  /**
   * Builds the value as "javascript:", then "window.event.returnValue=" only when the handler
   * reports a return value, then the script rendered by HtmlPrinter. For example, click with a
   * handler that returns a value and renders as window.print() sets onclick to
   * "javascript:window.event.returnValue=window.print()".
   */
  public static void setElementEventAttribute(HTMLElement element, UIEvent event,
                                             UIEventHandler  handler) {
    //event=javascript:<handler code>
    element.setAttributeValue(event.getEventScriptName(),
      "javascript:" +
        (handler.hasReturnValue() ? "window.event.returnValue=" : "") +
        HtmlPrinter.toHtmlString(handler.getHandlerScript()));
  }

  /**
   * Uses this event's attribute name, so click.setElementEventAttribute(e, h) matches
   * setElementEventAttribute(e, click, h).
   */
  public void setElementEventAttribute(HTMLElement element, UIEventHandler  handler) {
    setElementEventAttribute(element, this, handler);
  }

  /**
   * Private, so the constants below are the only instances.
   */
  private UIEvent(String eventScriptName) {
    this.eventScriptName = eventScriptName;
  }

  public String getEventScriptName() {
    return eventScriptName;
  }
  /**
   * Used as the HTML attribute name when a handler is attached.
   */
  private final String eventScriptName;

  //Event script constants defined below

  public static final UIEvent activate = new UIEvent("onactivate");

  public static final UIEvent blur = new UIEvent("onblur");

  public static final UIEvent change = new UIEvent("onchange");

  public static final UIEvent click = new UIEvent("onclick");

  public static final UIEvent controlSelect = new UIEvent("oncontrolselect");

  public static final UIEvent doubleClick = new UIEvent("ondblclick");

  public static final UIEvent deactivate = new UIEvent("ondeactivate");

  public static final UIEvent focus = new UIEvent("onfocus");

  public static final UIEvent help = new UIEvent("onhelp");

  public static final UIEvent keyDown = new UIEvent("onkeydown");

  public static final UIEvent keyPress = new UIEvent("onkeypress");

  public static final UIEvent keyUp = new UIEvent("onkeyup");

  public static final UIEvent load = new UIEvent("onload");

  public static final UIEvent mouseDown = new UIEvent("onmousedown");

  public static final UIEvent mouseEnter = new UIEvent("onmouseenter");

  public static final UIEvent mouseLeave = new UIEvent("onmouseleave");

  public static final UIEvent mouseMove = new UIEvent("onmousemove");

  public static final UIEvent mouseOut = new UIEvent("onmouseout");

  public static final UIEvent mouseOver = new UIEvent("onmouseover");

  public static final UIEvent mouseUp = new UIEvent("onmouseup");

  public static final UIEvent resize = new UIEvent("onresize");

  public static final UIEvent resizeEnd = new UIEvent("onresizeend");

  public static final UIEvent resizeStart = new UIEvent("onresizestart");

  public static final UIEvent scroll = new UIEvent("onscroll");

  public static final UIEvent select = new UIEvent("onselect");

  public static final UIEvent selectStart = new UIEvent("onselectstart");

  public static final UIEvent unload = new UIEvent("onunload");

  public static final UIEvent timeError = new UIEvent("ontimeerror");
}
