package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.Debug;

/**
 * <h2> Amount </h2>
 * <P>DESCRIPTION:
 * <P>Amount is a generic concept to represent numbers whose value must match
 * the domain of this number.
 */

public class Amount
        extends DataValue {
    public String debugStr = "0";
    protected long value;
    protected boolean isValid = true;
    protected long maxValue = MAXVALUE;
    protected int scale = 100;
    protected java.text.NumberFormat format;
    /**
     * Components tried when parsing text; a simple amount lists only itself.
     */
    protected Amount validAmounts[];

    /**
     * Formats are matched by identity throughout, so an equal DecimalFormat made elsewhere is not
     * recognised.
     */
    public static final java.text.NumberFormat FMT_DOUBLE = new java.text.DecimalFormat("0.#####"),
            FMT_INTEGER = new java.text.DecimalFormat("#"),
            FMT_PERCENT = new java.text.DecimalFormat("0.####%"),
            FMT_HOURS = new java.text.DecimalFormat("#,##0.00"),
            FMT_USD = new java.text.DecimalFormat("$#,##0.00"),
            FMT_USD_NOPENNIES = new java.text.DecimalFormat("$#,##0");

    /**
     * Limit on the stored scaled magnitude. With scale 100 it allows up to 1,000,000,000,000
     * dollars.
     */
    public static final long MAXVALUE = 100000000000000L;

    /**
     * Scale is stored units per one: AMT_USD stores $5.34 as 534, AMT_PERCENT stores 12.5% as
     * 125000, AMT_DOUBLE stores 1.5 as 150000. AMT_USD_NOPENNIES still stores cents.
     */
    public static final Amount AMT_DOUBLE = new Amount(FMT_DOUBLE,
            100000,
            MAXVALUE),
            AMT_INTEGER = new Amount(FMT_INTEGER,
                    1,
                    Integer.MAX_VALUE),
            AMT_PERCENT = new Amount(FMT_PERCENT,
                    1000000,
                    MAXVALUE),
            AMT_HOURS = new Amount(FMT_HOURS,
                    100,
                    MAXVALUE),
            AMT_USD = new Amount(FMT_USD,
                    100,
                    MAXVALUE),
            AMT_USD_NOPENNIES = new Amount(FMT_USD_NOPENNIES,
                    100,
                    MAXVALUE),
            AMT_LONG = new Amount(FMT_INTEGER,
                    1,
                    Long.MAX_VALUE);

    /**
     * DOUBLE_HOURS amounts validate either as an amount or hours
     */
    private static final Amount AMTS_DOUBLE_HOURS[] = {AMT_DOUBLE, AMT_HOURS};
    /**
     * Composites must be built after their components. Built earlier, the array slots would still
     * be null and the constructor would throw.
     */
    public static final Amount AMT_DOUBLE_HOURS = new Amount(AMTS_DOUBLE_HOURS);
    /**
     * DOUBLE_USD amounts validate either as an amount or dollars (e.g., "$5.34"
     * would be a valid USD string)
     */
    private static final Amount AMTS_DOUBLE_USD[] = {AMT_DOUBLE, AMT_USD};
    public static final Amount AMT_DOUBLE_USD = new Amount(AMTS_DOUBLE_USD);
    /**
     * AMTS_PERCENT_OR_USD are amounts that can be entered either as dollars
     * (e.g., "$99.00") or as percent (e.g., "0.00")
     */
    private static final Amount AMTS_PERCENT_OR_USD[] = {AMT_USD, AMT_PERCENT};
    public static final Amount AMT_PERCENT_OR_USD = new Amount(AMTS_PERCENT_OR_USD);
    /**
     * AMTS_INTEGER_PERCENT_USD are amounts that can be entered either as
     * integers (e.g., "999"), as dollars (e.g., "$99.00"), or as percent
     * (e.g., "0.00")
     */
    private static final Amount AMTS_INTEGER_PERCENT_USD[] = {AMT_INTEGER, AMT_PERCENT, AMT_USD};
    public static final Amount AMT_INTEGER_PERCENT_USD = new Amount(AMTS_INTEGER_PERCENT_USD);

    /**
     * Construct an Amount, using the US Dollars NumberFormat
     */
    public Amount() {
        this(FMT_USD, 100, MAXVALUE);
    }

    /**
     * constructor for an amount accepting any of the given component amounts
     *
     * @param validAmounts component amounts; the first one supplies format,
     *                     scale and maximum value
     */
    public Amount(Amount validAmounts[]) {
        // Null or empty keeps only this amount as component, and format stays unset.
        if ((validAmounts == null) || (validAmounts.length == 0)) {  // do default construction
            this.validAmounts = new Amount[1];
            this.validAmounts[0] = this;
        } else {    // assign the 1st component's values to this object
            // The array is kept, not copied, and setFormat is not called because it would replace
            // the list with this amount alone. The value stays 0.
            this.validAmounts = validAmounts;
            this.format = validAmounts[0].format;
            this.scale = validAmounts[0].scale;
            this.maxValue = validAmounts[0].maxValue;
        }
    }

    public Amount(java.text.NumberFormat format,
                  int scale,
                  long maxValue) {
        this.scale = scale;
        this.maxValue = maxValue;

        this.setFormat(format);

        this.validAmounts = new Amount[1];
        this.validAmounts[0] = this;
    }

    public boolean isDefaultValue() {
        // Only a zero in the plain dollar format counts as default.
        if (this.value == 0L && this.format == FMT_USD) {
            return true;
        } else {
            return false;
        }
    }

    public Amount(String s) {
        this(null, s);
    }

    public Amount(java.text.NumberFormat format, long longValue) {
        this(format, new Long(longValue));
    }

    public Amount(java.text.NumberFormat format, double doubleValue) {
        this(format, new Double(doubleValue));
    }

    /**
     * constructor from an arbitrary value
     *
     * @param format   format used to represent values of this
     * @param inputObj value to convert
     */
    public Amount(java.text.NumberFormat format, Object inputObj) {
        Amount amt = null;
        DataValidator appropriateAmt = null;
        // FMT_HOURS and any other format leave no validator here, so the result is invalid.
        if (format == FMT_INTEGER)
            appropriateAmt = AMT_INTEGER;
        else if (format == FMT_DOUBLE)
            appropriateAmt = AMT_DOUBLE;
        else if (format == FMT_PERCENT)
            appropriateAmt = AMT_PERCENT;
        else if (format == FMT_USD)
            appropriateAmt = AMT_USD;
        else if (format == FMT_USD_NOPENNIES)
            appropriateAmt = AMT_USD_NOPENNIES;
        else if (format == null) {
            // Without a format, a String picks by content, Integer and Double map directly, and
            // every other object is read as dollars.
            if (inputObj instanceof String)
                appropriateAmt = getPreferredValidator((String) inputObj);
            else if (inputObj instanceof Integer)
                appropriateAmt = AMT_INTEGER;
            else if (inputObj instanceof Double)
                appropriateAmt = AMT_DOUBLE;
            else
                appropriateAmt = AMT_USD;
        }
        if (appropriateAmt != null)
            amt = (Amount) appropriateAmt.getValidValue(inputObj, null);

        if (amt == null) {
            this.isValid = false;
            if (Debug.isDebugMode())
                this.debugStr = "(invalid)";
        } else                // match up the attributes of amt to this new object
        {
            // A constructor cannot return amt, so its attributes are copied over.
            this.validAmounts = amt.validAmounts;
            this.format = amt.format;
            this.scale = amt.scale;
            this.maxValue = amt.maxValue;
            this.isValid = true;
            this.setValue(amt.value);
        }
    }


    /**
     * signum function for this.
     */
    public int signum()    // sign of this number
    {
        if (value < 0.0)
            return -1;
        if (value > 0.0)
            return 1;
        else return 0;
    }

    /**
     * convert this Amount to an long value
     */
    public long longValue() {
        // In scaled units: $5.34 gives 534.
        return this.value;
    }

    /**
     * convert given object to an long value.
     */
    public static long longValueOf(Object obj) {
        if (obj instanceof Amount)
            return ((Amount) obj).longValue();

        else if (obj instanceof Number)
            return ((Number) obj).longValue();

        return 0L;
    }

    /**
     * convert this Amount to an integer value
     */
    public int intValue() {
        // Returns the scaled value truncated to int, not divided by scale. $5.34 gives 534; only
        // scale-1 amounts give the plain number.
        return (int) this.value;
    }

    /**
     * convert given object to an int value.
     */
    public static int intValueOf(Object obj) {
        // Strings are parsed as in Amount(String), so "$5.34" gives 534. Null and unhandled types
        // give 0.
        if (obj instanceof Amount)
            return ((Amount) obj).intValue();

        else if (obj instanceof Number)
            return ((Number) obj).intValue();
        else if (obj instanceof Attribute)
            return intValueOf(((Attribute) obj).getValue());
        else if (obj instanceof String)
            return (new Amount((String) obj)).intValue();

        return 0;
    }

    /**
     * convert this Amount to an double value
     */
    public double doubleValue() {
        // Divides out the scale: 534 on scale 100 gives 5.34.
        return (double) this.value / this.scale;
    }

    /**
     * convert given object to an double value.
     */
    public static double doubleValueOf(Object obj) {
        if (obj instanceof Amount)
            return ((Amount) obj).doubleValue();
        else if (obj instanceof Number)
            return ((Number) obj).doubleValue();
        else if (obj instanceof Attribute)
            return doubleValueOf(((Attribute) obj).getValue());
        else if (obj instanceof String)
            return (new Amount((String) obj)).doubleValue();

        return 0.0;
    }

    public java.text.NumberFormat getNumberFormat() {
        return this.format;
    }

    /**
     * @return the scale.
     */
    public int getScale() {
        return this.scale;
    }

    protected void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * @return the format.
     */
    public java.text.NumberFormat getFormat() {
        return this.format;
    }

    /**
     * @param _format the format to set.
     */
    public void setFormat(java.text.NumberFormat _format) {
        this.validAmounts = new Amount[1];
        this.validAmounts[0] = this;

        this.format = _format;
    }

    /**
     * Indicates whether some other object is "equal to" this one.  Note: this
     * equality test compares the numeric values and formatting; it does not
     * compare the maximum or minimum values.
     *
     * @param obj the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     * @see java.lang.Object#equals
     */
    public boolean equals(DataValue obj) {
        // Unlike compareTo, scale and component formats must also match. $5.00 and an integer 5
        // are unequal here yet compare as 0.
        if (!(obj instanceof Amount))
            return false;

        Amount other = (Amount) obj;

        if (other.value != this.value)
            return false;
        if (other.scale != this.scale)
            return false;
        if (!hasMatchingFormats(other))
            return false;

        return true;
    }

/**
  * Tests that both this and otherAmt have same format, scale, and value, or
  * else the same string representation
  */
    public boolean equalsString(Amount otherAmt) {
        // The string fallback matches amounts stored differently: AMT_DOUBLE 5 (500000) and
        // AMT_INTEGER 5 both print "5".
        if ((this.format == otherAmt.format) &&
                (this.scale == otherAmt.scale) &&
                (this.value == otherAmt.value))
            return true;
        else return this.toString().equals(otherAmt.toString());
    }


    /**
     * Multiply the values of this and given amount.  The result is a new amount
     * that has the same parameters as this, but with the value being the
     * product.
     *
     * @param otherAmt the other amount.
     * @return the new amount object with the product as value
     */
    public Amount multiply(Amount otherAmt) {
        return this.multiply(otherAmt.doubleValue());
    }

    /**
     * Multiply the values of this amount and the other double.  The result is a
     * new amount that has the same parameters as this, but with the value being
     * the product.
     *
     * @param other the other amount.
     * @return the new amount object with the product as value
     */
    public Amount multiply(double other) {
        // Arithmetic runs in doubles and the result takes this amount's format and scale: $5.34
        // times 3 gives $16.02, stored as 1602. An over-limit result comes back as an invalid
        // copy.
        return doubleToAmount(this.doubleValue() * other);
    }

    /**
     * Divide the values of this and given amount.  The result is a new amount
     * that has the same parameters as this, but with the value being the
     * quotient.
     *
     * @param otherAmt the other amount.
     * @return the new amount object with the quotient as value
     */
    public Amount divide(Amount otherAmt) {
        return this.divide(otherAmt.doubleValue());
    }

    /**
     * Divide the values of this amount and the other double.  The result is a
     * new amount that has the same parameters as this, but with the value being
     * the quotient.
     *
     * @param other the other amount.
     * @return the new amount object with the quotient as value
     */
    public Amount divide(double other) {
        // A positive amount divided by zero gives Infinity, which exceeds every maxValue below
        // Long.MAX_VALUE, so the result is invalid. 0/0 gives NaN, which becomes a valid zero.
        return doubleToAmount(this.doubleValue() / other);
    }

    /**
     * Add the values of this and given amount.  The result is a new amount that
     * has the same parameters as this, but with the value being the sum.
     *
     * @param otherAmt the other amount.
     * @return the new amount object with the sum as value
     */
    public Amount add(Amount otherAmt) {
        return this.add(otherAmt.doubleValue());
    }

    /**
     * Add the values of this amount and the other double.  The result is a new
     * amount that has the same parameters as this, but with the value being the
     * sum.
     *
     * @param other the other amount.
     * @return the new amount object with the sum as value
     */

    public Amount add(double other) {
        return doubleToAmount(this.doubleValue() + other);
    }

    /**
     * Subtract the values of this and given amount.  The result is a new amount
     * that has the same parameters as this, but with the value being the
     * difference.
     *
     * @param otherAmt the other amount.
     * @return the new amount object with the difference as value
     */
    public Amount subtract(Amount otherAmt) {
        return this.subtract(otherAmt.doubleValue());
    }

    /**
     * Subtract the value of the other double from this amount.  The result is a
     * new amount that has the same parameters as this, but with the value being
     * the difference.
     *
     * @param other the other amount.
     * @return the new amount object with the difference as value
     */
    public Amount subtract(double other) {
        return doubleToAmount(this.doubleValue() - other);
    }

    /**
     * Reduce this amount to the given minimum.  If the given minimum if less
     * than this amount's value then a new amount with the same format
     * characteristics will be returned with its value set to minAmtParam.  Thus,
     * the returned value will contain the smaller of the two values.
     *
     * @param minAmtParam the minimum amount
     * @return a new copy of this amount but with its value set to the minimum
     */
    public Amount min(Amount minAmtParam) {
        return this.min(minAmtParam.doubleValue());
    }

    public Amount min(double minAmtParam) {
        double doubleVal = this.doubleValue();
        Amount retval;

        // Compares in real units, so the other amount's scale is honoured: $5.00 min an integer 3
        // gives $3.00. A new object is returned even when this value is the smaller.
        if (doubleVal < minAmtParam)
            retval = doubleToAmount(doubleVal);
        else retval = doubleToAmount(minAmtParam);
        return retval;
    }


    /**
     * Increase this amount to the given maximum.  The returned value keeps the
     * high value of the two.
     *
     * @param maxAmtParam the maximum amount
     * @return a new copy of this amount but with its value set to the maximum
     */
    public Amount max(Amount maxAmtParam) {
        return this.max(maxAmtParam.doubleValue());
    }

    public Amount max(double maxAmtParam) {
        double doubleVal = this.doubleValue();
        Amount retval;

        // As in min, a new object is returned even when this value wins.
        if (doubleVal > maxAmtParam)
            retval = doubleToAmount(doubleVal);
        else retval = doubleToAmount(maxAmtParam);
        return retval;
    }


    /**
     * Negate this amount's value.
     *
     * @return a new amount object with the same parameters as this, but with
     *         the value being negated.
     */
    public Amount negate() {
        return doubleToAmount(-this.doubleValue());
    }

    /**
     * Return the absolute value of this amount object.  If the value of this
     * object is zero or greater, returns this.  Otherwise (i.e., the value if
     * less than 0), the negated value is returned.
     *
     * @return a new amount object with the same parameters as this, but with
     *         the value having ben replaced by its absolute value if necessary.
     */
    public Amount abs() {
        Amount retVal = this;

        // A non-negative amount returns this same instance, not a copy.
        if (this.value < 0)
            retVal = doubleToAmount(-this.doubleValue());
        return retVal;
    }


    public Object getValidValue(String valueStr, ValidationExceptionGenerator vem) {
        return this.getValidValue((Object) valueStr, vem);
    }

    /**
     * return the valid Amount value from given value, or null if not valid.
     */
    public Object getValidValue(Object inputObj, ValidationExceptionGenerator vem) {
        Amount parsedAmt = null;
        double unscaledValue = 0.0;
        boolean isOverMaxAmt = false;

        if (inputObj instanceof String) {
            String valueStr = (String) inputObj;
            Amount goodFormatter = null;
            Amount fallbackFormatter = (Amount) getPreferredValidator(valueStr);

            if (fallbackFormatter != null)      // run thru formats to see if this has same format as fallbackFormat
                for (int i = 0; i < this.validAmounts.length; i++)
                    if (this.validAmounts[i] == fallbackFormatter) {
                        goodFormatter = fallbackFormatter;
                        break;
                    }

            if (goodFormatter == null) {
                // The text's implied format is not in this list, so each component is tried in
                // array order and the first that parses wins. With AMT_PERCENT_OR_USD, "12" is
                // read as dollars and stored as 1200.
                for (int i = 0; i < this.validAmounts.length; i++)
                    if ((parsedAmt = this.validAmounts[i].parse(valueStr)) != null) {
                        goodFormatter = this.validAmounts[i];
                        break;
                    }
            } else parsedAmt = goodFormatter.parse(valueStr);

            if ((parsedAmt != null) && (parsedAmt != goodFormatter)) {
                // copy attributes of intended format (goodFormatter) to parsedAmt
                parsedAmt.scale = goodFormatter.scale;
                parsedAmt.maxValue = goodFormatter.maxValue;
                parsedAmt.format = goodFormatter.format;
                // Carries this amount's component list so the result matches this composite in
                // hasMatchingFormats.
                parsedAmt.validAmounts = this.validAmounts;
            }

            // Recomputes scaled units from the final scale for the limit check below.
            if (parsedAmt != null)
                unscaledValue = (parsedAmt.doubleValue() * parsedAmt.getScale());

            if ((parsedAmt == null) && (vem != null))
                vem.createValidationException("\"" + (String) inputObj + "\" is not a valid number",
                        ValidationException.SEV_ERROR);
        } else if (inputObj instanceof Number) {
            parsedAmt = (Amount) this.getCopy();
            // Numbers are brought into this amount's scaled units with rounding: 0.125 on a scale
            // of 100 becomes 13.
            unscaledValue = getUnscaledValue(((Number) inputObj).doubleValue());
            parsedAmt.setValue((long) unscaledValue);
        } else if (inputObj instanceof Amount) {
            parsedAmt = (Amount) inputObj;

            // With the same component formats, the instance passed in is itself returned unless it
            // is over the limit. Otherwise it is printed and reparsed, so an AMT_INTEGER 7 given
            // to AMT_USD becomes 700.
            if (this.hasMatchingFormats(parsedAmt) == true)
                unscaledValue = parsedAmt.doubleValue();
            else return getValidValue(parsedAmt.toString(), vem);

        }

        if (parsedAmt != null) {
            // The limit applies to the magnitude in scaled units. With AMT_INTEGER, "3000000000"
            // exceeds Integer.MAX_VALUE and the result is null.
            if (unscaledValue > 0.0)    // positive number, 
                isOverMaxAmt = ((long) unscaledValue > parsedAmt.maxValue);
            else isOverMaxAmt = (-(long) unscaledValue > parsedAmt.maxValue);
        }

        if ((parsedAmt != null) &&
                isOverMaxAmt) {
            parsedAmt = null;

            if (vem != null) {
                String message;
                String tmpMsg = "Number entered (i.e., \"" + this.toString() +
                        "\") must be less than ";
                if (this.getFormat() == FMT_INTEGER) {
                    message = tmpMsg +
                            this.getFormat().format((this.getMaxValue() / this.getScale()));
                } else {
                    message = tmpMsg +
                            this.getFormat().format(((double) this.getMaxValue() / (double) this.getScale()));
                }

                vem.createValidationException(message,
                        ValidationException.SEV_ERROR);
            }

        }

        return parsedAmt;
    }

    /**
     * Compares this Amount to the specified object.  Amounts and numbers are
     * compared by their numeric values; other objects are compared by the
     * superclass.
     *
     * @param inputObj target of comparison
     * @return a negative Integer, zero, or a positive Integer as this object is
     *         less than, equal to, or greater than the specified object
     */
    public int compareTo(Object inputObj) {
        if (inputObj instanceof Amount) {
            Amount otherAmt = (Amount) inputObj;
            double difference = this.doubleValue() - otherAmt.doubleValue();

            if (difference < 0.0)
                return -1;
            if (difference > 0.0)
                return 1;
            return 0;
        } else if (inputObj instanceof Number) {
            Number otherNum = (Number) inputObj;
            double difference = this.doubleValue() - otherNum.doubleValue();

            if (difference < 0.0)
                return -1;
            if (difference > 0.0)
                return 1;
            return 0;
        } else return super.compareTo(inputObj);
    }

    /**
     * is this Amount valid?
     */
    public boolean isValid() {
        return this.isValid;
    }


    /**
     * return string representation of this.
     */
    public String toString() {
        // An invalid amount may have no format, so this check must come first.
        if (this.isValid == false)
            return "(invalid amount)";

        // The integer format divides in long arithmetic so no fraction reaches it. Others divide
        // as doubles: 534 on scale 100 prints "$5.34", 125000 on scale 1000000 prints "12.5%".
        if (this.getFormat() == FMT_INTEGER) {
            return this.getFormat().format(this.value / this.getScale());
        } else {
            return this.getFormat().format((double) this.value / (double) this.getScale());
        }
    }

    public long getMaxValue() {
        return this.maxValue;
    }

    public int getMaxLen() {
        // maxValue / scale is scaled again by the constructor. For AMT_USD this prints
        // "$1,000,000,000,000.00", 21 characters.
        return (new Amount(this.format, maxValue / scale).toString().length());
    }

    /**
     * set current value of this
     */
    protected void setValue(long value) {
        this.value = value;
        // debugStr is refreshed only in debug mode; otherwise it keeps its last value.
        if (Debug.isDebugMode())
            this.debugStr = toString();
    }

    /**
     * create amount value based on given double value.  If given value is not
     * allowed, an invalid copy of this is returned.
     */
    protected Amount doubleToAmount(double value) {
        Amount newAmt = (Amount) this.getValidValue(new Double(value), null);

        if (newAmt == null) {
            newAmt = (Amount) this.getCopy();
            // The invalid copy keeps this amount's value, not the failed result.
            newAmt.isValid = false;
        }

        return newAmt;
    }

    /**
     * compare whether the component formats of this and given amount are equal.
     */
    protected boolean hasMatchingFormats(Amount otherAmt) {
        // check that both share the same component amount formats
        if (otherAmt.validAmounts.length != this.validAmounts.length)
            return false;

        // Formats are compared position by position by identity, so order counts and values are
        // ignored.
        for (int i = 0; i < this.validAmounts.length; i++)
            if (otherAmt.validAmounts[i].format != this.validAmounts[i].format)
                return false;

        return true;
    }

    /**
     * parse a string, respecting the format of this amount
     */
    protected Amount parse(String valueStr) {
        Amount retAmount = null;
        double scaledValue = 0.0;
        int minusPos = valueStr.indexOf("-");
        boolean hasMinus = (minusPos == -1) ? false : true;
        boolean hasDollar = (valueStr.indexOf("$") == -1) ? false : true;
        boolean hasPercent = (valueStr.indexOf("%") == -1) ? false : true;

        // Dollar formats require a leading "$", so one is added when absent. Text containing "%"
        // is rejected.
        if ((this.format == FMT_USD) || (this.format == FMT_USD_NOPENNIES)) {
            if (!hasDollar) {
                if (minusPos == -1)
                    valueStr = "$" + valueStr;
                else                // move the negative sign to after the dollar sign. ("-22" -> "-$22")
                    valueStr = "-$" + valueStr.substring(minusPos + 1);
            }

            if (hasPercent)
                return null;
        } else if (this.format == FMT_PERCENT) {
            // The percent format requires the "%" suffix: "12.5" becomes "12.5%", parses to 0.125
            // and is stored as 125000 on scale 1000000.
            if (!hasPercent)
                valueStr += "%";
            if (hasDollar)
                return null;
        }

        try {
            java.lang.Number parsedValue = null;

            // NumberFormat instances are shared and not thread-safe
            synchronized (Amount.class) {
                // DecimalFormat stops at the first character it cannot use, so trailing text is
                // ignored. A ParseException arises only when nothing at the start can be read.
                parsedValue = this.format.parse(valueStr);
            }

            // Adding or subtracting 0.5 before truncation rounds half away from zero, so "-0.125"
            // in dollars gives -13. A "-" anywhere in the text counts, not only a leading one.
            if (hasMinus)
                scaledValue = (parsedValue.doubleValue() * this.getScale()) - 0.5;
            else scaledValue = (parsedValue.doubleValue() * this.getScale()) + 0.5;

            retAmount = (Amount) this.getCopy();

            retAmount.setValue((long) scaledValue);
        }
        catch (java.text.ParseException e) {
            // NumberFormat could not parse this, need more understanding of fmt
        }

        return retAmount;
    }

    /**
     * based on valueStr content, return the most appropriate Amount validator
     * as a Validator interface reference.
     */
    protected static DataValidator getPreferredValidator(String valueStr) {
        Amount fallbackFormatter;

        // '$' is checked before '%', so "$5%" picks AMT_USD_NOPENNIES and then fails to parse.
        // "$5" also picks AMT_USD_NOPENNIES, which still stores cents (500).
        if (valueStr.indexOf('$') >= 0)
            if (valueStr.indexOf('.') >= 0)
                fallbackFormatter = AMT_USD;
            else fallbackFormatter = AMT_USD_NOPENNIES;
        else if (valueStr.indexOf('%') >= 0)
            fallbackFormatter = AMT_PERCENT;
        else if (valueStr.indexOf('.') >= 0)
            fallbackFormatter = AMT_DOUBLE;
        else fallbackFormatter = AMT_INTEGER;

        return fallbackFormatter;
    }


    protected long getUnscaledValue(double parsedValue) {
        double scaledValue;

        // Returns parsedValue in scaled units, rounded half away from zero: -0.125 on scale 100
        // gives -13.
        if (parsedValue < 0.0)
            scaledValue = (parsedValue * this.getScale()) - 0.5;
        else scaledValue = (parsedValue * this.getScale()) + 0.5;

        return (long) scaledValue;
    }

}
