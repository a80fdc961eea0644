/*
 * Root configuration entity holding two child configuration sections, read from and written to
 * XML. Writing prints this entity and then each child under its own tag. Reading creates an
 * XMLReader on this entity, which routes each element name through addXMLChild to the matching
 * child built at construction, and the entity validates itself once parsing ends. Sub-entity
 * iteration exposes the same two children in a fixed order.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CpsConfigurationInfo extends Entity
{
    /**
     * The children are built during field initialization with getDataModel(), which works because
     * the Entity constructor has already run before these initializers.
     */
    public final EmployeeOrganizerConfigurationInfo employeeOrganizerConfigurationInfo
            = new EmployeeOrganizerConfigurationInfo( this.getDataModel() );

    public final PayrollServiceConfigurationInfo payrollServiceConfigurationInfo
            = new PayrollServiceConfigurationInfo( this.getDataModel() );

    public static final String TAGXML_EMPLOYEEORGANIZERCONFIGURATIONINFO
            = "EmployeeOrganizerConfigurationInfo";
    public static final String TAGXML_PAYROLLSERVICECONFIGURATIONINFO
            = "PayrollServiceConfigurationInfo";
    public static final String TAGXML_CPSCONFIGURATIONINFO
            = "CpsConfigurationInfo";

    public CpsConfigurationInfo( DataModel dataModel )
    {
        super(dataModel);
    }

    public Iterator getSubEntityIterator()
    {
        List list = new LinkedList();

        list.add( this.employeeOrganizerConfigurationInfo );
        list.add( this.payrollServiceConfigurationInfo );

        return list.iterator();
    }

    public void printXMLChildren(XMLWriter xtw)
    {
        xtw.printXML( this.employeeOrganizerConfigurationInfo,
                TAGXML_EMPLOYEEORGANIZERCONFIGURATIONINFO );
        xtw.printXML( this.payrollServiceConfigurationInfo,
                TAGXML_PAYROLLSERVICECONFIGURATIONINFO );
    }

    /**
     * Existing child instances are reused, so parsed values land in the final fields; the root tag
     * maps to this entity itself and any unknown tag returns null.
     */
    public XMLReadable addXMLChild(String elementName, XMLReadable xtr)
    {
        XMLReadable child = null;
        if( TAGXML_EMPLOYEEORGANIZERCONFIGURATIONINFO.equals( elementName ))
        {
            child = this.employeeOrganizerConfigurationInfo;
        }
        else if( TAGXML_PAYROLLSERVICECONFIGURATIONINFO.equals( elementName ))
        {
            child = this.payrollServiceConfigurationInfo;
        }
        else if( TAGXML_CPSCONFIGURATIONINFO.equals( elementName ))
        {
            child = this;
        }
        return child;
    }


    /**
     * Passes null as the tag for the top-level print, and addSpaceAfterEachLine switches the
     * writer's verbose mode; the stream is flushed but not closed.
     */
    public void xmlWrite( OutputStream out, boolean addSpaceAfterEachLine )
    {
        XMLWriter xtw = new XMLWriter( out );
        xtw.setVerbose( addSpaceAfterEachLine );
        xtw.printXML( this, null );
        xtw.flush();
    }

    public void xmlRead( InputStream in ) throws Exception
    {
        XMLReader xmlReader = new XMLReader(this);
        xmlReader.readXML( in );
    }

    /**
     * Validation runs after the whole document is read, so its checks see all child values
     * together.
     */
    public void onXMLParseEnd()
    {
        this.validate();
    }


}
