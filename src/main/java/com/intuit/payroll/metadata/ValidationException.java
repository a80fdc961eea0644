package com.intuit.payroll.metadata;

import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.ObjectPrinter;
import com.intuit.payroll.metaui.PrintableView;

import java.io.PrintWriter;

/**
 * Create RuntimeExceptions with more meaningful messages than generic exceptions
 * for the purpose of presenting to a user and grouping in a ValidationExceptionChain.
 * The label and description of the DataNode are inserted into the msg automatically.
 */
public class ValidationException extends RuntimeException implements HtmlPrintable, PrintableView {
  
  /** symbolic only; use DataModel.getValExSymbolInfo() to get symbol */
  public static final int SEV_INFO = 0;
  /** symbolic only; use DataModel.getValExSymbolWarning() to get symbol */
  public static final int SEV_WARN = 1;
  /** symbolic only; use DataModel.getValExSymbolError() to get symbol */
  public static final int SEV_ERROR = 2;

  /** Message view, context sensitive */
  public static final String VIEW_MSG = "msg";
  /** Message view, wth jump link to fix problem */
  public static final String VIEW_MSGLINK = "msglink";

  /** Message marker for label string - replaced by the label of the DataNode */
  public static final String LABEL = "<LABEL>";
  /** Message marker for description string - replaced by the description of the DataNode */
  public static final String DESC = "<DESCRIPTION>";
    
  /**
   * Only the first exception per node is kept; a later call returns it unchanged and ignores the
   * new message and severity. node must not be null.
   */
  public static ValidationException create(String message, DataNode node, int severity){
    ValidationException vEx = find(node);
    if(vEx==null) {
      ValidationExceptionChain vExChain = node.getDataModel().getValidationExceptionChain();
      vEx = new ValidationException(message, node, severity);
      vExChain.append(vEx);
    }
    return vEx;
  }
  
  public static ValidationException create(String message, DataNode node){
    return create(message, node, SEV_ERROR);  
  }

  /**
   * @return ValidationException attribuable to DataNode or null if none
   */
  public static ValidationException find(DataNode node){
    ValidationExceptionChain vExChain = node.getDataModel().getValidationExceptionChain();
    return vExChain.findValidationException(node);  
  }
  
  public DataNode getDataNode() {
    return dataNode;
  }


  public boolean printHtml(PrintWriter out) {
    return printMessage(false, true, out);
  }

  /**
   * A null viewName throws; unknown view names give null.
   */
  public Object getPrintableView(String viewName){


    // Until we have different message view, just return this
   	if(viewName.equals(VIEW_MSG)){
      return this;
    }

    if(viewName.equals(VIEW_MSGLINK)){
      return new HtmlPrintable() { 
        public boolean printHtml(PrintWriter out){
          return printMessage(true, true, out);
        }
      };
    }

    return null;

  }

  public boolean printMessage(boolean link, boolean printSymbol, PrintWriter out){
    if(link) {
      out.print("<A CLASS=validationException HREF=\"#"+dataNode.getIdentifier()+"\">");
      if (printSymbol) {
        HtmlPrinter.printObjectTo(getSymbol(), out);
      }
      // The message is escaped because it can hold text the user entered, quoted by the
      // validators.
      out.print(escapeHtml(getMessage()));
    	out.println("</A>");
    } else {
    	out.print("<SPAN CLASS=validationException>");
      if (printSymbol) {
        HtmlPrinter.printObjectTo(getSymbol(), out);
      }
      out.print(escapeHtml(getMessage()));
    	out.println("</SPAN><BR>");
    }
    return true;
  }

  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuffer sBuf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sBuf.append("&lt;"); break;
        case '>': sBuf.append("&gt;"); break;
        case '&': sBuf.append("&amp;"); break;
        case '"': sBuf.append("&quot;"); break;
        case '\'': sBuf.append("&#39;"); break;
        default: sBuf.append(c);
      }
    }
    return sBuf.toString();
  }

  /**
   * The label and description are substituted once, here, so later changes to the node are not
   * reflected.
   */
  private ValidationException(String message, DataNode node, int severity){
    super(generateMessage(message, node));
    dataNode = node;
    this.severity = severity;
  }

  // Translate LABEL and DESCRIPTION into something useful
  protected static String generateMessage(String message, DataNode node){
    
    // Without a node, the LABEL and DESC markers stay in the message unchanged.
    if(node==null) {
		return message;
    }
    
    ObjectPrinter defaultPrinter = node.getDataModel().getDefaultPrinter();
    String label = defaultPrinter.objectToString(node.getLabel());
    String description = defaultPrinter.objectToString(node.getDescription());

    int modified;
    // Each loop rescans from the start, so a description containing DESC or a label containing
    // LABEL would never finish. Descriptions are substituted first, so a LABEL marker inside one
    // is replaced too.
    while((modified = message.indexOf(DESC)) > -1){
      message = message.substring(0, modified) + description + message.substring(modified + DESC.length());
    }
    while((modified = message.indexOf(LABEL)) > -1){
      message = message.substring(0, modified) + label + message.substring(modified + LABEL.length());
    }
    return message;

  }

  /**
   * The constructor accepts any int, but only the three SEV_ constants can be printed with a
   * symbol.
   */
  Object getSymbol(){
    if (severity == SEV_INFO) {
      return dataNode.getDataModel().getValExSymbolInfo();
    } else if (severity == SEV_WARN) {
      return dataNode.getDataModel().getValExSymbolWarning();
    } else if (severity == SEV_ERROR) {
      return dataNode.getDataModel().getValExSymbolError();
    } else {
      throw new RuntimeException("unknown severity");
    }
  }

  private int severity = SEV_ERROR;
  private DataNode dataNode;
  
}
