/*
 * Keeps one group of tax settings indexed two ways, by attribute name and by setting ID, plus
 * separate COMPANY and EMPLOYEE tables that map each total type to an amount. The constructor
 * fills both indexes from a collection, and lookups and iterators read them; an inner filter
 * narrows iteration to one source. createNewEmployeeSettings derives a group that shares the
 * company settings and totals but holds fresh clones of the employee settings. The group prints
 * itself as one XML element whose attributes carry the totals and whose children are the settings.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.EnumerationIterator;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.pteclient.PteTotalType;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingSource;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection of settings for a PTE, on a given entity.
 * Its possible to have a settings group that contains COMPANY and EMPLOYEE settings.
 * When an employee figures out which company settings apply, and makes
 * his own, he uses createNewEmployeeSettings(), which replaces the
 * EMPLOYEE source-level settings with his own copies.
 */
public class PteSettingGroupData
    implements
        PteSettingGroup,
        XMLPrintable {

    /**
     * Set only at construction; a derived employee group takes the version passed to
     * createNewEmployeeSettings, not this one.
     */
    private PteVersion version;
    
    // my settings:
    private Hashtable   settingsByPteID;
    /**
     * Holds every setting, so it drives iteration and XML output; Hashtable enumeration order is
     * unspecified, so output order is too.
     */
    private Hashtable   settingsByXmlID;
    private Hashtable   employeeTotals;  // map PteTotalType -> Amount
    /**
     * A derived employee group receives this same table, so a COMPANY setTotal on either group is
     * seen by both.
     */
    private Hashtable   companyTotals;   // map PteTotalType -> Amount
    
    /**
     * Every element must be a PteSettingData, or the cast below throws ClassCastException.
     */
    public PteSettingGroupData(Entity parent, Collection entire, PteVersion version) {
        settingsByPteID =   new Hashtable();
        settingsByXmlID =   new Hashtable();
        employeeTotals =    new Hashtable();
        companyTotals =     new Hashtable();
        
        this.version =      version;
        
        Iterator i;
        
        i = entire.iterator();
        while (i.hasNext()) {
            PteSettingData item = (PteSettingData) i.next();
            
            // The attribute is created on the parent before its name is read for the duplicate
            // check and used as the index key.
            item.createAttribute(parent);
            // A second setting with the same attribute name aborts construction with an exception.
            if (settingsByXmlID.containsKey(item.getAttributeName())) {
                throw new RuntimeException("Need to implement merging of duplicate Settings");
            }
            
            settingsByXmlID.put(item.getAttributeName(), item);
            // not all settings have a PteSetting.ID:
            PteSetting.ID ptesid = item.getPteSettingID();
            // Settings without an ID can be found only through getPteSetting(String).
            if (ptesid != null) {
                settingsByPteID.put(ptesid, item);
            }
        }
    }
    /**
     * Leaves every field null; createNewEmployeeSettings assigns all of them right after calling
     * it.
     */
    private PteSettingGroupData() {
        
    }
    
    public PteVersion getPteVersion() {
        return version;
    }
    
    /**
     * Yields only settings whose getSource() is the same instance as filterSource, compared with
     * ==.
     */
    public Iterator getPteSettingsIterator(PteSettingSource filterSource) {
        return new FilteredIterator(getPteSettingsIterator(), new SettingFilter(filterSource));
    }
    
    public Iterator getPteSettingsIterator() {
        return new EnumerationIterator(settingsByXmlID.elements());
    }
    
    public PteSetting getPteSetting(String xmlId) {
        return (PteSetting) settingsByXmlID.get(xmlId);
    }

    public PteSetting getPteSetting(PteSetting.ID ptesid) {
        return (PteSetting) settingsByPteID.get(ptesid);
    }
    
    /**
     * Returns null when no total of that type was set; any other source, including null, throws.
     */
    public Amount getTotal(PteTotalType type, PteSettingSource source) {
        if (source == PteSettingSource.COMPANY) {
            return (Amount) companyTotals.get(type);
        } else if (source == PteSettingSource.EMPLOYEE) {
            return (Amount) employeeTotals.get(type);
        }
        throw new RuntimeException("Totals are only COMPANY or EMPLOYEE");
    }

    /**
     * Iterates the total types (keys), not the amounts.
     */
    public Iterator getTotalsIterator(PteSettingSource source) {
        if (source == PteSettingSource.COMPANY) {
            return new EnumerationIterator(companyTotals.keys());
        } else if (source == PteSettingSource.EMPLOYEE) {
            return new EnumerationIterator(employeeTotals.keys());
        }
        throw new RuntimeException("Totals are only COMPANY or EMPLOYEE");
    }

    protected void setTotal(
        PteTotalType    type, 
        PteSettingSource source, 
        Amount          amount
    ) {
        if (source == PteSettingSource.COMPANY) {
            companyTotals.put(type, amount);
        } else if (source == PteSettingSource.EMPLOYEE) {
            employeeTotals.put(type, amount);
        } else {
            throw new RuntimeException("Totals are only COMPANY or EMPLOYEE");
        }
    }
    
    // ## XMLPrintable: ################################################
    
    public boolean  hasXMLChildren()        { return true; }

    public boolean  hasXMLPrintableContent(){ return true; }
    
    public String   getXMLElementName()     { return "PTE_TAX_FIELDS"; }
    
    public void     onPrintXMLRoot(XMLWriter out) { }
    
    public void printXMLChildren(XMLWriter out) {
        Iterator i = getPteSettingsIterator();
        while (i.hasNext()) {
            PteSettingData setting = (PteSettingData) i.next();
            out.printXML(setting, "PTE_SETTING");
        }
    }

    /**
     * Totals become attributes named by prefix plus type, e.g. a COMPANY total of type X gives
     * "COMPANY_X"; returning true makes the writer print children.
     */
    public boolean printXMLElementHead(XMLWriter out, String name) {
        out.markObject(this);
        LinkedList extraAttrs = new LinkedList();
        addXMLAttributes(extraAttrs, "COMPANY_",  companyTotals);
        addXMLAttributes(extraAttrs, "EMPLOYEE_", employeeTotals);
        out.printElementHead(
            getXMLElementName(),
            extraAttrs,
            hasXMLChildren()
            );
        return hasXMLChildren();
    } 
    public void printXMLElementTail(XMLWriter out, String name) {
        out.printElementTail(getXMLElementName());
    }

    /**
     * Pairs the nth key with the nth value from two separate enumerations of the same table, which
     * stays unchanged during the walk.
     */
    private void addXMLAttributes(List out, String prefix, Hashtable totals) {
        Enumeration             v = totals.elements();
        Enumeration             k = totals.keys();
        while (k.hasMoreElements()) {
            PteTotalType        totalType = (PteTotalType) k.nextElement();
            Amount              total = (Amount) v.nextElement();
            PteUtil.addOneXMLAttribute(out, total.toString(), prefix+totalType.toString());
        }
    }
        
    // ## Helper Class: ##############################################
       
    private class SettingFilter
        implements
            Filter {
            
        PteSettingSource    source;
            
        SettingFilter(PteSettingSource source) {
            this.source =       source;
        }
        
        public boolean  match(Object o) {
            PteSetting setting = (PteSetting) o;
            if (setting.getSource() == source) {
                return true;
            }
            return false;
        }
    }

    /**
     * Creates a copy of this settings group in which every EMPLOYEE
     * setting is replaced by a clone made for the given entity.
     * COMPANY settings and company totals are shared with this group;
     * employee totals start empty.
     */
    public PteSettingGroupData 
        createNewEmployeeSettings(
            Entity parent,
            PteVersion version
        ) {
        // Each shared table is set up below before any setting is replaced.
        PteSettingGroupData empSettings = new PteSettingGroupData();
        
        empSettings.version =           version;
        // Hashtable.clone is shallow, so COMPANY setting objects are shared with this group while
        // the tables themselves are separate.
        empSettings.settingsByPteID =   (Hashtable) settingsByPteID.clone();
        empSettings.settingsByXmlID =   (Hashtable) settingsByXmlID.clone();
        empSettings.employeeTotals =    new Hashtable();
        empSettings.companyTotals =     companyTotals;
        
        // Reads this group's table while changing only the copy's, so the iterated table is never
        // modified mid-walk.
        Iterator i = getPteSettingsIterator(PteSettingSource.EMPLOYEE);
        while (i.hasNext()) {
            PteSettingData setting =    (PteSettingData) i.next();
            PteSettingData clone =      setting.clone(parent);
            // A setting without an ID aborts the copy, since it could not be removed from the ID
            // index.
            if (setting.getPteSettingID() == null) {
                throw new RuntimeException("no setting ID for " +
                                           setting.getFriendlyName());
            }
            // The old entries are removed before the clone is added because the clone's keys may
            // differ from the original's.
            empSettings.settingsByPteID.remove(setting.getPteSettingID());
            empSettings.settingsByXmlID.remove(setting.getAttributeName());
            empSettings.settingsByPteID.put(clone.getPteSettingID(), clone);
            empSettings.settingsByXmlID.put(clone.getAttributeName(), clone);
        }
        
        return empSettings;
    }
    
    /**
     * See if the state has flagged any individual settings from the
     * SOURCE source as needing a user's approval.
     */
    public boolean  needsUserApproval(PteSettingSource source) {
        // Stops at the first flagged setting; a source with no settings yields false.
        Iterator i = getPteSettingsIterator(source);
        while (i.hasNext()) {
            PteSetting  setting = (PteSetting) i.next();
            if (setting.needsUserApproval()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Set the needsUserApproval flag for all settings from the SOURCE
     * source of this SettingGroup to false.
     */
    public void     userApproved(PteSettingSource source) {
        // For COMPANY settings in a derived employee group, the objects are shared, so clearing
        // the flag also affects the group it came from.
        Iterator i = getPteSettingsIterator(source);
        while (i.hasNext()) {
            PteSetting  setting = (PteSetting) i.next();
            setting.setNeedsUserApproval(false);
        }
    }
}
