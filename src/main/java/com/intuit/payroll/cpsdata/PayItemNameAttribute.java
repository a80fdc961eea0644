package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.AttributeGroup;
import com.intuit.payroll.metadata.ComputedAttribute;

/**
 * Computed attribute holding the payroll item name of its owning line.
 */
class PayItemNameAttribute extends ComputedAttribute {

  private final TxLine  owner;

  PayItemNameAttribute(TxLine owner, AttributeGroup parent, String name, Object label,
      Object description) {
    super(parent, name, label, description);
    this.owner = owner;
  }

  /**
   * Recomputed from the owner, so it follows payItem, tx and the net-pay flag.
   */
  @Override
  protected Object computeValue() {
    return owner.getPayItemName();
  }
}
