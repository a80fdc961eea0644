package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * this template callback prints help information
 */
public class HelpTopicTemplateCallBack implements TemplateCallback {

    private ObjectPrinter defaultPrinter;

    public HelpTopicTemplateCallBack(ObjectPrinter printer) {
        super();
        defaultPrinter = printer;
    }

    /**
     * Leaves defaultPrinter unset, and expand prints through it.
     */
    private HelpTopicTemplateCallBack() {
        super();
    }

    /**
    * with only a dialog id this yields the FAQ list for that dialog,
    * with a dialog id and a link name it yields a helplink
    * @throws NoSuchFieldException
    * @throws ClassCastException
    */
    public void expand(TemplateParser p, List fieldArgs, PrintWriter out) throws NoSuchFieldException, ClassCastException {
        Object refLib = null;
        try{
          // The ref lib must be supplied as parser callback data under "helpTopicRefLib". A
          // missing value or one of the wrong type ends in the RuntimeException below.
          refLib = p.getCallbackData("helpTopicRefLib");
        } catch(NoSuchElementException e) {
          // no ref lib supplied, handled below
        }
        if(refLib == null || !(refLib instanceof HelpTopicRefLib)){
          throw new RuntimeException("You didn't supply the help topic ref lib.");
        }
        HelpTopicRefLib helpLib = (HelpTopicRefLib)refLib;

        Iterator i = fieldArgs.iterator();
        // The first argument, the dialog id, is required. An empty argument list makes next()
        // throw NoSuchElementException.
        String helpId = (String)i.next();
        if (helpId == null)
           throw new NoSuchFieldException("you have to supply the dialog-id");

        String linkName = null; // null is allowed for linkname
        // An optional second argument picks a single help link instead of the FAQ list. Any
        // further arguments are ignored.
        if (i.hasNext()) linkName = (String)i.next();

        Object link;
        if (linkName == null){
          link = helpLib.getFAQListForDialog(helpId, null, new Text.LineBreak(2));
        }else{
          link = helpLib.getHelpLink(helpId, linkName);
        }

        // Nothing is printed when the lib returns null.
        if(link != null)
          defaultPrinter.printObject(link, out);

        return;

    }


    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
        return true;
    }
}
