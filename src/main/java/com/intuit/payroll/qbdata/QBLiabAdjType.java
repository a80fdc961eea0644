/*
 * Defines a closed set of four liability adjustment types with codes 0 to 3. The private
 * constructor means these constants are the only instances, and getValidValues lists them in code
 * order.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

//===========================================================================
public final class QBLiabAdjType extends EnumValue
  //===========================================================================
{
/**
 * Private, so no values beyond the four constants below can exist.
 */
private QBLiabAdjType(int value, String name, String description)
{
    super(value, name, description);
}
//-------------------------------------------------------------------------------
public static final QBLiabAdjType LAT_PRIORPAYMENT=new QBLiabAdjType(0, "Prior payment", "Prior payment");
public static final QBLiabAdjType LAT_REFUNDCHECK=new QBLiabAdjType(1, "Refund check", "Refund check");
public static final QBLiabAdjType LAT_ADJUSTMENT=new QBLiabAdjType(2, "Liability Adjustment", "Ordinary liability adjustment");
public static final QBLiabAdjType LAT_CARRYOVER=new QBLiabAdjType(3, "Previous year carryover", "Previous year carryover");
//-------------------------------------------------------------------------------
private static final QBLiabAdjType[] liabAdjTypes =
{
  LAT_PRIORPAYMENT,
  LAT_REFUNDCHECK,
  LAT_ADJUSTMENT,
  LAT_CARRYOVER,
};
/**
 * Array order matches the numeric codes, from LAT_PRIORPAYMENT at 0 to LAT_CARRYOVER at 3.
 */
public EnumValue[] getValidValues() { return liabAdjTypes; }
}//end class QBLiabAdjType
