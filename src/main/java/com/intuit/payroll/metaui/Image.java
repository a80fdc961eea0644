package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.CSSStyleProperty;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.IMG;

import java.io.PrintWriter;

/**
 * Renders an IMG element. A non-empty SRC is required, and the constructor enforces it.
 */
public class Image extends BasicUIElement implements HtmlPrintable {

    private String imgSrc = null;
    private int border = 0;
    private String alignString = null;
    private String widthString=null;
    private String heightString=null;

    /**
     * if the image is in an <a> element it has a border, created by IE
     * if you want to remove this border, you can set it with setBorder
     */
    public Image(String _imgSrc) {
        this(_imgSrc, /*flyOverText=*/null);
    }

    public Image(String _imgSrc, Object flyOverText) {
		 // Rejecting a null or empty source here means every printed IMG has a SRC.
		 if (_imgSrc == null || _imgSrc.length() == 0)
			 throw new RuntimeException("Image must have SRC");
		 imgSrc = _imgSrc;
        setFlyOverText(flyOverText);
        // (tabIndex == -1) means: image is not focusable with tab
        setTabIndex(-1);
        // Unique element id with the prefix "I_".
        setElementId(getUniqueElementNameOrId("I_"));
    }

    public void setBorder(int _border){
        border = _border;
    }

    public void setAlign(String align){
        alignString=align;
    }

    public void setWidth(String width){
        widthString=width;
    }

    public void setHeight(String height){
        heightString=height;
    }

    public Object getNormalStyleClass() {
        return null; // don't use styleClass attr
    }


    public boolean printHtml(PrintWriter p) {
        HTMLElement e = (HTMLElement) new IMG();
        setStandardAttributes(e,"ALT",false,true);
        e.setAttributeValue("SRC",imgSrc);
        // BORDER is always written, as "0" unless setBorder was called.
        e.setAttributeValue("BORDER",String.valueOf(border));
        // Align, width and height go into the inline style only when set. Align maps to
        // vertical-align.
        if(alignString!=null)
          e.style.setStyle(CSSStyleProperty.vertical_align, alignString);
        if(widthString!=null)
          e.style.setStyle(CSSStyleProperty.width, widthString);
        if(heightString!=null)
          e.style.setStyle(CSSStyleProperty.height, heightString);

        return e.printHtml(p);
    }

}
