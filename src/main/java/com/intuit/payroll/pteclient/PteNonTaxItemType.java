package com.intuit.payroll.pteclient;

/**
 * Tax tracking type enumeration class. Which enumerates the method used to
 * track an object for tax purpose
 */
public final class PteNonTaxItemType
{
  /**
   * method used to track the object by adding to user's net pay 
   */
  public static final PteNonTaxItemType ADDITION            = new PteNonTaxItemType("add");
  /**
   * method used to track the object by adding to user's regular compensation 
   */
  public static final PteNonTaxItemType REGULAR_COMPENSATION= new PteNonTaxItemType("reg_comp");
  /** 
   * method used to track the object by adding to user's supplemental compensation
   */
  public static final PteNonTaxItemType SUPPLEMENTAL_COMPENSATION= new PteNonTaxItemType("supp_comp");
  /**
   * method used to track the object by deducting from user's compensation 
   */
  public static final PteNonTaxItemType DEDUCTION           = new PteNonTaxItemType("ded");
  /**
   * method used to track company contribution 
   */
  public static final PteNonTaxItemType COMPANY_CONTRIBUTION= new PteNonTaxItemType("co_co");
  /**
   * a generic type that could mean all methods above 
   */
  public static final PteNonTaxItemType ANY                 = new PteNonTaxItemType("any");
  
  /**
   * Constructor that initializes human readable of this enumeration. 
   * 
   * @param humanReadable
   */
  private PteNonTaxItemType(String humanReadable) 
  {
    this.debugValue = humanReadable;
  }
  
  /**
   * Held for debugging only. No equals is defined and the constructor is private, so the six
   * constants are the only instances and types are compared by identity.
   */
  private String debugValue;
}
