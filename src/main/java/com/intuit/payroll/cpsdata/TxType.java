/*
 * A fixed set of payroll transaction kinds, each with a numeric code, a name and a description
 * passed to EnumValue. The private constructor limits instances to the constants here, so identity
 * comparison is enough both in match, which filters Tx objects by type, and in the code checks of
 * getXMLTag.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.DataValue;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.metautil.Filter;

public final class TxType extends EnumValue implements Filter {

  public final static TxType TXTYPE_NONE                  = new TxType(0, "Invalid", "Invalid");

  public final static TxType TXTYPE_PAYCHECK              = new TxType(1, "Paycheck", "Paycheck");

  public final static TxType TXTYPE_LIABILITYCHECK        = new TxType(2, "Liability Payment", "Payroll Liability Check");

  public final static TxType TXTYPE_EMPLOYEEYTD           = new TxType(3, "YTD Adjustment", "Beginning balance summary");

  public final static TxType TXTYPE_LIABILITYADJUSTMENT   = new TxType(4, "Liability adjustment", "Liability adjustment");

  public final static TxType TXTYPE_PRIORPAYMENT          = new TxType(5, "Prior payment", "Prior payment");

  public final static TxType TXTYPE_REFUNDCHECK           = new TxType(6, "Refund check", "Refund check");

  public final static TxType TXTYPE_CARRYOVER             = new TxType(7, "Previous year carryover", "Previous year carryover");

  /**
   * @param code
   * @param qbxmlName
   * @param qbxmlDescription
   */
  private TxType(int code, String qbxmlName, String qbxmlDescription) {
    super(code, qbxmlName, qbxmlDescription);
  }

  /**
   * The valid values leave out TXTYPE_NONE, which serves as the invalid value instead; this array
   * must stay below the constants, since static fields initialise in order and entries declared
   * earlier would still be null.
   */
  private static final TxType[] txTypes = { TXTYPE_PAYCHECK, TXTYPE_LIABILITYCHECK, TXTYPE_EMPLOYEEYTD, TXTYPE_LIABILITYADJUSTMENT,
                                            TXTYPE_PRIORPAYMENT, TXTYPE_REFUNDCHECK, TXTYPE_CARRYOVER };

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metautil.Filter#match(java.lang.Object)
   */
  public boolean match(Object object) {
    // Matches the type constant itself, or a Tx whose type is this exact instance; anything else
    // gives false.
    if (this == object) {
      return true;
    } else if (object instanceof Tx) {
      return (this == ((Tx) object).getTxType());
    } else {
      return false;
    }
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metadata.EnumValue#getValidValues()
   */
  public EnumValue[] getValidValues() {
    return txTypes;
  }

  /*
   * (non-Javadoc)
   * @see com.intuit.payroll.metadata.DataValue#getInvalidValue()
   */
  protected DataValue getInvalidValue() {
    return TXTYPE_NONE;
  }

  /**
   * Only five of the eight kinds have tags; refund check, carryover and the invalid type reach the
   * exception.
   */
  public String getXMLTag() {
    if (code == TXTYPE_PAYCHECK.code) {
      return "Paycheck";
    } else if (code == TXTYPE_LIABILITYCHECK.code) {
      return "LIABCHECK";
    } else if (code == TXTYPE_EMPLOYEEYTD.code) {
      return "EMPYTD";
    } else if (code == TXTYPE_LIABILITYADJUSTMENT.code) {
      return "LIABADJ";
    } else if (code == TXTYPE_PRIORPAYMENT.code) {
      return "PRIORPAY";
    } else {
      throw new RuntimeException("XML tag for tx type not implemented");
    }
  }

}
