/*
 * Orders Reportable facts, or raw field values, by one field index. compare picks a strategy in
 * fixed priority: a nested ReportFieldComparator receives the whole objects, any other supplied
 * comparator receives the extracted field values, and without one the values go through
 * compareField, Comparable or toString. Null sorts before non-null, and identical references
 * compare equal.
 */
package com.intuit.payroll.metareport;

import java.util.Comparator;

/**
  *  ReportFieldComparator compares two Reportables based on the value of the
  *  get(fieldIndex) data field.  The comparison can be done on fact objects only or on
  *  fact data members only.
  *  Fact data members can be any object which implements comparable.
  */
  
public class ReportFieldComparator 
implements Comparator
{
    protected int fieldIndex;
    protected Comparator fieldValueCmp;
    
    
    public ReportFieldComparator(int fi, Comparator cmp)
    {
        fieldIndex = fi;
        fieldValueCmp = cmp;
    }
    
    public ReportFieldComparator(int fi)
    {
        this(fi, (Comparator)null);
    }    

    public ReportFieldComparator(ReportFieldDef rfd)
    {
        this(rfd.getFieldIndex(), rfd.getFieldComparator());
    }
    
    
    public int compare(Object o1, Object o2) {
        
        int rc = 0;
        if(o1 != o2) {
            if(o1 == null) rc = -1;
            else if(o2 == null) rc = 1;
            else {
                // A nested ReportFieldComparator extracts its own field, so it must receive the
                // whole objects, not values.
                if (fieldValueCmp instanceof ReportFieldComparator) {
                    rc = fieldValueCmp.compare(o1, o2);
                } else if (fieldValueCmp != null) {
                    // Non-Reportable arguments are passed through unchanged, so a fact can be
                    // compared directly with a raw constraint value.
                    Object v1 = o1, v2 = o2;
                    if (o1 instanceof Reportable) v1 = ((Reportable)o1).getField(fieldIndex);
                    if (o2 instanceof Reportable) v2 = ((Reportable)o2).getField(fieldIndex);
                    rc = fieldValueCmp.compare(v1, v2);
                } else if (o1 instanceof Reportable) {
                    rc = compareField(fieldIndex, (Reportable)o1, o2);
                } else if (o2 instanceof Reportable) {
                    // The arguments are swapped to put the Reportable first, so the result is
                    // negated to keep the caller's order.
                    rc = -compareField(fieldIndex, (Reportable)o2, o1);
                } else if (o1 instanceof Comparable) {
                    rc = ( (Comparable)o1 ).compareTo(o2);
                } else if (o2 instanceof Comparable) {
                    rc = - ((Comparable)o2).compareTo(o1);
                } else {
                    // Last resort: when neither side is Comparable, the string forms are compared,
                    // so "10" sorts before "9".
                    rc = o1.toString().compareTo(o2.toString());
                }
            }
        }
        return rc;
    }
    
    
    public boolean equals(Object o) {
        return compare(this, o) == 0;
    }
    
    
    // Compares field fieldIndex of r with o, or with o's field if o is a Reportable

    public int compareField(int fieldIndex, Reportable r, Object o)
    {
        
        // When o is not a Reportable it is used as the value itself; for example, a field holding
        // "Mabel" compared with "Fred" gives a positive result through String.compareTo.
        int rc = 0;
        if(r != o) {
            if(r == null) rc = -1;
            else if (o == null) rc = 1;
            else {
                Object v = r.getField(fieldIndex);
				Object ov = o;
                if(o instanceof Reportable) ov = ((Reportable)o).getField(fieldIndex);
                // Identical field values, including both null, leave rc at 0; a single null sorts
                // first.
                if(v != ov) {
                    if(v == null) rc = -1;
                    else if(ov == null) rc = 1;
                    else if(v instanceof Comparable) rc = ((Comparable)v).compareTo(ov);
                    else if(ov instanceof Comparable) rc = -((Comparable)ov).compareTo(v);
                    else rc = v.toString().compareTo(ov.toString());
                }
            }
        }
        return rc;
    }

}
