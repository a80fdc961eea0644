/*
 * Loads a tax data library from an XML config file into one shared instance, then answers per-tax
 * lookups: state, agency, pay item type, tax law, tracking type, CPS inclusion and
 * payment-frequency picklist. During parsing, addXMLChild creates TaxDatum and
 * PaymentFrequencyPicklist nodes, and each picklist registers itself by id when its element
 * closes. After parsing, xmlRead indexes every TaxDatum by the value code of its tax law. Each
 * lookup turns a QBPteTaxID into that code through getTaxDatum, so xmlRead must finish before any
 * lookup or getTaxesIterator call. The instance is kept until cleanUp clears it.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DynamicEnumValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBPayItemType;
import com.intuit.payroll.qbdata.QBTaxTrack;
import com.intuit.payroll.qbpteadapter.QBPteCoreDataConverter;
import com.intuit.payroll.qbpteadapter.QBPteTaxAdapter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class QBPteTaxDataLibrary extends Entity
{
	/**
	 * Relative config path: getInstance reads it through the data source, and selfTestLoad
	 * prefixes it with a directory.
	 */
	private static final String taxInfoLibFileName = "cpspte/TaxData.xml";
	/**
	 * Shared instance, assigned by getInstance or selfTestLoad and cleared by cleanUp.
	 */
	private static QBPteTaxDataLibrary library;

	/**
	 * The element class is resolved by name once and cached in taxDatumClass by the assignment
	 * inside the conditional.
	 */
	public final DataNodeCollection taxDataNodes =
		new DataNodeCollection(getDataModel(),
			  taxDatumClass==null ? (taxDatumClass=loadClass("com.intuit.payroll.qbptecore.QBPteTaxDataLibrary$TaxDatum")) : taxDatumClass);
	/**
	 * Maps the Integer value code of each datum's QBTaxLaw to that datum. It stays null until
	 * xmlRead builds it, and a later datum with the same tax law replaces the earlier one.
	 */
	private Hashtable/*<Integer, TaxDatum>*/ taxDataHashtable;
	public final DataNodeCollection/*<PaymentFrequencyPicklist>*/ pmtFreqPicklists =
			new DataNodeCollection(getDataModel(),
				  paymentFrequencyPicklistClass==null ?
				      (paymentFrequencyPicklistClass=loadClass("com.intuit.payroll.qbptecore.QBPteTaxDataLibrary$PaymentFrequencyPicklist")) :
				      paymentFrequencyPicklistClass);
	/**
	 * Maps a picklist id string to its PaymentFrequencyPicklist; entries are added as each
	 * picklist element closes, and a repeated id replaces the earlier entry.
	 */
	private Hashtable pmtFrequencyHash = new Hashtable();

	public static final class TaxDatum extends Entity
	{
		public final Attribute qbTaxLaw;
		public final Attribute state;
		public final Attribute agency;
		public final Attribute payItemType;
		public final Attribute taxTrack;
		public final Attribute cpsInclude;
		public final Attribute paymentFrequencyID;

        private final QBPteTaxDataLibrary library;
		/**
		 * Defaults apply when an XML attribute is absent; for example, a datum without
		 * TD_TAX_TRACK keeps TT_NONE, which getQBTaxTrack rejects.
		 */
		public TaxDatum(QBPteTaxDataLibrary library, DataModel dataModel)
		{
			super(dataModel);
			this.library = library;
			qbTaxLaw = new Attribute(this, QBTaxLaw.CC_LNONE, ATTRXML_TAX_DATA_TAXID, "", "");
			state = new Attribute(this, StateValue.STATE_NONE, ATTRXML_TAX_DATA_STATE, "", "");
			agency = new Attribute(this, QBPteTaxAgencyID.NONE, ATTRXML_TAX_DATA_AGENCY, "", "");
			payItemType = new Attribute(this, QBPayItemType.PI_SALARY, ATTRXML_TAX_DATA_PITEM_TYPE, "", "");
			taxTrack = new Attribute(this, QBTaxTrack.TT_NONE, ATTRXML_TAX_DATA_TAX_TRACK, "", "");
			cpsInclude = new Attribute(this, BooleanValue.FALSE, ATTRXML_TAX_DATA_CPS_INCLUDE, "", "");
			paymentFrequencyID = new Attribute(this, TextValue.getDataValidator(), ATTRXML_TAX_DATA_PMTFREQPLID, "", "");
		}
	}

	public static final class PaymentFrequencyPicklist extends Entity
	{
		/**
		 * Code for the next non-NONE frequency: it starts at 1, so entries Weekly and Monthly
		 * after NONE get 1 and 2.
		 */
		private int nextPFcode;
		public final Attribute id;
		public final Attribute uiType;
	   	public final Attribute defaultSelection;
	   	public final Attribute label;
	   	public final Attribute description;
	   	private LinkedList pmtFreqValues;
	    private DynamicEnumValue invalidSelection;
		private final QBPteTaxDataLibrary library;

		public PaymentFrequencyPicklist(QBPteTaxDataLibrary library, DataModel dataModel)
		{
			super(dataModel);
			this.library = library;
			nextPFcode = 1;

			id = new Attribute(this, TextValue.getDataValidator(), ATTRXML_PMTFREQPL_ID, "", "");
			uiType = new Attribute(this, TextValue.getDataValidator(), ATTRXML_PMTFREQPL_UITYPE, "", "");
			defaultSelection = new Attribute(this, TextValue.getDataValidator(), ATTRXML_PMTFREQPL_DEFAULTSELECTION, "", "");
			label = new Attribute(this, TextValue.getDataValidator(), ATTRXML_PMTFREQPL_LABEL, "", "");
			description = new Attribute(this, TextValue.getDataValidator(), ATTRXML_PMTFREQPL_DESCRIPTION, "", "");
			pmtFreqValues = new LinkedList();
		}

		/**
		 * The NONE entry is never added to pmtFreqValues, so this returns the first real
		 * frequency; on an empty list LinkedList.get throws IndexOutOfBoundsException.
		 */
		public EnumValue getEnumValidator()
		{
			return (EnumValue) pmtFreqValues.get(0);
		}

		/**
		 * Only PmtFreq children get a reader; each PmtFreq adds its own enum value at its element
		 * end, so nothing is stored here.
		 */
		public XMLReadable addXMLChild(String tag, XMLReadable node)
		{
			if (TAGXML_PMTFREQ.equals(tag))
				return new PmtFreq();
			return null;
		}

		/**
		 * Runs once the picklist element and its children are read; it publishes the picklist and
		 * keys it by the text of its id attribute for getPaymentFrequency.
		 */
		public void onXMLElementEnd(XMLReadable node2, XMLReader parser2)
		{
			library.pmtFreqPicklists.addDataNode(this);
			library.pmtFrequencyHash.put(id.toString(), this);
		}

		public final class PmtFreq implements XMLReadable
		{
			private String displayString;
			private String ofxString;
			public PmtFreq()	{}

	 		public void onXMLElementBegin(XMLReadable node, XMLReader parser) {}

	 		/**
	 		 * Attribute names match case-insensitively, and other attributes are ignored.
	 		 */
	 		public void setXMLValue(String attrName, Object attrValue)
			throws Exception
			{
				if(attrName.equalsIgnoreCase(ATTRXML_PMTFREQ_DISPLAYSTR))
					displayString = attrValue.toString();
				else if(attrName.equalsIgnoreCase(ATTRXML_PMTFREQ_OFXSTR))
					ofxString = attrValue.toString();
			}

	     	/**
	     	 * A PmtFreq element accepts no child elements and no text; either one raises a
	     	 * RuntimeException.
	     	 */
	     	public XMLReadable addXMLChild(String s, XMLReadable xmlreadable)
			{
				throw new RuntimeException("oops");
			}

	     	public void addXMLTextFragment(String s)
			{
				throw new RuntimeException("oops");
			}

	     	/**
	     	 * NONE must come first. It gets code -1 and is kept as invalidSelection but is left
	     	 * out of pmtFreqValues, while every other entry takes nextPFcode and is appended. For
	     	 * NONE, Weekly, Monthly the codes are -1, 1, 2, and the list holds only the last two.
	     	 * Every entry, NONE included, then points at invalidSelection, which is null if no
	     	 * NONE came first.
	     	 */
	     	public void onXMLElementEnd(XMLReadable node2, XMLReader parser2)
			{
				DynamicEnumValue dynEnum = null;
	     		// elements start at 1
				if(ofxString.equals("NONE"))
				{
					if(pmtFreqValues.size() != 0)
						throw new RuntimeException("there can be only one NONE pmtfreq, and it has to be the first one");
					// give invalid value a loadtime id of -1
					dynEnum = new DynamicEnumValue(-1, displayString, new HardcodedHtml(displayString), "", "", pmtFreqValues);
					invalidSelection = dynEnum;
				}
				else
				{
					dynEnum = new DynamicEnumValue(nextPFcode++, displayString, new HardcodedHtml(displayString), "", ofxString, pmtFreqValues);
					pmtFreqValues.add(dynEnum);
				}
				dynEnum.setInvalidValue(invalidSelection);
				// A picklist whose PFPL_UITYPE is RADIOBTN shows its entries as a radio-button
				// group.
				if("RADIOBTN".equals(uiType.getString()))
				{
					dynEnum.displayAsRadioButtonGroup = true;
				}
				dynEnum.dontDisplayInvalidIfValidSelected = true;
			}

			public void onXMLParseEnd(XMLReader parser2) {}
		}
	}

	/**
	 * Instances come only from getInstance or selfTestLoad.
	 */
	private QBPteTaxDataLibrary(DataModel dataModel)
	{
		super(dataModel);
	}

	/**
	 * The next getInstance call after this reads the config file again.
	 */
	public static void cleanUp()
	{
		library = null;
	}

	/**
	 * The dataModel argument is used only when no instance exists; later calls return the cached
	 * library whatever model is passed. A read failure surfaces as a RuntimeException.
	 */
	public static QBPteTaxDataLibrary getInstance(DataModel dataModel)
	{
		if (library == null)
		{
			InputStream is = dataModel.getDataSource().readConfigFile(taxInfoLibFileName);
			library = new QBPteTaxDataLibrary(dataModel);
			try
			{
				Profiler profiler = Profiler.getProfiler("QBPteTaxDataLibrary.getInstance", true);
				library.xmlRead(is);
				profiler.stopTiming();
			}
			catch(Exception e)
			{
				ExceptionRethrower.rethrowAsRuntimeException (e, "error reading tax info library");
			}
		}
		return library;
	}

	/**
	 * Returns null for a null id or a tax with no datum.
	 */
	public StateValue getState(PteTax.ID taxToGet)
	{
		StateValue state = null;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
			state = (StateValue)taxDatum.state.getValue();
		return state;
	}

	public PteTaxAgency.ID getTaxAgency(PteTax.ID taxToGet)
	{
		PteTaxAgency.ID taxAgency = null;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
		{
			taxAgency = (PteTaxAgency.ID)taxDatum.agency.getValue();
		}

		return taxAgency;
	}

	/**
	 * Throws when the stored pay item type is not a tax type, which the message reports as an
	 * outdated TaxData.xml.
	 */
	public QBPayItemType getQBPayItemType(PteTax.ID taxToGet)
	{
		QBPayItemType qbPayItemType = null;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
		{
			qbPayItemType = (QBPayItemType)taxDatum.payItemType.getValue();
			if (!qbPayItemType.isTax())
				throw new RuntimeException("Failed to read QB PayItem Type. Please be sure you have an up-to-date TaxData.xml file.");
		}
		return qbPayItemType;
	}

	/**
	 * Only the CC_LUS tax law counts; an unknown tax yields a null law and so false.
	 */
	public boolean isFeinTax(PteTax.ID taxId)
	{
		QBTaxLaw taxLaw = getQBTaxLaw(taxId);
		if (taxLaw == QBTaxLaw.CC_LUS)
			return true;
		return false;
	}

	public QBTaxLaw getQBTaxLaw(PteTax.ID taxToGet)
	{
		QBTaxLaw qbTaxLaw = null;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
			qbTaxLaw = (QBTaxLaw)taxDatum.qbTaxLaw.getValue();
		return qbTaxLaw;
	}

	/**
	 * Returns null for an unknown tax but throws for a datum left at TT_NONE.
	 */
	public QBTaxTrack getQBTaxTrack(PteTax.ID taxToGet)
	{
		QBTaxTrack qbTaxTrack = null;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
		{
			qbTaxTrack = (QBTaxTrack)taxDatum.taxTrack.getValue();
			if (QBTaxTrack.TT_NONE.equals(qbTaxTrack))
				throw new RuntimeException("Failed to read QB Tax Tracking Type. Please be sure you have an up-to-date TaxData.xml file.");
		}
		return qbTaxTrack;
	}

	/**
	 * False both for an unknown tax and for a datum whose TD_CPS_INCLUDE is false or absent.
	 */
	public boolean getIsIncludedInQBCPS(PteTax.ID taxToGet)
	{
		boolean cpsInclude = false;
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null != taxDatum)
		{
			cpsInclude = ((BooleanValue)taxDatum.cpsInclude.getValue()).isTrue();
		}

		return cpsInclude;
	}

	/**
	 * Returns null when there is no datum, when TD_PMTFREQPLID is empty, or when no loaded
	 * picklist has that id.
	 */
	public PaymentFrequencyPicklist getPaymentFrequency(PteTax.ID taxToGet)
	{
		TaxDatum taxDatum = getTaxDatum(taxToGet);
		if (null == taxDatum || taxDatum.paymentFrequencyID.isEmpty())
			return null;
		String pfID = taxDatum.paymentFrequencyID.getValue().toString();
		return (PaymentFrequencyPicklist) pmtFrequencyHash.get(pfID);
	}

    /**
     * Converts each indexed tax-law code to a PteTax.ID with a converter built from the company
     * that the data model loads. The cast requires a QBDataModel, and the order follows Hashtable
     * key enumeration.
     */
    public Iterator getTaxesIterator()
	{
		List/*<PteTax.ID>*/ taxList = new LinkedList();
		QBPteCoreDataConverter converter =
			QBPteTaxAdapter.getQBDataConverter
				(((QBDataModel)getDataModel()).loadPteCompany());
		Enumeration keys = taxDataHashtable.keys();
		while(keys.hasMoreElements())
		{
			Integer taxLawCode = (Integer)keys.nextElement();
			PteTax.ID id = converter.getPteTaxID(taxLawCode.intValue());
			taxList.add(id);
		}
		return taxList.iterator();
	}

	/**
	 * Exposes both node collections as this entity's children.
	 */
	public Iterator/*<DataNode>*/ getSubEntityIterator()
	{
		List/*<DataNode>*/ subEntityList = new LinkedList();
		subEntityList.add(taxDataNodes);
		subEntityList.add(pmtFreqPicklists);
	    return subEntityList.iterator();
	}

	public static final String TAGXML_TAX_DATA_LIBRARY		   = "TaxDataLibrary";
	public static final String TAGXML_TAX_DATUM				   = "TaxDatum";
	public static final String TAGXML_PMTFREQPL				   = "PmtFreqPicklist";
	public static final String TAGXML_PMTFREQ				   = "PmtFreq";

	public static final String ATTRXML_TAX_DATA_TAXID          = "TD_TAXID";
	public static final String ATTRXML_TAX_DATA_STATE          = "TD_STATE";
	public static final String ATTRXML_TAX_DATA_AGENCY         = "TD_AGENCY";
	public static final String ATTRXML_TAX_DATA_PITEM_TYPE     = "TD_PITEM_TYPE";
	public static final String ATTRXML_TAX_DATA_TAX_TRACK	   = "TD_TAX_TRACK";
	public static final String ATTRXML_TAX_DATA_CPS_INCLUDE	   = "TD_CPS_INCLUDE";
	public static final String ATTRXML_TAX_DATA_PMTFREQPLID   = "TD_PMTFREQPLID";

	public static final String ATTRXML_PMTFREQPL_ID			   = "PFPL_ID";
	public static final String ATTRXML_PMTFREQPL_UITYPE			 = "PFPL_UITYPE";
	public static final String ATTRXML_PMTFREQPL_DEFAULTSELECTION= "PFPL_DEFAULTSEL";
	public static final String ATTRXML_PMTFREQPL_LABEL			 = "PFPL_LABEL";
	public static final String ATTRXML_PMTFREQPL_DESCRIPTION	 = "PFPL_DESCRIPTION";

	public static final String ATTRXML_PMTFREQ_DISPLAYSTR 	 = "PF_DISPLAYSTR";
	public static final String ATTRXML_PMTFREQ_OFXSTR        = "PF_OFXSTRING";

	/**
	 * Writes only the TaxDatum collection, so xmlWrite output contains no PmtFreqPicklist
	 * elements.
	 */
	public void printXMLChildren(XMLWriter xmlwriter)
	{
		xmlwriter.printXML(this.taxDataNodes, TAGXML_TAX_DATUM);
	}

	/**
	 * Returning this for the root tag lets the reader treat the root element as the library
	 * itself; unknown tags return null.
	 */
	public XMLReadable addXMLChild(String name, XMLReadable node)
	{
		if (TAGXML_TAX_DATUM.equals(name))
			return addNewTaxDataNode();
		if (TAGXML_PMTFREQPL.equals(name))
			return new PaymentFrequencyPicklist(this, getDataModel());
		if (TAGXML_TAX_DATA_LIBRARY.equals(name))
			return this;
		return null;
	}

	/**
	 * The datum joins taxDataNodes as soon as it is created, before its attributes are read.
	 */
	private TaxDatum addNewTaxDataNode()
	{
		TaxDatum td = new TaxDatum(this, getDataModel());
		taxDataNodes.addDataNode(td);
		return td;
	}

	public void xmlWrite(OutputStream os, boolean verbose)
	{
		XMLWriter xmlwriter = new XMLWriter(os);
		xmlwriter.setVerbose(verbose);
		xmlwriter.printXML(this, null);
		xmlwriter.flush();
	}

	/**
	 * Parsing must finish before the index is built, so the index covers every datum read.
	 * Rebuilding it discards any earlier index.
	 */
	public void xmlRead(InputStream is)
	throws Exception
	{
		(new XMLReader(this)).readXML(is);
		taxDataHashtable = new Hashtable();
		Iterator/*<TaxDatum>*/ iterator = taxDataNodes.getIterator(true);
		while (iterator.hasNext())
		{
			TaxDatum taxDatum = (TaxDatum) iterator.next();
			QBTaxLaw qbTaxLaw = (QBTaxLaw)taxDatum.qbTaxLaw.getValue();
			Integer taxLawCode = new Integer(qbTaxLaw.getValueCode());
			taxDataHashtable.put(taxLawCode, taxDatum);
		}
	}

	/**
	 * A null id returns null; an id that is not a QBPteTaxID throws. Its taxLaw field is wrapped
	 * as the same Integer key that xmlRead builds from QBTaxLaw value codes.
	 */
	private TaxDatum getTaxDatum(PteTax.ID taxToGet)
	{
		TaxDatum taxDatum = null;
		if (null != taxToGet)
		{
			Profiler profiler = Profiler.getProfiler("getTaxDatum", true);
			if (!(taxToGet instanceof QBPteTaxID))
				throw new RuntimeException("Reno PTE environment should not invoke the TaxDataLibrary.");
			QBPteTaxID qbTaxID = (QBPteTaxID) taxToGet;
			taxDatum = (TaxDatum) taxDataHashtable.get(new Integer(qbTaxID.taxLaw));
			profiler.stopTiming();
		}
		return taxDatum;
	}

	/**
	 * Replaces the shared instance with one read from a path relative to the working directory,
	 * using a fresh QBDataModel.
	 */
	protected static void selfTestLoad()
	throws Exception
	{
		DataModel tempDataModel = new QBDataModel();
		FileInputStream fis = new FileInputStream("../../../../../../cps/cpsconfig/" + taxInfoLibFileName); // using a separate instance
		library = new QBPteTaxDataLibrary(tempDataModel);
		library.xmlRead(fis);
	}

	/**
	 * Returns true only if the failure count did not grow during the test; an exception is printed
	 * to out along with its stack trace.
	 */
	public static boolean selfTest(TestPrintWriter out)
	{
		long failures = out.getFailureCount();

		try
		{
			selfTestLoad();
			library.validate();
			out.assertEx(library.getDataModel().getValidationExceptionChain().isEmpty(), "Valid TaxData.xml file");
			library.xmlWrite(System.out, false);
		}
		catch (Exception e)
		{
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}

		return (out.getFailureCount() - failures) == 0;
	}

	/**
	 * Class objects cached by the collection field initializers so each class is resolved by name
	 * once.
	 */
	static Class taxDatumClass;
	static Class paymentFrequencyPicklistClass;

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, which needs no checked-exception
	 * handling in field initializers.
	 */
	static Class loadClass (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

}
