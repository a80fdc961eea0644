package com.intuit.payroll.ptedata;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteEmployee;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PtePaidBy;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVendorSelectionCallback;
import com.intuit.payroll.pteclient.PteVersion;
import com.intuit.payroll.ptecore.PteCoreCompany;
import com.intuit.payroll.ptecore.PteCoreTasks;
import com.intuit.payroll.ptecore.PteCoreUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingDisplayWith;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;
import com.intuit.payroll.ptecore.PteTaxTrackingType;
import com.intuit.payroll.ptecore.PteTotalsNeededCalculator;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Company-level data. It turns core tax queries into agency pages, creates the payroll entities,
 * and holds the core and client callbacks those entities use.
 */
public class PteCompanyData extends Entity implements PteCompany, PteCoreCompany
{
   private PteClientTasks clientTaskCallbacks;
   private PteCoreTasks coreTaskCallbacks;
   private PteEmployee pteEmployee;

   public PteCompanyData( DataModel dataModel,
                          PteClientTasks clientTaskCallbacks,
                          PteCoreTasks coreTaskCallbacks
                          )
   {
      super( dataModel );
      this.clientTaskCallbacks = clientTaskCallbacks;
      this.coreTaskCallbacks = coreTaskCallbacks;
   }

   /**
    * Takes data collected so far and fetches additional data derived from the core tax calculation, such
    * as agency information and company supplied specific data (pre-filled in fields, user locked taxability)
    * for the agencies to fetch.
    */
   public SortedSet queryTaxes(DateRange dateRange,
                               Collection taxesCollected,
                               Collection workStates,
                               Collection residentStates,
                               PteUserTaxabilityTable taxabilityTable
                              )
   {
      Profiler stopwatch = Profiler.getProfiler("queryTaxes", true);

      // Get core tax information for the agencies specified and merge information about
      // those taxes that have already been collected.

      SortedSet taxCollection = coreTaskCallbacks.companyQueryTaxInfo(taxesCollected, dateRange, null, workStates, residentStates, ( PteCoreUserTaxabilityTable )taxabilityTable);
      // Entered data is merged into the fresh core results before pages are built, so the pages
      // carry the user's values.
      mergeExistingTaxData( taxesCollected, taxCollection );

      // Collate/categorize the taxes by tax agency pages.
      SortedSet taxPages = buildTaxPages( taxCollection );

      stopwatch.stopTiming();

      return taxPages;
   }


   public PteEmployee getPteEmployee()
   {
      // Created on first use and reused after that.
      if ( pteEmployee == null )
         pteEmployee = new PteEmployeeData( this );
      return pteEmployee;
   }


   /**
    * Creates a new PteTax object from already known information.
    */
   public PteTax createNewPteTax( PteTax.ID id,
                                  Collection settings,
                                  PteTotalsNeededCalculator calculator,
                                  PteTaxPageLibrary.TaxAgency agencyInfo,
                                  PteTaxTrackingType taxTrackingType,
                                  StateValue state,
                                  PtePaidBy paidBy,
                                  PteVersion version)
   {
      Profiler stopwatch = Profiler.getProfiler("createNewPteTax", true);

      PteTaxData ptd = new PteTaxData( this,
                                       id,
                                       settings,
                                       calculator,
                                       agencyInfo,
                                       taxTrackingType,
                                       state,
                                       paidBy,
                                       version);

      stopwatch.stopTiming();

      return ptd;
   }

   public void calculatePayrollTaxes(List taxableItems, PteUserTaxabilityTable taxabilityTable)
   {
      // Use this to calculate payroll taxes
      coreTaskCallbacks.calculatePayrollTaxes(taxableItems, taxabilityTable);
   }

   public PteNonTaxItem createNewPteNonTaxItem(String name)
   {
      return new PteNonTaxItemData( this, name );
   }

   /**
    * Creates a new PteSetting object from already known data.
    */
   public PteSetting createNewPteSetting( PteSetting.ID pteId,
                                          Object friendlyName,
                                          Object friendlyDescription,
                                          String attributeName,
                                          PteSettingSource source,
                                          PteSettingDisplayWith displayWith,
                                          DateRange effectiveDates,
                                          Object initialValue,
                                          DataValidator validator )
   {
      Profiler stopwatch = Profiler.getProfiler("createNewPteSetting", true);

      PteSettingData setting = new PteSettingData( pteId,
                                               friendlyName,
                                               friendlyDescription,
                                               attributeName,
                                               source,
                                               displayWith,
                                               effectiveDates,
                                               initialValue,
                                               validator
                                              );

      stopwatch.stopTiming();

      return setting;
   }

   public PteTax getTaxByID( Iterator taxes, PteTax.ID id )
   {
      return PteTaxData.getTaxByID( taxes, id );
   }

   public void joinTwinTaxes( PteTax tax, PteTax twin, String name )
   {
      PteTaxData.joinTwinTaxes( tax, twin, name );
   }

   public Object getTaxesPayableToPage( List taxes, PteVendorSelectionCallback callback )
   {
      // Taxes are grouped into agencies only when the page is printed, so later changes to the
      // list show up.
      return new prTaxesPayableToPage( taxes, callback );
   }

   public PteCoreTasks getCoreTaskCallbacks()
   {
      return coreTaskCallbacks;
   }

   public PteClientTasks getClientTaskCallbacks()
   {
      return clientTaskCallbacks;
   }

   public PteVersion getPteVersion()
   {
      return coreTaskCallbacks.getPteVersion();
   }

   public PteTaxJurisdiction createNewPteTaxJurisdiction( StateValue state )
   {
      return coreTaskCallbacks.createNewPteTaxJurisdiction( state );
   }

   public PteUserTaxabilityTable createNewPteUserTaxabilityTable()
   {
      return new PteUserTaxabilityTableData( this );
   }



   // Shared filter that drops company-paid twin taxes.
   protected static Filter nonTwinFilter = new Filter()
   {
      // Drops only taxes that are both twin and company-paid. Non-twins and employee-paid twins
      // pass.
      public boolean match( Object o )
      {
         PteTaxData tax = ( PteTaxData )o;

         // Only keep those other than a twin or employee paid twins.
         return !(tax.isTwin() && tax.isCompanyPaid());

      }
   };


   /**
    * Updates taxes with tax information that's already been entered by
    * the user.  Scans through the list of collected taxes, finds those in
    * existingTaxesWithData that have the same ID, and merges the company-supplied
    * data of the collected tax into them.
    */
   private void mergeExistingTaxData( Collection collectedTaxes,
                                      Collection existingTaxesWithData
                                    )
   {
      Profiler stopwatch = Profiler.getProfiler("mergeExistingTaxData", true);

      // A null collectedTaxes skips the merge. Otherwise existingTaxesWithData must be non-null,
      // since it is scanned once for every collected tax.
      if ( collectedTaxes != null )
      {
         PteTax existingTaxData;
         Iterator it = collectedTaxes.iterator();

         while (  it.hasNext() )
         {
            // Only taxes whose ID matches an existing one are merged. Unmatched collected taxes
            // are dropped.
            PteTax tax = (PteTax)it.next();

            // Check to see if the current tax (tax) is one that we already have information for.
            // It has a PteTaxID so we want to get the instance and then update the rest of the information (preserve it).
            if ((existingTaxData = PteTaxData.getTaxByID(existingTaxesWithData.iterator(), tax.getPteTaxID())) != null)
            {
               ((PteTaxData)existingTaxData).mergeExistingCompanySuppliedData( tax );
            }
         }
      }

      stopwatch.stopTiming();
   }


   /**
    * Go thru the taxes and put each on its agency page, creating the page if needed.
    */
   protected SortedSet buildTaxPages( Collection taxes )
   {
      Profiler stopwatch = Profiler.getProfiler("buildTaxPages", true);

      MetaSet pages = new MetaSet();
      Iterator it = taxes.iterator();
      PteTax pt;
      PteTaxPageData page;

      while ( it.hasNext() )
      {
         pt = ( PteTax )it.next();

            // Linear search over the pages built so far. There is at most one page per tax,
            // because a new page is added only when none matches.
            page = PteTaxPageData.getTaxPageForTax( pt, pages.iterator() );
            if ( page == null )
				{
					// create
					page = PteTaxPageData.createTaxPageForTax( pt );
					pages.add( page );
				}

         page.addTax( pt );
      }

      // Subscriptions come before prefill so that values loaded through
      // BroadcastAttribute.loadValue reach subscribers. A value loaded before a subscriber exists
      // is not sent to it later.
      initializeSurrogateAccountNumberListeners( pages );
      prefillAgencyAccountNumbers( pages );

      stopwatch.stopTiming();

      return pages;
   }



   private void initializeSurrogateAccountNumberListeners( Collection pages )
   {
      Profiler stopwatch = Profiler.getProfiler("initializeSurrogateAccountNumberListeners", true);

      Iterator pagesIt = pages.iterator();
      PteTaxPageData page;

      while ( pagesIt.hasNext() )
      {
         page = ( PteTaxPageData )pagesIt.next();
         // Each page is handed the whole page set, since a surrogate may sit on any page.
         page.initializeSurrogateAccountNumberListeners( pages );
      }

      stopwatch.stopTiming();
   }



   private void prefillAgencyAccountNumbers( Collection pages )
   {
      Profiler stopwatch = Profiler.getProfiler("prefillAgencyAccountNumbers", true);

      Iterator pageIt = pages.iterator();
      PteTaxPageData page;

      while ( pageIt.hasNext() )
      {
         page = ( PteTaxPageData )pageIt.next();
         page.prefillAgencyAccountNumbers();
      }

      stopwatch.stopTiming();
   }



   // Puts taxes into agency buckets and prints one row per agency,
   // with the agency's taxes and the vendor selection list.
   private class prTaxesPayableToPage implements HtmlPrintable
   {
      PteVendorSelectionCallback callback;
      List taxList;

      public prTaxesPayableToPage( List taxes, PteVendorSelectionCallback callback )
      {
         this.callback = callback;
         this.taxList = taxes;
      }

      /**
       * One row is printed per agency, in agency ID order from the TreeMap.
       */
      public boolean printHtml( java.io.PrintWriter pwriter )
      {
         // Headings.
         Object[] constCells = {
            "Taxes", "Paid to:"
         };

         MultiFieldTable mft = new MultiFieldTable( constCells );

         // First, put into hash by agency ID.
         Map agencyMap = buildAgencyList();
         Collection agencyList = agencyMap.values();
         Iterator it;
         PrintGroup cells;
         PteTaxAgency.ID id;

         // This is for PteTaxData collection.
         Set taxDataSet;
         LinkedList cellsList = new LinkedList();

         // Put ids in a List.
         LinkedList ids = new LinkedList();

         // Write out to the list in order, and collect a list of all agency ids.
         it = agencyList.iterator();
         while ( it.hasNext() )
         {
            taxDataSet = ( Set )it.next();

            getPayableToPageCells( taxDataSet, cellsList, ids );
         }

         // Walk through the ids list. The first entry in the cellsList must match
         // the first entry in the agency IDs list.
         Iterator idIt = ids.iterator();
         Iterator cellsIt = cellsList.iterator();

         while ( idIt.hasNext() )
         {
            id = ( PteTaxAgency.ID )idIt.next();

            // Pairs each ID with the cell at the same position. This relies on
            // getPayableToPageCells adding exactly one cell and one ID for each agency.
            mft.addContentRow( new Object[] {
               cellsIt.next(),
                  callback.getVendorSelectionList( id )
            } );
         }

         return mft.printHtml( pwriter );
      }

      // Put entry into agency bins for the cells.
      // Every entry has a set.
      private Map buildAgencyList()
      {
         // TreeMap and TreeSet need agency IDs and taxes that are mutually Comparable. They also
         // collapse taxes that compare as equal.
         Map agencyMap = new TreeMap();
         Iterator taxesIt = taxList.iterator();
         PteTax entry;
         Set taxesSet;

         while ( taxesIt.hasNext() )
         {
            entry = ( PteTax )taxesIt.next();
            taxesSet = ( Set )agencyMap.get( entry.getTaxAgencyInfo().getID() );
            if ( taxesSet == null )
            {
               taxesSet = new TreeSet();
               agencyMap.put( entry.getTaxAgencyInfo().getID(), taxesSet );
            }

            taxesSet.add( entry );
         }

         return agencyMap;
      }

      private void getPayableToPageCells( Set taxes, List cells, List ids )
      {
         PrintGroup pg;
         // Taken from the first tax that passes the filter. If every tax is a company-paid twin,
         // the ID stays null and the vendor list is asked for null.
         PteTaxAgency.ID agencyId = null;
         PteTaxData ptd;
         Iterator taxIt;

         pg = new PrintGroup();
         taxIt = new FilteredIterator( taxes.iterator(), nonTwinFilter );

         // Company-paid twins are filtered out.
         while ( taxIt.hasNext() )
         {
            ptd = (PteTaxData)taxIt.next();
            pg.add( ptd.getPrintableFriendlyName() );
            pg.add( new HardcodedHtml( "<br>" ) );

            if ( agencyId  == null )
               agencyId = ptd.getTaxAgencyInfo().getID();
         }
         // The cell is added even when empty, keeping cells and IDs in step.
         cells.add( pg );

         // There must be a corresponding ID for each one written out.
         ids.add( agencyId );
      }
   }
}
