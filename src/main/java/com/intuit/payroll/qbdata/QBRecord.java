package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.Attribute;

/**
 * <p>Title: QBRecord</p>
 * <p>Description: This is the base interface supported by QB records
 * which provide a unique identification record number (qbRecNum) as stored
 * in the QB file. This interface provides a SaveableOnDemand object
 * a way to guarentee a record can be uniquely referenced by a child.
 * This interface is needed for any record written to the quickbooks
 * file that is referenced by another child record. </p>
 *
 */
public interface QBRecord {

/**
 * getQBRecNumAttribute returns qbRecNum attribute for this list item
 *
 * @return		The QB record number in the list
 */
    Attribute getQBRecNumAttribute();

    /**
     * QBRecordEntity holds the shared logic. A number of 0 means none is assigned yet, and the
     * WithSave getter saves first and never returns 0.
     */
    void setQBRecNum(Long recnum);
	long getQBRecNum();
	long getQBRecNumWithSave();
}
