/*
 * Translates tax and non-tax pay item data in both directions between the QB data objects and the
 * PTE company model, using static methods only. At company level, createNewPteTaxFromQBPayItem
 * gathers name, rate, employee and deposit frequency settings into one list for the core company.
 * initializeNewQBPayItemFromPteTax and translateToQBPayItemFromPte copy law, type, rates, limit
 * and frequency back onto a QBPayItem. At employee level, an employee PteTax is built from the
 * employee's tax table version, federal, state and local fields are copied into its settings, and
 * the employee overload of translateToQBPayItemFromPte copies them back. Settings are found by
 * names from the company's PteSettingNames, so a setting must be created under the same name it is
 * later read by.
 */
package com.intuit.payroll.qbpteadapter;

import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.DynamicEnumValue;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metadata.FuzzyBooleanValue;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.NotFilter;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteNonTaxItemType;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteCoreCompany;
import com.intuit.payroll.ptecore.PteCoreUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteMaxMinRate;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingDisplayWith;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingNames;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;
import com.intuit.payroll.ptecore.PteTaxTrackingTypeGetter;
import com.intuit.payroll.qbdata.FedTax;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBEmpPayItem;
import com.intuit.payroll.qbdata.QBEmployee;
import com.intuit.payroll.qbdata.QBPayItem;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbdata.QBTaxTrack;
import com.intuit.payroll.qbdata.StateTax;
import com.intuit.payroll.qbptecore.QBPteCoreTasks;
import com.intuit.payroll.qbptecore.QBPteMaxMinRateLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxDataLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxPageLibrary;
import com.intuit.payroll.qbptecore.QBTaxLaw;
import com.intuit.payroll.qbptecore.QBTempPteSettingID;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no fields, so each call works only on the objects passed in and on what it loads from
 * their data models.
 */
public class QBPteTaxAdapter
{
	/**
	 *	Update a QBPayItem with all the PTE company related information.
	 *	Used when we are modifying an existing item.
	 */
	public static void translateToQBPayItemFromPte( QBPayItem item, PteTax pteTax )
	{
		// The cast requires the PteTax to also be a PteSettingGroup, and the company below to be a
		// PteCoreCompany; otherwise a ClassCastException is thrown before anything on the item
		// changes.
		PteSettingGroup		pteTaxSettingGroup = ( PteSettingGroup )pteTax;
		// The names come from the company's core callbacks, the same source the build methods use
		// when they create settings, so the lookups below match those settings.
		PteSettingNames 		pteSettingNames = (( PteCoreCompany )pteTax.getPteCompany()).getCoreTaskCallbacks().getPteSettingNames();

		// Each lookup may return null when the tax has no setting of that name, and the branches
		// below choose what to copy from which of these are present.
		PteSetting 	rateSetting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getRateSettingName());
		PteSetting 	q1Setting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getRateQ1SettingName());
		PteSetting 	q2Setting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getRateQ2SettingName());
		PteSetting 	q3Setting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getRateQ3SettingName());
		PteSetting 	q4Setting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getRateQ4SettingName());
		PteSetting	limitSetting = pteTaxSettingGroup.getPteSetting( pteSettingNames.getWageLimitSettingName());
		PteSetting	payrollFreqSetting = 
								pteTaxSettingGroup.getPteSetting( pteSettingNames.getPaymentFrequencySettingName());

		// A single rate takes precedence: the four quarterly rates are read only when there is no
		// single rate setting at all.
		if ( rateSetting != null )
		{
			// Only a rate sourced from the company or from PTE is copied, so any other source
			// leaves defaultAmount as it was.
			if ( rateSetting.getSource() == PteSettingSource.COMPANY ||
				rateSetting.getSource() == PteSettingSource.PTE )
			{
				item.defaultAmount.setValue( rateSetting.getData().toString());
			}

			// This check runs whatever the rate's source is. A rate whose text is exactly "6.2%"
			// sets FUTA_credit to false; any other text, such as "0.8%", sets it to true. getRates
			// maps the flag back to those two strings.
			if ( item.type.getValue().equals( QBPayItemType.PI_FEDTAX_FUTA ))
			{
				//
				// if a 6.2% FUTA rate is retrieved, then stop using 'FUTA Credit' field
				//
				if ( "6.2%".equals( rateSetting.getData().toString()))
					item.FUTA_credit.setValue( "false" );
				else
					item.FUTA_credit.setValue( "true" );
			}
		}
		else
		{
			//
			//	We have quarterly rates
			//
			if ( q1Setting != null && q2Setting != null && q3Setting != null && q4Setting != null )
			{
				// Each quarter's data value is cast to Amount, so a setting holding another type
				// throws ClassCastException here.
				Amount[]	rates = {
						( Amount )q1Setting.getData().getValue(),
						( Amount )q2Setting.getData().getValue(),
						( Amount )q3Setting.getData().getValue(),
						( Amount )q4Setting.getData().getValue(),
					};

				// The flag is set before the rates are stored. If any one of the four quarter
				// settings is missing, neither happens and the item keeps its previous rates.
				item.isSelfAdjustQuarterlyTax.setValue( BooleanValue.TRUE );
				item.setQuarterlyTaxRates( rates );
			}
		}

		// The wage limit follows the same source rule as the single rate, and a missing setting
		// leaves the limit unchanged.
		if ( limitSetting != null && 
			( limitSetting.getSource() == PteSettingSource.COMPANY ||
			  limitSetting.getSource() == PteSettingSource.PTE ))
		{
			item.limit.setValue( limitSetting.getData().toString());
		}

		if ( payrollFreqSetting != null )
		{
			Object data = payrollFreqSetting.getData().getValue();

			// Payment frequency data must be a DynamicEnumValue; any other type aborts the whole
			// translation with a RuntimeException after rates and limit were already written.
			if ( !( data instanceof DynamicEnumValue ))
				throw new RuntimeException( "Unknown data type for payment frequency." );

			// The misc data of the enum value, not its displayed value, is what gets stored as the
			// deposit frequency.
			String	freqName = (( DynamicEnumValue )data ).getMiscData().toString();

			item.depositFrequency.setValue( freqName );
		}
	}


	/**
	 *	Update a newly created QBPayItem with all the non company data from a PTE tax.
	 *	For all local payitems this method creates and fills in the state as well.
	 */
	public static void initializeNewQBPayItemFromPteTax( QBPayItem item, PteTax pteTax )
	{
		// The converter maps the PTE tax ID to an integer law code, and findValueByCode on
		// CC_LNONE turns that code into a QBTaxLaw or null.
		QBPteCoreDataConverter	dataConverter = getQBDataConverter( pteTax.getPteCompany());
		int 								qbTaxLawCode = dataConverter.getQBTaxLaw( pteTax.getPteTaxID());
		QBTaxLaw 						law = ( QBTaxLaw )QBTaxLaw.CC_LNONE.findValueByCode( qbTaxLawCode );
		StateValue      				state = pteTax.getState();

		// When no law is found, or the law is CC_LNONE, the item is left completely untouched, and
		// translateToQBPayItemFromPte is not called either.
		if ( law != null && law != QBTaxLaw.CC_LNONE )
		{
			QBTaxTrack			trackType = dataConverter.getQBTaxTrackingType(
					( EnumValue )(( PteTaxTrackingTypeGetter )pteTax ).getPteTaxTrackingType());
			QBPayItemType		payItemType = dataConverter.getQBPayItemType( pteTax.getPteTaxID());

			// The PTE name is used only when the item has no name yet, so a name the item already
			// carries is kept.
			if ( item.name.toString().length() == 0 )
				item.name.setValue( pteTax.getName());

			// Local taxes store the law itself in locality and also take the PTE tax's state.
			if ( payItemType == QBPayItemType.PI_LOCALTAX )
			{
				item.locality.setValue( law );
				item.state.setValue( state );
			}

			item.qbTaxLaw.setValue( law );
			item.type.setValue( payItemType );
			// Every item starts as a state record; the federal laws in the chain below clear the
			// flag again.
			item.isStateRec.setValue( BooleanValue.TRUE );
			// Employee record is the inverse of company-paid: a company-paid tax gets FALSE, any
			// other gets TRUE.
			item.isEmployeeRec.setValue( pteTax.isCompanyPaid() ?
												( Object )BooleanValue.FALSE : 
												( Object )BooleanValue.TRUE );
			item.taxTrackingType.setValue( trackType );

			// For the federal laws this chain overrides the converter's pay item type with a
			// specific federal type, except CC_LUS and CC_LAEIC, which keep the converter's type
			// and only clear isStateRec.
			if ( law == QBTaxLaw.CC_LUS )
			{
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LAEIC )
			{
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LFUTY )
			{
				// The two FUTA laws differ only in the FUTA_credit flag, and the rate copied at
				// the end may overwrite that flag again.
				item.type.setValue( QBPayItemType.PI_FEDTAX_FUTA );
				item.FUTA_credit.setValue( "true" );
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LFUTN )
			{
				item.type.setValue( QBPayItemType.PI_FEDTAX_FUTA );
				item.isStateRec.setValue( BooleanValue.FALSE );
				item.FUTA_credit.setValue( "false" );
			}
			else if ( law == QBTaxLaw.CC_LMEDE )
			{
				item.type.setValue( QBPayItemType.PI_FEDTAX_EEMCARE );
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LMEDR )
			{
				item.type.setValue( QBPayItemType.PI_FEDTAX_COMCARE );
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LFICE )
			{
				item.type.setValue( QBPayItemType.PI_FEDTAX_EESSEC );
				item.isStateRec.setValue( BooleanValue.FALSE );
			}
			else if ( law == QBTaxLaw.CC_LFICR )
			{
				item.type.setValue( QBPayItemType.PI_FEDTAX_COSSEC );
				item.isStateRec.setValue( BooleanValue.FALSE );
			}

			//
			//	If this is a type of pay item that requires state,
			//	then copy the state from the PTE tax.
			//
			if ( payItemType == QBPayItemType.PI_STATETAX ||
				payItemType == QBPayItemType.PI_SDI ||
				payItemType == QBPayItemType.PI_SUI 
				  )
			{
				// The state is taken from the PTE tax itself, which may be STATE_NONE for a tax
				// that has none.
				item.state.setValue( state );
			}

			// This has to run last: it tests item.type for FUTA, so the type must already be
			// final, and it then copies rates, limit and frequency.
			translateToQBPayItemFromPte( item, pteTax );
		}
	}


	/**
	 *	Create a list of PteSettings, create the company copy of the PTE tax, and return this new PTE tax object.
	 */
	public static PteTax createNewPteTaxFromQBPayItem( PteCompany company, QBPayItem item )
	{
		// Profiling brackets the whole build; stopTiming is called just before the return.
		Profiler 		profiler = Profiler.getProfiler( "createNewPteTaxFromQBPayItem", true );
		List				settingList = new LinkedList();
		PteTax			newPteTax;
		StateValue state = StateValue.STATE_NONE;

		// Settings go into the list in a fixed order: name, rates, employee fields, then deposit
		// frequency when it applies.
		settingList.add( buildNameSetting( company, item ));
		settingList.addAll( buildRatesSettings( company, item ));
		settingList.addAll( buildEmployeeSettings( company, item ));

		// Appends to the list in place and may add nothing, unlike the builders above, which
		// return new lists.
		buildDepositFrequencySetting( settingList, company, item );

		// The tax agency is looked up in the page library by the item's PTE tax ID.
		PteTaxPageLibrary pteTaxPageLibrary = ( PteTaxPageLibrary )QBPteTaxPageLibrary.getInstance( item.getDataModel());
		PteTaxPageLibrary.TaxAgency taxAgency = pteTaxPageLibrary.getTaxAgency( item.getPteTaxID());

		// The state defaults to STATE_NONE. When the item has a state attribute its value is used,
		// and a blank (STATE_NONE) value falls back to the state the tax data library records for
		// this tax ID.
		if (item.state != null) {
			state = (StateValue)item.state.getValue();

			// if state is blank, fall back to PTE library
			if (state == StateValue.STATE_NONE) {
				state = QBPteTaxDataLibrary.getInstance( item.getDataModel())
						       .getState(item.getPteTaxID());
			}
		}

		// Only the tax ID, settings, agency and state are supplied; every other argument of
		// createNewPteTax is passed as null.
		newPteTax = 
			(( PteCoreCompany )company ).createNewPteTax( item.getPteTaxID(), settingList, null, taxAgency, null, state, null, null );

		profiler.stopTiming();

		return newPteTax;
	}


	/**
	 *	Return the validator for the rate of a tax.
	 */
	public static DataValidator getRateValidator( 
		PteCompany company, PteSettingSource settingSource, PteTax.ID taxID, DateRange range, String rateName )
	{
		Profiler 		profiler = Profiler.getProfiler( "getRateValidator", true );
		DataValidator 	validator;
		PteMaxMinRate   maxMinRate;

		// Validator choice by source: COMPANY gets a min/max rate validator when a minimum exists,
		// else a plain percent; PTE gets a plain percent; any other source gets a mixed-case text
		// validator.
		if ( settingSource == PteSettingSource.COMPANY )
		{
			// The start of the given date range serves as the effective date for the min/max
			// lookup.
			maxMinRate = maybeBuildMaxMinRateValidator(
								company,
								taxID,
								range.getBeginDate(),
								rateName );
			if ( maxMinRate != null )
			{
				validator = maxMinRate;
			}
			else
			{
				validator = Amount.AMT_PERCENT;
			}
		}
		else if ( settingSource == PteSettingSource.PTE )
		{
			validator = Amount.AMT_PERCENT;
		}
		else
		{
			// Sources other than COMPANY and PTE are validated as free mixed-case text rather than
			// as a percent.
			validator = new TextValue( TextValue.CASEMIXED, 0 );
		}

		profiler.stopTiming();

		return validator;
	}


	/**
	 * Builds a PteMaxMinRate from the library's minimum and maximum rates for the tax at the
	 * effective date, or returns null when no minimum rate is recorded.
	 */
	private static PteMaxMinRate maybeBuildMaxMinRateValidator(
		PteCompany company, PteTax.ID taxID, DateValue effectiveDate, String rateName )
	{
		PteMaxMinRate 	maxMinRate = null;
		PteClientTasks	pteCompanyCallbacks;
		QBPteMaxMinRateLibrary maxMinLibrary;
		Amount 				minRate, maxRate;
		DataModel 			dataModel;

		dataModel = (( DataNode )company ).getDataModel();
		pteCompanyCallbacks = (( PteCoreCompany )company ).getClientTaskCallbacks();
		maxMinLibrary = QBPteMaxMinRateLibrary.getInstance( dataModel );
		minRate = maxMinLibrary.getPteTaxMinimumRate( taxID, effectiveDate );

		// Only the minimum decides whether a validator is built; the maximum is read only after a
		// minimum was found.
		if ( minRate != null )
		{
			maxRate = maxMinLibrary.getPteTaxMaximumRate( taxID, effectiveDate );
			// Whether the bounds are enforced comes from the company's client callbacks, not from
			// the rate library.
			maxMinRate = new PteMaxMinRate( 
											company, minRate, maxRate, rateName, 
											pteCompanyCallbacks.enforceMaxMinTaxRates());
		}

		return maxMinRate;
	}

	/**
	 * The argument is ignored; every pay item type maps to ANY.
	 */
	private static PteNonTaxItemType getPtePayItemType(QBPayItemType itemType)
	{
		// Simplified tracking types:  there is only one type.
		return PteNonTaxItemType.ANY;
	}

	/**
	 * Creates a PTE non-tax item named after the QB pay item and, when usingRenoPTE is true, fills
	 * in its tracking type, its item data and its taxability entries.
	 */
	public static PteNonTaxItem createNewPteNonTaxItemFromQBPayItem(
										PteUserTaxabilityTable taxabilityTable, 
										Collection customPteNonTaxItemDataList,
										QBPayItem nonTaxItem)
	{
		DataModel   			qbDataModel = nonTaxItem.getDataModel();
		PteCompany 			pteCompany = (( QBDataModel )qbDataModel ).loadPteCompany();
		// The name stays null when the pay item's name attribute is null.
		String name = null;
		if ( !nonTaxItem.name.isNull())
		{
			name = nonTaxItem.name.getValue().toString();
		}
		PteNonTaxItem 		pteNonTaxItem = pteCompany.createNewPteNonTaxItem( name );

		// When usingRenoPTE is false the bare item is returned, with no tracking type, data or
		// taxability entries.
		if (!QBPteTaxAdapter.usingRenoPTE(qbDataModel))
		{
			return pteNonTaxItem;
		}

		pteNonTaxItem.getPteTaxTrackingTypeList( 
				QBPteTaxAdapter.getPtePayItemType((QBPayItemType) nonTaxItem.type.getValue()));

		QBPteCoreDataConverter dataConverter = QBPteTaxAdapter.getQBDataConverter( pteCompany );
		// The QB tracking type is converted to its PTE form and loaded into the item's tracking
		// type attribute.
		pteNonTaxItem.getTaxTrackingTypeAttribute().loadValue( 
			dataConverter.getPteTaxTrackingType(( QBTaxTrack )nonTaxItem.taxTrackingType.getValue()));

		// The item data is built from the given taxability table and the caller's list of custom
		// item data.
		pteNonTaxItem.createNewPteNonTaxItemData(
								taxabilityTable, customPteNonTaxItemDataList );
	
		// Each tax listed in affectedTaxes gets a PROBABLY_TRUE entry in the table; taxes not
		// listed get no entry here.
		for (Iterator taxIt = nonTaxItem.affectedTaxes.getIterator( false ); taxIt.hasNext(); ) 
		{	
			PayItem affectedTax = (PayItem)taxIt.next();					
			taxabilityTable.add( nonTaxItem.getPteNonTaxItem(), affectedTax.getPteTax(), 
					FuzzyBooleanValue.PROBABLY_TRUE );
		}

		return pteNonTaxItem;
	}

	/**
	 * Only the tracking type is copied back from the PTE item; no other field of the pay item is
	 * changed.
	 */
	public static void translateToQBPayItemFromPteNonTaxItem(
										QBPayItem nonTaxItem, PteNonTaxItem pteNonTaxItem)
	{
		DataModel qbDataModel = nonTaxItem.getDataModel();
		PteCompany pteCompany = (( QBDataModel )qbDataModel ).loadPteCompany();
		QBPteCoreDataConverter dataConverter = QBPteTaxAdapter.getQBDataConverter( pteCompany );

		nonTaxItem.taxTrackingType.setValue( 
			dataConverter.getQBTaxTrackingType(( EnumValue )pteNonTaxItem.getTaxTrackingTypeAttribute().getValue()));
	}

	/**
	 * Copies the user taxability table into the affected-tax flags of the company's pay items, and
	 * does nothing when usingRenoPTE is false.
	 */
	public static void saveUserTaxabilityTable( Company company, PteUserTaxabilityTable pteTable)
	{
		if (!QBPteTaxAdapter.usingRenoPTE(company.getDataModel()))
		{
			return;
		}

		// The cast requires the core table implementation, since getAffects is read from it.
		PteCoreUserTaxabilityTable 
							renoTable = (PteCoreUserTaxabilityTable) pteTable;
		
		// Every non-tax pay item is paired with every tax pay item, so 3 non-tax items and 5 taxes
		// mean 15 getAffects lookups; the inner iterator is rebuilt for each outer item.
		for (Iterator nsIt=company.payItems.getIterator(false, new NotFilter(PayItem.TAX_FILTER)); 
			 nsIt.hasNext();)
		{
			QBPayItem nonTaxItem = (QBPayItem) nsIt.next();
			
			for (Iterator taxIt = company.payItems.getIterator(false, PayItem.TAX_FILTER); taxIt.hasNext();)
			{
				QBPayItem tax = (QBPayItem) taxIt.next();
				FuzzyBooleanValue affectsValue = 
					renoTable.getAffects( nonTaxItem.getPteNonTaxItem(), tax.getPteTax());
				// A missing entry, or one that is not a probable value, leaves that pay item's
				// flag unchanged.
				if ( affectsValue != null && affectsValue.isProbably())
				{
					nonTaxItem.setAffectedTax( tax, affectsValue.isTrue() );
				}
			}
		}
	}

	/**
	 * Fills rates with percent strings for the item: up to four quarterly entries, or only the
	 * first entry otherwise. The array needs at least four slots in the quarterly case.
	 */
	private static void getRates( QBPayItem item, String rates[] )
	{
		boolean 			quarterly = item.isSelfAdjustQuarterlyTax.getValue() == BooleanValue.TRUE ? true : false;

		if ( quarterly )
		{
			Amount  		amounts[] = new Amount[ 4 ];

			// Quarterly rates are read for the current year.
			item.getQuarterlyTaxRates( DateValue.thisYear(), amounts );

			//
			//	Set rate strings
			//
			for ( int i = 0; i < 4; i++ )
			{
				// A quarter without an amount leaves its slot null, and buildRatesSettings then
				// passes that null as the setting's value.
				if ( amounts[ i ] != null )
				{
					// The format is set before toString so the string is rendered as a percent.
					amounts[ i ].setFormat( Amount.FMT_PERCENT );
					rates[ i ] = amounts[ i ].toString();
				}
			}
		}
		else
		{
			// In the non-quarterly case only the first slot is ever written.
			Amount 		amount = ( Amount )item.defaultAmount.getValue();

			if (amount != null)
			{
				amount.setFormat( Amount.FMT_PERCENT );
				rates[ 0 ] = amount.toString();
			}

			//
			//	If FUTA, then force the rate displayed to .8% or 6.2%
			//
			if ( item.type.getValue().equals( QBPayItemType.PI_FEDTAX_FUTA ))
			{
				// For FUTA the displayed rate ignores defaultAmount and comes only from the credit
				// flag: true gives "0.8%", false gives "6.2%". A null flag value would throw here.
				if ((( BooleanValue )item.FUTA_credit.getValue()).isTrue())
				{
					rates[ 0 ] = "0.8%";
				}
				else
				{
					rates[ 0 ] = "6.2%";
				}
			}
		}
	}

	/**
	 *	Construct a PteSetting for the name of a tax.
	 */
	private static PteSetting buildNameSetting( PteCompany company, PayItem item )
	{
		Profiler 		profiler = Profiler.getProfiler( "buildNameSetting", true );
		PteCoreCompany		coreCompany = ( PteCoreCompany )company;
		PteSettingNames 		pteSettingNames = coreCompany.getCoreTaskCallbacks().getPteSettingNames();
		PteSetting				pteSetting;

		// The friendly name setting has PTE as its source, no date range, and the item's name as a
		// mixed-case text value, so the item's name value must not be null.
		pteSetting =  
			coreCompany.createNewPteSetting(
				new QBTempPteSettingID( "fnID" ), "friendlyName", null, 
				pteSettingNames.getFriendlyNameSettingName(), PteSettingSource.PTE,
				PteSettingDisplayWith.COMPANY_DATA, null, 
				item.name.getValue().toString(), new TextValue( TextValue.CASEMIXED, 0 ));

		profiler.stopTiming();

		return pteSetting;
	}


	/**
	 *	Construct a list of PteSettings for the rates of a tax.
	 *	If the pay item is a state unemployment/ state disability/ local tax
	 *	then the rate comes from the company, otherwise from PTE.
	 */
	private static List buildRatesSettings( PteCompany company, QBPayItem item )
	{
		Profiler 				profiler = Profiler.getProfiler( "buildRatesSettings", true );
		boolean 					quarterly;
		String 					rates[] = new String[ 4 ];
		List 					settingList;
		PteSettingSource 	defaultSource;
		PteCoreCompany			coreCompany;
		PteSettingNames 		pteSettingNames;

		// Read again here because it decides below whether one yearly setting or four quarterly
		// settings are built.
		quarterly = item.isSelfAdjustQuarterlyTax.getValue() == BooleanValue.TRUE ? true : false;
		// getRates must run first; the settings below take their values from the strings it
		// writes.
		getRates( item, rates );
		coreCompany = ( PteCoreCompany )company;
		pteSettingNames = coreCompany.getCoreTaskCallbacks().getPteSettingNames();
		settingList = new LinkedList();
		// Every rate setting built here shares one source: PTE, unless the type test below matches
		// and replaces it with COMPANY.
		defaultSource = PteSettingSource.PTE;

		if (item.type.equals(QBPayItemType.PI_SDI)
				|| item.type.equals(QBPayItemType.PI_SUI)
				|| item.type.equals(QBPayItemType.PI_LOCALTAX))
		{
			defaultSource = PteSettingSource.COMPANY;
		}

		// A non-quarterly item gets one "Rate" setting for this year, built from the first rate
		// string.
		if (!quarterly)
		{
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "rateID" ), "Rate", null, 
					pteSettingNames.getRateSettingName(), defaultSource, PteSettingDisplayWith.COMPANY_DATA,
					DateRange.THIS_YEAR, rates[ 0 ], Amount.AMT_PERCENT ));
		}
		else
		{
			// Quarterly settings map rates[0] through rates[3] onto this year's Q1 through Q4
			// ranges, one setting each.
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "rate1ID" ), "Q1 rate", null, 
					pteSettingNames.getRateQ1SettingName(), defaultSource, PteSettingDisplayWith.COMPANY_DATA,
					DateRange.THIS_Q1, rates[ 0 ], Amount.AMT_PERCENT ));
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "rate2ID" ), "Q2 rate", null, 
					pteSettingNames.getRateQ2SettingName(), defaultSource, PteSettingDisplayWith.COMPANY_DATA,
					DateRange.THIS_Q2, rates[ 1 ], Amount.AMT_PERCENT ));
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "rate3ID" ), "Q3 rate", null, 
					pteSettingNames.getRateQ3SettingName(), defaultSource, PteSettingDisplayWith.COMPANY_DATA,
					DateRange.THIS_Q3, rates[ 2 ], Amount.AMT_PERCENT ));
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "rate4ID" ), "Q4 rate", null, 
					pteSettingNames.getRateQ4SettingName(), defaultSource, PteSettingDisplayWith.COMPANY_DATA,
					DateRange.THIS_Q4, rates[ 3 ], Amount.AMT_PERCENT ));
		}

		profiler.stopTiming();

		return settingList;
	}


	/**
	 * Appends a company-sourced payment frequency setting to the list, or nothing at all.
	 */
	private static void buildDepositFrequencySetting( List settingList, PteCompany company, QBPayItem item )
	{
		// Three early exits: the item has no deposit frequency, the client hides payment
		// frequency, or the tax data library has no payment frequency for this tax.
		if ( item.depositFrequency.isNull())
			return;

		PteCoreCompany coreCompany = ( PteCoreCompany )company;
		PteClientTasks 	pteCompanyCallbacks = coreCompany.getClientTaskCallbacks();

		//	Don't display a setting if the user does not want to see it.
		if ( !pteCompanyCallbacks.displayPaymentFrequency())
			return;

		//	Don't display a setting if we have no choices.
		if ( QBPteTaxDataLibrary.getInstance( item.getDataModel()).getPaymentFrequency( item.getPteTaxID()) == null )
			return;

		PteSettingNames 	pteSettingNames = coreCompany.getCoreTaskCallbacks().getPteSettingNames();

		// The raw deposit frequency value is stored as text with COMPANY as its source and this
		// year as its range.
		settingList.add( coreCompany.createNewPteSetting( 
				new QBTempPteSettingID( "pmtFreq" ), null, null,
				pteSettingNames.getPaymentFrequencySettingName(), PteSettingSource.COMPANY,
				PteSettingDisplayWith.COMPANY_DATA,	DateRange.THIS_YEAR, 
				item.depositFrequency.getValue(), new TextValue( )));
	}


	/**
	 *	Construct a list of PteSettings for the employee fields of a tax.
	 */
	private static List buildEmployeeSettings( PteCompany company, QBPayItem item )
	{
		// When usingRenoPTE is false, no employee settings are built and an empty list is
		// returned.
		if (!QBPteTaxAdapter.usingRenoPTE(item.getDataModel()))
		{
			return new LinkedList();
		}

		PteCoreCompany 	coreCompany = ( PteCoreCompany )company;
		PteSettingNames 		pteSettingNames = coreCompany.getCoreTaskCallbacks().getPteSettingNames();
		List 					settingList;

		settingList = new LinkedList();

		// Federal income tax and state tax get the four withholding settings that
		// translateToPteTaxFromQBEmpFederal and translateToPteTaxFromQBEmpState later fill in.
		if ( QBPayItemType.PI_FEDTAX_FIT.match( item ) || QBPayItemType.PI_STATETAX.match( item ))
		{
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "fedFilingStatusID" ), "filing status", null, 
					pteSettingNames.getFilingStatusSettingName(), PteSettingSource.EMPLOYEE, 
					PteSettingDisplayWith.EMPLOYEE_DATA, null, null, new TextValue( )));

			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "numDependentsID" ), "num dependents", null, 
					pteSettingNames.getAllowancesSettingName(), PteSettingSource.EMPLOYEE, 
					PteSettingDisplayWith.EMPLOYEE_DATA, null, null, Amount.AMT_INTEGER ));

			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "specialAmountID" ), "special amount", null, 
					pteSettingNames.getSpecialAmountSettingName(), PteSettingSource.EMPLOYEE, 
					PteSettingDisplayWith.EMPLOYEE_DATA, null, null, Amount.AMT_USD ));

			// This literal name must stay equal to the one setPteSpecialAmountType looks up; it is
			// not taken from PteSettingNames.
			settingList.add( coreCompany.createNewPteSetting( 
					new QBTempPteSettingID( "specialAmountTypeID" ), "special amount type", null, 
					"SPECIAL_AMOUNT_TYPE", PteSettingSource.EMPLOYEE, 
					PteSettingDisplayWith.EMPLOYEE_DATA, null, null, new TextValue()));
		}

		// A subject-to setting, defaulting to PROBABLY_TRUE, is added for the federal and state
		// types listed here, but not for local tax.
		if ( QBPayItemType.PI_FEDTAX_FIT.match( item ) ||
			QBPayItemType.PI_FEDTAX_FIT.match( item ) ||
			QBPayItemType.PI_FEDTAX_FUTA.match( item ) ||
			QBPayItemType.PI_FEDTAX_EEMCARE.match( item ) ||
			QBPayItemType.PI_FEDTAX_EESSEC.match( item ) ||
			QBPayItemType.PI_STATETAX.match( item ) ||
			QBPayItemType.PI_SUI.match( item ) ||
			QBPayItemType.PI_SDI.match( item ))
		{
			settingList.add( coreCompany.createNewPteSetting( 
				new QBTempPteSettingID( "subjectToID" ), "subject to", null, 
				pteSettingNames.getSubjectToSettingName(), PteSettingSource.EMPLOYEE, 
				PteSettingDisplayWith.EMPLOYEE_DATA, null, null, FuzzyBooleanValue.PROBABLY_TRUE ));
		}

		// State and local taxes also get the converter's misc value settings for the item's law;
		// the three other arguments are passed as null.
		if ( QBPayItemType.PI_STATETAX.match( item ) || QBPayItemType.PI_LOCALTAX.match( item ))
		{
			QBPteCoreDataConverter dataConverter = QBPteTaxAdapter.getQBDataConverter(company);
			settingList.addAll(dataConverter.getQbMiscValueSettings(
							((QBTaxLaw)item.qbTaxLaw.getValue()),
							null,
							null,
							null));
		}


		return settingList;
	}

	/**
	 *	Create a PTE employee tax from a QBEmployee given that employees pay item
	 */
	public static PteTax createNewPteTaxFromQBEmpPayItem( QBPayItem qbPayItem, QBEmployee qbEmployee )
	{
		PteVersion 		version;
		PteTax 			empPteTax;

		//	First get the version of the tax table for the employee.
		version = getPteTaxTableVersion( qbPayItem, qbEmployee );

		//	Now that we have the version, we can create the employee pte tax.
		empPteTax = qbPayItem.getPteTax().createNewEmployeeTax( version );

		//	Translate the employee specific information to the pte tax.
		translateToPteTaxFromQBEmpFederal( empPteTax, qbEmployee.fedTax, qbPayItem );
		// Each translation acts only when the pay item matches one of its own types, so for a
		// federal item the state call changes nothing, and the reverse.
		translateToPteTaxFromQBEmpState( empPteTax, qbEmployee, qbPayItem );

		return empPteTax;
	}

	/**
	 * Builds the PTE non-tax item for an employee from the company-level pay item alone; no
	 * employee field is read. Unlike the company variant, it does not check usingRenoPTE.
	 */
	public static PteNonTaxItem createNewPteNonTaxItemFromQBEmpPayItem(
												QBPayItem qbPayItem, QBEmployee qbEmployee)
	{
		// We always just return the equivalent of the QBPayItem object.
		QBDataModel					qbData = (QBDataModel)qbPayItem.getDataModel();
		PteCompany 					pteCompany = qbData.loadPteCompany();
		QBPteCoreDataConverter		dataConverter = QBPteTaxAdapter.getQBDataConverter( pteCompany );
		String						name = null;
		
		if (!qbPayItem.name.isNull())
		{
			name = qbPayItem.name.getValue().toString();
		}
		PteNonTaxItem computedPteNontaxItem = pteCompany.createNewPteNonTaxItem( name );

		computedPteNontaxItem.getPteTaxTrackingTypeList( 
				getPtePayItemType((QBPayItemType) qbPayItem.type.getValue()));

		computedPteNontaxItem.getTaxTrackingTypeAttribute().loadValue( 
			dataConverter.getPteTaxTrackingType(( QBTaxTrack )qbPayItem.taxTrackingType.getValue()));

		// The company's own taxability table and its existing PTE taxes supply the item data.
		Company taxValuesCompany = qbData.getCompany();
		computedPteNontaxItem.createNewPteNonTaxItemData(
								taxValuesCompany.getPteUserTaxabilityTable(),
								taxValuesCompany.getExistingPteTaxes());

		return computedPteNontaxItem;
	}

	/**
	 *	Translate from the federal section of a QBEmployee to a PteTax
	 */
	private static void translateToPteTaxFromQBEmpFederal( PteTax empPteTax, FedTax fedTax, PayItem qbFedPayItem )
	{
		// Every setPteAttributeFromQB call below throws if the named setting is missing, so the
		// employee tax must carry the settings buildEmployeeSettings creates.
		PteCompany 			company = empPteTax.getPteCompany();
		PteSettingNames 		pteSettingNames = (( PteCoreCompany )company ).getCoreTaskCallbacks().getPteSettingNames();
		QBPteCoreDataConverter	dataConverter = QBPteTaxAdapter.getQBDataConverter( company );

		//	******************************************************
		//	
		//	Translate all of the federal specific information
		//
		//	******************************************************
		if ( QBPayItemType.PI_FEDTAX_FIT.match( qbFedPayItem ))
		{
			//	Translate filing status
			setPteAttributeFromQB( empPteTax, pteSettingNames.getFilingStatusSettingName(), 
			                       fedTax.filingStatus, dataConverter.getQbToPteFilingStatusConverter());

			//	Translate allowances
			setPteAttributeFromQB( empPteTax, pteSettingNames.getAllowancesSettingName(), 
								fedTax.allowances, null );

			//	Translate special amount and special amount type
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSpecialAmountSettingName(), fedTax.extra, null );

			// Subject-to is derived from the filing status through its own converter, so one QB
			// field feeds two PTE settings.
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), fedTax.filingStatus, 
			                       dataConverter.getQbFilingStatusToPteSubjectToConverter());

			// The special amount type is set only when the extra amount attribute is non-empty.
			setPteSpecialAmountType( empPteTax, fedTax.extra );
		} 
		else if ( QBPayItemType.PI_FEDTAX_FUTA.match( qbFedPayItem ))
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), fedTax.subjectToFUTA,
			                       dataConverter.getQbToPteSubjectToConverter());
		else if ( QBPayItemType.PI_FEDTAX_EEMCARE.match( qbFedPayItem ))
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), fedTax.subjectToMCARE, 
			                       dataConverter.getQbToPteSubjectToConverter());
		else if ( QBPayItemType.PI_FEDTAX_EESSEC.match( qbFedPayItem ))
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), fedTax.subjectToSSEC, 
			                       dataConverter.getQbToPteSubjectToConverter());
	}

	/**
	 *	Translate the state section of a QBEmployee to a PteTax
	 */
	private static void translateToPteTaxFromQBEmpState( PteTax empPteTax, QBEmployee qbEmployee, PayItem qbPayItem )
	{
		QBEmpPayItem 			localEmpPayItem;
		// The state section is read for state, SUI and SDI items; local items read the employee's
		// pay item customization instead.
		StateTax 				stateTax = qbEmployee.stateTax;
		PteCompany 				company = empPteTax.getPteCompany();
		PteSettingNames 		pteSettingNames = (( PteCoreCompany )company ).getCoreTaskCallbacks().getPteSettingNames();
		QBPteCoreDataConverter	dataConverter = QBPteTaxAdapter.getQBDataConverter( company );

		//	******************************************************
		//	
		//	Translate all of the state specific information
		//
		//	******************************************************

		if ( QBPayItemType.PI_STATETAX.match( qbPayItem ))
		{
			//	Translate filing status
			setPteAttributeFromQB( empPteTax, pteSettingNames.getFilingStatusSettingName(), 
			                       stateTax.filingStatus, dataConverter.getQbToPteFilingStatusConverter());

			//	Translate allowances
			setPteAttributeFromQB( empPteTax, pteSettingNames.getAllowancesSettingName(), 
			                       stateTax.allowances, null );

			//	Translate special amount and special amount type
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSpecialAmountSettingName(), stateTax.extra, null );

			// As on the federal side, subject-to is derived from the state filing status.
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), stateTax.filingStatus, 
			                       dataConverter.getQbFilingStatusToPteSubjectToConverter());

			//	Translate misc values
			dataConverter.setPteFromQbMiscValues( empPteTax, stateTax.misc1, stateTax.misc2, stateTax.misc3 );

			setPteSpecialAmountType( empPteTax, stateTax.extra );
		}
		else if ( QBPayItemType.PI_SUI.match( qbPayItem ))
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), stateTax.subjectToSUI, 
			                       dataConverter.getQbToPteSubjectToConverter());
		else if ( QBPayItemType.PI_SDI.match( qbPayItem ))
			setPteAttributeFromQB( empPteTax, pteSettingNames.getSubjectToSettingName(), stateTax.subjectToSDI, 
			                       dataConverter.getQbToPteSubjectToConverter());

		//	******************************************************
		//	
		//	Translate all of the local specific information
		//
		//	******************************************************

		if ( QBPayItemType.PI_LOCALTAX.match( qbPayItem ))
		{
			//	Translate local misc fields of the first customization
			Iterator it = qbEmployee.getPayItemCustomizationIterator( qbPayItem.thisPayItemFilter());
			// An employee without a customization for this local pay item gets no misc values
			// copied.
			if ( it.hasNext())
			{
				localEmpPayItem = ( QBEmpPayItem )it.next();
				dataConverter.setPteFromQbMiscValues(	
								empPteTax, 
								localEmpPayItem.localMisc1,
								localEmpPayItem.localMisc2,
								localEmpPayItem.localMisc3 );
			}
		}
	}


	/**
	 *	Return the PTE tax table version of the QBEmployee for the given QBPayItem.
	 */
	static PteVersion getPteTaxTableVersion( QBPayItem item, QBEmployee employee )
	{
		// Federal taxes have no table version, so null is returned and createNewEmployeeTax
		// receives null.
		if ( QBPayItemType.PISET_FEDTAX.match( item ))
		{
			return null;
		}
		else if ( QBPayItemType.PISET_STATETAX.match( item ))
		{
			// A null stored version also yields null, because translateToPteFromQBTaxTableVersion
			// returns null for null.
			return QBPteTaxAdapter.translateToPteFromQBTaxTableVersion(( Amount )employee.stateTax.taxVersion.getValue());
		}
		else if ( QBPayItemType.PI_LOCALTAX.match( item ))
		{
			// The loop returns on its first customization; it never reaches a second one.
			for (	Iterator it = employee.getPayItemCustomizationIterator( item.thisPayItemFilter());
				it.hasNext(); )
			{
				return QBPteTaxAdapter.translateToPteFromQBTaxTableVersion(
						( Amount )(( QBEmpPayItem )it.next()).taxVersion.getValue());
			}

		}

		// Reached for pay items that are neither federal, state nor local, and for local items
		// that the employee has no customization for.
		throw new RuntimeException( "Couldn't get tax table version for tax " + item.toString());
	}

	/**
	 *	Translate a QBTaxTableVersion version to a PteVersion
	 */
	private static PteVersion translateToPteFromQBTaxTableVersion( Amount version )
	{
		// Returns null for a null version.
		PteVersion 	pteVersion = null;
		int 			value;

		if ( version != null )
		{
			pteVersion = new PteVersion();
			// The integer packs year and version as year * 100 + version: 1205 gives year 12 and
			// version 5.
			value = version.intValue();
			pteVersion.year = value / 100;
			pteVersion.version = value % 100;
		}

		return pteVersion;
	}


	/**
	 *	Translate a PteVersion to a QBTaxTableVersion version.
	 */
	private static Amount translatePteToQBTaxVersion( PteVersion pteVersion )
	{
		Amount 		amount = null;
		int 			value;

		if ( pteVersion != null )
		{
			// The inverse packing: year 12 and version 5 give 1205. A round trip holds only while
			// version stays between 0 and 99.
			value = ( pteVersion.year * 100 ) + pteVersion.version;
			amount = new Amount( Amount.FMT_INTEGER, value );
		}

		return amount;
	}


	
	/**
	 *	Get the special amounts type value and put it into the employee data tax setting.
	 */
	private static void setPteSpecialAmountType(
			PteTax 					pteTax,
			Attribute				qbSpecialAmountAttribute )
	{
		// The type is set only when a special amount exists. The setting itself must be present,
		// or getPteSetting's null result throws.
		if (!qbSpecialAmountAttribute.isEmpty())
		{
			PteSetting pteSetting =
				(( PteSettingGroup )pteTax ).getPteSetting( "SPECIAL_AMOUNT_TYPE" );
			
			pteSetting.getData().loadValue("#2");
		}
	}
	
	/**
	 *	Set a PteSetting in a PteTax with the value of a QBAttribute.
	 */
	private static void setPteAttributeFromQB( 
			PteTax 					pteTax, 
			String 					settingName, 
			Attribute 				qbAttribute, 
			QBPteCoreDataConverter.AttributeConverter	converter )
	{
		// A null tax makes this a no-op.
		if ( pteTax != null )
		{
			PteSetting pteSetting = (( PteSettingGroup )pteTax ).getPteSetting( settingName );

			// A missing setting is an error on this side; setQbAttributeFromPte skips it silently
			// instead.
			if ( pteSetting == null )
				throw new RuntimeException( settingName + " not found in " + pteTax.getName());

			// With a converter, a null converted value leaves the setting unchanged; without one,
			// the attribute's raw value is loaded as is.
			if ( converter != null )
			{
				Object value = converter.getValue( qbAttribute );

				if ( value != null )
					pteSetting.getData().loadValue( value );
			}	
			else
				pteSetting.getData().loadValue( qbAttribute.getValue());
		}
	}


	/**
	 *	Set a QBAttribute from a PteSetting in a PteTax.
	 */
	private static void setQbAttributeFromPte(
			Attribute 				qbAttribute, 
			PteTax 					pteTax, 
			String 					settingName,
			QBPteCoreDataConverter.AttributeConverter  converter )
	{
		// The reverse of setPteAttributeFromQB: a null tax or a missing setting leaves the QB
		// attribute unchanged.
		if ( pteTax != null )
		{
			PteSetting pteSetting = (( PteSettingGroup )pteTax ).getPteSetting( settingName );

			if ( pteSetting != null )
			{
				if ( converter != null )
				{
					// The converter receives the setting's data object, whereas the plain branch
					// loads only that data's value.
					Object value = converter.getValue( pteSetting.getData());

					if ( value != null )
						qbAttribute.loadValue( value );
				}
				else
					qbAttribute.loadValue( pteSetting.getData().getValue());
			}
		}
	}


	/**
	 *	Translate the local and state section of a PTE employee tax to a QBEmployee
	 */
	private static void translateToQBEmpStateTaxFromPteEmployee( QBEmployee qbEmployee, PteTax pteTax, PayItem qbPayItem )
	{
		// Mirror of translateToPteTaxFromQBEmpState: state, SUI and SDI read from the employee's
		// state section, local from the first customization of the pay item.
		QBEmpPayItem 			localEmpPayItem;
		StateTax 				stateTax = qbEmployee.stateTax;
		PteCompany 				company = pteTax.getPteCompany();
		PteSettingNames 		pteSettingNames = (( PteCoreCompany )company ).getCoreTaskCallbacks().getPteSettingNames();
		QBPteCoreDataConverter	dataConverter = QBPteTaxAdapter.getQBDataConverter( company );

		//	******************************************************
		//	
		//	Translate all of the STATE specific information
		//
		//	******************************************************

		if ( QBPayItemType.PI_STATETAX.match( qbPayItem ))
		{
			//	Translate filing status
			setQbAttributeFromPte( stateTax.filingStatus, pteTax, pteSettingNames.getFilingStatusSettingName(),
			                       dataConverter.getPteToQBFilingStatusConverter());

			//	Translate allowances
			setQbAttributeFromPte( stateTax.allowances, pteTax, pteSettingNames.getAllowancesSettingName(), null );

			//	Translate special amount and special amount type
			setQbAttributeFromPte( stateTax.extra, pteTax, pteSettingNames.getSpecialAmountSettingName(), null );

			// Runs after the filing status copy and writes the same filingStatus attribute again
			// through the subject-to converter, so its result can replace the value set just
			// above.
			setQbAttributeFromPte( stateTax.filingStatus, pteTax, pteSettingNames.getSubjectToSettingName(), 
			                       dataConverter.getPteSubjectToToQBFilingStatusConverter());

			//	Only update the tax version of the state
			//	if there are no employee user approvals pending for the state tax.
			dataConverter.setQbFromPteMiscValues( stateTax.misc1, stateTax.misc2, stateTax.misc3, pteTax );
			// Misc values are always copied back; only the tax version depends on pending
			// approvals.
			PteSettingGroup	group = (PteSettingGroup)pteTax;
			if (!group.needsUserApproval(PteSettingSource.EMPLOYEE))
			{
				PteVersion pteVersion = group.getPteVersion();
				stateTax.taxVersion.setValue(QBPteTaxAdapter.translatePteToQBTaxVersion(pteVersion));
			}
		}
		else if ( QBPayItemType.PI_SUI.match( qbPayItem ))
			setQbAttributeFromPte( stateTax.subjectToSUI, pteTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteToQBSubjectToConverter());
		else if ( QBPayItemType.PI_SDI.match( qbPayItem ))
			setQbAttributeFromPte( stateTax.subjectToSDI, pteTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteToQBSubjectToConverter());

		//	******************************************************
		//	
		//	Translate all of the local specific information
		//
		//	******************************************************

		if ( QBPayItemType.PI_LOCALTAX.match( qbPayItem ))
		{
			//	Translate local misc fields of the first customization
			Iterator it = qbEmployee.getPayItemCustomizationIterator( qbPayItem.thisPayItemFilter());
			if ( it.hasNext())
			{
				localEmpPayItem = ( QBEmpPayItem )it.next();

				dataConverter.setQbFromPteMiscValues(
								localEmpPayItem.localMisc1,
								localEmpPayItem.localMisc2,
								localEmpPayItem.localMisc3,
								pteTax );

				// The local customization's tax version follows the same approval rule as the
				// state version.
				PteSettingGroup	group = (PteSettingGroup)pteTax;
				if ( !group.needsUserApproval(PteSettingSource.EMPLOYEE))
				{
					PteVersion pteVersion = group.getPteVersion();
					localEmpPayItem.taxVersion.setValue(QBPteTaxAdapter.translatePteToQBTaxVersion(pteVersion));
				}
			}
		}
	}

	/**
	 *	Translate the local and state section of a PTE employee tax to a QBEmployee
	 */
	public static void translateToQBPayItemFromPte( QBEmployee qbEmployee, QBPayItem qbPayItem, PteTax pteTax )
	{
		// The state part runs before the federal part, and each acts only on pay item types it
		// matches.
		translateToQBEmpStateTaxFromPteEmployee( qbEmployee, pteTax, qbPayItem );
		translateToQBEmpFederalTaxFromPteEmployee( qbEmployee.fedTax, pteTax, qbPayItem );
	}


	/**
	 *	Translate the federal section of a PteEmployeeTax to a QBEmployee
	 */
	private static void translateToQBEmpFederalTaxFromPteEmployee( 
		FedTax fedTax, 
		PteTax pteEmployeeTax, 
		PayItem qbFedPayItem )
	{
		// Mirror of translateToPteTaxFromQBEmpFederal. Missing settings are skipped here rather
		// than raising an error.
		PteCompany 			company = pteEmployeeTax.getPteCompany();
		PteSettingNames 		pteSettingNames = (( PteCoreCompany )company ).getCoreTaskCallbacks().getPteSettingNames();
		QBPteCoreDataConverter	dataConverter = QBPteTaxAdapter.getQBDataConverter( company );

		//	******************************************************
		//	
		//	Translate all of the FEDERAL specific information
		//
		//	******************************************************

		if ( QBPayItemType.PI_FEDTAX_FIT.match( qbFedPayItem ))
		{
			//	Translate filing status
			setQbAttributeFromPte( fedTax.filingStatus, pteEmployeeTax, pteSettingNames.getFilingStatusSettingName(),
			                       dataConverter.getPteToQBFilingStatusConverter());

			//	Translate allowances
			setQbAttributeFromPte( fedTax.allowances, pteEmployeeTax, pteSettingNames.getAllowancesSettingName(), null );

			//	Translate special amount and special amount type
			setQbAttributeFromPte( fedTax.extra, pteEmployeeTax, pteSettingNames.getSpecialAmountSettingName(), null );

			// As on the state side, the subject-to setting is written back into filingStatus after
			// the filing status itself.
			setQbAttributeFromPte( fedTax.filingStatus, pteEmployeeTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteSubjectToToQBFilingStatusConverter());
		}
		else if ( QBPayItemType.PI_FEDTAX_FUTA.match( qbFedPayItem ))
			setQbAttributeFromPte( fedTax.subjectToFUTA, pteEmployeeTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteToQBSubjectToConverter());
		else if ( QBPayItemType.PI_FEDTAX_EEMCARE.match( qbFedPayItem ))
			setQbAttributeFromPte( fedTax.subjectToMCARE, pteEmployeeTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteToQBSubjectToConverter());
		else if ( QBPayItemType.PI_FEDTAX_EESSEC.match( qbFedPayItem ))
			setQbAttributeFromPte( fedTax.subjectToSSEC, pteEmployeeTax, pteSettingNames.getSubjectToSettingName(),
			                       dataConverter.getPteToQBSubjectToConverter());
	}
	public static QBPteCoreDataConverter getQBDataConverter(PteCompany pteCompany)
	{
		// The company must be a PteCoreCompany whose data converter is a QBPteCoreDataConverter;
		// otherwise the casts throw ClassCastException.
		return (QBPteCoreDataConverter) ((PteCoreCompany) pteCompany).getCoreTaskCallbacks().getPteDataConverter();
	}
	/**
	 * Loads the PTE company from the data model on each call and reports false when its core
	 * callbacks are a QBPteCoreTasks, true for any other callbacks.
	 */
	private static boolean usingRenoPTE(DataModel dataModel)
	{
		PteCompany pteCompany = ((QBDataModel)dataModel).loadPteCompany();		
		if (((PteCoreCompany)pteCompany).getCoreTaskCallbacks() instanceof QBPteCoreTasks)
		{
			return false;
		}
		return true;
	}
}
