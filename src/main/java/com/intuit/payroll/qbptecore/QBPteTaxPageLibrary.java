/*
 * Loads one shared library of tax pages and tax agencies from a configuration XML file, and
 * answers lookups by page ID, agency ID or tax ID. getInstance reads the file once through
 * XMLReader, which calls addXMLChild to get a new QBTaxPage or QBTaxAgency for each element. Each
 * child's onXMLElementEnd then registers it in pageHash or agencyHash. An agency also links itself
 * into its page's agency list at that point, so a TaxAgencyPage element must come after the
 * TaxPage it names. printXMLChildren writes pages before agencies, which keeps that order when the
 * library is written back out.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.Entity;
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
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.ptecore.PteAccountNumberEnforcementMode;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class QBPteTaxPageLibrary extends Entity
implements PteTaxPageLibrary
{
	/**
	 * Both collections are returned as sub-entities by getSubEntityIterator, and the two hashes
	 * below index the same nodes by ID.
	 */
	public final DataNodeCollection taxPages;
	public final DataNodeCollection taxAgencies;

	/**
	 * Keyed by agency ID value; it is rebuilt empty at each xmlRead and filled by
	 * QBTaxAgency.onXMLElementEnd.
	 */
	private Hashtable agencyHash;
	/**
	 * Keyed by QBPteTaxPageID, which matches by its string, so a newly built ID still finds the
	 * stored page.
	 */
	private Hashtable pageHash;

	private static final String taxPagesLibFileName = "cpspte/TaxPages.xml";

	/**
	 * Shared instance built lazily by getInstance; null means it has not been loaded yet.
	 */
	private static QBPteTaxPageLibrary library;

	public final static String TAGXML_TAXPAGE_LIBRARY = "TaxPageLibrary";
		public final static String TAGXML_TAXPAGE = "TaxPage";
			public final static String ATTRXML_TAXPAGE_ID = "TP_ID";
			public final static String ATTRXML_TAXPAGE_TITLE = "TP_TITLE";
			public final static String ATTRXML_TAXPAGE_INSTRUCTIONS = "TP_INSTRUCTIONS";
			public final static String ATTRXML_TAXPAGE_DIALOGID = "DIALOGID";
		public final static String TAGXML_TAXAGENCYPAGE = "TaxAgencyPage";
			public final static String ATTRXML_TAXAGENCYPAGE_ID = "TA_ID";
			public final static String ATTRXML_TAXAGENCYPAGE_DEFAULT_AGENCY_NAME = "TA_DEFAULT_AGENCY_NAME";
			public final static String ATTRXML_ACCOUNT_NUMBER_APPLIED_FOR_ALLOWED = "AN_APPLIED_FOR_ALLOWED";
			public final static String ATTRXML_ACCOUNT_NUMBER_NAME = "AN_NAME";
			public final static String ATTRXML_ACCOUNT_NUMBER_FORMAT = "AN_FORMAT";
			public final static String ATTRXML_ACCOUNT_NUMBER_ENFORCEMENT_MODE = "AN_ENFORCEMENT_MODE";
			public final static String ATTRXML_ACCOUNT_NUMBER_SURROGATE_AGENCY_ID = "AN_SURROGATE_AGENCY_ID";
			public final static String ATTRXML_ACCOUNT_NUMBER_INSTRUCTIONS = "AN_INSTRUCTIONS";
		public final static String TAXPAGE_FEDERAL = "FEDERAL";

	/**
	 * Dropping the instance makes the next getInstance read the file again.
	 */
	public static void cleanUp()
	{
		library = null;
	}

	private QBPteTaxPageLibrary(DataModel dataModel)
	{
		super(dataModel);

		taxPages = new DataNodeCollection(getDataModel(), PteTaxPageLibrary.TaxPage.class);
		taxAgencies = new DataNodeCollection(getDataModel(), PteTaxPageLibrary.TaxAgency.class);
	}

	public static QBPteTaxPageLibrary getInstance(DataModel dataModel)
	{
		// The dataModel argument is used only on the first load; later calls return the cached
		// library whatever model they pass.
		if (library == null)
		{
			Profiler loadProfiler = Profiler.getProfiler("Read Tax Pages", true);
			InputStream stream = dataModel.getDataSource().readConfigFile(taxPagesLibFileName);
			library = new QBPteTaxPageLibrary(dataModel);
			try
			{
				library.xmlRead(stream);
			}
			catch (Exception e)
			{
				// Resetting to null before rethrowing keeps a half-read library from being cached,
				// so a later call tries the load again.
				library = null;
				ExceptionRethrower.rethrowAsRuntimeException(e, "error reading tax info library");
			}
			loadProfiler.stopTiming();
			// Hands the loaded library to QBPteTaxAgencyID through its static field.
			QBPteTaxAgencyID.lib = library;
		}
		return library;
	}

	public Iterator getSubEntityIterator()
	{
		// Pages are returned before agencies.
		List subEntities = new LinkedList();
		subEntities.add(taxPages);
		subEntities.add(taxAgencies);
		return subEntities.iterator();
	}

	// XML writer
	public void printXMLChildren(XMLWriter xmlWriter)
	{
		xmlWriter.printXML(taxPages, TAGXML_TAXPAGE);
		xmlWriter.printXML(taxAgencies, TAGXML_TAXAGENCYPAGE);
	}

	/**
	 * Creates and stores an empty page or agency for the reader to fill, returns the library
	 * itself for the root tag, and returns null for any other tag.
	 */
	public XMLReadable addXMLChild(String tagName, XMLReadable child)
	{
		if(TAGXML_TAXPAGE.equals(tagName))
			return addNewTaxPage();
		else if(TAGXML_TAXAGENCYPAGE.equals(tagName))
			return addNewTaxAgency();
		else if(TAGXML_TAXPAGE_LIBRARY.equals(tagName))
			// the root tag is read into this library itself
			return this;
		else
			return null;
	}

	private QBTaxPage addNewTaxPage()
	{
		// The node joins its collection before its attributes are read; it reaches pageHash only
		// at its element end.
		QBTaxPage taxPage = new QBTaxPage(this, getDataModel());
		taxPages.addDataNode(taxPage);
		return taxPage;
	}

	private QBTaxAgency addNewTaxAgency()
	{
		QBTaxAgency taxAgency = new QBTaxAgency(this, getDataModel());
		taxAgencies.addDataNode(taxAgency);
		return taxAgency;
	}

	// XML.Writer
	public void xmlWrite(OutputStream out, boolean verbose)
	{
		XMLWriter xmlWriter = new XMLWriter(out);
		xmlWriter.setVerbose(verbose);
		xmlWriter.printXML(this, null);
		xmlWriter.flush();
	}

	// XML.Reader
	public void xmlRead(InputStream in)
	throws Exception
	{
		// The hashes must be new before readXML starts, because the element-end callbacks fill
		// them during the read.
		XMLReader xmlReader = new XMLReader(this);
		agencyHash = new Hashtable();
		pageHash = new Hashtable();
		xmlReader.readXML(in);
	}

	public TaxAgency getTaxAgency(PteTaxAgency.ID agencyID)
	{
		return (TaxAgency)agencyHash.get(agencyID);
	}

	/**
	 * Maps the tax to its agency ID through the tax data library, then looks that ID up here; the
	 * result is null when this library has no entry for it.
	 */
	public TaxAgency getTaxAgency(PteTax.ID taxID)
	{
		QBPteTaxDataLibrary taxLib = QBPteTaxDataLibrary.getInstance(getDataModel());
		PteTaxAgency.ID agencyID = taxLib.getTaxAgency(taxID);
		return (TaxAgency)agencyHash.get(agencyID);
	}

	public TaxPage getTaxPage(PteTaxPage.ID pageID)
	{
		return (TaxPage)pageHash.get(pageID);
	}

	/**
	 * Reads from a relative file path instead of the data source, and replaces any cached
	 * instance.
	 */
	protected static void selfTestLoad()
	throws Exception
	{
		DataModel dataModel = new DataModel();
		FileInputStream stream = new FileInputStream("../../../../../../cps/cpsconfig/" + taxPagesLibFileName);
		library = new QBPteTaxPageLibrary(dataModel);
		library.xmlRead(stream);
	}

	public static boolean selfTest(TestPrintWriter out)
	{
		// Failures are counted as a difference from the starting count, so earlier failures on the
		// same writer don't change the result.
		long failCount0 = out.getFailureCount();
		try
		{
			selfTestLoad();
			library.validate();
			out.assertEx(library.getDataModel().getValidationExceptionChain().isEmpty(),
					"TaxPages.xml file");
		}
		catch (Exception e)
		{
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
			out.assertEx(false, "TaxPages.xml file");
		}
		return (out.getFailureCount() - failCount0) == 0;
	}

	/**
	 * Tax page ID compared by its string, except that FEDERAL sorts before every other ID.
	 */
	private class QBPteTaxPageID
	implements PteTaxPage.ID
	{
		private String stringID;

		QBPteTaxPageID(String stringID)
		{
			this.stringID = stringID;
		}

		public int compareTo(Object a)
		{
			QBPteTaxPageID idA = (QBPteTaxPageID)a;
			// For example, "FEDERAL" vs "CA" gives -1 and "CA" vs "FEDERAL" gives 1, while "CA" vs
			// "NY" falls through to the plain string comparison and gives a negative value.
			if (stringID.equals(TAXPAGE_FEDERAL) &&
				idA.stringID.equals(TAXPAGE_FEDERAL))
			{
				return 0;
			}
			else if (stringID.equals(TAXPAGE_FEDERAL))
			{
				return -1;
			}
			else if (idA.stringID.equals(TAXPAGE_FEDERAL))
			{
				return 1;
			}
			return (stringID.compareTo(idA.stringID));
		}

		public boolean equals(Object a)
		{
			// compareTo returns 0 only when both strings are equal, so equality stays consistent
			// with hashCode.
			return (this.compareTo(a) == 0);
		}

		public int hashCode()
		{
			return stringID.hashCode();
		}
	}

	/**
	 * Entity for one TaxPage element; its agency list is filled by the agency elements read after
	 * it.
	 */
	public static class QBTaxPage extends Entity
	implements PteTaxPageLibrary.TaxPage
	{
		public final Attribute pageID;
		public final Attribute title;
		public final Attribute dialogID;
		protected List agencyList;

		private final QBPteTaxPageLibrary outer;

		public QBTaxPage(QBPteTaxPageLibrary outer, DataModel dataModel)
		{
			super(dataModel);
			this.outer = outer;

			pageID = new Attribute(this, new TextValue(), ATTRXML_TAXPAGE_ID, "", "");
			title = new Attribute(this, new TextValue(), ATTRXML_TAXPAGE_TITLE, "", "");
			dialogID = new Attribute(this, new TextValue(), ATTRXML_TAXPAGE_DIALOGID, "Dialog ID", "dialog ID");
		}

		public void onXMLElementEnd(XMLReadable node, XMLReader reader)
		{
			// Registration waits for the element end so that pageID already holds the value read
			// from the XML. The agency list is created new here, so an agency can attach to this
			// page only after this point.
			outer.pageHash.put(getID(), this);
			agencyList = new LinkedList();
			super.onXMLElementEnd(node, reader);
		}

		public PteTaxPage.ID getID()
		{
			// Each call builds a new ID object, so lookups depend on value equality and not on
			// identity.
			return outer.new QBPteTaxPageID(pageID.getValue().toString());
		}

		public String getDialogID()
		{
			return dialogID.getValue().toString();
		}

		public String getTitle()
		{
			return title.getValue().toString();
		}

		public boolean isFederal()
		{
			return pageID.getValue().equals(TAXPAGE_FEDERAL);
		}

		public List getTaxAgencies()
		{
			// Null until this page has been read from XML, because only onXMLElementEnd creates
			// the list.
			return agencyList;
		}
	}

	/**
	 * Entity for one TaxAgencyPage element, tied to its page by the TP_ID attribute.
	 */
	public static class QBTaxAgency extends Entity
	implements PteTaxPageLibrary.TaxAgency
	{
		public final Attribute agencyID;
		public final Attribute taxPageID;
		public final Attribute defaultAgencyName;
		public final Attribute appliedForAllowed;
		public final Attribute accountNumberName;
		public final Attribute accountNumberFormats;
		public final Attribute accountEnforcementMode;
		public final Attribute surrogateAgencyID;
		public final Attribute accountNumberInstructions;

		private final QBPteTaxPageLibrary outer;

		public QBTaxAgency(QBPteTaxPageLibrary outer, DataModel dataModel)
		{
			super(dataModel);
			this.outer = outer;

			// Starting values are NONE for both agency IDs, FALSE for applied-for and ERROR for
			// the enforcement mode.
			agencyID = new Attribute(this, QBPteTaxAgencyID.NONE, ATTRXML_TAXAGENCYPAGE_ID, "", "");
			// Uses the page's TP_ID attribute name to refer to the owning page.
			taxPageID = new Attribute(this, new TextValue(), ATTRXML_TAXPAGE_ID, "", "");
			defaultAgencyName = new Attribute(this, new TextValue(),
					ATTRXML_TAXAGENCYPAGE_DEFAULT_AGENCY_NAME, "", "");
			appliedForAllowed = new Attribute(this, BooleanValue.FALSE, ATTRXML_ACCOUNT_NUMBER_APPLIED_FOR_ALLOWED, "", "");
			accountNumberName = new Attribute(this, new TextValue(), ATTRXML_ACCOUNT_NUMBER_NAME, "", "");
			accountNumberFormats = new Attribute(this, new TextValue(), ATTRXML_ACCOUNT_NUMBER_FORMAT, "", "");
			accountEnforcementMode = new Attribute(this, PteAccountNumberEnforcementMode.ERROR,
					ATTRXML_ACCOUNT_NUMBER_ENFORCEMENT_MODE, "", "");
			surrogateAgencyID = new Attribute(this, QBPteTaxAgencyID.NONE, ATTRXML_ACCOUNT_NUMBER_SURROGATE_AGENCY_ID, "", "");
			accountNumberInstructions = new Attribute(this, new TextValue(),
					ATTRXML_ACCOUNT_NUMBER_INSTRUCTIONS, "", "");
		}

		public void onXMLElementEnd(XMLReadable node, XMLReader reader)
		{
			// The owning page must already be in pageHash, so its TaxPage element has to come
			// earlier in the file.
			outer.agencyHash.put((QBPteTaxAgencyID)agencyID.getValue(), this);
			QBTaxPage page = (QBTaxPage)outer.pageHash.get(getTaxPageID());
			page.agencyList.add(this);
			super.onXMLElementEnd(node, reader);
		}

		public PteTaxPage.ID getTaxPageID()
		{
			return outer.new QBPteTaxPageID(taxPageID.getValue().toString());
		}

		public String getTaxPageTitle()
		{
			// Looks the page up again in pageHash on each call.
			QBTaxPage taxPage = (QBTaxPage)outer.pageHash.get(getTaxPageID());
			return taxPage.getTitle();
		}

		public PteTaxAgency.ID getID()
		{
			return (PteTaxAgency.ID)agencyID.getValue();
		}

		public String getDefaultName()
		{
			return defaultAgencyName.getValue().toString();
		}

		public String getAccountNumberName()
		{
			return accountNumberName.getValue().toString();
		}

		public PteAccountNumberEnforcementMode getAccountNumberEnforcementMode()
		{
			return (PteAccountNumberEnforcementMode)accountEnforcementMode.getValue();
		}

        public boolean getAccountNumberAppliedForAllowed()
        {
            return ((BooleanValue)appliedForAllowed.getValue()).isTrue();
        }

		public List getAccountNumberFormats()
		{
			// Builds a new list on every call from the current attribute value.
			return createFormatsList();
		}

		public PteTaxAgency.ID getSurrogateAccountNumberAgencyID()
		{
			PteTaxAgency.ID ID = (PteTaxAgency.ID)surrogateAgencyID.getValue();
			// Both null and the NONE ID come back as null, so callers get a single "no surrogate"
			// value.
			return ID == null || ID.isNone() ? null : ID;
		}

		public Object getAccountNumberInstructions()
		{
			return new HardcodedHtml(accountNumberInstructions.toString());
		}

        public boolean isDeluxeSupported()
        {
            // These are identity comparisons against shared constants: the listed IDs, NONE
            // included, return false, and every other ID returns true.
            QBPteTaxAgencyID id = (QBPteTaxAgencyID)getID();
            return (id != QBPteTaxAgencyID.IN_LOCAL &&
                    id != QBPteTaxAgencyID.MI_LOCAL &&
                    id != QBPteTaxAgencyID.OH_LOCAL &&
                    id != QBPteTaxAgencyID.NY_LOCAL &&
                    id != QBPteTaxAgencyID.HI_SDI &&
                    id != QBPteTaxAgencyID.NY_SDI &&
                    id != QBPteTaxAgencyID.PR_SIT &&
                    id != QBPteTaxAgencyID.PR_SUI &&
                    id != QBPteTaxAgencyID.NONE);
        }

		// splits the "|"-separated account number formats
		private List createFormatsList()
		{
			// For example, "AB|CD" gives ["AB","CD"]; StringTokenizer drops empty tokens, so
			// "AB||CD" gives the same two entries and an empty value gives an empty list.
			List formatsList = new LinkedList();
			StringTokenizer tokenizer = new StringTokenizer(accountNumberFormats.getValue().toString(), "|");
			while (tokenizer.hasMoreTokens())
				formatsList.add(tokenizer.nextToken());
			return formatsList;
		}
	}
}
