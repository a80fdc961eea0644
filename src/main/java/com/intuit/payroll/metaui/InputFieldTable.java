/*
 * Lays out pairs of labels and input fields as a two-column HTML table, one row per pair. Pairs
 * come in through addInputField, either directly or from a DataNode's label and editable view.
 * They are kept in two parallel lists that printHtml walks in step. Style names start as preset
 * CSS classes and can be replaced; a null style leaves the CLASS attribute off.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.TABLE;
import com.intuit.payroll.metahtml.TD;
import com.intuit.payroll.metahtml.TR;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InputFieldTable implements HtmlPrintable {

  //  org default style names
  private String styleTable =  "inputFieldTABLE";

  private String styleFieldLabel =  "inputFieldLabel";

  private String styleFieldContent =  "inputFieldContent";

  // 2 synchronised Lists
  private List labelList;
  /**
   * The two lists grow only together in addInputField, so position i in each belongs to the same
   * row; null entries are allowed.
   */
  private List fieldList;


  /**
   *  uses the default styles
   */
  public InputFieldTable(){
    labelList = new LinkedList();
    fieldList = new LinkedList();
  }


  /**
   * with styles
   */
  public InputFieldTable(String cssStyleTable, String cssStyleFieldLabel, String cssStyleFieldContent){
    this();
    setStyles(cssStyleTable,cssStyleFieldLabel, cssStyleFieldContent);
  }


  public void setStyles(String cssStyleTable, String cssStyleFieldLabel, String cssStyleFieldContent){
    styleTable = cssStyleTable;
    styleFieldLabel = cssStyleFieldLabel;
    styleFieldContent = cssStyleFieldContent;
  }


  /**
   *
   * @param node usually editable DataNode whose label and innerInputFormField get drawn inside the table
   */
  public InputFieldTable(DataNode node){
    this();
    addInputField(node);
  }

  public void addInputField(DataNode node){
    addInputField(node.getLabel(),node.getEditableView());
  }

  public void addInputField(Object label, Object inputField){
    labelList.add(label);
    fieldList.add(inputField);
  }

  public boolean isEmpty(){
    // Only addInputField adds to the lists and it fills both, so checking one list is enough.
    return fieldList.isEmpty();
  }


  public boolean printHtml(PrintWriter out){
    // With no pairs, nothing is written and false is returned.
    if(labelList.isEmpty() || fieldList.isEmpty())
      return false;
    Iterator li = labelList.iterator();
    Iterator fi = fieldList.iterator();

    TABLE table = new TABLE();
    table.setAttributeValue("CELLSPACING","0");
    if(styleTable != null)
        table.setAttributeValue("CLASS",styleTable);

    while(li.hasNext() && fi.hasNext()){
        TR tr = new TR();
        table.addInlineElement(tr);
        if(styleTable != null)
            tr.setAttributeValue("CLASS",styleTable);

        TD tdLabel = new TD();
        tr.addInlineElement(tdLabel);
        if(styleFieldLabel != null)
            tdLabel.setAttributeValue("CLASS",styleFieldLabel);
        Object lab = li.next();
        // A null label or field becomes a blank-space cell so the row keeps both columns; for
        // example, addInputField(null, field) still prints a two-cell row.
        if(lab == null)
          tdLabel.addInlineElement(HTMLText.HTML_BLANK_SPACE);
        else
          tdLabel.addInlineElement(new HTMLText(lab));

        TD tdField = new TD();
        tr.addInlineElement(tdField);
        if(styleFieldContent != null)
            tdField.setAttributeValue("CLASS",styleFieldContent);
        Object field = fi.next();
        if(field == null)
          tdField.addInlineElement(HTMLText.HTML_BLANK_SPACE);
        else
          tdField.addInlineElement(new HTMLText(field));

    }

    return table.printHtml(out);
  }

   public static boolean selfTest(TestPrintWriter out){
        out.println("This Test does nothing");
        return true;
   }


}
