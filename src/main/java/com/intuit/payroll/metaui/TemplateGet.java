package com.intuit.payroll.metaui;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;

/**
 * The "get" callback. It prints a data-dictionary object, optionally followed through public
 * fields, a printable field (a public field or getter) and a view.
 */
public class TemplateGet implements TemplateCallback {

    private ObjectPrinter defPrinter;

    public TemplateGet(ObjectPrinter printer) {
	defPrinter = printer;
    }

    private TemplateGet() {
    }

    public void expand(TemplateParser tp, List callbackParms,
	    PrintWriter out) throws NoSuchFieldException, ClassCastException {
	// The dictionary comes from the parser's "dataDict" callback data, which Template.printDefault
	// registers before expanding.
	Dictionary dataDict = (Dictionary) tp.getCallbackData("dataDict");

	Iterator parmItr = callbackParms.iterator();
	String parm = (String) parmItr.next();
	{
	    if (parm == null) {
		throw new NoSuchFieldException("you have to supply the data-dictionary-key of the object you want to display or specify a modifier like 'field'");
	    }

	    /*
		How the "get" callback works:
		================
		The parameters start with any number of "modifiers", each followed by its argument:
		-"field" 	(the next argument is a fieldname)
		-"view" 	(the next arg is the viewname)
		-"format" 	(the next arg is the name of a PrintFormat)
		The first parameter that is not a modifier is the key of the object in the data-dictionary.
		All parameters after the key are names of public fields that are followed one after the other.
		Then the "field" modifier picks a printable field of that object and the "view" modifier
		a printable view of it. The result is printed with the printer of the format, if one
		was given, otherwise with the default printer. For example:

		$$call.get.field.Country.view.E.AccountingAddressInfo$$
	    */

	    String fieldName = null;
	    String viewName = null;
	    String format = null;

	    // Modifiers may come in any order before the key. A repeated modifier keeps its last
	    // value.
	    do {
		if (!parm.equals("field") && !parm.equals("view") && !parm.equals("format")) {
		    // parse successfull, start processing
		    Object o = null;
		    // Every token after the key is consumed as a public-field path, so a modifier placed
		    // after the key is treated as a field name. The order of resolution is path, then
		    // field, then view, then print.
		    String myKey = parm;

		    // (I): Get the object out of the dictionary
		    if ((o = dataDict.get(myKey)) == null) {
			throw new NoSuchFieldException("object \"" + myKey + "\" doesn't exist in data dictionary");
		    }

		    // (II): referenced in path ? --> find and go to last field
		    o = expandDictKeyExtensions(o, parmItr);

		    // (III): if o is a printable object --> get the field

		    Object fieldOwner = o;
		    if (fieldName != null) {
			if ((o = getPrintableField(o, fieldName)) == null) {
			    throw new RuntimeException("object corresponding to \"" + myKey + "\" does not have a printable field corresponding to " + fieldName);
			}
		    }


		    // (IV): if o is printable --> get the view; a field value that has no views is shown
		    // in the view of the object it belongs to (an attribute's read-only view shows its value)

		    if (viewName != null) {
			if ((o = getPrintableView(o, viewName)) == null && (o = getPrintableView(fieldOwner, viewName)) == null) {
			    throw new RuntimeException("object corresponding to \"" + myKey + "\" does not have a printable view corresponding to " + viewName);
			}
		    }

		    // (V): print out the stuff

		    ObjectPrinter printer = defPrinter;
		    if (format != null) {
			// A format replaces the default printer for this tag only.
			PrintFormat format_addressed_by_keyword = PrintFormat.valueOf(format);
			if (format_addressed_by_keyword == null) {
			    throw new NoSuchFieldException("Format '" + format + "' not found");
			}
			printer = format_addressed_by_keyword.getPrinter();
		    }

		    printer.printObject(o, out);
		    return;
		}

		if (parm.equals("field")) {
		    fieldName = (String) parmItr.next();
		    if (fieldName == null) {
			throw new NoSuchFieldException("you specified the modifier 'field' without supplying the fieldname");
		    }
		} else if (parm.equals("view")) {
		    viewName = (String) parmItr.next();
		    if (viewName == null) {
			throw new NoSuchFieldException("you specified the modifier 'view' without supplying the viewname");
		    }
		} // endif(views)
		else if (parm.equals("format")) {
		    format = (String) parmItr.next();
		    if (format == null) {
			throw new NoSuchFieldException("you specified the modifier 'format' without supplying the formatname");
		    }
		} // end if modifiers

		parm = (String) parmItr.next();
	    } while (parm != null);

	    throw new NoSuchFieldException("you have to supply the data-dictionary-key of the object you want to display (field " + fieldName + ")");

	} // end show-data-key
    } // end expand

    /**
     * Follows public fields one after another. For example, tokens "a", "b" yield o.a.b. Each step
     * must exist and be non-null, otherwise a RuntimeException names the failing token.
     */
    private Object expandDictKeyExtensions(Object o, Iterator parmItr) {

	String fieldToExpand;
	Object fieldObject = o;

	while (parmItr.hasNext()) {
	    fieldToExpand = (String) parmItr.next();
	    if ((o = getPrintableField(fieldObject, fieldToExpand)) != null) {
		fieldObject = o;
	    } else {
		throw new RuntimeException("Can't expand template tag " + fieldToExpand);
	    }
	}
	return fieldObject;
    }

    /**
     * A public field, including inherited ones, is found through getField; without one, a public
     * getter of that name ("Label" through getLabel()). Any reflection failure and a null value
     * both return null, so the two cases look the same to callers.
     */
    private Object getPrintableField(Object o, String fieldName) {

	try {
	    Field field = o.getClass().getField(fieldName);
	    return field.get(o);
	} catch (Exception ex) {
	}

	try {
	    return o.getClass().getMethod("get" + fieldName, new Class[0]).invoke(o, new Object[0]);
	} catch (Exception ex) {
	}

	return null;
    }

    /**
     * Returns null for objects that are not PrintableView.
     */
    private Object getPrintableView(Object o, String viewName) {
	Object viewObj = null;
	if (o instanceof PrintableView) {
	    PrintableView pView = (PrintableView) o;
	    viewObj = pView.getPrintableView(viewName);
	}
	return viewObj;
    }

    public static boolean selfTest(TestPrintWriter out) {
	out.println("This Test does nothing");
	return true;
    }
}
