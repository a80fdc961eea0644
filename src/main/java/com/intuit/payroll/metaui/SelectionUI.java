package com.intuit.payroll.metaui;

import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Decorator;

/**
 * 
 * A base for classes that have a single selected value in a list of 
 * possible options such as a <SELECT> form element.
 *
 */
public abstract class SelectionUI extends BasicUIElement implements InputFieldBindable  {

    /**
     * Null means labels are printed without decoration.
     */
    private Decorator labelDecorator = null;
    
    public interface SelectableElement {
        public Object getSelectableLabel();
    }
    
    /**
     * Adds a possible choice to the list.
     * 
     * @param i - the position of this option in the list
     * @param objLabel - the label the represents this option 
     * @param isSelected
     */
    public abstract void addSelectable(int i, Object objLabel, boolean isSelected);

    /**
     * cause this label be be selected
     * @param selectedSelectable
     */
    public abstract void select(Object selectedSelectable);

    /**
     * Sets a callback that is executed with the label of the selected item
     * when an item is selected.
     * 
     * @param command
     */
    public abstract void setCommandSelectedSelectableLabel(Command command);

    /**
     * Set a decorator to use when printing selection labels.
     *
     * @param decorator
     */
    public final void setLabelDecorator(Decorator decorator) {
        labelDecorator = decorator;
    }
    
    public final Decorator getLabelDecorator() {
        return labelDecorator;
    }
    
    protected final Object getPrintableLabel(Object label) {
        return getPrintableLabel(getLabelDecorator(), label);
    }

    /**
     * Precedence is: the decorator's result, then the SelectableElement's own label, then the raw
     * label. A decorator returning null falls through to the next step.
     */
    protected static Object getPrintableLabel(Decorator decorator, Object label) {
        Object result = null;
        if (decorator != null) {
            result = decorator.decorate(label);
        }
        // For example, a null decorator with a SelectableElement label yields
        // getSelectableLabel().
        if (result == null && label instanceof SelectableElement) {
            result = ((SelectableElement)label).getSelectableLabel();
        }
        if (result == null) {
            result = label;
        }
        return result;
    }

} // SelectionUI
