package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.CharEntityRef;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metahtml.P;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

/** A leaf - used to include static, prepared text in the UI
 **/
public final class Text extends BasicUIElement implements HtmlPrintable {

  /**
   * Prints numSpaces non-breaking space entities in both HTML and plain form, so adjacent spaces
   * are not collapsed; the count is always at least 1.
   */
  public static class BlankSpace implements HtmlPrintable, PlainPrintable {
    private int numSpaces = 1;
    public BlankSpace() {}

    /**
     * A zero or negative count is ignored and the default of one space is kept.
     */
    public BlankSpace(int numSpaces) {
      if (numSpaces > 0)
        this.numSpaces = numSpaces;
    }
    public boolean printHtml(PrintWriter pw) {
      for (int i = 0; i < numSpaces; i++) {
        CharEntityRef.noBreakSpace.printHtml(pw);
      }
      return true;
    }

    public boolean printPlain(PrintWriter pw) {
      for (int i = 0; i < numSpaces; i++) {
        CharEntityRef.noBreakSpace.printPlain(pw);
      }
      return true;
    }
  }

  /**
   * Shared instance that prints a single non-breaking space.
   */
  public static BlankSpace BLANK_SPACE = new BlankSpace();

  /** Usage of this should be rather limited, mostly because it is better to
    * use multiple paragraphs or structured tables rather than one big <BR>.
    */
  public static class LineBreak implements HtmlPrintable, PlainPrintable {
    private int numBreaks = 1;
    public LineBreak() {}

    /**
     * A zero or negative count is ignored and the default of one break is kept.
     */
    public LineBreak(int numBreaks) {
      if (numBreaks > 0)
        this.numBreaks = numBreaks;
    }
    public boolean printHtml(PrintWriter pw) {
      for (int i = 0; i < numBreaks; i++) {
        CharEntityRef.linebreak.printHtml(pw);
      }

      //NOTE: this is mostly for follow on printing - without newline, will often follow
      // previous text in the output and is thus very hard to read
      pw.print("\n");
      return true;
    }

    /**
     * Unlike printHtml, no trailing newline is added after the breaks.
     */
    public boolean printPlain(PrintWriter pw) {
      for (int i = 0; i < numBreaks; i++) {
        CharEntityRef.linebreak.printPlain(pw);
      }

      return true;
    }
  }

  //Call it BLANK_LINE for convenience
  public static LineBreak LINE_BREAK = new LineBreak();
  /**
   * Two breaks in a row leave one empty line between the surrounding texts.
   */
  public static LineBreak BLANK_LINE = new LineBreak(2);


  public Object getNormalStyleClass() {
    return normalStyleClass;
  }

  public void setNormalStyleClass(Object normalStyleClass) {
    this.normalStyleClass = normalStyleClass;
  }

  private Object normalStyleClass;
  private boolean inline = false;
  private Object content;

  public Text(Object content) {
    this.content = content;
  }

  public Text(Object normalStyleClass, Object content) {
    this(content);
    setNormalStyleClass(normalStyleClass);
  }


  /** By default text is printed as block-level element but setIsInlineText(true)
    * can change this behavior to keep the text flow inline.
    **/
  public Text(Object normalStyleClass, Object content, boolean inline) {
    this(normalStyleClass, content);
    setIsInlineText(inline);
  }

  public void setIsInlineText(boolean inline) {
    this.inline = inline;
  }


  /**
   * Returns false and prints nothing when content is null or an empty string. Any other content is
   * printed, including a lone blank, which gives "<P> </P>".
   */
  public boolean printHtml(PrintWriter pw) {
    //NOTE: avoid printing blocks without necessity - when members hint that
    //  nothing should be printed, don't print
    if (content == null || (content instanceof String && ((String) content).length() == 0))
      return false;

    // String content is escaped, so "&nbsp;" comes out as "&amp;nbsp;" and ">" as "&gt;".
    // Printable content such as BLANK_SPACE prints its own output, giving "&nbsp;".
    HTMLElement plainHtmlText = new HTMLText(content);

    //NOTE handle inline vs new block level here - default is the block case
    HTMLElement blockTextTag = null;
    if (inline) {
      blockTextTag = plainHtmlText;
    } else {
      blockTextTag = new P();
      blockTextTag.addInlineElement(plainHtmlText);
    }

    // Attributes go on the outermost tag: the P in block mode, the bare text when inline. Inline
    // text with a style class then prints as "<SPAN CLASS=...>".
    setStandardAttributes(blockTextTag);

    return blockTextTag.printHtml(pw);
  }

  /**
   * Returns true only if no assertion failed during this call; failures counted before the call
   * are subtracted out. Exceptions are printed to pw and not rethrown.
   */
  public static boolean selfTest(TestPrintWriter pw) {
    long failureCountAtStart = pw.getFailureCount();

    try {

      pw.println("Testing Text.printHtml");

      Text nullStyleTextSpec = new Text(null, BLANK_SPACE);
      nullStyleTextSpec.setIsInlineText(true);
      String nullStyleSpecPrinting = HtmlPrinter.toHtmlString(nullStyleTextSpec);
      pw.assertEx(nullStyleSpecPrinting, "&nbsp;");

      nullStyleTextSpec.setNormalStyleClass("myStyle");
      nullStyleSpecPrinting = HtmlPrinter.toHtmlString(nullStyleTextSpec);
      pw.assertEx(nullStyleSpecPrinting, "<SPAN CLASS=\"myStyle\">&nbsp;</SPAN>");

      String txtStr = "5 + x > 10";
      Text blockTextSpec = new Text(null, txtStr);
      String blockSpecPrinting = HtmlPrinter.toHtmlString(blockTextSpec);
      pw.assertEx(blockSpecPrinting, "<P>5 + x &gt; 10</P>");


      //Special conditions
      blockTextSpec = new Text(null, " ");
      blockSpecPrinting = HtmlPrinter.toHtmlString(blockTextSpec);
      pw.assertEx(blockSpecPrinting, "<P> </P>");

      //Here we want to print the entity-encoding, so need it to be escaped
      blockTextSpec = new Text(null, "&nbsp;");
      blockSpecPrinting = HtmlPrinter.toHtmlString(blockTextSpec);
      pw.assertEx(blockSpecPrinting, "<P>&amp;nbsp;</P>");

      blockTextSpec = new Text(null, null);
      blockSpecPrinting = HtmlPrinter.toHtmlString(blockTextSpec);
      pw.assertEx(blockSpecPrinting, "");

      blockTextSpec = new Text(null, "");
      blockSpecPrinting = HtmlPrinter.toHtmlString(blockTextSpec);
      pw.assertEx(blockSpecPrinting, "");
    } catch (Exception e) {
      pw.println("*************** Exception ****************");
      e.printStackTrace(pw);
    }
    return (pw.getFailureCount() - failureCountAtStart == 0);
  }
}
