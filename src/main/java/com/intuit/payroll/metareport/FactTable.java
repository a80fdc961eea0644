/*
 * Aggregates Reportable records into one fact for each distinct combination of key fields. Each
 * fact lives in a primary TreeMap ordered by the key fields starting with the first; other
 * TreeMaps, ordered starting at another key field, are built lazily when iterator(sortKey) asks
 * for that ordering. applyGatherOp finds the matching fact through the primary index, creates an
 * empty aggregator from the report definition when none matches, folds the record in, and puts the
 * fact into every index that exists. The table prints itself as XML, with its gather count as an
 * attribute and the facts in primary order as children.
 */
package com.intuit.payroll.metareport;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
  *  FactTable is a DataNode aggregator which generates Fact objects and aggregates
  *  data from Reportable objects into these fact objects.  It also provides a query
  *  method to get filtered subsets of this aggregated fact data
  */

public class FactTable 
extends Entity
implements Aggregator {
    
    protected Comparator primaryComparator;
    protected int numFields;
    protected ReportFieldDef keyFields[];
    /**
     * Slot 0 is the primary index; any other slot stays null until createIndex builds it, and
     * applyGatherOp and removeFact skip null slots.
     */
    protected AbstractMap keyFieldIndexes[];
    protected AbstractMap primaryIndex;
    /**
     * Because this is a key-set view, iterating it always reflects the primary index's current
     * contents without copying.
     */
    protected Set primaryKeySet;
    /**
     * One comparator per key field, indexed like keyFields; MultiFieldComparator chains them to
     * order facts.
     */
    protected Comparator comparators[];
    protected DataModel dm;
    protected Reportable.Definition repDef;
    /**
     * Counts records gathered minus records culled across the whole table; each fact keeps its own
     * count as well.
     */
    protected int gatherCount;
    
    public static final String XMLTAG_GATHERCOUNT     = "FT_GATHERCOUNT";
        
    // Constructor ------------------------------
    
    public FactTable(DataModel dm, Reportable.Definition repDef, int keyFieldIndex[])
    {
        super(dm);
        
        this.repDef = repDef;
        // keyFieldIndex must hold at least one entry, because clearAggregator reads keyFields[0];
        // an empty array throws there.
        numFields = keyFieldIndex.length;
        keyFields = new ReportFieldDef[numFields];
        comparators = new Comparator[numFields];
        for(int i=0; i<numFields; ++i) {
            int ki = keyFieldIndex[i];
            keyFields[i] = repDef.getReportFieldDef(ki);
            comparators[i] = new ReportFieldComparator(keyFields[i]);
        }

        clearAggregator();
    }
    
    /**
     * Replaces every index, including the lazily built secondary ones, so all facts are discarded
     * rather than culled, and the count restarts at zero.
     */
    public void clearAggregator() {
        keyFieldIndexes = new TreeMap[numFields];
        primaryComparator = new MultiFieldComparator(keyFields[0], 0);
        keyFieldIndexes[0] = new TreeMap(primaryComparator);
        primaryIndex = keyFieldIndexes[0];
        primaryKeySet = primaryIndex.keySet(); // live view of the primary index keys
        gatherCount = 0;
    }
    
    
    // Aggregation ------------------------------
    
    public int getGatherCount() { return gatherCount; }
    
    /**
     * Returns the largest per-fact gather count among the facts the filter accepts; for example,
     * facts with counts 2, 5 and 1 give 5. When no fact matches, the MIN_VALUE sentinel is mapped
     * to 0.
     */
    public int getMaxGatherCount(Filter filter) {
    	int mgc = Integer.MIN_VALUE;
    	for(Iterator i = query(filter); i.hasNext(); ) {
    		int gc = ((ReportableAggregator)i.next()).getGatherCount();
    		if(gc > mgc) mgc = gc;
		}
		return mgc == Integer.MIN_VALUE ? 0 : mgc;
	}
    
    // gather & cull
    
    public void gather(Object ot) {
    	applyGatherOp(Aggregator.OP_GATHER, ot);
    }
    
    public void cull(Object ot) {
    	applyGatherOp(Aggregator.OP_CULL, ot);
    }

    /**
     * The incoming Reportable itself serves as the lookup probe, so records that tie on every key
     * field collapse into one fact. Inputs that are neither Reportables nor Iterators are ignored.
     */
    public void applyGatherOp(GatherOp op, Object ot) {
        
        if(ot instanceof Reportable) {
            
            Reportable r = (Reportable)ot;

            ReportableAggregator fact = (ReportableAggregator)getFact(r);
            // A new fact starts empty and gets its key values only from the applyGatherOp call
            // below, so it must not be put into an index before that call.
            if(fact == null) fact = createFactAggregator();
            
            fact.applyGatherOp(op, r);
                        
            // The put runs after the fact has absorbed the record, so a new fact is inserted under
            // its real key values. For an existing fact, the put replaces the same entry.
            for(int t=0; t<numFields; ++t) 
                if (keyFieldIndexes[t] != null) keyFieldIndexes[t].put(fact, fact);
            
            if (op == Aggregator.OP_GATHER) ++gatherCount;
            else 							--gatherCount;
            
		} else if (ot instanceof Iterator) {
		    
            // Each element is applied in turn, so an iterator of iterators is flattened
            // recursively.
            Iterator iter = (Iterator)ot;
            while(iter.hasNext())
                applyGatherOp(op, iter.next());
                
        } 
    }    
    
    /**
     * Subclasses can override this hook to supply a different fact type; by default the report
     * definition builds it.
     */
    public ReportableAggregator createFactAggregator() { 
    	return repDef.createEmptyAggregator(); 
    }
    
    
    // Fact Access ----------------------------------------
    
    public Reportable getFact(Reportable probe) {
        return (Reportable)primaryIndex.get(probe);
    }
    
    /**
     * Removes the fact from every built index but leaves gatherCount unchanged.
     */
    public void removeFact(Reportable probe) {
        for(int t=0; t<numFields; t++) {
            if(keyFieldIndexes[t] != null) {
                keyFieldIndexes[t].remove(probe);
            }
        }
    }
    
    public int size() {
        return primaryIndex.size();
    }

    
    // Fact Query Methods ---------------------------------
    
    public Iterator iterator() {
        return iterator(keyFields[0]);
    }

    /**
     * sortKey is matched by reference against the key field definitions. A match builds that index
     * on first use; an unknown sortKey falls back to primary order.
     */
    public Iterator iterator(ReportFieldDef sortKey) {
        for(int t=0; t<keyFields.length; t++) {
            if(sortKey == keyFields[t]) {
                createIndex(t);
                return keyFieldIndexes[t].keySet().iterator();
            }
        }
        return iterator();
    } 
    
    /**
     * Results come in primary order and are filtered lazily as the caller advances; a null filter
     * returns every fact.
     */
    public Iterator query(Filter filter) {
    	
		Iterator iter = primaryKeySet.iterator();
        if(filter == null) return iter;
        else return new FilteredIterator(iter, filter);
    }
              
    
    // SelfTest ---------------------------------------------

    public static void selfTest(TestHarness out) throws Exception
    {
        DataModel dm = new DataModel();
             
        Reportable.Definition repDef = SampleFact.DEFINITION;
        FactTable ft = new FactTable(dm, repDef, SampleFact.Def.KEYFIELDS);
                
        ReportFieldDef rfdEmp = repDef.getReportFieldDef(SampleFact.Def.FLDNDX_EMPLOYEE);
        
        
        SampleFact sf[] = SampleFact.sampleData;
        for(int t=0; t<sf.length; t++) {
            ft.gather(sf[t]);
        }
        
        out.println("\nfacts by primary index:");
        Iterator it = ft.iterator();
		out.println(Reportable.Utility.getTitleString(sf[0], " "));
        // The expected sequence is the primary ordering: first key field first, then the remaining
        // key fields.
        out.assertEx(it.next().toString(), sf[6].toString());
        out.assertEx(it.next().toString(), sf[0].toString());
        out.assertEx(it.next().toString(), sf[3].toString());
        out.assertEx(it.next().toString(), sf[7].toString());
        out.assertEx(it.next().toString(), sf[1].toString());
        out.assertEx(it.next().toString(), sf[4].toString());
        out.assertEx(it.next().toString(), sf[8].toString());
        out.assertEx(it.next().toString(), sf[2].toString());
        out.assertEx(it.next().toString(), sf[5].toString());
        out.assertEx(it.next().toString(), sf[9].toString());
        out.assertEx(it.next().toString(), sf[10].toString());
        out.assertEx(!it.hasNext(), "--done--");
                
        out.println("\nfacts by Employee:");
        // This index compares the employee field first and then wraps around to the other key
        // fields, so the same facts appear regrouped.
        it = ft.iterator(rfdEmp);
        out.assertEx(it.next().toString(), sf[6].toString());
        out.assertEx(it.next().toString(), sf[7].toString());
        out.assertEx(it.next().toString(), sf[8].toString());
        out.assertEx(it.next().toString(), sf[0].toString());
        out.assertEx(it.next().toString(), sf[1].toString());
        out.assertEx(it.next().toString(), sf[2].toString());
        out.assertEx(it.next().toString(), sf[9].toString());
        out.assertEx(it.next().toString(), sf[10].toString());
        out.assertEx(it.next().toString(), sf[3].toString());
        out.assertEx(it.next().toString(), sf[4].toString());
        out.assertEx(it.next().toString(), sf[5].toString());
        out.assertEx(!it.hasNext(), "--done--");
        
        out.println("\ngetFact(Jan/2000/FWH/Mabel)");
        out.assertEx(ft.getFact(new SampleFact(null, new DateValue("1/2/2000"), "FWH", "Mabel")).toString(), sf[9].toString());
        
        ReportFieldEQFilter ff = new ReportFieldEQFilter(rfdEmp, new SampleFact(null, null, null, "Mabel"));
        out.println("\nquery() -> " + ff);
        it = ft.query(ff);
        out.assertEx(it.next().toString(), sf[6].toString());
        out.assertEx(it.next().toString(), sf[0].toString());
        out.assertEx(it.next().toString(), sf[7].toString());
        out.assertEx(it.next().toString(), sf[1].toString());
        out.assertEx(it.next().toString(), sf[8].toString());
        out.assertEx(it.next().toString(), sf[2].toString());
        out.assertEx(it.next().toString(), sf[9].toString());
        out.assertEx(it.next().toString(), sf[10].toString());
        out.assertEx(!it.hasNext(), "--done--");
        
                
        out.println("\nAdd $4000 to Jan/2000/FWH/Mabel");
        // This record lands on the same fact as sf[9], so that fact's amount grows and no fact is
        // added. The date comparator therefore treats 1/2/2000 and 1/3/2000 as equal keys, and the
        // fact still sorts tenth.
        ft.gather(new SampleFact(new Amount("$4000"), new DateValue("1/3/2000"), "FWH", "Mabel"));
        
        it = ft.iterator();
        out.assertEx(it.next().toString(), sf[6].toString());
        out.assertEx(it.next().toString(), sf[0].toString());
        out.assertEx(it.next().toString(), sf[3].toString());
        out.assertEx(it.next().toString(), sf[7].toString());
        out.assertEx(it.next().toString(), sf[1].toString());
        out.assertEx(it.next().toString(), sf[4].toString());
        out.assertEx(it.next().toString(), sf[8].toString());
        out.assertEx(it.next().toString(), sf[2].toString());
        out.assertEx(it.next().toString(), sf[5].toString());
        out.assertEx(((Reportable)it.next()).getField(SampleFact.Def.FLDNDX_AMOUNT).toString(), "$5,000.00");
        out.assertEx(it.next().toString(), sf[10].toString());
        out.assertEx(!it.hasNext(), "--done--");
        
        
        out.println("\nXML:");
        out.println(ft.toXMLString());
        
    }
    
    
    

    ///////////////////////////////////////////////////////////////////////////
    // XML Printable Implementation
    
    public void onPrintXMLRoot(XMLWriter out) { /* No-op */ }
    
    public boolean hasXMLPrintableContent() { return true; }
    
    /**
     * Registers this table with the writer, then writes the opening tag with the table's gather
     * count as an FT_GATHERCOUNT attribute when it is nonzero, for example FT_GATHERCOUNT="11".
     * Returns hasXMLChildren(), which is always true here, so children are always printed.
     */
    public boolean printXMLElementHead(XMLWriter out, String tagname) {
        
        boolean complexContent = hasXMLChildren();
        StringBuffer sb = new StringBuffer();
        
        out.markObject(this);
        
        sb.append('<');
        if (tagname == null) tagname = getXMLElementName();
        sb.append(tagname);
        
        // gatherCount is written as an attribute when nonzero
        if (gatherCount != 0) {
            sb.append(' ');
            sb.append(XMLTAG_GATHERCOUNT);
            sb.append('=');
            sb.append('"');
            sb.append(gatherCount); 
            sb.append('"');
		}
		sb.append(" >");
        
        out.printIndented(sb.toString());
        
        out.println();

        return complexContent;
    }
    
    public boolean hasXMLChildren() { return true; }
    
    /**
     * Facts are written in primary order; a fact that cannot print itself becomes an XML comment
     * naming its class, so output continues.
     */
    public void printXMLChildren(XMLWriter out) { 
        
        for (Iterator it = iterator(); it.hasNext();) {
            
            Reportable r = (Reportable)it.next();
            if (r instanceof XMLPrintable) {
                out.printXML((XMLPrintable)r, null);
            } else {
                String className = DataNode.getClassName(r);
                out.printIndented(out.commentString(className + " is not XMLPrintable"));
                out.println();
            }
        }
        
    }
    
    public void printXMLElementTail(XMLWriter out, String tagname) {
        out.printElementTail(tagname);
    }
    
    public void addXMLTextFragment(String text) { /* No-op */ }
    
    public void onXMLElementEnd(XMLReadable child, XMLReader in) { /* No-op */ }

    public void onXMLParseEnd(XMLReader in) { /* No-op */ }
    
    /**
     * Only the gather count attribute is read back here; a non-numeric value makes parseInt throw.
     * Facts arrive through addXMLChild, which a subclass has to supply.
     */
    public void setXMLValue(String tagname, Object value) 
    throws Exception
    {
        if (XMLTAG_GATHERCOUNT.equals(tagname)) {
            gatherCount = Integer.parseInt(value.toString());
        }
    }
    
    public XMLReadable addXMLChild(String tagname, XMLReadable child) {
        throw new RuntimeException("Subclass must override addXMLChild");
    }

    ///////////////////////////////////////////////////////////////////////////
    // Index Support ----------------------------------------
    
    /**
     * MultiFieldComparator:  applies multiple comparators to facts.
     *  It starts with comparators[keyIndex] and continues with the
     *  following key fields in order, wrapping around to field 0,
     *  until a difference is found or every field has been compared.
     */
    public class MultiFieldComparator
    extends ReportFieldComparator
    {
        /**
         * Position in keyFields where comparison starts; it is also the slot of keyFieldIndexes
         * this comparator orders.
         */
        private int keyIndex;
        public MultiFieldComparator(ReportFieldDef keyField, int keyIndex)
        {
            super(keyField);
            this.keyIndex = keyIndex;
        }
        
        /**
         * Two Reportables are compared field by field, starting at keyIndex. If every field ties,
         * the result is 0 and the TreeMap treats the two as the same fact. Non-Reportable
         * arguments fall back to the single-field comparison on keyField.
         */
        public int compare(Object o1, Object o2)
        {
            int rc = 0;
            if (o1 instanceof Reportable && o2 instanceof Reportable)
            {
                Reportable r1 = (Reportable)o1;
                Reportable r2 = (Reportable)o2;
                for (int i=0; i<=numFields; ++i)
                {
                    // The modulo wraps the field order; with 3 key fields and keyIndex 1, fields
                    // are compared in the order 1, 2, 0.
                    int idx = (keyIndex + i) % numFields;
                    rc = comparators[idx].compare(r1,r2);
                    if (rc != 0) break;
                }
            }
            else
            {
                rc = super.compare(o1,o2);
            }
            return rc;
        }
    }
    
    /**
     * createIndex:  as in "lazy" index creation
     */
    protected void createIndex(int t)
    {
        // An index that already exists is kept as is, because applyGatherOp has been updating it
        // with every fact.
        if (keyFieldIndexes[t] == null)
        {
            MultiFieldComparator cmp = new MultiFieldComparator(keyFields[t], t); 
            keyFieldIndexes[t] = new TreeMap(cmp);
            
            // Slot 0 is the primary index itself, so only the other slots are filled by copying
            // every fact from the primary key set.
            if (t != 0 && primaryIndex.size() > 0)
            {
                for (Iterator it = primaryKeySet.iterator(); it.hasNext(); ) 
                {
                    Reportable r = (Reportable)it.next();
                    keyFieldIndexes[t].put(r,r);
                }
            }
            
        }
    }
    
}
