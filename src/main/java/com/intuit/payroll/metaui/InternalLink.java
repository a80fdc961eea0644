/*
 * Abstract link that prints as an anchor whose HREF is "?" followed by a unique action ID, "=" and
 * the HTML-encoded action parameter. The subclass supplies the click handler through
 * getOnClickEventHandlerName. The action ID is fixed at construction and also serves as the
 * element ID.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metahtml.AHref;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;

import java.io.PrintWriter;

public abstract class InternalLink  extends CommandOnClickUIElement implements HtmlPrintable {

    final private String actionid;


    private Object linkParam = null;

    // write here your own normal styleclass name
    private Object normalStyleClass = "internalActionLink";
    public Object getNormalStyleClass(){
      return normalStyleClass;
    }
    public void setNormalStyleClass(Object styleClass){
      normalStyleClass = styleClass;
    }

    /**
     * Every public constructor chains here, so each link gets a fresh action ID from the
     * internal-link base action.
     */
    private InternalLink(){ // prohibit creation without label or data
        actionid = Action.INTERNALLINK_BASEACTIONID.getUniqueActionId();
        setElementId(actionid);
    }

    public InternalLink(Object refElement) {
        this();
        setRefElement(refElement);
    }

    public InternalLink(Object refElement, Object data) {
        this(refElement);
        this.linkParam = data;
    }

    public void setRefElement(Object refElement){
        setLabel(refElement);
    }
    public void setActionParam(Object anActionParam) {
        linkParam = anActionParam;
    }

    public String getActionId() {
        return actionid;
    }

    public Object getActionParams() {
        return linkParam;
    }

    public boolean printHtml(PrintWriter out) {
        return printHtml(out,linkParam);
    }

    protected abstract UIEventHandler getOnClickEventHandlerName(Action a);


    /**
     * Without a label this prints nothing and returns false. A null actionParams makes
     * toHtmlString return null, which StringBuffer appends as the text "null", giving for example
     * "?id=null".
     */
    public boolean printHtml(PrintWriter out, Object actionParams) {
        if (getLabel() == null)
            return false;
        HTMLElement a = new AHref();
        setStandardAttributes(a);

        StringBuffer link = new StringBuffer("?");
        link.append(getActionId());
        link.append("=");
        link.append(HtmlPrinter.toHtmlString(actionParams));
        a.setAttributeValue("HREF", link.toString());
        // The link passes itself as the Action, so the handler the subclass builds refers to this
        // link's action ID.
        UIEvent.click.setElementEventAttribute(a, getOnClickEventHandlerName(this));
        a.addInlineElement(new HTMLText(getLabel()));
        return a.printHtml(out);
    }
}
