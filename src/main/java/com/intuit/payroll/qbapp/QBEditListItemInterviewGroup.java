/*
 * Drives an edit dialog for one list record through a ListItemUIElement, holding the record number
 * to edit and whether the dialog is modal. showUIElement opens the editor and reports whether an
 * edit window ended up visible. hideUIElement closes an open edit window and reports whether
 * nothing editable remains visible.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metautil.TestPrintWriter;

public abstract class QBEditListItemInterviewGroup extends QBUIElementInterviewGroup
{
    private QBAppFlowProvider.ListItemUIElement qblistitem;
    private long entToEdit;
    private boolean isModalDialog;

    QBEditListItemInterviewGroup(CPSDataModel dataModel, QBAppFlowProvider.ListItemUIElement element, long entToEdit, String taskDesc, boolean isModalDialog)
    {
		super(dataModel, taskDesc);
    	this.entToEdit = entToEdit;
    	this.qblistitem = element;
    	this.isModalDialog = isModalDialog;
    }

    QBEditListItemInterviewGroup(CPSDataModel dataModel, QBAppFlowProvider.ListItemUIElement element, String taskDesc, boolean isModalDialog)
    {
    	// Record number starts at 0; each subclass sets the real one with setQbRecNum right after
    	// construction.
    	this(dataModel, element, 0, taskDesc, isModalDialog);
    }
    
    /**
     * Accepts a Long, or an Amount converted with longValue; a null value or any other type throws
     * a RuntimeException.
     */
    public void setQbRecNum(Attribute attr)
    {
		Object o = attr.getValue();
		
		if (o instanceof Long)
			setQbRecNum(((Long) o).longValue());
		else if (o instanceof Amount)
			setQbRecNum(((Amount) o).longValue());
		else
			throw new RuntimeException("qbrecnum has invalid value");
    }
    
    public void setQbRecNum(long qbrecnum)
    {
    	entToEdit = qbrecnum;
    }
    
    boolean isVisible()
    {
    	return qblistitem.isVisible();
    }
    
    boolean showUIElement()
    {
    	// Non-modal and already visible: the element is not reopened, and the result is true only
    	// if it is already in edit state.
    	if (!this.isModalDialog && qblistitem.isVisible())
    	{
    		if (!qblistitem.isEdit())
    			return false;
    		else
    			return true;
    	}
    	
    	qblistitem.showEdit(entToEdit);
    	
    	// A modal edit dialog is never reported as shown
    	if (this.isModalDialog == true)
    		return false;
    	
    	// Non-modal case after opening: success only if the element is now both visible and
    	// editing.
    	if (	qblistitem.isVisible()
    			&& qblistitem.isEdit()			)
    		return true;
    		
    	return false;
    }
    
    boolean hideUIElement()
    {
    	// A visible element that is not editing counts as already hidden; an editing one is closed
    	// with false, and the result says whether it actually went away.
    	if (qblistitem.isVisible())
    	{
    		if (!qblistitem.isEdit())
    			return true;
    		else
    		{
    			qblistitem.close(false);
    			return !qblistitem.isVisible();
    		}
    	}

    	return true;
    }

    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
    
}
