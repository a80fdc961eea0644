/*
 * A payroll transaction line: one pay item's amount, wage base, income subject to tax, rate,
 * quantity, hours and flags, kept as metadata attributes on an Entity. A line is usually owned by
 * a CPTx set through a constructor or setTx, and that owner is what the line falls back on for its
 * payroll date, its employee and any report field it does not hold itself. Report code reads the
 * line through getField using PayItemFactDef field ids, while payItemName is computed on demand
 * from getPayItemName. cloneOld rebuilds a line from the attributes' old raw values.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metareport.Reportable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

public class TxLine extends Entity implements PayItemFact {

  /**
   * Reads the flag's current value as a BooleanValue; a new line starts with FALSE, so this is
   * false until the flag is set.
   */
  public boolean isNetPay() {
    return ((BooleanValue) isNetPay.getValue()).isTrue();
  }

  /**
   * Accepts only TxLine objects whose liability-expense value is the very BooleanValue.TRUE
   * instance; any other object, including null, gives false.
   */
  static public class LiabilityExpenseFilter implements Filter {
    public boolean match(Object object) {
      if (object instanceof TxLine) {
        TxLine txLine = (TxLine) object;
        if (BooleanValue.TRUE == txLine.isLiabilityExpense.getValue()) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Owning transaction, or null for a detached line; a null owner makes getPayrollDate and the
   * default branch of getField return null and stops getPayItemName from reporting "Net Check".
   */
  protected CPTx                    tx;

  public final Attribute              amount                 = new Attribute(this, null, Amount.AMT_USD, "TXL_AMT", "Amount", null);

  public final Attribute              payItemName            = new PayItemNameAttribute(this, this, "TXL_PAYITEMNAME",
                                                                 "Payroll item name", null);

  /**
   * Assigned in the constructor rather than inline because it needs the root Company's pay item
   * list.
   */
  public final Attribute              payItem;

  public final Attribute              wageBase               = new Attribute(this, null, Amount.AMT_USD, "TXL_WB", "Wage base", "Wage base");

  public final Attribute              incomeSubjectToTax     = new Attribute(this, null, Amount.AMT_USD, "TXL_ISTT",
                                                                 "Income Subject To Tax", "Income Subject To Tax");

  public final Attribute              unitPrice              = new Attribute(this, null, Amount.AMT_USD, "TXL_UNITPRICE",
                                                                 "Salary/hourly rate", "Salary/hourly rate");

  public final Attribute              memo                   = new Attribute(this, new TextValue(TextValue.CASEMIXED, 0), "TXL_MEMO", "Memo", "Memo");

  /**
   * Also assigned in the constructor because it draws its choices from the root Company's
   * accounts.
   */
  public final Attribute              account;

  public final Attribute              isOverridden           = new Attribute(this, BooleanValue.FALSE, BooleanValue
                                                                 .getDataValidator(), "TXL_USER", "Is overridden",
                                                                 "Is overridden by user?");

  public final Attribute              duration               = new Attribute(this, Amount.AMT_LONG, "TXL_DUR", "Duration", null);

  public final Attribute              quantity               = new Attribute(this, Amount.AMT_DOUBLE, "TXL_QTY", "Quantity", "Quantity");

  public final Attribute              isLiabilityExpense     = new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
                                                                 "TX_LEXP", "Is liability expense", "Is liability expense");

  public final Attribute              isNetPay               = new Attribute(this, BooleanValue.FALSE, BooleanValue.getDataValidator(),
                                                                 "TX_ISNET", "Is net pay", "Is net pay");

  /**
   * The data model's root entity must already be a Company, since both list-backed attributes are
   * built from it; any other root fails the cast.
   */
  public TxLine(DataModel dataModel) {
    super(dataModel);
    Company rootEntity = (Company) dataModel.getRootEntity();
    payItem = new Attribute(this, rootEntity.payItems, "TXL_PI", "Payroll Item", null);
    account = new Attribute(this, rootEntity.accounts, "TXL_ACCT", "Payroll Item", null);
  }

  public TxLine(DataModel dataModel, PayItem payItem, Object amount, Object incomeSubjectToTax, Object wageBase,
      boolean isLiabilityExpense0) {
    this(dataModel);
    this.payItem.setValue(payItem);
    this.amount.setValue(amount);
    this.incomeSubjectToTax.setValue(incomeSubjectToTax);
    this.wageBase.setValue(wageBase);
    // A false argument leaves the flag at its FALSE default, so only true needs setting.
    if (isLiabilityExpense0) {
      this.isLiabilityExpense.setValue(BooleanValue.TRUE);
    }
  }

  public TxLine(DataModel dataModel, CPTx tx, PayItem payItem, Object amount, Object incomeSubjectToTax, Object wageBase,
      boolean isLiabilityExpense0) {
    this(dataModel, payItem, amount, incomeSubjectToTax, wageBase, isLiabilityExpense0);
    // The owner is set after the delegated constructor has filled the attributes.
    this.tx = tx;
  }

  /**
   * Copies the old raw value of each of the twelve stored attributes into a node made by the data
   * model; payItemName is not copied because it is computed, and tx is not copied, so the clone is
   * detached and falls back to null for fields it does not hold.
   */
  public TxLine cloneOld() {
    TxLine txLine = (TxLine) getDataModel().createDataNode("TxLine");
    txLine.amount.setValue(this.amount.getOldRawValue());
    txLine.payItem.setValue(this.payItem.getOldRawValue());
    txLine.wageBase.setValue(this.wageBase.getOldRawValue());
    txLine.incomeSubjectToTax.setValue(this.incomeSubjectToTax.getOldRawValue());
    txLine.unitPrice.setValue(this.unitPrice.getOldRawValue());
    txLine.memo.setValue(this.memo.getOldRawValue());
    txLine.account.setValue(this.account.getOldRawValue());
    txLine.isOverridden.setValue(this.isOverridden.getOldRawValue());
    txLine.duration.setValue(this.duration.getOldRawValue());
    txLine.quantity.setValue(this.quantity.getOldRawValue());
    txLine.isLiabilityExpense.setValue(this.isLiabilityExpense.getOldRawValue());
    txLine.isNetPay.setValue(this.isNetPay.getOldRawValue());
    return txLine;
  }

  public void setTx(CPTx i_tx) {
    this.tx = i_tx;
  }

  public boolean printHtml(PrintWriter pw) {
    // Expects the owner to be a Paycheck and prints that paycheck's paystub view rather than
    // anything of the line itself.
    HtmlPrinter.printObjectTo(((Paycheck) tx).getPaystubView(), pw);
    return true;
  }

  public Reportable.Definition getReportableDefinition() {
    return new PayItemFactDef(getDataModel());
  }

  public String toString() {
    return Reportable.Utility.getValueString(this, " ");
  }

  /**
   * Example: with a pay item the result is its name; with no pay item but an owner and the net-pay
   * flag set it is "Net Check"; with no pay item and no owner, or not net pay, it is "(no
   * PayItem)".
   */
  public String getPayItemName() {
    PayItem payItem0 = getPayItem();
    if (payItem0 != null) {
      return payItem0.name.toString();
    } else {
      if (tx != null) {
        if (isNetPay()) {
          return "Net Check";
        }
      }
    }
    return "(no PayItem)";
  }

  @Override
  public PayItem getPayItem() {
    return (PayItem) this.payItem.getValue();
  }

  /**
   * Builds a fresh model with a Company root first, because the constructor reads the root's pay
   * item and account lists.
   */
  static public boolean selfTest(TestPrintWriter pw) {
    CPSDataModel d = new CPSDataModel();
    d.setRootEntity(new Company(d));
    return selfTest(pw, d);
  }

  static public boolean selfTest(TestPrintWriter pw, DataModel dataModel) {
    TxLine c = new TxLine(dataModel);
    // Writes the blank line as XML for inspection; the result is always true, so only the printed
    // output shows problems.
    new XMLWriter(pw).printXML(c, null);
    return true;
  }

  @Override
  public DateValue getPayrollDate() {
    // A detached line has no date, so it gives null instead of asking the owner.
    return (tx == null) ? null : tx.getPayrollDate();
  }

  @Override
  public Employee getEmployee() {
    return tx.getEmployee();
  }

  /**
   * Ids not handled here fall through to the owning tx, or give null for a detached line.
   * FLDNDX_PITYPE and FLDNDX_PAYITEM_EID give null when no pay item is set.
   */
  @Override
  public Object getField(int fieldId) {
    switch (fieldId) {
    case PayItemFactDef.FLDNDX_AMOUNT:
      return amount.getValue();

    case PayItemFactDef.FLDNDX_HOURS:
      return duration.getValue();

    case PayItemFactDef.FLDNDX_ISTT:
      return incomeSubjectToTax.getValue();

    case PayItemFactDef.FLDNDX_PAYITEM:
      return payItem.getValue();

    case PayItemFactDef.FLDNDX_PITYPE: {
      PayItem payItem0 = (PayItem) this.payItem.getValue();
      return (payItem0 == null) ? null : payItem0.getType();
    }

    case PayItemFactDef.FLDNDX_PAYITEMNAME:
      // Goes through getPayItemName, so this field yields a placeholder string rather than null
      // when no pay item is set.
      return getPayItemName();

    case PayItemFactDef.FLDNDX_PAYITEM_EID: {
      PayItem payItem0 = (PayItem) this.payItem.getValue();
      return (payItem0 == null) ? null : payItem0.getEntityId();
    }

    case PayItemFactDef.FLDNDX_QTY:
      return quantity.getValue();

    case PayItemFactDef.FLDNDX_RATE:
      return unitPrice.getValue();

    case PayItemFactDef.FLDNDX_WAGEBASE:
      return wageBase.getValue();

    default:
      if (tx == null) {
        return null;
      } else {
        return tx.getField(fieldId);
      }
    }
  }
}
