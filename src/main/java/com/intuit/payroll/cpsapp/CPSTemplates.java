/*
 * Holds a fixed set of named test templates and exposes them to the TemplateList base through
 * getContents. Each template pairs a name with markup text containing $$...$$ references. The
 * constructor binds the company, an optional employee and a test table under the dictionary keys
 * those references use. It also passes the help topics on to the base.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.TemplateList;

/**
 * List of all CPS templates that can be retrieved by name.
 */
public final class CPSTemplates extends TemplateList {

    /**
     * Each name below is the first element of a row in contents, where it is paired with the
     * template text. The texts reference values such as getFieldValue.co.legalName, whose middle
     * part matches a dictionary key set in the constructor.
     */
    public static final String TNAME_TEST1 = "generictest1";
    public static final String TNAME_TEST2 = "generictest2";
    public static final String TNAME_TESTHELP = "testhelp";
    public static final String TNAME_TESTFAQ = "testfaq";
    public static final String TNAME_TABLEINTEMPL = "tableInTemplateTest";
    public static final String TNAME_TEMPLINTABLE = "templateInTableTest";
    public static final String TNAME_MULTISELECT = "multipleSelectionExample";

    /**
     * The keys co, emp and testTable are the prefixes used inside the template texts. emp is bound
     * only when an employee is given, so a list built with a null employee has no emp entry for
     * the TNAME_TEST2 references. testTable is bound even when it is null.
     */
    public CPSTemplates(Company co, Employee emp, Table testTable, HelpTopicRefLib helpTopics) {
        super(helpTopics);
        setDictionaryKey("co", co);
        if (emp != null) {
            setDictionaryKey("emp", emp);
        }
        setDictionaryKey("testTable", testTable);
    }

    /**
     * Template list.
     */
    static final Object[][] contents = {
            {TNAME_TEST1, "\n<!-- Start. Parser should ignore this $ -->\nCompany legal name:<BR>\n" +
            "label: $$getFieldLabel.co.legalName$$\n<BR>\n" +
            "value: $$getFieldValue.co.legalName$$\n<BR>\n" +
            "value (view only): $$getFieldValueView.co.legalName$$\n<BR>\n" +
            "description: $$getFieldDesc.co.legalName$$\n<BR>\n" +
            "normal: $$call.get.co.legalName$$\n<!-- Parser should replace three dollars with two: $$$ Stop. -->\n"},
        {TNAME_TEST2, "Employee first name:<BR>\n" +
            "label: $$getFieldLabel.emp.firstName$$\n<BR>\n" +
            "value: $$getFieldValue.emp.firstName$$\n<BR>\n" +
            "value (view only): $$getFieldValueView.emp.firstName$$\n<BR>\n" +
            "description: $$getFieldDesc.emp.firstName$$\n<BR>\n" +
            "normal: $$call.get.emp.firstName$$\n"},
        {TNAME_TABLEINTEMPL, "this is a template\n BEGIN \n$$call.get.testTable$$ \nEND"},
        {TNAME_TEMPLINTABLE, "this is a template\n BEGIN \n$$getFieldValue.co.legalName$$ \nEND"},
        {TNAME_TESTHELP, "$$ht.abc.topic1234$$"},
        {TNAME_TESTFAQ, "$$ht.zyx$$"},
        {TNAME_MULTISELECT, "<table border=1><tr><td valign=top>Select states:<BR><select multiple size=5 name=selState><option value=NONE>(none)</option><option value=CA>California</option><option selected value=DC>D.C.</option><option value=NV>Nevada</option><option selected value=OR>Oregon</option><option value=WA>Washington</option><option value=WY>Wyoming</option></SELECT></td><td><input type=hidden name=status value=none><br><input type=checkbox name=status value=trm>terminated<br><input type=checkbox name=status value=ret>retired<P><input type=radio name=climber value=yes>Yes<br><input type=radio name=climber value=no>No<P>Name:<BR><INPUT TYPE=TEXT NAME=\"name\"></td></tr></table>"}
    };

    /**
     * Returns the shared static array itself rather than a copy, so a caller that changes it
     * affects every instance.
     */
    public Object[][] getContents() {
        return contents;
    }
}
