/*
 * Defines a fixed set of four online states, each an EnumValue with a numeric code, a short title
 * and a longer description. getValidValues hands back all four, and the not-online state counts as
 * the default.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

public final class QBOnlineStateType extends EnumValue
{
	public static final QBOnlineStateType OLSTATE_NOTONLINE =
		new QBOnlineStateType(0, "Not online", "Not online");
	public static final QBOnlineStateType OLSTATE_SEND =
		new QBOnlineStateType(1, "To be sent", "To be sent");
	public static final QBOnlineStateType OLSTATE_SENT =
		new QBOnlineStateType(2, "Has been sent", "Has been sent");
	public static final QBOnlineStateType OLSTATE_PENDING =
		new QBOnlineStateType(3, "Pending",
			"Awaiting successful payroll service enrollment");

	/**
	 * Order matches the codes 0 through 3. getValidValues returns this same array rather than a
	 * copy, so callers must not change it.
	 */
	private static final QBOnlineStateType [] onlineStates =
	{
		OLSTATE_NOTONLINE,
		OLSTATE_SEND,
		OLSTATE_SENT,
		OLSTATE_PENDING
	};

	/**
	 * Identity comparison is enough because the private constructor allows no instances beyond the
	 * four constants.
	 */
	public	boolean	isDefaultValue() {return this == OLSTATE_NOTONLINE;}

	private	QBOnlineStateType(int anInt, String aTitle, String aDescription)
	{
		super(anInt, aTitle, aDescription);
	}

	public EnumValue [] getValidValues()
	{
		return onlineStates;
	}
}
