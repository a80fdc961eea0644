/*
 * Renders a dialog step that offers an optional HR add-on through one checkbox, and records the
 * choice in the company's interview state. The constructor starts the checkbox from the company's
 * current selection and attaches cmdChecked. It then registers the box with the data model's input
 * field binder and installs content as the main printable. cmdChecked turns each new boolean into
 * SELECT_HRASSISTANT or SELECT_NONE. At render time, content reads the company's recommendation
 * flag to choose the logo and banner and to force the box on.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metaui.CheckboxGroup;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.qbdata.HRServiceSelection;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBInterviewState;

import java.io.PrintWriter;

public final class HRAssistantOptionSelection extends CPSDialog {

	private static final Object checkboxLabel = new HardcodedHtml("<b>Yes, I want HR Assistant</b>");

	private final HelpLink linkLearnMore = new HelpLink("LearnMoreHRAssistant.html", "Learn more");
	private final HelpLink iconLearnMore = new HelpLink("LearnMoreHRAssistant.html", QBCPSDialogResource.learnMoreIcon);
	private final Image logo = new Image(QBDataModel.getHTMLImageSrcBase() + "hrassistant_offerlogo.gif");
	private final Image logoRecommended = new Image(QBDataModel.getHTMLImageSrcBase() + "hrassistant_offerlogo_rec.gif");
	private CheckboxGroup.Checkbox checkbox;
	
	private Command cmdChecked =			
		new Command()
		{

			public void execute(Object context) 
			{
				// Contexts that are not a BooleanValue do nothing; unchecking writes SELECT_NONE
				// over any selection stored earlier.
				if(context instanceof BooleanValue) {
					boolean isSelected = ((BooleanValue)context).isTrue();
					
					HRServiceSelection newSelection = isSelected ? HRServiceSelection.SELECT_HRASSISTANT : HRServiceSelection.SELECT_NONE;
							
					QBInterviewState interviewState = (QBInterviewState)((QBCompany)getCompany()).interviewState;
					interviewState.setLastHRSelection(newSelection);
				}
			}
			
		};
		
	private Object content = new HtmlPrintable()
	{

		public boolean printHtml(PrintWriter writer) {

			// Read on each render; when true it picks the recommended logo and banner and checks
			// the box below.
			boolean recommended = ((QBCompany)getCompany()).isHRAssistantRecommended();
			
            writer.print("<br>");            
            QBCPSDialogResource.sectionBullet.setAlign("middle");
            QBCPSDialogResource.sectionBullet.printHtml(writer);
            
            writer.print("&nbsp;&nbsp;<SPAN CLASS=cpsDialogSubTitle>We also have an HR management and compliance solution</SPAN>" +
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
            
            // Closes the div opened by either branch above.
            writer.print("</div><BR>");
            
            // Can only turn the box on; with no recommendation the current state, possibly set by
            // the user, is left alone.
            if ( recommended ) {
            	checkbox.check(recommended);
            }
            
            checkbox.printHtml(writer);
            
            writer.print("<div class=optionSubText>" +
            		"A better way to manage your employees and stay in compliance with state and federal employment and payroll laws! " +
            		"HR Assistant helps you:" +
            		"<ul class=unindentedBullets>" +
            		"<li>Access current information on state and federal payroll and employment laws</li>" +
            		"<li>Stay in compliance and avoid costly penalties</li>" +
            		"<li>Keep employee and payroll information in one centralized file where it's easy to access, update and generate reports.</li>" +
            		"</ul>");
            

            // learnMoreIcon is a shared resource, so its alignment is set here just before the
            // icon link prints it.
            QBCPSDialogResource.learnMoreIcon.setAlign("middle");
            iconLearnMore.printHtml(writer);
  	        Text.BLANK_SPACE.printHtml(writer);
            linkLearnMore.printHtml(writer);
  	        // Closes the optionSubText div and the margin div opened after the subtitle; unlike
  	        // the other offer dialog, this one has no tour link or special-offer block.
  	        writer.print("</div></div>");
            			
			return true;
		}
	};


	public HRAssistantOptionSelection(QBDataModel dataModel) {
		super(dataModel, QBCPSDialogResource.DLGID_CHOOSE_HR_ASSISTANT);
		
    	checkbox = new CheckboxGroup.Checkbox(checkboxLabel, ((QBCompany)getCompany()).selectedHRAssistant());
    	checkbox.setCommandChecked(cmdChecked);

		getDataModel().getInputFieldBinder().registerInputField(checkbox);
		setMainPrintable(content);
	}
	
}
