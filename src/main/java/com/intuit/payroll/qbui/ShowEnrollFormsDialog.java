/*
 * Shows a dialog whose single "View Forms" button opens the welcome-packet forms that match the
 * company's payroll subscription. refresh and getDialogID test the subscriptions in the same
 * order, direct deposit first and Assisted second. A company with both therefore gets the direct
 * deposit forms and ID, and one with neither makes either method throw.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

public final class ShowEnrollFormsDialog extends CPSDialog
{
	
	private final SubmitButton btnViewForms = new SubmitButton("View Forms", true);

	public ShowEnrollFormsDialog (QBDataModel dataModel) 
	{
		// null is passed because the ID depends on the company's subscription, which getDialogID
		// reads again on each call.
		super (dataModel, null); // dialog ID is supplied by getDialogID()
		addActionButton (btnViewForms);
	}
	
	public void refresh()
	{
		final QBCompany company = (QBCompany) getCompany();
		if ( company.isSubscribedToDIYWithDirectDeposit() ) 
		{
			// The button's command is replaced on every refresh, so it follows the subscription
			// read at that moment.
			btnViewForms.setCommandOnClick(((QBDataModel)getDataModel()).getQBAppFlowProvider().startDirectDepositWelcomePacketForms());
		}
		else if ( company.isSubscribedToAssisted() )
		{
			btnViewForms.setCommandOnClick(((QBDataModel)getDataModel()).getQBAppFlowProvider().startDeluxeWelcomePacketForms());
		}
		else 
		{
			throw new RuntimeException("unable to determine which forms to open");
		}
	}

	public String getDialogID() 
	{
		final QBCompany company = (QBCompany) getCompany();
		if ( company.isSubscribedToDIYWithDirectDeposit() ) 
		{
			return QBCPSDialogResource.DLGID_DDFORMS;
		}
		else if ( company.isSubscribedToAssisted()) 
		{
			return QBCPSDialogResource.DLGID_DELUXEFORMS;
		}
		else 
		{
			throw new RuntimeException("Not valid QB payroll status for showing enrollment forms");
		}
	}
}
