/*
 * Describes one payroll setting, including its ID, labels, attribute name, source, display mode,
 * effective dates, initial value and validator. It also holds the PteAttribute that carries its
 * value, but that attribute exists only after createAttribute has run. createAttribute builds the
 * attribute under a parent entity and loads the initial value. It then makes the attribute
 * required, or validated and read-only, depending on whether the source matches the display mode.
 * clone copies the description and approval state but builds a new attribute for the target
 * entity. Settings order by ID and print as one childless PTE_SETTING XML element.
 */
package com.intuit.payroll.ptedata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.XMLPrintable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.pteclient.DateRange;
import com.intuit.payroll.ptecore.PteSetting;
import com.intuit.payroll.ptecore.PteSettingDisplayWith;
import com.intuit.payroll.ptecore.PteSettingSource;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public
class    PteSettingData
implements PteSetting, XMLPrintable
{
    private PteSetting.ID pteID;
    private Object friendlyName;
    private Object friendlyDescription;
    private String attributeName;
    private PteSettingSource source;
    private PteSettingDisplayWith displayWith;
    private DateRange effectiveDates;
    private Object initialValue;
    private DataValidator validator;
    /**
     * Null until createAttribute runs; getData returns it and the XML writer reads it.
     */
    private PteAttribute data;
    /**
     * Approval flag; its message is emitted only while the flag is set.
     */
    private boolean needsReview;
    private Object userMessage;

    public PteSettingData (
        PteSetting.ID pteID,
        Object friendlyName,
        Object friendlyDescription,
        String attributeName,
        PteSettingSource source,
        PteSettingDisplayWith displayWith,
        DateRange effectiveDates,
        Object initialValue,
        DataValidator validator
    )
    {
        this.pteID = pteID;
        this.friendlyName = friendlyName;
        this.friendlyDescription = friendlyDescription;
        this.attributeName = attributeName;
        this.source = source;
        this.displayWith = displayWith;
        this.effectiveDates = effectiveDates;
        this.initialValue = initialValue;
        this.validator = validator;
    }

    public PteSettingSource getSource ()
    {
        return source;
    }

    public PteSetting.ID getPteSettingID ()
    {
        return pteID;
    }

    public Attribute getData ()
    {
        return data;
    }

    public boolean needsUserApproval ()
    {
        return needsReview;
    }

    public void setNeedsUserApproval (boolean approves)
    {
        needsReview = approves;
    }

    public void setNeedsUserApprovalMessage (Object obj)
    {
        userMessage = obj;
    }

    /**
     * Adds the message only when review is needed and a message has been set.
     */
    protected void addUserApprovalMessages (Collection messages)
    {
        if(needsReview && userMessage != null){
            messages.add(userMessage);
        }
    }

    /**
     * Orders by setting ID alone; the argument must be a PteSettingData.
     */
    public int compareTo (Object obj)
    {
        PteSettingData that = (PteSettingData)obj;
        return this.pteID.compareTo(that.pteID);
    }

    public boolean hasXMLChildren ()
    {
        return false;
    }

    public boolean hasXMLPrintableContent ()
    {
        return true;
    }

    public String getXMLElementName ()
    {
        return "PTE_SETTING";
    }

    public void onPrintXMLRoot (XMLWriter writer)
    {
    }

    public void printXMLChildren (XMLWriter writer)
    {
    }

    /**
     * Prints the head as childless; printXMLElementTail writes nothing.
     */
    public boolean printXMLElementHead (XMLWriter writer, String elementName)
    {
        writer.markObject(this);

        List attrlist = new LinkedList();
        addXMLAttributes(attrlist);
        writer.printElementHead(
            getXMLElementName(),
            attrlist,
            hasXMLChildren()
        );
        return hasXMLChildren();
    }

    public void printXMLElementTail (XMLWriter writer, String elementName)
    {
    }

    /**
     * source, displayWith and effectiveDates must be non-null for their toString calls, and data
     * must already exist. An empty value is written as the literal "empty". Otherwise the
     * attribute's own XML fragment is appended as is, and a null fragment is skipped.
     */
    private void addXMLAttributes (List attrlist)
    {
        PteUtil.addOneXMLAttribute(attrlist,attributeName,"NAME");
        PteUtil.addOneXMLAttribute(attrlist,source.toString(),"SOURCE");
        PteUtil.addOneXMLAttribute(attrlist,displayWith.toString(),"DISPLAY_WITH");
        PteUtil.addOneXMLAttribute(attrlist,effectiveDates.toString(),"EFFECTIVE_DATES");

        //
        // Include the data value, or "empty" when there is none
        //
        if(data.isEmpty()){
            PteUtil.addOneXMLAttribute(attrlist,"empty","DATA_VALUE");
        }
        else{
            String xml = data.getXML();
            if(xml != null){
                attrlist.add(xml);
            }
        }
    }

    /**
     * The new attribute is loaded from initialValue, not from this setting's current value, so
     * values edited on this setting do not carry over to the clone.
     */
    protected PteSettingData clone (Entity entity)
    {
        PteSettingData that = new PteSettingData(
                                  this.pteID,
                                  this.friendlyName,
                                  this.friendlyDescription,
                                  this.attributeName,
                                  this.source,
                                  this.displayWith,
                                  this.effectiveDates,
                                  this.initialValue,
                                  this.validator
                              );
        that.createAttribute(entity);
        // Copied after createAttribute, so the clone keeps this setting's approval flag and
        // message.
        that.needsReview  = this.needsReview;
        that.userMessage  = this.userMessage;
        return that;
    }

    protected DateRange getEffectiveDates ()
    {
        return effectiveDates;
    }

    /**
     * Replaces any earlier attribute on each call. For example, source COMPANY with display
     * COMPANY_DATA gives a required attribute. Source COMPANY with display EMPLOYEE_DATA gives an
     * attribute that is validated and then made read-only.
     */
    protected Attribute createAttribute (Entity parentNode)
    {
        this.data = new PteAttribute(
                        parentNode,this,
                        validator,
                        attributeName,
                        friendlyName,
                        friendlyDescription
                    );
        this.data.loadValue(initialValue);

        // A setting displayed with the data of its own source is required;
        // any other setting is validated and made read-only.

		if( (source == PteSettingSource.COMPANY && displayWith == PteSettingDisplayWith.COMPANY_DATA)
			|| (source == PteSettingSource.EMPLOYEE && displayWith == PteSettingDisplayWith.EMPLOYEE_DATA))
        {
            this.data.setRequired();
        }
        else
        {
			this.data.validate();
 			this.data.setReadOnly();
        }

        return this.data;
    }

    protected Object getFriendlyName ()
    {
        return friendlyName;
    }

    protected String getAttributeName ()
    {
        return attributeName;
    }
}
