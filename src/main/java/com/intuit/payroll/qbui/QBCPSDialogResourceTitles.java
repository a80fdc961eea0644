/*
 * Exposes the QBCPSDialogResource.titles table as a ListResourceBundle, so getTitle can look up a
 * dialog's title before trying its fallback resources.
 */
package com.intuit.payroll.qbui;

import java.util.ListResourceBundle;

/**
 *<P>
 *Contains the dialog titles of QBCPSDialogResource.
 *</P>
 */
class QBCPSDialogResourceTitles extends ListResourceBundle
{
    private final QBCPSDialogResource resource;
    QBCPSDialogResourceTitles(QBCPSDialogResource resource)
    {
        this.resource = resource;
    }

    protected Object[][] getContents()
    {
        return QBCPSDialogResource.titles;
        
    }
}
