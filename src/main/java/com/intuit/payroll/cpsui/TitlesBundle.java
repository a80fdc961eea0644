/*
 * Hands the static titles array to ListResourceBundle as this bundle's contents for key lookups.
 */
package com.intuit.payroll.cpsui;

import java.util.ListResourceBundle;

class TitlesBundle extends ListResourceBundle
{
	private final CPSDialogResource outer;
	TitlesBundle(CPSDialogResource o)
	{
		super();
		outer = o;
	}

	@Override
	protected Object[][] getContents() {
		return CPSDialogResource.titles;
	}

}
