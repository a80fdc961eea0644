/*
 * Supplies the client-side script text that UIEvent writes into an element's event attribute. Each
 * subclass builds its script in getHandlerScript and wraps it in HardcodedHtml. hasReturnValue
 * decides whether UIEvent puts "window.event.returnValue=" before the script. The submit variants
 * call page script functions such as submitStuff, submitStuffAndClose or linkClicked with an
 * action id and rendered parameters. The others build fixed DOM expressions from strings captured
 * in their constructors. Several constructors are package-private, so only code in this package
 * can create those handlers.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;

public abstract class UIEventHandler {

  /**
   * Called by UIEvent.setElementEventAttribute, which renders the result to a string with
   * HtmlPrinter.
   */
  public abstract HtmlPrintable getHandlerScript();
  /**
   * True makes the script's value become the event's return value; false leaves the script
   * unprefixed.
   */
  public abstract boolean hasReturnValue();

    //They are all hard-coded javascript right now, maybe we want to abstract out
    //  some of that in the implementation below?
    public static class SubmitPage extends UIEventHandler {
      private Action action;

      /**
       * Package-private, so only this package can create submit handlers.
       */
      SubmitPage(Action action) {
        this.action = action;
      }

      public boolean hasReturnValue() {
        return true;
      }

      /**
       * The script is rebuilt on each call, so later changes to the action's id or params show up.
       * For example, id "save" with params rendering as "a=1" gives submitStuff('save', 'a=1').
       */
      public HtmlPrintable getHandlerScript() {
        //Passes the action id plus the encoded request parameters as two comma-delimited strings
        return new HardcodedHtml("submitStuff('"
                               + action.getActionId()
                               + "', '"
                               + HtmlPrinter.toHtmlString(action.getActionParams())
                               + "')");
      }
    }

    public static class SubmitPageWithSpecialParam extends UIEventHandler {
      private Action action;
      private Object param;

      SubmitPageWithSpecialParam(Action action, Object param) {
        this.action = action;
        this.param  = param;
      }

      public boolean hasReturnValue() {
        return true;
      }

      /**
       * Like SubmitPage, but the second argument is the given param rendered by HtmlPrinter rather
       * than the action's params.
       */
      public HtmlPrintable getHandlerScript() {
        return new HardcodedHtml("submitStuff('"
                               + action.getActionId()
                               + "', '"
                               + HtmlPrinter.toHtmlString(param)
                               + "')");
      }
    }

    public static class SubmitPageAndCloseWindow  extends UIEventHandler {
      private Action action;

      SubmitPageAndCloseWindow(Action action) {
        this.action = action;
      }

      public boolean hasReturnValue() {
        return true;
      }

      /**
       * Same argument layout as SubmitPage, but it calls submitStuffAndClose instead.
       */
      public HtmlPrintable getHandlerScript() {
        //Passes the action id plus the encoded request parameters as two comma-delimited strings to a
        //page that collects the parameters for the Action and then closes itself.
        return new HardcodedHtml("submitStuffAndClose('"
                               + action.getActionId()
                               + "', '"
                               + HtmlPrinter.toHtmlString(action.getActionParams())
                               + "')");
      }
    }

    public static class SubmitPageAndCloseWindowWithSpecialParamAndDisableButton  extends UIEventHandler {
      private Action action;
      private Object param;

      public SubmitPageAndCloseWindowWithSpecialParamAndDisableButton(Action action, Object param) {
        this.action = action;
        this.param  = param;
      }

      public boolean hasReturnValue() {
        return true;
      }

      /**
       * The parentheses make a JavaScript comma expression: the button is disabled first, and the
       * value of submitStuffAndClose becomes the event's return value.
       */
      public HtmlPrintable getHandlerScript() {
        //Disables the button, then passes the action id plus the given parameter on
        return new HardcodedHtml("(this.disabled=true,"
                               + "submitStuffAndClose('"
                               + action.getActionId()
                               + "', '"
                               + HtmlPrinter.toHtmlString(param)
                               + "'))");
      }
    }

    public static class closeModalDialogWithoutSubmitAndDisableButton extends UIEventHandler {
      public HtmlPrintable getHandlerScript() {
        // Has no fields, so every instance produces the same script.
        return new HardcodedHtml("this.disabled=true;window.close()");
      }

      public boolean hasReturnValue() {
        return true;
      }
    }

    public static class FollowLinkWithoutSubmit  extends UIEventHandler {
      private Action action;

      FollowLinkWithoutSubmit(Action action) {
        this.action = action;
      }

      public boolean hasReturnValue() {
        return true;
      }

      public HtmlPrintable getHandlerScript() {
        // Same arguments as SubmitPage, but it calls linkClicked.
        return new HardcodedHtml("linkClicked('"
                               + action.getActionId()
                               + "', '"
                               + HtmlPrinter.toHtmlString(action.getActionParams())
                               + "')");
      }
    }

    public static class PrintPage extends UIEventHandler {
      public HtmlPrintable getHandlerScript() {
        // Fixed script; the returnValue prefix is applied to the value of window.print().
        return new HardcodedHtml("window.print()");
      }
      public boolean hasReturnValue() {
        return true;
      }
    }

    //Submits the value of the selected option
    public static class SubmitOnActionSelect extends UIEventHandler {
      public HtmlPrintable getHandlerScript() {
        // In an event attribute, this is the element that carries it, so the element's current
        // value is passed on.
        return new HardcodedHtml("submitSelect(this.value)");
      }

      public boolean hasReturnValue() {
        return true;
      }
    }


    public static class UnselectDisabledOptions  extends UIEventHandler {
      public HtmlPrintable getHandlerScript() {
          return new HardcodedHtml("unselectDisabledOptions(this)");
      }
      public boolean hasReturnValue() {
        // False, so UIEvent writes the call without the returnValue prefix.
        return false;
      }
    }

    //NOTE: could generalize for taking many conditional buttons
    public static class UnselectDisabledOptionsAndDynamicEnableTwoButtons
                  extends UIEventHandler {
      private String button1id;
      private String button2id;

      /**
       * The ids are read once here, so the script keeps the ids the buttons had at construction
       * time.
       */
      public UnselectDisabledOptionsAndDynamicEnableTwoButtons(UIElement button1,
      													                                UIElement button2) {
        this.button1id = "document.thisForm." + button1.getElementId();
        this.button2id = "document.thisForm." + button2.getElementId();
      }


      /**
       * For ids "ok" and "cancel" this gives
       * unselectDisabledOptions(this);enableButtonsOnSelection(this,document.thisForm.ok,document.thisForm.cancel).
       */
      public HtmlPrintable getHandlerScript() {
        //Unselects disabled options, then enables the two buttons depending on the selection
        return new HardcodedHtml("unselectDisabledOptions(this)" +";" +
                               "enableButtonsOnSelection(this" +','+
                               button1id + "," + button2id +")");
      }
      public boolean hasReturnValue() {
        return false;
      }
    }

    public static class ChangeStyleClass  extends UIEventHandler {

      private String styleClass;

      ChangeStyleClass(String styleClass) {
        this.styleClass = styleClass;
      }

      public boolean hasReturnValue() {
        return false;
      }

      public HtmlPrintable getHandlerScript() {
        // For styleClass "hi" this gives this.className='hi'.
        return (new HardcodedHtml("this.className='" + styleClass + "'"));
      }
    }


    public static class PopupHelpWindow extends UIEventHandler {
      private String linkHref;

      PopupHelpWindow(String linkHref) {
        this.linkHref = linkHref;
      }

      public boolean hasReturnValue() {
        return false;
      }

      public HtmlPrintable getHandlerScript() {
        // The href is placed between single quotes exactly as given.
        return new HardcodedHtml("popuphelp('" + linkHref + "')");
      }
    }

    //Copies this element's value into the other element if that one is still empty
    public static class AutoFill  extends UIEventHandler {

      private String otherElem;

      /**
       * Takes the element's id at construction time.
       */
      public AutoFill(UIElement slave) {
        this(slave.getElementId());
      }

      AutoFill(String otherElementPathString) {
        // The path is resolved under the form named thisForm.
        this.otherElem = "document.thisForm." + otherElementPathString;
      }

      public boolean hasReturnValue() {
        return false;
      }

      public HtmlPrintable getHandlerScript() {
        // For the other id "b" this gives
        // if(document.thisForm.b.value=='')document.thisForm.b.value=this.value.
        return new HardcodedHtml("if(" + otherElem + ".value=='')" +
                                otherElem + ".value=this.value");
      }
    }


    public static class ToggleVisibility  extends UIEventHandler {

      private String otherElem;
      private String ourBoolean;
      private String ifWereOn;
      private String ifWereOff;

      public ToggleVisibility(UIElement elem) {
        this(elem.getElementId());
      }

      //NOTE: defaults to the block-level display values
      public ToggleVisibility(String otherElemName) {
        // Uses the checked property, showing the element as block when it is true and hiding it
        // with none otherwise.
        this(otherElemName, "checked", "block", "none");
      }

      public ToggleVisibility(String otherElemName, String ourBoolean, String ifWereOn,
          String ifWereOff) {
        // Looks the element up by id or name through document.all.
        otherElem="document.all['" + otherElemName + "']";
        this.ourBoolean = ourBoolean;
        this.ifWereOn = ifWereOn;
        this.ifWereOff = ifWereOff;
      }

      public boolean hasReturnValue() {
        return false; //onclick event (event-handler used when onclick event happens)
      }

      public HtmlPrintable getHandlerScript() {
        // With the defaults and element "x" this gives
        // if(this.checked){document.all['x'].style.display='block'}else{document.all['x'].style.display='none'}.
        return new HardcodedHtml("if(this." + ourBoolean + "){" + otherElem + ".style.display='"
            + ifWereOn + "'}else{"
            + otherElem + ".style.display='" + ifWereOff + "'}");
      }
    }


}
