/*
 * Extends the app-flow provider contract with factory methods that build the InterviewGroup used
 * to add or edit an account, vendor, employee or pay item in a CPS data model. Some add variants
 * take a Command from the caller. NonTaxLiabilityVendorSetup, for example, passes a pay item's
 * set-liability-vendor command to getAddVendor.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.Vendor;
import com.intuit.payroll.metaapp.AppFlowProvider;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;

public interface CPAppFlowProvider extends AppFlowProvider {
    InterviewGroup getAddAccount(CPSDataModel model, Command nextCommand);

    InterviewGroup getAddVendor(CPSDataModel model, Command nextCommand);

    InterviewGroup getAddEmployee(CPSDataModel model);

    InterviewGroup getAddPayItem(CPSDataModel model);

    /**
     * This overload also takes a Filter, alongside the Command, for the pay-item add interview it
     * returns.
     */
    InterviewGroup getAddPayItem(CPSDataModel model, Command nextCommand, Filter filter);

    InterviewGroup getEditAccount(Account account);

    InterviewGroup getEditVendor(Vendor vendor);

    InterviewGroup getEditPayItem(PayItem payItem);

    InterviewGroup getEditEmployee(Employee employee);
}
