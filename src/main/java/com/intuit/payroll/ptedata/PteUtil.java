package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.XMLWriter;

import java.util.List;

/**
 * Hold together useful common utils for the Payroll Tax Engine.
 *  
 */
public class PteUtil {
    /**
     * Appends name="value" to the list, with the value escaped for XML. It adds nothing when the
     * value is null.
     */
    protected static void addOneXMLAttribute(List out, String value, String xmlName)
    {
	if(value != null)
	out.add(xmlName + "=" +	XMLWriter.quoteString(value));
    }
}
