/*
 * Wraps one payroll tax page in a single-dialog interview, built either from the page itself or
 * from a tax PayItem whose tax is on some page. The inner dialog reverts the page's affected data
 * nodes and then all pay items on revert, and on continue it marks the page approved and saves
 * only that page. isDone reports validation errors from the dialog; when called outside an
 * enter/leave session it runs validation itself and clears any errors that produces. The filter
 * returned by getFilterPayItemOnTaxPage picks out pay items whose tax is on this page.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxPage;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <P>Allows either PayItem-oriented or tax page-oriented access to a tax page.
 *
 * <P>For PayItem-oriented access, see creator and getFilterPayItemOnTaxPage().
 */
public final class ShowPteTaxPage extends CPSSingleDialogInterview {


    /**
     * Scans all of the company's tax pages and returns the first one that holds the item's tax. A
     * RuntimeException is thrown when the item is not a tax, when it has no PteTax, or when no
     * page holds its tax.
     */
    private static PteTaxPage getTaxPage(PayItem taxPayItem) {

        if (!taxPayItem.isTax()) {
            throw new RuntimeException(taxPayItem.name.toString() + " is not a tax!");
        }

        CPSDataModel dm = (CPSDataModel) taxPayItem.getDataModel();
        for (Iterator i = dm.getCompany().queryPteTaxes().iterator(); i.hasNext();) {
            PteTaxPage taxPage = (PteTaxPage) i.next();
            PteTax tax = taxPayItem.getPteTax();
            if (tax != null && taxPage.containsTax(tax)) {
                return taxPage;
            }
        }
        throw new RuntimeException("Can't find PTE tax page for PayItem: " + taxPayItem.name.toString());
    }


    private static class TaxPageDialog extends CPSDialog {

        private PteTaxPage taxPage;

        public TaxPageDialog(CPSDataModel dm, PteTaxPage page) {
            super(dm, page.getDialogId(), page.getTitle(), null, page);
            this.taxPage = page;
        }


        protected void revertAffectedDataNodes() {
            // revert every data node the tax page affects
            DataNode nodes[] = taxPage.getAffectedDataNodes();
            for (int iNode = 0; iNode < nodes.length; iNode++) {
                nodes[iNode].revert();
            }
            // then recompute all PayItems
            getCompany().payItems.revert();
        }


        /**
         * Marks the page approved, then saves only this page by passing a one-element list to
         * savePteTaxData.
         */
        protected void onContinue() {
            taxPage.userApproved();
            // persist the approved page's tax data
            Collection pages = new LinkedList();
            pages.add(taxPage);
            getCompany().savePteTaxData(pages);
        }


        public void validate() {
            taxPage.validate();
        }
    }


    private boolean inSession = false; // suppresses validation at particular times
    private Filter filterPayItem = new Filter() {
        public boolean match(Object candidate) {
            if (candidate instanceof PayItem) {
                PayItem payItem = (PayItem) candidate;
                PteTax tax = payItem.getPteTax();
                if (tax != null) {
                    // The cast holds because both constructors build a TaxPageDialog.
                    TaxPageDialog dlg = (TaxPageDialog) getDialog();
                    return dlg.taxPage.containsTax(tax);
                }
            }
            return false;
        }
    };


    /** For normal operation when iterating tax sites. */
    public ShowPteTaxPage(CPSDataModel dataModel, PteTaxPage taxPage) {
        super(new TaxPageDialog(dataModel, taxPage));
    }

    /**
     * For re-configuring or managing a tax.
     */
    public ShowPteTaxPage(PayItem payItem) {
        this((CPSDataModel) payItem.getDataModel(), getTaxPage(payItem));
    }


    public Filter getFilterPayItemOnTaxPage() {
        return filterPayItem;
    }


    public void enter(boolean isBack) {
        super.enter(isBack);
        inSession = true;
    }
    public void leave() {
        inSession = false;
        super.leave();
    }


    /**
     * For example, called before enter with no errors recorded, validate runs; if that records
     * errors, the method returns false and clears the chain, otherwise it returns true. Inside a
     * session, only errors already recorded count.
     */
    public boolean isDone() {
        CPSDialog dlg = getDialog();
        boolean validationErrorsExist;

        validationErrorsExist = dlg.anyValidationErrors();
        if (validationErrorsExist) return false;

        if (!inSession) {
            // outside a session, validation must be triggered first
            dlg.validate();

            validationErrorsExist = dlg.anyValidationErrors();
            if (validationErrorsExist) {
                // don't leave behind mess that won't otherwise be dealt with
                dlg.getDataModel().getValidationExceptionChain().clearAll();
            }
        }

        return !validationErrorsExist;
    }
}
