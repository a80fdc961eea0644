/*
 * Configuration section of flags and text values for the employee organizer and HR assistant
 * selection screens, a special offer, and command parameters for combined signups. Each setting is
 * an Attribute with a default, a validator, a key, a label and a description. The class adds no
 * behavior beyond its constructor, so values come from these defaults or from XML read through
 * CpsConfigurationInfo.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;

public final class EmployeeOrganizerConfigurationInfo extends Entity
{
    /**
     * The three flags default to BooleanValue.FALSE, so the screens and the offer stay off unless
     * configuration turns them on.
     */
    public final Attribute showEmpOrgSelectionScreen =
            new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
                    "SHOW_EMP_ORG_SELECTION_SCREEN", "Show Employee Organizer Selection Screen",
                    "Whether or not to show the Employee Organizer selection page");
    public final Attribute showHRAssistantSelectionScreen =
            new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
                    "SHOW_HRASST_SELECTION_SCREEN", "Show HR Assistant Selection Screen",
                    "Whether or not to show the HR Assistant selection page");
    public final Attribute showEmpOrgSpecialOffer =
            new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
                    "SHOW_EMP_ORG_SPECIAL_OFFER",
                    "Show Employee Organizer Special Offer",
                    "Whether or not to show the Special Offer on the Employee Organizer selection page");
    /**
     * The default text contains HTML italic tags, which are stored in the value as they are.
     */
    public final Attribute empOrgSpecialOfferText =
            new Attribute(this, "<i>Sign up now and save 20% on the first year!</i>",
                    TextValue.getDataValidator(),
                    "EMP_ORG_SPECIAL_OFFER_TEXT",
                    "Text for Employee Organizer Special Offer if shown",
                    "Text for Employee Organizer Special Offer if shown");
    /**
     * Both command-parameter defaults are empty strings, not null.
     */
    public final Attribute empOrgWithDIYCommandParams =
            new Attribute(this, "", TextValue.getDataValidator(),
                    "EMP_ORG_WITH_DIY_COMMAND_PARAMS",
                    "Command Parameter for Employee Organizer with DIY Signup",
                    "Parameter passed into QBCommand when executing combined EO and DIY signup");
    public final Attribute empOrgWithDIYAddOnsCommandParams =
            new Attribute(this, "", TextValue.getDataValidator(),
                    "EMP_ORG_WITH_DIYADDONS_COMMAND_PARAMS",
                    "Command Parameter for Employee Organizer with DIY-Add-Ons Signup",
                    "Parameter passed into QBCommand when executing combined EO and DIY-Add-Ons signup");


    /**
     * Creates a new EmployeeOrganizerConfigurationInfo object.
     *
     * @param dataModel DataModel
     */
    public EmployeeOrganizerConfigurationInfo(final DataModel dataModel)
    {
        super(dataModel);
    }

}
