/*
 * Enumerates four payroll-service feature statuses, each with a numeric code, a short name and a
 * description. The statuses are held in one private array, which getValidValues returns and
 * getFeatureStatus searches by code.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

/**
 * QuickBooks data model: Payroll-service-item status enums
 */

public class QBPayrollServiceFeatureStatus extends EnumValue
{

    public static final QBPayrollServiceFeatureStatus FEATURESTATUS_INACTIVE =
        new QBPayrollServiceFeatureStatus(0, "inactive", "inactive");

    public static final QBPayrollServiceFeatureStatus FEATURESTATUS_APPLIED_FOR = 
        new QBPayrollServiceFeatureStatus(1, "appliedfor", "applied for");

    public static final QBPayrollServiceFeatureStatus FEATURESTATUS_ACTIVE = 
        new QBPayrollServiceFeatureStatus(2, "active", "active");

    public static final QBPayrollServiceFeatureStatus FEATURESTATUS_TERMINATED = 
        new QBPayrollServiceFeatureStatus(3, "terminated", "terminated by intuit");
    
    // the constants must be defined before we make the list of them:
    /** list of all valid values */
    private static final QBPayrollServiceFeatureStatus featureStatus[] = {
        FEATURESTATUS_INACTIVE,
        FEATURESTATUS_APPLIED_FOR,
        FEATURESTATUS_ACTIVE,
        FEATURESTATUS_TERMINATED
    };

    //------------------------------------------------------------------------

    protected QBPayrollServiceFeatureStatus(int code, String name,
        String description)
    {
        super(code, name, description);
    }

    //------------------------------------------------------------------------
    
    public EnumValue[] getValidValues()
    {
        // Returns the private array itself, listed in code order 0 through 3.
        return featureStatus;
    }

    //------------------------------------------------------------------------

    public static QBPayrollServiceFeatureStatus getFeatureStatus(int code) 
	{
		// Linear search by code: codes 0 to 3 map to inactive, applied for, active and terminated,
		// and any other code throws RuntimeException instead of returning null.
		for (int i = 0; i < featureStatus.length; ++i) 
		{
			if (featureStatus[i].code == code) return featureStatus[i];
		}
		throw new RuntimeException("unknown QB payroll service featureStatus");
	}

    //------------------------------------------------------------------------
}

//----------------------------------------------------------------------------
