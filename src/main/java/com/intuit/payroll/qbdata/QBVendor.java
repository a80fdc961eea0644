package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Vendor;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metautil.ArrayIterator;

import java.util.Iterator;

/**
 * A QuickBooks Vendor data element.
 */
public class QBVendor extends Vendor
	implements QBRecordAndListItem
{
	public static final int QB_NAMETYPE_VENDOR = 1;

	public QBVendor(QBDataModel dataModel)
	{
		super(dataModel);
	}

//  Holds the Vendor's record number
//
	public final Attribute qbRecNum = new Attribute(this,
		Amount.AMT_LONG,
		"QBVEND_QBRECNUM",
		"QB Vendor Record Number",
		"QB Vendor Record Number");

//  Holds the Vendor's list index
//
	public final Attribute qbListIndex = new Attribute(this,
		Amount.AMT_INTEGER,
		"QBVEND_QBVENDORLISTINDEX",
		"QB Vendor List Index",
		"QB Vendor List Index");

//  This is the unique ID of the Vendor record
//
	public final Attribute qbID = new Attribute(this,
		Amount.AMT_INTEGER,
		"QBVEND_QBVENDORID",
		"QB Vendor ID",
		"QB Vendor ID");

	/**
	 * This lists only nodes inherited from Vendor. qbRecNum, qbListIndex and qbID are not in it,
	 * so thingsToBeSaved does not return them.
	 */
	private final DataNode thingsToBeSavedArray[] =
		{
			name,
			isHidden,
			accountID,
			checkName,
			phone,
			fax,
			email
		};

	/**
	 * Returns the data nodes of this vendor that are to be saved.
	 * @return an Iterator for the DataNodes to be saved.
	 */
	public Iterator thingsToBeSaved()
	{
		// A new iterator is made on each call, so every caller walks the array from its first
		// node.
		return new ArrayIterator(thingsToBeSavedArray);
	}

	public Attribute getQBRecNumAttribute()
	{
		return this.qbRecNum;
	}

  public void setQBRecNum(Long value)
  {
    QBRecordEntity.setQBRecNum(this, value);
  }

	public long getQBRecNumWithSave()
	{
		return QBRecordEntity.getQBRecNumWithSave(this);
	}

	public long getQBRecNum()
	{
		return QBRecordEntity.getQBRecNum(this);
	}

  public void setQBListIndex(int value)
  {
    // The int is boxed to Integer to match the AMT_INTEGER type declared for qbListIndex.
    this.qbListIndex.loadValue(new Integer(value));
  }
}
