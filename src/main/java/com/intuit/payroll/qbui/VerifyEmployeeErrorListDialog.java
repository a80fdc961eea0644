/*
 * Lists verification errors per employee by supplying the shared VerifyErrorListDialog with an
 * employee column label, lookup by ID in the company's employee collection, and a display name for
 * each row.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.VerifyErrorListDialog;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmployee;

public final class VerifyEmployeeErrorListDialog extends VerifyErrorListDialog
{
	///	-------------------------------------------------------------------------------------------------------
	///	Data
	///	-------------------------------------------------------------------------------------------------------
	private static String dialogID = "DialogVfyEmpErrorsList";

	public VerifyEmployeeErrorListDialog(QBDataModel qbModel)
	{
		super(qbModel, dialogID);
	}


	protected Object getDataNodeColumnLabel()
	{
		return "Employee";
	}
	protected DataNode getDataNodeOfId(int id)
	{
		// Resolves the error's ID through the company's employee collection.
		return getCompany().employees.getDataNodeOfId( id );
	}
	protected Object getDataNodeDisplayName(DataNode node)
	{
		final String name = ((QBEmployee) node).getFullName();
		// An employee whose full name is null is shown as "UNNAMED EMPLOYEE", so the cell is never
		// empty.
		return name == null ? "UNNAMED EMPLOYEE" : (Object) name;
	}

}
