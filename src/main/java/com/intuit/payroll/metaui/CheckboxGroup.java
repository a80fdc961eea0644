/*
 * Groups checkboxes into one selection control that prints them as a table and sets their state
 * from submitted form values. Each nested box prints a hidden FALSE field before a lazily built
 * checkbox input whose value is TRUE under the same element name. Every check, from a caller or
 * from form binding, stores the state and then runs the box's own command with its checked or
 * unchecked value. After that it runs the owning group's checked or unchecked command with the
 * box's label. Adding a box sets its parent link to the group, and boxes are found by index, label
 * or element id.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.INPUTCheckbox;
import com.intuit.payroll.metahtml.INPUTHidden;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** A set of checkboxes linked together into a bean like controller 
 * @see #getInputFieldName()
 * @see #setInputFieldValues(List)
 * @see #printHtml(PrintWriter)
 */
public final class CheckboxGroup extends SelectionUI implements HtmlPrintable
{
    /** the group has no style of its own; styles are set on the individual checkboxes */
    public Object getNormalStyleClass()
    {throw new IllegalAccessError("Don't use this, use the checkboxes");}

    /**
     * Value sent by a ticked box; the box's setInputFieldValues checks the box only for this exact
     * string.
     */
    private static String TRUEVALUE="TRUE";
    /**
     * Value of the hidden field printed before every box, so an unticked box still submits
     * something under its name.
     */
    private static String FALSEVALUE="FALSE";
    
    /** A {@link UIElement} that displays and input checkbox on an HTML page
     * bound to a bean variable and to an event handler
     * 
     * */
    public static class Checkbox extends BasicUIElement implements InputFieldBindable,HtmlPrintable
    {
        /**
         * CLASS used when enabled; disabled boxes use the fixed disabled class through
         * setStandardAttributes.
         */
        private Object normalStyleClass="checkBox";
        public Object getNormalStyleClass()
        {return normalStyleClass;}
        /** set the style used when the component is NOT disabled */
        public void setNormalStyleClass(Object normalStyleClass)
        {this.normalStyleClass=normalStyleClass;}
        /** @see com.intuit.payroll.metaui.UIElement#getDisabledStyleClass() */
        public Object getDisabledStyleClass()
        {return "disabledCheckBox";}
        
        /** style used for the checkbox label */
        private Object labelStyleClass="checkboxLabel";
        public Object getLabelStyleClass() 
        {return labelStyleClass;}
        public void setLabelStyleClass(Object labelStyleClass)
        {this.labelStyleClass=labelStyleClass;}
        
        private boolean checked=false;
        private Command cmdChecked=null; // executed on every check/uncheck
        private CheckboxGroup parent=null;
        private Object checkedValue=BooleanValue.TRUE;
        private Object uncheckedValue=BooleanValue.FALSE;
        
        private INPUTCheckbox inputCheckbox;
          
        /**
         * Name and id come from two separate counter draws, so they differ, e.g. name CB_4 and id
         * CB_5 when the counter stands at 4.
         */
        public Checkbox()
        {
            setElementName(getUniqueElementNameOrId(CHECKBOX_BASENAME));
            setElementId(getUniqueElementNameOrId(CHECKBOX_BASENAME));
        }
        
        public Checkbox(boolean checked)
        {
            // check runs here before any command or parent is set and while the box is still
            // enabled, so it only stores the state.
            this();
            check(checked);
        }
        
        public Checkbox(Object label, boolean checked)
        {
            this(checked);
            setLabel(label);
        }
        
        public void setCheckedValue(Object trueValue)
        {this.checkedValue=trueValue;}
 
        public void setUncheckedValue(Object falseValue)
        {this.uncheckedValue=falseValue;}
        
        /**
         * Always returns true when a label is printed, whatever the label printing reports.
         */
        public boolean printHtml(PrintWriter out)
        {
        	// The hidden field comes first in the output so that a ticked box submits FALSE then
        	// TRUE under one name, and setInputFieldValues, applying each string in turn, ends on
        	// TRUE.
        	HTMLElement hidden=new INPUTHidden();
	        hidden.setAttributeValue("NAME",this.getElementName());
	        hidden.setAttributeValue("VALUE",FALSEVALUE);
	        hidden.printHtml(out);
	        
            // CHECKED is written both ways because the cached input is reused across prints and
            // must not keep an earlier state.
            if (this.isChecked())
                this.getCachedCheckbox().setAttributeValue("CHECKED","true");
            else
                this.getCachedCheckbox().setAttributeValue("CHECKED","false");
            
            // Reset on each print since the cached input keeps attributes; setStandardAttributes
            // sets it to true again only while the box is disabled.
            this.getCachedCheckbox().setAttributeValue("DISABLED","false");

            // Name and id are left out here because getCachedCheckbox already set them when it
            // built the input.
            this.setStandardAttributes(this.getCachedCheckbox());
            this.addCustomEventHandlerAttributes(this.getCachedCheckbox());
            
            // With a parent, the group resolves the printable label; a loose box resolves it with
            // no group.
            Object label=parent==null?
                    SelectionUI.getPrintableLabel(null, getLabel()):
                    parent.getPrintableLabel(getLabel());
            
            if (label!=null)
            {
                // The LABEL element points its FOR at the input's id and takes the label style,
                // then goes to the print location set on the box.
                this.printLabelAndElement(out, this.getCachedCheckbox(),
                						this.getLabelForElement(label, this.getCachedCheckbox(),getLabelStyleClass()));
                return true;
            }
            else
            {return this.getCachedCheckbox().printHtml(out);}
        }
        
        /**method is called when the user checks/unchecks the checkbox, when
         * issued from within the browser. 
         */
        public void setCommandChecked(Command cmdChecked)
        {
            this.cmdChecked=cmdChecked;
        }
        
        /**
         * A disabled box ignores the call entirely: no state change and no command runs.
         */
        public void check(boolean setChecked)
        {
        	if (this.isDisabled())
        	{return;}
                        
            this.checked=setChecked;
            // Commands run on every call, even when the state does not change, e.g. check(true) on
            // a ticked box runs both commands again.
            if (this.cmdChecked!=null)
            {this.cmdChecked.execute(this.checked?this.checkedValue:this.uncheckedValue);}
            if (this.parent!=null)
            {
                if (this.checked && this.parent.cmdGroupChecked!=null)
                {this.parent.cmdGroupChecked.execute(getLabel());}
                if (!this.checked && this.parent.cmdGroupUnchecked!=null)
                {this.parent.cmdGroupUnchecked.execute(getLabel());}    
            }
        }
        
        public boolean isChecked() {return this.checked;}
        
        /**from {@link InputFieldBindable} */
        public String getInputFieldName()
        {return this.getElementName();}
        
        /**from {@link InputFieldBindable} */
        public void setInputFieldValues(List values)
        {
            // Non-string values are skipped and an empty list leaves the state unchanged; with
            // several strings the last one decides.
            for (Iterator it=values.iterator(); it.hasNext();)
            {
                Object value=it.next();
                if (value instanceof String)
                {
                   this.check(CheckboxGroup.TRUEVALUE.equals((String)value));
                }
            }
        }
        
        /**
         * Built once; NAME, VALUE and ID are fixed at that point, so later name or id changes do
         * not reach the input.
         */
        private INPUTCheckbox getCachedCheckbox()
        {
            if (this.inputCheckbox==null)
            {
	            this.inputCheckbox=new INPUTCheckbox();
	            this.inputCheckbox.setAttributeValue("NAME",this.getElementName());
	            this.inputCheckbox.setAttributeValue("VALUE",TRUEVALUE);
	            this.inputCheckbox.setAttributeValue("ID",this.getElementId());
            }
            return this.inputCheckbox;
        }
     }
    
    private List checkboxes;
    /**
     * Used by getSelectedCheckboxIterator to pass on only ticked boxes.
     */
    private Filter filterChecked;
    
    public CheckboxGroup()
    {
    	this.checkboxes=new LinkedList();
    	this.filterChecked=new Filter()
    	        {public boolean match(Object o)
    	        {return ((Checkbox)o).isChecked();}
    	    };
    }
    
    /**
     * A passed Checkbox keeps its current state; any other item becomes a new unticked box
     * labelled with it.
     */
    public CheckboxGroup(Object[] items)
    {
        this();
        for (int i=0;i<items.length;i++)
        {this.addCheckbox(items[i]);}
    }
    
    public CheckboxGroup(Iterator items)
    {
        this();
        // Unlike the array form, this unticks a passed Checkbox through check(false), which runs
        // its commands unless it is disabled.
        while (items.hasNext())
                this.addCheckbox(items.next(),false);
    }
    
    public CheckboxGroup(Iterator items, Object labelStyleClass)
    {
        this();
        while (items.hasNext())
        {this.addCheckbox(items.next()).setLabelStyleClass(labelStyleClass);}
    }
    
    /**
     * Read directly by Checkbox.check through the box's parent link.
     */
    private Command cmdGroupChecked=null;
 	private Command cmdGroupUnchecked=null;
 	
 	/** sets the command called when an item of the group is checked 
 	 * @see #setCommandChecked(Command)
 	 */
 	public void setCommandSelectedSelectableLabel(Command cmdSelect)
 	{this.setCommandChecked(cmdSelect);}
 	
    public void setCommandChecked(Command cmdGroupChecked)
    {
        this.cmdGroupChecked=cmdGroupChecked;
    }
    
    public void setCommandUnchecked(Command cmdGroupUnchecked)
    {
        this.cmdGroupUnchecked=cmdGroupUnchecked;
    }
    
    /**
     * The box is added even if already present, and a box taken from another group now reports to
     * this one.
     */
    public Checkbox addCheckbox(Object argCheckbox)
    {
    	Checkbox newCheckbox;
        if (argCheckbox instanceof Checkbox)
        {
        	newCheckbox=(Checkbox)argCheckbox;
        }
        else
        {
        	// The new box is ticked state false before its parent is set, so no group command runs
        	// during wrapping.
        	newCheckbox=new Checkbox(argCheckbox,false);
        }
        
        newCheckbox.parent=this;
        this.checkboxes.add(newCheckbox);
        return newCheckbox;
    }
    
    public Checkbox addCheckbox(int position, Object cb)
    {
    	Checkbox newCheckbox;
        if (cb instanceof Checkbox)
        {
	        newCheckbox=(Checkbox)cb;
        }
        else
        {
        	newCheckbox=new Checkbox(cb,false);
        }
        
        newCheckbox.parent=this;
        // Positions outside 0 to size make the list throw IndexOutOfBoundsException.
        this.checkboxes.add(position, newCheckbox);
        return newCheckbox;
    }
    
    public void addSelectable(int position, Object selectable, boolean selected)
    {addCheckbox(position, selectable, selected);}
    
    public void addCheckbox(int position, Object cb, boolean checked)
    {
        Checkbox cbox;
        if (cb instanceof Checkbox)
        {
            cbox=(Checkbox)cb;
            // For a passed box the check runs before re-parenting, so only a group it already
            // belonged to gets the command.
            cbox.check(checked);
        }
        else
        {
	        cbox=new Checkbox(cb,checked);
        }
        this.addCheckbox(position, cbox);
        
    }
    
    public void addCheckbox(Object cb, boolean checked)
    {
        Checkbox cbox;
        if (cb instanceof Checkbox)
        {
            cbox=(Checkbox)cb;
            cbox.check(checked);
        }
        else
        {
	        cbox=new Checkbox(cb,checked);
        }
        this.addCheckbox(cbox);
        
    }
    
    public int numCheckboxes()
    {
        return this.checkboxes.size();
    }
    
    public Checkbox getCheckbox(int i)
    {
        // Index from 0 to numCheckboxes()-1; the linked list walks to it, and out of range throws.
        return (Checkbox)this.checkboxes.get(i);
    }
    
    public Iterator getCheckboxIterator()
    {
        return this.checkboxes.iterator();
    }
    
    public Iterator getSelectedCheckboxIterator()
    {return new FilteredIterator(this.getCheckboxIterator(),this.filterChecked);}

    public boolean isChecked(int i)
    {
        return getCheckbox(i).isChecked();
    }
    
    /**
     * Returns false both for an unticked box and for a label that matches no box.
     */
    public boolean isChecked(Object label)
    {
        Checkbox cb=getCheckboxByLabel(label);
        if (cb!=null)
            return cb.isChecked();
        else
            return false;
    }
    
    public void check(int i)
    {
        this.check(i,true);
    }

    /** checks/unchecks the checboxes
     * @see #check(int, boolean)
     */
    public void uncheck(int i)
    {
        this.check(i,false);
    }
    public void check(int i, boolean checked)
    {
        this.getCheckbox(i).check(checked);
    }
 
    /**
     * Selects by label, not by index.
     */
    public void select(Object obj)
    {
        this.check(obj);
    }
    
    public void check(Object label)
    {
        this.check(label,true);
    }
    
    public void uncheck(Object label)
    {
        this.check(label,false);
    }
    
    /**
     * Does nothing when no box has the label.
     */
    public void check(Object label, boolean checked)
    {
        Checkbox cb=getCheckboxByLabel(label);
        if (cb!=null)
            cb.check(checked);
    }
    
    public boolean hasSelection()
    {
        for (Iterator it=this.getCheckboxIterator();it.hasNext();)
        {
            if (((Checkbox)it.next()).isChecked())
                return true;
        }
        return false;
    }
    
    /**
     * Runs each box's commands; disabled boxes keep their state.
     */
    public void clearSelection()
    {
        for (Iterator it=getCheckboxIterator();it.hasNext();)
        {
            ((Checkbox)it.next()).check(false);
        }
    }
    
    public boolean printHtml(PrintWriter out)
    {
        // An empty group prints nothing and returns false.
        if (this.numCheckboxes()>0)
        {            
            return (new Table(getCheckboxIterator())).printHtml(out);
        }
        return false;
    }

    /**
     * Returns the first match in list order; every box before the match must have a non-null
     * label, since its equals is called.
     */
    private Checkbox getCheckboxByLabel(Object label)
    {
        for (Iterator it=getCheckboxIterator();it.hasNext();)
        {
            Checkbox checkbox=(Checkbox)it.next();
            if (checkbox.getLabel().equals(label))
            {
                return checkbox;
            }
        }
        return null;
    }
    
    /**
     * Each box gets its id in the constructor, so getElementId does not throw here.
     */
    private Checkbox getCheckboxById(Object id)
    {
        for (Iterator it=getCheckboxIterator();it.hasNext();)
        {
            Checkbox checkbox=(Checkbox)it.next();
            if (checkbox.getElementId().equals(id))
            {
                return checkbox;
            }
        }
        return null;
    }

    /**from {@link InputFieldBindable} */
    public String getInputFieldName()
    {return this.getElementName();}
    
    /**from {@link InputFieldBindable}, which spells out the semantics */
    public void setInputFieldValues(List values)
    {
        // Strings are read as box element ids; matches are ticked, and boxes not named are never
        // unticked here.
        for (Iterator it=values.iterator(); it.hasNext();)
        {
            Object value=it.next();
            if (value instanceof String)
            {
               Checkbox cb=this.getCheckboxById((String)value);
               if (cb!=null)
               {cb.check(true);}
            }
        }
    }

    /** class self-test; currently performs no checks */
    static public boolean selfTest(TestPrintWriter testOut)
    {
        testOut.println("This Test does nothing");
        return true;
    }
}
