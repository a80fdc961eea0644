/*
 * Renders a dialog step that offers an optional HR add-on through one checkbox, and stores the
 * user's choice in the company's interview state. The constructor gives the checkbox its starting
 * state from the company and connects it to cmdChecked. It then registers the box with the data
 * model's input field binder and installs content as the dialog's main printable. When the box
 * changes, cmdChecked turns the new boolean into an HRServiceSelection and records it. When the
 * page is drawn, content reads the company's recommendation flag and the configuration's
 * special-offer settings to decide what markup to write.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalSubmitLink;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbapp.QBAppFlowProvider;
import com.intuit.payroll.qbdata.HRServiceSelection;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBInterviewState;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class EmployeeOrganizerOptionSelection extends CPSDialog {

	private static final Object checkboxLabel = new HardcodedHtml("<b>Yes, I want Employee Organizer</b>");

	private final HelpLink linkLearnMore = new HelpLink("LearnMoreEeOrganizer.html", "Learn more");
	private final HelpLink iconLearnMore = new HelpLink("LearnMoreEeOrganizer.html", QBCPSDialogResource.learnMoreIcon);
	private final InternalLink linkViewTour = new InternalSubmitLink("View Tour");
	private final InternalLink iconViewTour = new InternalSubmitLink(QBCPSDialogResource.learnMoreIcon);
	private final Image specialOfferIcon = new Image(QBDataModel.getHTMLImageSrcBase() + "eo_specialoffer.gif");
	private final Image logo = new Image(QBDataModel.getHTMLImageSrcBase() + "eo_offerlogo.gif");
	private final Image logoRecommended = new Image(QBDataModel.getHTMLImageSrcBase() + "eo_offerlogo_rec.gif");
	/**
	 * Set in the constructor, not at declaration; content reads it at print time, so printing
	 * relies on construction having finished.
	 */
	private CheckboxGroup.Checkbox checkbox;
	
	private Command cmdChecked =			
		new Command()
		{

			public void execute(Object context) 
			{
				// Any context that is not a BooleanValue is ignored. Checked records this offer as
				// the last HR selection; unchecked records SELECT_NONE, which replaces whatever
				// selection was stored before.
				if(context instanceof BooleanValue) {
					boolean isSelected = ((BooleanValue)context).isTrue();
					
					HRServiceSelection newSelection = isSelected ? HRServiceSelection.SELECT_EEORG : HRServiceSelection.SELECT_NONE;
							
					QBInterviewState interviewState = (QBInterviewState)((QBCompany)getCompany()).interviewState;
					interviewState.setLastHRSelection(newSelection);
				}
			}
			
		};
		
	private Object content = new HtmlPrintable()
	{

		public boolean printHtml(PrintWriter writer) {

			// Read again on every render, so a change to the company between renders changes both
			// the banner and the checkbox state.
			boolean recommended = ((QBCompany)getCompany()).isEeOrgRecommended();
			
            writer.print("<br>");            
            // sectionBullet is a shared static resource, so its alignment is set here just before
            // this dialog prints it.
            QBCPSDialogResource.sectionBullet.setAlign("middle");
            QBCPSDialogResource.sectionBullet.printHtml(writer);
            
            writer.print("&nbsp;&nbsp;<SPAN CLASS=cpsDialogSubTitle>We also have an HR tracking and management solution</SPAN>" +
            		"<br><br>" +
            		"<div style=\"margin-left:20px\">");

           	if ( recommended ) {
           		writer.print("<div class=\"cpsPayrollOptionRecommendation\">");
           		writer.print("Based on your responses, we also recommend:<br>");
           		logoRecommended.printHtml(writer);
           	} else {
               	writer.print("<div>");
           		logo.printHtml(writer);
           	}
            
            // Closes whichever div the branch above opened.
            writer.print("</div><BR>");
            
            // A recommendation can only force the box on; when there is no recommendation the
            // checkbox keeps its current state, including a choice the user already made.
            if ( recommended ) {
            	checkbox.check(recommended);
            }
            
            checkbox.printHtml(writer);
            
            writer.print("<div class=optionSubText>" +
            		"QuickBooks Employee Organizer puts employee information, compliance guidance and critical reports right at your fingertips. Employee Organizer helps you:" +
            		"<ul class=unindentedBullets>" +
            		"<li>Access current information on state and federal payroll and employment laws</li>" +
            		"<li>Stay in compliance and avoid costly penalties and lawsuits</li>" +
            		"<li>Keep employee data integrated with payroll information in QuickBooks where it's easy to access, update and generate reports.</li>" +
            		"</ul>" +
            		"<table width=80% CELLPADDING=3 CELLSPACING=1><tr><td>");

            // iconLearnMore and iconViewTour are both built on the shared learnMoreIcon, so its
            // alignment is set again before each icon prints.
            QBCPSDialogResource.learnMoreIcon.setAlign("middle");
            iconLearnMore.printHtml(writer);
  	        Text.BLANK_SPACE.printHtml(writer);
            linkLearnMore.printHtml(writer);
  	        
  	        writer.print("</td><td>");
  	        
  	        QBCPSDialogResource.learnMoreIcon.setAlign("middle");

  	        iconViewTour.printHtml(writer);
  	        Text.BLANK_SPACE.printHtml(writer);
  	        linkViewTour.printHtml(writer);
  	        
  	        // Closes the table and the optionSubText div; the margin div opened after the subtitle
  	        // stays open until the footnote below.
  	        writer.print("</td></tr></table></div>");
  	        
  	        // The special-offer block appears only when the configuration flag is true; its text
  	        // comes from a configuration entry and is written out as it is.
  	        if ( ((BooleanValue)getDataModel().getCpsConfigInfo().employeeOrganizerConfigurationInfo.showEmpOrgSpecialOffer.getValue()).isTrue() ) {
  	        	writer.print("<div class=EOSpecialOffer>");
  	        	specialOfferIcon.setAlign("middle");
  	        	specialOfferIcon.printHtml(writer);
		        writer.print("&nbsp;&nbsp;");
		        writer.print(getDataModel().getCpsConfigInfo().employeeOrganizerConfigurationInfo.empOrgSpecialOfferText.getValue().toString());
		        writer.print("</div>");
  	        }
  	        
  	        
            writer.print("</div><br><br>" +
            			"<span class='legalfootnote'>" +
            			"* Requires Internet access" +
            			" to activate and receive compliance updates.</span>");
            			
			return true;
		}
	};


	/**
	 * Lists the two tour submit links ahead of the actions the superclass reports, joined into one
	 * iterator; the help links are not included.
	 */
	public Iterator getActionIterator() {
		List list = new LinkedList();
			list.add(linkViewTour);
			list.add(iconViewTour);
		return new IteratorCombiner(list.iterator(),super.getActionIterator());
	}

	public EmployeeOrganizerOptionSelection(QBDataModel dataModel) {
		super(dataModel, QBCPSDialogResource.DLGID_CHOOSE_EMPLOYEE_ORGANIZER);
		
		
    	// Starts checked when the company already reports this option as selected.
    	checkbox = new CheckboxGroup.Checkbox(checkboxLabel, ((QBCompany)getCompany()).selectedEmployeeOrganizer());
    	checkbox.setCommandChecked(cmdChecked);
		// Both tour links, text and icon, run the same demo command taken from the app flow
		// provider.
		linkViewTour.setCommandOnClick(((QBAppFlowProvider)getDataModel().getAppFlowProvider()).showEmployeeOrganizerDemo());
		iconViewTour.setCommandOnClick(((QBAppFlowProvider)getDataModel().getAppFlowProvider()).showEmployeeOrganizerDemo());

		getDataModel().getInputFieldBinder().registerInputField(checkbox);
		
		setMainPrintable(content);
	}
	
}
