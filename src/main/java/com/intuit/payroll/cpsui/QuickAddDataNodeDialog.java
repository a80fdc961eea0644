/*
 * Creates a new data node in a collection and shows its quick setup view. The node is created
 * lazily on the first refresh and reused until the dialog is continued or reverted. Continue runs
 * the optional callback with the node before saving it, while revert removes and clears it and,
 * for entities, deletes it. Both paths reset the node, so the next refresh starts a new one.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metautil.Command;

/**
 * Quick(er) Add a new dataNode.
 */

public final class QuickAddDataNodeDialog extends CPSDialog
{
  // -----------------------------------------------------------------
  // Member variables
  // -----------------------------------------------------------------
  private final DataNodeCollection dnc;
  private DataNode node;

  private final Command cmdOnAddNewNode;

  // -----------------------------------------------------------------
  // Public constructor
  // -----------------------------------------------------------------

  public QuickAddDataNodeDialog(
    DataNodeCollection dataNodeCollection,
    String dialogID,
    Command cmdOnAddNewNode)
  {
    super((CPSDataModel)dataNodeCollection.getDataModel(), dialogID);
    dnc=dataNodeCollection;
    this.cmdOnAddNewNode = cmdOnAddNewNode;
  }

  // -----------------------------------------------------------------
  // public interface
  // -----------------------------------------------------------------

  public void refresh()
  {
    // validate and onContinue use this node, so refresh must run before either.
    if(null==node) node = dnc.addDataNode();
    setMainPrintable(node.getQuickSetupView());
  }

  public void validate()
  {
    node.validate();
  }

  protected void revertAffectedDataNodes()
  {
    // Undoes the lazy creation in refresh: the node leaves the collection before it is cleared.
    dnc.removeDataNode(node);
    node.clear();
    if(node instanceof Entity)
    {
      ((Entity)node).delete();
    }
    node = null;
  }

  protected void onContinue()
  {
    if(null!=cmdOnAddNewNode)
    {
      cmdOnAddNewNode.execute(node);
    }
    node.saveIfRequired();
    node = null;
  }

}
