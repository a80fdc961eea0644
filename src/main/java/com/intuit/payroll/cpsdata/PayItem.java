/*
 * Models a payroll item as an entity keyed, sorted and uniquely named by its name attribute, and
 * supplies a family of filters that classify any object by first resolving it to a pay item
 * through PayItemGetter. Tax status comes from getPteTaxID, which subclasses supply; the PteTax
 * and PteNonTaxItem records are loaded on first use into private caches and cleared by
 * invalidatePteData. Liability and expense accounts, the liability vendor and the item's vendor
 * account ID live in the liabilityInfo and expenseInfo parts, guarded by isPayrollLiability and
 * isPayrollExpense, and are offered to list boxes through Command objects created once per item.
 * Several predicates throw in this class, so filters that call them work only on subclass
 * instances that override them. setDefaults fills default accounts and then the tax agency vendor,
 * and XML output writes the two info parts as child elements.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.EntityId;
import com.intuit.payroll.metadata.NotifyingAttribute;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.UniqueListItem;
import com.intuit.payroll.metadata.XMLReadable;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.MetaSet;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.pteclient.PteTaxAgency;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Parent of all pay items
 */
public class PayItem extends Entity
  implements PayItemGetter, VendorGetter, Comparable, Filter, UniqueListItem
{
  /**
   * Lets a pay item stand in wherever a PayItemGetter is expected, so valueOf and every filter
   * below treat a pay item and an object wrapping one alike.
   */
  public PayItem getPayItem()
  {
    return this;
  }


  /**
   * Anything that is not a PayItemGetter, including null (instanceof is false for null), yields
   * null, which each filter here treats as no match.
   */
  public static PayItem valueOf(Object value)
  {
    if(value instanceof PayItemGetter)
      return ((PayItemGetter) value).getPayItem();
    return null;
  }


  /**
   * Matches by identity, not equality: an object wrapping this same instance matches, while a
   * different pay item with the same name does not.
   */
  public boolean match(Object item)
  {
    return valueOf(item) == this;
  }


  //--------------------------------------------------------------------
  // type for pitems that can be either tax, deduction, etc
  //--------------------------------------------------------------------
  public static interface Type extends Filter, Comparable
  {
    /**
     * These predicates are read by TAX_FILTER, WAGE_FILTER, NONWAGE_ADDITION_FILTER and
     * NONTAX_DEDUCTION_FILTER, which accept either a Type directly or a pay item whose getType is
     * non-null.
     */
    public boolean isWage();
    public boolean isTax();
    public boolean isNonWageAddition();
    public boolean isNonTaxDeduction();
  }



  //--------------------------------------------------------------------
  // TypeFilter
  //--------------------------------------------------------------------
  // This is a special type of MetaSet that has an added feature; it will
  // filter objects by the PayItem.Type rather than simply looking at equality.
  // This makes selectors for sets possible.
  public static class TypeFilter extends MetaSet implements Filter
  {
    /**
     * Builds a one-element set, so match then accepts only pay items whose getType returns exactly
     * this type.
     */
    public TypeFilter(Type type)
    {
      add(type);
    }

    public TypeFilter(Collection source)
    {
      super(source);
    }

    public TypeFilter(Set source)
    {
      super(source);
    }

    public TypeFilter(Object[] source)
    {
      super(source);
    }

    /**
     * Membership is tested with the set's contains on the item's type; a pay item whose getType
     * returns null, as the base class does, never matches, and an object that is not a
     * PayItemGetter never matches either.
     */
    public boolean match(Object item)
    {
      PayItem pitem = PayItem.valueOf(item);
      if(pitem != null)
      {
        PayItem.Type type = pitem.getType();
        if(type != null)
          return this.contains(type);
      }
      return false;
    }
  }



  //--------------------------------------------------------------------
  // PresetFilter
  //--------------------------------------------------------------------
  public static class PresetFilter implements Filter
  {
    private PayrollPresetType ppt;

    public PresetFilter(PayrollPresetType ppt)
    {
      this.ppt = ppt;
    }

    /**
     * Tax items are rejected before the preset is compared, and the comparison calls equals on the
     * item's preset with ppt as the argument, so a null ppt simply matches nothing.
     */
    public boolean match(Object item)
    {
      PayItem pitem = PayItem.valueOf(item);
      return pitem != null && !pitem.isTax() && pitem.getPayrollPresetType().equals(ppt);
    }
  }


  public static class NameFilter implements Filter
  {
    private String searchName;

    public NameFilter(String name)
    {
      this.searchName = name;
    }

    /**
     * Exact, case-sensitive comparison of the name's string form; for example a search for "bonus"
     * does not match an item named "Bonus".
     */
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.name.toString().equals(searchName);
      return false;
    }
  }



  //--------------------------------------------------------------------
  // PteTaxFilter
  //--------------------------------------------------------------------
  public static class PteTaxFilter implements Filter
  {
    private PteTax searchPteTax;

    public PteTaxFilter(PteTax pteTax)
    {
      this.searchPteTax = pteTax;
    }


    /**
     * Compares tax IDs rather than PteTax objects; non-tax items, whose getPteTaxID is null, never
     * match, and searchPteTax is only consulted once a tax item is tested.
     */
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
      {
        PteTax.ID pteTaxID = pi.getPteTaxID();
        if(pteTaxID != null)
        {
          return pteTaxID.equals(searchPteTax.getPteTaxID());
        }
      }
      return false;
    }
  }



  //--------------------------------------------------------------------
  // Current pay item filter
  //--------------------------------------------------------------------
  // This filter provides a pay list with a dynamic filter to isolate out the current
  // pay item record, without stepping on the toe of whatever selector is in place on
  // list.
  public Filter thisPayItemFilter()
  {
    // Each call returns a new filter that closes over this instance, so it can be handed to a list
    // alongside whatever selector the list already uses.
    return new Filter()
    {
      public boolean match(Object item)
      {
        return PayItem.valueOf(item) == PayItem.this;
      }
    };
  }


  //--------------------------------------------------------------------
  // Filter constants
  //--------------------------------------------------------------------
  public static Filter TAX_FILTER = new Filter()
  {
    // The Type check comes first, so an object that is both a Type and a PayItemGetter is judged
    // by its own isTax.
    public boolean match(Object item)
    {
      if(item instanceof PayItem.Type)
        return ((PayItem.Type) item).isTax();
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isTax();
      return false;
    }
  };

  public static Filter CO_TAX_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Company-paid status is read from the PteTax record, so testing a tax item here may trigger
      // loading that record from the data model.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isTax() && pi.isCompanyPaid();
      return false;
    }
  };

  public static Filter EMP_TAX_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // A tax item whose PteTax cannot be loaded counts as not company paid, because
      // isPayrollExpense then returns false, so it is accepted here rather than by CO_TAX_FILTER.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isTax() && !pi.isCompanyPaid();
      return false;
    }
  };

  public static Filter NONTAX_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Non-tax means getPteTaxID returned null for the item.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return !pi.isTax();
      return false;
    }
  };

  public static Filter SALARY_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Salary is decided by preset type alone; taxes always report PP_NONE and so never match.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isSalary();
      return false;
    }
  };

  public static Filter HOURLY_WAGE_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isHourlyWage();
      return false;
    }
  };

  public static Filter WAGE_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Unlike SALARY_FILTER this goes through getType, so a pay item whose getType is null never
      // counts as a wage even when its preset is a salary preset.
      if(item instanceof PayItem.Type)
        return ((PayItem.Type) item).isWage();

      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
      {
        PayItem.Type type = pi.getType();
        if(type != null)
          return type.isWage();
      }

      return false;
    }
  };

  public static Filter NONWAGE_ADDITION_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      if(item instanceof PayItem.Type)
        return ((PayItem.Type) item).isNonWageAddition();

      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
      {
        PayItem.Type type = pi.getType();
        if(type != null)
          return type.isNonWageAddition();
      }

      return false;
    }
  };

  public static Filter NONTAX_DEDUCTION_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Same two-step shape as WAGE_FILTER: a Type is asked directly, a pay item through its
      // non-null type, and everything else is rejected.
      if(item instanceof PayItem.Type)
        return ((PayItem.Type) item).isNonTaxDeduction();

      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
      {
        PayItem.Type type = pi.getType();
        if(type != null)
          return type.isNonTaxDeduction();
      }

      return false;
    }
  };

  public static Filter TAXABLE_EARNING_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // Taxable earnings are salary presets, hourly wage presets, or any preset that reports
      // itself as compensation.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isTaxableEarning();
      return false;
    }
  };

  public static Filter PRETAX_ADDITION_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      // This filter and the next two call predicates that throw in this class, so an instance that
      // does not override them raises a RuntimeException here instead of returning false.
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isPreTaxAddition();
      return false;
    }
  };

  public static Filter PRETAX_DEDUCTION_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isPreTaxDeduction();
      return false;
    }
  };

  public static Filter AFTERTAX_DEDUCTION_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isAfterTaxDeduction();
      return false;
    }
  };

  public static Filter CO_CONTRIB_FILTER = new Filter()
  {
    public boolean match(Object item)
    {
      PayItem pi = PayItem.valueOf(item);
      if(pi != null)
        return pi.isCompanyContribution();
      return false;
    }
  };


  //--------------------------------------------------------------------
  // Subset categories
  //--------------------------------------------------------------------
  public static DataNodeCollection.SubsetCategory WAGE_CATEGORY = new DataNodeCollection.SubsetCategory()
  {
    // A subset category pairs a filter with a display title; these three reuse the shared filter
    // constants, so changing a filter changes the grouping too.
    public Filter getFilter()
    {
      return PayItem.WAGE_FILTER;
    }

    public Object getTitle()
    {
      return "Wages";
    }
  };


  public static DataNodeCollection.SubsetCategory NONWAGE_ADDITION_CATEGORY = new DataNodeCollection.SubsetCategory()
  {
    public Filter getFilter()
    {
      return PayItem.NONWAGE_ADDITION_FILTER;
    }

    public Object getTitle()
    {
      return "Other Payments";
    }
  };


  public static DataNodeCollection.SubsetCategory NONTAX_DEDUCTION_CATEGORY = new DataNodeCollection.SubsetCategory()
  {
    public Filter getFilter()
    {
      return PayItem.NONTAX_DEDUCTION_FILTER;
    }

    public Object getTitle()
    {
      return "Deductions";
    }
  };


  //--------------------------------------------------------------------
  // Attributes
  //--------------------------------------------------------------------
  public static final int LN_PITEMNAME = 31;

  /**
   * Serves as primary key, unique-list name, sort key for compareTo and the field NameFilter
   * compares, so changing how it is stored affects all four.
   */
  public final NotifyingAttribute name =
      new NotifyingAttribute(this, new TextValue(TextValue.CASEMIXED, LN_PITEMNAME,
                                                 TextValue.SPTRIM_LEADANDTRAIL),
                 "PI_NAME", "Name", "Payroll item name");

  /**
   * Field initializers run after the Entity constructor, which is what lets getDataModel be called
   * here while the object is still being built.
   */
  public final PayrollExpenseInfo expenseInfo = new PayrollExpenseInfo(getDataModel());
  public final PayrollLiabilityInfo liabilityInfo = new PayrollLiabilityInfo(getDataModel());


  /**
   * Tax items ignore whatever this holds, because getPayrollPresetType reports PP_NONE for them.
   */
  public final Attribute payrollPresetType =
      new Attribute(this, PayrollPresetType.PP_NONE, "PI_PRESET",
            "Preset category", "Predefined payroll item category" );

  public final Attribute defaultAmount =
      new Attribute(this, null, Amount.AMT_PERCENT_OR_USD, "PI_DEFAMT",
                    "Default amount", "");

  public final Attribute limit =
      new Attribute(this, null, Amount.AMT_USD_NOPENNIES, "PI_LIMIT",
                    "Limit", "");


  //--------------------------------------------------------------------
  // Non-attribute PayItem data
  //--------------------------------------------------------------------
  private PteTax pteTax;
  /**
   * Both caches stay null until the matching lazy loader fills them, and invalidatePteData empties
   * them again so the next access reloads.
   */
  private PteNonTaxItem pteNonTaxItem;


  //--------------------------------------------------------------------
  // CONSTRUCTION
  //--------------------------------------------------------------------
  public PayItem(DataModel dataModel)
  {
    // The name is marked required only after the Entity constructor has finished setting up the
    // item.
    super(dataModel);
    name.setRequired();
  }


  /**
   * The name is set before the item joins company.payItems, so the item already carries its
   * primary key when it enters the collection.
   */
  public PayItem(Company company, String name)
  {
    this(company.getDataModel());
    this.name.setValue(name);
    company.payItems.addDataNode(this);
  }


  protected Attribute getPrimaryKeyAttribute()
  {
    return name;
  }


  public Type getType()
  {
    return null;
  }


  /**
   * Deletion is refused while the company reports the item in use; the reason is appended to the
   * caller's buffer, which must therefore be non-null in that case.
   */
  public boolean canDelete(StringBuffer blockReason)
  {
    if(((CPSDataModel) getDataModel()).getCompany().isPayItemUsed(this))
    {
      blockReason.append(name.toString() + " is being used and cannot be deleted.");
      return false;
    }
    return true;
  }


  /**
   * Caches the given record and copies its name only when no name is set yet, so an existing
   * user-chosen name survives; pteTax must be non-null whenever the name is empty.
   */
  protected void setPteTax(PteTax pteTax)
  {
    this.pteTax = pteTax;
    if(name.isEmpty())
      name.setString(pteTax.getName());
  }


  /**
   * After this call the next getPteTax or getPteNonTaxItem reloads its record instead of returning
   * stale data.
   */
  protected void invalidatePteData()
  {
    pteTax = null;
    pteNonTaxItem = null;
  }


  public void savePteNonTaxItem()
  {
    throw new RuntimeException("subclass must implement");
  }


  /**
   * Final so every caller goes through the lazy loader and the cache rules in lazyLoadPteTax.
   */
  public final PteTax getPteTax()
  {
    return lazyLoadPteTax();
  }


  public final PteNonTaxItem getPteNonTaxItem()
  {
    return lazyLoadPteNonTaxItem();
  }


  //--------------------------------------------------------------------
  // Comparable
  //--------------------------------------------------------------------
  public int compareTo(Object obj)
  {
    // Pay items sort by name with String's case-sensitive ordering, so "Zeta" comes before "alpha"
    // because uppercase letters sort first; other objects fall back to Entity's comparison.
    if(obj instanceof PayItem)
    {
      PayItem other = (PayItem) obj;
      return name.toString().compareTo(other.name.toString());
    }
    return super.compareTo(obj);
  }


  public PteTaxAgency.ID getPteTaxAgencyID()
  {
    // Returns null for non-tax items and for tax items whose record could not be loaded.
    PteTax pteTax = getPteTax();
    if(pteTax == null)
      return null;

    return pteTax.getTaxAgencyInfo().getID();
  }


  //--------------------------------------------------------------------
  // MAINTENANCE
  //--------------------------------------------------------------------

  public Vendor getLiabilityVendor()
  {
    // Throws rather than returning null so callers cannot read a vendor from an item that is not a
    // liability.
    if(!isPayrollLiability())
      throw new RuntimeException(toString() + " is not a liability payroll item.");
    return (Vendor) liabilityInfo.vendor.getValue();
  }


  public final void setDefaultTaxAgencyVendor(boolean replaceExistingDefaults)
  {
    // get pte tax data so we can find the the default vendor name
    PteTax pteTax = getPteTax();
    // Only tax items with a loadable PteTax record get a default agency vendor.
    if(pteTax == null)
      return;

    // get the vendor we're going to replace setting to default TA vendor, if any
    Vendor v = (Vendor) liabilityInfo.vendor.getValue();
    // if a named vendor is already set and existing values are not to be replaced, bail
    if((v != null) && !v.name.isEmpty() && !replaceExistingDefaults)
      return;

    // The default name is turned into a vendor by quickAddVendor, and setLiabilityVendor then
    // spreads that vendor to every pay item of the same tax agency; a null default name leaves the
    // vendor untouched.
    String defaultName = pteTax.getTaxAgencyInfo().getDefaultName();
    if(defaultName != null)
      setLiabilityVendor(((CPSDataModel) getDataModel()).getCompany().quickAddVendor(defaultName));
  }


  /**
   * Any selection that is not a Vendor, including null, clears the vendor; the command is built
   * once per item, so the getter hands list boxes the same object each time.
   */
  private final Command cmdSetLiabilityVendor = new Command()
  {
    public void execute(Object selection)
    {
      if(selection instanceof Vendor)
        setLiabilityVendor((Vendor) selection);
      else
        setLiabilityVendor(null);
    }
  };


  public final Command getCommandSetLiabilityVendor() { return cmdSetLiabilityVendor; }


  //-------------------------------------------------------
  // setLiabilityVendor
  //-------------------------------------------------------
  // This is a special method.  If the payitem is a tax, the specified
  // vendor is set as the vendor for ALL of the tax agency payitems.  For
  // non-tax items, then only this pay item's vendor is affected.
  public void setLiabilityVendor(Vendor v)
  {
    // Throws before any change is made, so a non-liability item's vendor is never touched.
    if(!isPayrollLiability())
      throw new RuntimeException(toString() + " is not a liability payroll item.");

    if(isTax())
    {
      // compute tax agency for this pay item
      PteTaxAgency.ID myPteTaxAgencyID = null;
      // The agency ID stays null when this tax item's record cannot be loaded, in which case only
      // this item is updated.
      PteTax pteTax = getPteTax();
      if(pteTax != null)
        myPteTaxAgencyID = pteTax.getTaxAgencyInfo().getID();

      // set the vendor for all pay items whose tax agency matches mine
      Company company = ((CPSDataModel) getDataModel()).getCompany();
      // Loads the PteTax record of every pay item in the company to find its agency. For example,
      // if this item and one other both map to agency ID X, both receive v and the remaining items
      // are left alone.
      for(Iterator iter = company.payItems.getIterator(true); iter.hasNext();)
      {
        PayItem pi = (PayItem) iter.next();
        PteTaxAgency.ID ptaID = null; // assume pi is not tax agency
        PteTax pt = pi.getPteTax();
        if(pt != null)
          ptaID = pt.getTaxAgencyInfo().getID();

        // This compares the agency IDs with equals. A null agency ID matches only this item.
        if(pi == this || (myPteTaxAgencyID != null && myPteTaxAgencyID.equals(ptaID)))  // if same tax agency
          pi.liabilityInfo.vendor.setValue(v); // set the vendor
      }
    }
    else
    {
      // just set the vendor
      liabilityInfo.vendor.setValue(v);
    }
  }


  /**
   * Writes the item's own account ID, not the vendor record's, so it overrides the vendor's ID in
   * getVendorAccountID.
   */
  public void setVendorAccountID(String id)
  {
    liabilityInfo.vendorID.setValue(id);
  }


  public Vendor getVendor()
  {
    return (Vendor) liabilityInfo.vendor.getValue();
  }


  /**
   * Fallback order: the item's own ID if non-empty, otherwise the vendor's account ID, otherwise
   * the empty string, so the result is never null. For example, an empty item ID and a vendor
   * account ID of "77" give "77".
   */
  public String getVendorAccountID()
  {
    Vendor vendor = getVendor();
    String id = liabilityInfo.vendorID.getString();
    // if no ID or empty ID
    if((id == null) || (id.length() == 0))
    {
      // use the value from the vendor record, if we have one
      id = "";
      if(vendor != null)
      {
        // get the vendor's account id
        id = vendor.accountID.getString();
        if((id == null) || (id.length() == 0))
          id = "";
      }
    }
    return id;
  }



  public final Account getLiabilityAccount()
  {
    if(!isPayrollLiability())
      throw new RuntimeException(toString() + " is not a liability item.");
    // Guarded like getLiabilityVendor, so callers must check isPayrollLiability first to avoid the
    // exception.
    return (Account) liabilityInfo.liabilityAccount.getValue();
  }


  public final Account getExpenseAccount()
  {
    if(!isPayrollExpense())
      throw new RuntimeException(toString() + " is not a expense item.");
    // isPayrollExpense is false for non-tax items in this class, so calling this on one throws
    // unless a subclass says otherwise.
    return (Account) expenseInfo.expenseAccount.getValue();
  }


  /**
   * As with the vendor command, a non-Account selection clears the account, and one instance is
   * kept per item.
   */
  private final Command cmdSetLiabilityAccount = new Command()
  {
    public void execute(Object selection)
    {
      if(selection instanceof Account)
        setLiabilityAccount((Account) selection);
      else
        setLiabilityAccount(null);
    }
  };

  public final Command getCommandSetLiabilityAccount() { return cmdSetLiabilityAccount; }


  //-------------------------------------------------------
  // setLiabilityAccount
  //-------------------------------------------------------
  public void setLiabilityAccount(Account a)
  {
    if(!isPayrollLiability())
      throw new RuntimeException(toString() + " is not a liability item.");
    liabilityInfo.liabilityAccount.setValue(a);
  }




  private final Command cmdSetExpenseAccount = new Command()
  {
    public void execute(Object selection)
    {
      if(selection instanceof Account)
        setExpenseAccount((Account) selection);
      else
        setExpenseAccount(null);
    }
  };

  public final Command getCommandSetExpenseAccount() { return cmdSetExpenseAccount; }


  //-------------------------------------------------------
  // setExpenseAccount
  //-------------------------------------------------------
  public void setExpenseAccount(Account a)
  {
    // Uses the same guard as getExpenseAccount, so the account can only be set on items that count
    // as an expense.
    if(!isPayrollExpense())
      throw new RuntimeException(toString() + " is not a expense item.");
    expenseInfo.expenseAccount.setValue(a);
  }


  //--------------------------------------------------------------------
  // setDefaultAccounts
  //--------------------------------------------------------------------
  // This method sets some default accounts and defaults for this payroll item. The
  // replaceExistingDefaults flag dictates whether or not to pay any attention to existing
  // values.
  //
  public final void setDefaultAccounts(boolean replaceExistingDefaults)
  {
    // isTax is read once and passed to both lookups, so the company can pick different default
    // accounts for tax and non-tax items.
    boolean isTax = isTax();

    // Unlike setLiabilityAccount this path has no liability check, so any item can receive the
    // default liability account when one exists; a null default leaves the current value
    // unchanged.
    if(liabilityInfo.liabilityAccount.getValue() == null || replaceExistingDefaults)
    {
      Account defAccount =
              ((CPSDataModel) getDataModel()).getCompany().getDefaultPayrollLiabilityAccount(isTax);
      if(defAccount != null)
        liabilityInfo.liabilityAccount.setValue(defAccount);
    }

    // The expense account likewise has no expense check here, and a null default leaves the
    // current value unchanged.
    if(expenseInfo.expenseAccount.getValue() == null || replaceExistingDefaults)
    {
      Account defAccount = ((CPSDataModel) getDataModel()).getCompany().
                           getDefaultPayrollExpenseAccount(isTax);
      if(defAccount != null)
        expenseInfo.expenseAccount.setValue(defAccount);
    }
  }

  //--------------------------------------------------------------------
  // setDefaults
  //--------------------------------------------------------------------
  public void setDefaults(boolean replaceExistingDefaults)
  {
    // Accounts are set first, then the vendor; the vendor step does nothing for non-tax items or
    // when no tax record loads.
    setDefaultAccounts(replaceExistingDefaults);
    setDefaultTaxAgencyVendor(replaceExistingDefaults);
  }



  //--------------------------------------------------------------------
  // isBasedOnQuantity
  //--------------------------------------------------------------------
  // This method answers whether this pay item should have a quantity (i.e hours) field
  // that accompanies it in an paycheck entry row. Not all types of items work this way.
  public boolean isBasedOnQuantity()
  {
    // Base items carry no quantity; subclasses that do, such as hourly ones, are expected to
    // override this.
    return false;
  }


  //--------------------------------------------------------------------
  // needsVendor
  //--------------------------------------------------------------------
  // This method answers whether the payroll item requires a vendor parameter specified
  public boolean needsVendor()
  {
    // Every tax needs a vendor; for other items the preset type decides.
    return isTax() ? true : getPayrollPresetType().needsVendor();
  }


  //--------------------------------------------------------------------
  // getLiabilityAccountSelection
  //--------------------------------------------------------------------
  public final ListBox getLiabilityAccountSelection(Command cmd, Object arg)
  {
    // Returns null instead of throwing for non-liability items, so callers can treat null as no
    // selection box; the box is wired to this item's set command, and cmd and arg are passed
    // through.
    if(!isPayrollLiability())
      return null;
    Account selection = getLiabilityAccount();

    return ((CPSDataModel) getDataModel()).getCompany().accounts.
      getListBox(null, selection, getCommandSetLiabilityAccount(), cmd, arg);
  }


  //--------------------------------------------------------------------
  // getExpenseAccountSelection
  //--------------------------------------------------------------------
  public final ListBox getExpenseAccountSelection(Command cmd, Object arg)
  {
    // Same pattern as the liability selection, but guarded by isPayrollExpense and wired to the
    // expense command.
    if(!isPayrollExpense())
      return null;
    Account selection = getExpenseAccount();
    return ((CPSDataModel) getDataModel()).getCompany().accounts.
      getListBox(null, selection, getCommandSetExpenseAccount(), cmd, arg);
  }


  //--------------------------------------------------------------------
  // getPayItemVendorSelection
  //--------------------------------------------------------------------
  public final ListBox getPayItemVendorSelection(Command cmd, Object arg)
  {
    if(!isPayrollLiability())
      return null;
    // isPayrollLiability is checked first, so the getter here cannot throw.
    Vendor selection = getLiabilityVendor();
    return ((CPSDataModel) getDataModel()).getCompany().vendors.
      getListBox(null, selection, getCommandSetLiabilityVendor(), cmd, arg);
  }



  //--------------------------------------------------------------------
  // XML
  //--------------------------------------------------------------------
  public final static String TAGXML_EXPENSEINFO = "ExpenseInfo";
  public final static String TAGXML_LIABILITYINFO = "LiabilityInfo";


  public void printXMLChildren(XMLWriter writer)
  {
    // Writes the expense part before the liability part under their fixed tag names, which
    // addXMLChild must recognise when reading back.
    writer.printXML(expenseInfo, TAGXML_EXPENSEINFO);
    writer.printXML(liabilityInfo, TAGXML_LIABILITYINFO);
  }


  public XMLReadable addXMLChild(String tag, XMLReadable child)
  {
    // The superclass gets the first chance; only tags it does not handle are mapped to the
    // existing info objects, so reading fills those parts in place instead of creating new ones.
    XMLReadable newChild = super.addXMLChild(tag, child);
    if(newChild == null)
    {
      if(TAGXML_EXPENSEINFO.equals(tag))
        newChild = expenseInfo;
      else if(TAGXML_LIABILITYINFO.equals(tag))
        newChild = liabilityInfo;
    }
    return newChild;
  }



  //--------------------------------------------------------------------
  // PTE IMPORT
  //--------------------------------------------------------------------
  public void loadEditBegin()
  {
    super.loadEditBegin();
    // This fills the pteTax cache up front, before the edit.
    lazyLoadPteTax();
  }


  /**
   * Receives the PteCompany that lazyLoadPteTax loads from the data model just before calling it.
   */
  protected PteTax loadPteTax(PteCompany pteCompany)
  {
    throw new RuntimeException("Must be implemented by subclass");
  }


  protected PteNonTaxItem loadPteNonTaxItem()
  {
    throw new RuntimeException("Must be implemented by subclass");
  }


  /**
   * Since isPteTax, isTax and most filters depend on this, a subclass must override it before any
   * of them can be used.
   */
  public PteTax.ID getPteTaxID() { throw new RuntimeException("getPteTaxID must be implemented by subclass"); }



  //--------------------------------------------------------------------

  public void setPayrollPresetType(PayrollPresetType ppt, boolean isCompanyPaid)
  {
    // Tax items may only be given PP_NONE; any other preset throws before the attribute changes.
    if(isTax() && ppt != PayrollPresetType.PP_NONE)
      throw new RuntimeException("Cannot set preset of tax item.");

    payrollPresetType.setValue(ppt);
  }



  public final PayrollPresetType getPayrollPresetType()
  {
    // Tax items always report PP_NONE, whatever the attribute holds.
    return isTax() ? PayrollPresetType.PP_NONE : (PayrollPresetType) payrollPresetType.getValue();
  }



  public final boolean isCompanyPaid()
  {
    // Same answer as isPayrollExpense, which reads the loaded tax record.
    return isPayrollExpense();
  }


  public boolean isPayrollExpense()
  {
    // This loads the pteTax cache when needed, so isCompanyPaid and CO_TAX_FILTER do not depend
    // on the load state.
    PteTax pteTax = getPteTax();
    // Non-tax items in this class fall through to false, so they count as neither company paid nor
    // an expense.
    if(pteTax != null)
    {
      return pteTax.isCompanyPaid();
    }
    return false;
  }


  //--------------------------------------------------------------------
  // isPayrollLiability
  //--------------------------------------------------------------------
  // This method returns whether the pay item indicates a payroll liability. This
  // is actually a logical statement that merely implies that an expression of a payroll
  // item that mentions it should mention which payable liability account it uses.
  public boolean isPayrollLiability()
  {
    // An item is a liability if it is a tax or if its preset marks it as one.
    if(isTax())
      return true;

    if(getPayrollPresetType().isLiability())
      return true;

    return false;
  }


  public boolean isTax()
  {
    // Equivalent to isPteTax: an item is a tax exactly when getPteTaxID is non-null.
    return !isPteTax() ? false : true;
  }


  public boolean isSalary()
  {
    PayrollPresetType ppt = getPayrollPresetType();
    // Compared by identity against the three salary presets; taxes report PP_NONE and never match.
    return ppt == PayrollPresetType.PP_SALARY ||
           ppt == PayrollPresetType.PP_SICK_SALARY ||
           ppt == PayrollPresetType.PP_VACATION_SALARY
           ;
  }


  public boolean isHourlyWage()
  {
    PayrollPresetType ppt = getPayrollPresetType();
    // Compared by identity against the four hourly wage presets.
    return ppt == PayrollPresetType.PP_OVERTIME_HOURLY_WAGE ||
           ppt == PayrollPresetType.PP_HOURLY_WAGE ||
           ppt == PayrollPresetType.PP_SICK_HOURLY_WAGE ||
           ppt == PayrollPresetType.PP_VACATION_HOURLY_WAGE
           ;
  }


  public boolean isTaxableEarning()
  {
    return isSalary() || isHourlyWage() || getPayrollPresetType().isCompensation();
  }


  public boolean isPreTaxAddition()
  {
    // Throws in this class; PRETAX_ADDITION_FILTER depends on a subclass overriding it.
    throw new RuntimeException("Subclass must implement");
  }


  public boolean isPreTaxDeduction()
  {
    throw new RuntimeException("Subclass must implement");
  }


  public boolean isAfterTaxDeduction()
  {
    throw new RuntimeException("Subclass must implement");
  }


  public boolean isCompanyContribution()
  {
    // Throws in this class; CO_CONTRIB_FILTER depends on a subclass overriding it.
    throw new RuntimeException("Subclass must implement");
  }


  public final boolean isPteTax()
  {
    return getPteTaxID() != null;
  }


  public Object getVendorIDValidValue(Object newValue, Object attribute)
  {
    // Acts as a validation hook: it stores the value as the item's vendor account ID and accepts
    // it unchanged; a non-String value fails the cast.
    setVendorAccountID((String) newValue);
    return newValue;
  }


  private final PteTax lazyLoadPteTax()
  {
    // Loads only for tax items with an empty cache; a null result from loadPteTax is not
    // remembered, so the next call tries again.
    if(isPteTax() && (pteTax == null))
    {
      CPSDataModel dataModel = (CPSDataModel) getDataModel();
      PteCompany pteCompany = dataModel.loadPteCompany();
      pteTax = loadPteTax(pteCompany);
    }
    return pteTax;
  }


  private final PteNonTaxItem lazyLoadPteNonTaxItem()
  {
    // Mirror of lazyLoadPteTax for non-tax items; tax items get whatever the cache holds, without
    // a load.
    if(!isPteTax() && (pteNonTaxItem == null))
    {
      pteNonTaxItem = loadPteNonTaxItem();
    }
    return pteNonTaxItem;
  }


  public EntityId getEntityId()
  {
    return getEntityId(true);
  }


  //--------------------------------------------------------------------
  // UniqueListItem Interface
  //--------------------------------------------------------------------
  public Attribute getUniqueListNameAttribute()
  {
    return name;
  }

  public NotifyingAttribute getNameResolvingAttribute()
  {
    return name;
  }

  /**
   * The name is the only attribute that makes an item unique in its list.
   */
  public boolean isUniqueNameComponent(NotifyingAttribute attribute)
  {
    return (attribute == name);
  }


  //--------------------------------------------------------------------
  // makeNameUnique
  //--------------------------------------------------------------------
  // This method simply generates and sets the name attribute to be unique.
  // The unique value of the name is returned.
  public String makeNameUnique()
  {
    Company company = ((CPSDataModel) getDataModel()).getCompany();
    // Returns null and changes nothing when the data model has no company.
    if(company != null)
      return makeNameUnique(company.payItems);
    return null;
  }


  //--------------------------------------------------------------------
  // TEST
  //--------------------------------------------------------------------
  public static boolean selfTest(final TestPrintWriter tpw)
  {
    // The failure count is snapshotted so only failures from this run decide the result.
    long beginFailCount = tpw.getFailureCount();

    try
    {
      CPSDataModel dataModel = new CPSDataModel();
      Company company = new Company(dataModel);
      XMLWriter xmlWriter = new XMLWriter(tpw);
      Account ea = company.addNewPayrollExpenseAccount(false);
      ea.name.setValue("Payroll Expense");
      Account la = company.addNewPayrollLiabilityAccount(false);
      la.name.setValue("Payroll Liability");
      Vendor v = company.quickAddVendor("Acme Bakery");
      v.email.setString("orders@bakery.example");
      v.phone.setString("555.555.0100");
      v.fax.setString("555.555.0101");
      v.address.street1.setString("1 Main Street");
      v.address.city.setString("Eureka");
      v.address.state.setString("CA");
      v.address.zip.setString("12345");

      // non tax payroll item test
      PayItem npi = company.addNewNonTaxPayItem();
      npi.name.setValue("Deduction");
      npi.expenseInfo.expenseAccount.setValue(ea);
      npi.liabilityInfo.liabilityAccount.setValue(la);
      npi.liabilityInfo.vendor.setValue(v);
      // Checks that an explicitly set account ID is returned in place of any vendor value, and
      // that setting it again replaces the first value.
      npi.setVendorAccountID("123456");
      tpw.assertEx(npi.getVendorAccountID(), "123456");
      tpw.assertEx(npi.liabilityInfo.vendorID.toString(), "123456");
      npi.setVendorAccountID("ABCDEF");
      tpw.assertEx(npi.getVendorAccountID(), "ABCDEF");
      tpw.assertEx(npi.liabilityInfo.vendorID.toString(), "ABCDEF");

      // check that this writes out properly
      xmlWriter.printXML(company, null);
    }
    catch(RuntimeException e)
    {
      // An exception is printed rather than rethrown, and the return value still depends only on
      // the failure count.
      tpw.println("***************** EXCEPTION ******************");
      e.printStackTrace(tpw);
    }

    return (tpw.getFailureCount() - beginFailCount) == 0;
  }
}
