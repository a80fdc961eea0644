package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.cpsdata.EFPUser;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.Command;

/**
 * QuickBooks flavour of EFPUser whose bank account is a QBAccount
 * of checking type.
 */
public class QBEFPUser extends EFPUser {
    public QBEFPUser(DataModel dataModel) {
        super(dataModel);
        // Replaces the base command. Non-Account arguments are ignored. An Account is stored and
        // its type is forced to checking, and the cast throws unless it is a QBAccount.
        cmdSetBankAccount = new Command() {
            public void execute(Object arg) {
                if (arg instanceof Account){
                    bankAccount = (Account)arg;
                    ((QBAccount)bankAccount).type.setValue(QBAccountType.AR_CHECKING);
                }
            }
        };
    }
	/* QuickBooks version creates a QBAccount for the bank account */
	public XMLReadable addXMLChild(String tagName, XMLReadable childObject)
	{
		// Only the "BankAccount" tag is handled, and it always gets a fresh QBAccount. Other tags
		// return null. The data model must be a QBDataModel or the cast throws.
		if ("BankAccount".equals(tagName)){
			bankAccount = new QBAccount((QBDataModel)getDataModel());
			return bankAccount;
        }
		return null;
	}

    /**
     *  Perform self-test with a fresh QBDataModel.
     */
    public static void selfTest(TestHarness testHarness) throws Throwable {
        selfTest(testHarness, new QBDataModel());
    }

    public static void selfTest(TestHarness testHarness, DataModel dm) throws Throwable {
        testHarness.println("No Self Test");
    }
}
