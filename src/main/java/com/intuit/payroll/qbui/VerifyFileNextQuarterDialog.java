/*
 * Shows a title and instructions. Two values are inserted into the instructions: the fiscal
 * quarter that contains today's date and the quarter after it. getInstructions is static because
 * it runs inside the constructor's super call, where instance methods can't be called yet.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.qbdata.QBDataModel;

public final class VerifyFileNextQuarterDialog extends CPSDialog
{
    private static String dialogID = "DialogVfyFileNextQtr";

    private static String getInstructions(DateValue date)
    {
        String instructions = VerifyDialogResource.getInstance().getInstructions(dialogID);

        // The fiscal year is built from the date's calendar year and then asked for the quarter
        // that holds the date.
        FiscalYear.Quarter currentQuarter = new FiscalYear(date.getYear()).getQuarter(date);
        FiscalYear.Quarter nextQuarter = currentQuarter.getNextQuarter();
        // After the fourth quarter the next one is the first quarter of the next year.
        if (nextQuarter == null)
            nextQuarter = new FiscalYear(date.getYear() + 1).FIRST_QUARTER;

        // The calls are nested: the inner one inserts the current quarter's text into the
        // template, and the outer one inserts the next quarter's text into that result.
        instructions =
                VerifyDialogResource.formatString(VerifyDialogResource.formatString(instructions, currentQuarter
                        .getQuarterString(false)), nextQuarter.getQuarterString(false));

        return instructions;
    }


    public VerifyFileNextQuarterDialog(QBDataModel dataModel)
    {
        super(dataModel, dialogID, VerifyDialogResource.getInstance().getTitle(dialogID), getInstructions(dataModel.getToday()), null);
    }
}
