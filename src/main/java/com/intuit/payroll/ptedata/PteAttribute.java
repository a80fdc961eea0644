package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.ptecore.PteSetting;

/**
 * A payroll-specific attribute. It adds a read-only switch and an associated
 * PteSetting to the base "Attribute".
 */
public class PteAttribute extends Attribute
{
   // Set once the attribute is made read only.
   private boolean readOnly = false;
   // Holds the corresponding pteSetting object the PteAttribute is associated with, otherwise
   // it is null.
   private PteSetting pteSetting;

   public PteAttribute( Entity entity, PteSetting pteSetting, DataValidator v, String variableName, Object label, Object helpString )
   {
      super( entity, v, variableName, label, helpString );
      this.pteSetting = pteSetting;
   }

   public void setReadOnly()
   {
      readOnly = true;
   }

   /**
    * Once setReadOnly has been called, the attribute is never writable, whatever the base class
    * says. Nothing clears the flag.
    */
   public boolean isWritable()
   {
      boolean result = false;

      if ( !readOnly )
      {
         result = super.isWritable();
      }
      return result;
   }

   public PteSetting getPteSetting()
   {
      return pteSetting;
   }


   /**
    * When a required attribute of a tax is empty, the message
    * names the tax as well.
    */
   protected String getRequiredButEmptyValidationMessage()
   {
      // Only PteTax entities get the tax-named form, "Please enter <label> for <tax name>.". All
      // other entities get the base message.
      Entity entity = getEntity();

      if ( entity instanceof PteTax )
      {
         StringBuffer message = new StringBuffer();

         message.append("Please enter ");
         message.append( getDataModel().getDefaultPrinter().objectToString( getLabel() ));
         message.append(" for ");
         message.append(((PteTax)entity).getName());
         message.append(".");

         return message.toString();
      }
      else
         return super.getRequiredButEmptyValidationMessage();
   }
}
