package com.intuit.payroll.metautil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class is basically just like a TreeMap.  It
 * uses the StringComparable class.  Basically, when
 * a key is not Comparable, it uses StringComparables
 *
 */
public class MetaMap extends TreeMap implements Map {
    public MetaMap() {
        super();
    }

    public MetaMap(Map m) {
        super(m);
    }

    public MetaMap(Comparator comparator) {
        super(comparator);
    }

    public MetaMap(SortedMap m) {
        super(m);
    }

    /**
     * Comparable keys other than Strings are stored as they are; Strings and any other key are
     * wrapped so the TreeMap can order them by their toString() text through the shared collator.
     */
    public Object put(Object key, Object value) {
        if (key instanceof Comparable && !(key instanceof String))
            return super.put(key, value);
        else
            return super.put(new StringComparable(key), value);
    }

    /**
     * Must wrap exactly as put does, or a lookup for a non-Comparable key would never match the
     * wrapped entry.
     */
    public Object get(Object key) {
        if (key instanceof Comparable && !(key instanceof String))
            return super.get(key);
        else
            return super.get(new StringComparable(key));
    }

    public static boolean selfTest(TestPrintWriter out) {
        long failureCountAtStart = out.getFailureCount();

        try {
            // This changes the shared collator for every StringComparable, not just for this test.
            StringComparable.collate.setStrength(Collator.PRIMARY);
            Map m = new MetaMap();
            m.put("red", "rooster");
            m.put("blue", "blowfish");
            m.put("green", "gorilla");
            out.assertEx(m.get("red").equals("rooster"), "red rooster");

            out.assertEx(m.get("RED")
                .equals("rooster"), "RED rooster");
            out.assertEx(m.get("blue")
                .equals("blowfish"), "blue blowfish");
            out.assertEx(m.get("green")
                .equals("gorilla"), "green gorilla");

            out.assertEx(m.get("yellow") == null, "no yellow");
            out.assertEx(m.get("null") == null, "no null");

        }
        catch (RuntimeException e) {
            // The exception is printed and recorded as a failure.
            out.println("***************** EXCEPTION ******************");
            e.printStackTrace(out);
            out.assertEx(false, "no exception");
        }
        // Counts only failures recorded during this test, not earlier ones on the same writer.
        long countHere = out.getFailureCount();
        long failureDelta = countHere - failureCountAtStart;
        return failureDelta == 0;
    }
}
