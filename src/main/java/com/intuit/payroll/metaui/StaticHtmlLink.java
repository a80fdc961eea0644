/*
 * Renders an anchor element for a fixed href, with an optional target, a fixed CSS class and any
 * custom event handlers. The link also acts as an Action with a constant action id and no
 * parameters. Instead of an onclick command, it accepts a command that is stored as the default
 * action through setCommandOnReturnFromStatic. printHtml builds the anchor through getHTMLElement
 * and prints it.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metahtml.AHref;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/**
 * 
 * Simple class to render an anchor link including styles,
 * an optional target and custom event handlers
 *
 */
public class StaticHtmlLink extends CommandOnClickUIElement implements Action, HtmlPrintable {
    private Object href = null;
    private Object target = null;

    public Object getNormalStyleClass() {
        return "internalActionLink";
    }
    
    /**
     * Always throws, so a link can only be made with a label and an href.
     */
    private StaticHtmlLink() {
        super();
        throw new RuntimeException();
    }

    public StaticHtmlLink(Object label, Object href) {
        super();
        setLabel(label);
        this.href = href;
    }


    /**
     * Every instance returns this same id, unlike SubmitButton, which generates an id per button.
     */
    public String getActionId() {
        return "STATICRESUME";
    }
    
    public Object getActionParams() {
        return null;
    }

    public void setLinkTarget(Object linkTarget) {
        this.target = linkTarget;
    }

    public Object getLinkTarget() {
        return this.target;
    }
    
    HTMLElement getHTMLElement() {
        HTMLElement aHref = new AHref();
        setStandardAttributes(aHref);
        // The href is converted to a string for the attribute; TARGET is written only when a
        // target has been set.
        aHref.setAttributeValue("HREF", HtmlPrinter.toHtmlString(this.href));
        if (getLinkTarget() != null) {
            aHref.setAttributeValue("TARGET", HtmlPrinter.toHtmlString(getLinkTarget()));
        }
        
        aHref.addInlineElement(new HTMLText(getLabel()));
        // Custom handlers are added after the standard attributes, the href, the target and the
        // label.
        addCustomEventHandlerAttributes(aHref);
        return aHref;
    }

    public boolean printHtml(PrintWriter out) {
        HTMLElement aHtmlElement = getHTMLElement();

        return aHtmlElement.printHtml(out);
    }

    /**
     * Set the command to execute after returning from static html on return
     * @param cmdPostStaticHtml
     */
    public void setCommandOnReturnFromStatic(Command cmdPostStaticHtml) {
        // The command is stored as the default action, because setCommandOnClick is blocked for
        // this class.
        setCommandOnDefaultAction(  cmdPostStaticHtml );
    }

    /**
     * DO not set commands on OnClick for this class
     */
    public void setCommandOnClick(Command click) {
        // Overrides the inherited setter so any call fails at run time.
        throw new RuntimeException ("Static html links don't allow commands on click. use setCommandOnReturnFromStatic() instead.");
    }

    /**
     * Self test for this class
     */
    public static boolean selfTest(TestPrintWriter out) {
        long failsBefore = out.getFailureCount();
        try {
            String template = "Testing StaticHtmlLink.printHtml";
            out.println(template);
            // With no target set, the expected markup has only the CLASS and HREF attributes.
            out.assertEx(HtmlPrinter.toHtmlString(new StaticHtmlLink("linktext","linkhref")),
                         "<A CLASS=\"internalActionLink\" HREF=\"linkhref\">linktext</A>");
        } catch (Exception ex) {
            out.println("*************** Exception ****************");
            ex.printStackTrace(out);
        }
        return out.getFailureCount()-failsBefore==0; 
    }

}
