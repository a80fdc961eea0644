/*
 * Acts as the QuickBooks data model. It builds containers that print as HTML, creates QuickBooks
 * data nodes by name and answers visibility, access and required-field questions. Node creation
 * tries a fixed name table first, then the registered node packages, then the base model. Several
 * service accessors always throw, so only a subclass that overrides them can supply those
 * services.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsapp.CPAppFlowProvider;
import com.intuit.payroll.cpsdata.CPEmployeeYtd;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.AccessControl;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataSource;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.DialogResource;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.MetaPayrollInfo;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.ptedata.PteCompanyData;
import com.intuit.payroll.qbapp.QBAppFlowProvider;
import com.intuit.payroll.qbptecore.QBPteCoreTasks;
import com.intuit.payroll.qbui.QBCPSDialogResource;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class QBDataModel extends CPSDataModel {

    /**
     * Every construction path runs this, so each model starts with an HtmlPrinter as its default
     * printer.
     */
    public QBDataModel() {
        setDefaultPrinter(new HtmlPrinter());
    }

    /**
     * Construct a DataModel from an app flow provider and a DataSource.
     *
     * Note: This constructor does *not* load any data from the
     * DataSource, it simply constructs and initializes the container.
     */
    public QBDataModel(CPAppFlowProvider app, DataSource source) {
        this();
        setAppFlowProvider(app);
        setDataSource(source);
    }

    public QBAppFlowProvider getQBAppFlowProvider() {
        // Throws ClassCastException when the stored provider is not a QBAppFlowProvider.
        return (QBAppFlowProvider) getAppFlowProvider();
    }

    public void refreshReconciler() {
        // Always throws, as do the next four service accessors; only a subclass that overrides
        // them makes these calls succeed.
        throw new RuntimeException(
            "This method should be overriden by platform specific DataModel (COM, JNI or Web)");
    }

    public QBReconciler  getReconciler() {
        throw new RuntimeException(
            "This method should be overriden by platform specific DataModel (COM, JNI or Web)");
    }

    public QBVerification  getVerification() {
        throw new RuntimeException(
            "This method should be overriden by platform specific DataModel (COM, JNI or Web)");
    }

    public QBSubscribedServices getSubscribedServices() {
        throw new RuntimeException(
            "This method should be overriden by platform specific DataModel (COM, JNI or Web)");
    }

    public QBAvailableServices getAvailableServices() {
        throw new RuntimeException(
            "This method should be overriden by platform specific DataModel (COM, JNI or Web)");
    }

    public QBTaxTable getTaxTable()
    {
        /* placeholder tax table that returns no tax data */
        return new QBFakeTaxTable();
    }

    public DialogResource getDialogResource() {
        return QBCPSDialogResource.getInstance();
    }

    public PteCompany loadPteCompany() {
        // Created on the first call and cached in pteCompany, so later calls return the same
        // object; the client tasks get whatever getCompany() returned at that first call.
        if (pteCompany==null)
            pteCompany =
                new PteCompanyData(this,
                                   new QBPteClientTasks(getCompany()),
                                   new QBPteCoreTasks(this));
        return pteCompany;
    }

    public DataNode createDataNode(String dataNodeName) {
        DataNode dataNode=null;

        // Names match case-sensitively, and a null name fails every test here and goes on to the
        // package search; for example "Employee" yields a QBEmployee and the package loop is
        // skipped.
        if ("Company".equals(dataNodeName)) {
            dataNode = new QBCompany(this);
        } else if ("PayItem".equals(dataNodeName)) {
            dataNode = new QBPayItem(this);
        } else if ("Employee".equals(dataNodeName)) {
            dataNode = new QBEmployee(this);
        } else if ("Account".equals(dataNodeName)) {
            dataNode = new QBAccount(this);
        } else if ("Vendor".equals(dataNodeName)) {
            dataNode = new QBVendor(this);
        } else if ("TxLine".equals(dataNodeName)) {
            dataNode = new QBTarget(this);
        } else if ("Paycheck".equals(dataNodeName)) {
            dataNode = new QBPaycheck.QBImplementation(this);
        } else if ("EMPYTD".equals(dataNodeName)) {
            dataNode = new CPEmployeeYtd(this);
        } else if ("InterviewState".equals(dataNodeName)) {
            dataNode = new QBInterviewState(this);
        }

        // Consulted only when no fixed name above matched, in the iterator's order; the first
        // package that returns a non-null node wins.
        Iterator ci=MetaPayrollInfo.thisMP.qb.getDataNodePackageNames();
        // try each registered data node package until one creates the node
        for (; dataNode==null && ci.hasNext();) {
            dataNode = createDataNodeForPackage((String)ci.next(), dataNodeName);
        }

        if (dataNode==null) {
            dataNode = super.createDataNode(dataNodeName);
        }
        return dataNode;
    }

    /**
     * Both lookups return null rather than empty lists, and setHelper discards its argument.
     */
    private class QBFakeTaxTable implements QBTaxTable {
        public List getFederalTaxes(PteCompany pteCompany, Collection existingTaxes) {
            return null;
        }
        public List getStateTaxes(PteCompany pteCompany, StateValue stateValue)
        {
            return null;
        }
        public void setHelper(Object helper) {
        }
    };

    public void setUserAccess(AccessControl user) {
        // A null argument is ignored, so user keeps its previous value and never becomes null
        // here.
        if(user!=null){
            this.user=user;
        }
    }

    public boolean isDataNodeVisible(DataNode node) {
        Company company = getCompany();
        if (company!=null) {
            // Compared by identity against the company's own nodes; these five are hidden, and
            // when there is no company every node counts as visible.
            if (node==company.dbaName || node==company.mailingAddress ||
                node==company.phone || node==company.fax ||
                node==company.email)
            {
                return false;
            }
        }
        return true;
    }

    public boolean isDataNodeReadable(DataNode node) {
        return getDataNodeAccess(node).isAllowed(AccessControl.ACTION_READ, user);
    }

    public boolean isDataNodeWritable(DataNode node) {
        // The superclass veto is checked first; only nodes it allows go on to the per-user write
        // check.
        if (!super.isDataNodeWritable(node))
            return false;

        return getDataNodeAccess(node).isAllowed(AccessControl.ACTION_WRITE, user);
    }

    private AccessControl getDataNodeAccess(DataNode node) {
        // all data nodes are currently unrestricted
        return AccessControl.AC_UNRESTRICTED;
    }

    public boolean isAttributeRequired(Attribute attr) {
        // Throws ClassCastException if the company is not a QBCompany.
        QBCompany company=(QBCompany)getCompany();
        if (company==null)
            return false;

        if (company.selectedAssistedPayroll()) {
            // Under assisted payroll the EIN, the legal name and every legal address attribute
            // except street2 are required, so street2 itself returns false.
            if (attr==company.ein ||
                attr==company.legalName ||
                (company.legalAddress.contains(attr) &&
                 attr!=company.legalAddress.street2))
            {
                return true;
            }
        } else if (company.selectedQBStdOrEnhPayroll() ||
                   company.selectedUpgradeToEnhOrEnhAcctPayroll())
        {
            // Standard, enhanced or upgrade selections require only the EIN; any other payroll
            // selection leaves every attribute optional.
            if (attr==company.ein) {
                return true;
            }
        }
        return false;
    }

    public Object getFancyError(Object error) {
        // Adds the symbol, a space and then the message in that order and wraps them in a block
        // tagged "error"; getFancyWarning follows the same steps with the warning symbol and tag.
        PrintGroup pg=new PrintGroup();
        pg.add(getValExSymbolError());
        pg.add(Text.BLANK_SPACE);
        pg.add(error);
        return new BlockArea("error", pg);
    }

    public Object getFancyWarning(Object warning) {
        PrintGroup pg=new PrintGroup();
        pg.add(getValExSymbolWarning());
        pg.add(Text.BLANK_SPACE);
        pg.add(warning);
        return new BlockArea("warning", pg);
    }

    /**
     * Lazy cache filled by loadPteCompany; null until its first call.
     */
    protected PteCompany pteCompany;
    /**
     * Starts as superuser, so every read and write check uses that control until setUserAccess
     * replaces it.
     */
    protected AccessControl user=AccessControl.AC_SUPERUSER;
}
