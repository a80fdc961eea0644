package com.intuit.payroll.metaapp;

import java.io.PrintWriter;

/**
 * Static routines common to all contexts: not part of a hierarchy of routines
 * and decisions, just ones we are too lazy to do over and over. Common to all
 * applications and currently all contexts defined.
 */

public abstract class CommonAppContext implements AppContext {

  // Fixed names of the form and body, so the generated javascript can
  // refer to them.
  public final static String metaAppForm = "thisForm";
  public final static String metaAppBody = "thisBody";

  public static void printBodyTag(PrintWriter out, String bodyAttributes) {
    out.print("<BODY ID=\"");
    out.print(metaAppBody);
    out.print("\"");
    // Null or empty attributes give a tag with only the ID.
    if ((bodyAttributes != null) && (bodyAttributes.length() > 0)) {
      out.print(" ");
      out.print(bodyAttributes);
    }
    out.print(">");
  }
  public static void printFormBegin(
      PrintWriter out, String submitMethod, String onSubmitFunctionName) {
    out.print("<FORM ID=\"");
    out.print(metaAppForm);
    out.print("\" NAME=\"");
    out.print(metaAppForm);
    out.print("\"");
    // METHOD is left out when no method is given.
    if ((submitMethod != null) && (submitMethod.length() > 0)) {
      out.print(" METHOD=\"");
      out.print(submitMethod);
      out.print("\"");
    }
    if ((onSubmitFunctionName != null) && (onSubmitFunctionName.length() > 0)) {
      out.print(" onsubmit=\"");
      out.print(onSubmitFunctionName);
      out.print("\"");
    }
    out.print(">\n");
  }
  /**
   * Prints the javascript event handler functions shared by all pages.
   */
  static void printCommonEventHandlerHeadScript(PrintWriter out) {
    // Splits an option id such as ASO_5__abc into ASO_5 and abc and passes both to submitStuff;
    // ids without the option prefix do nothing.
    out.print("function submitSelect(a) {\n");
    // option action id followed by an encoded parameter
    out.print(
        " var searchexp = /^("
            +Action.OPTION_BASEACTIONID
		+"\\d+)"
            + Action.BaseActionId.encodedParamSeparator
            +"(.+)$/;\n");
    out.print(" if (searchexp.test(a)) {\n");
    out.print("  searchexp.exec(a);\n");
    out.print("  return submitStuff(RegExp.$1,RegExp.$2);\n");
    out.print(" }\n");
    // option action id without a parameter
    out.print(" searchexp = /^("	+Action.OPTION_BASEACTIONID
		+"\\d+)/;\n");
    out.print(" if (searchexp.test(a)) {\n");
    out.print("  searchexp.exec(a);\n");
    out.print("  return submitStuff(RegExp.$1,'');\n");
    out.print(" }\n");
    out.print(" return;\n");
    out.print("}\n");

    out.print("function popuphelp(filetopic){\n helpwin=open(filetopic,'");	out.print("popuphelpwin'");out.print(",'dependent=no,width=600,height=300,status=no,menubar=no,locationbar=no");	out.print(",scrollbars=yes,resizable=yes');\n helpwin.focus();\n return false;\n");
    out.print("}\n");
    // These delegate to functions of the same name in the top frame, which must define them.
    out.print("function unselectDisabledOptions(selection) {\n");
    out.print(" return top.unselectDisabledOptions(selection);\n");
    out.print("}\n");
    out.print("function enableButtonsOnSelection(selection, but1, but2) {\n");
    out.print(" return top.enableButtonsOnSelection(selection, but1, but2);\n");
    out.print("}\n");
  }
}
