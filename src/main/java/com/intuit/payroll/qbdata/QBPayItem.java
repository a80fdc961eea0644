/*
 * Models a payroll item with its record number, list index, tax tracking and item-type attributes,
 * a history of dated rate changes, and the other pay items it counts as affected taxes. Presets
 * fill the attributes through setPayrollPresetType, and the classification methods (isTax,
 * isPreTaxDeduction, needsVendor and the like) read them back. Quarterly rates are kept as
 * QBRateChange entries, each with a sunset date and a rate. setQuarterlyTaxRates writes them
 * through addHistoricalRate, which prunes and merges, and getQuarterlyTaxRates reads them, falling
 * back to defaultAmount. On XML read, affected taxes are held as placeholders until
 * resolveAffectedTaxes swaps in the company's real pay items.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metautil.Debug;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.qbpteadapter.QBPteTaxAdapter;
import com.intuit.payroll.qbptecore.QBPteTaxDataLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxID;
import com.intuit.payroll.qbptecore.QBTaxLaw;
import com.intuit.payroll.qbui.VerifyDialogResource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Adds QuickBooks record bookkeeping (qbRecNum, qbListIndex) to the base pay item, mostly by
 * delegating to QBRecordEntity helpers.
 */
public class QBPayItem extends PayItem implements QBRecordAndListItem
{
	public final Attribute qbRecNum			= new Attribute(this, Amount.AMT_LONG, "QBPI_QBRECNUM", "QB PayItem Record Number", "QB PayItem Record Number");
	public final Attribute qbListIndex		= new Attribute(this, Amount.AMT_INTEGER, "QBPI_QBPITEMLISTINDEX", "QB PayItem List Index", "QB PayItem List Index");
    public final Attribute qbPayItemID      = new Attribute(this, Amount.AMT_INTEGER, "QBPI_QBPITEMID", "QB PayItem ID", "QB PayItem ID");
	/**
	 * Starts as TT_NONE. verify() warns when this is still TT_NONE on an item type that requires
	 * tax tracking.
	 */
	public final Attribute taxTrackingType	= new Attribute(this, QBTaxTrack.TT_NONE, QBTaxTrack.TT_NONE, "QBPI_TAXTRK", "Tax Tracking Type", "Payroll item tax tracking type");
	public final Attribute type				= new Attribute(this, QBPayItemType.PI_ADD, "QBPI_TYPE", "Payroll Item Type", "Payroll item type");
	public final Attribute locality			= new Attribute(this, QBTaxLaw.CC_LNONE, "QBPI_LOC", "Tax", "Tax associated with this payroll item");
	public final Attribute balance			= new Attribute(this, null, Amount.AMT_USD, "QBPI_BAL", "Balance", "");
	public final Attribute adjustGross		= new Attribute(this, BooleanValue.FALSE, null, "QBPI_ADJGR", "Adjust Gross", "");
	public final Attribute FUTA_credit		= new Attribute(this, BooleanValue.FALSE, null, "QBPI_FUTACR", "FUTA Credit", "Are you eligible for the FUTA credit?");
	public final Attribute isEmployeeRec	= new Attribute(this, BooleanValue.FALSE, null, "QBPI_EMPREC", "Employee Item?", "Is this payroll item paid for/to employee?");
	public final Attribute state			= new Attribute(this, StateValue.STATE_NONE, null, "QBPI_STATE", "State", "State");
	public final Attribute isStateRec		= new Attribute(this, BooleanValue.FALSE, null, "QBPI_STATEREC", "State Item?", "Is this a state tax payroll item?");
	public final Attribute isLocalTax		= new Attribute(this, BooleanValue.FALSE, null, "QBPI_LCLTAX", "Local tax Item?", "Is this a local tax payroll item?");
	public final Attribute isHidden			= new Attribute(this, BooleanValue.FALSE, null, "QBPI_HIDDEN", "Hide item?", "Is this payroll item no longer active?");
	public final Attribute allocateCost		= new Attribute(this, BooleanValue.FALSE, null, "QBPI_ALLOCCOST", "Allocate Costs?", "Should costs be split up and allocated by job?");
	public final Attribute toSend			= new Attribute(this, BooleanValue.FALSE, null, "QBPI_TOSEND", "Send to service?", "If you change a payroll item, the changes must be sent to the QuickBooks Payroll Service.");
	public final Attribute basedOnQuantity	= new Attribute(this, BooleanValue.FALSE, null, "QBPI_BOQTY", "Based on quantity?", "Is this payroll item computed by multiplying a rate by a quantity?");
	public final Attribute ispaidbyService	= new Attribute(this, BooleanValue.FALSE, null, "QBPI_PDBYSVC", "Paid by Service", "");
	public final Attribute isSelfAdjustQuarterlyTax	= new Attribute(this, BooleanValue.FALSE, null, "QBPI_SLFADJQTRTAX", "Self Adjusting Quarterly Tax", "");
	/**
	 * Left empty by default. setPayrollPresetType sets it only for the overtime (1.5) and
	 * doubletime (2.0) hourly presets.
	 */
	public final Attribute overtimeMultiplier= new Attribute(this, null, Amount.AMT_DOUBLE, "QBPI_OTMULTIPLIER", "Overtime Multiplier", "");

	/**
	 * The element class is looked up by name once and cached in the static rateChangeClass, so
	 * later instances reuse it. The XML tag matches TAGXML_HISTORICALRATE, which is how
	 * addXMLChild routes these children back in.
	 */
	public final DataNodeCollection historicalRates = new DataNodeCollection(getDataModel(), rateChangeClass == null ? (rateChangeClass = classForName("com.intuit.payroll.qbdata.QBRateChange")) : rateChangeClass, "HistoricalRate")
	{
		// Counts as changed when the sizes differ or any pair at the same position is not equal. A
		// list whose entries were reordered therefore also counts as changed, even with the same
		// set of rate changes.
		public boolean needsToBeSaved() 
		{
			if (curMembers.size() != oldMembers.size())
				return true;
			Iterator itCur = curMembers.iterator();
			Iterator itOld = oldMembers.iterator();
			QBRateChange tmpCur, tmpOld;
			while (itCur.hasNext())
			{
				tmpCur = (QBRateChange) itCur.next();
				tmpOld = (QBRateChange) itOld.next();
				if (!tmpCur.equals(tmpOld))
					return true;
			}
			return false;
		}

	};
	
	/**
	 * Holds other pay items by reference. setAffectedTax keeps each item at most once, while
	 * resolveAffectedTaxes fills the collection from XML placeholders.
	 */
	public final DataNodeCollection affectedTaxes = new DataNodeCollection(getDataModel(), payItemClass == null ? (payItemClass = classForName("com.intuit.payroll.qbdata.QBPayItem")) : payItemClass, "AffectedTax");
	/**
	 * The affected taxes as read from XML. Each stands for the company's pay item of its ID until
	 * resolveAffectedTaxes puts that pay item in affectedTaxes.
	 */
	private final List affectedTaxesRead = new LinkedList();

    public final Attribute qbTaxLaw = new Attribute(this, QBTaxLaw.CC_LNONE, "QBPI_LAW", "QB PayItem Tax Law", "QB Tax Law ID");

    /**
     * Maximum text length given to the depositFrequency TextValue.
     */
    public static final int LN_DEPOSITFREQUENCY = 40;
    public final Attribute depositFrequency = new Attribute(this,
                    new TextValue(TextValue.CASEMIXED, LN_DEPOSITFREQUENCY),
                    "QBPI_DEPOSIT_FREQUENCY", "QB Deposit Frequency", "Deposit Frequency");

	public static final int LN_STATE_ID = 21;
	public static final String TAGXML_AFFECTEDTAX = "AffectedTax";
	public static final String TAGXML_HISTORICALRATE = "HistoricalRate";

	// *******************************
	// *       Public Methods        *
	// *******************************
  
	public QBPayItem(DataModel dataModel)
	{
		super(dataModel);
	}
	
	/**
	 * Applies the preset right after the base constructor, so a pay item built this way has its
	 * type, tax tracking and flags set from the preset.
	 */
	public QBPayItem(Company company, PayrollPresetType payrollPresetType, boolean isCompanyPaid, String name)
	{
		super(company, name);
		setPayrollPresetType(payrollPresetType, isCompanyPaid);
	}
	
	/**
	 * Base-class rules are checked first, so a refusal from the base class keeps whatever reason
	 * it appended. The federal-tax check adds its own reason only when the base class allows the
	 * delete.
	 */
	public boolean canDelete(StringBuffer returnReason)
	{
		if (!super.canDelete(returnReason)) //the baseclass refuses the delete
			return false;
		
		if (QBPayItemType.PISET_FEDTAX.match(this)) // QuickBooks does not allow deletion of a federal tax item
		{
			returnReason.append("Cannot delete a federal tax item.");
			return false;
		}
		
		return true;
	}
  
	/**
	 * Writes historical rates, then affected taxes, after the base children. addXMLChild
	 * recognizes the same two tags when reading.
	 */
	public void printXMLChildren(XMLWriter writer)
	{
		super.printXMLChildren(writer);
		writer.printXML(historicalRates, TAGXML_HISTORICALRATE);
		writer.printXML(affectedTaxes, TAGXML_AFFECTEDTAX);
	}
	
	public Type getType()
	{
		return (QBPayItemType)type.getValue();
	}

	public final QBTaxTrack getTaxTrackingType()
	{
		return (QBTaxTrack)taxTrackingType.getValue();
	}
	
	/**
	 * Acts only when the wanted state differs from current membership. Adding an item already
	 * present and removing one that is absent are both no-ops, so the collection never gets
	 * duplicates through this path.
	 */
	public void setAffectedTax(QBPayItem tax, boolean affected)
	{
		if (affected != affectedTaxes.contains(tax))
		{
			if (affected)
				affectedTaxes.addDataNode(tax);
			else
				affectedTaxes.removeDataNode((DataNode)tax);
		}
	}
	
	/**
	 * index is a position in historicalRates and is clamped into range: with three entries, 5
	 * reads index 2 and -1 reads index 0.
	 */
	public QBRateChange getHistoricalRate(int index)
	{
		QBRateChange rateChange = null;
		int curNumEntries = historicalRates.size();
		if (index >= curNumEntries)
			index = curNumEntries-1;
		if (index < 0)
			index = 0;
		
		rateChange = (QBRateChange)historicalRates.getDataNodeAt(index);
		return rateChange;
	}
		
	private QBRateChange addNewRateChange()
	{
		// The new entry is put in historicalRates at once, empty. The XML reader fills its sunset
		// date and rate afterwards through the returned object.
		QBRateChange newRate = new QBRateChange(getDataModel());
		historicalRates.addDataNode(newRate);
		return newRate;
	}
	
	public void addHistoricalRate(QBRateChange newHistoricalRate)
	{
		// The input Date is the new "last" date, get rid of anything from the
		// front of the list until we reach an earlier date; if that rate is the
		// same as the input then just replace its date, otherwise insert the input

		QBRateChange tempRate;		
		// Sunset dates before this cutoff are never accepted as in range. Such an input clears
		// every entry and is then stored alone by the empty-list step below.
		DateValue cutOffDate = new DateValue("1/1/1997");	// Hardcoded lower limit for sunset dates
		
		// Looks only at index 0 on each pass. Every entry there whose sunset date is not earlier
		// than the input's is removed. For example, with an input dated 7/1/1999, an entry dated
		// 10/1/1999 is dropped and the next one is examined.
		while (historicalRates.size() > 0)
		{
			tempRate = (QBRateChange)historicalRates.getDataNodeAt(0);  // get first item
            // The first entry dated before the input ends the loop, so entries past it are never
            // touched.
            if ( ( newHistoricalRate.sunsetDate.compareTo( tempRate.sunsetDate ) > 0 ) &&     // inside date range
                    (newHistoricalRate.sunsetDate.compareTo( cutOffDate ) >= 0 ) )
			{
				// save this, the rates are the same, just change the date...
				if (tempRate.rate.compareTo(newHistoricalRate.rate) == 0)
				{
					// Equal rates are merged: the existing entry is re-dated to the input's sunset
					// date and put back. The input object itself is not stored in this case.
					historicalRates.removeDataNode((DataNode)tempRate);
					tempRate.sunsetDate.setValue(newHistoricalRate.sunsetDate.getValue());
					historicalRates.addDataNode(tempRate);
				}
				else	// new date and rate...insert it
					historicalRates.addDataNode(newHistoricalRate);
				break;	
			}
			// Entries dated on or after the input's date are discarded, because the input becomes
			// the latest change.
			historicalRates.removeDataNode((DataNode)tempRate); // date is bad, remove this item
		}
		// Covers both an empty list at the start and a list emptied by the pruning loop.
		if (historicalRates.size() == 0)
			historicalRates.addDataNode(newHistoricalRate);  // empty list, ok, insert it
		}

	// getQuarterlyTaxRates will return an arry of four rates for the
	// year that was passed in.  
	public void getQuarterlyTaxRates(int qtrlyRateYear, Amount[] rates)
	{
		// Fills rates[0..3] for Q1..Q4 of the year, so the array must hold at least four elements.
		// Without the self-adjust flag, all four quarters get defaultAmount.
		QBRateChange rateChange;

		final boolean qBasis = isSelfAdjustQuarterlyTax.getValue() == BooleanValue.TRUE; // selfAdjust
		
		Iterator it = null;
		DateValue[] qDate = new DateValue[4]; // Create array of quarter date
		qDate[0] =  new DateValue("1/1/" + qtrlyRateYear);
		qDate[1] =  new DateValue("4/1/" + qtrlyRateYear);
		qDate[2] =  new DateValue("7/1/" + qtrlyRateYear);
		qDate[3] =  new DateValue("10/1/" + qtrlyRateYear);
		
		Amount tempAmount;
		// rate is not reset between quarters. A quarter whose walk stops at the first entry keeps
		// the rate already found for the later quarter.
		Amount rate = (Amount)defaultAmount.getValue();
		
		// We go backwards form Q4 to Q1 just in case our rate has changed during the year
		for (int i=3;i>=0;i--)
		{
			// An entry applies until its sunset date. A quarter takes the rate of the last entry
			// visited before reaching one that sunsets on or before the quarter's start. With one
			// entry (7/1/2001, 6%) and a default of 4.4%, Q4 and Q3 stop at once and keep 4.4%,
			// while Q2 and Q1 take 6%.
			if (qBasis)	// use historixcal tabel...
			{
				it = historicalRates.getIterator(true);
				while (it.hasNext())
				{
					rateChange = (QBRateChange)it.next();
					// The sunset date is in effect until we reach it...
					if (rateChange.sunsetDate.compareTo(qDate[i]) <= 0) 
						break;
					
					tempAmount = (Amount)rateChange.rate.getValue();
					rate = tempAmount;
				}
			}
			// The result is set even when no entry matched, so every slot always holds a value,
			// starting from defaultAmount.
			rates[i] = rate;
		}
	}

	// Stores the four quarterly rates of the given year as historical rate changes
	public void setQuarterlyTaxRates(int year, Amount[] rates)
	{
    	// Stores the year's four rates as rate changes whose sunset dates are the quarter starts,
    	// then sets defaultAmount to the Q4 rate. Each change sunsetting at a quarter start
    	// carries the previous quarter's rate.
    	final boolean qBasis = isSelfAdjustQuarterlyTax.getValue() == BooleanValue.TRUE; // selfAdjust
   		boolean lastHistSet = false;	

		DateValue[] qDate = new DateValue[4]; // Create array of quarter date
		qDate[0] =  new DateValue("1/1/" + year);
		qDate[1] =  new DateValue("4/1/" + year);
		qDate[2] =  new DateValue("7/1/" + year);
		qDate[3] =  new DateValue("10/1/" + year);

    	Amount curRate = null;		// The rate in effect before the quarter being set

		// Returns before touching any data when the item is not self-adjusting, so rates is
		// ignored in that case.
		if (qBasis == false)
			return;				// Only self adjusting items keep quarterly rates

		// For an item where isNew() is true, curRate stays null. No entry is then written for Q1's
		// start, since nothing was in effect before it.
		if (!isNew())
		{
			curRate = (Amount)defaultAmount.getValue();
			// An entry counts as carried over when it sunsets on or after the last day of the
			// previous year. Its rate becomes the rate in effect going into Q1.
			DateValue lastYearDate = new DateValue("12/31/" + (year-1));	// This is the cutoff date...
			Iterator it = historicalRates.getIterator(true);
			while (it.hasNext())
			{
				QBRateChange rateChange = (QBRateChange)it.next();
				// Carry over the rate still in effect at the end of last year
				if (rateChange.sunsetDate.compareTo(lastYearDate) >= 0) 
					curRate = (Amount)rateChange.rate.getValue();

				// Set when the sunset date lies in this year
				lastHistSet = rateChange.sunsetDate.compareTo(lastYearDate) > 0;
			}
		}
  
		// For loop steps thru going forward from Q1->Q2->Q3->Q4 
		for (int i=0;i<4;i++)
		{
			// With curRate null, as for a new item at Q1, no entry is written for that quarter and
			// the loop just moves on to the next rate.
			if (curRate != null) // found values to set...
			{
				QBRateChange rateData = new QBRateChange(getDataModel());
				rateData.sunsetDate.setValue(qDate[i]);
				// Only the Q1 entry can take rates[i] directly, because the flag is cleared after
				// the first pass.
				if (lastHistSet == true)
					rateData.rate.setValue(rates[i]);	// This rate is different to store
				else
					rateData.rate.setValue(curRate);

				// Goes through addHistoricalRate, so entries dated on or after this date are
				// pruned and equal adjacent rates merge. A new item given {1.1%, 2.2%, 3.3%, 4.4%}
				// gets changes at 4/1 (1.1%), 7/1 (2.2%) and 10/1 (3.3%).
				addHistoricalRate(rateData);	// set as historical
			}
			curRate = rates[i];		// Possible rate to set
			lastHistSet = false;
		}
		// After the loop curRate is rates[3], so the Q4 rate becomes the default used once every
		// sunset date has passed.
		defaultAmount.setValue(curRate);	// use as overall default
		}

    /**
     * Replaces the whole history without checking the self-adjust flag. It takes the quarter dates
     * from a new FiscalYear rather than from a given year.
     */
    public void setQuarterlyTaxRates(Amount[] rates)
    {
		FiscalYear fiscalYear = new FiscalYear();
		defaultAmount.setValue(rates[3]);	// used as overall default
		// Clears first and then uses plain add, so no pruning or merging takes place. Exactly
		// three entries result, for quarters 2, 1 and 0.
		historicalRates.clear();
		for (short quarterZeroBased = 2; quarterZeroBased >= 0; quarterZeroBased--)
		{
			QBRateChange rate = new QBRateChange((QBDataModel)getDataModel());
			rate.rate.setValue(rates[quarterZeroBased]);
			// Each rate sunsets at the start date of the quarter FiscalYear returns for index
			// quarterZeroBased + 1. The rate of quarter q therefore ends when the next quarter
			// begins.
			DateValue startDate = fiscalYear.getQuarter(FiscalYear.getQuarterOfYearZeroBased(quarterZeroBased + 1)).getStartDate();
			rate.sunsetDate.setValue(startDate);
			historicalRates.add(rate);
		}
    }

	public XMLReadable addXMLChild(String tag, XMLReadable child)
	{
		// The base class gets the first chance at every tag. The local tags are handled only when
		// it returns null, and an unknown tag still yields null.
		XMLReadable child2 = super.addXMLChild(tag, child);

		if (child2 == null)// The superclass does not know how to deal with this tag
		{
			if (TAGXML_HISTORICALRATE.equals(tag))
				return addNewRateChange();
			else if (TAGXML_AFFECTEDTAX.equals(tag))
			{
				// A placeholder only: it is kept out of affectedTaxes until resolveAffectedTaxes
				// matches its entity ID to a real pay item of the company.
				QBPayItem affectedTax = new QBPayItem(getDataModel());
				affectedTaxesRead.add(affectedTax);
				return affectedTax;
			}
		}
		return child2;
	}

	/**
	 * Runs once the company's pay items have all been read, as an affected tax may come before
	 * its pay item in the file.
	 */
	void resolveAffectedTaxes(Company company)
	{
		for (Iterator it = affectedTaxesRead.iterator(); it.hasNext();)
		{
			// A placeholder whose ID matches no company pay item is dropped without notice.
			// Matches are added directly, with no duplicate check.
			DataNode tax = company.payItems.getEntityOfId(((QBPayItem) it.next()).getEntityId());
			if (tax != null)
				affectedTaxes.addDataNode(tax);
		}
		// Clearing means a second call adds nothing, so the list has to be resolved after the pay
		// items are read and before it is needed.
		affectedTaxesRead.clear();
	}

	public boolean isBasedOnQuantity()
	{
		// Compares by identity with the shared TRUE value, so only that instance counts as true.
		return (BooleanValue)basedOnQuantity.getValue() == BooleanValue.TRUE ? true : false;
	}
	
	public boolean isPayrollLiability()
	{
		if(super.isPayrollLiability())
			return true;
		
		QBPayItemType type = (QBPayItemType)this.type.getValue();
		
        // A missing type is not a liability, unless the base class already said so.
        if (type != null)
        {
            return type == QBPayItemType.PI_DEDUCT || type == QBPayItemType.PI_COMPANY;
        }
       
        return false;
	}
	
	public boolean isPayrollExpense()
	{
		if (super.isPayrollExpense())
			return true;
		// setPayrollPresetType sets isEmployeeRec to the opposite of isCompanyPaid, so items created
		// with isCompanyPaid true count as an expense here.
		return ((BooleanValue) isEmployeeRec.getValue()).isFalse();
	} 	
 	
	public Object getPteTaxTrackingSelectionUI()
	{
		// Taxes have no tax tracking page, so callers get null for them.
		if (isTax())	// pay services handle tax taxability
			return null;
		
		PteNonTaxItem pteNonTaxItem = getPteNonTaxItem();
        // Loads the tracking type list for this item's non-tax type on the PTE item before asking
        // for the page built from it.
        pteNonTaxItem.getPteTaxTrackingTypeList(((QBPayItemType) this.getType()).getPteNonTaxItemType());
        return pteNonTaxItem.getTaxTrackingTypePage();
	}

	public Object getPteTaxabilitySelectionUI()
	{
		PteNonTaxItem pteNonTaxItem = getPteNonTaxItem();
		if (pteNonTaxItem == null)	// taxes are done by the pay service
			return null;
		return pteNonTaxItem.getTaxabilityPage(((QBDataModel)getDataModel()).getCompany().getPteUserTaxabilityTable());
	}
    
	protected void setPteTax(PteTax pteTax)
	{
		super.setPteTax(pteTax);
		
        // Chooses between creating QB fields from the PTE tax and translating into ones already
        // set, depending on whether a tax law is present.
        if(this.qbTaxLaw.getValue() == null)
            QBPteTaxAdapter.initializeNewQBPayItemFromPteTax(this, pteTax);
        else
            QBPteTaxAdapter.translateToQBPayItemFromPte(this, pteTax);
	}
    
	public void savePteNonTaxItem()	
	{
		PteNonTaxItem pteNonTaxItem = getPteNonTaxItem();
		if (pteNonTaxItem == null)	// taxes are done by the pay service
			return;
		
        QBPteTaxAdapter.translateToQBPayItemFromPteNonTaxItem(this, pteNonTaxItem);
	}
    
    protected PteTax loadPteTax(PteCompany pteCompany)
    {
        return QBPteTaxAdapter.createNewPteTaxFromQBPayItem(pteCompany, this);   	
    }
    
	protected PteNonTaxItem loadPteNonTaxItem()
    {
    	Company company = ((QBDataModel)getDataModel()).getCompany();
        return QBPteTaxAdapter.createNewPteNonTaxItemFromQBPayItem(
        		company.getPteUserTaxabilityTable(), company.getExistingPteTaxes(), this);
    }
	
	public PteTax.ID getPteTaxID()
	{		
		// Times the lookup. stopTiming runs on every normal return, null results included.
		Profiler profiler = Profiler.getProfiler("QBPayItem.getPteTaxID", true);
		PteTax.ID pteTaxID = null;
		QBTaxLaw qbTaxLaw = (QBTaxLaw)this.qbTaxLaw.getValue(); // this should only be called for taxes
		// Items with no tax law, or with CC_LNONE, return null without loading the PTE company.
		if (qbTaxLaw != null && qbTaxLaw != QBTaxLaw.CC_LNONE)
		{
			QBDataModel model = (QBDataModel)getDataModel(); 
			PteCompany pteCompany = model.loadPteCompany();
            pteTaxID = QBPteTaxAdapter.getQBDataConverter(pteCompany).getPteTaxID(qbTaxLaw.getValueCode());
            // IDs of other kinds are returned unchanged. A QBPteTaxID is kept only if the tax data
            // library lists it as part of QB CPS.
            if (pteTaxID instanceof QBPteTaxID)
            {
                QBPteTaxDataLibrary taxDataLibrary = QBPteTaxDataLibrary.getInstance(getDataModel());
                if (!taxDataLibrary.getIsIncludedInQBCPS(pteTaxID))
                    pteTaxID = null; // don't return a pte tax id if the tax is not part of qb cps
            }
		}
		profiler.stopTiming();
		return pteTaxID;
	}
	
	public boolean isTax()
	{
		// An item counts as a tax if either the base class or the PISET_TAX set says so.
		if (super.isTax())
			return true;
		return QBPayItemType.PISET_TAX.match(this);
	}

	public boolean isSalary()
	{
		return QBPayItemType.PISET_SALARY_ALL.match(this);
	}
	
	public boolean isHourlyWage()
	{
		return QBPayItemType.PISET_HOURLY_ALL.match(this);
	}
	
	public boolean isTaxableEarning()
	{
        if (getTaxTrackingType() == QBTaxTrack.TT_WAGES)
            return true;
		return false;
	}

	public boolean isPreTaxDeduction()
	{
		// A deduction that adjusts gross counts as pre-tax. isAfterTaxDeduction is its counterpart
		// on the same flag.
		if(getType() == QBPayItemType.PI_DEDUCT)
		{
			return ((BooleanValue)adjustGross.getValue()).isTrue();
		}
		return false;
	}
	
	public boolean isPreTaxAddition()
	{
		if(getType() == QBPayItemType.PI_ADD)
		{
			return ((BooleanValue)adjustGross.getValue()).isTrue();
		}
		return false;
	}

	public boolean isAfterTaxDeduction()
	{
		if(getType() == QBPayItemType.PI_DEDUCT)
		{
			return ((BooleanValue)adjustGross.getValue()).isFalse();
		}
		return false;
	}
	
	public boolean isCompanyContribution()
	{
		return getType() == QBPayItemType.PI_COMPANY;
	}

	public boolean needsVendor()
	{
		// Taxes always need a vendor
		if(isTax())
			return true;
		// With no preset, the vendor need follows liability status. Otherwise the preset decides.
		if (getPayrollPresetType() == PayrollPresetType.PP_NONE)
			return isPayrollLiability(); 
		return getPayrollPresetType().needsVendor();
	}
    
	public void setPayrollPresetType(PayrollPresetType payrollType, boolean isCompanyPaid)
	{
		// Every call resets isEmployeeRec, basedOnQuantity and adjustGross before the branch.
		// type, taxTrackingType and overtimeMultiplier are not reset, so branches that leave them
		// unset keep earlier values. A preset not listed below throws a RuntimeException.
		super.setPayrollPresetType(payrollType, isCompanyPaid);
		
        // isEmployeeRec is the inverse of isCompanyPaid. isPayrollExpense relies on this when it
        // treats company-paid items as expenses.
        isEmployeeRec.setValue(isCompanyPaid ? BooleanValue.FALSE : BooleanValue.TRUE);
		basedOnQuantity.setValue(BooleanValue.FALSE);	// Most types are non-quantity
		adjustGross.setValue(BooleanValue.FALSE);		// Assume after tax

		if (payrollType == PayrollPresetType.PP_SALARY) // PayrollType
		{
			type.setValue(QBPayItemType.PI_SALARY);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
		}
		else if (payrollType == PayrollPresetType.PP_SICK_SALARY) // Sick PayrollType
		{
			type.setValue(QBPayItemType.PI_SALARY_SICK);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
		}
		else if (payrollType == PayrollPresetType.PP_VACATION_SALARY) // Vacation PayrollType
		{
			type.setValue(QBPayItemType.PI_SALARY_VAC);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
		}
		else if (payrollType == PayrollPresetType.PP_HOURLY_WAGE) // HourlyPayrollType
		{
			type.setValue(QBPayItemType.PI_HOURLY);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 12 hours
		}
		else if (payrollType == PayrollPresetType.PP_OVERTIME_HOURLY_WAGE) // Overtime HourlyPayrollType
		{
			type.setValue(QBPayItemType.PI_HOURLY);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 12 hours
			// Overtime and doubletime share PI_HOURLY with regular hourly pay. Only the multiplier
			// (1.5 here, 2.0 below) tells them apart.
			overtimeMultiplier.setValue(new Amount("1.5")); 
		}
		else if (payrollType == PayrollPresetType.PP_DOUBLETIME_HOURLY_WAGE) // Doubletime HourlyPayrollType
		{
			type.setValue(QBPayItemType.PI_HOURLY);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 12 hours
			overtimeMultiplier.setValue(new Amount("2.0")); 
		}
		else if (payrollType == PayrollPresetType.PP_SICK_HOURLY_WAGE) // Sick HourlyPayrollType
		{
			type.setValue(QBPayItemType.PI_HOURLY_SICK);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 12 hours
		}
		else if (payrollType == PayrollPresetType.PP_VACATION_HOURLY_WAGE) // Vacation HourlyPayrollType
		{
			type.setValue(QBPayItemType.PI_HOURLY_VAC);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);		// Before taxes
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 12 hours
		}
		else if (payrollType == PayrollPresetType.PP_UNPAID_SALARIED_TIME_OFF) // Unpaid Salaried PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			adjustGross.setValue(BooleanValue.TRUE);
		}
        else if (payrollType == PayrollPresetType.PP_REPORTED_TIPS)  // Reported Tips PayrollType
        {
            // Company-paid reported tips become a pre-gross addition tracked as reported tips. The
            // employee-paid form is a bare deduction.
            if (isCompanyPaid)
            {
                type.setValue(QBPayItemType.PI_ADD);
                taxTrackingType.setValue(QBTaxTrack.TT_REPORTED_TIPS);
                adjustGross.setValue(BooleanValue.TRUE);
            }
            else
                type.setValue(QBPayItemType.PI_DEDUCT);
        }
        else if (payrollType == PayrollPresetType.PP_ALLOCATED_TIPS) // AllocatedTips PayrollType is company contributon not deduction
        {
            type.setValue(QBPayItemType.PI_COMPANY);
            taxTrackingType.setValue(QBTaxTrack.TT_ALLOCATED_TIPS);
            adjustGross.setValue(BooleanValue.TRUE);
        }
        else if (payrollType == PayrollPresetType.PP_BONUS)  // BonusPayrollType
        {
            type.setValue(QBPayItemType.PI_BONUS);
            taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
            adjustGross.setValue(BooleanValue.TRUE);
        }
		else if (payrollType == PayrollPresetType.PP_PIECE_WORK) // Piece Rate / Commisison PayrollType
		{
			type.setValue(QBPayItemType.PI_COMMISSION);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			basedOnQuantity.setValue(BooleanValue.TRUE);
			adjustGross.setValue(BooleanValue.TRUE);

		}
		else if (payrollType == PayrollPresetType.PP_COMMISSION) // Commission PayrollType
		{
			type.setValue(QBPayItemType.PI_COMMISSION);
			taxTrackingType.setValue(QBTaxTrack.TT_WAGES);
			basedOnQuantity.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_SUB_S_MEDICAL) // SubS Medical PayrollType, this is a company contribution always
		{
			type.setValue(QBPayItemType.PI_COMPANY);
			taxTrackingType.setValue(QBTaxTrack.TT_TSCORP);
		}
		else if (payrollType == PayrollPresetType.PP_COMPANY_CAR) // Company Car PayrollType this is a company contribution always
		{
			type.setValue(QBPayItemType.PI_COMPANY);
			taxTrackingType.setValue(QBTaxTrack.TT_FRINGE_BENEFIT);
		}
		else if (payrollType == PayrollPresetType.PP_FRINGE_BENEFIT_OTHER) // Fringe Benefit PayrollType this is a company contribution always
		{
			type.setValue(QBPayItemType.PI_COMPANY);
			taxTrackingType.setValue(QBTaxTrack.TT_FRINGE_BENEFIT);
		}
		else if (payrollType == PayrollPresetType.PP_125_HEALTH_INSURANCE) // 125 Health Insurance PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_125_POP);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_125_DENTAL_INSURANCE) // 125 Dental Plan PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_125_POP);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_125_OTHER_POP) // 125 Other PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_125_POP);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_125_MEDICAL_CARE_FSA) // 125 Medical Care FSA PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_125_MEDCARE);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_125_DEPENDENT_CARE_FSA) // 125 Dependent Care FSA PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_DEPENDENT_CARE);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_TAXABLE_HEALTH_INSURANCE) // Taxable Health Insurance PayrollType
		{
			// The taxable insurance presets pick company contribution or deduction only from
			// isCompanyPaid, without setting tax tracking.
			if (isCompanyPaid)
				type.setValue(QBPayItemType.PI_COMPANY);
			else
				type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_TAXABLE_DENTAL_INSURANCE) // Taxable Dental Insurance PayrollType
		{
			if (isCompanyPaid)
				type.setValue(QBPayItemType.PI_COMPANY);
			else
				type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_TAXABLE_VISION_INSURANCE) // Taxable Vision Insurance PayrollType
		{
			if (isCompanyPaid)
				type.setValue(QBPayItemType.PI_COMPANY);
			else
				type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_TAXABLE_OTHER_EMP_PAID_INSURANCE) // Taxable Other Emp Paid Insurance PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_TAXABLE_GROUP_TERM_LIFE) // Taxable Group Term Life PayrollType
		{
 			type.setValue(QBPayItemType.PI_COMPANY);
			taxTrackingType.setValue(QBTaxTrack.TT_GROUP_TERM_LIFE);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_MILEAGE_REIMBURSEMENT) // Mileage_Reibursement PayrollType
		{
			type.setValue(QBPayItemType.PI_ADD);
			basedOnQuantity.setValue(BooleanValue.TRUE);	// Like 102 miles
		}
		else if (payrollType == PayrollPresetType.PP_REIMBURSEMENT_OTHER) // Reimbursement Other PayrollType
		{
			type.setValue(QBPayItemType.PI_ADD);
		}
		else if (payrollType == PayrollPresetType.PP_EMPLOYEE_LOAN) // Employee Loan PayrollType
		{
			if (isCompanyPaid)
				type.setValue(QBPayItemType.PI_ADD);
			else
				type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_PAY_ADVANCES_OTHER) // Pay Advance/Other type loans and so on.
		{
			if (isCompanyPaid)
				type.setValue(QBPayItemType.PI_ADD);
			else
				type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_CHILD_SUPPORT_GARNISHMENT) // Child Support Garnishment PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_GARNISHMENT_OTHER) // Other Garnishment PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_UNION_DUES) // Union Dues PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_CHARITY_DONATIONS) // Charity/Donations PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_NET_DEDUCTION_OTHER) // Net Other PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
		}
		else if (payrollType == PayrollPresetType.PP_401K_EMP) // 401(k) - Employee PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_401);		
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_401K_CO) // 401(k) - Employer PayrollType
		{
			type.setValue(QBPayItemType.PI_COMPANY);
		}
		else if (payrollType == PayrollPresetType.PP_403B_EMP) // 403(b) - Employee PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_403);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_403B_CO) // 403(b) - Employer PayrollType
		{
			type.setValue(QBPayItemType.PI_COMPANY);
		}
		else if (payrollType == PayrollPresetType.PP_408K6_SEP_EMP) // 408K6 SEP IRA - Employee PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_408);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_408K6_SEP_CO) // 408K6 SEP IRA - Employer PayrollType
		{
			type.setValue(QBPayItemType.PI_COMPANY);
		}
		else if (payrollType == PayrollPresetType.PP_SIMPLE_IRA_EMP) // SIMPLE IRA - Employee PayrollType
		{
			type.setValue(QBPayItemType.PI_DEDUCT);
			taxTrackingType.setValue(QBTaxTrack.TT_SIMPLE);
			adjustGross.setValue(BooleanValue.TRUE);
		}
		else if (payrollType == PayrollPresetType.PP_SIMPLE_IRA_CO) // SIMPLE IRA - Employer PayrollType
		{ // Employer Paid
			type.setValue(QBPayItemType.PI_COMPANY);
		}
		else
			throw new RuntimeException("Unknown Payroll Preset: "+name);
	}

	public static boolean selfTest(TestPrintWriter out)
	{
		// Counts only failures added during this run, so earlier failures on the same writer don't
		// affect the result.
		long failuresBefore = out.getFailureCount();
		
		try {
			DataModel dataModel = new QBDataModel();
			
			// Creates a Company node in the model before any pay item is built.
			Debug.UNUSED((Company) dataModel.createDataNode("Company"));
			
			QBPayItem payItem = new QBPayItem(dataModel);
			
			XMLWriter xmlWriter = new XMLWriter(out);
			Amount[] Q1Quarter = {new Amount(Amount.FMT_PERCENT, "1.1%"), new Amount(Amount.FMT_PERCENT, "2.2%"), new Amount(Amount.FMT_PERCENT, "3.3%"), new Amount(Amount.FMT_PERCENT, "4.4%")};
			Amount[] Q2Quarter = {new Amount(Amount.FMT_PERCENT, "10.5%"), new Amount(Amount.FMT_PERCENT, "20.5%"), new Amount(Amount.FMT_PERCENT, "30.5%"), new Amount(Amount.FMT_PERCENT, "40.5%")};
			Amount[] testQuarter = new Amount[4];
			Amount[] zeroQuarter = {new Amount(Amount.FMT_PERCENT, "0%"), new Amount(Amount.FMT_PERCENT, "0%"), new Amount(Amount.FMT_PERCENT, "0%"), new Amount(Amount.FMT_PERCENT, "0%")};
			
			payItem.isSelfAdjustQuarterlyTax.setValue(BooleanValue.TRUE);  // mark as adjustable

			// Run setQuarterlyRates with Q1Quarter and then compare
			out.println("\nQBPayItem Historical Rates Test#1");
			// Test 1 stores the 1999 rates on an item with the self-adjust flag set and expects
			// getQuarterlyTaxRates to return the same four values.
			payItem.setQuarterlyTaxRates(1999, Q1Quarter);
			xmlWriter.printXML(payItem, null);
			// Grab the quarter rates maka sure we got the same data...
			payItem.getQuarterlyTaxRates(1999, testQuarter);
			out.assertEx("Q1:"+ testQuarter[0], "Q1:"+ Q1Quarter[0]);
			out.assertEx("Q2:"+ testQuarter[1], "Q2:"+ Q1Quarter[1]);
			out.assertEx("Q3:"+ testQuarter[2], "Q3:"+ Q1Quarter[2]);
			out.assertEx("Q4:"+ testQuarter[3], "Q4:"+ Q1Quarter[3]);
			
			out.println("\nQBPayItem Historical Rates Test#2");
			payItem.setQuarterlyTaxRates(1999, Q2Quarter);
			xmlWriter.printXML(payItem, null);
			// Grab the quarter rates maka sure we got the same data...
			payItem.getQuarterlyTaxRates(1999, testQuarter);
			out.assertEx("Q1:"+ testQuarter[0], "Q1:"+ Q2Quarter[0]);
			out.assertEx("Q2:"+ testQuarter[1], "Q2:"+ Q2Quarter[1]);
			out.assertEx("Q3:"+ testQuarter[2], "Q3:"+ Q2Quarter[2]);
			out.assertEx("Q4:"+ testQuarter[3], "Q4:"+ Q2Quarter[3]);
			
			out.println("\nQBPayItem Historical Rates Test#3");		
			// Test 3 moves the history into 2000 and then rewrites 1999. Reading 1999 must still
			// give the original values.
			payItem.setQuarterlyTaxRates(2000, Q1Quarter);	// Changed for next year and 
			payItem.setQuarterlyTaxRates(1999, Q1Quarter); // reset the 1999 rates
			xmlWriter.printXML(payItem, null);
			// Grab the quarter rates maka sure we got the same data...
			payItem.getQuarterlyTaxRates(1999, testQuarter);
			out.assertEx("Q1:"+ testQuarter[0], "Q1:"+ Q1Quarter[0]);
			out.assertEx("Q2:"+ testQuarter[1], "Q2:"+ Q1Quarter[1]);
			out.assertEx("Q3:"+ testQuarter[2], "Q3:"+ Q1Quarter[2]);
			out.assertEx("Q4:"+ testQuarter[3], "Q4:"+ Q1Quarter[3]);
	
			out.println("\nQBPayItem Historical Rates Test#4");		
			// One change sunsetting 7/1/2001 at 6% replaces the history. Test 3 left the default
			// at the last Q1Quarter rate.
			QBRateChange rateChange = new QBRateChange(dataModel);
			rateChange.sunsetDate.setString("7/1/2001");  // 6% is in effect until 2001/7/1
			rateChange.rate.setString("6%");
			
			payItem.historicalRates.clear();
			payItem.addHistoricalRate(rateChange);
			
			xmlWriter.printXML(payItem, null);
			payItem.getQuarterlyTaxRates(2001, testQuarter);
			// Make sure the first two quarters have the 6% rate and the other 2 keep the
			// default rate left by the Q1Quarter array...
			out.assertEx("Q1:"+ testQuarter[0], "Q1:6%");
			out.assertEx("Q2:"+ testQuarter[1], "Q2:6%");
			// Q3 starts on the sunset date itself, so the 6% entry no longer applies and the
			// default is returned.
			out.assertEx("Q3:"+ testQuarter[2], "Q3:"+ Q1Quarter[3]);
			out.assertEx("Q4:"+ testQuarter[3], "Q4:"+ Q1Quarter[3]);
				
			out.println("\nQBPayItem Historical Rates Test#5");		
			// Test it out for a new paItem (adjustable) where we want to set 1999 to zero values
			QBPayItem testPayItem = new QBPayItem(dataModel);
			testPayItem.isSelfAdjustQuarterlyTax.setValue(BooleanValue.TRUE);  // mark as adjustable
			testPayItem.setQuarterlyTaxRates(1999, zeroQuarter);
			xmlWriter.printXML(testPayItem, null);
			testPayItem.getQuarterlyTaxRates(1999, testQuarter);
			out.assertEx("Q1:"+ testQuarter[0], "Q1:"+ zeroQuarter[0]);
			out.assertEx("Q2:"+ testQuarter[1], "Q2:"+ zeroQuarter[1]);
			out.assertEx("Q3:"+ testQuarter[2], "Q3:"+ zeroQuarter[2]);
			out.assertEx("Q4:"+ testQuarter[3], "Q4:"+ zeroQuarter[3]);
				
		} catch (Exception e) {
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}//tr
			// An exception is printed rather than rethrown. The result then depends only on the
			// assertions that ran before it.
			return (out.getFailureCount()-failuresBefore) == 0;
	}
	
	private boolean requiresTaxTrackingType()
	{
		// Direct deposit, workers' comp and company contribution items are exempt from the "None"
		// tracking warning in verify.
		return ((QBPayItemType)type.getValue() != QBPayItemType.PI_DIRDEP) &&
		((QBPayItemType)type.getValue() != QBPayItemType.PI_WORKERSCOMP) &&
		!(((QBPayItemType)type.getValue()).equals(QBPayItemType.PI_COMPANY));
	}
	
	public Object verify(PteCompany pteCompany, VerifErrorTracking errorTracker)
	{
		// addNewMessage may return a different PrintGroup, so pg is reassigned after each call and
		// the last one is returned.
		PrintGroup pg = new PrintGroup();
		LinkedList errors = new LinkedList();
		LinkedList warnings = new LinkedList();
		PteTax pteTax;

 		// PTE-backed checks run only for items that resolve to a PTE tax ID. Their errors and
 		// warnings are collected into the two lists and added in one step.
 		if (getPteTaxID() != null)
 		{
            if (QBPayItemType.PISET_FEDTAX.match(this) == false)
            {
                pteTax = getPteTax();
                // The account number check returns a vendor ID that replaces the stored one.
                String vendorID = pteTax.getTaxAgencyInfo().verifyAccountNumber(liabilityInfo.vendorID.toString(), errors, warnings);
                liabilityInfo.vendorID.setValue(vendorID);
            }
            if (type.equals(QBPayItemType.PI_SUI))
            {
                pteTax = getPteTax();
                pteTax.verifyRates(errors, warnings);
            }

            QBDataModel qbDataModel = (QBDataModel) getDataModel();
            QBCompany qbCompany = (QBCompany) qbDataModel.getCompany();

            // Service checks are added only for companies subscribed to the assisted service.
            if (qbCompany.isSubscribedToAssisted())
            {
                pteTax = getPteTax();
                pteTax.verifyService(errors, warnings);
            }

            errorTracker.addErrorsAndWarnings(pg, errors, warnings);
        }

		// FUTA items get up to three warnings, all read from defaultAmount. A null rate skips
		// every one of them.
		if (!type.isEmpty() && ((QBPayItemType)type.getValue()).equals(QBPayItemType.PI_FEDTAX_FUTA))
		{
			Amount futaRate = (Amount) this.defaultAmount.getValue();
			// A rate equal to this amount triggers the warning about the FUTA credit.
			Amount highFutaRate = new Amount(Amount.FMT_PERCENT, "6.2");
			
			if (futaRate != null)
			{
				if (futaRate.doubleValue() == highFutaRate.doubleValue())
				{
					pg = errorTracker.addNewMessage(pg, "Your federal employment (FUTA) tax rate is set to 6.2%. Are you sure you don't qualify for a FUTA tax credit?", VerifErrorTracking.STATUS_WARNING);
				}
				if ( futaRate.doubleValue() == 0 && ((BooleanValue)FUTA_credit.getValue()).isFalse() )
				{
					pg = errorTracker.addNewMessage(pg, "Federal employment (FUTA) tax is set to exempt status.", VerifErrorTracking.STATUS_WARNING);
				}
				if (futaRate.doubleValue() == 0 && 
						((QBCompany) ((QBDataModel)getDataModel()).getCompany()).anyEmployeeSubjectToFuta())
						{
							pg = errorTracker.addNewMessage(pg, "Federal employment (FUTA) tax is set to exempt status while one or more employees are " +
									" subject to FUTA.", VerifErrorTracking.STATUS_WARNING);
						}
			}
		}

        // This local shadows the field of the same name and holds the current tracking value.
        QBTaxTrack taxTrackingType = this.getTaxTrackingType();
        if ( requiresTaxTrackingType() && taxTrackingType.equals(QBTaxTrack.TT_NONE))
			pg = errorTracker.addNewMessage(pg, "Tax tracking type is set to \"None.\"", VerifErrorTracking.STATUS_WARNING);

		// A company contribution whose tracking type reports IsCompanyContributionTaxTrack is
		// flagged as an error, not a warning.
		if (!type.isEmpty() && 
				((QBPayItemType)type.getValue()).equals(QBPayItemType.PI_COMPANY) && 
				 taxTrackingType.IsCompanyContributionTaxTrack() )
		{
			String warning =
				"A payroll item defined as \"Company Contribution\" should not have its tax tracking type set to %s.";
			warning = VerifyDialogResource.getInstance().formatString(warning, taxTrackingType.toString());
			pg = errorTracker.addNewMessage(pg, warning, VerifErrorTracking.STATUS_ERROR);
		}
		
		// The taxability review applies only to non-tax items, matching
		// getPteTaxabilitySelectionUI, which handles non-tax items only.
		if (!isTax())
		{
			if (((QBDataModel)getDataModel()).getVerification().IsReviewPayItemTaxabilityNeeded(this))
				pg = errorTracker.addNewMessage(pg, "Payroll Item taxability needs to be reviewed. Click Edit to edit the payroll item.", VerifErrorTracking.STATUS_WARNING);
		}

		return pg;
	} 
	
	public boolean IsAddOrDeductOrCompanyContTax()
	{
        // True when the item's type is in the PISET_ADD_DED_COCO set.
        return QBPayItemType.PISET_ADD_DED_COCO.contains(this.getType());
	}

	public boolean IsDeferredCompensation()
	{
		// An empty tracking type gives false before the cast. The three methods below follow the
		// same pattern.
		if (taxTrackingType.isEmpty())
			return false;
		
		return ((QBTaxTrack)taxTrackingType.getValue()).IsDeferredCompensationTaxTrack();
	}
	
	public boolean IsGroupTermLifeInsurance()
	{
		if (taxTrackingType.isEmpty())
			return false;
		
		return ((QBTaxTrack)taxTrackingType.getValue()).IsGroupTermLifeInsuranceTaxTrack();
	}
	
	public boolean IsCafeteriaPlan()
	{
		if (taxTrackingType.isEmpty())
			return false;
		
		return ((QBTaxTrack)taxTrackingType.getValue()).IsCafeteriaPlanTaxTrack();
	}
	
	public boolean IsFringeBenefits()
	{
		if (taxTrackingType.isEmpty())
			return false;
		
		return ((QBTaxTrack)taxTrackingType.getValue()).IsFringeBenefitsTaxTrack();
	}
	
	public boolean inCompanySummary()
	{
		// Wages and direct deposit items are excluded from the company summary
		if (QBPayItemType.PISET_WAGES.contains(type.getValue()))
			return false;
		
		// Direct deposit is also excluded. Every other item is included only when it is
		// company-paid.
		if (QBPayItemType.PI_DIRDEP == (QBPayItemType)type.getValue())
			return false;
		
		return isCompanyPaid();
	}  
	
    public int compareByName(Object to)
    {
        // A null argument sorts before this item. Equal names fall back to compareTo, so distinct
        // items with the same name still get an order.
        if (to == null)
            return 1;
        
        int retCode = ((TextValue)this.name.getValue()).toString()
                              .compareTo(((TextValue)((QBPayItem)to).name.getValue()).toString());
		if (retCode == 0)
			retCode = this.compareTo((QBPayItem)to);
		return retCode;
    } 		
	
    public int compareByType(Object to)
    {
        if (to == null)
            return 1;
        
		// Sorts by type first and then by name, with compareByName's tie-break as the last resort.
		int retCode = ((QBPayItemType)this.type.getValue()).compareTo((QBPayItemType)((QBPayItem)to).type.getValue());
		if (retCode == 0)
			retCode = this.compareByName((QBPayItem)to);
		return retCode;
    }

    public void setQBListIndex(int listIndex)
    {
        // Uses loadValue rather than setValue to store the index.
        this.qbListIndex.loadValue(new Integer(listIndex));
    }

    public Attribute getQBRecNumAttribute()
    {
        return qbRecNum;
    }

    public void setQBRecNum(Long recNum) 
    {
        // The record number logic is shared through QBRecordEntity. The getters below delegate to
        // it too.
        QBRecordEntity.setQBRecNum(this, recNum);
    }

    public long getQBRecNumWithSave()
    {
        return QBRecordEntity.getQBRecNumWithSave(this);
    }

    public long getQBRecNum()
    {
        return QBRecordEntity.getQBRecNum(this);
    }
    
    /**
     * Filled on the first construction by the collection initializers above, then reused for every
     * later instance.
     */
    static Class rateChangeClass = null;
    static Class payItemClass = null;
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so creating a pay item fails at once rather
            // than returning a null class.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

	/**
	 * Matches pay items of the given type whose state attribute is the very same StateValue
	 * instance as the one given.
	 */
	public static class StateFilter extends TypeFilter
	{
		public StateValue state;
	
		public StateFilter(StateValue state, Type type)
		{
			super(type);
			this.state = state;
		}
		public boolean match(Object payItem)
		{
			return (super.match(payItem)
					&& ((QBPayItem) PayItem.valueOf(payItem)).state.getValue() == state
			);
		}
	}
	
	/**
	 * The SUI, SDI, SIT and local filters below differ only in the pay item type they pass to
	 * StateFilter.
	 */
	public static class SUIFilter extends StateFilter
	{
		public SUIFilter(StateValue state)
		{
			super(state, QBPayItemType.PI_SUI);
		}
	}

	public static class SDIFilter extends StateFilter
	{
		public SDIFilter(StateValue state)
		{
			super(state, QBPayItemType.PI_SDI);
		}
	}
	
	public static class SITFilter extends StateFilter
	{
		public SITFilter(StateValue state)
		{
			super(state, QBPayItemType.PI_STATETAX);
		}
	}
	
	public static class LocalFilter extends StateFilter
	{
		public LocalFilter(StateValue state)
		{
			super(state, QBPayItemType.PI_LOCALTAX);
		}
	}
}
