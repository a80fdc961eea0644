/*
 * Maps the interviews' UI requests onto the host: "qbw:" commands become host commands. Each list
 * or list item request gets a small object that opens, hides and queries a named host window.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.qbapp.QBAppFlowProvider;
import com.intuit.payroll.metautil.Command;

/**
 * Hands each "qbw:" command, list and list item window of the interviews to the host.
 */
public class QBIAppFlowProvider extends QBAppFlowProvider
{
	private final QBIAppContext context;

	QBIAppFlowProvider(QBIAppContext context) {
		this.context = context;
	}

	protected Command getQBWCommandProxy(final String command) {
		// The argument passed to execute is ignored; only the command string captured here goes to
		// the host.
		return new Command() {
			public void execute(Object var) {
				context.host.runCommand(command);
			}
		};
	}

	public void installEFPFormViewer() {
		context.host.installEFPFormViewer();
	}

	/** No progress is shown while loading. */
	public WorkingMessage getWorkingMessage() {
		return null;
	}

	public ListItemUIElement getVendorListItemUIElement() {
		// Each call returns a new object, so the open-once flag belongs to that object, not to the
		// window name.
		return new HostListItem("Vendor");
	}

	public ListItemUIElement getEmployeeListItemUIElement() {
		return new HostListItem("Employee");
	}

	public ListItemUIElement getPItemListItemUIElement() {
		return new HostListItem("PItem");
	}

	public ListUIElement getVendorListUIElement() {
		return new HostList("VendorList");
	}

	public ListUIElement getPItemListUIElement() {
		return new HostList("PItemList");
	}

	public ListUIElement getEmployeeListUIElement() {
		return new HostList("EmployeeList");
	}

	/**
	 * A list window of the host. It opens once: after the user has closed it the program picks up
	 * (AFTERMODAL) and showing it again does nothing, so the interview leaves.
	 */
	private class HostList implements ListUIElement {
		private final String window;
		/**
		 * Set on the first showList and never cleared, so this object does not show a hidden list
		 * again.
		 */
		private boolean shown = false;

		HostList(String window) {
			this.window = window;
		}

		public void showList() {
			if (shown)
				return;
			shown = true;
			context.host.showWindow(window, -1);
		}

		public void hideList() {
			context.host.hideWindow(window, false);
		}

		public boolean isListVisible() {
			return context.host.isWindowVisible(window);
		}
	}

	/**
	 * A list item form of the host, showing a new item or the one being edited. Like a list
	 * window it opens once.
	 */
	private class HostListItem implements ListItemUIElement {
		private final String window;
		/**
		 * -1 marks a new item; a value of zero or more marks an existing one.
		 */
		private long itemID = -1;
		private boolean shown = false;

		HostListItem(String window) {
			this.window = window;
		}

		public void showNew() {
			// Passes -1, so the host opens a blank form for a new item.
			showEdit(-1);
		}

		public void showEdit(long itemID) {
			if (shown)
				return;
			shown = true;
			this.itemID = itemID;
			context.host.showWindow(window, itemID);
		}

		public void close(boolean bYes) {
			context.host.hideWindow(window, bYes);
		}

		public boolean isNew() {
			// Depends on the host window still being open: once it closes, both isNew and isEdit
			// return false.
			return isVisible() && itemID < 0;
		}

		public boolean isEdit() {
			return isVisible() && itemID >= 0;
		}

		public boolean isVisible() {
			return context.host.isWindowVisible(window);
		}
	}
}
