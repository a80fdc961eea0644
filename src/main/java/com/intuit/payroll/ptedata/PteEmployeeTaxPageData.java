/*
 * One employee's view of a company tax page. It holds the company page ID and title, plus the
 * taxes that PteEmployeeData adds while grouping. Ordering and equality use only the company page
 * ID. Attribute listing, validity, affected nodes and approval all walk the employee-sourced
 * settings of the held taxes. Each view renders the non-twin taxes as rows of a one-column table
 * headed by the page title, together with their approval messages.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteEmployeeTaxPage;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingSource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PteEmployeeTaxPageData
    extends    PteEntity
    implements PteEmployeeTaxPage, Comparable
{
    /**
     * The page's identity: compareTo and equals use only this, never the title or the taxes.
     */
    private PteTaxPage.ID companyPageID;
    private String        companyPageTitle;
    private MetaSet       taxes;

    protected PteEmployeeTaxPageData (
        PteCompany company,
        PteTaxPage.ID companyPageID,
        String companyPageTitle
    )
    {
        super(company);
        this.companyPageID    = companyPageID;
        this.companyPageTitle = companyPageTitle;
        this.taxes            = new MetaSet();
    }

    /**
     * Any argument that is not a PteEmployeeTaxPageData throws ClassCastException.
     */
    public int compareTo (Object o)
    {
        PteEmployeeTaxPageData that = (PteEmployeeTaxPageData)o;
        return this.companyPageID.compareTo(that.companyPageID);
    }

    /**
     * Two pages with the same company page ID are equal even if they hold different taxes.
     */
    public boolean equals (Object obj)
    {
        return compareTo(obj) == 0;
    }

    /**
     * Builds a new list each call: for each tax in order, it adds the data of that tax's
     * EMPLOYEE-source settings. The iterator therefore reflects the taxes and settings as they
     * were at the time of the call.
     */
    public Iterator getAttributeIterator ()
    {
        List attrs = new LinkedList();

        for(Iterator t = getTaxesIterator();t.hasNext();){
            PteSettingGroup taxData = (PteSettingGroup)t.next();
            for(Iterator s = taxData.getPteSettingsIterator(PteSettingSource.EMPLOYEE);s.hasNext();){
                PteSetting setting = (PteSetting)s.next();
                attrs.add(setting.getData());
            }
        }
        return attrs.iterator();
    }

    //
    // If any setting in a view returns true from isRequired() && isEmpty(),
    // then this returns false (incomplete data).  If any setting returns false
    // from isValid(), this returns false.
    //
    public boolean isValid ()
    {
        // Stops at the first attribute that is required but empty, or that fails validation. A
        // page with no taxes, or no employee settings, counts as valid.
        for(Iterator attrs = getAttributeIterator();attrs.hasNext();){
            Attribute attr = (Attribute)attrs.next();
            if(attr.isRequired() && attr.isEmpty()){
                return false;
            }
            if(!attr.isValid()){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null rather than an empty array when there are no employee attributes. Otherwise it
     * returns them in the same order as getAttributeIterator.
     */
    public DataNode [] getAffectedDataNodes ()
    {
        List nodes = new LinkedList();
        for(Iterator i = getAttributeIterator();i.hasNext();){
            nodes.add(i.next());
        }
        Object [] array = nodes.toArray();
        if(array.length == 0){
            return null;
        }
        DataNode [] dataNodes = new DataNode [array.length];
        nodes.toArray(dataNodes);
        return dataNodes;
    }

    /**
     * Called by PteEmployeeData while it groups merged taxes by page ID.
     */
    protected void addTax (PteTax tax)
    {
        taxes.add(tax);
    }

    public ViewProxy getEditableView ()
    {
        return getPageView(PteTaxData.EmployeeSettingsView.EDITABLE_ALL);
    }

    public ViewProxy getReadOnlyView ()
    {
        return getPageView(PteTaxData.EmployeeSettingsView.READONLY_SUMMARY);
    }

    public ViewProxy getEmployeeDefaultView ()
    {
        return getPageView(PteTaxData.EmployeeSettingsView.EDITABLE_DEFAULT);
    }

    /**
     * True as soon as one tax reports that it needs employee approval; false for a page with no
     * taxes.
     */
    public boolean needsUserApproval ()
    {
        for(Iterator i = taxes.iterator();i.hasNext();){
            PteSettingGroup group = (PteSettingGroup)i.next();
            if(group.needsUserApproval(PteSettingSource.EMPLOYEE)){
                return true;
            }
        }
        return false;
    }

    /**
     * Marks each held tax approved for the EMPLOYEE source, including taxes that did not need
     * approval.
     */
    public void userApproved ()
    {
        for(Iterator i = taxes.iterator();i.hasNext();){
            PteSettingGroup group = (PteSettingGroup)i.next();
            group.userApproved(PteSettingSource.EMPLOYEE);
        }
    }

    public Iterator getTaxesIterator ()
    {
        return taxes.iterator();
    }

    protected PteTaxPage.ID getCompanyPageID ()
    {
        return companyPageID;
    }

    /**
     * Taxes rejected by nonTwinFilter contribute neither messages nor rows. A tax whose settings
     * view is null still adds its approval messages but no row. The print group is created from
     * the collected messages and then given the table.
     */
    private ViewProxy getPageView (PteTaxData.EmployeeSettingsView view)
    {
        //
        // Accumulate the list of user approval messages
        //
        List messages = new LinkedList();

        //
        // Render the taxes
        //
        Object [] headings = { companyPageTitle };
        MultiFieldTable table = new MultiFieldTable(headings);
        FilteredIterator iterator
        = new FilteredIterator(taxes.iterator(),PteCompanyData.nonTwinFilter);

        for(;iterator.hasNext();){
            PteTaxData taxData = (PteTaxData)iterator.next();
            taxData.addUserApprovalMessages(messages,PteSettingSource.EMPLOYEE);
            Object view_object = taxData.getEmployeeSettingsView(view);
            if(view_object != null){
                table.addContentRow(new Object [] { view_object });
            }
        }

        PrintGroup group = new PrintGroup(messages.iterator());
        group.add(table);
        return getDataNodeViewProxy(null,group);
    }
}
