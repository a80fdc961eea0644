/*
 * Abstract base for scalar data values, in which validation, equality, hashing and ordering all go
 * through toString(). Subclasses supply toString() and a parser taking a string, and every other
 * input is turned into its string form before being passed to that parser. A null parse result
 * means the value is invalid, which isValid() relies on. The class also builds a length-limited
 * text field for editing and renders the value as a quoted XML attribute.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.InputTextField;
import com.intuit.payroll.metautil.Command;

//////////////////////////////////////
// DataValue
//////////////////////////////////////
public abstract class DataValue implements Cloneable, DataValidator,Comparable 
{
	public static final String NULLSTRING = "";
	protected String description;

	// interface (plus toString)
	public final Object setString(String value, ValidationExceptionGenerator vg)
	{
		return this.getValidValue(value, vg);
	}

	public final Object setDataValue(DataValue dv, ValidationExceptionGenerator vg)
	{
		// Another DataValue is converted through its toString() and parsed by this value's rules.
		return this.getValidValue(dv, vg);
	}


	/////////////////////////////////////////
	// Implementation for DataValidator
	/////////////////////////////////////////

	public abstract Object getValidValue(String value, ValidationExceptionGenerator vg);
	public Object getValidValue(Object value, ValidationExceptionGenerator vg)
	{
		Object retValue = null;
		if (value != null)
		{
			// Every non-null input is reduced to its string form; null gives null.
			retValue = this.getValidValue(value.toString(), vg);
		}
		return retValue;
	}

	public Object getEditableUIElement(Object value, InputFieldBinder binder, Command setValueCommand)
	{
		String initialValue = (value != null) ? value.toString() : NULLSTRING;
		InputTextField uiElement = new InputTextField(initialValue);
		int maxlen = this.getMaxLen();
		// A maximum length of 0 or less means the field width and length are left unset.
		if (maxlen > 0)
		{
			uiElement.setCharWidth(maxlen);
			uiElement.setMaxLen(maxlen);
		}

		uiElement.setCommandSetText(setValueCommand);
		binder.registerInputField(uiElement);
		return uiElement;
	}

	/////////////////////////////////////////
	// Implementation Code
	/////////////////////////////////////////
	public int compareTo(Object obj)
	{
		if (obj == null)
		{
			// Any value sorts after null.
			return 1;
		}

		return this.toString().compareTo(obj.toString());
	}


	abstract public String toString();

	public boolean isValid(Object obj)
	{
		// Any input that cannot be parsed is invalid; validation errors are not reported here.
		return getValidValue(obj, null) != null;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String string)
	{
		description = string;
	}


	public boolean isDefaultValue()
	{
		return false;
	}

	/**
	 * equals and hashCode both use toString(), so values with the same string are equal even
	 * across subclasses and hash the same.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (obj instanceof DataValue)
		{
			return this.equals((DataValue) obj);
		}
		else
		{
			return this.toString().equals(obj.toString());
		}
	}

	public boolean equals(DataValue dv)
	{
		if (dv == null)
		{
			return false;
		}
		return this.toString().equals(dv.toString());
	}

	public int hashCode()
	{
		return this.toString().hashCode();
	}

	public boolean isNull()
	{
		return false;
	}

	public boolean isEmpty()
	{
		String myString = this.toString();
		if (myString == null || myString.equals(NULLSTRING))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// Specialized
	public int getMaxLen()
	{
		return 0;
	}

	// Specialized dataValues (Collections) need to override this
	// otherwise, they lose the contents when getting a copy.
	public DataValue getCopy()
	{
		try
		{
			// Object.clone is shallow, so subclasses that hold mutable contents must override this
			// method.
			return (DataValue) this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException("DataValue.getCopy() -> CloneNotSupportedException()");
		}
	}


	public String getObscureString()
	{
		return "*****";
	}


	//	base method for getting data values
	public String getXML()
	{
		return XMLWriter.quoteString(this.toString());
	}

	public String getXML(String key)
	{
		// Default values are left out of XML by returning null, as is a null XML rendering.
		if (this.isDefaultValue())
		{
			return null;
		}

		String xml = this.getXML();
		if (xml == null)
		{
			return null;
		}
		else
		{
			// E.g. key "rate" gives "rate=" followed by the quoted string from getXML().
			StringBuffer sb = new StringBuffer(key);
			sb.append('=');
			sb.append(xml);
			return sb.toString();
		}
	}

	// createValidationException: helper method
	public void createValidationException(ValidationExceptionGenerator vg, String msg)
	{
		vg.createValidationException(msg);
	}



}
