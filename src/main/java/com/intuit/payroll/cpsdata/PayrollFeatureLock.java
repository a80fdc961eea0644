/*
 * Payroll form of FeatureLock whose nested failure type builds the HTML shown when the payroll
 * lock cannot be taken. getErrorMessage assembles a three-row table: the function that could not
 * run, the reason (payroll data is in use by this or another user), and the advice to close every
 * payroll window and retry.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.FeatureLock;

public interface PayrollFeatureLock extends FeatureLock {
    public static class PayrollLockAcquisionFailed extends FeatureLock.LockAcquisionFailed {
        /**
         * The function text is appended as is into the first two rows. A null function shows up as
         * the word null, because StringBuffer.append writes that for a null String.
         */
        public String getErrorMessage(String function) {
            StringBuffer lockMsg = new StringBuffer();

            // The table and row markup is fixed, so only the function text differs between calls.
            lockMsg.append("<TABLE cellSpacing=5 cellPadding=5 width=100%>");
            lockMsg.append("<TR>");
            lockMsg.append("<TD VALIGN=CENTER><FONT face=\"MS Sans Serif\">");
            lockMsg.append("<STRONG>Unable to run ");
            lockMsg.append(function);
            lockMsg.append(".");
            lockMsg.append("</STRONG>");
            lockMsg.append("</TD>");
            lockMsg.append("</TR>");

            lockMsg.append("<TR>");
            lockMsg.append("<TD VALIGN=CENTER><FONT face=\"MS Sans Serif\">");
            lockMsg.append("You cannot access ");
            lockMsg.append(function);
            lockMsg.append(" because you or another user is currently accessing ");
            lockMsg.append("employees, payroll items and payroll functions or ");
            lockMsg.append("payroll data (transactions).");
            lockMsg.append("</TD>");
            lockMsg.append("</TR>");

            lockMsg.append("<TR>");
            lockMsg.append("<TD VALIGN=CENTER><FONT face=\"MS Sans Serif\">");
            lockMsg.append("If you are the only person with payroll windows open, ");
            lockMsg.append("close all payroll windows (including this one) and try again.");
            lockMsg.append("</FONT></TD>");
            lockMsg.append("</TR>");

            lockMsg.append("</TABLE>");
            return lockMsg.toString();
        }
    }
}
