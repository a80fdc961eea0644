/*
 * Fixed set of accrual-period enumeration constants, each with a readable description. Codes 0 to
 * 3 index the desc array directly, while NONE uses -1 and sits outside both the valid-values list
 * and the descriptions.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.EnumValue;

public final class AccrualPeriod extends EnumValue
{
    public static final AccrualPeriod NONE = new AccrualPeriod( -1 );
    public static final AccrualPeriod BEGINYEAR = new AccrualPeriod( 0 );
    public static final AccrualPeriod EVERYPAYCHECK = new AccrualPeriod( 1 );
    public static final AccrualPeriod ALLHOURS = new AccrualPeriod( 2 );
    public static final AccrualPeriod EVERYHOURWORKED = new AccrualPeriod( 3 );
    private static final EnumValue[] values =
            { BEGINYEAR, EVERYPAYCHECK, ALLHOURS, EVERYHOURWORKED
    };

    private static final String[] desc =
            { "at beginning of year", "per paycheck", "per hour on paycheck", "per hour worked"
    };


    private AccrualPeriod(int code)
    {
        super(code);
    }

    public EnumValue[] getValidValues()
    {
        return values;
    }

    public String toString()
    {
        int code = this.getValueCode();
        // Maps the code to a description by array index, so EVERYPAYCHECK with code 1 gives "per
        // paycheck", while NONE with code -1 falls outside the range and yields null.
        return ((code >= 0) && (code < desc.length))? desc[code] : null;
    }


}
