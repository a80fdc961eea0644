/*
 * Holds a CSS class name and three optional list-style properties shared by lists and list items.
 * When an element is rendered, it copies whichever properties are set onto that element's inline
 * style and leaves the unset (null) ones off.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.CSSStyleProperty;
import com.intuit.payroll.metahtml.HTMLElement;

public class SimpleListBasicUIElement extends BasicUIElement implements SimpleListUIElement {
    
    private String style;
    private String listStyleImage;
    private String listStyleType;
    private String listStylePosition;
    
    /**
     * Returns the stored class, which stays null until setNormalStyleClass is called.
     */
    public Object getNormalStyleClass() {
        return this.style;
    }
    
    public void setNormalStyleClass(String style) {
        this.style = style;
    }
    
    public void setListStyleImage(String listStyleImage) {
        this.listStyleImage = listStyleImage;
    }
    
    public void setListStyleType(String listStyleType) {
        this.listStyleType = listStyleType;
    }
    
    public void setListStylePosition(String listStylePosition) {
        this.listStylePosition = listStylePosition;
    }

    /**
     * Called by subclasses while printing. Each non-null value becomes one style property, so
     * nothing is written when all three are null.
     */
    protected void setListStyleAttributes(HTMLElement li) {
        if (this.listStyleImage!=null) {
            li.style.setStyle(CSSStyleProperty.list_style_image, this.listStyleImage);
        }
        if (this.listStyleType!=null) {
            li.style.setStyle(CSSStyleProperty.list_style_type, this.listStyleType);
        }
        if (this.listStylePosition!=null) {
            li.style.setStyle(CSSStyleProperty.list_style_position , this.listStylePosition);
        }
    }

}
