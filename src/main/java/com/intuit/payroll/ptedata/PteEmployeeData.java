/*
 * Builds an employee's tax pages from the core task callbacks. queryTaxes gathers the requested
 * taxes and the taxes on the given pages, then makes one callback for current tax info.
 * mergeExistingTaxData turns each queried tax into a new employee tax and copies employee-supplied
 * values from a matching included tax. It also appends company pages for taxes that were not on
 * any given page to the caller's excludePages. createEmployeeTaxPages then groups the merged taxes
 * into one page object per tax page ID. Both callback objects come from the company passed to the
 * constructor.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteEmployee;
import com.intuit.payroll.pteclient.PteEmployeeClientData;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteCoreTasks;
import com.intuit.payroll.ptecore.PteCoreUserTaxabilityTable;
import com.intuit.payroll.ptecore.PteSettingGroup;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;

public class PteEmployeeData
    extends PteEntity
    implements PteEmployee
{
    /**
     * Fetched once from the owning company at construction; queryTaxes and getPteEmployeeType call
     * through it.
     */
    private PteCoreTasks coreTaskCallbacks;
    private PteClientTasks clientTaskCallbacks;

    protected PteEmployeeData (PteCompany company)
    {
        super(company);
        // The cast requires the company to be a PteCompanyData; any other PteCompany
        // implementation throws ClassCastException here.
        coreTaskCallbacks = ((PteCompanyData)getPteCompany()).getCoreTaskCallbacks();
        clientTaskCallbacks = ((PteCompanyData)getPteCompany()).getClientTaskCallbacks();
    }

    public SortedSet queryTaxes (DateRange withinDates, Collection includeTaxes,
                                 SortedSet excludePages, PteEmployeeClientData clientData,
                                 Collection workLocations, PteTaxJurisdiction residentLocation,
                                 PteUserTaxabilityTable userTable)
    {
        MetaSet allTaxes = new MetaSet();

        //
        // Collect the includeTaxes together with the taxes of any
        // PteTaxPage objects found in excludePages; this collection will
        // be passed to the callback
        //
        allTaxes.addAll(includeTaxes);

        // Starts empty so that, when excludePages is null, the merge step has no page taxes to
        // match and no pages are built.
        SortedSet pageTaxes = new MetaSet();
        if(excludePages != null){
            pageTaxes = PteTaxPageData.getAllTaxes(excludePages.iterator());
            allTaxes.addAll(pageTaxes);
        }
        //
        // Make one callback that includes allTaxes
        //
        Collection queriedTaxes = coreTaskCallbacks.employeeQueryTaxInfo(
                                      allTaxes,
                                      withinDates,
                                      clientData,
                                      workLocations,
                                      residentLocation,
                                      (PteCoreUserTaxabilityTable)userTable
                                  );
        // May add new pages to excludePages as a side effect, so the caller's set can grow during
        // this call.
        Collection mergedTaxes
        = mergeExistingTaxData(pageTaxes, includeTaxes, excludePages, queriedTaxes);

        //
        // Create a new SortedSet of employee tax page objects
        //
        return createEmployeeTaxPages(mergedTaxes);
    }

    /**
     * Returns each company page whose ID equals the company page ID of at least one employee page.
     * The break stops the inner scan at the first match, so a company page is added only once
     * however many employee pages point to it. The cost is companyData size times employeeTaxPages
     * size. Elements must be PteTaxPageData and PteEmployeeTaxPageData, or the casts throw.
     */
    public SortedSet getPteCompanyTaxPages (Collection employeeTaxPages,
                                            Collection companyData)
    {
        MetaSet result = new MetaSet();

        for(Iterator i = companyData.iterator();i.hasNext();){
            PteTaxPageData pageData = (PteTaxPageData)i.next();
            for(Iterator j = employeeTaxPages.iterator();j.hasNext();){
                PteEmployeeTaxPageData empPageData = (PteEmployeeTaxPageData)j.next();
                if(empPageData.getCompanyPageID().equals(pageData.getID())){
                    result.add(pageData);
                    break;
                }
            }
        }
        return result;
    }

    public DataValidator getPteEmployeeType ()
    {
        return coreTaskCallbacks.getPteEmployeeTypeList();
    }

    /**
     * Groups taxes by the page ID their agency reports, using the Hashtable to find an existing
     * page. For example, taxes whose agencies report pages A, B, A yield two pages, with A holding
     * the first and third tax. Lookup depends on the ID's equals and hashCode.
     */
    private SortedSet createEmployeeTaxPages (Collection taxes)
    {
        MetaSet pages = new MetaSet();
        Hashtable pagesByID = new Hashtable();

        for(Iterator i = taxes.iterator();i.hasNext();){
            PteTax tax = (PteTax)i.next();
            PteTaxAgency agency = tax.getTaxAgencyInfo();
            PteTaxPage.ID pageID = agency.getPteTaxPageID();
            PteEmployeeTaxPageData page
            = (PteEmployeeTaxPageData)pagesByID.get(pageID);
            if(page == null){
                // The title comes from the agency of the first tax seen for that page; later taxes
                // on the same page do not change it.
                page = new PteEmployeeTaxPageData(getPteCompany(),
                               agency.getPteTaxPageID(),
                               agency.getPteTaxPageTitle());
                pages.add(page);
                pagesByID.put(pageID,page);
            }
            page.addTax(tax);
        }
        return pages;
    }

    /**
     * For each queried tax, a tax with the same ID on the existing pages is used as the template.
     * Otherwise the queried tax itself is used and recorded as new. Either way the employee tax is
     * created with the queried tax's version, so a page tax gets the latest version.
     * Employee-entered values are then copied from the included tax with that ID, if one exists.
     */
    private SortedSet mergeExistingTaxData (Collection pageTaxes,
                                            Collection includeTaxes,
                                            Collection excludePages,
                                            Collection toBeMerged)
    {
        MetaSet mergedTaxes = new MetaSet();
        MetaSet newTaxes = new MetaSet();

        for(Iterator i = toBeMerged.iterator();i.hasNext();){
            PteTax mergedTax = (PteTax)i.next();
            PteTax newTax = PteTaxData.getTaxByID(pageTaxes.iterator(),mergedTax.getPteTaxID());
            if(newTax == null){
                newTax = mergedTax;
                newTaxes.add(newTax);
            }
            PteTaxData addTo = (PteTaxData)newTax.createNewEmployeeTax(
                                   ((PteSettingGroup)mergedTax).getPteVersion()
                               );
            mergedTaxes.add(addTo);

            PteTax oldTax = PteTaxData.getTaxByID(
                                includeTaxes.iterator(),
                                mergedTax.getPteTaxID()
                            );
            if(oldTax != null){
                addTo.mergeExistingEmployeeSuppliedData(oldTax);
            }
        }

        //
        // Build pages for the taxes not found on existing pages and add them
        //
        if(excludePages != null){
            // Only taxes with no match on an existing page reach buildTaxPages; the pages it
            // returns are added to the caller's collection.
            excludePages.addAll(((PteCompanyData)getPteCompany()).buildTaxPages(newTaxes));
        }

        return mergedTaxes;
    }
}
