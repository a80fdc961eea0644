/*
 * Edits the company's identity and contact fields in one input table. refresh adds only the fields
 * that are visible, and it shows each address as its own embedded table. Reverting resets every
 * listed field, including hidden ones, and continuing saves the company if that is required.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metabiz.Address;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metaui.InputFieldTable;

public final class GeneralCompanyInfo extends CPSDialog {
	/**
	 * This initializer runs after the superclass constructor, so getCompany() can already return
	 * the company here. The array order sets the order of the rows.
	 */
	private DataNode[] nodes = new DataNode[] {getCompany().ein, getCompany().legalName, getCompany().legalAddress, getCompany().dbaName, getCompany().mailingAddress, getCompany().phone, getCompany().fax, getCompany().email };
	
	public GeneralCompanyInfo(Company company) {
		super((CPSDataModel)company.getDataModel(), "DialogGeneralCoInfo");
    }	
	public final void refresh() {
		InputFieldTable inputTable = new InputFieldTable();
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].isVisible()) {
				// An address is shown as one labelled row that holds its own table of subfields,
				// styled with the embedded style classes.
				if (nodes[i] instanceof Address) {
					Address addr = (Address)nodes[i];
					inputTable.addInputField(addr.getLabel(), addr.getInputFieldTable("cpsEmbeddedInputFieldTable", "cpsEmbeddedInputFieldLabel", "cpsEmbeddedInputFieldContent"));
				} else {
					inputTable.addInputField(nodes[i]);
				}
			}
		}
		
        setMainPrintable(inputTable);
	}
	
	protected void revertAffectedDataNodes() {
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].revert();
		}		
	}
	
	public void onContinue() {
		getCompany().saveIfRequired();
	}
}
