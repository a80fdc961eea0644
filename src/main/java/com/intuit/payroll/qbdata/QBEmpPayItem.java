package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.PayItemCustomization;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.TextValue;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;
import com.intuit.payroll.qbpteadapter.QBPteTaxAdapter;

import java.util.Iterator;

/**
 * QuickBooks pay item customization for one employee. It adds local tax input fields and routes
 * PTE conversions through QBPteTaxAdapter.
 */
public class QBEmpPayItem extends PayItemCustomization {

    public QBEmpPayItem(DataModel dm) {
        super(dm);
    }

	public QBEmpPayItem(
		QBEmployee employee,
		QBPayItem payItem,
		Object fedTaxesRuntimeHelper,
		Object localTaxesRuntimeHelper) {

		super(employee,
			payItem,
			fedTaxesRuntimeHelper,
			localTaxesRuntimeHelper);
	}

	public static final int LN_TAXTBL_MISCFILE = 56;

    /**
     * Three free-text local tax inputs, mixed case, each built with TextValue(CASEMIXED, 55).
     */
    public final Attribute localMisc1 = new Attribute(this,
        new TextValue(TextValue.CASEMIXED, 55),
        "QBEPI_LOCALMISC1", "Misc #1",
        "Miscellaneous local tax input field");
    public final Attribute localMisc2 = new Attribute(this,
        new TextValue(TextValue.CASEMIXED, 55),
        "QBEPI_LOCALMISC2", "Misc #2",
        "Miscellaneous local tax input field");
    public final Attribute localMisc3 = new Attribute(this,
        new TextValue(TextValue.CASEMIXED, 55),
        "QBEPI_LOCALMISC3", "Misc #3",
        "Miscellaneous local tax input field");
    public final Attribute taxVersion = new Attribute(this,
		Amount.AMT_LONG, "QBEPI_TAXVERSION", null,
		"tax table version");
		public final Attribute w2LocalName = new Attribute(this,
		Amount.AMT_LONG, "QBEPI_W2LOCALNAME", null,
		"W-2 local name");

	/* override to put QB flavor on PteTax creation
	 */
	protected PteTax loadPteTax() {
		// Both casts throw ClassCastException unless the pay item and employee are QB types.
		return QBPteTaxAdapter.createNewPteTaxFromQBEmpPayItem((QBPayItem)getPayItem(), (QBEmployee)getEmployee());
	}

	/* override to put QB flavor on PteNonTaxItem creation
	 */
	protected PteNonTaxItem loadPteNonTaxItem() {
		return QBPteTaxAdapter.createNewPteNonTaxItemFromQBEmpPayItem((QBPayItem)getPayItem(), (QBEmployee)getEmployee());
	}

	/* override to take the PTE Tax items and relate to the QB specific QBEmpPayItem fields as well
	 */
	protected void setPteTax(PteTax pteTax) {
		// first call super to set fields on PteTax object
		super.setPteTax( pteTax );
		// now set QBEmpPayItem fields from it
		QBPteTaxAdapter.translateToQBPayItemFromPte( (QBEmployee)getEmployee(),
												     (QBPayItem)getPayItem(),
													 pteTax );
	}

	protected void setPteNonTaxItem(PteNonTaxItem pteNonTaxItem) {
		// no QB specific fields; only the base class handling applies
		super.setPteNonTaxItem( pteNonTaxItem );
	}

    /**
     * Returns true only when no failures were added to tpw during this run. A RuntimeException
     * ends the run early, its stack trace is printed to tpw, and it counts as a failure.
     */
    public static boolean selfTest(TestPrintWriter tpw)
    {
        // Baseline failure count, so failures from earlier tests are not charged to this one.
        long pf = tpw.getFailureCount();

        try {
            QBDataModel dm = new QBDataModel();
            QBCompany company = new QBCompany(dm);

			XMLWriter xmlWriter = new XMLWriter(tpw);
			QBEmployee emp1 = (QBEmployee)company.addNewEmployee();
			emp1.firstName.setValue("Alice");
			emp1.lastName.setValue("Example");

			/* add some pay items */
			QBPayItem pi1 = (QBPayItem)company.addNewNonTaxPayItem();
			pi1.name.setValue("Deduction 1");
			pi1.type.setValue(QBPayItemType.PI_DEDUCT);
			QBPayItem pi2 = (QBPayItem)company.addNewNonTaxPayItem();
			pi2.name.setValue("Deduction 2");
			pi2.type.setValue(QBPayItemType.PI_DEDUCT);
			QBPayItem pi3 = (QBPayItem)company.addNewNonTaxPayItem();
			pi3.name.setValue("Addition 1");
			pi3.type.setValue(QBPayItemType.PI_ADD);
					
			/* add pay item customizations (deductions and additions) to the employee */
			QBEmpPayItem epi1 = new QBEmpPayItem(dm);
			epi1.payItem.setValue(pi1);
			epi1.amount.setValue("$111");
			epi1.limit.setValue("$1000");
			QBEmpPayItem epi2 = new QBEmpPayItem(dm);
			epi2.payItem.setValue(pi2);
			epi2.amount.setValue("$222");
			epi2.limit.setValue("$2000");
			QBEmpPayItem epi3 = new QBEmpPayItem(dm);
			epi3.payItem.setValue(pi3);
			epi3.amount.setValue("$333");
			epi3.limit.setValue("$3000");
		
			/* weld emp pay items into company's employee */
			emp1.payItemCusts.addDataNode(epi2);
			emp1.payItemCusts.addDataNode(epi3);
			emp1.payItemCusts.addDataNode(epi1);

			/* now look up employee pay items with various PayItemType specifications
             * to get an iterator.  Then iterate and print the elements of the iterator.
			 */
			tpw.println();
			xmlWriter.printXML( emp1, null );

			Iterator epis = emp1.getPayItemCustomizationIterator( QBPayItemType.PI_DEDUCT );
			Iterator add_epis = emp1.getPayItemCustomizationIterator( QBPayItemType.PI_ADD );
			Iterator all_epis = emp1.getPayItemCustomizationIterator( QBPayItemType.PISET_ALL );

			tpw.println( "\nDeductions:" );
			for( ; epis.hasNext(); ) {
				xmlWriter.printXML( (PayItemCustomization)epis.next(), null );
			}
			tpw.println( "\nAdditions:" );
			for( ; add_epis.hasNext(); ) {
				xmlWriter.printXML( (PayItemCustomization)add_epis.next(), null );
			}
			tpw.println( "\nAll:" );
			for( ; all_epis.hasNext(); ) {
				// This cast fails if the full set yields a customization that is not a
				// QBEmpPayItem.
				xmlWriter.printXML( (QBEmpPayItem)all_epis.next(), null );
			}
        } catch (RuntimeException ex) {
            tpw.println( "***************** EXCEPTION ******************" );
            ex.printStackTrace( tpw );
            tpw.assertEx(false, "no exception");
        }

        return (tpw.getFailureCount()-pf)==0;
    }
}
