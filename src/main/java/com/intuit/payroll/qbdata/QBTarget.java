package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.CPTx;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.TxLine;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metautil.TestPrintWriter;

/**
 * <p>Title: QBTarget</p>
 * <p>Description: This is an overloaded concept x 2
 * First we overload the meaning of source and split of a CPtx
 * Secondly we add the splits that QuickBooks uses.
 * Second we overload with the new payroll tax target added
 *
 * aka: micropayroll target (or simply target)</p>
 *
 */
public class QBTarget extends TxLine {

/**
 * Constructor
 *
 * @param   DataModel dm
 */
    public QBTarget(DataModel dm) {
        super(dm);
	}

/**
 * Constructor for setting the target info of a tax type
 * During construction, load values from the employee attributes
 *
 * @param   DataModel dm
 * @param   CPTx tx
 * @param   QBPayItem payItem
 * @param   Object amount
 * @param   Object yearToDate
 * @param	Object incomeSubjectToTax
 * @param   Object wageBase
 * @param	boolean isLiabilityExpense
 */
    public QBTarget(DataModel dm, CPTx tx, QBPayItem payItem,
						Object amount,
                        Object yearToDate,
					    Object incomeSubjectToTax,
						Object wageBase,
						boolean isLiabilityExpense) {
        // yearToDate is not passed to the superclass and is set once super returns.
        super(dm, tx, payItem, amount, incomeSubjectToTax, wageBase, isLiabilityExpense);

		// The instance initializers have already run after super, so yearToDate is non-null here.
		this.yearToDate.setValue(yearToDate);
    }

/**
 * QBTarget creates a new multi-target used during data
 * import from the list of multi-target accounts
 *
 * @param   DataModel dm
 * @param   QBPayItem payItem
 * @param   Object amount
 * @param	Object remittable
 * @param   Object incomeSubjectToTax
 * @param	Object wageBase
 * @param	Object tipsWageBase
 * @param	boolean isLiabilityExpense
 */
	public QBTarget(DataModel dm, QBPayItem payItem, Object amount,
						Object remittable, Object incomeSubjectToTax,
						Object wageBase, Object tipsWageBase,
						boolean isLiabilityExpense) {
		super(dm, payItem, amount, incomeSubjectToTax, wageBase, isLiabilityExpense);
		this.tipsWageBase.setValue(tipsWageBase);
	}

    public final Attribute yearToDate;

/**
 * getYearToDate returns the YTD amount used for this
 * paycheck for this source
 *
 * @return		year-to-date dollar value of pay for the employee
 */
    public Amount getYearToDate() {
		throw new RuntimeException("Not yet implemented for QuickBooks");
	}

    // inheritable
    public final Attribute qbThisTargNum;	// thisRecNum of the line for direct deposit
    public final Attribute qbNameNum;		// QBPayee lines, uses qbpay for number
    public final Attribute reimbursementStatus;
    public final Attribute qbItemNum;
    public final Attribute isProrated;

    {
		/*QB TARGETS*/
		yearToDate = new Attribute(this, null, Amount.AMT_USD, "TXL_YTD", "Year To Date", "Year To Date");
        qbThisTargNum = new Attribute(this, Amount.AMT_LONG, "QBTRG_TRGNUM", "QB Target Number", "QB Target Number");
        qbNameNum = new Attribute(this, Amount.AMT_INTEGER, "QBTRG_NUM", "QB Name Record Number", "QB Name Record Number");
        // Starts as REIMB_NONEED, the value QBReimbursementStatus reports as its default.
        reimbursementStatus = new Attribute(this, QBReimbursementStatus.REIMB_NONEED, QBReimbursementStatus.REIMB_NONEED,
						"QBTRG_REIMBST", "Reimbursement status", "Reimbursement status");
        qbItemNum = new Attribute(this, Amount.AMT_INTEGER, "QBTRG_ITM", "QB Item Number", "QB Item Number");
        isProrated = new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
								   "QBTRG_PRORATE", "Is prorated", "Is prorated");
        }

    // the following are for direct deposit only
    public static final int LN_ACCNTNAME = 31;
    /**
     * These are the maximum text lengths for the direct deposit fields: 31 for the account name, 9
     * for the routing number (a bank routing number has 9 digits), and 25 for the account number.
     */
    public static final int LN_ROUTINGNUM = 9;
    public static final int LN_BANKNUM = 25;
    public final Attribute bankRefName;		// name of the bank and perhaps branch
    public final Attribute bankRoutingNum;	// bank transit routing number (ha)
    public final Attribute bankAccountNum;	// account number with the bank
    public final Attribute dirDepAcctType;	// checking or savings account
    public final Attribute tipsWageBase;	// weird tips wage base

    {
        bankRefName = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ACCNTNAME), "QBTRG_BNKREF", "Bank name", "Bank name or other reference info");
        bankRoutingNum = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_ROUTINGNUM), "QBTRG_BNKRTNG", "Routing number", "Bank routing and transit number");
        bankAccountNum = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_BANKNUM), "QBTRG_BNKACCT", "Bank number", "Bank account number");
        // The account type starts as NONE until direct deposit data sets it.
        dirDepAcctType = new Attribute(this, QBDirDepAcctType.DDACCTTYPE_NONE,
									   QBDirDepAcctType.DDACCTTYPE_NONE, "QBTRG_DDATYPE", "Account type", "Account type for direct deposit");
		tipsWageBase = new Attribute(this, Amount.AMT_USD, "QBTRG_TIPWB", "Tips wagebase", null);
    }

	public boolean isMinor() {
		throw new RuntimeException("isMinor not implemented!");
	}

	public boolean isMajor() {
		// True when isLiabilityExpense holds TRUE. The cast throws if its value is not a
		// BooleanValue.
		return ((BooleanValue) isLiabilityExpense.getValue()).isTrue();
	}

	/**
	 * These three methods require tx to be a QBTx, or the cast throws.
	 */
	public boolean hasPayItem() { return ((QBTx)tx).hasPayItem(this); }
	public boolean isSource() { return((QBTx)tx).isSource(this); }
	public boolean isSplit() { return ((QBTx)tx).isSplit(); }

	// Override TxLine.compareTo, b/c the payroll items
	// may be expenses.
	public int compareTo(Object o) {
        // Identity is checked first so that a line compared with itself is 0.
        if (this == o)
            return 0;
		// Comparing with anything other than a QBTarget throws ClassCastException.
		QBTarget ln = (QBTarget) o;
        QBPayItem our = (QBPayItem) getPayItem();
        QBPayItem his = (QBPayItem) ln.getPayItem();
        // Lines sharing a pay item (or both having none) are ordered by hash code, so distinct
        // lines rarely compare equal in sorted collections.
        if (our == his) {
			int h1 = this.hashCode();
			int h2 = ln.hashCode();
            return h1 - h2;
        }
        // A missing pay item sorts before any present one.
        if (our == null)
            return -1;
        if (his == null)
            return 1;
        // Lines are ordered by pay item type first, and TxLine ordering is only the tiebreak.
        int result = our.compareByType(his);
        if (result == 0) {
            result = super.compareTo(ln);
		}
        return result;
    }

    public Reportable.Definition getReportableDefinition() {
        return new QBPayItemFactDef(getDataModel());
    }

    public Object getField(int fieldType) {
	    switch (fieldType) {
            // Only field 22 is handled here; every other field type goes to TxLine.
            case QBPayItemFactDef.FLDNDX_TIPSWB: { // tips wage base field
				return tipsWageBase.getValue();
			}
			default : {
				return super.getField(fieldType);
			}
	    }
    }

/**
 *  For test purposes only - use with a single target
 */
  	public static boolean selfTest(TestPrintWriter pw) {
		// Builds a minimal company model and sets it as the root entity, so the target has a model
		// to belong to.
		CPSDataModel cpsm = new CPSDataModel();
		Company cp = new Company(cpsm);
		cpsm.setRootEntity(cp);
		return selfTest(pw, cpsm);
    }

  	public static boolean selfTest(TestPrintWriter pw, DataModel mp) {
		QBTarget target = new QBTarget(mp);

		// Prints an empty target as XML. The method always returns true, so problems appear only
		// in the printed output.
		XMLWriter xml = new XMLWriter(pw);
		xml.printXML(target, null);
		return true;
    }
}
