package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metautil.Filter;

/**
 *	a concrete implementation of the QuickBooks data model's and ui's account entity
 *  (account definition)
 */
public class QBAccount extends Account implements QBRecordAndListItem
{
	/**
	 *	constants denoting the special accounts for the QuickBooks data model
     */
	public static final int QB_SPECIAL_LIABILITY	= 11;
	/**
	 * These IDs come in through qbID and pick one flag in setQBSpecialTypeWhileLoading. Any other
	 * ID leaves every flag at its FALSE default.
	 */
	public static final int QB_SPECIAL_EXPENSE	= 12;
	public static final int QB_SPECIAL_DIRECTDEPOSIT  = 18;
	public static final int QB_SPECIAL_ASSET		= 19;
	
	/*CONSTRUCTOR
	 */
	public QBAccount(QBDataModel model)
	{
		super(model);
	}
	
	/*CONSTRUCTOR
	 */
	public QBAccount(QBDataModel model, QBAccountType type, String name)
	{
		// Instance fields, type included, are initialized after super() returns, so type is usable
		// here but not inside the superclass constructor.
		super(model, name);
		// Replaces the AR_EXPENSES default given in the type attribute.
		this.type.setValue(type);
	}

    /* Filter for a given account type
     */
    public static class TypeFilter implements Filter
    {
    	private QBAccountType type = null;
		
		public TypeFilter(QBAccountType type)
		{
			this.type = type;
		}
		
		public boolean match(java.lang.Object o)
		{
			boolean result = false;

			// A null argument fails this test, so match(null) returns false.
			if (o instanceof Account)
			{
				QBAccount account = (QBAccount)o;
				// Identity comparison works because QBAccountType instances only come from its
				// private constructor.
				result = (account.getType() == type); 
			}
			
			return result;
		}
    }

    /* Filter for a given account type, but also filters out inactive accounts
	 */
    public static class ActiveAccountTypeFilter implements Filter
    {
    	private QBAccountType type = null;
		
		public ActiveAccountTypeFilter(QBAccountType type)
		{
			this.type = type;
		}
		
		public boolean match(java.lang.Object o)
		{
			boolean result = false;

			if (o instanceof Account)
			{
				QBAccount account = (QBAccount)o;
				// Inactive means isHidden holds TRUE. Those accounts are rejected even when the
				// type matches.
				result = ((account.getType() == type) &&
						(!((BooleanValue)account.isHidden.getValue()).isTrue())); 
			}
			
			return result;
		}
    }
	
	/**
	 *	QuickBooks-specific account type
	 *
	 *	@remark Parameter corresponding to QB account dialog
	 */
	public final Attribute type = new Attribute(this, QBAccountType.AR_EXPENSES, "QBACCT_TYPE", "Account Type", "");

	/**
	 *	the "record number" of the QuickBooks account for use in retrieving data
	 * 	without returning the whole list of accounts
	 */
	public final Attribute qbRecNum = new Attribute(this, Amount.AMT_LONG, "QBACCT_QBRECNUM", "QB Account  Record Number", "QB Account Record Number");		 

	/**
	 *	the account index in the QuickBooks data file's account list (used in
	 *	calls to read or write the account)
	 */
	public final Attribute qbListIndex = new Attribute(this, Amount.AMT_INTEGER, "QBACCT_QBACCTLISTINDEX", "QB Account List Index", "QB Account List Index");
	
	/**
	 *	the account ID that QuickBooks uses to identify special accounts by type (
	 * 	these are internal "system reserved" accounts as opposed to "custom" accounts
	 * 	that the user can name/rename/etc. at will) -- Other possible values are:
	 *  - QB_SPECIAL_LIABILITY
	 *  - QB_SPECIAL_EXPENSE
	 *  - QB_SPECIAL_DIRECTDEPOSIT, or
	 *  - QB_SPECIAL_ASSET
	 */
	public final Attribute qbID = new Attribute(this, Amount.AMT_INTEGER, "QBACCT_QBACCTID", "QB Account ID", "QB Account ID"); 


	/** Is this a QuickBooks special liability account?
	 */
	public final Attribute isSpecialLiability = new Attribute(this, BooleanValue.FALSE, null,
												"QBACCT_SPECIAL_LIAB", "QB Special Liab Acct?", "QB Special Liab Acct?"); 
	
	/** Is this a QuickBooks special expense account?
	 */
	public final Attribute isSpecialExpense = new Attribute(this, BooleanValue.FALSE, null,
												"QBACCT_SPECIAL_EXPENSE", "QB Special Expense Acct?", "QB Special Expense Acct?"); 
	
	/** Is this a QuickBooks special Direct Deposit account?
	 */
	public final Attribute isSpecialDirectDeposit = new Attribute(this, BooleanValue.FALSE, null,
												"QBACCT_SPECIAL_DIRDEP", "QB Special Direct Deposit Acct?", "QB Special Direct Deposit Acct?"); 
	
	/** Is this a QuickBooks special asset account?
	 */
	public final Attribute isSpecialAsset = new Attribute(this, BooleanValue.FALSE, null,
												"QBACCT_SPECIAL_ASSET", "QB Special Asset Acct?", "QB Special Asset Acct?"); 
	
	/*	is this account inactive/"hidden" in QuickBooks?
	 */
	public final Attribute isHidden = new Attribute(this, BooleanValue.FALSE, null, "QBACCT_HIDDEN", "Inactive", "");

	/*
	 *	input the Value of the attribute isSpecialAsset, isSpecialLiability, etc. to true depending on the type
	 */
	public final void setQBSpecialTypeWhileLoading(int qbSpecialID)
	{
		// At most one flag is set per call, and only to TRUE. An ID such as 0 or 13 changes
		// nothing, and a flag already TRUE from an earlier call stays TRUE.
		if(QB_SPECIAL_LIABILITY==qbSpecialID)
			isSpecialLiability.loadValue(BooleanValue.TRUE);
		else if(QB_SPECIAL_EXPENSE==qbSpecialID)
			isSpecialExpense.loadValue(BooleanValue.TRUE);
		else if(QB_SPECIAL_DIRECTDEPOSIT==qbSpecialID)
			isSpecialDirectDeposit.loadValue(BooleanValue.TRUE);
		else if(QB_SPECIAL_ASSET==qbSpecialID)
			isSpecialAsset.loadValue(BooleanValue.TRUE);
	}
	
	/**
	 * @see com.intuit.payroll.cpsdata.Account#getType()
	 */
	public Account.Type getType()
	{
		// The cast holds as long as type is only ever given QBAccountType values.
		return (QBAccountType)type.getValue();
	}
	
	/**
	 *	sets the QB list index field of the account
	 *
	 *	@param listIndex the index of the account in the QB account list
	 */
	public void setQBListIndex(int listIndex)
	{
		qbListIndex.loadValue(new Integer(listIndex));
	}
	
	/**
	 *	get the attribute object that stores the QuickBooks record number
	 *
	 *	@return the attribute object that stores the QuickBooks record number
	 *
	 *	@remark From QBRecordAndListItem interface
	 */
	public Attribute getQBRecNumAttribute()
	{
		return qbRecNum;
	}

	/**
	 *	loads the QuickBooks record number of the
	 * 	account with the qbRecNum -- part of the
	 *  QBRecordAndListItem interface
	 *
	 *	@param recNum the QuickBooks record number of the account
	 */
	public void setQBRecNum(Long recNum)
	{
		// Delegates to QBRecordEntity so record-number handling is shared with other
		// QBRecordAndListItem types.
		QBRecordEntity.setQBRecNum(this, recNum);
	}
	
	/**
	 *	get the QuickBooks record number of the
	 *  account with the qbRecNum -- part of the
	 *  QBRecordAndListItem interface
	 *
	 *  @return the stored or lazy-loaded QuickBooks record number of the
	 * 	account 
	 */
	public long getQBRecNumWithSave()
	{
		return QBRecordEntity.getQBRecNumWithSave(this);
	}
	
	/**
	 *	gets the QuickBooks record number of the
	 *  account with the qbRecNum -- part of the
	 *  QBRecordAndListItem interface
	 *
	 *  @return the stored or lazy-loaded QuickBooks record number of the
	 *  account 
	 */
	public long getQBRecNum()
	{
		return QBRecordEntity.getQBRecNum(this);
	}

} // end class QBAccount
