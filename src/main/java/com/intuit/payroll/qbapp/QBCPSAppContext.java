/*
 * Supplies the desktop app context for the payroll setup app: subclasses provide the data source
 * and data model, and this class turns them into a running app state. getNewAppState gives the
 * model a shared access control object, acquires the payroll feature lock, loads the model and
 * wraps source and model in a QBCPSAppState. A lock or load failure aborts startup with a
 * RuntimeException. The app config is built lazily and cached until destroyApp clears it, along
 * with the data source and the static state of the three tax libraries.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metaapp.App;
import com.intuit.payroll.metaapp.AppConfig;
import com.intuit.payroll.metaapp.DesktopAppContext;
import com.intuit.payroll.metaapp.MetaDataAppState;
import com.intuit.payroll.metaapp.SimpleAppConfig;
import com.intuit.payroll.metadata.AccessControl;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBDataSource;
import com.intuit.payroll.qbptecore.QBPteMaxMinRateLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxDataLibrary;
import com.intuit.payroll.qbptecore.QBPteTaxPageLibrary;

public abstract class QBCPSAppContext extends DesktopAppContext
{
    /**
     * Static, so every app state created by any instance hands this same access control object to
     * its data model.
     */
    private static final AccessControl qbUserManager = new AccessControl(300);
    private AppConfig appConfig;

    public QBCPSAppContext() {
        super();
    }
 
    protected QBCPSAppContext(ImplementationSpecifics implementationSpecifics) {
        super(implementationSpecifics);
    }
 
    protected String getVersionStringForExceptionDump() 
    {
        return QBCPSVersion.getQBCPSVersion();
    }
 
    /**
     * Copies the implementation description into the static field that QBCPSVersion appends to its
     * version string, so exception dumps carry it.
     */
    protected void onBeforeNewApp() {
        QBCPSVersion.implementationDescription = implementationSpecifics.getImplementationDescription();
    }

    protected abstract QBDataSource getDataSource();

    protected abstract QBDataModel getDataModel();

    protected void initializeApp(App app) {
        app.init(getAppConfig());
    }
    
    protected MetaDataAppState getNewAppState(String startMode) 
    {
        QBDataModel dataModel = getDataModel();
        
        dataModel.setUserAccess(qbUserManager);
        
        // Acquisition is enabled before the attempt; the lock must be held before the model is
        // loaded, and a refusal stops startup before any data is read.
        getDataSource().getPayrollFeatureLock().setLockAcquisitionAllowed(true);
        if (!getDataSource().getPayrollFeatureLock().acquireLock())
            throw new RuntimeException("Unable to acquire lock");

        // A false return from load aborts here, after the lock has already been taken.
        if (!getDataSource().load(dataModel))
            throw new RuntimeException("Unable to load data");

        return new QBCPSAppState(startMode, getDataSource(), dataModel);
    }


    protected void destroyApp() {    
        super.destroyApp();        
        getDataSource().cleanUp();

        QBPteTaxDataLibrary.cleanUp();
        QBPteTaxPageLibrary.cleanUp();
        QBPteMaxMinRateLibrary.cleanUp();
        // Clearing the cached config makes the next getAppConfig call build a fresh one.
        appConfig = null;
    }

    protected String getVisibleName() {
        return "Payroll Setup";
    }

    protected String getAppStyleSheet() { 
        return "qbcps_style.css";
    }

    protected AppConfig getAppConfig() {
        // Built on first use and reused afterwards until destroyApp resets it to null.
        if (appConfig == null) 
            appConfig = new SimpleAppConfig(this, getAppFlowProvider());

        return appConfig;
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
