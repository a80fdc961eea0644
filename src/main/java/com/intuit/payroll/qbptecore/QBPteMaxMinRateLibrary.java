/*
 * Holds the minimum and maximum SUI rate ranges, read once from an XML config file into a lazily
 * created static instance. After parsing, xmlRead groups the ranges by tax-law code in a
 * hashtable. Rate lookups search only that group, taking the range that expires soonest after the
 * given date. cleanUp drops the instance so the next getInstance reads the file again. The self
 * test loads the file from a relative path and checks that the model validates.
 */
package com.intuit.payroll.qbptecore;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLReader;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.qbdata.QBDataModel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class QBPteMaxMinRateLibrary extends Entity
{
	private static final String suiRateLibFileName = "cpspte/SuiRates.xml";
	private static QBPteMaxMinRateLibrary instance;

	/**
	 * The range class is found by its binary nested name and cached in the static field below.
	 * This initializer runs after super(dataModel), so getDataModel is usable here.
	 */
	public final DataNodeCollection suiRateRanges = new DataNodeCollection(getDataModel(), (suiRateRangeClass == null) ? (suiRateRangeClass = loadClass("com.intuit.payroll.qbptecore.QBPteMaxMinRateLibrary$SuiRateRange")) : suiRateRangeClass);

    /**
     * Maps an Integer tax-law code to a list of SuiRateRange. It is filled only by xmlRead.
     */
    private Hashtable taxRateRangesHashtable;

	public static QBPteMaxMinRateLibrary getInstance(DataModel dataModel)
	{
		// The first call reads the file. Later calls return the cached instance and ignore
		// dataModel.
		if (instance == null)
		{
			InputStream in = dataModel.getDataSource().readConfigFile(suiRateLibFileName);

			instance = new QBPteMaxMinRateLibrary(dataModel);
			try
			{
				Profiler profiler = Profiler.getProfiler("Read SUI rates", true);
				instance.xmlRead(in);
				profiler.stopTiming();
			}
			catch (Exception e)
			{
				// Checked exceptions from parsing surface as runtime exceptions carrying this
				// message.
				ExceptionRethrower.rethrowAsRuntimeException(e, "error reading SUI rate info library");
			}
		}
		return instance;
	}
	
	public static void cleanUp() 
	{
		// The next getInstance call rebuilds the library from the file.
		instance = null;
	}

	private QBPteMaxMinRateLibrary(DataModel dataModel)
	{
		super(dataModel);
	}
	
	public Amount getPteTaxMaximumRate(PteTax.ID pteTaxId, DateValue date)
	{
		return getPteTaxRate(pteTaxId, date, ATTRXML_SUI_RATE_MAX);
	}

	public Amount getPteTaxMinimumRate(PteTax.ID pteTaxId, DateValue date)
	{
		return getPteTaxRate(pteTaxId, date, ATTRXML_SUI_RATE_MIN);
	}

	private Amount getPteTaxRate(PteTax.ID pteTaxId, DateValue date, String xmlAttTag)
	{
		Profiler profiler = Profiler.getProfiler("getPteTaxRate", true);
		Amount rate = null;
		
		boolean firstTime = true;
		DateValue currentExpDate = null;
		// This key must match the getValueCode keys built in xmlRead. pteTaxId must be a
		// QBPteTaxID.
		Integer taxId = new Integer(((QBPteTaxID)pteTaxId).taxLaw);

        List rateRangeList = (List)taxRateRangesHashtable.get(taxId);
        // Null is returned when no range exists for this tax law, or when none expires after date.
        if (rateRangeList != null)
        {
            Iterator rangeIterator = rateRangeList.iterator();
            while (rangeIterator.hasNext())
            {
			    SuiRateRange rateRange = (SuiRateRange)rangeIterator.next(); 
			    // Strictly later only: a range expiring on date itself is skipped.
			    if (date.compareTo(rateRange.expirationDate.getValue()) < 0)	// if the rate range expires in the future
			    {
                    DateValue rateRangeExpDate = (DateValue)rateRange.expirationDate.getValue();
				    // Keeps the earliest qualifying expiration. Ties keep the first one met, which
				    // is the file order. For example, queried at day 60 with ranges expiring at
				    // days 365 and 180, the day-180 range is chosen.
				    if (firstTime || (rateRangeExpDate.compareTo(currentExpDate) < 0))
				    {
					    // we want to find the one with the most immediate expiration date
					    currentExpDate = rateRangeExpDate;
					    // The tag selects the min or max attribute of the chosen range.
					    rate = (Amount)rateRange.getAttributeByXMLTag(xmlAttTag).getValue();
					    firstTime = false;
				    }
			    }		
            }
            }
		profiler.stopTiming();
		return rate;
	}

	public static final String TAGXML_SUI_RATE_LIBRARY = "SuiRateLibrary";
	public static final String TAGXML_SUI_RATE_RANGE = "SuiRateRange";

	public static final String ATTRXML_SUI_RATE_TAXID     = "SR_TAXID";
	public static final String ATTRXML_SUI_RATE_MIN   = "SR_MIN";
	public static final String ATTRXML_SUI_RATE_MAX   = "SR_MAX";
	public static final String ATTRXML_SUI_RATE_EXPIRATION_DATE = "SR_EXPIRATION_DATE";

	public Iterator getSubEntityIterator()
	{
		List list = new LinkedList();
		list.add(suiRateRanges);
		return list.iterator();
	}
	
	public void printXMLChildren(XMLWriter xmlWriter)
	{
		xmlWriter.printXML(suiRateRanges, TAGXML_SUI_RATE_RANGE);
	}

	public XMLReadable addXMLChild(String childTag, XMLReadable childObject)
	{
		// Each range element creates and appends a new range for the reader to fill. The library
		// tag maps to this root, and any other tag gets null.
		if (TAGXML_SUI_RATE_RANGE.equals(childTag))
		{
			return addNewSuiRateRange();
		}
		else if (TAGXML_SUI_RATE_LIBRARY.equals(childTag))
		{
			return this;
		}
		return null;
	}

	private SuiRateRange addNewSuiRateRange()
	{
		SuiRateRange suiRateRange = new SuiRateRange(this, getDataModel());
		suiRateRanges.addDataNode(suiRateRange);
		return suiRateRange;
	}
	
	public void xmlWrite(OutputStream out, boolean verbose)
	{
		XMLWriter writer = new XMLWriter(out);
		writer.setVerbose(verbose);
		writer.printXML(this, null);
		writer.flush();
	}
	
	public void xmlRead(InputStream in) throws Exception
	{
		// Use the XMLReader class to read and populate the model
		XMLReader reader = new XMLReader(this);
		reader.readXML(in);
        
        /* Now loop through the rate ranges and put them in a hashtable
		*/
        taxRateRangesHashtable = new Hashtable();
        // Rebuilding the table after every read keeps lookups in step with the parsed ranges.
        Iterator rateRangesIterator = suiRateRanges.getIterator(true);

        while (rateRangesIterator.hasNext())
        {
            SuiRateRange suiRateRange = (SuiRateRange)rateRangesIterator.next();
            QBTaxLaw taxLaw = (QBTaxLaw)suiRateRange.qbTaxLaw.getValue();
            Integer key = new Integer(taxLaw.getValueCode());

            List list = (List)taxRateRangesHashtable.get(key);
            if (list == null)
            {
                list = new LinkedList();
            }
            list.add(suiRateRange);
            // Lists keep ranges in read order, which decides ties in getPteTaxRate.
            taxRateRangesHashtable.put(key, list);
        }
    }	

	public static final class SuiRateRange extends Entity
	{
		private final QBPteMaxMinRateLibrary library;
		public final Attribute qbTaxLaw;
		public final Attribute expirationDate;
		public final Attribute min;
		public final Attribute max;

		public SuiRateRange(QBPteMaxMinRateLibrary library, DataModel dataModel)
		{
			super(dataModel);
			this.library = library;

			// Defaults are no tax law, today's date and percent amounts. Each tag binds the
			// attribute to its XML attribute name.
			this.qbTaxLaw = new Attribute(this, QBTaxLaw.CC_LNONE, ATTRXML_SUI_RATE_TAXID, "", "");
			this.expirationDate = new Attribute(this, getDataModel().getToday(), ATTRXML_SUI_RATE_EXPIRATION_DATE, "", "");
			this.min = new Attribute(this, Amount.AMT_PERCENT, ATTRXML_SUI_RATE_MIN, "", "");
			this.max = new Attribute(this, Amount.AMT_PERCENT, ATTRXML_SUI_RATE_MAX, "", "");
		}
	}


	protected static void selfTestLoad() throws Exception
	{
		QBDataModel dm = new QBDataModel();
	
		FileInputStream fis = new FileInputStream("../../../../../../cps/cpsconfig/" + suiRateLibFileName);
        // Bypasses getInstance, replacing the shared instance directly with one read from the
        // given file.
        instance = new QBPteMaxMinRateLibrary(dm);
        instance.xmlRead(fis);
	}
	
	public static boolean selfTest(TestPrintWriter out)
	{
		try 
		{
		    out.println("Testing SuiRates");
			selfTestLoad();
			
			// Validate the model to make sure it is correct
			instance.validate();
			// Failure is reported through out; the method still returns true.
			out.assertEx(instance.getDataModel().getValidationExceptionChain().isEmpty(), "Valid SuiRates.xml file");
		}
		catch(Exception ex)
		{
			out.println("*************** Exception ****************");
			ex.printStackTrace(out);
		}
		return true;
	}
	
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class becomes an Error, so it fails when the field initializer runs.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Shared cache for the range class, filled on the first instance's construction.
	 */
	static Class suiRateRangeClass;
}
