/*
 * Defines everything the setup code asks of the host; QBIAppContext, QBIAppFlowProvider,
 * QBIDataModel and QBITaxTable reach the host only through this interface.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.qbdata.QBReconciler;
import com.intuit.payroll.qbdata.QBVerification;
import com.intuit.payroll.qbptecore.QBTaxLaw;

/**
 * What the host desktop program hands to payroll setup: its commands and windows, its reconciler,
 * verification and tax table, the company's services, and closing the setup window. The host
 * passes one to the QBIAppContext it creates.
 */
public interface QBIHost
{
	/**
	 * Runs a "qbw:" command; returns when the host has carried it out.
	 */
	void runCommand(String command);

	/**
	 * Opens a host window: a list ("EmployeeList", "PItemList", "VendorList") or a list item form
	 * ("Employee", "PItem", "Vendor") showing the item with the given id, -1 for a new item.
	 */
	void showWindow(String window, long itemID);

	/**
	 * Closes a host window; save tells a list item form to keep what was entered.
	 */
	void hideWindow(String window, boolean save);

	/**
	 * Checked on each call; HostList and HostListItem base their visible, new and edit answers on
	 * it.
	 */
	boolean isWindowVisible(String window);

	void installEFPFormViewer();

	/**
	 * QBIDataModel returns this on every getReconciler call without keeping it.
	 */
	QBReconciler getReconciler();

	/**
	 * Called through QBIDataModel.refreshReconciler.
	 */
	void refreshReconciler();

	/**
	 * QBIDataModel.getVerification likewise returns this on each call.
	 */
	QBVerification getVerification();

	/**
	 * The host's tax table: a statutory value of the tax with the given law, by key: "name",
	 * "paidBy" ("company" or "employee"), "rate" (a percent, e.g. "6.2%") or "limit" (the taxable
	 * wage base in dollars); "" when the table has none.
	 */
	String getTaxTableValue(QBTaxLaw law, String key);

	/**
	 * Answers the company's subscribed services by their question, e.g. "hasBasic".
	 */
	boolean isServiceSubscribed(String service);

	/**
	 * Answers the services available to the company by their question, e.g. "hasEPayFederal".
	 */
	boolean isServiceAvailable(String service);

	/**
	 * Closes the payroll setup window with the given title.
	 */
	void closeWindow(String windowTitle);
}
