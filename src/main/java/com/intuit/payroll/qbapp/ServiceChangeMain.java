/*
 * Entry task for changing payroll service. On each enter it picks an interview from the company's
 * payroll status, then passes navigation, completion and leaving on to that interview. Non-payroll
 * users get the launch pad. Non-subscriber, expired or manual payroll users run option selection,
 * service signup and verify-reconcile-send in sequence. Companies that applied for assisted go
 * straight to verify-reconcile-send, and all others get option selection only.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

/************************************************************
 * Entry point for user changing service
 *  
 */
public final class ServiceChangeMain extends SimpleTask {
    private QBCompany company;
    private InterviewGroup interview;

    public ServiceChangeMain(QBCompany company) {
        this.company = company;
    }

    public void enter(boolean redisplay) {
        initInterview();
        interview.enter(redisplay);
    }

    public void leave() {
        if (interview != null)
            interview.leave();
    }

    public Object nextDialogElement(ActionRegistry registry) {
        return interview.nextDialogElement(registry);
    }

    public boolean isDone() {
        return interview.isDone();
    }

    /**
     * The checks run in order, so a company matching several conditions takes the first branch;
     * for example, a non-payroll user gets the launch pad even if also applied for assisted.
     */
    private void initInterview() {
        if (company.isNonPayrollUser()) {
            interview = new LaunchPad((QBDataModel) company.getDataModel());
        } else if (company.isPayrollUserNonSubscriberOrExpired() || company.isPayrollUserManual()) {

            InterviewGroup[] elements = { new QBPayrollOptionSelection(company, true, true),
                new ServiceSignupInterview(company), new VerifyReconcileSend((QBDataModel) company.getDataModel()) };
            interview = new SequentialFlow(elements);
        } else if (company.isAppliedForAssisted()) {
            interview = new VerifyReconcileSend((QBDataModel) company.getDataModel());
        } else {
            interview = new QBPayrollOptionSelection(company, true, true);
        }
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
