/*
 * A non-tax payroll item whose settings and totals live in a setting group supplied by the core
 * task callbacks. getPteTaxTrackingTypeList stores the tracking type attribute.
 * createNewPteNonTaxItemData then passes that attribute, or null if it is not set, to the
 * callbacks. The callbacks fill the settings list and the totals calculator, and the item
 * registers itself with the taxability table. Totals, approval, version and settings lookups
 * delegate to that group and calculator, so they throw NullPointerException before
 * createNewPteNonTaxItemData has run. For XML it writes one PTE_NONTAX_ITEM element whose only
 * attribute is the tracking type.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteNonTaxItemType;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteCoreTasks;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxTrackingType;
import com.intuit.payroll.ptecore.PteTaxTrackingTypeGetter;
import com.intuit.payroll.ptecore.PteTotalsNeededCalculator;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PteNonTaxItemData
    extends PteEntity
    implements PteNonTaxItem, PteSettingGroup, PteTaxTrackingTypeGetter
{
    /**
     * Null until getPteTaxTrackingTypeList runs; it is also handed to the callbacks when the
     * settings are created.
     */
    private Attribute taxTrackingType;
    /**
     * Created in createNewPteNonTaxItemData from the settings the callbacks return; null before
     * that.
     */
    private PteSettingGroupData settingManager;
    /**
     * Filled by the callbacks through a one-element array in createNewPteNonTaxItemData.
     */
    private PteTotalsNeededCalculator totalsNeeded;
    private PteCoreTasks providerTasks;
    private String userName;

    protected PteNonTaxItemData (
        PteCompany company,
        String userName
    )
    {
        super(company);
        this.userName = userName;
        this.providerTasks = ((PteCompanyData)getPteCompany()).getCoreTaskCallbacks();
    }

    /**
     * Asks the calculator whether the given total is needed from the employee source on that date.
     */
    public boolean isEmployeeTotalNeeded (PteTotalType total, DateValue date)
    {
        return totalsNeeded.isNeeded(PteSettingSource.EMPLOYEE,total,date);
    }

    public boolean isCompanyTotalNeeded (PteTotalType total, DateValue date)
    {
        return totalsNeeded.isNeeded(PteSettingSource.COMPANY,total,date);
    }

    public void setEmployeeTotal (PteTotalType total, Amount amount)
    {
        settingManager.setTotal(total,PteSettingSource.EMPLOYEE,amount);
    }

    public void setCompanyTotal (PteTotalType total, Amount amount)
    {
        settingManager.setTotal(total,PteSettingSource.COMPANY,amount);
    }

    public Amount getTotal (PteTotalType total, PteSettingSource src)
    {
        return settingManager.getTotal(total,src);
    }

    public Iterator getTotalsIterator (PteSettingSource src)
    {
        return settingManager.getTotalsIterator(src);
    }

    public void userApproved (PteSettingSource src)
    {
        settingManager.userApproved(src);
    }

    public boolean needsUserApproval (PteSettingSource src)
    {
        return settingManager.needsUserApproval(src);
    }

    /**
     * Returns the tracking type attribute itself as the page object; it is null if no tracking
     * type has been set.
     */
    public Object getTaxTrackingTypePage ()
    {
        return taxTrackingType;
    }

    public PteVersion getPteVersion ()
    {
        return settingManager.getPteVersion();
    }

    /**
     * The first pass reads labels and data from the iterator and consumes it. The second pass adds
     * one row per setting, in the same order as the labels given to setHeaderColumn, so header i
     * labels row i.
     */
    private void finishTable (MultiFieldTable table, Iterator iter)
    {
        List headers = new LinkedList();
        List views = new LinkedList();
        while(iter.hasNext()){
            PteSetting setting = (PteSetting)iter.next();
            headers.add(setting.getData().getLabel());
            views.add(setting.getData());
        }

        for(iter = views.iterator();iter.hasNext();){
            table.addContentRow(new Object [] { iter.next() });
        }
        table.setHeaderColumn(headers.iterator());
    }

    /**
     * Builds a one-column table with one row per EMPLOYEE-source setting.
     */
    public Object getEmployeeSettingPage ()
    {
        Object page = null;
        String [] headers = { "Employee Settings" };
        MultiFieldTable table = new MultiFieldTable(headers);
        Iterator iter = getPteSettingsIterator(PteSettingSource.EMPLOYEE);
        finishTable(table,iter);
        return table;
    }

    /**
     * Same as the employee page, but for the COMPANY-source settings.
     */
    public Object getCompanySettingPage ()
    {
        Object page = null;
        String [] headers = { "Company Settings" };
        MultiFieldTable table = new MultiFieldTable(headers);
        Iterator iter = getPteSettingsIterator(PteSettingSource.COMPANY);
        finishTable(table,iter);
        return table;
    }

    //
    // Asks the taxability table for a printable list of what this item affects.
    //
    public Object getTaxabilityPage (PteUserTaxabilityTable table)
    {
        return table.getPrintableAffectsList(this);
    }

    public String getName ()
    {
        return userName;
    }

    public Attribute getTaxTrackingTypeAttribute ()
    {
        return taxTrackingType;
    }

    /**
     * Unwraps the attribute's value as a PteTaxTrackingType; returns null when no tracking type
     * attribute has been set.
     */
    public PteTaxTrackingType getPteTaxTrackingType ()
    {
        if(taxTrackingType != null){
            return (PteTaxTrackingType)taxTrackingType.getValue();
        }
        else{
            return null;
        }
    }

    /**
     * Replaces the stored attribute with the one the core callbacks build for this item and the
     * given type; nothing is returned.
     */
    public void getPteTaxTrackingTypeList (PteNonTaxItemType nonTaxItemType)
    {
        taxTrackingType = providerTasks.getPteTaxTrackingTypeList(this,nonTaxItemType);
    }

    /**
     * The one-element array serves as an out parameter: the callback fills pteSettings and places
     * the calculator in array[0]. The table must be a PteUserTaxabilityTableData, or the cast
     * throws before registration.
     */
    public void createNewPteNonTaxItemData (
        PteUserTaxabilityTable table,
        Collection taxes
    ) {
        LinkedList pteSettings = new LinkedList();
        PteTotalsNeededCalculator [] array
        = new PteTotalsNeededCalculator [1];

        providerTasks.createNewPteNonTaxItemData(taxTrackingType,pteSettings,array);

        this.totalsNeeded = array[0];
        this.settingManager = new PteSettingGroupData(this,pteSettings,null);

        //
        // Register this non-tax item with the taxability table.
        //
        PteUserTaxabilityTableData taxabilityTable = (PteUserTaxabilityTableData)table;
        taxabilityTable.addNonTaxItem(this,taxes);
    }

    public Iterator getPteSettingsIterator (PteSettingSource src)
    {
        return this.settingManager.getPteSettingsIterator(src);
    }

    public Iterator getPteSettingsIterator ()
    {
        return this.settingManager.getPteSettingsIterator();
    }

    public PteSetting getPteSetting (String name)
    {
        return this.settingManager.getPteSetting(name);
    }

    public PteSetting getPteSetting (PteSetting.ID id)
    {
        return this.settingManager.getPteSetting(id);
    }

    /**
     * Puts the tracking type attribute first, even when it is null, followed by the data of every
     * setting regardless of source.
     */
    public Iterator getAttributeIterator ()
    {
        List list = new LinkedList();
        list.add(this.taxTrackingType);
        Iterator iter = this.settingManager.getPteSettingsIterator();
        while(iter.hasNext()){
            list.add(((PteSetting)iter.next()).getData());
        }
        return list.iterator();
    }

    /**
     * Looks up the setting by its attribute name and returns that setting's data.
     */
    public DataNode getChildDataNodeByName (String elementName)
    {
        return settingManager.getPteSetting(elementName).getData();
    }

    public boolean hasXMLChildren ()
    {
        return false;
    }

    public boolean hasXMLPrintableContent ()
    {
        return true;
    }

    public String getXMLElementName ()
    {
        return "PTE_NONTAX_ITEM";
    }

    public void printXMLChildren (XMLWriter writer)
    {
        // No child elements; data is printed in the attribute list
    }

    //
    // Append the taxTrackingType (if any) to the element's attribute list.
    //
    public boolean printXMLElementHead (XMLWriter writer, String elementName)
    {
        // Marks this object on the writer before printing. Because hasXMLChildren is false, the
        // head is written without children.
        writer.markObject(this);

        List attrlist = new LinkedList();
        addXMLAttributes(attrlist);
        writer.printElementHead(
            getXMLElementName(),
            attrlist,
            hasXMLChildren()
        );
        return hasXMLChildren();
    }

    /**
     * Adds only the tracking type's XML fragment; the element has no attributes when the tracking
     * type is null.
     */
    private void addXMLAttributes (List attrlist)
    {
        if (taxTrackingType != null) {
            attrlist.add(taxTrackingType.getXML());
        }
    }

    /**
     * Closes the element by its fixed name; the elementName argument is not used.
     */
    public void printXMLElementTail (XMLWriter writer, String elementName)
    {
        writer.printElementTail(getXMLElementName());
    }

}
