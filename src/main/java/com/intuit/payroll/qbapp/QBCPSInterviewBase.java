/*
 * Base for tasks that need the QB data model; it exposes the model given at construction and the
 * model's company cast to QBCompany, which throws if the company is another type.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

public abstract class QBCPSInterviewBase extends SimpleTask {
    private QBDataModel dm;
 
    protected QBCPSInterviewBase(QBDataModel dm) {
        this.dm = dm;
    }
 
    public QBDataModel getQBDataModel() {
        return dm;
    }

    public QBCompany getQBCompany() {
        return (QBCompany)dm.getCompany();
    }
}
