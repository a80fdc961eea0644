package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.CSSStyleProperty;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.LABEL;
import com.intuit.payroll.metahtml.TABLE;
import com.intuit.payroll.metahtml.TD;
import com.intuit.payroll.metahtml.TR;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Base class from which any UI element is derived */
public abstract class BasicUIElement implements UIElement
{
    /**
     * Hover, disabled and label styles all fall back to the normal style class, so a subclass that
     * overrides only getNormalStyleClass uses one style for every state.
     */
    public Object getHoverStyleClass()
    {
        return getNormalStyleClass();
    }
    
    public Object getDisabledStyleClass()
    {return getNormalStyleClass();}
    
    public Object getLabelStyleClass()
    {return getNormalStyleClass();}

    private boolean disabled=false;
    
    /** indicates wether the component  should be disabled */
    public boolean isDisabled()
    {return this.disabled;}
    
    /** @see #isDisabled() */
    public void setDisabled(boolean disabled)
    {this.disabled=disabled;}    
    
    private Object flyOverText=null;
    
    /** returns text that will be shown when the mouse cursor hovers over the element. */
    public Object getFlyOverText()
    {
        return this.flyOverText;
    }

    /**@see #getFlyOverText() */
    public final void setFlyOverText(Object toolTipText)
    {
        this.flyOverText=toolTipText;
    }    

    /**
     * Zero means no explicit tab order: setStandardAttributes writes TABINDEX only for a non-zero
     * value.
     */
    private int tabIndex=0;
    
    public int getTabIndex()
    {return tabIndex;}
    
    public final void setTabIndex(int newIndex)
    {this.tabIndex=newIndex;}
    
    private Object label;
    
    /** An optional text that will be printed out associated with 
     * the UI component
     */
    public Object getLabel()
    {return this.label;}
    
    public void setLabel(Object label)
    {this.label=label;}

    private UIElement.RelativePrintLocation printLabelLocation=UIElement.RelativePrintLocation.PRINT_RIGHT;
    
    /**Relative to the control, where would be the label displayed? 
     * (by default the label shows on the right hand side of the component) */
    public void setPrintLabelLocation(RelativePrintLocation pos)
    {
    	this.printLabelLocation=pos;
    }
    
    /**@see #setPrintLabelLocation(RelativePrintLocation) */
    public UIElement.RelativePrintLocation getPrintLabelLocation()
    {
    	return this.printLabelLocation;
    }
    
    private String elementName;
    private String elementId;

    /**
     * Each kind of component has its own prefix, but all prefixes share one counter, so the number
     * alone is already unique.
     */
    private final static String DEFAULTIDOR_BASENAME="DIN_";
    protected final static String RADIOBUTTON_BASENAME="RB_";
    protected final static String RADIOBUTTONGROUP_BASENAME="RBG_";
    protected final static String CHECKBOX_BASENAME="CB_";
    protected final static String CHECKBOXGROUP_BASENAME="CBG_";
    protected final static String IMAGE_BASENAME="I_";
    protected final static String NONACTIONSELECTIONOPTION_BASENAME="SO_";
    protected final static String LISTBOX_BASENAME="LB_";
    protected final static String INTERNALLINK_BASENAME="IL_";
    
    /** if needed, attach a label to the html element (in the type, position and style specified by
     * the label settings of this object), then print everything to the writer.
     * @return true if elements were printed
     * @see #getLabelForElement(HTMLElement)
     * @see #setPrintLabelLocation(RelativePrintLocation)
     * @see #getLabel()
     * @see #printLabelAndElement(PrintWriter, HTMLElement, HtmlPrintable, Object, RelativePrintLocation, boolean)
     */
    protected boolean printLabelAndElement(PrintWriter out, HTMLElement element)
    {return this.printLabelAndElement(out,element,getLabelForElement(element),getLabelStyleClass());}
    
    /** if needed, attach a label to the html element (in the type, position and style specified by
     * the label settings of this object), then print everything to the writer.
     * @return true if elements were printed
     * @see #setLabel(Object)
     * @see #setPrintLabelLocation(RelativePrintLocation)
     * @see #getPrintLabelLocation()
     * @see #printLabelAndElement(PrintWriter, HTMLElement, HtmlPrintable, Object, RelativePrintLocation, boolean)
     */
    protected boolean printLabelAndElement(PrintWriter out, HTMLElement element, HtmlPrintable labelText)
    {return this.printLabelAndElement(out,element,labelText,getLabelStyleClass());}
    
    /** if needed, attach a label to the html element (in the type, position and style specified by
     * the label settings of this object), then print everything to the writer.
     * @return true if elements were printed
     * @see #setLabel(Object)
     * @see #setPrintLabelLocation(RelativePrintLocation)
     * @see #getPrintLabelLocation()
     * @see #printLabelAndElement(PrintWriter, HTMLElement, HtmlPrintable, Object, RelativePrintLocation, boolean)
     */
    protected boolean printLabelAndElement(PrintWriter out, HTMLElement element, HtmlPrintable labelText, Object labelStyle)
    {return this.printLabelAndElement(out,element,labelText,labelStyle,getPrintLabelLocation(),true);}
    
    /** if needed, attach a label to the html element (in the type, position and style specified by
     * parameter), then print everything to the writer.
     * @return true if elements were printed
     * @see #setLabel(Object)
     * @see #setPrintLabelLocation(RelativePrintLocation)
     * @see #getPrintLabelLocation()
     * @see TABLE
     */
    protected static boolean printLabelAndElement(PrintWriter out, HTMLElement element, 
    				HtmlPrintable labelText, Object labelStyle, 
    				UIElement.RelativePrintLocation labelPos, boolean wrapSeparateLabelElementInTable)
    {
        // With no label the element is printed on its own, and its print result is returned.
        if (labelText==null)
        {return element.printHtml(out);}
     
        if (wrapSeparateLabelElementInTable)
        {   
	        // The layout is a one- or two-row table. For PRINT_RIGHT one row holds the element,
	        // then the label. For PRINT_LEFT it holds the label, then the element. For PRINT_BELOW
	        // the element row comes first and the label row second. For PRINT_ABOVE the label row
	        // comes first and the element row second.
	        HTMLElement table=new TABLE();
	        table.setAttributeValue("CELLSPACING","0");	        
	        HTMLElement rw=new TR();
	        table.addInlineElement(rw);
	   
	        TD cell1=new TD();
	        
	        // Top alignment keeps the element at the top of its cell when the label cell is
	        // taller.
	        cell1.style.setStyle(CSSStyleProperty.vertical_align,"top");
	        cell1.addInlineElement(element);
	        HTMLElement cell2=new TD();
	        
	        if (labelStyle!=null)
	        {
	            cell2.setAttributeValue("CLASS",HtmlPrinter.toHtmlString(labelStyle));
	        }
	        cell2.addInlineElement(new HTMLText(labelText));
	        
	        if (labelPos==UIElement.RelativePrintLocation.PRINT_BELOW
	         || labelPos==UIElement.RelativePrintLocation.PRINT_RIGHT)
	        {
	            rw.addInlineElement(cell1);
	        }
	        else
	        {
	            rw.addInlineElement(cell2);
	        }
	        
	        if (labelPos==UIElement.RelativePrintLocation.PRINT_ABOVE 
	         || labelPos==UIElement.RelativePrintLocation.PRINT_BELOW)
	        {
	            // For above and below, the second cell goes into a new row so the two stack; for
	            // left and right both stay in one row.
	            rw=new TR();
	            table.addInlineElement(rw);
	        }
	        
	        if (labelPos==UIElement.RelativePrintLocation.PRINT_ABOVE
	         || labelPos==UIElement.RelativePrintLocation.PRINT_LEFT)
	        {
	            rw.addInlineElement(cell1);
	        }
	        else
	        {
	            rw.addInlineElement(cell2);
	        }
	   
	        // Only this branch passes on a print result; the untabled branch always returns true.
	        return table.printHtml(out);
        }
        else
        {
            // Same ordering as the table branch, but a line break stacks the parts for above and
            // below. The label is printed as given, so labelStyle is not applied here.
            if (labelPos==UIElement.RelativePrintLocation.PRINT_BELOW
             || labelPos==UIElement.RelativePrintLocation.PRINT_RIGHT)
            {
                element.printHtml(out);
            }
            else
            {
               	labelText.printHtml(out);
            }
            
            if (labelPos==UIElement.RelativePrintLocation.PRINT_ABOVE 
             || labelPos==UIElement.RelativePrintLocation.PRINT_BELOW)
            {
                Text.LINE_BREAK.printHtml(out);
            }
            
            if (labelPos==UIElement.RelativePrintLocation.PRINT_ABOVE
             || labelPos==UIElement.RelativePrintLocation.PRINT_LEFT)
            {
                element.printHtml(out);
            }
            else
            {
                labelText.printHtml(out);
            }
               
            return true;
        }
    }
    
    /**
     * if needed, return the label style element to be attached for the passed input (in the type, 
     * position and style specified by the label settings of this object).
     * 
     * @see #setLabel(Object)
     * @see #setPrintLabelLocation(RelativePrintLocation)     
     */
    protected HTMLElement getLabelForElement(HTMLElement element)
    {return this.getLabelForElement(HtmlPrinter.toHtmlPrintable(getLabel()),element,getLabelStyleClass());}
    
    /** see {@link #getLabelForElement(HTMLElement)}, 
     * overriding the label style class defined for the component */
    protected HTMLElement getLabelForElement(HTMLElement element, String labelStyleClass)
    {return this.getLabelForElement(HtmlPrinter.toHtmlPrintable(getLabel()),element,labelStyleClass);}
    
    /**
     * Returns null when there is no label text; the overloads above then print the element alone.
     * FOR copies the element's ID attribute, so the element should carry its ID before the label
     * is built.
     */
    protected static HTMLElement getLabelForElement(Object labelText, HTMLElement element, Object style)
    {
        if (labelText == null)
            return null;
        
        HTMLElement lbl=new LABEL();
        lbl.setAttributeValue("FOR",element.getAttributeValue("ID"));
        if (style!=null)
        {
            lbl.setAttributeValue("CLASS",HtmlPrinter.toHtmlString(style));
        }
        lbl.addInlineElement(new HTMLText(labelText));
        return lbl;      
    }

	protected void setElementId(String elementId)
	{this.elementId=elementId;}
    
	protected void setElementName(String elementName)
	{this.elementName=elementName;}
    /** the unique name of the UI component and matching HTML element */
    public String getElementName()
    {
        // Name and id must be set before they are read, normally in the subclass constructor;
        // reading an unset one fails at once.
        if (this.elementName==null)
            throw new IllegalStateException("elementName not yet initialized");
        return this.elementName;
    }
    /** the unique id of the UI component and matching HTML element */    
    public String getElementId()
    {
        if (this.elementId==null)
            throw new IllegalStateException("elementId not yet initialized");
        return this.elementId;
    }
    /**@see #getUniqueElementNameOrId(String) */
    protected final static String getUniqueElementNameOrId()
    {return getUniqueElementNameOrId(DEFAULTIDOR_BASENAME);}
    
    /**
     * Shared by every subclass and prefix, so after "CB_0" and "CB_1" the next call with "I_"
     * yields "I_2".
     */
    private static long uniqueCount=0;
    /** returns a unique name for a UI component and matching HTML element,
     * using a base prefix and the unique counter maintained by this class
     * */
    protected synchronized final static String getUniqueElementNameOrId(String prefix)
    {
        StringBuffer ret=new StringBuffer();
        ret.append(prefix);
        ret.append(uniqueCount++);
        return ret.toString();
    }

	/* --- CUSTOM EVENT HANDLERS --- */
    
    private final Map customEventHandlers=new HashMap();
        
    /**after the HTML has been printed, these item(s) will be attached as event 
     * handlers associated with DOM events (onClick etc)
     * @see #addCustomEventHandlerAttributes(HTMLElement)
     */
    public void addCustomEventHandler(UIEvent eventName, UIEventHandler eventHandler)
    {this.customEventHandlers.put(eventName,eventHandler);}
    
    /**add all DOM event handlers to be attached to the element passed in parameter */
    protected void addCustomEventHandlerAttributes(HTMLElement elm)
    {
    	// The map keeps one handler per event, because adding a second handler for the same event
    	// replaces the first. HashMap iteration order is unspecified, so attributes are set in no
    	// fixed order.
    	for (Iterator it=this.customEventHandlers.keySet().iterator();it.hasNext();)
		{
			UIEvent eventName=(UIEvent)it.next();
			eventName.setElementEventAttribute(elm, (UIEventHandler)this.customEventHandlers.get(eventName));
		}
     }
    
    /**Allows sorting of visual elements */
    public int compareTo(Object elm)
    {
    	// Ordering is by element id as plain strings, so "CB_10" sorts before "CB_9". A
    	// non-UIElement argument throws, and so does an unset id.
    	if (elm instanceof UIElement)
    	{
	        return this.getElementId().compareTo(((UIElement)elm).getElementId());
    	}
    	else
    	{
    		throw new RuntimeException("Invalid class");
    	}
    }
    
	/* --- INBUILT EVENT HANDLERS --- */

    protected void setHoverStyleAttributes(HTMLElement elm)
    {this.setHoverStyleAttributes(elm,false);}

    /**Typically called by the subclasses before printing the component html, to attach
     * an event handler mouse over/out event handlers to switching the 
     * CSS style class name involved
     * @see #getNormalStyleClass()
     * @see #getHoverStyleClass()	
     * @param forceEvenIfDisabled setting this flag will force the creation of all the event
     * handlers and attributes on the element passed in, even if the component is disabled
     */
    protected void setHoverStyleAttributes(HTMLElement elm, boolean forceEvenIfDisabled)
    {
        // A disabled component gets no hover switching unless forced. Each mouse event is wired
        // only when its style class is non-null.
        if (forceEvenIfDisabled || !this.isDisabled())
        {
	        if (getNormalStyleClass()!=null)
	        {
	        	UIEvent.mouseOut.setElementEventAttribute(elm,
	        			new UIEventHandler.ChangeStyleClass(HtmlPrinter.toHtmlString(getNormalStyleClass())));
	        }
	        
	        if (getHoverStyleClass()!=null)
	        {
	       	 	UIEvent.mouseOver.setElementEventAttribute(elm,
	        			new UIEventHandler.ChangeStyleClass(HtmlPrinter.toHtmlString(getHoverStyleClass())));
	        }
        }
    }

    /** Typically called by the subclasses before printing the component html, to attach standard attributes such
     * hover text, disablement and focus index settings
     * @see #setStandardAttributes(HTMLElement, boolean, boolean)
     */
    protected void setStandardAttributes(HTMLElement elm)
    {this.setStandardAttributes(elm,false,false);}
    
    /** Typically called by the subclasses before printing the component html, to attach standard attributes such
     * hover text, disablement, focus index settings and possibly name and id
     * @see #getFlyOverText()
     * @see #setStandardAttributes(HTMLElement, String, boolean, boolean)
     */
    protected void setStandardAttributes(HTMLElement elm, boolean attachName, boolean attachId)
    {this.setStandardAttributes(elm,"TITLE",attachName, attachId);}
        
    /** Typically called by the subclasses before printing the component html, to attach standard attributes such
     * hover text (using the attribute name passed in parameter), disablement, focus index settings and name or id
     * @see #getFlyOverText()
     */
    protected void setStandardAttributes(HTMLElement elm, String titleAttrName, boolean attachName, boolean attachId)
    {
        // NAME and ID are only written on request; when requested they must already be set, or the
        // getters throw.
        if (attachName)
            elm.setAttributeValue("NAME",getElementName());
        
        if (attachId)
            elm.setAttributeValue("ID", getElementId());
        
        // A zero index is left out, so the browser's own tab order applies.
        if (getTabIndex()!=0)
            elm.setAttributeValue("TABINDEX", String.valueOf(getTabIndex()));
            
        if (getFlyOverText()!=null)
            elm.setAttributeValue(titleAttrName, HtmlPrinter.toHtmlString(getFlyOverText()));

    	// A disabled element gets the disabled class instead of the normal one, so CLASS is set at
    	// most once.
    	if (isDisabled())
    	{
    		elm.setAttributeValue("DISABLED",String.valueOf(true));
    		if (getDisabledStyleClass()!=null)
    		{
				elm.setAttributeValue("CLASS", 
						HtmlPrinter.toHtmlString(getDisabledStyleClass()));
    		}
    	}
    	else
    	{
    		if (getNormalStyleClass()!=null)
    		{
				elm.setAttributeValue("CLASS", 
						HtmlPrinter.toHtmlString(getNormalStyleClass()));
    		}	
    	}
    }
    
	/* --- CSS STYLE --- */
	
 	private String width;
 	/** specifies the width of the component */
	public void setWidth(String width)
 	{this.width = width;}
 	
 	public String getWidth()
 	{return width;}
 	
 	private String height;
 	
 	public void setHeight(String height)
 	{this.height = height;}
 	
 	public String getHeight()
 	{return height;}
 	
 	private String borderWidth;
 	
 	public void setBorderWidth(String width)
 	{this.borderWidth=width;}
 	
 	public String getBorderWidth()
 	{return borderWidth;}
 	
 	/**
 	 * Spans one column unless set otherwise.
 	 */
 	private int horizSpan=1;
 	public void setHorizSpan(int columns)
 	{this.horizSpan=columns;}
 	
 	public int getHorizSpan()
 	{return horizSpan;}
 	
 	private String whiteSpaceWrapping;
 	
 	public void setWhiteSpaceWrapping(String whiteSpaceWrapping)
 	{this.whiteSpaceWrapping = whiteSpaceWrapping;}
 	
 	public String getWhiteSpaceWrapping()
 	{return whiteSpaceWrapping;}
}
