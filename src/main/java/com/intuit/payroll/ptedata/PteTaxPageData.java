/*
 * Keeps one tax page for a company as a set of per-agency sub-pages built from a library page
 * description, and sends taxes, validation, approval and rendering through them. The constructor
 * makes one agency sub-page for each library agency. addTax then files each tax under the sub-page
 * whose agency ID matches the tax's agency, and most page-level queries loop over the sub-pages
 * and combine their answers. getEditableView fills an agency table and a taxes table from every
 * sub-page and merges them into the view. Static helpers find, union or create pages for a given
 * tax.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.ptecore.PteCoreCompany;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingGroup;
import com.intuit.payroll.ptecore.PteSettingSource;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

// Representation of the data in a tax page

public class PteTaxPageData extends PteEntity implements PteTaxPage
  {
    /**
     * Library description of this page; it supplies the ID, title, dialog ID and the federal flag
     * that decides whether the warning and the percent footnote appear.
     */
    private PteTaxPageLibrary.TaxPage libInfo;
    /**
     * One PteTaxAgencyPageData per agency listed in the library page, filled by the constructor;
     * all agency lookups and per-agency loops run over this set.
     */
    private MetaSet taxAgencyPages;

    /**
     * Client callbacks taken from the company; nested agency sub-pages read them through their
     * parent reference for account numbers and display options.
     */
    private PteClientTasks clientTasks;

    public PteTaxPageData(PteCompany company,
                          PteTaxPageLibrary.TaxPage libInfo)
      {
        super(company);

        this.libInfo = libInfo;
        taxAgencyPages = new MetaSet();
        // The company must be a PteCompanyData, or this cast throws ClassCastException.
        clientTasks = ((PteCompanyData)company).getClientTaskCallbacks();

        // The library's agency list is cast to TaxAgency entries; each entry becomes a sub-page
        // that points back to this page and starts with an empty tax set.
        for (PteTaxPageLibrary.TaxAgency agencyInfo:
               (List<PteTaxPageLibrary.TaxAgency>)libInfo.getTaxAgencies())
          {
            taxAgencyPages.add(new PteTaxAgencyPageData(this,
                                                        company,
                                                        agencyInfo));
          }
      }

    /**
     * Files the tax under the sub-page whose agency ID equals the tax's agency ID; returns false
     * and stores nothing when this page has no such agency.
     */
    protected boolean addTax(PteTax tax)
      {
        PteTaxAgencyPageData targetPage =
          getAgency(tax.getTaxAgencyInfo().getID());
        if (targetPage != null)
          {
            targetPage.taxes.add(tax);
            return true;
          }
        else
            return false;
      }

    public PteTaxPage.ID getID() { return libInfo.getID(); }

    /**
     * Two pages are equal when their IDs are equal, whatever PteTaxPage implementation the other
     * one is; null and any non-PteTaxPage are unequal.
     */
    public boolean equals(Object obj)
      {
        if (obj instanceof PteTaxPage)
          {
            PteTaxPage other = (PteTaxPage)obj;
            return getID().equals(other.getID());
          }
        else
          {
            return false;
          }
      }

    /**
     * Orders pages by ID; the argument must be a PteTaxPageData, or the cast throws
     * ClassCastException.
     */
    public int compareTo(Object obj)
      {
        PteTaxPageData other = (PteTaxPageData)obj;

        return getID().compareTo(other.getID());
      }

    public String getTitle() { return libInfo.getTitle(); }
    public String getDialogId() { return libInfo.getDialogID(); }

    /**
     * Flattens each sub-page's affected data nodes, with that sub-page's account number first and
     * then its setting data, into one list in sub-page order.
     */
    public Iterator getSubAttributeGroupIterator()
      {
        List accumulator = new LinkedList();
        for (Iterator iterator = taxAgencyPages.iterator(); iterator.hasNext();)
          {
            PteTaxAgencyPageData taxAgencyPage =
              (PteTaxAgencyPageData)iterator.next();
            accumulator.addAll(taxAgencyPage.getAffectedDataNodes());
          }
        return accumulator.iterator();
      }

    /**
     * The page is valid only when every agency sub-page is valid; the loop stops at the first
     * invalid one.
     */
    public boolean isValid()
      {
        for (Iterator iterator = taxAgencyPages.iterator(); iterator.hasNext();)
          {
            PteTaxAgencyPageData taxAgencyPage =
              (PteTaxAgencyPageData)iterator.next();
            if (!taxAgencyPage.isValid()) { return false; }
          }
        return true;
      }

    // return a view object
    public ViewProxy getEditableView()
      {
        // Collects the parts of the view in display order: the optional warning, then the approval
        // messages, then the combined table.
        PrintGroup accumulator = new PrintGroup();

        addWarning(accumulator);

        // Approval messages from every agency's taxes are gathered during the loop and only added
        // after it, so they appear above the table.
        List userApprovalMessages = new LinkedList();

        Table taxesTable = PteTaxData.createTaxesTable();
        // This assumes there is at least one tax agency on the tax page.
        Table agenciesTable =
          ((PteTaxAgencyPageData)taxAgencyPages.first()).createAgencyTable();

        for (Iterator iterator = taxAgencyPages.iterator(); iterator.hasNext();)
          {
            PteTaxAgencyPageData taxAgencyPage =
              (PteTaxAgencyPageData)iterator.next();
            // Each sub-page adds one account-number row to the agency table and one row per
            // matching tax to the taxes table.
            taxAgencyPage.addToAgencyTable(agenciesTable);
            taxAgencyPage.addToTaxesTable(taxesTable);

            addUserApprovalMessages(userApprovalMessages,
                                    taxAgencyPage.getTaxes());
          }

        // taxesTable must be completed before the footnote is added
        addPercentFootnote(taxesTable);

        // The rows of the taxes table, footnote included, are appended to the agency table itself,
        // which becomes the single table of the view.
        Table theTable = concatenateTables(agenciesTable, taxesTable);

        // Each message is followed by a line break so that messages show on separate lines.
        for (Iterator iterator = userApprovalMessages.iterator();
             iterator.hasNext();
            )
          {
            accumulator.add(iterator.next());
            accumulator.add(Text.LINE_BREAK);
          }

        accumulator.add(theTable);

        return getDataNodeViewProxy(null, accumulator);
      }


    /**
     * Casts each tax to PteTaxData and has it append its company-source approval messages to the
     * shared list.
     */
    private void addUserApprovalMessages(List userApprovalMessages,
                                         Collection taxes)
      {
        for (Iterator iterator = taxes.iterator(); iterator.hasNext();)
          {
            PteTaxData tax = (PteTaxData)iterator.next();
            tax.addUserApprovalMessages(userApprovalMessages,
                                        PteSettingSource.COMPANY);
          }
      }

    // return an iterator of PteTax objects
    public Iterator getTaxesIterator()
      {
        // getTaxes builds a fresh union on each call, so every iteration rebuilds the set.
        return getTaxes().iterator();
      }

    public boolean containsTax(PteTax tax)
      {
        // Also rebuilds the union, then relies on the set's contains.
        return getTaxes().contains(tax);
      }

    /**
     * Returns the agency's account number text, or null when this page has no agency with that ID.
     */
    public TextValue getAgencyAccountNumber(PteTaxAgency.ID agencyID)
      {
        PteTaxAgencyPageData taxAgency = getAgency(agencyID);
        return (taxAgency != null) ? taxAgency.getAccountNumber() : null;
      }

    // get all the data nodes that are logically part of this tax page
    public DataNode[] getAffectedDataNodes() {
      LinkedList collector=new LinkedList();
      Iterator agencyPages=taxAgencyPages.iterator();
      while(agencyPages.hasNext()) {
        PteTaxAgencyPageData agencyPage=(PteTaxAgencyPageData)agencyPages.next();
        collector.addAll(agencyPage.getAffectedDataNodes());
      }//next
      Object[] resultObjects=collector.toArray();
      // A page with no nodes yields null rather than an empty array, so callers must check for
      // null.
      if(resultObjects.length==0) {
        return(null);
      }//if
      else {
        // The first toArray is used only for its length; the second fills a DataNode array of
        // exactly that size.
        DataNode[] resultNodes=new DataNode[resultObjects.length];
        collector.toArray(resultNodes);
        return(resultNodes);
      }//else
    }//getAffectedDataNodes()

    /**
     * Returns true as soon as any sub-page has a tax whose company-source settings need approval.
     */
    public boolean needsUserApproval()
      {
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext(); )
          {
            PteTaxAgencyPageData data = (PteTaxAgencyPageData)iterator.next();

            if (data.needsUserApproval()) { return true; }
          }

        return false;
      }

    /**
     * Marks every tax on every agency sub-page as approved for the company source.
     */
    public void userApproved()
      {
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext(); )
          {
            PteTaxAgencyPageData data = (PteTaxAgencyPageData)iterator.next();
            data.userApproved();
          }
      }

    /**
     * Each sub-page asks the client callbacks for its account number, passing its first tax.
     */
    protected void prefillAgencyAccountNumbers()
      {
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext(); )
          {
            PteTaxAgencyPageData data = (PteTaxAgencyPageData)iterator.next();
            data.prefillAccountNumber();
          }
      }

    /**
     * Scans the iterator, which must yield PteTaxPageData, and returns the first page whose
     * agencies include the tax's agency; the iterator is consumed up to and including that page.
     */
    protected static PteTaxPageData getTaxPageForTax(PteTax tax,
                                                     Iterator iterator)
      {
        Profiler prof = Profiler.getProfiler("getTaxPageForTax", true);

        PteTaxPageData taxPage = null;

        while (iterator.hasNext())
          {
            taxPage = (PteTaxPageData)iterator.next();

            if (taxPage.displays(tax))
              {
                break;
              }
            else
              {
                // Reset here so that a page that failed the test is not returned when the iterator
                // runs out; with no match the result is null.
                taxPage = null;
              }
          }

        // Timing stops only on a normal return; an exception thrown in the loop skips this call.
        prof.stopTiming();
        return taxPage;
      }

    /**
     * Unions the taxes of every page the iterator yields into one new set, so a tax present on
     * several pages appears once, by the set's rules.
     */
    protected static SortedSet getAllTaxes(Iterator iterator)
      {
        MetaSet taxes = new MetaSet();

        while (iterator.hasNext())
          {
            taxes.addAll(((PteTaxPageData)iterator.next()).getTaxes());
          }

        return taxes;
      }

    /**
     * A page displays a tax when one of its sub-pages has the tax's agency ID, whether or not the
     * tax has been added.
     */
    protected boolean displays(PteTax tax)
      {
        return getAgency(tax.getTaxAgencyInfo().getID()) != null;
      }

    /**
     * Builds, but does not fill, the page a tax belongs on: the library maps the tax's ID to its
     * agency, and that agency's page ID to the page description.
     */
    protected static PteTaxPageData createTaxPageForTax(PteTax tax)
      {
        Profiler prof = Profiler.getProfiler("createTaxPageForTax", true);

        PteCompany comp = tax.getPteCompany();

        PteTaxPageLibrary lib =
          ((PteCoreCompany)comp).getCoreTaskCallbacks().loadTaxPageLibrary();

        PteTaxPageLibrary.TaxAgency agency =
          lib.getTaxAgency(tax.getPteTaxID());

        PteTaxPageLibrary.TaxPage libPage =
          lib.getTaxPage(agency.getTaxPageID());

        // The new page has a sub-page for each library agency, but none of them holds the tax yet;
        // addTax must be called to file it.
        PteTaxPageData taxPage = new PteTaxPageData(comp, libPage);

        prof.stopTiming();

        return taxPage;
      }

    //******************************
    //* Implementation details
    //******************************

    protected void initializeSurrogateAccountNumberListeners(Collection pages)
      {
        // for each agency, subscribe its account number to its
        // surrogate found among the pages passed in
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext();
             )
          {
            PteTaxAgencyPageData taxAgencyPage =
              (PteTaxAgencyPageData)iterator.next();
            taxAgencyPage.initializeSurrogateAccountNumberListeners(pages);
          }
      }

    /**
     * Unlike getAgencyAccountNumber, returns the PteAccountNumber object itself, or null when the
     * agency is not on this page.
     */
    protected PteAccountNumber getTaxAgencyAccountNumber(PteTaxAgency.ID agencyID)
      {
        PteTaxAgencyPageData taxAgency = getAgency(agencyID);
        return (taxAgency != null) ? taxAgency.accountNumber : null;
      }

    /**
     * Holds one agency's share of a tax page: its agency ID, its account number field, the set of
     * taxes filed under it, and a reference to the parent page for callbacks and the page-wide tax
     * list. Sub-pages are ordered by agency ID.
     */
    private static class PteTaxAgencyPageData
        extends PteEntity implements Comparable
      {
        public PteTaxAgencyPageData(PteTaxPageData taxPage,
                                    PteCompany company,
                                    PteTaxPageLibrary.TaxAgency taxAgencyLib)
          {
            super(company);
            this.taxPageData = taxPage;

            accountNumber = null;

            agencyID = taxAgencyLib.getID();

            // Always assigned here, so later methods use accountNumber without a null check.
            accountNumber = new PteAccountNumber(company, taxAgencyLib);
            taxes = new MetaSet();
          }

        public int compareTo(Object obj)
          {
            PteTaxAgencyPageData other = (PteTaxAgencyPageData)obj;

            return getAgencyID().compareTo(other.getAgencyID());
          }

        /**
         * Collects the company-source setting data of every tax on the parent page, not only this
         * agency's taxes; on a page with two agencies each sub-page gathers the same data.
         */
        public Iterator getAttributeIterator()
          {
            List accumulator = new LinkedList();

            Iterator taxIterator = taxPageData.getTaxesIterator();
            while (taxIterator.hasNext())
              {
                PteSettingGroup tax = (PteSettingGroup)taxIterator.next();
                Iterator settingsIterator =
                  tax.getPteSettingsIterator(PteSettingSource.COMPANY);
                while (settingsIterator.hasNext())
                  {
                    PteSetting setting = (PteSetting)settingsIterator.next();
                    accumulator.add(setting.getData());
                  }
              }

            return accumulator.iterator();
          }

        public boolean isValid()
          {
            // An invalid account number makes the whole agency invalid before any setting is
            // examined.
            if ((accountNumber != null) && (!accountNumber.isValid()))
              {
                return false;
              }

            Iterator iterator = getAttributeIterator();
            while (iterator.hasNext())
              {
                Attribute attr = (Attribute)iterator.next();
                // A required attribute fails when it is empty, before its own validity check runs.
                if ((attr.isRequired()) && (attr.isEmpty()))
                  {
                    return false;
                  }
                if (!attr.isValid())
                  {
                    return false;
                  }
              }

            return true;
          }

        public TextValue getAccountNumber()
          {
            return accountNumber.getAccountNumber();
          }

        protected void prefillAccountNumber()
          {
            // look up the account number using the first tax
            PteTax tax = (PteTax)taxes.first();

            if (tax != null)
              {
                accountNumber.
                  setAccountNumber(taxPageData.
                                   clientTasks.
                                   getTaxAgencyAccountNumber(tax));
              }
          }

        protected void initializeSurrogateAccountNumberListeners(Collection pages)
          {
            accountNumber.initializeSurrogateAccountNumberListener(pages);
          }

        /**
         * Adds one two-cell row: the account number's label, then a content cell holding the
         * account field and, when enabled, each tax's payment frequency area.
         */
        private void addToAgencyTable(Table agenciesTable)
          {
            Table.Cell agencyLabel = new Table.Cell(accountNumber.getLabel());
            agencyLabel.setNormalStyleClass("pteFieldLabel");

            PrintGroup fieldContent = new PrintGroup();
            accountNumber.addToAgencyTable(fieldContent);
            addPaymentFrequencyToAgencyTable(fieldContent);
            Table.Cell agencyValue = new Table.Cell(fieldContent);
            agencyValue.setNormalStyleClass("pteFieldContent");

            Object cells[] = { agencyLabel, agencyValue };
            Table.Row row = new Table.Row(cells);

            agenciesTable.addRow(row);
          }

        public PteTaxAgency.ID getAgencyID()
          {
            return agencyID;
          }

        protected SortedSet getTaxes()
          {
            return taxes;
          }


        /**
         * The account number comes first, then the setting data from getAttributeIterator; the
         * parent page flattens these lists.
         */
        protected List getAffectedDataNodes()
          {
            List accumulator = new LinkedList();
            accumulator.add(accountNumber);
            Iterator taxItems = getAttributeIterator();
            while (taxItems.hasNext())
              {
                accumulator.add(taxItems.next());
              }
            return accumulator;
          }

        /**
         * Uses no instance state: it returns a new table holding only the styled title row, and
         * the parent calls it on its first sub-page.
         */
        private Table createAgencyTable()
          {
            Table result = new Table();
            result.setNormalStyleClass("inputFieldTABLE");

            Table.Cell titleCell = new Table.Cell("Tax Payment Information");
            titleCell.setNormalStyleClass("pteTableTitle");
            Table.Row titleRow = new Table.Row(titleCell);

            result.addRow(titleRow);

            return result;
          }


        /**
         * Returns true at the first tax whose company-source settings need approval.
         */
        public boolean needsUserApproval()
          {
            for (Iterator iterator = taxes.iterator();
                 iterator.hasNext(); )
              {
                PteSettingGroup data = (PteSettingGroup)iterator.next();

                if (data.needsUserApproval(PteSettingSource.COMPANY)) { return true; }
              }

            return false;
          }

        public void userApproved()
          {
            for (Iterator iterator = taxes.iterator();
                 iterator.hasNext(); )
              {
                PteSettingGroup data = (PteSettingGroup)iterator.next();

                data.userApproved(PteSettingSource.COMPANY);
              }
          }

        /**
         * Only taxes that PteCompanyData.nonTwinFilter matches get a row, so there can be fewer
         * rows than taxes in the set.
         */
        private void addToTaxesTable(Table taxesTable)
          {
            // add a row for each tax managed by this agency
            FilteredIterator taxesIterator =
              new FilteredIterator(taxes.iterator(),
                                   PteCompanyData.nonTwinFilter);

            while (taxesIterator.hasNext())
              {
                PteTaxData tax = (PteTaxData)taxesIterator.next();

                tax.addToTaxesTable(taxesTable);
              }
          }

        // ------ members of PteTaxAgencyPageData

        private PteTaxAgency.ID agencyID;
        /**
         * Taxes filed here by the parent page's addTax; prefillAccountNumber reads the first one
         * in the set's order.
         */
        private MetaSet taxes;

        protected PteAccountNumber accountNumber;
        /**
         * Parent page, fixed at construction; it gives access to clientTasks and the page-wide tax
         * iterator.
         */
        private final PteTaxPageData taxPageData;

        /**
         * Runs only when the client callbacks ask for payment frequency; unlike the taxes table,
         * every tax is included here without the nonTwinFilter.
         */
        private void addPaymentFrequencyToAgencyTable(PrintGroup content)
          {
            if (taxPageData.
                clientTasks.
                displayPaymentFrequency())
              {
                Iterator iterator = taxes.iterator();
                while (iterator.hasNext())
                  {
                    PteTaxData tax = (PteTaxData)iterator.next();

                    tax.addToPaymentFrequencyArea(content);
                  }
              }
          }
      }

    /**
     * Shown only on non-federal pages when the client callbacks request it: a one-row table with
     * the client's warning icon beside the warning text, both in the same style class.
     */
    private void addWarning(PrintGroup accumulator)
      {
        if (libInfo.isFederal() == false &&
            clientTasks.displayProvideCorrectTaxInfoWarning())
          {
            Table warningTable = new Table();
            Table.Cell warning =
              new Table.Cell(clientTasks.getProvideCorrectTaxInfoWarningIcon());
            warning.setNormalStyleClass("pteTaxPageWarning");

            Table.Cell text = new Table.Cell(PteStringResource.TAX_PAGE_WARNING);
            text.setNormalStyleClass("pteTaxPageWarning");

            Object cells[] = { warning, text };

            warningTable.addRow(new Table.Row(cells));

            accumulator.add(warningTable);
          }
      }

    /**
     * Returns the agency table itself, changed in place: a blank spacer row, then each row of the
     * taxes table in order, then the column spans evened out.
     */
    private Table
    concatenateTables(Table agencies, Table taxes)
      {
        // make a single table of taxes and agencies
        Table result = agencies;

        result.addRow(new Table.Row(Text.BLANK_SPACE));

        for (Iterator rows = taxes.getRowIterator(); rows.hasNext();)
          {
            result.addRow((Table.Row)rows.next());
          }

        // Must run after all rows are in, since the widest row sets the span the others are padded
        // to.
        correctColSpan(result);

        return result;
      }

    /**
     * Only for non-federal pages: adds one row with a blank first cell and a help block holding
     * the footnote symbol and the percent-entry note.
     */
    private void addPercentFootnote(Table taxesTable)
      {
        if (libInfo.isFederal() == false)
          {
            PrintGroup help = new PrintGroup();
            help.add(PteStringResource.FOOTNOTE_SYMBOL);
            help.add(" Enter percentages without the preceding two decimal places.  Examples: enter 3.1% as 3.1, not .031. Enter .25% as .25, not .0025.");

            Object cells[] = { " ", new BlockArea("pteTaxPageHelp", help) };

            Table.Row row = new Table.Row(cells);

            taxesTable.addRow(row);
          }
      }

    /**
     * Pads short rows by widening their last cell. Example: with a maximum span of 4, a row of 2
     * cells gets extraSpan 2, so its last cell spans 3 and the row covers 1 + 3 = 4 columns. Rows
     * at or above the maximum are left alone.
     */
    private static void correctColSpan(Table table)
      {
        // correct the colspan field in each row to match the max colspan
        int maxColSpan = table.getMaxColumnSpan();
        for (Iterator rows = table.getRowIterator(); rows.hasNext();)
          {
            Table.Row aRow = (Table.Row)rows.next();
            Table.Cell lastCell = aRow.getCell(aRow.numCells() - 1);
            int extraSpan = maxColSpan - aRow.numCells();
            if (extraSpan > 0)
              {
                lastCell.setHorizSpan(extraSpan + 1);
              }
          }
      }

    /**
     * Linear search by agency ID that returns null when no sub-page matches; the argument must not
     * be null, since equals is called on it.
     */
    private PteTaxAgencyPageData getAgency(PteTaxAgency.ID agencyID)
      {
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext(); )
          {
            PteTaxAgencyPageData data = (PteTaxAgencyPageData)iterator.next();

            if (agencyID.equals(data.getAgencyID())) { return data; }
          }

        return null;
      }

    /**
     * Builds a new set on each call as the union of every agency's taxes, so adding to the result
     * does not change any sub-page.
     */
    private SortedSet getTaxes()
      {
        MetaSet result = new MetaSet();
        for (Iterator iterator = taxAgencyPages.iterator();
             iterator.hasNext(); )
          {
            PteTaxAgencyPageData data = (PteTaxAgencyPageData)iterator.next();

            result.addAll(data.getTaxes());
          }

        return result;
      }


    /**
     * Prints a fixed line and always reports success.
     */
    public static boolean selfTest(TestPrintWriter writer)
      {
        writer.println("This Test does nothing");
        return true;
      }

  }
