package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.SaveableOnDemand;

/**
 * <p>Title: QBRecordEntity</p>
 * <p>Description: QBRecord utility functions
 * </p>
 *
 */
class QBRecordEntity {

/**
 * setQBRecNum sets this record number
 *
 * @param		Long associated with this record
 */
    static void setQBRecNum(QBRecord rec, Long num) {
        Attribute at = rec.getQBRecNumAttribute();
        at.loadValue( num ); // Load value from file
    }

/**
 * getQBRecNumWithSave returns the QBRecNum attribute associated
 * with this record but forces a save if none exists yet
 *
 * @return		The QB record number in the list
 */
    static long getQBRecNumWithSave(QBRecord rec) {
		// Zero means no record number exists yet, and saving is what assigns one. rec must be a
		// SaveableOnDemand, or the cast throws ClassCastException.
		if (getQBRecNum(rec) == 0) {
            ((SaveableOnDemand) rec).saveIfRequired();
        }
		long num = getQBRecNum(rec);
		// Throws if the save still left no number, so callers never receive 0.
		if (num == 0)
			throw new RuntimeException("internal error");
	    return num;
    }

/**
 * getQBRecNum returns the QBRecNum attribute associated
 * with this record
 *
 * @return		The QB record number in the list
 */
	static long getQBRecNum(QBRecord rec) {
		long num = 0;
		Attribute at = rec.getQBRecNumAttribute();
		// An empty attribute yields 0. A stored number may be an Amount or a Long, and any other
		// type throws.
		if (!at.isEmpty()) {
			Object o = at.getValue();
			if (o instanceof Amount) {
				Amount amt = (Amount) o;
				num = amt.longValue();
			} else if (o instanceof Long) {
				num = ((Long)o).longValue();

			} else {
				throw new RuntimeException("qbRecNum value isn't an Amount nor a Long");
			}
		}
		return num;
	}
}
