/*
 * Defines the four employee types used as Employee.Type values, with Regular as the default and a
 * description table, indexed by value code, for toString.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.metadata.EnumValue;

public final class QBEmpType extends EnumValue implements Employee.Type
{
    public static final QBEmpType ETYPE_REGULAR = new QBEmpType(0, "Regular", "");
    public static final QBEmpType ETYPE_OFFICER = new QBEmpType(1, "Officer", "");
    public static final QBEmpType ETYPE_STATUTORY = new QBEmpType(2, "Statutory", "");
    public static final QBEmpType ETYPE_OWNER = new QBEmpType(3, "Owner", "");

    private static final EnumValue[] values = {
        ETYPE_REGULAR, ETYPE_OFFICER, ETYPE_STATUTORY, ETYPE_OWNER
    };

    private static final String desc[] = {
        "Regular", "Officer", "Statutory", "Owner"
    };

	/**
	 * Public constructors allow extra instances; isDefaultValue compares by identity, so new
	 * QBEmpType(0) is not the default.
	 */
	public QBEmpType(int valueCode) {
		super(valueCode);
	}

    public QBEmpType(int valueCode, String shortName, String longName)
    {
        super(valueCode, shortName, longName);
    }

    public boolean isDefaultValue()
    {
        return this == ETYPE_REGULAR;
    }

    public EnumValue[] getValidValues()
    {
        return values;
    }

	// returns the description for the value code, or null if it is out of range
	public String toString() {
		int valueCode = getValueCode();
		// ETYPE_OWNER has code 3 and gives "Owner", while new QBEmpType(7) fails the bound check.
		if( valueCode >= 0 && valueCode < desc.length ) {
			return desc[valueCode];
		}
		else {
			return null;
		}
	}
}
