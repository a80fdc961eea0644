package com.intuit.payroll.qbapp;

/**
 * This class contains the version number for this release of QBCPS
 */
public class QBCPSVersion {
    /**
     * Set by QBCPSAppContext before a new app starts. While it is null, the version string has no
     * suffix.
     */
    public static String implementationDescription;

    public static String getQBCPSVersion()
    {
        String qbcpsVersion = "QB-CPS 15-JAR-A";
        
        // For example, the description "Desk" gives "QB-CPS 15-JAR-A (Desk)".
        if (implementationDescription != null)
            qbcpsVersion += " (" + implementationDescription + ")";

        return qbcpsVersion;
    }
}
