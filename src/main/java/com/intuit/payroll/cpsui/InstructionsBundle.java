/*
 * Hands the static instructions array to ListResourceBundle as this bundle's contents for key
 * lookups.
 */
package com.intuit.payroll.cpsui;

import java.util.ListResourceBundle;

class InstructionsBundle extends ListResourceBundle
{
	private final CPSDialogResource outer;
	InstructionsBundle(CPSDialogResource o)
	{
		super();
		outer = o;
	}

	protected Object[][] getContents() {
		return CPSDialogResource.instructions;
	}

}
