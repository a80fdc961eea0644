/*
 * Exposes the QBCPSDialogResource.instructions table as a ListResourceBundle, so getInstructions
 * can look up text by dialog key before trying its fallback resources.
 */
package com.intuit.payroll.qbui;

import java.util.ListResourceBundle;

/**
 * <P>
 * Contains the dialog instructions of QBCPSDialogResource.
 * </P>
 */
class QBCPSDialogResourceInstructions extends ListResourceBundle
{
    private final QBCPSDialogResource resource;
    QBCPSDialogResourceInstructions(QBCPSDialogResource resource)
    {
        this.resource = resource;
    }
    
	protected Object[][] getContents()
	{
		return QBCPSDialogResource.instructions;
	}
}
