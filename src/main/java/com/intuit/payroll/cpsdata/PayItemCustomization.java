package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.ComputedAttribute;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.pteclient.PteNonTaxItem;
import com.intuit.payroll.pteclient.PteTax;

/**
 * Payroll Item Customization.
 * Contains Payroll Item information specific to an employee.
 * This class contains a reference to a Payroll Item,
 * and data specific to an employee for that Payroll Item,
 * such as an amount and a limit.
 *
 * @see PayItem
 * @see PayItemAggregator
 */
public class PayItemCustomization extends Entity
	implements PayItemGetter, EmployeeGetter
	{
	/**
	 * Assigned in the constructor because its choices come from the company's pay items in the
	 * data model.
	 */
	public final Attribute payItem;
	public final Attribute name
		= new ComputedAttribute(this, "PIC_NAME", "Payroll item name", null)
			{
			protected Object computeValue() { return PayItemCustomization.this.getName(); }
			};

	public final Attribute amount
		= new Attribute(this, null, Amount.AMT_PERCENT_OR_USD, "PIC_AMOUNT", "Amount", "");

	public final Attribute limit
		= new Attribute(this, null, Amount.AMT_USD_NOPENNIES, "PIC_LIMIT", "Limit", "");

	/**
	 * Anything that is not a PayItem, including null, clears the selection.
	 */
	private final Command cmdSetPayItem = new Command()
		{
		public void execute(Object param)
			{
			if (param instanceof PayItem)
				PayItemCustomization.this.setPayItem((PayItem)param);
			else
				PayItemCustomization.this.setPayItem(null);
			}
		};
		
	private PteTax pteTax;
	private PteNonTaxItem pteNonTaxItem;

	/**
	 * Constructor.
	 * 
	 * @param dm The data model that owns this PayItemCustomization
	 */
	public PayItemCustomization(DataModel dm)
		{
		super(dm);
		// The data model's root entity must be a Company.
		Company company = (Company)dm.getRootEntity();
		payItem = new Attribute(this, company.payItems, "PIC_PAYITEM", "Payroll Item", "Payroll Item");
		}
	
	/**
	 * Constructor that adds the new PayItemCustomization to the employee.
	 * 
	 * @param emp The employee that owns this PayItemCustomization
	 * @param payItem The PayItem for this PayItemCustomization
	 * @param amount The amount for this PayItemCustomization (if null is passed then the default from the PayItem is used)
	 * @param limit The limit for this PayItemCustomization (if null is passed then the default from the PayItem is used)
	 */
	public PayItemCustomization(Employee emp, PayItem payItem, Object amount, Object limit)
		{
		this(emp.getDataModel());
		this.payItem.setValue(payItem);
		// With a null amount or limit, payItem must be non-null to supply the default.
		if (amount == null)
			this.amount.setValue(payItem.defaultAmount.getValue());
		else
			this.amount.setValue(amount);
		if (limit == null)
			this.limit.setValue(payItem.limit.getValue());				
		else
			this.limit.setValue(limit);
		// Added to the employee last, after all values are set. getEmployee() relies on this
		// parent link.
		emp.payItemCusts.addDataNode(this);
		}

	
	/**
	 * Gets the payItem.
	 * @return Returns a PayItem
	 */
	public final PayItem getPayItem()
		{
		return (PayItem)payItem.getValue();
		}
	/**
	 * Sets the payItem.
	 * @param payItem The payItem to set
	 */
	public final void setPayItem(PayItem payItem)
		{
		this.payItem.setValue(payItem);
		pteTax = null;
		pteNonTaxItem = null;
		}

	/**
	 * Gets the employee that owns this PayItemCustomization.
	 * 
	 * @return Returns an Employee
	 */
	public final Employee getEmployee()
		{
		// Null when detached or when the owning collection's parent is not an Employee.
		DataNodeCollection dnc = getParentCollection();
		if (dnc == null) return null;
		DataNode parent = dnc.getParentNode();
		if (parent instanceof Employee) return (Employee)parent;
		return null;
		}

	public final String getName()
		{
		return payItem.toString();
		}
	
	/**	
	 * gets a listbox of available payroll items for this employee.
	 */
	public final ListBox getPayItemSelection(Filter filter, Command cmdInit, Object param)
		{
		return ((CPSDataModel)getDataModel()).getCompany()
			.payItems.getListBox(filter, getPayItem(), getCommandSetPayItem(), cmdInit, param);
		}

	public final Command getCommandSetPayItem()
		{
		return cmdSetPayItem;
		}

	/**
	 * Gets a PteTax object that is related to the PayItem for this PayItemCustomization.
	 * 
	 * @return Returns a PteTax if the PayItem for this PayItemCustomization is a PTE tax (otherwise null is returned)
	 */
	public final PteTax getPteTax()
		{
		// Cached once loaded. For a pay item that is not a PTE tax it stays null and the check is
		// repeated on each call.
		if (pteTax == null)
			{
			PayItem payItem = getPayItem();
			if (payItem != null && payItem.isPteTax())
				{
				payItem.getPteTax();				
				pteTax = loadPteTax();
				
				// Check to make sure certain data is loaded
				getEmployee().loadPteData();
				}
			}
		return pteTax;
		}

	/**
	 * Gets a PteNonTaxItem object that is related to the PayItem for this PayItemCustomization.
	 * 
	 * @return Returns a PteNonTaxItem if the PayItem for this PayItemCustomization is not a PTE tax (otherwise null is returned)
	 */
	public final PteNonTaxItem getPteNonTaxItem()
		{
		if (pteNonTaxItem == null)
			{
			PayItem payItem = getPayItem();
			if (payItem != null && !payItem.isPteTax())
				{
				payItem.getPteNonTaxItem();
				pteNonTaxItem = loadPteNonTaxItem();
				
				// Check to make sure certain data is loaded
				getEmployee().loadPteData();
				}
			}
		return pteNonTaxItem;
		}

	/**
	 * Loads the related PteTax; subclasses must implement this.
	 * 
	 * @return Returns the loaded PteTax
	 */
	protected PteTax loadPteTax()
		{
		// The base class cannot load PTE data. Subclasses override this or preset the cache
		// through setPteTax.
		throw new RuntimeException("subclass must implement!");		
		} 

	/**
	 * Loads the related PteNonTaxItem; subclasses must implement this.
	 * 
	 * @return Returns the loaded PteNonTaxItem
	 */
	protected PteNonTaxItem loadPteNonTaxItem()
		{
		throw new RuntimeException("subclass must implement!");		
		} 

	/**
	 * Sets the related PteTax.
	 * 
	 * @param pteTax the PteTax
	 */
	protected void setPteTax(PteTax pteTax)
		{
		this.pteTax = pteTax;
		}

	/**
	 * Sets the related PteNonTaxItem.
	 * 
	 * @param pteNonTaxItem the PteNonTaxItem
	 */
	protected void setPteNonTaxItem(PteNonTaxItem pteNonTaxItem)
		{
		this.pteNonTaxItem = pteNonTaxItem;
		}
	}
