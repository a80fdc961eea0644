/*
 * Contract for one payroll option offered for selection: its summary view, extra selection info,
 * display text, availability and the matching payroll selection enum value.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.EnumValue;

public interface PayrollOption
{
    public Object getSummaryView();

    public Object getAdditionalSelectionInfo();

    public String toString();

    public boolean isAvailable();

    public EnumValue getCorrespondingPayrollSelection();
    
}
