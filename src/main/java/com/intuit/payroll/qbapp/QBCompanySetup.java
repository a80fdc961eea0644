/*
 * Task list for company setup that presents four steps in a fixed order: payroll taxes, common pay
 * items, liability vendors and defaults for new employees, all acting on the same company.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSTaskList;
import com.intuit.payroll.cpsapp.CompanyTaxSetup;
import com.intuit.payroll.cpsapp.SetupAllLiabilityVendors;
import com.intuit.payroll.cpsapp.SetupCommonPayItems;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

final class QBCompanySetup extends CPSTaskList
{
    public QBCompanySetup(QBCompany qbCompany)
	{
    	// The task list's data model comes from the company itself, so the cast fails unless that
    	// model is a QBDataModel.
    	super((QBDataModel) qbCompany.getDataModel(), QBCPSDialogResource.DLGID_QBCOSETUP_TASKLIST, true);
                
        addTask("Set up payroll taxes", new CompanyTaxSetup(qbCompany));
        
        addTask("Set up wages, tips, benefits, and misc. payroll items", 
                                     new SetupCommonPayItems(qbCompany));

        addTask("Enter vendors for payroll liabilities", new SetupAllLiabilityVendors(qbCompany));
    
        addTask("Enter default payroll settings for new employees", new QBEmployeeDefaultsSetup(qbCompany));
	}
}
