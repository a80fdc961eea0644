package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.DIV;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/** Something totally passive, optionally styled, printable 
 * @see BasicUIElement
 */
public final class BlockArea extends BasicUIElement implements HtmlPrintable
{
	private String style;
	
    private final Object content;
    
    public BlockArea(String style, Object content)
    {
        this.style=style;
        this.content=content;
    }

	/**see {@link #setNormalStyleClass(String)} */
	public Object getNormalStyleClass()
	{return this.style;}

	/**set the CSS class applied normally to the component */
	public void setNormalStyleClass(String style)
	{this.style=style;}
    
    public boolean printHtml(PrintWriter writer)
    {
        // With no content nothing is printed and false is returned, so callers can tell an empty
        // area from a printed one.
        if (this.content==null)
        {return false;}
        
        DIV div=new DIV();
        // Default flags attach no NAME or ID, which this class never sets; asking for them would
        // throw.
        this.setStandardAttributes(div);
        div.addInlineElement(new HTMLText(this.content));
        return div.printHtml(writer);
    }
    
    /** class self-test; currently performs no checks */
    static public boolean selfTest(TestPrintWriter testOut)
    {
        testOut.println("This Test does nothing");
        return true;
    }
}
