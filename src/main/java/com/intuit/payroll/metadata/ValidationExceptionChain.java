/*
 * Collects ValidationExceptions in the order they are appended and lets callers search, list,
 * print or throw them. ValidationException.create calls findValidationException so a node that
 * already has an exception does not get a second one. throwNow empties the whole list and throws
 * only the first entry.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.PrintGroup;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ValidationExceptionChain implements HtmlPrintable {
  
  public void append(ValidationException ex){
    eChain.add(ex);
  }
  
  public boolean isEmpty(){
    return (eChain.size() == 0);
  }

  public boolean throwNow(){
    if(!isEmpty()){ 
      // The list is cleared before throwing, so later entries are discarded and the chain is empty
      // after the throw.
      ValidationException ex = (ValidationException)eChain.get(0);
      clearAll();
      if (ex != null) {
        throw ex;
      }
    }
    // Reached when the chain is empty or its first entry was null; either way it is empty
    // afterwards.
    return false;
  }
  
  public void clearAll(){
    eChain.clear();
  }
  
  public Iterator iterator(){
    return eChain.iterator();
  }

  /*
   * TODO: probably should modify to use ObjectPrinter
   */
  public void printDebugInfo(PrintWriter pw){
    for(Iterator iter = iterator(); iter.hasNext(); ){
      ValidationException vEx = ((ValidationException) iter.next());
      pw.println("Validation Exception thrown for "+vEx.getDataNode().getIdentifier()+": "+vEx.toString());
    }
  }

  public ValidationException findValidationException(DataNode node){
    
    for(Iterator iter = iterator(); iter.hasNext(); ){
      ValidationException vEx = (ValidationException)iter.next();
      DataNode vExNode = vEx.getDataNode();
      // Reference comparison, so the first exception appended for this exact node object is
      // returned.
      if (vExNode == node){
        return vEx;
      }
    }
    return null;
  }
	
  public boolean printHtml(PrintWriter out){
    if(eChain.isEmpty()) {
    	return false;
    }
    return getPrintGroup().printHtml(out);
  }

  private PrintGroup getPrintGroup(){
    return new PrintGroup(iterator());
  }
  
// data
  private List eChain = new LinkedList();

}
