package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;

/**
 * QB Payroll selection
 * Contains SELECT_ named constants that represent different types of payroll
 *      being available to be select for purchase
 *
 */
public final class QBPayrollSelection extends EnumValue 
{
    /** invalid value: no selection made yet */
    public  static final QBPayrollSelection SELECT_NONE = new QBPayrollSelection(0, "none", "no selection made yet");

    /** mapped to DIY non-intuit-managed payroll solutions */
    public  static final QBPayrollSelection SELECT_STDORENHPAYROLL = new QBPayrollSelection(1, "basic", "selected DIY Payroll");

    /** mapped to DIY non-intuit-managed payroll solutions */
    public  static final QBPayrollSelection SELECT_UPGRADETOENHORENHACCTPAYROLL = new QBPayrollSelection(2, "basicaddons", "selected DIY Add-On Services");

    /** mapped to assisted managed payroll solutions */
    public  static final QBPayrollSelection SELECT_ASSISTEDPAYROLL = new QBPayrollSelection(3, "deluxe", "selected Assisted Payroll");

    /** mapped to completed managed payroll solutions */
    public  static final QBPayrollSelection SELECT_COMPLETEPAYROLL = new QBPayrollSelection(4, "complete", "selected Complete Payroll");

    // the constants must be defined before we make the list of them:
    /** list of all valid values */
    private static final QBPayrollSelection values[] = {
        SELECT_STDORENHPAYROLL,
        SELECT_UPGRADETOENHORENHACCTPAYROLL,
        SELECT_ASSISTEDPAYROLL,
        SELECT_COMPLETEPAYROLL
    };

    //------------------------------------------------------------------------

    /**
     * Class constructor.
     *
     * @param code A numeric identifier for the value.
     * @param name The name for the value.
     * @param description A human-readable description of the value.
     */
    private QBPayrollSelection(int code, String name, String description)
    {
        // Codes run 0 to 4. SELECT_NONE is not in values, so it is reached only as the invalid
        // fallback.
        super(code, name, description);
    }

    //------------------------------------------------------------------------

    /**
     * Method: getInvalidValue
     *
     * Returns The invalid value to be assigned to a DataValue
     *      when the DataValue does not match any of its valid values.
     * Parameters None.
     */
    protected DataValue getInvalidValue()
    {
        // Any value matching no entry in values becomes SELECT_NONE, code 0.
        return(SELECT_NONE);
    }

    //------------------------------------------------------------------------

    /**
     * Method: getValidValues
     *
     * Returns An array of the valid values to be assigned to a DataValue.
     */
    public EnumValue[] getValidValues()
    {
        // Returns the shared static array. A caller writing into it changes the valid set for
        // every instance.
        return(values);
    }

    //------------------------------------------------------------------------
}

//----------------------------------------------------------------------------
