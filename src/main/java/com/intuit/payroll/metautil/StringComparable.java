package com.intuit.payroll.metautil;

import java.text.Collator;

/** Wraps any object so that it compares by its
 * toString() value, using the shared collator.
 */
public class StringComparable implements Comparable {

	private Object obj;
	
 	public StringComparable(Object obj) {
		
 		this.obj = obj;
	}
	
	/** compare two String */
	public int compareTo(Object obj) {
		// Compares the toString() text of both sides, so the other object can be of any type.
		return collate.compare(this.toString(), obj.toString());
	}
	
	public String toString() {
		return obj.toString();
	}
	
	/**
	 * Shared: a strength set anywhere changes ordering for all instances.
	 */
	public static final Collator collate = Collator.getInstance(); //not thread safe

}
