/*
 * Enumerates eight cached payroll-user statuses with codes 0 through 7, listed in code order in
 * the private array that getValidValues returns. Unlike the feature-status and subtype enums, this
 * class has no static lookup by code. Callers compare against the constants instead, as the
 * client-task class does with STATUS_DELUXE and STATUS_DELUXEAPPLIED.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

/**
 * QuickBooks data model: Cached payroll-user-status values 
 */

public class QBPayrollStatus extends EnumValue
{

    public  static final QBPayrollStatus STATUS_NONUSER = 
        new QBPayrollStatus(0, "nonuser", "not currently a QuickBooks payroll user");

    public  static final QBPayrollStatus STATUS_NONSUB =
        new QBPayrollStatus(1, "nonsub",  "existing QuickBooks payroll user with no active or pending service subscription");

    public  static final QBPayrollStatus STATUS_MANUAL =
        new QBPayrollStatus(2, "manual",  "existing QuickBooks payroll user who chose to do manual payroll calculations");

    public  static final QBPayrollStatus STATUS_BASIC =
        new QBPayrollStatus(3, "basic", "QuickBooks Payroll user: Standard Enhanced or Enhanced/Acct, online or disk");

    public  static final QBPayrollStatus STATUS_BASICDD =
            new QBPayrollStatus(4, "basicdd", "QuickBooks Direct Deposit service user");

    public  static final QBPayrollStatus STATUS_DELUXEAPPLIED =
        new QBPayrollStatus(5, "deluxeapp", "applied but not activated for QuickBooks Deluxe Payroll");

    public  static final QBPayrollStatus STATUS_DELUXE =
        new QBPayrollStatus(6, "deluxe", "active QuickBooks Deluxe Payroll user");

    public  static final QBPayrollStatus STATUS_EXPIRED =
        new QBPayrollStatus(7, "expired",  "existing QuickBooks payroll user with expired service subscription");

    // the constants must be defined before we make the list of them:
    /** list of all valid values */
    private static final QBPayrollStatus stats[] = {
        STATUS_NONUSER,
        STATUS_NONSUB,
        STATUS_MANUAL,
        STATUS_BASIC,
        STATUS_BASICDD,
        STATUS_DELUXEAPPLIED,
        STATUS_DELUXE,
        STATUS_EXPIRED
    };


    //------------------------------------------------------------------------

    protected QBPayrollStatus(int code, String name, String description)
    {
        // The constructor is protected rather than private, so a subclass can create values with
        // further codes.
        super(code, name, description);
    }

    //------------------------------------------------------------------------
    
    public EnumValue[] getValidValues()
    {
        // Returns the private array itself, so callers see the values in the order listed,
        // starting with STATUS_NONUSER at code 0.
        return stats;
    }

    //------------------------------------------------------------------------
}

//----------------------------------------------------------------------------
