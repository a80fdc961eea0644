package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.UniqueListItem;

/**
 * <p>Title: QBRecordAndListItem</p>
 * <p>Description: This is the base interface supported by
 * QB Record and List Items. These items can be stored as
 * unique to the dataModel list items or as unique records
 * reference by the qbFile as an independent record. All records
 * have a primary key (qbpkey) as well as a record number
 * (qbRecNum) which indexes into the original order as read
 * from the QB file. List Items avoid duplication in the
 * data model as well provide a quick way to index to a list
 * item.</p>
 *
 */
public interface QBRecordAndListItem extends QBRecord, UniqueListItem {

/**
 * setQBListIndex sets the index in the data model to the
 * record.
 *
 * @param		i QB list index
 */
    void setQBListIndex(int i);

}
