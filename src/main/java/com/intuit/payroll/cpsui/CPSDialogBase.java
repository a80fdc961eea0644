package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.metaapp.ActionGenerator;
import com.intuit.payroll.metaapp.DesktopAppContext;
import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metadata.ValidationExceptionChain;
import com.intuit.payroll.metaui.DefaultPrintable;
import com.intuit.payroll.metaui.DialogResource;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.PrintButton;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Debug;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbapp.QBCPSVersion;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Abstract base that prints a dialog as an HTML table, with the main area cell followed by a FAQ
 * help cell.
 */
public abstract class CPSDialogBase implements HtmlPrintable, DefaultPrintable, ActionGenerator {
    /**
     * Shared by every dialog; its alignment is set again on each print.
     */
    private static final Image payrollSetupLogo = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_payrollsetup.gif");

    /**
     * Ignores the id and returns the fixed title and instructions given at construction.
     */
    private class SimpleResource implements DialogResource {
        String title, instructions;

        SimpleResource(String title, String instructions) {
            this.title = title;
            this.instructions = instructions;
        }

        public String getTitle(String id)
        {
            return title;
        }

        public String getInstructions(String id)
        {
            return instructions;
        }
    }

    //Properties
    private CPSDataModel dm = null;
    private String dialogID = null;
    /**
     * Precedence: an explicit title and instructions replace the data model's resource, which
     * replaces this default when non-null.
     */
    private DialogResource resource = CPSDialogResource.getInstance();

//View
    private Object mainDialogElement = null;
    private Object header = null;
    private Object footerText = null;
    private PrintGroup actionButtonPanel = new PrintGroup();
    private PrintGroup navButtonPanel = new PrintGroup();

    /**
     *  Basic Dialog class constructor.  Subclass it for actually use.
     *	@param dm CPS data model
     * 	@param dialogID	ID of the dialog
     */
    public CPSDialogBase(CPSDataModel dm, String dialogID)
    {
        this.dm = dm;
        this.dialogID = dialogID;
        // dm must not be null; it is dereferenced here.
        DialogResource dr = dm.getDialogResource();
        if (dr != null) resource = dr;
        // Puts a blank space between adjacent buttons in each panel.
        actionButtonPanel.setSpacingPrintable(Text.BLANK_SPACE);
        navButtonPanel.setSpacingPrintable(Text.BLANK_SPACE);
    }

    /**
     *  Basic Dialog class constructor.  Subclass it for actually use.
     *	@param dm CPS data model
     * 	@param dialogID	ID of the dialog
     *  @param mainDialogElement The main dialog element
     */
    public CPSDialogBase(CPSDataModel dm, String dialogID, Object mainDialogElement)
    {
        this(dm, dialogID);
        setMainPrintable(mainDialogElement);
    }

    /** Constructor with explicit title and instructions
     *  @param dm The CPS data model
     *  @param dialogID ID of the dialog
     *  @param dialogTitle Dialog title
     *  @param instructions Dialog instruction
     *  @param mainDialogElement The main dialog content
     */
    public CPSDialogBase(CPSDataModel dm, String dialogID, String dialogTitle, String instructions, Object mainDialogElement)
    {
        this(dm, dialogID, mainDialogElement);
        // Replaces whatever resource the shorter constructor picked.
        this.resource = new SimpleResource(dialogTitle, instructions);
    }

    /** Private default constructor
     */
    private CPSDialogBase(){}

    /** Access the dialog identifier
     *  @return The identifier of this dialog
     */
    public String getDialogID() { return dialogID; }

    /** Set header printable
     *  @param header Arbitrary printable
     */
    public final void setHeader(Object header)
    {
        this.header = header;
    }

    /** Set footer text
     *  @param footerText Arbitrary printable
     */
    public final void setFooterText(Object footerText)
    {
        this.footerText = footerText;
    }

    /** Set the main dialog printable
     *  @param mainDialogElement The main dialog element
     */
    protected final void setMainPrintable(Object mainDialogElement)
    {
        this.mainDialogElement = mainDialogElement;
    }

    /** Provide the title and instructions
     *  @param title The dialog title
     *  @param instructions The dialog instructions
     */
    public final void setTitleAndInstructions(String title, String instructions)
    {
        resource = new SimpleResource(title, instructions);
    }

    /** Overridable hook for subclasses to refresh the state of this dialog.
     */
    public void refresh() { }

    /** Add a action button as part of the actionButtonPanel printable
     *  @see #getActionIterator
     * 	@param button The SubmitButton
     */
    public final void addActionButton(SubmitButton button) {
        actionButtonPanel.add(button);
    }

    /** Adds a print button to the actionButtonPanel printable
     *  @see  #getActionIterator
     *  @param button A print button.
     */
    public final void addPrintButton(PrintButton button) {
        actionButtonPanel.add(button);
    }

    /** Add a button at the index of a PrintGroup.  Note that
     *  getActionIterator appends the navigation buttons after the action buttons.
     *  @param index The index location of the button within PrintGroup
     *  @param button The SubmitButton
     */
    public final void addActionButton(int index, SubmitButton button)
    {
        // The index is into the action panel only; navigation buttons always follow it.
        actionButtonPanel.add(index, button);
    }

    /** Return number of action buttons
     *  @return Number of buttons that have been added
     */
    public final int numActionButtons()
    {
        return actionButtonPanel.size();
    }

    /** Validate the dialog before continue
     */
    public void validate() { }

    /** Add location specific navigation buttons
     *  @param it An iterator of SubmitButton's
     */
    protected final void addNavigationButtons(Iterator it)
    {
        // Each element must be a SubmitButton, or the cast throws ClassCastException.
        while (it.hasNext())
            addNavigationButton((SubmitButton) it.next());
    }

    /** Add a location specific navigation button the navButtonPanel printable
     *  @see #getActionIterator
     * 	@param button A SubmitButton to be added
     */
    protected final void addNavigationButton(SubmitButton button)
    {
        navButtonPanel.add(button);
    }

    /** Add a location specific navigation button the navButtonPanel printable
     *  @see #getActionIterator
     * 	@param index	Index to add the button relative to the navButtonPanel
     * 	@param button The button to add
     */
    protected final void addNavigationButton(int index, SubmitButton button)
    {
        navButtonPanel.add(index, button);
    }

    /** Remove  all location specific  navigation buttons
     */
    protected final void removeNavigationButtons()
    {
        // Also removes the Cancel, Back and Continue buttons a CPSDialog adds.
        navButtonPanel.clear();
    }

    /** Get count of navigation buttons added
     *  @see #addNavigationButton
     *  @see #getActionIterator
     */
    public final int numNavigationButtons()
    {
        return navButtonPanel.size();
    }

    public final boolean printDefault(PrintWriter out)
    {
        return dm.getDefaultPrinter().printObject(this, out);
    }

    /**
     * Prints the dialog as HTML
     */
    public final boolean printHtml(PrintWriter out)
    {
        // Printing records this id in a static field; every print overwrites it.
        DesktopAppContext.lastPrintedDialogId = getDialogID();
        out.print("<!-- DIALOGID: " + DesktopAppContext.lastPrintedDialogId + "-->");
        out.print("<TABLE CELLSPACING=0 CLASS=cpsDialogPageTable>");
        // The header is printed straight into the table, so it has to emit its own row markup.
        if (header != null)
            HtmlPrinter.printObjectTo(header, out);

        out.println("<TR><TD CLASS=cpsDialogPanel COLSPAN=2>");
        printMainDialogArea(out);
        out.println("</TD><TD CLASS=cpsDialogFAQHelp>");
        // A non-breaking space keeps the help cell from collapsing when no help box is printed.
        if (!printFAQHelp(out))
            out.print("&nbsp;");  //Make sure to have at least space to print
        out.print("</TD></TR>");
        out.print("</TABLE>");
        return true;
    }

    public Iterator getActionIterator()
    {
        // Action buttons come first, then navigation buttons, regardless of when each was added.
        return new IteratorCombiner(actionButtonPanel.iterator(), navButtonPanel.iterator());
    }

    /**
     * Used to reset any data values that are set quick from the dialog.
     *
     */
    protected void revertAffectedDataNodes() {
    }



// Additional Print Driver Utilities

    public final boolean anyValidationErrors()
    {
        // Reads the data model's shared chain, so errors raised elsewhere count too.
        return !dm.getValidationExceptionChain().isEmpty();
    }

    private boolean printMainDialogArea(PrintWriter out)
    {
        out.println("<TABLE CELLSPACING=0>");

        ValidationExceptionChain vachain = dm.getValidationExceptionChain();

        // Validation messages, when present, are the first row, above the title.
        if (!vachain.isEmpty()) {
            out.println("<TR><TD CLASS=cpsValidationMessages>");
            HtmlPrinter.printObjectTo(vachain, out);
            out.println("</TD></TR>");
        }

        payrollSetupLogo.setAlign("middle");

        String dialogTitle = resource.getTitle(getDialogID());
        // A null or empty title drops the whole row, logo included.
        if (dialogTitle != null && dialogTitle.length() > 0) {
            out.print("<TR><TD CLASS=cpsDialogTitle>");
            // Double-clicking the title shows the version string in an alert.
            out.println("<DIV UNSELECTABLE=ON onDblClick=\"alert('" + QBCPSVersion.getQBCPSVersion() + "')\">");
            payrollSetupLogo.printHtml(out);
            out.println("&nbsp;");
            out.println(dialogTitle);
            out.println("</DIV>");
            out.println("</TD></TR>");
        }

        String instructions = resource.getInstructions(getDialogID());
        if (instructions != null && instructions.length() > 0) {
            out.println("<TR><TD CLASS=cpsDialogInstruction>");
            out.println(instructions);
            out.println("</TD></TR>");
        }

        if (mainDialogElement != null) {
            out.println("<TR><TD CLASS=cpsDialogContent>");
            HtmlPrinter.printObjectTo(mainDialogElement, out);
            out.println("</TD></TR>");
        }

        if (footerText != null) {
            out.println("<TR><TD CLASS=cpsDialogInstruction>");
            // Unlike the header and main element, the footer goes through println, so its
            // toString() is written rather than HtmlPrinter output.
            out.println(footerText);
            out.println("</TD></TR>");
        }

        // The action row is left out when empty; the navigation row and its rule always print,
        // even with no buttons.
        if (!actionButtonPanel.isEmpty()) {
            out.println("<TR><TD CLASS=cpsDialogActionButtonPanel>");
            HtmlPrinter.printObjectTo(actionButtonPanel, out);
            out.println("</TD></TR>");
        }

        out.println("<TR><TD CLASS=cpsDialogNavButtonPanel>");
        out.println("<HR SIZE=1 NOSHADE WIDTH=100%>");
        HtmlPrinter.printObjectTo(navButtonPanel, out);
        out.println("</TD></TR>");
        out.println("</TABLE>");
        return true;
    }

    private boolean printFAQHelp(PrintWriter out)
    {
        HelpTopicRefLib helpLib = dm.getHelpTopicLib();
        boolean printed = false;
        // Returning false makes printHtml fill the cell with a non-breaking space.
        if (helpLib == null)
            return printed;

        // Without a dialog id, the box is replaced by a debug-only message; outside debug mode
        // false is returned.
        if (getDialogID() != null) {
            // A "HideFAQBox" help link on this dialog's id suppresses the box entirely.
            if (helpLib.hasHelpLink(getDialogID(), "HideFAQBox"))
                return printed;

            out.print("<TABLE CELLSPACING=0 CLASS=cpsDialogFAQHelpBox><TR><TD CLASS=cpsDialogFAQHelpTitle>");

            // Falls back to a plain "Questions?" title when no link is defined.
            HelpLink titleLink = helpLib.getHelpLink("CPSDialogAll", "questions");
            if (titleLink != null)
                titleLink.printHtml(out);
            else
                out.print("Questions?");
            out.print("</TD></TR><TR><TD CLASS=cpsDialogFAQHelpList>");
            // The list-item opening and closing markup is handed to the help library for the
            // question list.
            PrintGroup questions = helpLib.getFAQListForDialog(
                getDialogID(),
                new HardcodedHtml("<LI CLASS=helpBullet>"),
                new HardcodedHtml("</LI>\n")
            );
            out.print("<UL CLASS=helpBullet>");
            if (questions != null)
                HtmlPrinter.printObjectTo(questions, out);
            else {
                // No questions for current dialog id; print the default bullet line
                HelpLink defaultLink = helpLib.getHelpLink("CPSDialogAll", "defaultwhenempty");
                // With no default link either, the list is printed empty.
                if (defaultLink != null) {
                    out.print("<LI CLASS=helpBullet>");
                    defaultLink.printHtml(out);
                    out.print("</LI>\n");
                }
                // Print debug message
                if (Debug.isDebugMode())
                    out.println("<BR><BR><BR>No FAQ help topics assigned to DIALOGID \"" + getDialogID() +"\"!");
            }
            out.print("</UL>");
            out.print("</TD></TR></TABLE>");
            // Counts as printed even when the list came out empty.
            printed = true;
        }
        else if(Debug.isDebugMode()) {
            out.println("<BR><BR><BR>No DIALOGID assigned!");
            printed = true;
        }
        return printed;
    }

    /** Get the CPS data model assigned to this dialog
     *  @return The CPS data model
     */
    public final CPSDataModel getDataModel() { return dm; }

    /** Get the company of the data model assigned to this dialog
     *  @return The company
     */
    public final Company getCompany() { return dm.getCompany(); }
}
