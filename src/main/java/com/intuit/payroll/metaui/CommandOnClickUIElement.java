package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.MappableAction;
import com.intuit.payroll.metautil.Command;

/**abstract component that invokes a command when some sort of default action (click, select, enter etc)
 * is performed with it.  
 * @see BasicUIElement*/
public abstract class CommandOnClickUIElement extends BasicUIElement implements MappableAction
{
    /**
     * Null until set; getActionHandler then returns null.
     */
    private Command cmdOnDefaultAction=null;
    
    /**The command to be invoked when the default action is activated */
    protected final void setCommandOnDefaultAction(Command cmdOnDefaultAction)
    {
        this.cmdOnDefaultAction=cmdOnDefaultAction;
    }
 
    private final Command getCommandOnDefaultAction()
    {
        return this.cmdOnDefaultAction;
    }
    
    /**set the command to be run when the element is clicked*/
    public void setCommandOnClick(Command cmd)
    {
    	// Click is this element's default action. Both setters share one slot, so the last command
    	// set wins.
    	this.setCommandOnDefaultAction(cmd);
    }
    
    public Command getActionHandler()
    {
    	return this.getCommandOnDefaultAction();
    }   
}
