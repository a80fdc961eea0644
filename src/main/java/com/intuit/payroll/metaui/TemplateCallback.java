package com.intuit.payroll.metaui;

import java.io.PrintWriter;
import java.util.List;

/**
 * Handler for $$call.<name>...$$ tags. It receives only the tokens after "call" and the callback
 * name.
 */
interface TemplateCallback {
    /**
     * Should be implemented to produce the template output
     * @param TemplateParser reference to the parser in which the macros got expanded (for callbacks). This reference can be used to resolve macros inside the callback statement
     * @param List of callback options and parameters (for example if the call is $$call.get.field.value$$ then option="field" and param="value"
     * @param PrintWriter for the output
     */
    void expand(TemplateParser tp, List callbackParms, PrintWriter out)
	throws NoSuchFieldException, ClassCastException;
}
