/*
 * Records, for each pair of a non-tax item and a tax, whether the item affects that tax, as a
 * fuzzy boolean wrapped in a company-owned Attribute. Pairs are keyed by Key, which matches items
 * by identity and taxes by tax ID, so two tax objects with the same ID share an entry. add
 * replaces only an entry that is missing or whose value reports isProbably, while addNonTaxItem
 * writes core-task defaults unconditionally. DisplayTable renders the stored entries for one tax
 * or one item as an HTML table.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metautil.MetaMap;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteCoreTasks;
import com.intuit.payroll.ptecore.PteCoreUserTaxabilityTable;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PteUserTaxabilityTableData extends PteEntity implements PteUserTaxabilityTable,PteCoreUserTaxabilityTable{
    /**
     * Maps each Key to the Attribute holding that pair's value.
     */
    private Map relationships;

    public PteUserTaxabilityTableData(PteCompany company) {
        super(company);
        relationships=new MetaMap();
    }//constructor

    private class Key implements Comparable {

        private PteNonTaxItem item;
        private PteTax tax;

        public Key(PteNonTaxItem item, PteTax tax) {
            this.tax=tax;
            this.item=item;
        }

        /**
         * Items match by reference and taxes by PteTaxID; the argument must be a Key, or the cast
         * throws ClassCastException.
         */
        public boolean equals(Object other) {
            Key otherKey=(Key)other;
            if ((item==otherKey.item) &&
                (tax.getPteTaxID().equals(otherKey.tax.getPteTaxID()))) {
                return(true);
            }
            else {
                return(false);
            }//else
        }

        /**
         * Equal keys give 0; otherwise keys are ordered by the difference of the item hash codes,
         * then by the taxes' own order. Example: item hash codes 10 and 7 give 3, so this key
         * sorts after the other.
         */
        public int compareTo(Object other) {
            if (equals(other)) {
                return(0);
            }
            else {
                Key otherKey=(Key)other;
                int hashResult=item.hashCode()-otherKey.item.hashCode();
                if (hashResult!=0) {
                    return hashResult;
                }
                return tax.compareTo(otherKey.tax);
            }//else
        }//compareTo

    }//class Key


    public void add(PteNonTaxItem item, PteTax tax, FuzzyBooleanValue affects) {
        FuzzyBooleanValue currentValue=getAffects(item,tax);
        // A missing pair, or one whose current value reports isProbably, gets a fresh Attribute;
        // any other stored value is kept and the new one is ignored.
        if ((currentValue==null) ||(currentValue.isProbably())) {
            Attribute newAffects=
                getNewAffects(affects);
            relationships.put(new Key(item,tax),
                              newAffects);
        }//if
    }//add(PteNonTaxItem,PteTax,FuzzyBooleanValue)

    /**
     * This method sets up the default relationships for a tax and the added NonTaxItem
     * @param item the NonTaxItem being added
     * @param taxes collection of taxes to which the NonTaxItem is to be added
     */ 
    public void addNonTaxItem(PteNonTaxItem item, Collection taxes) {
        // The company must be a PteCompanyData to reach the core callbacks.
        PteCoreTasks taskCallbacks =((PteCompanyData)getPteCompany()).getCoreTaskCallbacks();
        Iterator taxIterator = taxes.iterator();
        while (taxIterator.hasNext()) {
        	PteTax tax = (PteTax)taxIterator.next();
        	
        	// The default comes from the core callbacks for the item's tax-tracking type and this
        	// tax, and it overwrites any value already stored for the pair.
        	Attribute affects = getNewAffects(taskCallbacks.getDefaultAffects(item.getTaxTrackingTypeAttribute(), tax));
            relationships.put(new Key(item, tax), affects);
        }    	
    }
    
    /**
     * Rows are built when printHtml runs, not here, so the output reflects the map at print time.
     */
    public Object getPrintableAffectsList(PteTax tax) {
        return(new DisplayTable(tax,null));
    }//getPrintableAffectsList(PteTax)

    public FuzzyBooleanValue getAffects(PteNonTaxItem item, PteTax tax) {
        Attribute affects=
            (Attribute)(relationships.get(new Key(item, tax)));
        // A null result means the pair has no entry.
        if (affects==null) {
            return(null);
        }//if
        else {
            return((FuzzyBooleanValue)(affects.getValue()));
        }//else
    }//getAffects(PteNonTaxItem,PteTax)

    public Object getPrintableAffectsList(PteNonTaxItem item) {
      return new DisplayTable(null,item);
    }//getPrintableAffectsList

  
    private class DisplayTable implements HtmlPrintable {

        private PteTax tax;
        private PteNonTaxItem item;
        
        DisplayTable(PteTax tax, PteNonTaxItem item) {
          this.tax=tax;
          this.item=item;
        }//constructor()
      
        public boolean printHtml(PrintWriter out) {
            Table table=new Table();
            Iterator keys=relationships.keySet().iterator();
            while(keys.hasNext()) {
                Key key=(Key)(keys.next());
                // Selects keys for the given tax by tax ID, or for the given item by reference.
                if (((tax!=null) && tax.getPteTaxID().equals(key.tax.getPteTaxID())) ||
                     item == key.item) {
                  // Keys whose tax fails nonTwinFilter are left out of the table.
                  if (PteCompanyData.nonTwinFilter.match(key.tax)) {
                    Object label;
                    // The label names the side that varies: item names in a tax's table, tax
                    // friendly names in an item's table.
                    if (tax!=null) {
                        label=key.item.getName();
                    }//if
                    else {
                        label = ((PteTaxData)key.tax).getPrintableFriendlyName();
                    }//else
                    // Each row holds the stored attribute, then the label.
                    Object cells[]= {relationships.get(key),label};
                    table.addRow(new Table.Row(cells));
                  }//if
                }//if
            }//while
            return(table.printHtml(out));
        }//printHtml(PrintWriter)

    }//inner class DisplayTable

    /**
     * Wraps each value in a new company-owned Attribute named PTE_TAX_AFFECTS and checked by
     * FuzzyBooleanValue's validator.
     */
    private Attribute getNewAffects(FuzzyBooleanValue value) {
        return(new Attribute((Entity)getPteCompany(),
                             value, FuzzyBooleanValue.getDataValidator(),
                             "PTE_TAX_AFFECTS", null, null));

    }//getNewAffects(FuzzyBooleanValue)
}
