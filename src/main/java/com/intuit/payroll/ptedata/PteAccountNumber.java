package com.intuit.payroll.ptedata;

import com.intuit.payroll.metabiz.OrnateTextFormat;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metaui.BlockArea;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.ptecore.PteAccountNumberEnforcementMode;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;

import java.text.Format;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Account number entry for one tax agency. It can also pass its value on to other account numbers
 * that name this agency as their surrogate.
 */
public class PteAccountNumber extends PteEntity
{
   private PteAccountNumberEnforcementMode enforcementMode;
   private PteAttribute accountNumber;
   private PteTaxPageLibrary.TaxAgency agencyInfo;
   private Object formatsDescription;
   private PteClientTasks clientCallbacks;
   private PteTaxAgency agency = null;

   // This list is held by the single BroadcastAttribute.
   private Collection subscribers;

   // There is no way to turn off this attribute.
   final public Attribute appliedFor = new Attribute( this, BooleanValue.FALSE, "xml_appliedFor", "Applied for, but have not received...", "" );

   public PteAccountNumber( PteCompany data, PteTaxPageLibrary.TaxAgency agencyInfo )
   {
      super( data );
      // The mode is read once here. The read-only switch, the format display and isValid all use
      // this cached value.
      this.enforcementMode = agencyInfo.getAccountNumberEnforcementMode();
      this.agencyInfo = agencyInfo;
      this.formatsDescription = createFormatsDescription( this.agencyInfo );
      // This cast means the company passed in must be a PteCompanyData, not just any PteCompany.
      this.clientCallbacks = (( PteCompanyData )data ).getClientTaskCallbacks();

      DataValidator dv;
      // With format enforcement off, only upper-casing and the longest format's length apply, so
      // any text up to that length is accepted.
      if ( clientCallbacks.enforceAccountNumberFormats() )
         dv = createFormatValidator( this.agencyInfo );
      else
         dv = createLengthValidator( this.agencyInfo );
      
      // The owner argument lets the attribute reach this object's subscribers when its value
      // changes.
      this.accountNumber = new BroadcastAttribute( this, this, null, dv, "xml_accountNumber", this.agencyInfo.getAccountNumberName(), null);

      // Values that cannot be edited are made read-only.
      if (!valueIsEditable( enforcementMode ) )
         accountNumber.setReadOnly();

      this.setLabel( this.accountNumber.getLabel() );

      // This agency is what enforceChangeAccountNumber receives in validate.
      this.agency = new PteTaxAgencyData( data, agencyInfo );
   }

   /**
    * Get an Iterator over the list of attributes associated
    * with this object.
    *
    * @return An Iterator over the attributes for this entity.
    */
   public Iterator getAttributeIterator()
   {
      // appliedFor is always listed, ahead of the account number.
      List l = new LinkedList();

      l.add( appliedFor );

      if ( accountNumber != null )
         l.add( accountNumber );

      return l.iterator();
   }

   /**
    * Validate the set of attributes added for the account number.
    */
   public void validate()
   {
      /*
       * A missing account number is reported; a changed one is checked
       * with the client.
       */
      if ( !isValid() )
      {
         accountNumber.createValidationException( "Please enter "
               + agencyInfo.getAccountNumberName() );
      }
      else
      // Don't display a warning if previous value was null or length of zero
      if ( accountNumber.getOldRawValue() != null
            && accountNumber.getOldRawValue().toString().length() != 0
            && !accountNumber.isEmpty() && accountNumber.hasChanged() )
      {
      	// This is reached only when a non-empty earlier value is replaced by a different non-empty
      	// one. Entering a first value or clearing it never asks the client. The callback fills
      	// this buffer, and its text becomes the exception only if the callback returns true.
      	StringBuffer message = new StringBuffer();

         if ( clientCallbacks.enforceChangeAccountNumber( agencyInfo.getAccountNumberName(), agency, message) )
         {
            accountNumber.createValidationException(message.toString());
         }
      }
   }

   /**
    * Returns false only when four things hold: the client enforces formats, the mode is ERROR or
    * WARNING, applied-for is not TRUE, and the number is empty. Every other combination passes.
    */
   protected boolean isValid()
   {
   	// Invalid only if we enforce account number formats,
   	// and we have an error or warning (format enforced)
   	// and we do not have account applied for
   	// and we do not have an account number.
      if ( clientCallbacks.enforceAccountNumberFormats() )
      {
   		// Comparing against BooleanValue.TRUE means an unset value counts as not applied for.
   		if ( enforceFormat( enforcementMode ) && !BooleanValue.TRUE.equals( appliedFor.getValue() ) && accountNumber.isEmpty())
   			return false;
 	   }

      return true;
   }

   /*
    * Fill the td in the table with the account number field, its format
    * description and, if allowed, the applied-for checkbox.
    */
   protected void addToAgencyTable( PrintGroup g )
   {
      // NO_FIELD adds nothing to the group, not even the instructions.
      if ( !enforcementMode.equals( PteAccountNumberEnforcementMode.NO_FIELD ) )
      {
            g.add( accountNumber.getDefaultView() );

         /*
          * Enforcing a format means that we'll explain what the format is.
          */
         if ( displayFormat( enforcementMode ) )
            g.add( new BlockArea( "pteAccountIDFormat", formatsDescription ) );
         else
            g.add( Text.LINE_BREAK );

         // The checkbox needs permission from both the client and the agency. Its view is made
         // editable even when the account number itself is read-only.
         if ( clientCallbacks.displayAccountNumberAppliedFor() && agencyInfo.getAccountNumberAppliedForAllowed() )
         {
   			// Switch at this point to editable.
				ViewProxy vp = appliedFor.getEditableView();
				(( CheckboxGroup.Checkbox )vp.getCoreUIElement()).setLabel( appliedFor.getLabel() );
				g.add( Text.LINE_BREAK );
				g.add( vp );
			}

            g.add( new BlockArea( "pteTaxPageHelp", agencyInfo.getAccountNumberInstructions() ) );
      }
   }

   /**
    * Nothing is loaded for NO_FIELD or for a number that has a surrogate agency. A surrogate-fed
    * number gets its value from the surrogate's BroadcastAttribute instead.
    */
   protected void setAccountNumber( String accountNumber )
   {
      // Load the value of the contained account number.
      if (!enforcementMode.equals( PteAccountNumberEnforcementMode.NO_FIELD ) &&
           this.agencyInfo.getSurrogateAccountNumberAgencyID() == null)
         this.accountNumber.loadValue( accountNumber );
   }

   protected TextValue getAccountNumber()
   {
      TextValue value;
      // If the entry is invalid, the raw text typed is returned instead of the validated value.
      if (accountNumber.isValid())
         value = ( TextValue )accountNumber.getValue();
      else
         value = ( TextValue )accountNumber.getRawValue();
      return value;
   }

   /**
    * Every page must already exist, because the surrogate is searched for across all of them.
    */
   protected void initializeSurrogateAccountNumberListener ( Collection pages )
   {
      // Just need to add this to listen to the AccountNumber it wants.
      PteAccountNumber surrogate = findSurrogateAccountNumber( pages );

      // If there is no surrogate ID or no match, this number is left unsubscribed.
      if ( surrogate != null )
         surrogate.subscribe( this );
   }

   private PteAccountNumber findSurrogateAccountNumber( Collection pages )
   {
      PteAccountNumber result = null;

      PteTaxAgency.ID surrogateID = agencyInfo.getSurrogateAccountNumberAgencyID();
      if ( surrogateID != null )
         result = findAccountNumber( surrogateID, pages );

      return result;
   }

   /**
    * Returns the match from the first page in iteration order. Later pages are not searched.
    */
   private PteAccountNumber findAccountNumber( PteTaxAgency.ID surrogateID, Collection pages )
   {
      PteTaxPageData page;
      Iterator pageIt = pages.iterator();
      PteAccountNumber result = null;

      while ( pageIt.hasNext() )
      {
         page = ( PteTaxPageData )pageIt.next();
         result = page.getTaxAgencyAccountNumber( surrogateID );

         if ( result != null )
            break;
      }

      return result;
   }

   /**
    * Nothing stops duplicates. A number subscribed twice is loaded twice per change.
    */
   private void subscribe( PteAccountNumber subscriber)
   {
      if ( subscribers == null )
         subscribers = new LinkedList();

      subscribers.add( subscriber );
   }




   /**
    * Formats are enforced only for ERROR or WARNING. For any other mode createFormats gives null,
    * leaving only case and length rules.
    */
   protected static DataValidator createFormatValidator( PteTaxPageLibrary.TaxAgency agency )
   {
      DataValidator result = new TextValue( TextValue.CASEUPPER, getMaxFormatLength( agency ), createFormats( agency ) );
      return result;
   }

   // We must set a max length otherwise the widget in HTML is fixed length.
   private static DataValidator createLengthValidator( PteTaxPageLibrary.TaxAgency agency )
   {
      DataValidator result = new TextValue( TextValue.CASEUPPER, getMaxFormatLength( agency ));
      return result;
   }

   /**
    * Creates the string describing the format. This corresponds with ornate
    * text format. Return null if empty.
    */
   protected static Object createFormatsDescription( PteTaxPageLibrary.TaxAgency agency )
   {
      // Formats are joined with " or ", so "99-999" and "999999" give "99-999 or 999999". An empty
      // list gives null.
      Iterator it = agency.getAccountNumberFormats().iterator();
      StringBuffer sb = null;
      Object result = null;

      if ( it.hasNext() )
         sb = new StringBuffer( ( String )it.next() );
      while ( it.hasNext() )
      {
         sb.append( " or " );
         sb.append( ( String )it.next() );
      }

      if ( sb != null )
         result = sb.toString();

      return result;
   }

   /**
    * The length of the value must be at least as long as the
    * longest format.
    */
   private static int getMaxFormatLength( PteTaxPageLibrary.TaxAgency agency )
   {
      // Stays 0 when the agency lists no formats. For "99-9999999" and "999999999" the result is
      // 10.
      int result = 0;

      List formats = agency.getAccountNumberFormats();
      Iterator it = formats.iterator();

      String format;
      while ( it.hasNext() )
      {
         format = ( String )it.next();

         if ( format.length() > result )
            result = format.length();
      }

      return result;
   }

   /**
    * Construct all the formats. Return null if format not enforced. Can only be
    * error or warning to have formats, otherwise just advice or "".
    */
   private static Format[] createFormats( PteTaxPageLibrary.TaxAgency agency )
   {
      Format[] result = null;

      if ( enforceFormat( agency.getAccountNumberEnforcementMode() ) )
      {
         int i = 0;
         // One OrnateTextFormat per format, in list order.
         result = new Format[ agency.getAccountNumberFormats().size() ];

         Iterator formats = agency.getAccountNumberFormats().iterator();
         String format;

         while ( formats.hasNext() )
         {
            format = ( String )formats.next();

            result[ i++ ] = new OrnateTextFormat( format );
         }
      }

      return result;
   }

   private static boolean valueIsEditable( PteAccountNumberEnforcementMode e )
   {
   	boolean isEditable = true;

      // Only READ_ONLY and NO_FIELD lock the field. ERROR, WARNING and ADVICE stay editable.
      if ( PteAccountNumberEnforcementMode.READ_ONLY.equals( e ) ||
           PteAccountNumberEnforcementMode.NO_FIELD.equals( e ) )
      {
         isEditable = false;
      }

      return isEditable;
   }


   private static boolean enforceFormat( PteAccountNumberEnforcementMode e )
   {
      boolean result = false;

      // ADVICE does not enforce. It only shows the format through displayFormat.
      if ( PteAccountNumberEnforcementMode.ERROR.equals( e ) ||
           PteAccountNumberEnforcementMode.WARNING.equals( e ))
      {
         result = true;
      }

      return result;
   }

   private static boolean displayFormat( PteAccountNumberEnforcementMode e )
   {
      boolean result = false;

      if ( enforceFormat( e ) ||
           PteAccountNumberEnforcementMode.ADVICE.equals( e ))
      {
         result = true;
      }

      return result;
   }


   // The BroadcastAttribute must update listeners.
   private static class BroadcastAttribute extends PteAttribute
   {
      private final PteAccountNumber owner;

      public BroadcastAttribute( PteAccountNumber owner, Entity entity, PteSetting pteSett, DataValidator dv, String variableName, String label, String hintZone )
      {
         super( entity, pteSett, dv, variableName, label, hintZone );
         this.owner = owner;
      }

      // Subscribers receive the new value through loadValue.
      public void setValue( Object newValue )
      {
         // The own value is set first. Subscribers receive newValue exactly as passed, even if it
         // is invalid.
         super.setValue( newValue );

         if ( owner.subscribers != null )
            ensureValueIsUpdated( owner.subscribers.iterator(), newValue );
      }

      public void loadValue( Object newValue )
      {
         super.loadValue( newValue );
         // Unlike setValue, a loaded value is forwarded only if it passes this attribute's
         // validator.
         if ( owner.subscribers != null && isValid() )
            ensureValueIsUpdated( owner.subscribers.iterator(), newValue );
      }

      private void ensureValueIsUpdated( Iterator updaters, Object newValue )
      {
         PteAccountNumber an;
         while ( updaters.hasNext() )
         {
            an = ( PteAccountNumber )updaters.next();
            // Each subscriber's loadValue forwards again to its own subscribers, so chains
            // propagate. Surrogate links must not form a cycle.
            an.accountNumber.loadValue( newValue );
         }
      }
   }
}
