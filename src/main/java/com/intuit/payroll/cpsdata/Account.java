/*
 * Models a bank account entity with a required, change-notifying name and a plain number
 * attribute, both mixed-case text sized by LN_ACCNTNAME and LN_ACCNTNUMBER. The name serves as
 * primary key, unique-list name and name-resolving attribute, so uniqueness checks and lookups all
 * go through that one attribute. makeNameUnique reaches the company through the data model and
 * hands the company's account list to the inherited overload. NameFilter selects accounts by exact
 * name, and selfTest builds two accounts, validates them, checks the filter and then raises any
 * collected validation exceptions.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.NotifyingAttribute;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.UniqueListItem;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.TestPrintWriter;

public class Account extends Entity implements UniqueListItem
{
    /**
     * Matches only Account nodes whose name text equals the search string exactly and
     * case-sensitively; any other node type yields false, so a filter for "My Checking Account"
     * rejects "my checking account".
     */
    public static class NameFilter implements Filter
    {
        private String searchName;

        public NameFilter( String searchName )
        {
            this.searchName = searchName;
        }

        public boolean match(Object node){
            if( node instanceof Account ){
                return((Account)node).name.toString().equals(this.searchName);
            }
            return false;
        }
    }


    /**
     * The length constants are static, so they already hold their values when these instance
     * fields are built, even though they are declared further down.
     */
    public final NotifyingAttribute name = new NotifyingAttribute(this,
            new TextValue(TextValue.CASEMIXED, LN_ACCNTNAME), "ACCT_NAME",
            "Account name","");

    public final Attribute number = new Attribute(this,
            new TextValue(TextValue.CASEMIXED, LN_ACCNTNUMBER), "ACCT_NUM",
            "Account Number","");

    public static final int LN_ACCNTNAME  = 160;
    public static final int LN_ACCNTNUMBER = 7;

    public Account(DataModel dataModel)
    {
        super(dataModel);
        // Every account built through either constructor has its name flagged required before any
        // name value is set.
        this.name.setRequired();
    }

    public Account(DataModel dataModel, String name )
    {
        this( dataModel );
        this.name.setValue( name );
    }

    public Attribute getPrimaryKeyAttribute()
    {
        return this.name;
    }

    public Type getType(){
        return null;
    }

    public Attribute getUniqueListNameAttribute(){
        return this.name;
    }

    public NotifyingAttribute getNameResolvingAttribute(){
        return this.name;
    }

    /**
     * Compares by identity, so only this account's own name attribute counts, never the name
     * attribute of another account.
     */
    public boolean isUniqueNameComponent(NotifyingAttribute attr){
        if( attr == this.name ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns null when the data model's root entity is not a Company; the cast requires the data
     * model to be a CPSDataModel and throws ClassCastException otherwise.
     */
    public String makeNameUnique(){
        Company c = ((CPSDataModel)this.getDataModel()).getCompany();
        if( c != null ){
            return this.makeNameUnique( c.accounts );
        }else{
            return null;
        }
    }


    public static interface Type
    {
    }

    public static boolean selfTest( TestPrintWriter s )
    {
        // Failures are measured as a difference, so failures already recorded on the same writer
        // before this test do not affect its result.
        long before = s.getFailureCount();
        DataModel dataModel = new CPSDataModel();
        Account acct1 = new Account( dataModel, "My Checking Account" );
        Account acct2 = new Account( dataModel, "My Saving Account" );
        NameFilter f =
                new NameFilter( "My Checking Account" );
        try
        {   // Only a few samples of the whole self test functionality
            acct1.validate();
            acct2.validate();
            s.assertEx( f.match( acct1 ) == true, "Matches acct1" );
            s.assertEx( f.match( acct2 ) == false, "Does not match acct2" );
            // Raises any validation exceptions collected by the two validate calls; a
            // RuntimeException from here or from validation is printed to the writer instead of
            // propagating.
            dataModel.getValidationExceptionChain().throwNow();
        }
        catch( RuntimeException e )
        {
            s.println( "***************** EXCEPTION ******************" );
            e.printStackTrace( s );
        }
        long after = s.getFailureCount();
        // Only failures counted by the writer decide the result: true when no assertion failed
        // during this run.
        return ( after - before == 0 );
    }


}
