/*
 * Data model that adds help locations, icon images, configuration, company access and node
 * creation on top of DataModel. The help topic library and the configuration info are loaded
 * lazily from the data source on first request and cached in fields, so a data source must be set
 * before either getter is first called. Node creation searches each configured package in turn
 * before falling back to the base class. The company is stored as the root entity, and the PTE
 * company and employee views are private inner classes bound to this model.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.cpsapp.CPAppFlowProvider;
import com.intuit.payroll.cpsui.CPSDialogResource;
import com.intuit.payroll.metabiz.FiscalYear;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metaui.DialogResource;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.UIElement;
import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.metautil.MetaPayrollInfo;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteEmployee;
import com.intuit.payroll.pteclient.PteEmployeeClientData;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxJurisdiction;
import com.intuit.payroll.pteclient.PteUserTaxabilityTable;
import com.intuit.payroll.pteclient.PteVendorSelectionCallback;
import com.intuit.payroll.pteclient.PteVersion;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class CPSDataModel extends DataModel
{
    /**
     * Null until setAppFlowProvider is called; the getter returns it as is.
     */
    private CPAppFlowProvider afp;
    /**
     * Null until the first getHelpTopicLib call loads it successfully.
     */
    private HelpTopicRefLib helpTopicLib;
    /**
     * Null until the first getCpsConfigInfo call; once set it is not read again.
     */
    private CpsConfigurationInfo cpsCfgInfo;

    /**
     * Maps a help source id, compared case-insensitively, to a relative path prefix, so "cpshelp"
     * yields "../cpshelp/"; the third known id yields an empty prefix. Any other id throws
     * IllegalArgumentException, and a null id throws NullPointerException at the first comparison.
     */
    public String getHelpSourceBase( String helpSourceID )
    {
        if( helpSourceID.equalsIgnoreCase( "CPSHELP" ) )
        {
            return "../cpshelp/";
        }
        else if( helpSourceID.equalsIgnoreCase( "WPHELP" ) )
        {
            return "../wphelp/";
        }
        else if( helpSourceID.equalsIgnoreCase( "QBHELP" ) )
        {
            return "";
        }
        throw new IllegalArgumentException( "CPSDataModel only knows help "
                + "source base ids CPSHELP, QBHELP and WPHELP. "
                + "Unknown ID: " + helpSourceID );
    }

    /**
     * The images are static, so every data model shares the same instances, and the getters below
     * set tab index or alignment on those shared objects on each call.
     */
    private static final Image fieldHelpIcon =
            new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_fieldhelpicon.gif");

    private static final Image valExSymbolError =
            new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_erroricon.gif");
    private static final Image valExSymbolWarning =
            new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_warningicon.gif");
    private static final Image valExSymbolInfo =
            new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_warningicon.gif");


    /**
     * Every call returns the same shared image with its tab index set to 0.
     */
    public UIElement getFieldHelpIcon(String topicId)
    {
        fieldHelpIcon.setTabIndex(0);
        return fieldHelpIcon;
    }

    /**
     * Alignment is reapplied on each call, so the shared symbol always leaves aligned to
     * text-bottom.
     */
    public Object getValExSymbolError()
    {
        valExSymbolError.setAlign("text-bottom");
        return valExSymbolError;
    }

    public Object getValExSymbolWarning()
    {
        valExSymbolWarning.setAlign("text-bottom");
        return valExSymbolWarning;
    }

    public Object getValExSymbolInfo()
    {
        valExSymbolInfo.setAlign("text-bottom");
        return valExSymbolInfo;
    }


    /**
     * Relative base for all image sources; the static image fields above call it during class
     * initialization.
     */
    public static final String getHTMLImageSrcBase()
    {
        return "../cpsimages/";
    }


    /**
     * Builds a new CPSPteCompany on each call; each one holds a reference to this data model as an
     * inner-class instance.
     */
    public PteCompany loadPteCompany(){
        return new CPSPteCompany();
    }

    /**
     * Each getPteEmployee call builds a new CPSPteEmployee; every other value-returning method
     * here returns null.
     */
    private class CPSPteCompany implements PteCompany{

        public PteEmployee getPteEmployee(){
            return new CPSPteEmployee();
        }

        public SortedSet queryTaxes(DateRange pteDateRange,
                                    Collection payEntryData,
                                    Collection pteTaxJurisdictions,
                                    Collection nonTaxPayItems,
                                    PteUserTaxabilityTable overrideTaxability){
            return null;
        }

        public void calculatePayrollTaxes(List payEntryData,
                                          PteUserTaxabilityTable overrideTaxability){

        }

        public Object getTaxesPayableToPage(List listIds,
                                            PteVendorSelectionCallback cb){
            return null;
        }

        public String getAgencyAccountNumber(Collection collection,
                                             PteTaxAgency.ID agencyID){
            return null;
        }

        public PteNonTaxItem createNewPteNonTaxItem(String id){
            return null;
        }

        public PteTaxJurisdiction createNewPteTaxJurisdiction(StateValue stateVal){
            return null;
        }

        public PteUserTaxabilityTable createNewPteUserTaxabilityTable(){
            return null;
        }

        public PteVersion getPteVersion(){
            return null;
        }


    }

    private class CPSPteEmployee implements PteEmployee{

        /**
         * Employee type values are checked with the boolean validator.
         */
        public DataValidator getPteEmployeeType(){
            return BooleanValue.getDataValidator();
        }

        public SortedSet queryTaxes(DateRange pteDateRange,
                                     Collection payEntries,
                                     SortedSet versionList,
                                     PteEmployeeClientData selectFields,
                                     Collection taxJurisdictions,
                                     PteTaxJurisdiction residenceState,
                                     PteUserTaxabilityTable overrideTaxability){
            return null;
        }

        public SortedSet getPteCompanyTaxPages(Collection payEntryData, Collection ItemDetailList){
            return null;
        }

    }



    //---------------------------------------------------------------
    // Reading of help topic library.
    //---------------------------------------------------------------
    private static final String helpTopicRefLibFileName
            = "cpshelp/cps_help_topicmap.xml";

    /**
     * Reads the help topic map from the data source's config files and stores it only after a
     * successful parse; a read failure is rethrown as a RuntimeException, leaving the field null
     * so a later call tries again.
     */
    private void loadHelpTopicLib()
    {
        if( this.getDataSource() == null )
        {
            throw new RuntimeException( "You have to supply a DataSource "
                    + "if you want to use the help system." );
        }
        InputStream inStream =
                this.getDataSource().readConfigFile( helpTopicRefLibFileName );
        HelpTopicRefLib htLib = new HelpTopicRefLib(this);
        try
        {
            htLib.xmlRead( inStream );
        }
        catch( Exception e )
        {
            ExceptionRethrower.rethrowAsRuntimeException(e,
                    "error reading help topic lib");
        }
        this.helpTopicLib = htLib;
    }

    /**
     * True only after a successful load; unlike getHelpTopicLib this never triggers loading.
     */
    public boolean isHelpTopicLibAvail()
    {
        return this.helpTopicLib != null;
    }

    public HelpTopicRefLib getHelpTopicLib()
    {
        if( this.helpTopicLib == null )
        {
            this.loadHelpTopicLib();
        }
        return this.helpTopicLib;
    }


    //---------------------------------------------------------------
    // Reading of cps cfg info
    //---------------------------------------------------------------
    private static final String cpsConfigInfoFileName
            = "cpscfg.xml";

    /**
     * Loads the configuration on first call and caches it. A missing data source throws, but any
     * read or parse failure is caught and replaced by a fresh default-valued instance, so once a
     * data source exists this returns a non-null result.
     */
    public CpsConfigurationInfo getCpsConfigInfo()
    {
        if( this.cpsCfgInfo == null )
        {
            if( this.getDataSource() == null )
            {
                throw new RuntimeException( "You have to supply a DataSource "
                        + "if you want to use the config info." );
            }
            // Parsed into a local variable so a partly read instance is discarded on failure and
            // never cached.
            CpsConfigurationInfo cpsCfgInfo = new CpsConfigurationInfo( this );
            try
            {
                cpsCfgInfo.xmlRead( this.getDataSource().
                                    readConfigFile( cpsConfigInfoFileName ) );
            }
            catch( Exception e )
            {
                // Resort to defaults
                cpsCfgInfo = new CpsConfigurationInfo( this );
            }
            this.cpsCfgInfo = cpsCfgInfo;
        }
        return this.cpsCfgInfo;
    }

    public DialogResource getDialogResource(){
        return CPSDialogResource.getInstance();
    }

    public void setCompany( Company company )
    {
        this.setRootEntity( company );
    }

    /**
     * Returns null when no root entity is set or when the root is not a Company.
     */
    public Company getCompany()
    {
        Entity entity = this.getRootEntity();
        if( entity instanceof Company )
        {
            return (Company)entity;
        }
        return null;
    }

    public CPAppFlowProvider getAppFlowProvider()
    {
        return afp;
    }

    public void setAppFlowProvider(CPAppFlowProvider afp)
    {
        this.afp = afp;
    }


    /**
     * Tries each configured package name in order and stops at the first one that yields a node,
     * so an earlier package wins when two define the same key; with packages A then B, a key found
     * in both resolves from A.
     */
    public DataNode createDataNode(String nodeKey)
    {
        // Check if nodeKey represents a class in a cps package
        DataNode node = null;
        Iterator it = MetaPayrollInfo.thisMP.cps.getDataNodePackageNames();
        while( node == null && it.hasNext() )
        {
            String packageName = (String)it.next();
            node = super.createDataNodeForPackage(packageName, nodeKey );
        }
        if( node == null )
        {
            // Not found in our cps packages, resort to super
            node = super.createDataNode( nodeKey );
        }
        return node;
    }

    /**
     * Each call builds a new FiscalYear from the year of the data model's current date.
     */
    public final FiscalYear getThisCalendarYear()
    {
        return new FiscalYear( this.getToday().getYear());
    }

    /**
     * Quarter of the current calendar year that contains today's date, as FiscalYear.getQuarter
     * resolves it.
     */
    public final FiscalYear.Quarter getCurrentQuarter()
    {
        return this.getThisCalendarYear().getQuarter( this.getToday() );
    }

}
