package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A class to implement the US 2-character state and territory codes.
 */
public final class StateValue extends EnumValue
{
	/** A comparator to collate State Values by name (instead of by code). */
	public static Comparator NAME_COMPARATOR =
		new Comparator()
			{
				// Orders by long name using String.compareTo, so it is case-sensitive.
				// "Washington" sorts before "Washington DC", and DC falls among the W names
				// instead of after CT as in code order.
				public int compare(Object a, Object b)
				{
					if (   a instanceof StateValue
						&& b instanceof StateValue)
					{
						return ((StateValue)a).getLongName().compareTo(((StateValue)b).getLongName());
					}
					else
					{
						// Any other element type fails the comparison, and a TreeSet passes this
						// exception out of add().
						throw new RuntimeException("Cannot compare non-StateValue's");
					}
				}
			};

	/** The well-known singleton for INVALID state values. */
	public static final StateValue STATE_NONE = new StateValue(-1, "", "(none)");
	/** The well-known singleton for Alaska. */
	public static final StateValue STATE_AK = new StateValue(1, "AK", "Alaska");
	/** The well-known singleton for Alabama. */
	public static final StateValue STATE_AL = new StateValue(2, "AL", "Alabama");
	/** The well-known singleton for Arkansas. */
	public static final StateValue STATE_AR = new StateValue(3, "AR", "Arkansas");
	/** The well-known singleton for Arizona. */
	public static final StateValue STATE_AZ = new StateValue(4, "AZ", "Arizona");
	/** The well-known singleton for California. */
	public static final StateValue STATE_CA = new StateValue(5, "CA", "California");
	/** The well-known singleton for Colorado. */
	public static final StateValue STATE_CO = new StateValue(6, "CO", "Colorado");
	/** The well-known singleton for Connecticut. */
	public static final StateValue STATE_CT = new StateValue(7, "CT", "Connecticut");
	/** The well-known singleton for Washington DC. */
	public static final StateValue STATE_DC = new StateValue(8, "DC", "Washington DC");
	/** The well-known singleton for Delaware. */
	public static final StateValue STATE_DE = new StateValue(9, "DE", "Delaware");
	/** The well-known singleton for Florida. */
	public static final StateValue STATE_FL = new StateValue(10, "FL", "Florida");
	/** The well-known singleton for Georgia. */
	public static final StateValue STATE_GA = new StateValue(11, "GA", "Georgia");
	/** The well-known singleton for Hawaii. */
	public static final StateValue STATE_HI = new StateValue(12, "HI", "Hawaii");
	/** The well-known singleton for Iowa. */
	public static final StateValue STATE_IA = new StateValue(13, "IA", "Iowa");
	/** The well-known singleton for Idaho. */
	public static final StateValue STATE_ID = new StateValue(14, "ID", "Idaho");
	/** The well-known singleton for Illinois. */
	public static final StateValue STATE_IL = new StateValue(15, "IL", "Illinois");
	/** The well-known singleton for Indiana. */
	public static final StateValue STATE_IN = new StateValue(16, "IN", "Indiana");
	/** The well-known singleton for Kansas. */
	public static final StateValue STATE_KS = new StateValue(17, "KS", "Kansas");
	/** The well-known singleton for Kentucky. */
	public static final StateValue STATE_KY = new StateValue(18, "KY", "Kentucky");
	/** The well-known singleton for Louisiana. */
	public static final StateValue STATE_LA = new StateValue(19, "LA", "Louisiana");
	/** The well-known singleton for Massachusetts. */
	public static final StateValue STATE_MA = new StateValue(20, "MA", "Massachusetts");
	/** The well-known singleton for Maryland. */
	public static final StateValue STATE_MD = new StateValue(21, "MD", "Maryland");
	/** The well-known singleton for Maine. */
	public static final StateValue STATE_ME = new StateValue(22, "ME", "Maine");
	/** The well-known singleton for Michigan. */
	public static final StateValue STATE_MI = new StateValue(23, "MI", "Michigan");
	/** The well-known singleton for Minnesota. */
	public static final StateValue STATE_MN = new StateValue(24, "MN", "Minnesota");
	/** The well-known singleton for Missouri. */
	public static final StateValue STATE_MO = new StateValue(25, "MO", "Missouri");
	/** The well-known singleton for Mississippi. */
	public static final StateValue STATE_MS = new StateValue(26, "MS", "Mississippi");
	/** The well-known singleton for Montana. */
	public static final StateValue STATE_MT = new StateValue(27, "MT", "Montana");
	/** The well-known singleton for North Carolina. */
	public static final StateValue STATE_NC = new StateValue(28, "NC", "North Carolina");
	/** The well-known singleton for North Dakota. */
	public static final StateValue STATE_ND = new StateValue(29, "ND", "North Dakota");
	/** The well-known singleton for Nebraska. */
	public static final StateValue STATE_NE = new StateValue(30, "NE", "Nebraska");
	/** The well-known singleton for New Hampshire. */
	public static final StateValue STATE_NH = new StateValue(31, "NH", "New Hampshire");
	/** The well-known singleton for New Jersey. */
	public static final StateValue STATE_NJ = new StateValue(32, "NJ", "New Jersey");
	/** The well-known singleton for New Mexico. */
	public static final StateValue STATE_NM = new StateValue(33, "NM", "New Mexico");
	/** The well-known singleton for Nevada. */
	public static final StateValue STATE_NV = new StateValue(34, "NV", "Nevada");
	/** The well-known singleton for New York. */
	public static final StateValue STATE_NY = new StateValue(35, "NY", "New York");
	/** The well-known singleton for Ohio. */
	public static final StateValue STATE_OH = new StateValue(36, "OH", "Ohio");
	/** The well-known singleton for Oklahoma. */
	public static final StateValue STATE_OK = new StateValue(37, "OK", "Oklahoma");
	/** The well-known singleton for Oregon. */
	public static final StateValue STATE_OR = new StateValue(38, "OR", "Oregon");
	/** The well-known singleton for Pennsylvania. */
	public static final StateValue STATE_PA = new StateValue(39, "PA", "Pennsylvania");
	/** The well-known singleton for Puerto Rico. */
	public static final StateValue STATE_PR = new StateValue(40, "PR", "Puerto Rico");
	/** The well-known singleton for Rhode Island. */
	public static final StateValue STATE_RI = new StateValue(41, "RI", "Rhode Island");
	/** The well-known singleton for South Carolina. */
	public static final StateValue STATE_SC = new StateValue(42, "SC", "South Carolina");
	/** The well-known singleton for South Dakota. */
	public static final StateValue STATE_SD = new StateValue(43, "SD", "South Dakota");
	/** The well-known singleton for Tennessee. */
	public static final StateValue STATE_TN = new StateValue(44, "TN", "Tennessee");
	/** The well-known singleton for Texas. */
	public static final StateValue STATE_TX = new StateValue(45, "TX", "Texas");
	/** The well-known singleton for Utah. */
	public static final StateValue STATE_UT = new StateValue(46, "UT", "Utah");
	/** The well-known singleton for Virginia. */
	public static final StateValue STATE_VA = new StateValue(47, "VA", "Virginia");
	/** The well-known singleton for Vermont. */
	public static final StateValue STATE_VT = new StateValue(48, "VT", "Vermont");
	/** The well-known singleton for Washington. */
	public static final StateValue STATE_WA = new StateValue(49, "WA", "Washington");
	/** The well-known singleton for Wisconsin. */
	public static final StateValue STATE_WI = new StateValue(50, "WI", "Wisconsin");
	/** The well-known singleton for West Virginia. */
	public static final StateValue STATE_WV = new StateValue(51, "WV", "West Virginia");
	/** The well-known singleton for Wyoming. */
	public static final StateValue STATE_WY = new StateValue(52, "WY", "Wyoming");

	/** An array of all VALID states, in code order.  Different orders can be gotten from iterators. */
	private static final StateValue[] states =
		{
			StateValue.STATE_AK,
			StateValue.STATE_AL,
			StateValue.STATE_AR,
			StateValue.STATE_AZ,
			StateValue.STATE_CA,
			StateValue.STATE_CO,
			StateValue.STATE_CT,
			StateValue.STATE_DC,
			StateValue.STATE_DE,
			StateValue.STATE_FL,
			StateValue.STATE_GA,
			StateValue.STATE_HI,
			StateValue.STATE_IA,
			StateValue.STATE_ID,
			StateValue.STATE_IL,
			StateValue.STATE_IN,
			StateValue.STATE_KS,
			StateValue.STATE_KY,
			StateValue.STATE_LA,
			StateValue.STATE_MA,
			StateValue.STATE_MD,
			StateValue.STATE_ME,
			StateValue.STATE_MI,
			StateValue.STATE_MN,
			StateValue.STATE_MO,
			StateValue.STATE_MS,
			StateValue.STATE_MT,
			StateValue.STATE_NC,
			StateValue.STATE_ND,
			StateValue.STATE_NE,
			StateValue.STATE_NH,
			StateValue.STATE_NJ,
			StateValue.STATE_NM,
			StateValue.STATE_NV,
			StateValue.STATE_NY,
			StateValue.STATE_OH,
			StateValue.STATE_OK,
			StateValue.STATE_OR,
			StateValue.STATE_PA,
			StateValue.STATE_PR,
			StateValue.STATE_RI,
			StateValue.STATE_SC,
			StateValue.STATE_SD,
			StateValue.STATE_TN,
			StateValue.STATE_TX,
			StateValue.STATE_UT,
			StateValue.STATE_VA,
			StateValue.STATE_VT,
			StateValue.STATE_WA,
			StateValue.STATE_WI,
			StateValue.STATE_WV,
			StateValue.STATE_WY
		};

	/**
	 * Public API to obtain an state given the code.
	 *
	 * @param code The state code.
	 * @return The state value as looked up by the base class.
	 */
	public static final StateValue fromCode(int code)
	{
		// STATE_NONE serves only as the receiver for the inherited lookup. The cast assumes that
		// lookup yields a StateValue.
		return (StateValue)STATE_NONE.findValueByCode(code);
	}

	/**
	 * Public API to check if string is a valid state.
	 *
	 * @param state The US state name (either abbrev or full).
	 * @return The state value, or STATE_NONE if not state name.
	 */
	public static final StateValue fromString(String state)
	{
		// Linear scan over the 52 valid states. STATE_NONE is not among them, so it is returned
		// only as the fallback.
		EnumValue[] values = STATE_NONE.getValidValues();
		for (int t = 0; t < values.length; t++)
		{
			StateValue tv = (StateValue)values[t];
			// Case is ignored but whitespace is not: "ca" and "california" both give STATE_CA,
			// while " CA" gives STATE_NONE. A null state matches nothing, since
			// equalsIgnoreCase(null) is false.
			if (tv.getAbbrev().equalsIgnoreCase(state))
			{
				return tv;
			}
			if (tv.getLongName().equalsIgnoreCase(state))
			{
				return tv;
			}
		}
		return STATE_NONE;
	}

	/**
	 * Obtain an iterator over all valid state values.  We sort with the supplied comparator
	 * (null for natural ordering).  We filter using a Filter.
	 *
	 * @param sorter The comparator used to order the states, or null for natural ordering.
	 * @param filter The filter used to choose states, or null to process all known states.
	 * @return An iterator over a sorted and filtered set of states.
	 */
	public static final Iterator getIterator(
		Comparator sorter,
		Filter filter
	)
	{
		// Create the sorted set with the comparator, if supplied.
		TreeSet sorted;
		// Without a comparator the TreeSet uses natural ordering, which requires the elements to
		// be Comparable.
		if (sorter == null)
		{
			sorted = new TreeSet();
		}
		else
		{
			sorted = new TreeSet(sorter);
		}
		// Now process all state values, with filter, if supplied.
		EnumValue[] lot = STATE_NONE.getValidValues();
		// The filter runs before sorting, so the comparator sees only the chosen states.
		Iterator scanner;
		if (filter == null)
		{
			scanner = new ArrayIterator(lot);
		}
		else
		{
			scanner = new FilteredIterator(
				new ArrayIterator(lot), filter);
		}
		for (; scanner.hasNext(); )
		{
			// A TreeSet drops elements its comparator calls equal. NAME_COMPARATOR keeps all 52
			// because no two long names match.
			sorted.add(scanner.next());
		}
		// Return an iterator for the collated data.
		return sorted.iterator();
	}

	/**
	 * The single constructor for StateValue.
	 *
	 * @param code The state code (eg, 5).
	 * @param name The state abbreviation (eg, "CA").
	 * @param desc The state name (eg, "California").
	 */
	private StateValue(final int code, final String name, final String desc)
	{
		// Private, so the constants above are the only StateValue instances. A new state must also
		// be added to states, or getValidValues, fromString and getIterator will not see it.
		super(code, name, desc);
	}

	/**
	 * (non-Javadoc)
	 * @see DataValue#getInvalidValue
	 */
	protected DataValue getInvalidValue()
	{
		// Returned for invalid input; it has code -1 and is kept out of states.
		return STATE_NONE;
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see EnumValue#getValidValues
	 */
	public EnumValue[] getValidValues()
	{
		// Returns the shared array, not a copy. The array holds the constants only because it is
		// declared after them; moving it above them would fill it with nulls during class
		// initialization.
		return states;
	}

	/** Obtain the two-letter state abbreviation. */
	public String getAbbrev()
	{
		// The base class keeps the abbreviation in name and the long name in description.
		return name;
	}

	/** Obtain the long state name. */
	public String getLongName()
	{
		return description;
	}
} // End class StateValue
