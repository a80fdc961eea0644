/*
 * Builds an HTML ordered or unordered list whose items wrap arbitrary printable content. Items are
 * SimpleListItem objects kept in insertion order. Each item carries its own class and list-style
 * settings and prints as an LI. The list prints as OL or UL with its own style attributes and
 * embeds every item. An empty list prints nothing and reports false.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.LI;
import com.intuit.payroll.metahtml.OL;
import com.intuit.payroll.metahtml.UL;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Create an ordered or unordered list of inline elements
 */
public class SimpleList extends SimpleListBasicUIElement implements HtmlPrintable {

    /**
     * Inner class tied to a list instance; it renders its content inside an LI using its own class
     * and list-style settings.
     */
    public class SimpleListItem extends SimpleListBasicUIElement implements HtmlPrintable {
        private Object content;
        public SimpleListItem(Object content) {
            super();
            this.content = content;
        }
        public boolean printHtml(PrintWriter out) {
            HTMLElement li = new LI();
            setStandardAttributes(li);
            setListStyleAttributes(li);
            li.addInlineElement(new HTMLText(this.content));
            return li.printHtml(out);
        }
    }

    private boolean isOrdered;
    private List listItems;

    /** 
     * If this object IS a SimpleListItem, we don't create a new object
     * @param content - something that prints to HTML
     * @return the SimpleListItem so you can call methods on it if desired.
     */
    public SimpleListItem addListItem(Object content) {
        SimpleListItem listItem = null;
        // An existing item is added as it is, keeping any styles already set on it; any other
        // content is wrapped in a new item.
        if (content instanceof SimpleListItem) {
            listItem = (SimpleListItem)content;
        } else {
            listItem =new SimpleListItem(content);
        }
        this.listItems.add(listItem);
        return listItem;
    }
    
    public void addListItems(Iterator listItems) {
        while(listItems.hasNext()) {
            addListItem(listItems.next());
        }
    }
    
    /**
     * cssName becomes the list's class. The shorter constructors pass a null css name, and the
     * no-argument one makes an unordered list.
     */
    public SimpleList (String cssName, boolean isOrdered) {
        super();
        setNormalStyleClass(cssName);
        this.isOrdered = isOrdered;
        this.listItems = new LinkedList();
    }

    public SimpleList (boolean isOrdered) {
        this(null, isOrdered);
    }

    
    public SimpleList() {
        this(false);
    }
    
    public boolean printHtml(PrintWriter out) {
        if (this.listItems.isEmpty()) {
            // this list will be ignored because did not have any items to display
            return false;   
        }
        HTMLElement list;
        if (this.isOrdered) {
            list = new OL();
        } else {
            list = new UL();
        }
        setStandardAttributes(list);
        setListStyleAttributes(list);
        Iterator listItems = this.listItems.iterator();
        while (listItems.hasNext()) {
            SimpleListItem item = (SimpleListItem) listItems.next();
            // Items are embedded in insertion order; the expected output in selfTest shows each
            // one rendered as its own LI.
            list.addInlineElement(new HTMLText(item));
        }
        return list.printHtml(out);
    }
    
    /**
     * Self test for this class
     */
    public static boolean selfTest(TestPrintWriter out) {
        long failsBefore = out.getFailureCount();
        try {
            String template = "Testing SimpleList.printHtml";
            out.println(template);
            SimpleList list = new SimpleList();
            list.addListItem("hello");
            // A style set on the returned item applies only to that LI, as the expected STYLE
            // attribute shows.
            list.addListItem("bobo").setListStyleImage("url(bobo.gif)");
            list.printHtml(out);
            out.assertEx(HtmlPrinter.toHtmlString(list),
                    "<UL><LI>hello</LI><LI STYLE=\"list-style-image:url(bobo.gif);\">bobo</LI></UL>");
        } catch (Exception ex) {
            out.println("*************** Exception ****************");
            ex.printStackTrace(out);
        }
        // Passes only if no assertion failed during this test.
        return out.getFailureCount()-failsBefore==0; 
    }
}
