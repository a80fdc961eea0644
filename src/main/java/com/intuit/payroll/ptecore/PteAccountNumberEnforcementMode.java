/*
 * Defines a closed set of six account-number enforcement modes as constants, each created once
 * through the private constructor with a distinct ordinal, its name and an empty description.
 */
package com.intuit.payroll.ptecore;

import com.intuit.payroll.metadata.EnumValue;

/**
 * How strictly the account number of a tax agency is enforced.
 */

public final class PteAccountNumberEnforcementMode extends EnumValue {
    private PteAccountNumberEnforcementMode(int ordinal, String name, String description) {
        super(ordinal, name, description);
    }

    public static final PteAccountNumberEnforcementMode
        ERROR = new PteAccountNumberEnforcementMode(0, "ERROR", ""),
        WARNING = new PteAccountNumberEnforcementMode(1, "WARNING", ""),
        ADVICE = new PteAccountNumberEnforcementMode(2, "ADVICE", ""),
        IGNORE = new PteAccountNumberEnforcementMode(3, "IGNORE", ""),
        READ_ONLY = new PteAccountNumberEnforcementMode(4, "READ_ONLY", ""),
        NO_FIELD = new PteAccountNumberEnforcementMode(5, "NO_FIELD", "");

    /**
     * Listed in ordinal order, 0 to 5; getValidValues hands back this one array itself rather than
     * a copy.
     */
    private static final EnumValue [] values = {ERROR, WARNING, ADVICE, IGNORE, READ_ONLY, NO_FIELD};
    public EnumValue[] getValidValues() { return values; }
}
