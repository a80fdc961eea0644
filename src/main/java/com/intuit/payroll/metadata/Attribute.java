package com.intuit.payroll.metadata;

import com.intuit.payroll.metareport.Aggregator;
import com.intuit.payroll.metareport.AmountSum;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.PrintableView;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metaui.UIElement;
import com.intuit.payroll.metaui.ViewProxy;
import com.intuit.payroll.metautil.Command;

import java.io.PrintWriter;

/**
 *  An Attribute is the leaf in the hierarchy of DataModels.  Attributes contain
 * DataValues and have a DataValidator to constrain the DataModel to valid
 * values that the Attribute can store.  Default DataValidators are
 * included with all the Default DataValues, but non-Default DataValidators 
 * can also be constructed, so in effect Attributes can hold any Object, 
 * as long as they use a DataValidator for that Object type.
 * 
 * @see AttributeGroup
 * @see DataModel
 * @see DataValidator
 */
public class Attribute extends DataNode 
	implements ValidationExceptionGenerator, Aggregator, Comparable, PrintableView {
	
	private static final String OBSCURE_STR = "*******"; 
	
	/**
	 * Input fields route edits through this command. Strings go through setString, and validate
	 * runs right away so any error is already recorded when the view is next built.
	 */
	private Command cmdSetValue = new Command() {
		public void execute(Object value) {
			if (value instanceof String) {
				setString((String) value);
			} else {
				setValue(value);
			}
			validate();
		}
	}; 
	
    private Object value;			// current value
    protected Object oldValue;		// last commit()'ed value
    private Object initialValue;	// initial value

    private String tagXML;
    private DataValidator validator;

    
    private int gatherCount;
    private boolean required;
    
	private boolean hasBeenCommitted;

	/*
	 * Indicates whether the gathered source data for an attribute is unique, i.e., all the
	 * same, or a mix.
	 */
	private boolean isMultiValued; 
	
	public static final String VIEW_EDITABLE = "E";
	public static final String VIEW_READONLY = "R";
	public static final String VIEW_WRITEONLY = "W";
	public static final String VIEW_OBSCURE = "O";
	
	public Attribute(DataModel dataModel, AttributeGroup attributeGroup,
					 Object initialValue, DataValidator validator, String tagXML, 
					 Object label, Object description) {
		
		super(dataModel, label, description, attributeGroup);
		
		this.tagXML = tagXML;

		// Attributes all start off with set initial values...

		this.value = initialValue;
		this.oldValue = initialValue;
		this.initialValue = initialValue;
		
		// With no validator passed, the initial value itself must act as the validator. Otherwise
		// construction fails.
		if (validator == null) {
			if (initialValue instanceof DataValidator) {
				this.validator = (DataValidator) initialValue;
			} else {
				throw new RuntimeException("Attribute's must be created with a DataValidator!");
			}
		} else {
			this.validator = validator;
		}
	}
	
	public Attribute(AttributeGroup attributeGroup,
	 			     Object initialValue, DataValidator validator, String tagXML, 
					 Object label, Object description) {
		
		this(attributeGroup.getDataModel(), attributeGroup, initialValue, validator, tagXML, 
			 label, description);
	}
			
	public Attribute(AttributeGroup attributeGroup, DataValidator validator, String tagXML, 
					 Object label, Object description) {
		// The initial value is null here, so a null validator always throws.
		this(attributeGroup, null, validator, tagXML, label, description);
	}
			
	public void clear() {
		if (isWritable()) {
			setValue(initialValue);
		}
	}

	/**
	 * setValue also resets isMultiValued, which starts a fresh gather cycle. It throws if the
	 * attribute is not writable.
	 */
	public void clearAggregator() {
		setValue(null);
		gatherCount = 0;
	}
	
	public void gather(/* exclusive */ Object itemAHead) {
		applyGatherOp(OP_GATHER, itemAHead);
	}
	
	public void cull(/* exclusive */ Object itemBehind) {
		applyGatherOp(OP_CULL, itemBehind);
	}
	
	public int getGatherCount() {
		return gatherCount;
	}
	
	/**
	 * Gather adds one to gatherCount and cull subtracts one. Amounts are summed through an
	 * AmountSum built from the current value, which may still be null on the first gather. Any
	 * other type keeps a shared value only while every gathered item is that same reference.
	 * Otherwise the value drops to null and stays mixed until setValue or clearAggregator.
	 */
	public void applyGatherOp(GatherOp op, Object itemAHead) {

		Object ourItem = getValue();
		Object otherItem = validator.getValidValue(itemAHead, null);
		
		if (op == OP_GATHER) {
			gatherCount += 1;
		} else {
			gatherCount -= 1;
		}
		
		if (otherItem instanceof Amount) {
		    AmountSum ourAmountSum = new AmountSum((Amount) ourItem);
		    ourAmountSum.applyGatherOp(op, otherItem);
			setValue(ourAmountSum);
		} else {
			// This compares references, not equals, so two equal but distinct objects count as a
			// mix. For example, gathering the same object X twice keeps X with a count of 2, and
			// then gathering Y sets null and marks the attribute multi-valued.
			if (otherItem != ourItem) {
				// if it's NULL and it hasn't mixed before we can 
				// copy the reference, which saves sum'ing amount
				// entities in large reports
				if ((ourItem == null) && (!isMultiValued)) {
					setValue(otherItem);					
				} else {
					// setValue clears isMultiValued, so the flag has to be set after it.
					setValue(null);
					isMultiValued = true;
				}
			}
		}		
	}


	/**
	 * equals goes through compareTo. It therefore throws for anything that is neither an Attribute
	 * nor a DataValue, null included.
	 */
	public boolean equals(Object obj) {
		return compareTo(obj) == 0;
	}

	/**
	 * Identical references are equal, and null sorts before non-null. Two DataValues use their own
	 * order, and anything else compares by string form. Both getValue and toString throw if the
	 * attribute is unreadable.
	 */
	public int compareTo(Object other) {
		Object ours;
		if (other instanceof Attribute) {
			Attribute otherA = (Attribute) other;
			ours = getValue();
			Object others = otherA.getValue();
			if (ours == others) {
				return 0;
			}
			if (ours == null) {
				return -1;  // null < any non-null
			}
			if (others == null) {
				return 1;  // null < any non-null
			}
			if (ours instanceof DataValue && others instanceof DataValue) {
				return (((DataValue) ours).compareTo((DataValue) others));
			}
			return toString().compareTo(otherA.toString());	
		} else if (other instanceof DataValue) {
			Object ourObj = getValue();
			DataValue otherDV = (DataValue) other;
			if (ourObj == otherDV) {
				return 0;
			}
			if (ourObj == null) {
				return -1;  // null < any non-null
			}
			if (otherDV == null) {
				return 1;  // null < any non-null
			}
			if (ourObj instanceof DataValue) {
				return ((DataValue) ourObj).compareTo(otherDV);
			}
			return toString().compareTo(otherDV.toString());		
		}
		throw new RuntimeException("Can't compare Attribute to a non-Attribute");
	}

	public boolean isNew() {
		return (!hasBeenCommitted);	
	}

	public ValidationException createValidationException(String errorDescription, int errorMode) {
		return ValidationException.create(errorDescription, this, errorMode);	
	}	
		
	public ValidationException createValidationException(String errorDescription) {
		return ValidationException.create(errorDescription, this, ValidationException.SEV_ERROR);	
	}	
		
	/**
	 * A writable attribute passes a non-null raw value through its validator, so reading can
	 * return a normalized object. A read-only attribute returns the raw object.
	 */
	public Object getValue() {
		if (!isReadable()) {
			throw new AccessControlViolationException();
		}
		Object val = getRawValue();
		if (val != null && isWritable()) {
			val = validator.getValidValue(val, this);			
		}
		return val;
	}
	
	public Object getRawValue() {
		loadIfRequired();
		return value;
	}

	public Object getOldRawValue() {
		loadIfRequired();
		return oldValue;
	}

	/**
	 * Skips loadIfRequired so it can be used while a load is in progress.
	 */
	public Object getRawValueWhileLoading() {
	    return value;
	}
	
	/**
	 * Falls back to the raw input when the validator returns null. Setting oldValue too keeps
	 * freshly loaded data from counting as changed. isNew stays true until commit.
	 */
	public void loadValue(Object v) {
		if (v != null) {
			Object validValue = validator.getValidValue(v, null);
			
			v = validValue == null? v : validValue;
		}
		
		value = v;
		oldValue = value;
	}		
		
	/**
	 * Set the oldValue to be the same as value IF
	 * value is newly inserted OR if value is the same as oldValue.
	 * 
	 * This will prevent value from being flagged as changed.
	 * Otherwise call with individualOldValue = false
	 * to dump all values into oldValue.
	 */
	public void preLoadUniqueValue(Object v, boolean individualOldValue) {

		// Matches are made by toString. If oldValue prints the same text as the validated value,
		// oldValue takes the validated object, so hasChangedWhileLoading sees the same reference.
		// When the validator returns null, value takes the raw input and oldValue is left
		// untouched.
		if (v!=null) {
			Object validValue = validator.getValidValue(v, null);
			if (validValue==null) {
				value = v;
			} else {
				value = validValue;
				if (individualOldValue) {
					if (oldValue!=null && validValue.toString().equals(oldValue.toString())) {
						// an actual database value is unchanged
						oldValue = validValue;			
					}										
				} else {
					// This compares the validated value against the raw input text, so only a
					// value the validator did not reformat becomes the old value.
					if (validValue.toString().equals(v.toString())) {
						oldValue = validValue;
					}
				}
			}		}
		else {
			value = null;
			oldValue = null;
		}
	}
	
	public boolean hasChangedWhileLoading() {
		if (getRawValueWhileLoading()==oldValue) {
			return false;   // pointed at same object
		}
		if (getRawValueWhileLoading()!=null && oldValue!=null) {
			if (getRawValueWhileLoading().equals(oldValue)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;  // one is null and other not
		}
	}

	
	public void setRawValue(Object v) {
		loadIfRequired();
		value = v;
	}		
	
	public String toString() {
		return getString();
	}
	
	public boolean hasInitialValue() {
		// This is an identity check against the initial value object.
		return value == initialValue;
	}
	
	/**
	 * Returns null when the value is empty or a default DataValue, so that attribute is left out
	 * of the XML; an empty value of an attribute whose initial value is not empty is written as
	 * an empty string, so that it reads back empty. A DataValue's own XML is appended with no
	 * added quotes. An Entity is written as its formatted ID in quotes.
	 */
	public String getXML() {	
		if (isEmpty()) {
			return isEmpty(initialValue) ? null : tagXML + "=\"\"";
		} else {
			Object dataValue = getRawValue();
			if (dataValue instanceof DataValue) {
				DataValue datavalue = (DataValue)dataValue;
				if (datavalue.isDefaultValue()) {
					return null;
				}
				return new StringBuffer().append(tagXML).append("=").append(datavalue.getXML()).
											    toString();
			} else if (dataValue instanceof Entity) {
				int entityId = ((Entity)getRawValue()).getEntityId().intValue();
				return new StringBuffer().append(tagXML).append("=\"").append(Entity.FMT_XMLENTITYID.format(entityId)).append('"').toString();
			} else {
	            return new StringBuffer().append(tagXML).append("=").append(
	                XMLWriter.quoteString(getRawValue().toString())).toString();
	        }
		}
	}
		
	public String getTagXML() {
		return tagXML;	
	}
	
	public String getString() {
		if (!isReadable()) {
			throw new AccessControlViolationException();
		}
		return isEmpty() ? "" : getRawValue().toString();
	}
	
	public void setString(String value) { // since setValue should behave like setString, as long as we have inputfields (HTML/SWING) routed through
			// setValue(), we may as well make setString call setValue()
		setValue(value);
	}
	
	/**
	 * An empty string is stored as null, so isEmpty and the required check treat it as unset.
	 */
	public void setValue(Object newValue) {
		if (!isWritable()) {
			throw new AccessControlViolationException(getLabel()+
													  " is read-only and cannot be changed.");
		}
	    //Handle empty Strings as if they weren't set at all
	    if (newValue instanceof String && 
	            ((String)newValue).length()==0) {
	        setRawValue(null);
		} else {
			setRawValue(newValue);
		}
		isMultiValued = false; // if we're directly setting, no worries about
							   // having mixed values.
	}
	
   public boolean checkRequired() {
        if (isRequired() && isEmpty()) {
            // The exception is not returned. The views look it up later with
            // ValidationException.find(this).
            ValidationException.create(getRequiredButEmptyValidationMessage(), this);
            return false;
        }
        return true;
    }

	protected String getRequiredButEmptyValidationMessage() {
		return "Please enter <LABEL>.";
	}
    
	/**
	 * A required but empty value stops here after recording an error. A null that is not required
	 * is accepted. If the validator returns null, the raw value stays as it is; otherwise the
	 * normalized value replaces it.
	 */
	public void validate() {
		if (isWritable()) { // don't set value = null if not writable!  
							// (typically, getVaue() is gated behind isReadable())
			if (!checkRequired()) {
				return;
			}
			
			if (getRawValue() == null) {
				return; // nothing to validate
			}
		
			Object validValue = validator.getValidValue(getRawValue(), this);
			if (validValue == null) {
				return;  // validator should create ValidationException for error
			} else {
				setRawValue(validValue);
			}		
		}
	}
	
	/**
	 * The local flag can only be set, never cleared. Without it, the data model decides.
	 */
	public boolean isRequired() {
		if (required) {
		    return true;
		}
		return getDataModel().isAttributeRequired(this);
	}

    public void setRequired() {
        required = true;
    }

	public boolean isNull() {
		if (getRawValue()==null) {
			return true;
		} else {
			return false;
		}
	}	

	
	public boolean isNotEmptyAndValid() {
		return !isEmpty() && isValid();
	}
	
	/**
	 * A Double of 0.0 counts as empty, so a required numeric field holding zero fails
	 * checkRequired.
	 */
	public boolean isEmpty() {
		return isEmpty(getRawValue());
	}

	private static boolean isEmpty(Object value) {
		if (value==null) {
			return true;
		} else if (value instanceof Double) {
			return ((Double) value).doubleValue()==0.0;
		} else if (value instanceof String) {
			return ((String) value).equals("");
		} else if (value instanceof DataValue) {
			return ((DataValue)value).isEmpty();
		}
		return false;
	}
	
	public double doubleValue() {
		return Amount.doubleValueOf(getValue());
	}
	
	public long longValue() {
		return Amount.longValueOf(getValue());
	}
	
	public int intValue() {
		return Amount.intValueOf(getValue());
	}

	public Entity getEntity() {
		AttributeGroup ent = getAttributeGroup();
		if (ent instanceof Entity) {
			return (Entity) ent;
		} else {
			return null;
		}
	}
	
	public AttributeGroup getAttributeGroup() {
		return (AttributeGroup) getParentNode();
	}
	
	
	// model management code
	
	public boolean haveElementsChanged() { // dup of hasChanged - unimportant that they're duplicate
		return hasChanged();
	}
	
	/**
	 * The length comes from the validator when it is a DataValue, otherwise from the current
	 * value. It is 0 when neither gives one.
	 */
	public int getMaxLen() {
		if (validator instanceof DataValue) {
			return ((DataValue) validator).getMaxLen();
		} else if (getRawValue()==null) {
			return 0;
		} else if (getRawValue() instanceof DataValue) {
			return ((DataValue) getRawValue()).getMaxLen(); 
		}
		return 0;
	}
	
	/**
	 * This makes the current raw value the baseline for hasChanged and revert. clear restores
	 * initialValue instead.
	 */
	public void commit() {
		oldValue = getRawValue(); 
		hasBeenCommitted = true;
	}

	public void revert() {
		setRawValue(oldValue);
	}
	
	/**
	 * Identity is checked first, then equals. A null on exactly one side counts as a change.
	 */
	public boolean hasChanged() {
		if (getRawValue()==oldValue) {
			return false;   // pointed at same object
		}
		if (getRawValue()!=null && oldValue!=null) {
			if (getRawValue().equals(oldValue)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;  // one is null and other not
		}
	}

    protected Object getOldValue() {
        return oldValue;
    }

    /**
     * Unlike hasChanged, a null on one side matches an empty-text value on the other. Values that
     * print the same text also match, even when equals differs.
     */
    public boolean needsToBeSaved() {
        if (getRawValueWhileLoading()==oldValue) {
            return false;   // pointed at same object
        }
        if (getRawValueWhileLoading()==null) {
            if (oldValue.toString().length()==0) {
                return false;
            } else {
                return true;
            }
        }
        if (oldValue==null) {
            if (getRawValueWhileLoading().toString().length()==0) {
                return false;
            } else {
                return true;
            }
        }
        if (getRawValueWhileLoading().equals(oldValue)) {
            return false;  
        } 
        if (getRawValueWhileLoading().toString().equals(oldValue.toString())) {
            return false;
        }
        return true;  // different
    }

    public boolean isValid() {
		return 	validator.isValid(getRawValue());
	}
	
	public DataValidator getDataValidator() {
		return 	validator;
	}
	
	
	// view management code ////////////////////////////////////////////////////////////////////////	
	
	
	public ViewProxy getEditableView() {
		// Needs both read and write access. A null from the validator means no editor and no view.
		if (!(isReadable() && isWritable())) {
			return null;
		}

		Object valueUI = validator.getEditableUIElement(getRawValue(), 
														getDataModel().getInputFieldBinder(), 
														cmdSetValue);
		if (valueUI == null) {
			return null;
		}

		PrintGroup pg = new PrintGroup();
		pg.add(valueUI);
		
		ValidationException ve = ValidationException.find(this);
		if (ve != null) {
			pg.add(ve.getSymbol());
		}
		
		if (valueUI instanceof UIElement) {
			return getDataNodeViewProxy((UIElement)valueUI, pg);
		} else {
			return getDataNodeViewProxy(null, pg);
		}
	}
	
	/**
	 * Returns an editable view with the label, optional field help and the description.
	 */
	public ViewProxy getFullEditableView(boolean popup, Object labelStyle, Object descriptionStyle) {
		if (!(isReadable() && isWritable())) {
			return null;
		}

		Object valueUI = validator.getEditableUIElement(getRawValue(), 
														getDataModel().getInputFieldBinder(), 
														cmdSetValue);
		if (valueUI == null) {
			return null;
		}

		PrintGroup pg = new PrintGroup();
		pg.add(new Text(labelStyle, getLabel(), true));
		pg.add(valueUI);
		if (popup) {
			 pg.add(getDataModel().getFieldHelp(this));
		}
		
		ValidationException ve = ValidationException.find(this);
		if (ve != null) {
			pg.add(ve.getSymbol());
		}
		pg.add(new Text(descriptionStyle, getDescription(), true));
		
		if (valueUI instanceof UIElement) {
			return getDataNodeViewProxy((UIElement)valueUI, pg);
		} else {
			return getDataNodeViewProxy(null, pg);
		}
	}
	
	public ViewProxy getReadOnlyView() {
		if (!isReadable()) {
			return null;
		}
		 
	    Object displayValue = "";
	    if (!isEmpty()) {
	        displayValue = getRawValue();
	    }

		if (displayValue != null) {
			return getDataNodeViewProxy(null, getRawValue());
		} else {
			return null;
		}
	}
	
	
	public ViewProxy getWriteOnlyView() { 
		if (!(isWritable())) {
			return null;
		}
		
		// The editor is seeded with the obscured text instead of the stored value.
		Object valueUI = validator.getEditableUIElement(getObscureView(), 
														getDataModel().getInputFieldBinder(), 
														cmdSetValue);
		if (valueUI == null) {
			return null;
		}
		
		ValidationException ve = ValidationException.find(this);
		if (ve == null) {
			if (valueUI instanceof UIElement) {
				return getDataNodeViewProxy((UIElement)valueUI, valueUI);
			} else {
				return getDataNodeViewProxy(null, valueUI);
			}
		} else {
			PrintGroup pg = new PrintGroup();
			pg.add(valueUI);
			pg.add(ve.getSymbol());
			if (valueUI instanceof UIElement) {
				return getDataNodeViewProxy((UIElement)valueUI, pg);
			} else {
				return getDataNodeViewProxy(null, pg);
			}
		}
	}
	
	public ViewProxy getObscureView() {
		Object value = getRawValue();
		// The default mask is used when the value is null or not a DataValue.
		String obscureStr = OBSCURE_STR;
		if (value != null && value instanceof DataValue) {
			obscureStr = ((DataValue)value).getObscureString();
		}
		
		if ((Object)obscureStr instanceof UIElement) {
			return getDataNodeViewProxy((UIElement)(Object)obscureStr, obscureStr);
		} else {
			return getDataNodeViewProxy(null, obscureStr);
		}
	}
	

	
	public final boolean printEditableValueView(PrintWriter out) {

		ViewProxy view = getEditableView(); 

		return (view == null) ? false : view.printDefault(out);
	}
	
	public final boolean printWriteOnlyValueView(PrintWriter out) {
		
		ViewProxy view = getWriteOnlyView(); 

		return (view == null) ? false : view.printDefault(out);
	}
	
	public final boolean printReadOnlyValueView(PrintWriter out) {

		ViewProxy view = getReadOnlyView(); 

		return (view == null) ? false : view.printDefault(out);
	}

	public final boolean printObscureValueView(PrintWriter out) {
	
		ViewProxy view = getObscureView(); 

		return (view == null) ? false : view.printDefault(out);
	}
	
	
	/**
	 * A null or empty mode renders the attribute itself. Unknown mode codes throw.
	 */
	public ViewProxy getPrintableView(String printMode) {
		
		if (printMode == null || printMode.equals("")) {
			return getDataNodeViewProxy(null, this);
		}
			
		if (printMode.equals(VIEW_EDITABLE)) {
			return getEditableView();
		} else if (printMode.equals(VIEW_READONLY)) {
			return getReadOnlyView();
		} else if (printMode.equals(VIEW_WRITEONLY)) {
			return getWriteOnlyView();
		} else if (printMode.equals(VIEW_OBSCURE)) {
			return getObscureView();
		} else {
			throw new RuntimeException("Attribute does not handle this view: " + printMode);
		}		
	}
		

}
