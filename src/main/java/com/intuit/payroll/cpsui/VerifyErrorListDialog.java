package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.DataNodeVerificationResultReceiver;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metaui.MultiFieldTable;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** 
 * This class represents a dialog for display of verify error lists and implements 
 * the DataNodeVerificationResultReceiver interface for this purpose.
 */
public abstract class VerifyErrorListDialog extends CPSDialog 
                                           implements DataNodeVerificationResultReceiver {

    private MultiFieldTable errorsTable;
    private List btnsEdit = new LinkedList();
    
    /** The dialog's "edit data node" action */
    private Command cmdEditDataNode = null;
    
    /** The command that generates a separate call to the edit command for each particular data node on 
     *  which edit has been requested
     */ 
    private Command cmdEdit = new Command() {
        // args must be a decimal string, or NumberFormatException is thrown. Nothing happens
        // without an edit command or when the ID has no data node.
        public void execute(Object args) {
            if (cmdEditDataNode != null) {
                int id = (new Integer((String) args)).intValue();
                DataNode dn = getDataNodeOfId(id);
                if (dn != null)
                    cmdEditDataNode.execute(dn);
            }
        }
    };

    /** Constructor */
	public VerifyErrorListDialog(CPSDataModel dataModel, String dialogID) {
		super(dataModel, dialogID);
		// This calls the abstract getDataNodeColumnLabel before subclass fields are initialised,
		// so implementations must not rely on them.
		resetErrorsTable();
	}


	// ====== Error table initialization ======

    /** Re-initializes the errors table */
	public final void resetErrorsTable() {
        // The blank first heading sits over the Edit buttons; receiveResult fills the three
        // columns in this order.
        Object[] headings = { " ", getDataNodeColumnLabel(), "Please Review" };
        errorsTable = new MultiFieldTable(headings);
        // Buttons are cleared along with the table so there is exactly one Edit button per table
        // row.
        btnsEdit.clear();
	}

	public final boolean isEmptyErrorsTable() {
		return (errorsTable == null || errorsTable.isEmpty());
	}

	// ====== Setters ======

	public final void setCommandEditDataNode (Command cmdEditDataNode) {
	    this.cmdEditDataNode = cmdEditDataNode;
	}


	// ====== Receiver implementation ======

	public final void receiveResult(DataNode dataNode, Object cpsUIExpression) {
		if (errorsTable != null ) {
			Object[] rowElements = { getEditButton(dataNode),
			                         getDataNodeDisplayName(dataNode),
			                         cpsUIExpression
			                       };
			errorsTable.addContentRow(rowElements);
		}
	}


	// ====== Interface implementation ======

	public final void refresh() {
		// A table made by resetErrorsTable is only shown once refresh runs again.
		setMainPrintable(errorsTable);
	}

	/** Generates the actions to perform.
	 *  Besides the dialog's own actions, there is one edit button for each row in the errors
	 *  table (each row is associated with a data node).
	 */
	public final Iterator getActionIterator() {
		// The dialog's own actions come first, then the Edit buttons in table row order.
		return new IteratorCombiner(super.getActionIterator(), btnsEdit.iterator());
	}


    /** Returns a button to navigate to the data node for editing. */
    private SubmitButton getEditButton(DataNode dataNode) {
        SubmitButton btnEdit = new SubmitButton("Edit");
        btnEdit.setCommandOnClick(cmdEdit);
        // The button carries the node's ID, which cmdEdit turns back into a node through
        // getDataNodeOfId.
        btnEdit.setActionParams(new Integer(dataNode.getDataNodeId()));
        btnsEdit.add(btnEdit);
        return btnEdit;
    }

	// ====== Abstract methods that need to be specified by subclass ======

	/** Returns the Object that represents the human readable name of the data node */
	protected abstract Object getDataNodeDisplayName(DataNode dataNode);

    /** Returns a label for the column containing the data node display name */
    protected abstract Object getDataNodeColumnLabel();

	/** Returns the data node associated with the given ID, or null if none exists */
	protected abstract DataNode getDataNodeOfId(int dataNodeID);
}
