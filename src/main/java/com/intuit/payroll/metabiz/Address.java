/*
 * Address entity of five attributes (two street lines, city, state, ZIP), each built in the
 * constructor from a length-limited text value or, for state, a state value. toString and isEmpty
 * use matching presence tests per field, with state counted only when valid rather than when
 * non-empty. The read-only view shows the toString text. The editable view builds an input table
 * from only the visible attributes, merging city and state into one row whose label and value come
 * from two helpers, and getInputFieldTable returns null when no attribute is visible.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metaui.InputFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.ViewProxy;

import java.text.Format;

public final class Address
	extends Entity
{

	/**
	 * Field lengths of the text attributes.
	 */
	public static final int LN_ADDR			= 41;
	public static final int LN_CITY			= 31;
	public static final int LN_ZIP			= 10;
	public final Attribute	street1;
	public final Attribute	street2;
	public final Attribute	city;
	public final Attribute	state;
	public final Attribute	zip;

	/**
	 * Each constructor creates the same five attributes in the same order after the superclass
	 * call; they differ only in which superclass constructor runs and in the format below.
	 */
	public Address(DataModel datamodel)
	{
		super(datamodel);
		state = new Attribute(this, StateValue.STATE_NONE, "ADDR_STATE", "State", null);
		zip =
			new Attribute(this, new TextValue(TextValue.CASEUPPER, LN_ZIP), "ADDR_ZIP", "ZIP", null);
		street1 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET1", "Address", null);
		street2 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET2", "Address Line 2", null);
		city =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_CITY), "ADDR_CITY", "City", null);
	}

	public Address(DataModel datamodel, Entity entity)
	{
		super(datamodel, entity);
		state = new Attribute(this, StateValue.STATE_NONE, "ADDR_STATE", "State", null);
		zip =
			new Attribute(this, new TextValue(TextValue.CASEUPPER, LN_ZIP), "ADDR_ZIP", "ZIP", null);
		street1 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET1", "Address", null);
		street2 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET2", "Address Line 2", null);
		city =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_CITY), "ADDR_CITY", "City", null);
	}

	public Address(DataModel datamodel, Entity entity, Object label, Object description)
	{
		super(datamodel, entity, label, description);
		state = new Attribute(this, StateValue.STATE_NONE, "ADDR_STATE", "State", null);
		zip =
			new Attribute(this, new TextValue(TextValue.CASEUPPER, LN_ZIP), "ADDR_ZIP", "ZIP", null);
		street1 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET1", "Address", null);
		street2 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR), "ADDR_STREET2", "Address Line 2", null);
		city =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_CITY), "ADDR_CITY", "City", null);
	}

	/**
	 * Only the street and city text values receive format; state and ZIP are built exactly as in
	 * the other constructors.
	 */
	public Address(DataModel datamodel, Entity entity, Object label, Object description, Format format)
	{
		super(datamodel, entity, label, description);
		state = new Attribute(this, StateValue.STATE_NONE, "ADDR_STATE", "State", null);
		zip =
			new Attribute(this, new TextValue(TextValue.CASEUPPER, LN_ZIP), "ADDR_ZIP", "ZIP", null);
		street1 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR, format), "ADDR_STREET1", "Address", null);
		street2 =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ADDR, format), "ADDR_STREET2", "Address Line 2", null);
		city =
			new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_CITY, format), "ADDR_CITY", "City", null);
	}

	/**
	 * Joins the present fields with ", ", except that ZIP follows with a single space; a separator
	 * is added only when the buffer already holds text, so none leads. For example, street1 "12
	 * Main St", empty street2, city "Springfield", an invalid state and zip "12345" give "12 Main
	 * St, Springfield 12345". All fields empty give "".
	 */
	public String toString()
	{
		StringBuffer stringbuffer = new StringBuffer();
		if (!street1.isEmpty())
		{
			stringbuffer.append(street1.toString());
		}
		if (!street2.isEmpty())
		{
			if (stringbuffer.length() > 0)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(street2.toString());
		}
		if (!city.isEmpty())
		{
			String s = city.toString();
			if (stringbuffer.length() > 0)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(s);
		}
		if (state.isValid())
		{
			String s1 = state.toString();
			if (stringbuffer.length() > 0)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(s1);
		}
		if (!zip.isEmpty())
		{
			String s2 = zip.toString();
			if (stringbuffer.length() > 0)
			{
				stringbuffer.append(" ");
			}
			stringbuffer.append(s2);
		}
		return stringbuffer.toString();
	}

	/**
	 * True only when none of the fields toString would print is present, using the same per-field
	 * tests.
	 */
	public boolean isEmpty()
	{
		return street1.isEmpty() && street2.isEmpty() && city.isEmpty() && !state.isValid() && zip.isEmpty();
	}

	/**
	 * The table is null when no attribute is visible, and it is passed on to getDataNodeViewProxy
	 * as it is.
	 */
	public ViewProxy getEditableView()
	{
		return getDataNodeViewProxy(null, getInputFieldTable("inputFieldTable", "inputFieldLabel", "inputFieldContent"));
	}

	public ViewProxy getReadOnlyView()
	{
		return getDataNodeViewProxy(null, toString());
	}

	/**
	 * Rows appear in the order street, second street line with an empty label, city/state, ZIP.
	 */
	public InputFieldTable getInputFieldTable(String cssStyleTable, String cssStyleFieldLabel, String cssStyleFieldContent)
	{
		if (!street1.isVisible() && !street2.isVisible() && !city.isVisible() && !state.isVisible() && !zip.isVisible())
		{
			return null;
		}
		InputFieldTable inputfieldtable = new InputFieldTable(cssStyleTable, cssStyleFieldLabel, cssStyleFieldContent);
		if (street1.isVisible())
		{
			inputfieldtable.addInputField("Street Address", street1);
		}
		if (street2.isVisible())
		{
			inputfieldtable.addInputField("", street2);
		}
		// One shared row for city and state, added if either of them is visible.
		if (city.isVisible() || state.isVisible())
		{
			inputfieldtable.addInputField(getLabelCityState(), getCityStateValue());
		}
		if (zip.isVisible())
		{
			inputfieldtable.addInputField("ZIP", zip);
		}
		return inputfieldtable;
	}

	/**
	 * Builds the label for the shared row: "City" then " / State" when both are visible, "State"
	 * alone when only state is, "City" when only city is.
	 */
	private Object getLabelCityState()
	{
		boolean cityShown = false;
		if (!city.isVisible() && !state.isVisible())
		{
			return null;
		}
		PrintGroup printgroup = new PrintGroup();
		if (city.isVisible())
		{
			printgroup.add("City");
			cityShown = true;
		}
		if (state.isVisible())
		{
			if (cityShown)
			{
				printgroup.add(" / State");
			} else
			{
				printgroup.add("State");
			}
		}
		return printgroup;
	}

	/**
	 * Adds the visible city and state attributes in the same order as the label pieces from
	 * getLabelCityState.
	 */
	private Object getCityStateValue()
	{
		if (!city.isVisible() && !state.isVisible())
		{
			return null;
		}
		PrintGroup printgroup = new PrintGroup();
		if (city.isVisible())
		{
			printgroup.add(city);
		}
		if (state.isVisible())
		{
			printgroup.add(state);
		}
		return printgroup;
	}
}
