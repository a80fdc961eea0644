package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsapp.ShowPteTaxPage;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

/**
 * Lists every invalid PTE tax page with an Edit button. Each button opens that page. The list
 * keeps appearing until no invalid pages remain.
 */
public class TaxSetupDataVerification extends QBCPSInterviewBase 
{
    private boolean exitBack = false;
    List invalidPages = new LinkedList();
    private List buttons = new LinkedList();
    private MultiFieldTable invalidPageTable = null;
    private static Object[] headerRow = {" ", "Please Review"};

    private static class ShowTaxPagesDialog extends CPSDialog
    {
        private final TaxSetupDataVerification verification;
        private ShowTaxPagesDialog(TaxSetupDataVerification verification, QBDataModel dm)
        {
            super(dm, QBCPSDialogResource.DLGID_INVALIDTAXPAGES);
            this.verification = verification;
            // Back and Continue start disabled. The Edit buttons supply the page's other actions.
            enableBackButton( false );
            enableContinueButton( false );
        }

        public void refresh()
        {
            setMainPrintable(verification.invalidPageTable);
        }
        
        public Iterator getActionIterator()
        {
            // Edit buttons are added after the base actions, so both sets are offered.
            return new IteratorCombiner(super.getActionIterator(), verification.buttons.iterator());
        }
    }
    
    private ShowTaxPagesDialog dialog;
    
    private LaunchInterviewCommand cmdShowTaxPage = new LaunchInterviewCommand() 
    {
        protected InterviewGroup getInterviewToRun(Object token)
        {
            // The token is the index string given to the button in checkInvalidPages. An index out
            // of range launches nothing. A non-numeric token throws NumberFormatException.
            int index = (new Integer(token.toString())).intValue();
            if( index >= 0 && 
                    index < invalidPages.size() )
            {
                // The index points into invalidPages as last rebuilt. The buttons and the list are
                // rebuilt together, so positions match. The page is validated before it is shown.
                PteTaxPage page = (PteTaxPage)invalidPages.get(index);
                page.validate();
                return new ShowPteTaxPage(getQBDataModel(), page);
            }
            else
            {    
                return null;
            }
        }
    };
    
    
    
    /**
     * Constructor for Data Verification Interview
     * 
     * @param dm Data model
     */
    TaxSetupDataVerification(QBDataModel dm)
    {
        super( dm );
        dialog = new ShowTaxPagesDialog(this, dm);
    }
    
    private InterviewGroup interview;
    private SortedSet taxPages;
    
    /**
     * Called when interview is entered.
     * 
     * @param exitBack
     *            true if coming from back, false otherwise
     */
    public void enter(boolean exitBack)
    {

        /*
         *  Query our tax pages.
         */
        taxPages = getQBCompany().queryPteTaxes();
        

        interview = new CPSSingleDialogInterview(dialog);
        
        interview.enter(exitBack);
        
        // Remembered so that arriving backwards with no invalid pages returns BACK instead of
        // finishing.
        this.exitBack = exitBack;
    }
    
    /**
     * Called when interview is exited.
     */
    public void leave()
    {
        taxPages = null;
        if( interview != null )
        {
            interview.leave();
            interview = null;
        }
    }
    
    /**
     * Gets next dialog element.
     * 
     * @param ar Action registry passed in.
     * @return  Object to indicate properties of dialog element.
     */
    public Object nextDialogElement(ActionRegistry ar)
    {
        Object nextelement = null;

        // A tax page launched by an Edit button takes priority over the list until it ends.
        Object tmpElement = cmdShowTaxPage.getNextInterviewDialog(ar);
        if( tmpElement != null ) return tmpElement;
        
        // here we want to check on every iteration so that user can optionally
        // choose to fix pages, or select 'continue' to ignore  
        if(checkInvalidPages())
        {
            nextelement =  interview.nextDialogElement(ar);
            // Once the list has been shown, a later empty check finishes forwards instead of going
            // back.
            exitBack = false;
        }
        else if( exitBack )
        {
            nextelement = InterviewExitPrintable.BACK;      
        }

        /*
         *  Save vendors and pay items once the interview is finished.
         */
        if(nextelement == null || nextelement == InterviewExitPrintable.FINISHED )
        {
            getQBCompany().vendors.saveIfRequired();
            getQBCompany().payItems.saveIfRequired();
        }
        
        return nextelement;
    }
    
    /**
     *   Here we check for any TaxPages which are invalid. If we find some,
     *  instead of going forwards we put up a list of the invalid pages so the
     *   user can edit them.
     */
     
    private boolean checkInvalidPages()
    {
        // Rebuilt on every call. pageIndex counts invalid pages only: if the third tax page is the
        // first invalid one, its button token is "0".
        invalidPages.clear();
        buttons.clear();
        
        invalidPageTable = new MultiFieldTable( headerRow );
        int pageIndex = 0;
        // taxPages is set in enter and cleared in leave, so this must run between the two.
        for( Iterator i = taxPages.iterator(); i.hasNext(); )
        {
            PteTaxPage tp = (PteTaxPage)i.next();
            if( !tp.isValid() )
            {
                invalidPages.add(tp);
                SubmitButton button = new SubmitButton("Edit", new Integer(pageIndex++).toString() );
                button.setCommandOnClick(cmdShowTaxPage);
                buttons.add(button);
               
                Object [] row = 
                {
                     button, tp.getTitle()
                };
               
                invalidPageTable.addContentRow( row );
            }
        }
        
        return !invalidPages.isEmpty();
    }
    
    public static boolean selfTest(TestPrintWriter out)
    {
        out.println("This Test does nothing");
        return true;
    }    
}
