package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.INPUTText;
import com.intuit.payroll.metahtml.TEXTAREA;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.List;

/**
 * Text input rendered as INPUT or TEXTAREA. ROWSorMAXLENGTH is ROWS when multi-line and MAXLENGTH
 * otherwise; COLSorSIZE is COLS or SIZE. A value of 0 omits the attribute.
 */
public class InputTextField extends BasicUIElement implements InputFieldBindable, HtmlPrintable {

    private StringBuffer textBuf = new StringBuffer();
    private boolean isMultiLine = false;
    private int ROWSorMAXLENGTH = 0;
    private int COLSorSIZE = 0;
    private Command cmdSetText = null;
    
    // write here your own normal styleclass name
    private Object normalStyleClass = "inputTextField";
    
    public void setNormalStyleClass(Object styleClass){
      normalStyleClass = styleClass; 
    }
    public Object getNormalStyleClass(){
      return normalStyleClass;
    }

	 // style for a label before this field (if we're using that feature)
	 public Object getLabelStyleClass() {
		 return "textInputLabel";
	 }
  
    
    public InputTextField(){
      // Name and id share one unique value. getInputFieldName returns it so submitted values can
      // be matched back.
      setElementName(getUniqueElementNameOrId());
      setElementId(getElementName());
    }

    public InputTextField(String _text){
       this();
       if(_text != null) textBuf.append(_text);
    }

    public void setMultiLine(boolean _isMultiLine){
        isMultiLine = _isMultiLine;
    }

    /**
     * @param i <1 (min 1) means: don't use the ROWS attribute
     */
    public void setVisibleLines(int i){
        // Depends on isMultiLine, so call setMultiLine first. On a single-line field only 1 is
        // accepted, and it is not stored because the field is shared with MAXLENGTH.
        if(!isMultiLine && i != 1)
            throw new RuntimeException("Cannot set number of visible lines > 1 for single-lined text field");
        if(isMultiLine && i > 0){
            ROWSorMAXLENGTH = i;
        }
    }

    /**
     * @param i <1 means: don't use the COLS/SIZE attribute
     */
    public void setCharWidth(int i){
        if( i > 0){
            COLSorSIZE = i;
        }
    }

    /**
     * Shares ROWSorMAXLENGTH with setVisibleLines, so the later call wins.
     */
    public void setMaxLen(int i){
      if (isMultiLine)
         throw new RuntimeException("not supported by multiline input fields");
      if( i > 0){
          ROWSorMAXLENGTH = i;
      }
    }


    public String getInputFieldName(){
        return getElementName();
    }

    /**
     * Multi-line joins all values into new text. Single-line keeps the last value and runs the
     * command once per value. An empty list leaves the text unchanged, but multi-line still runs
     * the command.
     */
    public void setInputFieldValues(List l){
         java.util.Iterator i = l.iterator();
         boolean firstListElement = true;
         String curValue = null;
         while(i.hasNext()){
             curValue = (String)i.next();
             if(isMultiLine){
                 if(firstListElement){
                     textBuf = new StringBuffer();
                     firstListElement = false;
                 }
                 textBuf.append(curValue);
             }else{
                 textBuf = new StringBuffer(curValue);
                 if(cmdSetText != null) cmdSetText.execute(curValue);
             }

         }
		 // this is the classic value change event
		 if(isMultiLine && cmdSetText != null)
			 cmdSetText.execute(this.toString());
    }


    /**
	* here we add the classic event, executed when the field's values are set
	*/
    public void setCommandSetText(Command c){
       cmdSetText = c;
    }

    public String toString() {
        return textBuf.toString();
    }

	 public boolean printTextValue(PrintWriter out) {
		 String str = textBuf.toString();
		 if(str.length() == 0) return false;
 		 out.print(str);
		 return true;
	 }

    public boolean printHtml(PrintWriter p) {
        HTMLElement e = null;

        if(isMultiLine){
            TEXTAREA ti = new TEXTAREA();
            e = ti;
            if(ROWSorMAXLENGTH > 0)
                ti.setAttributeValue("ROWS", String.valueOf(ROWSorMAXLENGTH));
            if(COLSorSIZE > 0)
                ti.setAttributeValue("COLS", String.valueOf(COLSorSIZE));

            // Text goes inside the TEXTAREA only when non-empty.
            if(textBuf.length() > 0) ti.addInlineElement(new HTMLText(textBuf));
        }else{
            INPUTText ti = new INPUTText();
            e = ti;
            if(COLSorSIZE > 0)
                ti.setAttributeValue("SIZE", String.valueOf(COLSorSIZE));
            if(ROWSorMAXLENGTH > 0){
                 // NO maxlength = infinite len. --- only if user forced it, supply this attribute
                 ti.setAttributeValue("MAXLENGTH",String.valueOf(ROWSorMAXLENGTH));
            }
            // The value is HTML-encoded into the VALUE attribute only when the text is non-empty.
            if(textBuf.length() > 0) ti.setAttributeValue("VALUE",HtmlPrinter.toHtmlString(textBuf.toString()));
        }

        // Name and id are both written so the submitted value binds back by getInputFieldName.
        setStandardAttributes(e,/*includeName=*/true, /*includeID=*/true);
        addCustomEventHandlerAttributes(e);
		  if(getLabel() == null)
			  return e.printHtml(p);
		  else {
			  // With a label, returns true whatever was printed.
			  printLabelAndElement(p, e, HtmlPrinter.toHtmlPrintable(getLabel()), "textInputLabel");
			  return true;
		  }
    }


	 public static boolean selfTest(TestPrintWriter out){
       out.println("This Test does nothing");
		 return true;
	 }

}
