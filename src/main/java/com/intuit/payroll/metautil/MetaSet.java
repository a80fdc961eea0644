/*
 * Sorted set that accepts objects which are not Comparable. Strings and any non-Comparable element
 * are wrapped in StringComparable and ordered by their toString text through the shared collator,
 * while other Comparables are stored as they are. contains wraps its argument the same way, so a
 * lookup meets the stored form.
 */
package com.intuit.payroll.metautil;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is basically just like a TreeSet, except it
 * will accept ANY object.  It uses StringComparables to do
 * this
 */
public class MetaSet extends TreeSet implements Set {
    public MetaSet() {
        super();
    }

    public MetaSet(Collection c) {
        super(c);
    }

    public MetaSet(Comparator comparator) {
        super(comparator);
    }

    public MetaSet(SortedSet s) {
        super(s);
    }

    /**
     * Adds through the overridden add, so each element is wrapped as needed.
     */
    public MetaSet(Iterator i) {
        super();
        addAll(i);
    }

    /**
     * Orders by hashCode alone, so two distinct objects with the same hash compare as equal, and a
     * set sorted by it keeps only one of them.
     */
    public static class HashComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            int h1 = o1.hashCode(), h2 = o2.hashCode();
            return h1 < h2 ? -1 : (h1 == h2 ? 0 : 1);
        }
    }

    public static final Comparator HASH_COMPARATOR = new HashComparator();

    /**
     * Setting PRIMARY strength changes the static collator for every StringComparable, so from
     * then on "RED" and "red" compare equal everywhere, not only in this set.
     */
    public MetaSet(Object[] array) {
        super();
        StringComparable.collate.setStrength(Collator.PRIMARY);
        for (int i = 0; i < array.length; i++) {
            add(array[i]);
        }
    }

    public boolean add(Object o) {
        if (o instanceof String)
            return super.add(new StringComparable(o));
        else if (o instanceof Comparable)
            return super.add(o);
        else
            return super.add(new StringComparable(o));
    }

    public void addAll(Iterator i) {
        while (i.hasNext())
            add(i.next());
    }

    public boolean contains(Object o) {
        // Null is answered before wrapping, since the wrapper would call toString on it during
        // comparison.
        if (o == null)
            return false;
        if (o instanceof String)
            return super.contains(new StringComparable(o));
        else if (o instanceof Comparable)
            return super.contains(o);
        else
            return super.contains(new StringComparable(o));
    }


    /**
     * Passes when the writer's failure count is unchanged from the start; the iterator yields
     * blue, green, red because wrapped strings sort in collator order.
     */
    public static boolean selfTest(TestPrintWriter out) {

        long failureCountAtStart = out.getFailureCount();

        try {

            String red = "red";
            String green = "green";
            String blue = "blue";
            String yellow = "yellow";
            String[] strings = { red, green, blue };
            Set mset = new MetaSet(strings);

            out.assertEx(mset.contains(red), "red");
            out.assertEx(mset.contains("RED"), "RED");
            out.assertEx(mset.contains(green), "green");
            out.assertEx(mset.contains(blue), "blue");
            out.assertEx(!mset.contains(yellow), "!yellow");
            out.assertEx(!mset.contains(null), "null");

            //next, test order (ordered iterator)
            Iterator iter = mset.iterator();
            out.assertEx(iter.hasNext(), "iter.hasNext()");
            out.assertEx(iter.next().toString(), "blue");
            out.assertEx(iter.hasNext(), "iter.hasNext()");
            out.assertEx(iter.next().toString(), "green");
            out.assertEx(iter.hasNext(), "iter.hasNext()");
            out.assertEx(iter.next().toString(), "red");
            out.assertEx( ! iter.hasNext(), "!iter.hasNext()");

        }
        catch (RuntimeException e) {
            out.println("***************** EXCEPTION ******************");
            e.printStackTrace(out);
        }

        long countHere = out.getFailureCount();
        long failureDelta = countHere - failureCountAtStart;

        return failureDelta == 0;
    }
}
