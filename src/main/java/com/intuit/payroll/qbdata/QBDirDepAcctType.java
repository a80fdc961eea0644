/*
 * Defines the fixed direct deposit account types None, Checking and Savings as enum values, with
 * None as the default.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

public final class QBDirDepAcctType extends EnumValue {

    public static final QBDirDepAcctType DDACCTTYPE_NONE = new QBDirDepAcctType(0, "None", "Not a valid choice");
    public static final QBDirDepAcctType DDACCTTYPE_CHECKING = new QBDirDepAcctType(1, "Checking", "Direct deposit account is a checking account");
    public static final QBDirDepAcctType DDACCTTYPE_SAVINGS = new QBDirDepAcctType(2, "Savings", "Direct deposit account is a savings account");

    /**
     * Order follows the value codes 0 to 2.
     */
    private static final QBDirDepAcctType[] ddAcctTypes = {
        DDACCTTYPE_NONE, DDACCTTYPE_CHECKING, DDACCTTYPE_SAVINGS
    };

    /**
     * Private, so only the three constants exist and identity comparisons hold.
     */
    private QBDirDepAcctType(int valueCode, String label, String description)
    {
        super(valueCode, label, description);
    }

    public EnumValue[] getValidValues()
    {
        return ddAcctTypes;
    }

    public boolean isDefaultValue()
    {
        return this == DDACCTTYPE_NONE;
    }
}
