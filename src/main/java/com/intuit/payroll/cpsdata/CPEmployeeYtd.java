package com.intuit.payroll.cpsdata;

import com.intuit.payroll.cpsui.Spreadsheet;
import com.intuit.payroll.cpsui.SpreadsheetColumn;
import com.intuit.payroll.metabiz.FrequencyValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;

/**
 * Year-to-date employee transaction that tags itself with the employee YTD transaction type and
 * writes under the EMPYTD XML element. Both spreadsheet-column builders pass their arguments
 * unchanged to an EmployeeYtd.CPImplementation created for this transaction, so column layout is
 * decided in that helper.
 */
public class CPEmployeeYtd extends CPTx implements EmployeeYtd
{
    private EmployeeYtd.CPImplementation empYtdImplementation;

    public CPEmployeeYtd(DataModel owner)
    {
        super(owner);
        this.txType.loadValue( TxType.TXTYPE_EMPLOYEEYTD );
        // One helper per instance, given both the owning data model and this transaction.
        this.empYtdImplementation = new EmployeeYtd.CPImplementation( owner, this);
    }

    public String getXMLElementName()
    {
        return "EMPYTD";
    }

    public SpreadsheetColumn buildSpreadsheetColumn(Spreadsheet spreadsheet,
            FrequencyValue pay,
            DateValue start,
            DateValue end)
    {
        return this.empYtdImplementation.buildSpreadsheetColumn(spreadsheet, pay, start, end);
    }

    public SpreadsheetColumn buildEmptySpreadsheetColumn(
            Spreadsheet spreadsheet,
            FrequencyValue pay,
            DateValue start,
            DateValue end)
    {
        return this.empYtdImplementation.buildEmptySpreadsheetColumn(spreadsheet, pay, start, end);
    }

}
