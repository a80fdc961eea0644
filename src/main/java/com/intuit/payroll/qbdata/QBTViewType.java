package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

/**
 * <p>Title: QBTViewType</p>
 * <p>Description: 
 * This simple enumerated class is describes and constrains valid view
 * types for QBTx records which points to existing payroll items.
 * </p>
 */

public final class QBTViewType extends EnumValue {

  /**
   * The numeric values run from 20 to 23, not from 0. Short names can differ from descriptions:
   * TVIEW_BEGINBALCHECK shows as "YTD Adjustment".
   */
  public static final QBTViewType  TVIEW_PAYCHECK,
      							   TVIEW_LIABCHECK,			
  							  	   TVIEW_BEGINBALCHECK,
							  	   TVIEW_LIABADJUST;

  private static final QBTViewType[]  tViewTypes;

  static {
    //                                             20        "Paycheck"
    //                                                       "Payroll Liability Check"
    //                                                       "Beginning balance summary"
    //                                                       "Liability adjustment"
    TVIEW_PAYCHECK          = new QBTViewType(20, "Paycheck",             "Paycheck");
    TVIEW_LIABCHECK 		= new QBTViewType(21, "Liability Payment",     "Payroll Liability Check");
    TVIEW_BEGINBALCHECK 	= new QBTViewType(22, "YTD Adjustment",      "Beginning balance summary");
    TVIEW_LIABADJUST        = new QBTViewType(23, "Liability adjustment", "Liability adjustment");

    // getValidValues hands out this array in this order.
    tViewTypes              = new QBTViewType[] { TVIEW_PAYCHECK,
                                                  TVIEW_LIABCHECK,
                                                  TVIEW_BEGINBALCHECK,
                                                  TVIEW_LIABADJUST };
  }

  /**
   * The constructor is private, so these four constants are the only instances and can be compared
   * by identity.
   */
  private QBTViewType(int value, String name, String description) {
    super(value, name, description);
  }

  public EnumValue[] getValidValues() {
    return tViewTypes;
  }
}
