/*
 * Exposes the QBCPSDialogResource.strings table as a ListResourceBundle, which getString reads by
 * STRID key with no fallback to any other resource.
 */
package com.intuit.payroll.qbui;

import java.util.ListResourceBundle;

/**
 * <P>
 * Contains the dialog strings of QBCPSDialogResource.
 * </P>
 */
class QBCPSDialogResourceStrings extends ListResourceBundle
{
    private final QBCPSDialogResource resource;
    QBCPSDialogResourceStrings(QBCPSDialogResource resource)
    {
    	this.resource = resource;
    }
    
	protected Object[][] getContents()
	{
		return QBCPSDialogResource.strings;
	}
}
