/*
 * Declares one accessor that gives callers the ListBox used to choose an e-pay account.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.metaui.ListBox;

public interface EPayAccountSelector {
	ListBox getEPayAccountListBox();
}
