/*
 * Edits one Attribute in a dialog. refresh shows an input table for the attribute and validate
 * delegates to it. Continuing saves the attribute's owning entity if that is required, while
 * reverting undoes only this attribute.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metaui.InputFieldTable;

public final class EditAttributeDialog extends CPSDialog {
	private final Attribute attr;
	
	public EditAttributeDialog(Attribute attribute, String dialogID) {
		super((CPSDataModel) attribute.getDataModel(), dialogID);
		this.attr = attribute;
	}
    
	public void refresh() {
		setMainPrintable(new InputFieldTable(attr));
	}
    
	public void validate() {
		attr.validate();
	}

	protected void onContinue() {
        attr.getEntity().saveIfRequired();
	}
    
	protected void revertAffectedDataNodes() {
		attr.revert();
	}
}
