/*
 * Base for data-model entities owned by a payroll company; the constructor takes the data model
 * from the company, which must be a PteCompanyData.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.pteclient.PteCompany;

public
abstract
class    PteEntity
extends   Entity
{
    PteCompany company = null;

    public PteEntity (PteCompany company){
        super(((PteCompanyData)company).getDataModel());
        this.company = company;
    }

    public PteCompany getPteCompany (){
        return company;
    }
}
