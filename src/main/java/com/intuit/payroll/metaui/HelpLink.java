/*
 * Renders a help link as HTML. printHtml picks one of three forms: a qbks help URL built from the
 * file name and topic ID when a topic ID is set; a link to the file, with an optional anchor, that
 * opens in a popup window when only a file name is set; and otherwise the bare label. The chosen
 * object then gets this element's standard attributes, or its fly-over text and tab index, before
 * HtmlPrinter prints it. The label is the reference element given to the constructor.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLElement;

import java.io.PrintWriter;

public class HelpLink extends BasicUIElement implements HtmlPrintable {

    /*
     *  the HelpFile is for the context sensitive help
     */
    private String filename = null;
    private String anchor = null;
    private String topicID = null;
    public static final String windowName = "popuphelpwin";


    private static final String defaultStyleClass = "helpLink";
    private static final String highlightedStyleClass = "helpLinkHilite";
    private boolean hilited = false;

    public Object getNormalStyleClass() {
        return hilited ? (Object) highlightedStyleClass : (Object) defaultStyleClass;
    }

    public HelpLink setHighlighted(boolean hilitedFlag) {
        this.hilited = hilitedFlag;
        return this;
    }

    /*
     *   the reference element of a helpLink is its label
     */
    public void setRefElement(Object refElem){setLabel(refElem);}

    public HelpLink(String pageName, Object linkLabel) {
      this(pageName, null, null,linkLabel);
    }
    public HelpLink(String aHelpFile, String anAnchor, String aTopicID, Object linkLabel) {
        super();
        filename = aHelpFile;
        anchor = anAnchor;
        topicID = aTopicID;
        setRefElement(linkLabel);
        // A tab index of -1 keeps the link out of tab focus; because it is nonzero, printHtml
        // copies it onto a label that is a UIElement.
        setTabIndex(-1);
    }

    public boolean printHtml(PrintWriter out) {
      Object helpToPrint;
      if(topicID != null && topicID.length() > 0){
        StringBuffer sb = new StringBuffer("qbks://qbw:help?chmandtopic=");
        sb.append(filename);
        sb.append("::/pay_cps\\");
        sb.append(topicID).append(".html");
        StaticHtmlLink l = new StaticHtmlLink(getLabel(),sb);
        helpToPrint = l.getHTMLElement();
      } else if(filename != null && filename.length() > 0){
        StringBuffer fullHelpFilename = new StringBuffer(filename);
        if(anchor != null){
          fullHelpFilename.append('#').append(anchor);
        }

        StaticHtmlLink l = new StaticHtmlLink(getLabel(), fullHelpFilename);
        l.setLinkTarget(this.windowName);
        // open the help page in a separate popup window
        l.addCustomEventHandler(UIEvent.click,
          new UIEventHandler.PopupHelpWindow(fullHelpFilename.toString()));

        helpToPrint = l.getHTMLElement();
      } else {
        helpToPrint = getLabel();
      }

      if(helpToPrint instanceof HTMLElement) {
        setStandardAttributes((HTMLElement)helpToPrint);
      }
      else if (helpToPrint instanceof UIElement)
      {
        if(getFlyOverText() != null)
          ((UIElement)helpToPrint).setFlyOverText(getFlyOverText());
        // A tab index of zero counts as unset and is not copied.
        if(getTabIndex() != 0)
          ((UIElement)helpToPrint).setTabIndex(getTabIndex());
      }

      return HtmlPrinter.printObjectTo(helpToPrint,out);
    }
}
