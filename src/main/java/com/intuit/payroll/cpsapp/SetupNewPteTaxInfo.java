/*
 * Walks the user through new payroll tax setup in two steps: a state selection dialog, then one
 * tax page dialog for each tax page found for the chosen states. Selecting states rebuilds
 * taxSites through cmdOnSelectedStateList, and the same list decides which states appear
 * preselected. The nested PageFlow queries the company's tax pages only when it is entered, so the
 * pages match the selection just made. When the page flow ends, saveTaxPageData runs the optional
 * per-page command and saves tax, vendor and pay item data. leave then clears the sites and pages,
 * and enter must be called before nextDialogElement.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsui.PayrollStateSelection;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SequentialFlow;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteTaxPage;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <P>Interactively show the new tax pages needing configuration.
 *
 * <P>An optional cmdOnSaveNewTaxPage is run for each tax page on save.
 *
 * <P>Note: the tax data is saved when the user reaches the end of the
 * tax page flow.
 */
class SetupNewPteTaxInfo extends SimpleTask {

    private Company company;
    private InterviewGroup interview;


    /**
     * This is the second step of the flow; it reads and writes the owner's taxSites and taxPages,
     * so it only works while the owner is between enter and leave.
     */
    private static class PageFlow extends SimpleTask {

        private final SetupNewPteTaxInfo owner;
        private SequentialFlow flow;

        private PageFlow(SetupNewPteTaxInfo owner) {
            this.owner = owner;
            this.flow = null;
        }

        public void enter(boolean isBack) {

            // The queried pages are stored on the owner, so saveTaxPageData later saves the whole
            // list, including valid pages skipped below.
            owner.taxPages = owner.company.queryPteTaxes(owner.taxSites, null);

            if (!owner.taxPages.isEmpty()) {

                List taxPagesInterviews = new LinkedList();
                for (Iterator i = owner.taxPages.iterator(); i.hasNext();) {
                    PteTaxPage taxPage = (PteTaxPage) i.next();
                    // With showInvalidPagesOnly set, pages that already validate get no dialog, so
                    // the flow can end up empty.
                    if (owner.showInvalidPagesOnly && taxPage.isValid()) continue;
                    taxPagesInterviews.add(new ShowPteTaxPage(owner.getDataModel(), taxPage));
                }
                flow = new SequentialFlow(taxPagesInterviews.iterator()); // new tax pages
                flow.enter(isBack);
            }
        }

        public void leave() {
            if (flow != null) {
                flow.leave();
                flow = null;
            }
        }

        public Object nextDialogElement(ActionRegistry r) {
            // No tax pages were found, so this step finishes at once and saveTaxPageData is not
            // called.
            if (flow == null) return InterviewExitPrintable.FINISHED;
            Object nextDialog = flow.nextDialogElement(r);
            if (nextDialog == null || nextDialog == InterviewExitPrintable.FINISHED) {
                // end of the (possibly empty) tax page flow
                owner.saveTaxPageData();
            }
            return nextDialog;
        }
    }


    private Collection taxSites;
    private Collection taxPages;
    /**
     * Preselects a state in the selection dialog when the state of some current tax site is that
     * same StateValue object.
     */
    private Filter filterPreSelectState = new Filter() {
        public boolean match(Object candidate) {
            return isStateSelectedTaxSite((StateValue) candidate);
        }
    };
    private Command cmdOnSaveNewTaxPage;


    /**
     * Given to the selection dialog; the list it receives replaces all current tax sites.
     */
    private Command cmdOnSelectedStateList = new Command() {
        public void execute(Object newSelection) {
            rebuildTaxSites((List) newSelection);
        }
    };
    private boolean showInvalidPagesOnly = false;

    SetupNewPteTaxInfo(Company company) {
        this.taxSites = new LinkedList();
        this.taxPages = null;
        this.company = company;
    }

    SetupNewPteTaxInfo(Company company, Command cmdOnSaveNewTaxPage) {
        this(company);
        this.cmdOnSaveNewTaxPage = cmdOnSaveNewTaxPage;
    }


    /**
     * A fresh two-step flow is built on every entry; the loadEditBegin call here pairs with
     * loadEditEnd in leave.
     */
    public final void enter(boolean isBack) {
        company.payItems.loadEditBegin();


        InterviewGroup[] flow = new InterviewGroup[]{
            new CPSSingleDialogInterview( // user selects which states have tax sites
                    new PayrollStateSelection(company, filterPreSelectState, cmdOnSelectedStateList)),
            new PageFlow(this)
        };
        interview = new SequentialFlow(flow);
        interview.enter(isBack);
    }

    public final void leave() {
        interview.leave();
        interview = null;

        company.payItems.loadEditEnd();
        // Because the sites are cleared here, a later entry shows no preselected states until a
        // new selection is made.
        taxSites.clear();
        taxPages = null;
    }


    public final Object nextDialogElement(ActionRegistry registry) {
        if (interview == null) throw new RuntimeException("Must call enter() first to initialize interview.");
        return interview.nextDialogElement(registry);
    }


    /**
     * When true, only tax pages that are not valid are shown.
     * By default (false), all tax pages for the selected sites are shown.
     */
    public final void setShowInvalidTaxPagesOnly(boolean showInvalidPagesOnly) {
        this.showInvalidPagesOnly = showInvalidPagesOnly;
    }


    /**
     * The caller's command sees every page in taxPages before all the pages are saved together in
     * one call.
     */
    private void saveTaxPageData() {

        if (cmdOnSaveNewTaxPage != null) {
            // allow the caller to do more per-page work
            for (Iterator i = taxPages.iterator(); i.hasNext();) {
                cmdOnSaveNewTaxPage.execute(i.next());
            }
        }

        company.savePteTaxData(taxPages);

        company.vendors.saveIfRequired();
        company.payItems.saveIfRequired();
    }



    private boolean isStateSelectedTaxSite(StateValue state) {
        for (Iterator i = taxSites.iterator(); i.hasNext();) {
            PteTaxJurisdiction taxSite = (PteTaxJurisdiction) i.next();
            // This compares by reference, so only the identical StateValue object counts as a
            // match.
            if (state == taxSite.getState())
                return true;
        }
        return false;
    }



    /**
     * The new selection replaces the old one rather than merging with it: each selected state gets
     * a newly created jurisdiction, and a state listed twice yields two sites.
     */
    private void rebuildTaxSites(List selectedStates) {
        taxSites.clear();
        for (Iterator i = selectedStates.iterator(); i.hasNext();) {
            StateValue state = (StateValue) i.next();
            taxSites.add(getDataModel().loadPteCompany().createNewPteTaxJurisdiction(state));
        }
    }


    protected final CPSDataModel getDataModel() {
        return (CPSDataModel) company.getDataModel();
    }
}
