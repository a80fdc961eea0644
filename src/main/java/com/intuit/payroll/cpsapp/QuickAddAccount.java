package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.QuickAddDataNodeDialog;
import com.intuit.payroll.metautil.Command;

/**
 * Task to do a quick add of an account. The account dialog only asks for a few fields and takes you back to your
 * original destination.
 */
public final class QuickAddAccount extends CPSSingleDialogInterview {
    public QuickAddAccount(CPSDataModel dataModel) {
        this(dataModel, null);
    }

    /**
     * nextCommand may be null, as the one-argument constructor passes. The dialog adds to the
     * company's accounts using "DialogNewAccountSetup".
     */
    public QuickAddAccount(CPSDataModel dataModel, Command nextCommand) {
        super(new QuickAddDataNodeDialog(dataModel.getCompany().accounts, "DialogNewAccountSetup", nextCommand));
    }
}
