/*
 * Entity with a version number and an optional bank account, persisted to XML as a nested
 * BankAccount element. On read, addXMLChild creates a new Account for that tag and hands it to the
 * parser to fill; on write, the current account is printed under the same tag. The object always
 * reports that it needs saving.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EntityId;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metautil.Command;

/**
* This class represents the user configuration for EFP
*/
public class EFPUser extends Entity

{

    public final Attribute version = new Attribute( this, Amount.AMT_LONG, "VERSION", "Version","" );

    /**
     * Null until set or read from XML; a parsed BankAccount element replaces it with a new Account
     * instead of updating the old one.
     */
    public Account bankAccount;

    public static final String TAGXML_BANKACCOUNT = "BankAccount";

    /**
     * Protected, so subclasses may assign it; this class only returns it from
     * getCommandSetBankAccount.
     */
    protected Command cmdSetBankAccount;

    public EFPUser(DataModel owner){
        super( owner );    // Call super of entity
    }

    public void printXMLChildren( XMLWriter x )
    {
        x.printXML( this.bankAccount, TAGXML_BANKACCOUNT );
    }

    /**
     * Delegates to the inherited overload with true.
     */
    public EntityId getEntityId(){
        return getEntityId(true);
    }

    public XMLReadable addXMLChild( String s, XMLReadable xmlReadable )
    {
        XMLReadable xmlr = null;
        if( TAGXML_BANKACCOUNT.equals( s ) )
        {
            this.bankAccount = new Account( this.getDataModel() );
            xmlr =  this.bankAccount;
        }
        return xmlr;
    }

    public boolean needsToBeSaved(){
        return true;
    }

    public void setBankAccount( Account a )
    {
        this.bankAccount = a;
    }

    public Command getCommandSetBankAccount()
    {
        return this.cmdSetBankAccount;
    }

    public Account getBankAccount()
    {
        return this.bankAccount;
    }

    public static void selfTest( TestHarness t ) throws Throwable
    {
        DataModel dataModel = new CPSDataModel();
        selfTest( t, dataModel );
    }

    public static void selfTest( TestHarness t, DataModel dataModel ) throws Throwable
    {
    }


}
