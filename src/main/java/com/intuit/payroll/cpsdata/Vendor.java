/*
 * A payee vendor entity holding its name, check name, account id, contact details, an optional
 * parent vendor and an Address child. The name is required, trimmed and capped at forty-one
 * characters; it is the primary key and the unique-list name, and makeNameUnique checks it against
 * the Company's vendor list. Vendor.valueOf pulls a vendor out of a VendorGetter or out of a
 * PayItemGetter's pay item, and match uses that to filter objects by vendor. The address is
 * written and read as an XML child under the VendorAddress tag.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metabiz.Address;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataValidator;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.NotifyingAttribute;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.UniqueListItem;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.TestPrintWriter;

public class Vendor extends Entity implements Payee, Filter, VendorGetter, UniqueListItem {

  public final NotifyingAttribute  name           = new NotifyingAttribute(this, nameValidator, "VDR_NAME", "Vendor name", "");

  public final Attribute              checkName      = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_NAME), "VDR_CHECKNAME",
                                                         "Check Name", "Vendor name to print on checks");

  public final Attribute              isHidden       = new Attribute(this, BooleanValue.FALSE, null, "VDR_HIDDEN", "Hide item?",
                                                         "Is this vendor no longer active?");

  public final Attribute              accountID      = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_AGENCYID), "VDR_AGENCYID",
                                                         "Vendor Account ID", "Enter the Account ID you use when paying this vendor");

  public final Attribute              phone          = new Attribute(this, new TextValue(TextValue.CASEMIXED, 15), "VDR_PHONE", "Phone",
                                                         "Vendor's main business phone number");

  public final Attribute              fax            = new Attribute(this, new TextValue(TextValue.CASEMIXED, 15), "VDR_FAX", "Fax",
                                                         "Vendor's main business fax number");

  public final Attribute              email          = new Attribute(this, new TextValue(TextValue.CASEMIXED, 0), "VDR_EMAIL",
                                                         "E-mail Address", "Vendor's e-mail address");

  public Attribute                 parentVendor   = new Attribute(this, new TextValue(TextValue.CASEMIXED, LN_NAME), "VDR_NAME", "Vendor Name", "");

  public final Address             address        = new Address(getDataModel(), this, "Address", "Vendor address");

  static public final String       TAGXML_VENDORADDRESS = "VendorAddress";

  static public final int          LN_NAME        = 41;

  static public final int          LN_AGENCYID    = 30;

  public Vendor(DataModel dataModel) {
    super(dataModel);
    name.setRequired();
    Company rootEntity = (Company) dataModel.getRootEntity();
    // The parent-vendor attribute built at the field is replaced here by one that draws its
    // choices from the root Company's vendor list, so the root must already be a Company.
    parentVendor = new Attribute(this, rootEntity.vendors, "VDR_PARENTVENDOR", "Parent Vendor", "The parent vendor");
  }

  public Vendor(DataModel dataModel, String name) {
    this(dataModel);
    this.name.setString(name);
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metautil.Filter#match(java.lang.Object)
   */
  public boolean match(Object object) {
    // True for this vendor itself, for any VendorGetter returning it, and for a PayItemGetter
    // whose pay item's vendor is this one.
    return (Vendor.valueOf(object) == this);
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.cpsdata.VendorGetter#getVendor()
   */
  public Vendor getVendor() {
    return this;
  }

  public static Vendor valueOf(Object object) {
    // VendorGetter is checked first, so a Vendor, which implements it, resolves to itself; a
    // PayItemGetter with no pay item, null and any other object give null.
    if (object instanceof VendorGetter) {
      return (((VendorGetter) object).getVendor());
    } else if (object instanceof PayItemGetter) {
      PayItem payItem = ((PayItemGetter) object).getPayItem();
      if (payItem != null) {
        return payItem.getVendor();
      }
    }
    return null;
  }

  public Attribute getPrimaryKeyAttribute() {
    return name;
  }

  public void printXMLChildren(XMLWriter writer) {
    writer.printXML(address, TAGXML_VENDORADDRESS);
  }

  public XMLReadable addXMLChild(String xmlTag, XMLReadable item) {
    // Only the VendorAddress tag maps to a child, the existing address, which the reader then
    // fills in; other tags give null.
    if (TAGXML_VENDORADDRESS.equals(xmlTag)) {
      return address;
    } else {
      return null;
    }
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.cpsdata.Payee#getPayeeCheckNameView(java.lang.String)
   */
  public Object getPayeeCheckNameView(String customerToken) {
    Object value = checkName.getValue();
    // An empty check name is filled from the vendor name, or with "(no payee)" when that is empty
    // too, and the value is stored; once stored it is no longer empty, so later calls keep it even
    // if the name changes.
    if (value == null || value.toString().length() == 0) {
      value = name.getValue();
      if (value == null || value.toString().length() == 0) {
        // Indicate this one is invalid.
        checkName.setValue("(no payee)");
      } else {
        checkName.setValue(value);
      }
    }
    return checkName.getPrintableView(customerToken);
  }

  public boolean isUniqueNameComponent(NotifyingAttribute attribute) {
    if (attribute == name) {
      return true;
    }
    return false;
  }

  public NotifyingAttribute getNameResolvingAttribute() {
    return name;
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metadata.UniqueListItem#getUniqueListNameAttribute()
   */
  public Attribute getUniqueListNameAttribute() {
    return name;
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metadata.UniqueListItem#makeNameUnique()
   */
  public String makeNameUnique() {
    // Without a Company in the model there is no list to check against, and the result is null.
    Company company = ((CPSDataModel) getDataModel()).getCompany();
    if (company != null) {
      return makeNameUnique(company.vendors);
    }
    return null;
  }

  static public boolean selfTest(TestPrintWriter pw) {
    // The failure count is taken before the run so the result reflects only failures recorded
    // during this test.
    long failures = pw.getFailureCount();
    try {
      CPSDataModel d = new CPSDataModel();
      Company c = new Company(d);
      XMLWriter writer = new XMLWriter(pw);

      Vendor vendor1 = c.quickAddVendor("Sam's Donuts");
      vendor1.accountID.setString("SD012345");
      vendor1.email.setString("sam@donuts.example");
      vendor1.phone.setString("408.555.1212");
      vendor1.fax.setString("408.555.1213");
      vendor1.address.street1.setString("1 Main Street");
      vendor1.address.city.setString("Eureka");
      vendor1.address.state.setString("CA");
      vendor1.address.zip.setString("12345");

      Vendor vendor2 = c.quickAddVendor("Martha's Veggies");
      vendor2.accountID.setString("SD912345");
      vendor2.email.setString("martha@veggies.example");
      vendor2.phone.setString("408.555.9212");
      vendor2.fax.setString("408.555.9213");
      vendor2.address.street1.setString("9 Main Street");
      vendor2.address.city.setString("Topeka");
      vendor2.address.state.setString("KA");
      vendor2.address.zip.setString("45678");

      // Reuses the first vendor's name, so the printed XML shows how quickAddVendor handles a
      // repeated name.
      Vendor vendor3 = c.quickAddVendor("Sam's Donuts");

      vendor2.parentVendor.setValue(vendor3);

      writer.printXML(c, null);
    } catch (RuntimeException e) {
      pw.println("***************** EXCEPTION ******************");
      e.printStackTrace(pw);
    }

    return (pw.getFailureCount() - failures == 0);
  }

  /**
   * Used by the name field above; being static, it is set when the class loads, before any Vendor
   * is built.
   */
  static public final DataValidator nameValidator = new TextValue(TextValue.CASEMIXED, LN_NAME, TextValue.SPTRIM_LEADANDTRAIL);

}
