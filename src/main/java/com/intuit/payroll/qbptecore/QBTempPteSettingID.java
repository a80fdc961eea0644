/*
 * Setting ID that compares, hashes and orders by its string, so two instances built from the same
 * text act as the same key.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.ptecore.PteSetting;

public class QBTempPteSettingID implements PteSetting.ID
{
        private String id;

        public QBTempPteSettingID(String id)
        {
                this.id = id;
        }

        public int hashCode()
        {
                return id.hashCode();
        }

        public boolean equals(Object o)
        {
                // An object of any other class is never equal, and a null argument returns false.
                return o instanceof QBTempPteSettingID && id.equals(((QBTempPteSettingID) o).id);
        }

        public int compareTo(Object o)
        {
                QBTempPteSettingID other = (QBTempPteSettingID) o;
                return this.id.compareTo(other.id);
        }
}
