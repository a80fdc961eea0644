package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.metadata.EnumValue;

/**
 *	a type-safe enumeration for the account type for a QuickBooks account
 */
public final class QBAccountType extends EnumValue implements Account.Type
{
	/**
	 *	the possible values that this SL enumerated type can take on
	 */
	public final static QBAccountType AR_CHECKING		  	  = new QBAccountType(0, "Checking", null);
	/**
	 * Codes 0 to 15 equal each constant's position in the values array.
	 */
	public final static QBAccountType AR_RECEIVABLE		  	  = new QBAccountType(1, "Accounts Receivable", null);
	public final static QBAccountType AR_OTHERCURASSETS	      = new QBAccountType(2, "Other Current Assets", null);
	public final static QBAccountType AR_FIXEDASSETS	 	  = new QBAccountType(3, "Fixed Assets", null);
	public final static QBAccountType AR_OTHERASSETS		  = new QBAccountType(4, "Other Assets", null);
	public final static QBAccountType AR_PAYABLE			  = new QBAccountType(5, "Accounts Payable", null);
	public final static QBAccountType AR_CREDITCARD 		  = new QBAccountType(6, "Credit Card", null);
	public final static QBAccountType AR_OTHERCURLIABILITIES  = new QBAccountType(7, "Other Current Liabilities", null);
	public final static QBAccountType AR_LONGTERMLIABILITIES  = new QBAccountType(8, "Long Term Liabilities", null);
	public final static QBAccountType AR_CAPITAL			  = new QBAccountType(9, "Capital", null);
	public final static QBAccountType AR_INCOME				  = new QBAccountType(10, "Income", null);
	public final static QBAccountType AR_COSTOFSALES		  = new QBAccountType(11, "Cost Of Sales", null);
	public final static QBAccountType AR_EXPENSES			  = new QBAccountType(12, "Expense", null);
	public final static QBAccountType AR_OTHERINCOME		  = new QBAccountType(13, "Other Income", null);
	public final static QBAccountType AR_OTHEREXPENSES		  = new QBAccountType(14, "Other Expense", null);
	/**
	 * values below is filled in text order after these constants. Moving it above them would fill
	 * it with nulls.
	 */
	public final static QBAccountType AR_NONPOSTING			  = new QBAccountType(15, "Non Posting", null);

	/**
     * Decodes an integer account type value sent from QuickBooks.
     *
     * @param qbAccountType decode the integer value of AccountType
     * @return the matching QBAccountType, or null if none matches
     */
    public static QBAccountType fromQBAccountType(int qbAccountType)
    {
    	// Linear scan over 16 entries. A value outside 0 to 15, such as 16 or -1, returns null, so
    	// callers must check for it.
    	for(int i=0;i<values.length;i++)
    	{
			if(values[i].getValueCode() == qbAccountType)
			{
				// The cast is sound because every element of values is a QBAccountType.
				return (QBAccountType)values[i];
			}
		}
		
		// Account type not found
		return null;
    }

	/**
     * Encodes this account type as the integer value used by QuickBooks.
     *
     * @return the integer value for AccountType
     */
    public int getQBAccountType()
    {
		// Returned unchanged as the QuickBooks integer. fromQBAccountType decodes by comparing
		// getValueCode().
		return code;
    }

	/**
     * Constructor
     * @param code internal value code
     * @param str the value name
     * @param desc the long text description; the name is used if null
     */
    private QBAccountType(int code, String str, String desc)
    {
    	// A null desc falls back to the name; for example AR_EXPENSES uses "Expense" for both.
    	super(code, str, (desc == null) ? str : desc);
    }

	/**
     *  the values for this EnumValue object type
     */
     protected final static EnumValue values[] =
     	{    					
     		AR_CHECKING,				
			AR_RECEIVABLE,	
			AR_OTHERCURASSETS,
			AR_FIXEDASSETS,				
			AR_OTHERASSETS,				
			AR_PAYABLE,						
			AR_CREDITCARD, 		
			AR_OTHERCURLIABILITIES, 	
			AR_LONGTERMLIABILITIES, 
			AR_CAPITAL,							
			AR_INCOME,				
			AR_COSTOFSALES,			
			AR_EXPENSES,			
			AR_OTHERINCOME,			
			AR_OTHEREXPENSES,		
			AR_NONPOSTING
        };

	/**
	 *	get the valid values for this QBAccountType object
	 *
	 *	@return the valid values for this QBAccountType object
	 *
	 *	@remark QBAccount types (and the default in the combo select)
	 */
	public EnumValue[] getValidValues()
	{
		// Returns the static array itself, not a copy.
		return values;
	}
}
