/*
 * Runs a hardcoded test wizard that prints a series of HTML test pages for the web front end, with
 * buttons and links to move between them. Each call to nextDialogElement rebuilds the templates
 * through initData, registers every button, link and the resume action with the ActionRegistry on
 * the first call, then asks getNextElement for what to show. Clicking a control runs its Command,
 * which changes currentPage, cameFromPage, done or an edit mode flag. The next printHtml or
 * getNextElement call then reads those fields. Once done is set, getNextElement returns null until
 * enter is called again.
 */
package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.Employee;
import com.intuit.payroll.cpsdata.PayItem;
import com.intuit.payroll.cpsdata.PayrollPresetType;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metaapp.MappableAction;
import com.intuit.payroll.metadata.HelpTopicRefLib;
import com.intuit.payroll.metadata.XMLWriter;
import com.intuit.payroll.metahtml.HTMLPrintWriter;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.SimpleTask;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.InternalSubmitLink;
import com.intuit.payroll.metaui.ListBox;
import com.intuit.payroll.metaui.PrintButton;
import com.intuit.payroll.metaui.PrintFormat;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Table;
import com.intuit.payroll.metaui.UIEvent;
import com.intuit.payroll.metaui.UIEventHandler;
import com.intuit.payroll.metautil.Command;

import java.io.PrintWriter;

//this is a test class to provide a hardcoded set of dialogs to test the web app front-end
//it has a fixed set of dialogs; has built-in navigation to let you go to any of these dialogs
public class TestInterviewGroup extends SimpleTask {
	//whether the actions have been registered yet
	private boolean registeredActions = false;
	
	//the current page we're on
	private int currentPage = 0;
	
	//are we done or not
	private boolean done = false;
	
	//action buttons on this dialog
	private SubmitButton btnBack = new SubmitButton("<< Previous");
	private SubmitButton	btnNext = new SubmitButton("Next >>");
	private SubmitButton btnStartOver = new SubmitButton("Start Over");
	private SubmitButton btnDone = new SubmitButton("Done");
	private PrintButton btnPrint = new PrintButton("Print this page");
	/**
	 * Both jump links are bound to the same command in the constructor, so they differ only in
	 * their link type.
	 */
	private InternalLink lnkJumpPage5 = new InternalNonSubmitLink("Jump to page 5 (sample action non-submit link)");
	private InternalLink submitlnkJumpPage5 = new InternalSubmitLink("Jump to page 5 (sample action submit link)");
	private InternalLink editEmplink = new InternalNonSubmitLink("Edit first Employee in list");
	private InternalLink editPItemlink = new InternalNonSubmitLink("Edit first PayItem in list");
	private InternalLink addEmplink = new InternalNonSubmitLink("Create a new employee and reload employees");
	private InternalLink addpitemlink = new InternalNonSubmitLink("Create a new payitem and reload payitems");
	
	//is this the first time the dialog happens
	private boolean entered = false;
	
	/**
	 * These images are static, so they are built once at class load from the data model's image
	 * base path and shared by all instances.
	 */
	private static Image testImage = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_payrollsetup.gif");  
	private static Image testImage2 = new Image(CPSDataModel.getHTMLImageSrcBase() + "onetransparentpixel.gif");
	
	//where we came from
	private String cameFromPage = "";
	
	//state variables for support edit employee sub-dialog 
	private int empToEdit;
	/**
	 * Set by cmdEditEmp. The sub-dialog is created lazily in getNextElement and cleared again when
	 * it returns null.
	 */
	private boolean editEmpMode = false;
	private InterviewGroup editEmpIG = null;
	
	//state variables for support edit payitem sub-dialog
	private int pitemToEdit;
	private boolean editPItemMode = false;
	private InterviewGroup editPItemIG = null;
	
	//the main datamodel
	private CPSDataModel dm = null;
	
	//local ref to testing templates
	private CPSTemplates testTemplates;
	
	//command to handle button "Start Over"
	private Command cmdStartOver = new Command() {
		public void execute(Object obj) {
			// obj is the page number string that printHtml passes to each button; for example,
			// Start Over clicked on page 4 stores "4" here and sets currentPage to 0.
			cameFromPage = (String)obj;
			currentPage = 0;
			done = false;
			return;
		}};
		
	//command to handle internal action "STATICRESUME"; brings you back to page 7
	private Command cmdReturnFrom = new Command() {
		public void execute(Object obj) {
			cameFromPage = (String)obj;
			// Unlike Start Over, this leaves done unchanged.
			currentPage = 7;
			return;
		}};
	
	private Command cmdEditEmp = new Command() {
			public void execute(Object obj) {
				// obj is parsed as a decimal id, and a non-numeric string throws
				// NumberFormatException. getNextElement later looks the id up with
				// getDataNodeOfId, not as a list position.
				empToEdit = new Integer((String)obj).intValue();
				editEmpMode = true;
				return;
			}};
	private Command cmdAddEmp = new Command() {
			public void execute(Object obj) {				
				// The new employee shows up on the next render because initData rebuilds the
				// templates from the current company on every call.
				Employee emp = dm.getCompany().addNewEmployee();
				emp.firstName.setString("atest1x");
				emp.lastName.setString("atest1x");
				return;
			}};
	private Command cmdAddPItem = new Command() {
			public void execute(Object obj) {				
				// Adds a non-tax pay item with a fixed name, the commission preset type and the
				// flag set to true.
				dm.getCompany().addNewNonTaxPayItem("401(k) xxxxxxxx1234567890123456", PayrollPresetType.PP_COMMISSION, true);
				return;
			}};
	private Command cmdEditPItem = new Command() {
			public void execute(Object obj) {
				pitemToEdit = new Integer((String)obj).intValue();
				editPItemMode = true;
				return;
			}};

 		//command to handle command link "Jump to page 5"
	private Command cmdJumpToPage5 = new Command() {
		public void execute(Object obj) {			
			cameFromPage = (String)obj;
			currentPage = 5;
			return;
		}};
	
	//command to handle-back button
	private Command cmdDecPage = new Command() {
			public void execute(Object obj) {
				cameFromPage = (String)obj;
				// Clamped at 0, so Back on page 0 leaves the page at 0.
				if(currentPage > 0) currentPage--;
				return;
			}};
	//command to handle-fwd button
	private Command cmdIncPage = new Command() {
			public void execute(Object obj) {
				cameFromPage = (String)obj;
				// Clamped at 10, so the wizard has pages 0 through 10; page 10 prints only the
				// static link, the jump links and the navigation.
				if(currentPage < 10) currentPage++;
				return;
			}};
			
	//command for quit
	private Command cmdDone = new Command() {
		public void execute(Object obj) {
			// Makes getNextElement return null and isDone return true; only enter clears it.
			done = true;
			return;
		}};
		
	//action for bringing back the dialog
	private final MappableAction actionStaticResume = 
		new MappableAction() {
			public String getActionId()
			{
				return "STATICRESUME";
			}
			public Object getActionParams()
			{
				return null;
			}
			public Command getActionHandler()
			{
				return cmdReturnFrom;
			}
		};
		
	/**
	 * The constructor only binds each control to its command; registration with an ActionRegistry
	 * waits for the first nextDialogElement call. btnPrint gets no command here.
	 */
	public TestInterviewGroup(CPSDataModel dm) {
		super();
		this.dm = dm;

		//register commands
		this.btnStartOver.setCommandOnClick(cmdStartOver);
		this.lnkJumpPage5.setCommandOnClick(cmdJumpToPage5);
		this.submitlnkJumpPage5.setCommandOnClick(cmdJumpToPage5);
		this.btnBack.setCommandOnClick(cmdDecPage);
		this.btnNext.setCommandOnClick(cmdIncPage);
		this.btnDone.setCommandOnClick(cmdDone);
		this.editEmplink.setCommandOnClick(cmdEditEmp);
		this.editPItemlink.setCommandOnClick(cmdEditPItem);
		this.addEmplink.setCommandOnClick(cmdAddEmp);
		this.addpitemlink.setCommandOnClick(cmdAddPItem);
	}	
	
	/**
	 * Runs on every nextDialogElement and every printHtml, so the templates and table always
	 * reflect the company's current employees and fields; firstEmp stays null when the company has
	 * no employees.
	 */
	private void initData() {
		Company co = dm.getCompany();
		//hook up company with templates
		Table t = new Table();
		t.setWidth("100%");
		t.setBorderWidth("1");
		Employee firstEmp = null;
		if(co.employees.size() > 0)
			firstEmp = (Employee)co.employees.getDataNodeAt(0);
		testTemplates = new CPSTemplates(co, firstEmp, t, dm.getHelpTopicLib());
		
		// Row r needs testTemplates, so the templates are created first with the still empty table
		// t, and the rows are added to t afterwards.
		Table.Row r = new Table.Row(co.legalName.getLabel()).addCell(testTemplates.getTemplate(new HtmlPrinter(), "templateInTableTest"));
		r.getCell(0).setWidth("40%");
		r.getCell(1).setWidth("60%");
		// The second row holds the editable view followed by the attribute itself twice, with
		// widths of 30, 30 and 40 percent.
		Table.Row r2 = new Table.Row(co.legalName.getPrintableView("E")).addCell(co.legalName).addCell(co.legalName);
		r2.getCell(0).setWidth("30%");
		r2.getCell(1).setWidth("30%");
		r2.getCell(2).setWidth("40%");
		t.addRow(r).addRow(r2);
	}
	
	/**
	 * isBack is ignored; entering always clears done, so a finished wizard can be run again.
	 */
	public void enter(boolean isBack) {
		done = false;
		entered = true;
	}
	
	public Object nextDialogElement(ActionRegistry ar) {
		initData();
 		// On the first call with no prior enter, this enters as a forward move.
 		if(!entered) this.enter(false);
		//do bulk registration of actions
		if(!registeredActions) {
			ar.registerAction(this.btnStartOver);
			ar.registerAction(this.lnkJumpPage5);
			ar.registerAction(this.submitlnkJumpPage5);
			ar.registerAction(this.btnBack);
			ar.registerAction(this.btnNext);
			ar.registerAction(this.btnDone);
			ar.registerAction(this.editEmplink);
			ar.registerAction(this.editPItemlink);
			ar.registerAction(this.addEmplink);
			ar.registerAction(this.addpitemlink);
			ar.registerAction(actionStaticResume);
			registeredActions = true;
		}
		
		return getNextElement(ar);
	}
	

	public boolean isDone() {
		return done;
	}

	private Object testInterview = new HtmlPrintable() {
		public boolean printHtml(PrintWriter sout) {
			initData();
			Company co = dm.getCompany();
			sout.println("<P>Test link: <a href=marketingstuff1.html>static marketing page</a>");
			// The jump links appear on pages 1 to 4 and 6 to 10; they are left out on page 5,
			// their own target, and on page 0.
			if(currentPage != 0 && currentPage != 5) {
				sout.println("<P>Here should be two actionlinks, except on page 0 and 5:<BR>");
				lnkJumpPage5.printHtml(sout, String.valueOf(currentPage));
				sout.print("<BR>");
				submitlnkJumpPage5.printHtml(sout, String.valueOf(currentPage));
			}
			
			// Page 0 prints a checkbox whose click handler toggles the visibility of the element
			// named hideme, then the company's XML inside a textarea.
			if(currentPage == 0) {
				sout.print("<BR><BR>");
				CheckboxGroup.Checkbox cb = new CheckboxGroup.Checkbox("Uncheck this to hide this stuff",true);
				cb.addCustomEventHandler(UIEvent.click, new UIEventHandler.ToggleVisibility("hideme"));
				cb.printHtml(sout);
				sout.println("<P>Testing entity XML printout:");	
				sout.print("<TEXTAREA ROWS=20 COLS=80>");
				(new XMLWriter(new HTMLPrintWriter(sout))).printXML(co, null);	
				sout.print("</TEXTAREA>\n");				
			}
		
			if(currentPage == 1) {
				sout.println("<P>Testing help system:");
				HelpTopicRefLib libref = dm.getHelpTopicLib();
				// The help tests run only when a help topic library is loaded; otherwise the page
				// prints an error line.
				if(libref != null) {
					sout.print("<P>field help test<BR>");
					sout.print("company ein");
					dm.printFieldHelp(sout, co.ein);
					sout.print("company phone");
					dm.printFieldHelp(sout, co.phone);
					sout.println("<P>Help contents: ");
					libref.getHelpLink("CPSDialogAll", "helpcontents").printHtml(sout); 
					sout.println("<P>FAQ list for dialog \"zyx\": ");
					libref.getFAQListForDialog("zyx", null, new HardcodedHtml("<P>\n")).printHtml(sout);
					sout.println("<P>Testing help topic output thru template:");
					testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "testhelp").printHtml(sout);
					sout.println("<P>Testing help topic faq list output thru template:");
					testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "testfaq").printHtml(sout);
				} else
					sout.println("<P>ERROR: help topic ref lib not loaded.");
			}	
			if(currentPage == 2) {
				sout.println("<P>Multiple selection example:");
				testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "multipleSelectionExample").printHtml(sout);
			}
			if(currentPage == 3) {
				sout.println("<P>Testing AccessControl:");
				sout.println("<BR>co.legalName.isReadable() returned: " + co.legalName.isReadable());
				sout.println("<BR>co.legalName.isWritable() returned: " + co.legalName.isWritable());
				sout.println("<BR>co.legalName.isVisible() returned: " + co.legalName.isVisible());
			}			
			if(currentPage == 4) {
				sout.println("<P>Testing template output (generictest1):");
				testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "generictest1").printHtml(sout);
			}						
			if(currentPage == 5) {
				sout.println("<P>Testing template output (generictest2):");
				testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "generictest2").printHtml(sout);
			}
			if(currentPage == 6) {
				sout.println("<P>Testing printable field Label:");
				HtmlPrinter.printObjectTo(co.legalName.getLabel(), sout);		
				sout.println("<P>Testing printable view Editable:");
				HtmlPrinter.printObjectTo(co.legalName.getPrintableView("E"), sout);				
			}
			if(currentPage == 7) {
				sout.println("<P>Testing Attribute printable:");
				HtmlPrinter.printObjectTo(co.legalName, sout);				
				sout.println("<P>Testing Attribute printable field Label:");
				HtmlPrinter.printObjectTo(co.legalName.getLabel(), sout);		
				sout.println("<P>Testing Attribute printable view Editable:");
				HtmlPrinter.printObjectTo(co.legalName.getPrintableView("E"), sout);				
			}
			if(currentPage == 8) {
				sout.println("<P>Testing table output thru template:");
				testTemplates.getTemplate(PrintFormat.FMT_HTML.getPrinter(), "tableInTemplateTest").printHtml(sout);					
			}
			if(currentPage == 9) {
				sout.println("<P>Testing list box UI for entity collection:</P>");
				// Page 9 prints the company's pay item collection as a list box in single-select
				// mode.
				ListBox lb = co.payItems.getListBox();
				lb.setSingleSelect(20);
				lb.printHtml(sout);
			}
			sout.println("<P>Here should be navigation buttons, allowing you to navigate in this 10-page wizard:<P>");
			// Back is disabled only on page 0 and Next only on page 10; Start Over and Done are
			// disabled only on page 0. Each button gets currentPage as a string, which its command
			// receives as obj.
			if(currentPage > 0)
				btnBack.setDisabled(false);
			else
				btnBack.setDisabled(true);
			btnBack.printHtml(sout, String.valueOf(currentPage));
			if(currentPage < 10)
				btnNext.setDisabled(false);
			else
				btnNext.setDisabled(true);
			btnNext.printHtml(sout, String.valueOf(currentPage));
			if(currentPage != 0) {
				btnStartOver.setDisabled(false);
				btnDone.setDisabled(false);
			} else {
				btnStartOver.setDisabled(true);
				btnDone.setDisabled(true);
			}
			btnStartOver.printHtml(sout, String.valueOf(currentPage));
			// Done is printed with no parameter, which suits cmdDone because it never reads obj.
			btnDone.printHtml(sout);
 			btnPrint.printHtml(sout);
			return true;
		}
	};

	/**
	 * Editing an employee takes precedence over editing a pay item, and both take precedence over
	 * the test pages. For example, an edit link clicked with "3" sets empToEdit to 3; the next
	 * call builds the edit dialog for employee id 3 and passes through its elements until it
	 * returns null.
	 */
	private Object getNextElement(ActionRegistry ar) {
		Company co = dm.getCompany();
		if(done) return null;
		if(editEmpMode) {
			if(editEmpIG == null) {
				editEmpIG = dm.getAppFlowProvider().getEditEmployee(
						(Employee)co.employees.getDataNodeOfId(empToEdit));
			}
			Object next = editEmpIG.nextDialogElement(ar);
			if(next != null) {
				return next;
			} else {
				//return to the current page 
				empToEdit = 0;
				editEmpMode = false;
				editEmpIG = null;
			}
		}
		
		if(editPItemMode) {
			if(editPItemIG == null) {
				editPItemIG = dm.getAppFlowProvider().getEditPayItem(
						(PayItem)co.payItems.getDataNodeOfId(pitemToEdit));
			}
			Object next = editPItemIG.nextDialogElement(ar);
			if(next != null) {
				return next;
			} else {
				//return to the current page 
				pitemToEdit = 0;
				editPItemMode = false;
				editPItemIG = null;
			}
		}		
		// The same printable object is returned every time; it prints whatever currentPage holds
		// at print time.
		return testInterview;
	}
}
