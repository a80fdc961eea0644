/*
 * Models a set of radio inputs that share one form field name and hold at most one selected
 * button. The group owns a list of inner RadioButton objects, each created with a label and a
 * generated id. Selection is a single reference held by the group, so choosing a button replaces
 * the previous choice. A selection can come from code (by index, by label or at insert time) or
 * from submitted values matched against button ids in setInputFieldValues, and each one runs the
 * optional label callback. Printing walks the list in order and emits one radio input per button.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.INPUTRadio;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * A class representing a group of radio buttons.
 * 
 * NOTE: There is no need to call setInputFieldName on radio buttons as
 * they share the name of the group.
 *
 */
public final class RadioButtonGroup extends SelectionUI implements InputFieldBindable, HtmlPrintable {

/**
 * Buttons return this same name from getElementName, so every input of the group prints under one
 * field name and the browser sends back only the checked one.
 */
public String getInputFieldName() {
		return getElementName();
	}
	
	/**
	 * Inner class so each button can reach its enclosing group. Its constructor is private, so
	 * buttons come only from the group's add methods, which also set parent to that same group.
	 */
	public class RadioButton extends BasicUIElement implements HtmlPrintable {
        protected RadioButtonGroup parent;

        private RadioButton(Object label) {
            super();
	        // The generated id is also written as the input's VALUE in printHtml, which is how
	        // setInputFieldValues maps a posted value back to this button.
	        setElementId(getUniqueElementNameOrId("RB_"));
            setLabel(label);
        }

        public String getElementName() {
            return parent.getInputFieldName();
        }

        public boolean isSelected() {
            // Asks the enclosing group, which compares by reference with its single selected
            // button, so at most one button in a group reports true.
            return RadioButtonGroup.this.isSelected(this);
        }
        private Object labelStyleClass = "radioButtonLabel";
        private Object normalStyleClass = "radioButton";
        public Object getLabelStyleClass() {
            return this.labelStyleClass;
        }
        public Object getNormalStyleClass() {
            return this.normalStyleClass;
        }
        public void setLabelStyleClass(Object className) {
            this.labelStyleClass = className;
        }
        public void setNormalStyleClass(Object className) {
            this.normalStyleClass = className;
        }
        /**
         * VALUE carries the element id rather than the label, and CHECKED is written only for the
         * group's current selection; the result is always true.
         */
        public boolean printHtml(PrintWriter out) {
            HTMLElement inputRadio = new INPUTRadio();
            setStandardAttributes(inputRadio, true, true);
            inputRadio.setAttributeValue("VALUE",getElementId());
            if (isSelected()) {
                inputRadio.setAttributeValue("CHECKED", "true");
            }
            printLabelAndElement(out,inputRadio);
            return true;
        }
    }
    /**
     * Buttons in display order; index arguments in the other methods are positions in this list.
     */
    private List radios;
    /**
     * The one selected button, or null for none; compared by reference in isSelected.
     */
    private RadioButton selected;
    /**
     * Optional callback that receives the chosen button's label on every select, or null to skip
     * it.
     */
    private Command cmdSelectedLabel;
    
    public RadioButtonGroup() {
        super();
        this.cmdSelectedLabel = null;
        this.selected = null;
        this.radios = new LinkedList();
        setElementName(getUniqueElementNameOrId("RBG_"));
    }

    public RadioButtonGroup(Object [] buttons) {
        // Runs the no-argument constructor first so the list exists before buttons are added;
        // buttons keep array order and none starts selected.
        this();
        for(int i=0; i<buttons.length; i++) {
            addRadioButton(buttons[i]);
        }
    }
    
    public RadioButtonGroup(Iterator buttons) {
        this();
        while(buttons.hasNext()) {
            addRadioButton(buttons.next());
        }
    }

    public void addRadioButton(Object label) {
        this.addRadioButton(label, false);
    }

    public void addRadioButton(Object label, boolean isSelected) {
        RadioButton radio = new RadioButton(label);
        // Selecting here runs the callback before parent is set and before the button joins the
        // list, so at that moment the group does not yet contain it.
        if (isSelected) {
            select(radio);
        }
        radio.parent = this;
        this.radios.add(radio);
    }

    public void addSelectable(int i, Object label, boolean isSelected) {
        this.addRadioButton(i, label, isSelected);
    }
    
    /**
     * Inserts at position i and shifts later buttons up by one; LinkedList.add throws
     * IndexOutOfBoundsException when i is negative or greater than numRadioButtons().
     */
    public void addRadioButton(int i, Object label, boolean isSelected) {
        RadioButton radio = new RadioButton(label);
        if (isSelected) {
            select(radio);
        }
        radio.parent = this;
        this.radios.add(i, radio);
    }

    /**
     * The index is into the current list; an index outside 0 to size-1 throws from LinkedList.get.
     */
    public void select(int i) {
        select(getRadioButton(i));
    }

    /**
     * Picks the first button in list order whose label equals the argument; an unmatched label
     * leaves the selection unchanged and runs no callback.
     */
    public void select(Object label) {
        RadioButton button = getRadioButtonByLabel(label);
        if (button != null) {
            select(button);
        }
    }
    /**
     * Clears the selection without running the callback, with the same effect as clearSelection.
     */
    public void unselect() {
        this.selected = null;
    }

    /**
     * this is a callback that is run with the label of a button when it is selected
     */
    public void setCommandSelectedSelectableLabel(Command cmdSelect) {
        this.cmdSelectedLabel = cmdSelect;
    }

    /**
     * throw an exception -- nobody should call this.  instead each radio button can have it's own setting.
     */
    public Object getNormalStyleClass() {
        throw new IllegalAccessError("use the radiobutton directly");
    }

    /**
     * An empty group prints nothing and returns false; otherwise each button prints in list order
     * and the result is true.
     */
    public boolean printHtml(PrintWriter out) {
        if (numRadioButtons()==0)
            return false;
        Iterator buttons = radios.iterator();
        while(buttons.hasNext()) {
            RadioButton button = (RadioButton) buttons.next();
            button.printHtml(out);
        }
        return true;
    }

    /**
     * Same index rules as select(int).
     */
    public boolean isSelected(int i) {
        return isSelected(getRadioButton(i));
    }

    /**
     * select all elements with this value
     */
    public void setInputFieldValues(List values) {
        // Each matching String selects its button in turn, so with several matches the last one
        // wins and the callback runs once per match. Non-String entries and unknown ids are
        // skipped, and an empty list leaves the selection as it was.
        Iterator iter = values.iterator(); 
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof String) {
                // match the value against the button ids
                RadioButton rb = getRadioButtonById((String)obj);
                if (rb !=null ) {
                    select(rb);
                }
            }
        }
    }
    public int numRadioButtons() {
        return radios.size();
    }

    public RadioButton getRadioButton(int i) {
        return (RadioButton) radios.get(i);
    }

    public RadioButton getSelectedRadioButton() {
        return selected;
    }
    
    public Iterator getRadioButtonIterator() {
        return radios.iterator();
    }
    
    public boolean hasSelection() {
        return selected != null;
    }
    
    public void clearSelection() {
        this.selected = null;
    }
    /**
     * Select this button
     * call back if one exists
     */
    private void select(RadioButton radio) {
        // Replacing the reference is what keeps the group single-select; the callback receives the
        // label after selected has been updated.
        this.selected = radio;
        if (this.cmdSelectedLabel != null) {
            this.cmdSelectedLabel.execute(selected.getLabel());
        }
    }

    private boolean isSelected(RadioButton radio) {
        return selected == radio;
    }


    /**
     * return a radio button by id and null if the id isn't found.
     */
    private RadioButton getRadioButtonById(String id) {
        Iterator iter = getRadioButtonIterator();
        while (iter.hasNext()) {
            RadioButton rb = (RadioButton) iter.next();
            // The first button with an equal id is returned.
            if (rb.getElementId().equals(id)) {
                return rb;
            }
        }
        return null;
    }
    /**
     * return a radio button by label and null if the label isn't found.
     */
    private RadioButton getRadioButtonByLabel(Object label) {
        Iterator iter = getRadioButtonIterator();
        while (iter.hasNext()) {
            RadioButton rb = (RadioButton) iter.next();
            // The first match in list order is returned, so duplicate labels resolve to the
            // earlier button.
            if (rb.getLabel().equals(label)) {
                return rb;
            }
        }
        return null;
}

    /**
     * Validate the class
     */
    public static boolean selfTest(TestPrintWriter out) {
        // Only prints a line; the result is always true.
        String template = "This Test does nothing";
        out.println(template);

        return true;
    }
}
