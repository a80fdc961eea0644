/*
 * Describes one fact field: its index into getField, its title, an optional value comparator and a
 * primary flag that the shorter constructors default to true. ReportFieldComparator uses the index
 * and comparator to order facts. ReverseComparator flips that ordering for one field, so a
 * positive result becomes negative.
 */
package com.intuit.payroll.metareport;

import java.util.Comparator;

/**
  *  ReportFieldDef defines one data field of fact data for a Reportable fact definition.
  * Every Reportable.Definition is a container of one or more ReportFieldDef objects
  */
  
public class ReportFieldDef {
    
    public ReportFieldDef(
        int fieldIndex,
        String fieldTitle,
        Comparator fieldComparator,
        boolean isPrimary) {
        this.fieldIndex = fieldIndex;
        this.fieldTitle = fieldTitle;
        this.fieldComparator = fieldComparator;
        this.isPrimary = isPrimary;
	}
 
    public ReportFieldDef(
        int fieldIndex,
        String fieldTitle,
        Comparator fieldComparator) {
        this(fieldIndex, fieldTitle, fieldComparator, true);
	}
    
    public ReportFieldDef(
        int fieldIndex,
        String fieldTitle) {
        // A null comparator makes ReportFieldComparator fall back to comparing field values
        // directly.
        this(fieldIndex, fieldTitle, null);
    }
 
    public int getFieldIndex() { return fieldIndex; }
    
    public Object getFieldTitle() { return fieldTitle; }
    
    public Comparator getFieldComparator() { return fieldComparator; }
    
    public boolean isPrimaryField() { return isPrimary; }
    
    protected int fieldIndex;
    protected String fieldTitle;
    protected Comparator fieldComparator;
    protected boolean isPrimary = true; 
    
    public static class ReverseComparator extends ReportFieldComparator
    {
        public ReverseComparator(int fi)
        {
            super(fi);
        }
        
        /**
         * Negating the result reverses the order, including nulls, which then sort last.
         */
        public int compare(Object o1, Object o2)
        {
            return -super.compare(o1,o2);
        }
    }

}
