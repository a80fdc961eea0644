package com.intuit.payroll.qbdata;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.pteclient.PteCompany;

import java.util.Collection;
import java.util.List;

/**
 * <p>Title: QBTaxTable</p>
 * <p>Description: This interface allows QB to get and store data for the
 * tax table server. In QuickBooks, calculations need to be performed
 * outside the QuickBooks kernel as the only direct interface to the kernel
 * API is through the UI only interface of QuickOpen. This Interface allows
 * getting and storing to/form a tax type base on the current company state.</p>
 *
 */
public interface QBTaxTable {

    /**
     * The federal list depends on the given existingTaxes, and the state list covers one state for the
     * company.
     */
    List getFederalTaxes(PteCompany company, Collection existingTaxes);

    List getStateTaxes(PteCompany company, StateValue stateValue);

/**
 * Set the helper object that will provide a dataLayer for the
 * implementation classes to store complimentary information
 * in addition to the tax table itself.
 */
    void setHelper(Object helper);

}
