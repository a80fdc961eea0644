/*
 * Models an HTML drop-down or list selection whose options are either plain selectable entries or
 * action entries that carry a command. Options are added in display order, possibly grouped under
 * disabled headings. The selection is held as a set of Option objects, which printHtml reads to
 * mark SELECTED, and setInputFieldValues rebuilds from submitted values. Action options and
 * multi-select mode exclude each other, each side checking a flag kept by the other. Flags raised
 * while options are built decide which change handler printHtml attaches to the SELECT.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.OPTION;
import com.intuit.payroll.metahtml.SELECT;
import com.intuit.payroll.metautil.ArrayIterator;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.Filter;
import com.intuit.payroll.metautil.FilteredIterator;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class ListBox extends SelectionUI implements InputFieldBindable, HtmlPrintable, ActionGenerator
{
	//*************************************************************************
	//* minions
	//*************************************************************************
	public class Option extends CommandOnClickUIElement implements Comparable
	{
		private Object actionParam;
		/**
		 * Text placed inside the OPTION before the label, such as the four blank spaces that group
		 * members get; null adds nothing.
		 */
		private Object padding;

		/**
		 * Action options submit an encoded action id as their value and may never be disabled.
		 */
		private final boolean isAction;

		private Option(Object label, Object padding, boolean isAction, boolean disabled)
		{
			this.padding = padding;
			// Assigned before setDisabled is called below, because that override reads it to
			// reject a disabled action option.
			this.isAction = isAction;

			if (isAction)
			{
				// Raises the list's flag as soon as an action option is built; printHtml then
				// submits on change and setMultiSelect refuses to run.
				hasActionElements = true;
				setElementId(Action.OPTION_BASEACTIONID.getUniqueActionId());
			}
			else
			{
				setElementId(getUniqueElementNameOrId("SO_"));
			}

			setDisabled(disabled);
			// The name repeats the id, and the id is the VALUE a plain option submits, which is
			// what getOptionByName matches when the form comes back.
			setElementName(getElementId());

			setLabel(label);
		}

		private Option(Object label, boolean isAction)
		{
			this(label, null, isAction, false);
		}

		private Option(Object label)
		{
			this(label, false);
		}

		private Option(Object label, Command command)
		{
			this(label, true);
			setCommandOnClick(command);
		}

		public void setDisabled(boolean disabled)
		{
			super.setDisabled(disabled);

			// Checked after the super call so the resulting state decides; a disabled plain option
			// sets the flag that makes printHtml add the unselect handler.
			if (isDisabled())
			{
				if (isAction)
				{
					throw new RuntimeException("Can't have disabled action-option");
				}
				else
				{
					hasDisabledElements = true;
				}
			}
		}

		public String getActionId()
		{
			return getElementId();
		}

		private void setActionParams(Object actionParam)
		{
			this.actionParam = actionParam;
		}

		public Object getActionParams()
		{
			return actionParam;
		}

		public boolean isSelected()
		{
			return ListBox.this.isSelected(this);
		}

		private Object normalStyleClass = "selectionList";

		public void setNormalStyleClass(Object normalStyleClass)
		{
			this.normalStyleClass = normalStyleClass;
		}

		public Object getNormalStyleClass()
		{
			return normalStyleClass;
		}

		/**
		 * Builds one OPTION element: a plain option's value is its element id, while an action
		 * option's value combines its action id with the HTML string of its action parameters, so
		 * the submitted value tells which entry was chosen.
		 */
		private HTMLElement getHTMLOptionElement()
		{
			HTMLElement option = new OPTION();
			setStandardAttributes(option, false, true);

			if (isSelected())
			{
				option.setAttributeValue("SELECTED", "true");
			}

			if (isDisabled())
			{
				option.setAttributeValue("DISABLED", "true");
			}

			if (isAction)
			{
				option.setAttributeValue("VALUE", Action.BaseActionId.encodeParam(getActionId(), HtmlPrinter.toHtmlString(getActionParams())));
			}
			else
			{
				option.setAttributeValue("VALUE", getElementId());
			}

			if (padding != null)
				option.addInlineElement(new HTMLText(padding));

			option.addInlineElement(new HTMLText(getPrintableLabel(getLabel())));

			addCustomEventHandlerAttributes(option);

			return option;
		}
	}

	//*************************************************************************
	//* data
	//*************************************************************************
	private boolean isMultiSelect = false;
	/**
	 * Written as the SELECT's SIZE attribute; both mode setters clamp it to at least 1.
	 */
	private int numVisibleOptions = 1;

	/**
	 * Options in display order; the indexes given to addOption, addActionElement, select and
	 * getOption all refer to this list.
	 */
	private List options = new LinkedList();
	/**
	 * Kept in a TreeSet, so iteration follows the options' ordering rather than the order in which
	 * they were selected.
	 */
	private Set selected = new TreeSet();

	/**
	 * Raised by Option construction and setDisabled and never lowered here; printHtml reads both
	 * flags to choose the change handler.
	 */
	private boolean hasActionElements = false;
	private boolean hasDisabledElements = false;

	/**
	 * When set, receives the label of each option passed to the private select, including
	 * selections replayed by setInputFieldValues.
	 */
	private Command cmdSelectedLabel = null;

	/**
	 * Handed to the change handler only when the list has disabled options and no action options;
	 * a null first button picks the plain unselect handler.
	 */
	private SubmitButton buttonToBeEnabledDynamically1;
	private SubmitButton buttonToBeEnabledDynamically2;

	//*************************************************************************
	//* methods
	//*************************************************************************

	public ListBox()
	{
		setElementName(getUniqueElementNameOrId("LB_"));
		setElementId(getUniqueElementNameOrId("LB_"));
	}

	public ListBox(Object[] options)
	{
		this();
		addOptions(new ArrayIterator(options));
	}

	public ListBox(Iterator options)
	{
		this();
		addOptions(options);
	}

	public void setButtonsToBeEnabledDynamically(SubmitButton button1, SubmitButton button2)
	{
		buttonToBeEnabledDynamically1 = button1;
		buttonToBeEnabledDynamically2 = button2;
	}

	public void addOptionGroup(Object label, Object normalStyleClass, Iterator optionLabels)
	{
		addOptionGroup(label, normalStyleClass, optionLabels, null, null);
	}

	/**
	 * Adds a disabled heading option, then the labels indented by four blank spaces. With no
	 * labels and a non-null noOptionLabel, a disabled placeholder in emptyStyleClass is added
	 * instead; for example, a heading with two labels yields three options.
	 */
	public void addOptionGroup(Object label, Object normalStyleClass, Iterator optionLabels, Object noOptionLabel, Object emptyStyleClass)
	{
		addDisabledOption(label, normalStyleClass);

		if (optionLabels.hasNext())
		{
			addOptions(optionLabels, new Text.BlankSpace(4));
		}
		else if (noOptionLabel != null)
		{
			addDisabledOption(noOptionLabel, emptyStyleClass, new Text.BlankSpace(4));
		}
	}

	public void addOptions(Iterator optionLabels)
	{
		while (optionLabels.hasNext())
		{
			addOption(optionLabels.next(), false);
		}
	}

	public void addOptions(Iterator optionLabels, Object padding)
	{
		while (optionLabels.hasNext())
		{
			addOption(optionLabels.next(),padding);
		}
	}

	public void addActionElement(int index, Object label, Command commandOnClick)
	{
		addActionElement(index, label, commandOnClick, null);
	}

	public void addActionElement(int index, Object label, Command commandOnClick, Object actionParams)
	{
		// Together with the check in setMultiSelect, this keeps any multi-select list free of
		// action options.
		if (isMultiSelect)
		{
			throw new IllegalStateException("Cannot insert an action element into a multi-select selection");
		}

		Option option = new Option(label, commandOnClick);
		option.setActionParams(actionParams);
		options.add(index, option);
	}

	public void addSelectable(int index, Object label, boolean selected)
	{
		addOption(index, label, selected);
	}

	public void addOption(int index, Object label, boolean selected, Object padding)
	{
		// The option is selected before it is inserted at index; in single-select mode that drops
		// any earlier selection.
		Option option = new Option(label, padding, false, false);

		if (selected)
		{
			select(option);
		}

		options.add(index, option);
	}

	public void addOption(int index, Object label, boolean selected)
	{
		addOption(index, label, selected, null);
	}

	public void addOption(Object label, boolean selected)
	{
		Option option = new Option(label);

		if (selected)
		{
			select(option);
		}

		options.add(option);
	}

	public void addOption(Object label, Object padding)
	{
		Option option = new Option(label, padding, false, false);
		options.add(option);
	}

	public void addDisabledOption(Object label, Object normalStyleClass)
	{
		addDisabledOption(label, normalStyleClass, null);
	}

	public void addDisabledOption(Object label, Object normalStyleClass, Object padding)
	{
		Option option = new Option(label, padding, false, true);
		option.setNormalStyleClass(normalStyleClass);
		options.add(option);
	}

	public Option getOption(int index)
	{
		return (Option) options.get(index);
	}

	public int numOptions()
	{
		return options.size();
	}

	/**
	 * Matches options with a non-null action handler; getActionIterator runs it over every option.
	 */
	private Filter filterActionableOption = new Filter()
	{
		public boolean match(Object obj)
		{
			Option option = (Option) obj;
			return (option.getActionHandler() != null);
		}
	};

	public Iterator getActionIterator()
	{
		return new FilteredIterator(getOptionIterator(), filterActionableOption);
	}

	public void setSingleSelect(int numVisibleOptions)
	{
		// Values below 1, such as 0 or -3, become 1, so SIZE is never less than 1.
		if (numVisibleOptions < 1)
		{
			numVisibleOptions = 1;
		}

		this.numVisibleOptions = numVisibleOptions;
		isMultiSelect = false;
	}

	public void setMultiSelect(int numVisibleOptions)
	{
		// Refuses the switch once any action option has been built, even one added later by index.
		if (hasActionElements)
		{
			throw new IllegalStateException("Cannot make this a multi-select because there are action elements in this list box.");
		}

		if (numVisibleOptions < 1)
		{
			numVisibleOptions = 1;
		}

		this.numVisibleOptions = numVisibleOptions;
		isMultiSelect = true;
	}

	public boolean isMultiSelect()
	{
		return isMultiSelect;
	}

	public void select(int optionIndex)
	{
		select(getOption(optionIndex));
	}

	/**
	 * Selects the first option whose label equals label; when none matches, the selection stays as
	 * it was.
	 */
	public void select(Object label)
	{
		Option option = getOptionByLabel(label);
		if (option != null)
		{
			select(option);
		}
	}

	public void setCommandSelectedSelectableLabel(Command commandSelectedLabel)
	{
		this.cmdSelectedLabel = commandSelectedLabel;
	}

	public Iterator getOptionIterator()
	{
		return options.iterator();
	}

	public Iterator getSelectedOptionIterator()
	{
		return selected.iterator();
	}

	/**
	 * Returns the first selected option in the set's ordering, or null when nothing is selected.
	 */
	public Option getSelectedOption()
	{
		Iterator si = getSelectedOptionIterator();

		if (si.hasNext())
			return (Option) si.next();

		return null;
	}

	public boolean isSelected(int optionIndex)
	{
		return isSelected(getOption(optionIndex));
	}

	public boolean hasSelection()
	{
		return !selected.isEmpty();
	}

	public void clearSelection()
	{
		selected.clear();
	}

	private Object normalStyleClass = "selectionList";

	public void setNormalStyleClass(Object normalStyleClass)
	{
		this.normalStyleClass = normalStyleClass;
	}

	public Object getNormalStyleClass()
	{
		return normalStyleClass;
	}

	public Object getLabelStyleClass()
	{
		return "listboxLabel";
	}

	public boolean printHtml(PrintWriter out)
	{
		// With no options nothing is printed and false is returned.
		if (numOptions() == 0)
		{
			return false;
		}

		HTMLElement htmlElement = new SELECT();

		// Handler priority: submitting on action select wins over unselecting disabled options,
		// which may also enable the two dynamic buttons.
		if (hasActionElements)
		{
            UIEvent.change.setElementEventAttribute(htmlElement, new UIEventHandler.SubmitOnActionSelect());
		}
		else if (hasDisabledElements)
		{
			if (buttonToBeEnabledDynamically1 == null)
			{
                UIEvent.change.setElementEventAttribute(htmlElement, new UIEventHandler.UnselectDisabledOptions());
			}
			else
			{
                UIEvent.change.setElementEventAttribute(htmlElement, new UIEventHandler.UnselectDisabledOptionsAndDynamicEnableTwoButtons(buttonToBeEnabledDynamically1, buttonToBeEnabledDynamically2));
			}
		}

		if (isMultiSelect)
		{
			htmlElement.setAttributeValue("MULTIPLE", "true");
		}

		setStandardAttributes(htmlElement, true, true);
		htmlElement.setAttributeValue("SIZE", String.valueOf(numVisibleOptions));

		for (Iterator i = options.iterator(); i.hasNext();)
		{
			Option option = (Option) i.next();
			htmlElement.addInlineElement(option.getHTMLOptionElement());
		}

		addCustomEventHandlerAttributes(htmlElement);

		// With a label the pair is printed and true returned; otherwise the result of printing the
		// SELECT alone is returned.
		if (getLabel() != null)
		{
			printLabelAndElement(out, htmlElement);
			return true;
		}
		else
		{
			return htmlElement.printHtml(out);
		}
	}

	public String getInputFieldName()
	{
		return getElementName();
	}

	/**
	 * Replaces the selection with the options whose element ids match the submitted names,
	 * ignoring unknown names. In single-select mode each match replaces the previous one, so with
	 * two matching names only the second stays selected.
	 */
	public void setInputFieldValues(List names)
	{
		selected.clear();

		for (Iterator n = names.iterator(); n.hasNext();)
		{
			String name = (String) n.next();
			Option match = getOptionByName(name);
			if (match != null)
				select(match);
		}
	}

	private void select(Option option)
	{
		// Single-select mode keeps at most one selected option by clearing the set first.
		if (!isMultiSelect)
		{
			selected.clear();
		}

		selected.add(option);

		if (cmdSelectedLabel != null)
			cmdSelectedLabel.execute(option.getLabel());
	}

	private boolean isSelected(Option option)
	{
		return selected.contains(option);
	}

	/**
	 * Linear search by element id, which is also the submitted value of plain options; returns the
	 * first match or null.
	 */
	private Option getOptionByName(String name)
	{
		for(Iterator iter = getOptionIterator(); iter.hasNext();)
		{
			Option option = (Option)iter.next();
			if (option.getElementId().equals(name))
				return option;
		}
		return null;
	}

	private Option getOptionByLabel(Object label)
	{
		for (Iterator iter = getOptionIterator(); iter.hasNext();)
		{
			Option option = (Option)iter.next();
			if (option.getLabel().equals(label))
				return option;
		}
		return null;
	}
}
