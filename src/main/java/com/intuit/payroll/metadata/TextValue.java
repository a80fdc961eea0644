/*
 * Holds one text value as a raw form and a display form, and turns user input into new, checked
 * values. getValidValue trims the input with the chosen SpTrimStyle. It then either runs the text
 * through the user Formats, taking the first that parses, or applies the CaseStyle, and finally
 * checks the display form against minLen and maxLen, reporting failures through a
 * ValidationExceptionGenerator. The static getDataValidator methods share one cache of instances
 * matched on case, maxLen and formats, so callers asking for the same settings get the same
 * validator object. The static trim helpers and abbreviate are plain string utilities that need no
 * instance.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.TestPrintWriter;

import java.text.Format;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Wrapper class for text in the data model.<p>
 * 
 * Models:
 *   <UL>
 *   <LI>Max text size
 *   <LI>user-defined Formats (display and parse)
 *   <LI>case-sensitivity
 *   </UL><p>
 *   
 * CaseStyle controls the case of the text.<p>
 * 
 * <LI>No formats<br>
 * Maintains the two parts of the text in each instance:<br>
 *   <UL>
 *   <LI>textRaw (DM representation)
 *   <LI>textFormatted (Entry screen representation)
 *   </UL>
 * <LI>Formats:
 * <UL><LI>.parseObject(formatted) gives raw.
 * <LI>.format(raw) gives formatted</UL>
 */
public class TextValue extends DataValue
{

  /**
   * Raw form as stored in the data model; with formats it is the toString of what the matching
   * Format parsed, without them it is the trimmed, case-adjusted text.
   */
  protected String textRaw = ""; 
  /**
   * Display form, whose length is what minLen and maxLen are checked against; it equals textRaw
   * when there are no formats.
   */
  protected String textFormatted = "";
  /**
   * Null means plain text governed by textCase; when set, getValidValue ignores textCase and tries
   * the formats in array order.
   */
  protected Format[] userFormats = null;
  /**
   * Compared by identity in getValidValue, which holds because CaseStyle instances can only be
   * created inside this class.
   */
  protected CaseStyle textCase = CASEMIXED;
  protected SpTrimStyle spTrimStyle = SPTRIM_LEADANDTRAIL;
  /**
   * Zero means no upper limit; any positive value caps the length of textFormatted.
   */
  protected int maxLen = 0;  
  /**
   * Zero lets a value be empty after trimming; setMinLen rejects negative values.
   */
  private int minLen = 0;  
  
  public TextValue() {
    super();
  }

  public TextValue(CaseStyle tCase, int maxLen, SpTrimStyle sptStyle){
    this(tCase,maxLen);
    setSpTrimStyle(sptStyle);
  }

  public TextValue(CaseStyle tCase, int maxLen){
    super();
    if(tCase != null) {
    	textCase = tCase;
    }
    this.maxLen = maxLen;
  }

  public TextValue(CaseStyle tCase, int maxLen, int minLen){
    super();
    if(tCase != null) {
    	textCase = tCase;
    }
    this.maxLen = maxLen;
    // Throws IllegalArgumentException when minLen is negative.
    setMinLen(minLen);
  }

  public TextValue(CaseStyle tCase, int maxLen, int minLen, SpTrimStyle sptStyle){
    this(tCase,maxLen,minLen);
    setSpTrimStyle(sptStyle);
  }

  public TextValue(CaseStyle tCase, int maxLen, Format rawformat, SpTrimStyle sptStyle){
    this(tCase,maxLen,rawformat);
    setSpTrimStyle(sptStyle);
  }

  public TextValue(CaseStyle tCase, int maxLen, Format rawformat){
    this(tCase,maxLen);
    // Wraps the single format as a one-element array, which is the shape the single-Format
    // getDataValidator looks for when matching cached entries.
    userFormats = new Format[1];
    userFormats[0] = rawformat;
  }

  public TextValue(CaseStyle tCase, int maxLen, Format[] rawformats){
    this(tCase,maxLen);
    // A null or empty array leaves userFormats null, so the value behaves as plain text with case
    // handling.
    if(rawformats != null && rawformats.length > 0) {
    	userFormats = rawformats;
    }
  }

  public TextValue(CaseStyle tCase, int maxLen, int minLen, Format[] rawformats, SpTrimStyle sptStyle){
    this(tCase,maxLen,rawformats);
    setSpTrimStyle(sptStyle);
    // Set after delegation because the Format[] constructor chain takes no minLen; a negative
    // value throws here.
    setMinLen(minLen);
  }

  public void setSpTrimStyle(SpTrimStyle sptStyle){
    spTrimStyle = sptStyle;
  }
  
  /**
   * Shared by all three getDataValidator overloads; they only add to it, so it grows by one
   * instance for each new combination requested.
   */
  static final protected List objCache = new LinkedList();
  
  public static DataValidator getDataValidator() {
    return getDataValidator(CASEMIXED, 0);
  }
  
 /**
  * @return an existing DataValidator, or a new one if none matches the indicated properties
  * @param tCase
  * @param maxLen
  */ 
  public static DataValidator getDataValidator(CaseStyle tCase, int maxLen) {
    TextValue matchingTextValue = null;
    Iterator iterator = objCache.iterator();
    while(iterator.hasNext()){
      TextValue tVal = (TextValue) iterator.next();
      // Only format-free entries match, so a validator built with formats is never handed out for
      // plain text of the same case and length; minLen and trim style are not compared.
      if (tCase.equals(tVal.textCase) && maxLen == tVal.maxLen && tVal.userFormats == null) {
        matchingTextValue = tVal;
        break;
      }
    }
    if (matchingTextValue == null){
      matchingTextValue = new TextValue(tCase, maxLen);
      objCache.add(matchingTextValue);
    }
    return matchingTextValue;
  }
  
 /**
  * @return an existing DataValidator, or a new one if none matches the indicated properties
  * @param tCase
  * @param maxLen
  * @param rawformat
  */ 
  public static DataValidator getDataValidator(CaseStyle tCase, int maxLen, Format rawformat) {
    TextValue matchingTextValue = null;
    Iterator iterator = objCache.iterator();
    while(iterator.hasNext()){
      TextValue tVal = (TextValue) iterator.next();
      if (tCase.equals(tVal.textCase) && maxLen == tVal.maxLen) {
        if (rawformat == null){
          if (tVal.userFormats == null){
            matchingTextValue = tVal;
            break;
          }
        } else if (tVal.userFormats != null && tVal.userFormats.length == 1) {
          if (rawformat.equals(tVal.userFormats[0])){
          matchingTextValue = tVal;
          break;
          }
        }
      }
    }
    if (matchingTextValue == null){
      matchingTextValue = new TextValue(tCase, maxLen, rawformat);
      objCache.add(matchingTextValue);
    }
    return matchingTextValue;
  }

 /**
  * @return an existing DataValidator, or a new one if none matches the indicated properties
  * @param tCase
  * @param maxLen
  * @param rawformats
  */ 
  public static DataValidator getDataValidator(CaseStyle tCase, int maxLen, Format[] rawformats) {
    TextValue matchingTextValue = null;
    Iterator iterator = objCache.iterator();
    while(iterator.hasNext()){
      TextValue tVal = (TextValue) iterator.next();
      if (tCase.equals(tVal.textCase) && maxLen == tVal.maxLen) {
        if (rawformats == null){
          if (tVal.userFormats == null){
            matchingTextValue = tVal;
            break;
          }
        } else if (tVal.userFormats != null) {
           // Formats must match pairwise by equals and in the same order, so {A,B} and {B,A} give
           // different validators; order decides which format parses first.
           if (rawformats.length == tVal.userFormats.length) {
             boolean exactMatch = true;
             for(int cnt=0, len=rawformats.length; cnt<len; cnt++){
               if (!rawformats[cnt].equals(tVal.userFormats[cnt])){
                 exactMatch = false;
                 break;
               }
             }
             if (exactMatch){
               matchingTextValue = tVal;
               break;
             }
           }
        }
      }
    }
    if (matchingTextValue == null){
      matchingTextValue = new TextValue(tCase, maxLen, rawformats);
      objCache.add(matchingTextValue);
    }
    return matchingTextValue;
  }

  /**
   * @param dataValue
   * @return compares textRaw and textFormatted
   */
  public boolean equals(DataValue dataValue) {
    if(!(dataValue instanceof TextValue)) {
    	return false;
    }
    TextValue constrTVal2 = (TextValue) dataValue;
    // Value equality on both text forms only; case style, limits and formats are not compared.
    if (constrTVal2.textRaw.equals(this.textRaw) && constrTVal2.textFormatted.equals(this.textFormatted)) {
      return true;
    }else{
      return false;
    }
  }
  
  public int getMaxLen() {
    return maxLen;
  }

  public int getMinLen() {
	  return minLen;
  }
  
  private void setMinLen(int minLen) {
	  // Zero is allowed and means no lower limit.
	  if(minLen>=0) {
		  this.minLen = minLen;
	  }
	  else {
		  throw new IllegalArgumentException("minLen has to be 0 or greater.");
	  }
  }
  
  /**
   * Defines how plain spaces are trimmed from either end of the text. Does not affect space inside.
   */
  public static abstract class SpTrimStyle {
    private String debugValue = null;
    protected SpTrimStyle(String dValue) {
      debugValue = dValue;
    }
    abstract public String trimToStyle(String uTrimd);
  }
  
  public final static SpTrimStyle SPTRIM_LEAD = new SpTrimStyle("SPTRIM_LEAD") {
    public String trimToStyle(String uTrimd) {
      return trimLeadSp(uTrimd);
    }
  }; 

  public final static SpTrimStyle SPTRIM_TRAIL = new SpTrimStyle("SPTRIM_TRAIL") {
    public String trimToStyle(String uTrimd) {
      return trimTrailSp(uTrimd);
    }
  }; 

  public final static SpTrimStyle SPTRIM_LEADANDTRAIL = new SpTrimStyle("SPTRIM_LEADANDTRAIL") {
    public String trimToStyle(String uTrimd) {
      return trimLeadAndTrailSp(uTrimd);
    }
  }; 
  
  /**
   * Trim leading space
   */
  public static final String trimLeadSp(String uTrimd) {
    if (uTrimd == null) return null;
    int i = 0;
    int len = uTrimd.length();
    while(i < len && uTrimd.charAt(i) == ' ') i++;
    if (i == len){
      return "";
    } else {
      return uTrimd.substring(i);
    }
  }
  
  /**
   * Trim trailing space
   */
  public static final String trimTrailSp(String uTrimd) {
    if (uTrimd == null) return null;
    int k = uTrimd.length();
    while(k > 0 && uTrimd.charAt(k - 1) == ' ') k--;
    if (k == 0){
      return "";
    } else {
      return uTrimd.substring(0, k);
    }
  }

  /**
   * Trim leading and trailing space, but not inside space 
   */
  public static final String trimLeadAndTrailSp(String uTrimd) {
    if (uTrimd == null) return null;
    int i = 0;
    int k = uTrimd.length();
    while(k > 0 && uTrimd.charAt(k - 1) == ' ') k--;
    if (k == 0){
      return "";
    }
    while(i < k && uTrimd.charAt(i) == ' ') i++;
    if (i == k){
      return "";
    } else {
      return uTrimd.substring(i, k);
    }
  } 

  /**
   * Trims, parses and checks the text, and returns a validated copy of this value,
   * or null if the text is not valid.
   */
  public Object getValidValue(String utext, ValidationExceptionGenerator vEGen) {
    // Trimming runs before everything else, so formats and length limits only ever see the trimmed
    // text.
    String trimdText = spTrimStyle.trimToStyle(utext);
    if (trimdText.equals("")){
      // Empty input is accepted only when minLen is zero; it yields a value with both forms empty,
      // without consulting formats or maxLen.
      if (minLen == 0 ){
        TextValue newval = (TextValue)getCopy();
        newval.textRaw = "";
        newval.textFormatted = "";
        return newval;
      }else{
      	if (vEGen!=null) {
      		vEGen.createValidationException("<LABEL> can not be empty."); // this error message will have "<LABEL>"
      	}
      	return null;
      }
    }
    TextValue newval = null;
    if (this.userFormats != null){
      // the first format that parses the text wins
      boolean tCheckPassed = true;
      ParseException pEx = null;
      // A single copy receives textRaw from each attempt in turn; only the last ParseException is
      // kept for the error message.
      newval = (TextValue)getCopy();
      for(int cnt = 0, len = userFormats.length; cnt < len; cnt++){
        tCheckPassed = true;
        try{
          newval.textRaw = userFormats[cnt].parseObject(trimdText).toString();
        }catch(ParseException ex){
          tCheckPassed = false;
          pEx = ex;
        }
        if(tCheckPassed){
          // The display form comes from the same format that parsed, so both forms come from one
          // format.
          newval.textFormatted = userFormats[cnt].format(newval.textRaw);
          break;
        }
      }
      if(!tCheckPassed){
        // bad input
      	if (vEGen!=null) {
          createValidationException(vEGen, getParseErrorMessage(trimdText, pEx));
      	}
        return null;
      }
    }else{
      newval = (TextValue)getCopy();
      // Case conversion applies only without formats. Example: CASEUPPER turns "asdf" into "ASDF"
      // for both forms.
      if (textCase == CASEUPPER){
        newval.textRaw = trimdText.toUpperCase();
      }else if (textCase == CASELOWER){
        newval.textRaw = trimdText.toLowerCase();
      }else{
        newval.textRaw = trimdText;
      }
      newval.textFormatted = newval.textRaw;
    }
    // Example: with maxLen 8, "123456789" gives maxLenDelta 1 and is rejected as 1 character too
    // long, while "12345678" gives 0 and passes.
    int maxLenDelta = newval.textFormatted.length() - maxLen;
    if (maxLen == 0 || maxLenDelta <= 0){
      // Example: with minLen 3, "ab" gives minLenDelta 1 and a too-short error.
      int minLenDelta = minLen - newval.textFormatted.length();
      if (minLenDelta <= 0){
        return newval;
      }else{
      	if (vEGen!=null) {
          vEGen.createValidationException("Text formatted for <LABEL> ("+textFormatted+") is "+minLenDelta+" characters too short.");
      	}
      	return null;
      }
    }else{
    	if (vEGen!=null) {
    		vEGen.createValidationException("Text formatted for <LABEL> ("+textFormatted+") is "+maxLenDelta+" characters too long.");
    	}
    	return null;
    }
  }
   
  public String getTextFormatted(){
    return textFormatted;
  }
  public String getTextRaw(){
    return textRaw;
  }

  public String toString(){
    // default display in a UI
    return textFormatted;
  }

  /**
   * Drops lowercase vowels (including 'y') and whitespace.
   */
  public static String abbreviate(String utext){
    // Keeps uppercase letters, lowercase consonants, digits and symbols, so uppercase vowels
    // survive. Example: "Pay Rate 2" becomes "PRt2".
    int strLen = utext.length();
    StringBuffer abbReturn = new StringBuffer();
    for(int i=0 ; i<strLen ; i++){
      char oneChar = utext.charAt(i);
      if (Character.isUpperCase(oneChar)){
        abbReturn.append(oneChar);
      } else if (Character.isLowerCase(oneChar)){
        switch(oneChar){
	        case 'a':
	        case 'e':
	        case 'i':
	        case 'o':
	        case 'u':
	        case 'y':
              break;
            default:
              abbReturn.append(oneChar);
        }
      }else if (!Character.isWhitespace(oneChar)){
        abbReturn.append(oneChar);
      }
    }
    return abbReturn.toString();
  }
  
  private String getParseErrorMessage(String text, ParseException pex){
  	String errMsg;
  	// With a ParseException its message is used as is; otherwise every format's toString is
  	// listed, joined by " or ". The <LABEL> marker is left in place for
  	// ValidationException.generateMessage to replace with the node label.
  	if(pex==null) {
		StringBuffer sBuf = new StringBuffer();
		sBuf.append('"').append(text).append('"').
			 append(" is not valid for ").append("<LABEL>").append(".  ").
			 append("Expected format: ");
		for(int i=0; i<userFormats.length; i++) {
			if(i>0) {
				sBuf.append(" or ");
			}
			sBuf.append(userFormats[i].toString());
		}
		errMsg = sBuf.toString();
  	} else {
  		errMsg = pex.getMessage();
  	}
  	return errMsg;
  }

  public static boolean selfTest(TestPrintWriter console) {
    // Success is judged by the failures added during this run, so earlier failures on the same
    // console do not count.
    long failCountBefore = console.getFailureCount();
    try {
      console.println("Testing TextValue");

      TextValue t1 = new TextValue(CASEUPPER,0);
      // t1 is unbounded upper case; both inputs must come back as distinct objects whose display
      // text is "ASDF".
      TextValue t2 = (TextValue)t1.getValidValue("asdf",null);
      TextValue t3 = (TextValue)t1.getValidValue("ASDF",null);
      TextValue t4 = new TextValue(CASEUPPER,8); 

      console.assertEx(t1 != t2, "v1 != v2");
      console.assertEx(t2 != t3, "v2 != v3");
      console.assertEx(t1 != t3, "v1 != v3");
      console.assertEx(t1 != null, "v1 != null");
      console.assertEx(t2 != null, "v2 != null");
      console.assertEx(t3 != null, "v3 != null");
      console.assertEx(t2.toString(), "ASDF");
      console.assertEx(t3.toString(), "ASDF");
      console.assertEx(t4.getValidValue("123456789",null) == null, "(string too long)");
      console.assertEx("12345678".equals(t4.getValidValue("12345678",null).toString()), "12345678");
    }catch(Exception ex){
      console.println("*************** Exception ****************");
      ex.printStackTrace(console);
    }
    return (console.getFailureCount() - failCountBefore == 0);
  }

  /**
   * The private constructor makes the three constants below the only instances, which is why ==
   * comparisons on them hold; debugValue is only stored.
   */
  public final static class CaseStyle {
    private String debugValue = null;
    private CaseStyle(String dValue) {
      debugValue = dValue;
    }
  };
  public final static CaseStyle CASEMIXED = new CaseStyle("CASEMIXED");
  public final static CaseStyle CASEUPPER = new CaseStyle("CASEUPPER");
  public final static CaseStyle CASELOWER = new CaseStyle("CASELOWER");

}
