package com.intuit.payroll.metaapp;

import java.util.Iterator;

/**
 *   Implemented by something that can generate a list/array/group of
 *   optionIds for a menu or something.
 */
public interface ActionGenerator
{
	/**
	 * Elements may be MappableActions or nested ActionGenerators; ActionRegistry recurses into the
	 * latter.
	 */
	public Iterator getActionIterator();
}
