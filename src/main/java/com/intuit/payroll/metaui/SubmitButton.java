/*
 * Renders a form button whose click handler submits the page with the button's action id and an
 * optional parameter. Each button gets an action id at construction, drawn from a default or a
 * normal base, and that id also serves as its element id. printHtml builds a BUTTON element with
 * class and hover attributes, the submit handler, the label and any custom handlers. When the
 * label is a String, it is padded with non-breaking spaces to a minimum width. Three style class
 * fields, switched together by the float helpers, give the normal, hover and disabled looks.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metahtml.BUTTON;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/** 
 * Represents a button that when pressed submits the form 
 * 
 *
 */
public class SubmitButton extends CommandOnClickUIElement implements HtmlPrintable {
    /**
     * Sent with the submit when printHtml is called without an explicit parameter; null by
     * default.
     */
    private Object actionParam = null;
    /**
     * Fixed at construction and also used as the element id.
     */
    private final String actionId;
    private Object normalStyleClass = "submitButton";
    private Object hoverStyleClass = "submitButtonHover";
    private Object disabledStyleClass = "submitButtonDisabled";
    /**
     * Switches all three classes together so the hover and disabled looks match the normal one.
     */
    public void setLeftFloat() {
        setNormalStyleClass("submitButtonLeftFloat");
        setHoverStyleClass("submitButtonLeftFloatHover");
        setDisabledStyleClass("submitButtonLeftFloatDisabled");
    }

    public void setRightFloat() {
        setNormalStyleClass("submitButtonRightFloat");
        setHoverStyleClass("submitButtonRightFloatHover");
        setDisabledStyleClass("submitButtonRightFloatDisabled");
    }

    /**
     * Padding is on by default, with a minimum width of 12 characters.
     */
    private boolean padLabelToMinWidth = true;
    private int minButtonWidth = 12;
    
    public Object getNormalStyleClass() {
        return this.normalStyleClass;
    }
    public void setNormalStyleClass(Object normalStyleClass) {
        this.normalStyleClass = normalStyleClass;
    }
    
    public Object getHoverStyleClass() {
        return this.hoverStyleClass;
    }
    public void setHoverStyleClass(Object hoverStyleClass) {
        this.hoverStyleClass = hoverStyleClass;
    }
    
    public Object getDisabledStyleClass() {
        return this.disabledStyleClass;
    }
    public void setDisabledStyleClass(Object style) {
        this.disabledStyleClass = style;
    }

    /**
     * Always throws; the label constructors are the way to create a button.
     */
    private SubmitButton() {
        super();
        throw new IllegalAccessError("don't use this");
    }

    private SubmitButton(boolean isDefaultButton) {
        super();
        // The default-button flag only chooses which base supplies the id.
        this.actionId = isDefaultButton
                ? Action.DEFAULTSUBMITBUTTON_BASEACTIONID.getUniqueActionId()
                : Action.SUBMITBUTTON_BASEACTIONID.getUniqueActionId();

        setElementId(this.actionId);
    }
    /**
     * Always makes a non-default button.
     */
    public SubmitButton(Object label) {
        this(false);
        setLabel(label);
    }
    public SubmitButton(Object label, Object actionParam) {
        this(label);
        this.actionParam = actionParam;
    }
    
    /**
     * The only public constructor that can make a default button; it leaves actionParam null.
     */
    public SubmitButton(Object label, boolean isDefaultButton) {
        this(isDefaultButton);
        setLabel(label);
    }

    /* 
     * Pad the button label with non-breaking spaces up to the given
     * minimum width; a non-positive width keeps the current minimum.
     */
    public void setPadLabelToMinWidth(int minWidthOrDefault) {
        this.padLabelToMinWidth = true;
        if (minWidthOrDefault > 0)
            this.minButtonWidth = minWidthOrDefault;
    }

    /**
     * After this call, labels print as given.
     */
    public void unsetPadLabelToMinWidth() {
        this.padLabelToMinWidth = false;
    }

    public String getActionId() {
        return this.actionId;
    }

    public Object getActionParams() {
        return this.actionParam;
    }    
    public void setActionParams(Object params) {
        this.actionParam = params;    
    }

    public boolean printHtml(PrintWriter out) {
        return printHtml(out, getActionParams());
    }

    /**
     * The parameter passed here goes only into the onclick handler; the stored actionParam field
     * is not changed.
     */
    public boolean printHtml(PrintWriter out, Object actionParam) {
        HTMLElement button = new BUTTON();
        // TYPE is BUTTON, so the click handler, not the browser's native form submit, sends the
        // form.
        button.setAttributeValue("TYPE","BUTTON");
        button.setAttributeValue("ID", getElementId());
        setStandardAttributes(button);
        setHoverStyleAttributes(button, true);
        UIEvent.click.setElementEventAttribute(button, getOnClickEventHandler(actionParam));
        // Padding replaces the stored label with a PrintGroup, which is not a String, so a later
        // print sees a non-String label and does not pad again.
        if (padLabelToMinWidth && getLabel() instanceof String) {
            setLabel(getPaddedButtonLabel((String)getLabel(), minButtonWidth));
        }
        button.addInlineElement(new HTMLText(getLabel()));
        addCustomEventHandlerAttributes(button);
        return button.printHtml(out);
    }

    /**
     * Add leading and trailing non-breaking spaces to the label.
     * @param label
     * @param minButtonWidth
     * @return a printable object which includes the padded label
     */
    public static Object getPaddedButtonLabel(String label, int minButtonWidth) {
        // Example: "label" (5) with width 12 gives totalPad 7, leadingPad 3 and trailingPad 4,
        // matching the self test's &nbsp; counts.
        int totalPad = minButtonWidth - label.length();
        // Labels at or beyond the width are returned unchanged, as the same String.
        if (totalPad <= 0) {
            return label;
        }
        int leadingPad = totalPad / 2;
        // Any odd space goes to the trailing side, so trailing padding equals the leading padding
        // or exceeds it by one.
        int trailingPad = totalPad - leadingPad;
        PrintGroup paddedLabel = new PrintGroup();
        paddedLabel.add(new Text.BlankSpace(leadingPad));
        paddedLabel.add(label);
        paddedLabel.add(new Text.BlankSpace(trailingPad));
        return paddedLabel;
    }

    /**
     * Generate the default onclick event
     * 
     * @param actionParam the parameter to be sent to the server
     * @return the onclick event handler
     */
    protected UIEventHandler getOnClickEventHandler(Object actionParam) {
        // Subclasses can override this to change what a click does; printHtml attaches the result
        // as the click event.
        return new UIEventHandler.SubmitPageWithSpecialParam(this, actionParam);
    }

    
    /**
     * Self test for this class
     */
    public static boolean selfTest(TestPrintWriter out) {
        long failsBefore = out.getFailureCount();
        try {
            String template = "Testing SubmitButton.printHtml";
            out.println(template);
            // The expected markup takes the generated id and the parameter from the button itself,
            // because the id is generated rather than fixed.
            SubmitButton button = new SubmitButton("label");
            out.assertEx(HtmlPrinter.toHtmlString(button),
                         new StringBuffer()
                            .append("<BUTTON CLASS=\"submitButton\" ID=\"").append(button.getActionId()).append("\"")
                            .append(" onclick=\"javascript:window.event.returnValue=submitStuff('").append(button.getActionId()).append("', '")
                            .append(HtmlPrinter.toHtmlString(button.getActionParams())).append("')\"")
                            .append(" onmouseout=\"javascript:this.className='submitButton'\"")
                            .append(" onmouseover=\"javascript:this.className='submitButtonHover'\"")
                            .append(">&nbsp;&nbsp;&nbsp;label&nbsp;&nbsp;&nbsp;&nbsp;</BUTTON>")
                            .toString());
        } catch (Exception ex) {
            out.println("*************** Exception ****************");
            ex.printStackTrace(out);
        }
        // True only when no assertion failed during this test.
        return out.getFailureCount()-failsBefore==0; 
    }

}
