/*
 * Builds a signup-instructions page for complete payroll from fixed HTML fragments, an HR
 * Assistant suffix shown only when chosen, a phone string from configuration, and an in-page
 * submit link. The constructor adds these to one PrintGroup in a fixed order, because the
 * fragments leave tags open for later ones to close: content1 opens the heading cell and content2
 * closes it. Clicking the link runs cmdShowContactForm, which starts one of two online
 * contact-form flows depending on whether the company selected HR Assistant. getActionIterator
 * lists the link ahead of the inherited actions.
 */
package com.intuit.payroll.qbui;

import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalSubmitLink;
import com.intuit.payroll.metaui.PrintGroup;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;
import com.intuit.payroll.qbapp.QBAppFlowProvider;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Instructions to complete-payroll users on signing up for the service.
 */
public final class CompletePayrollSignupInstructions extends CPSDialog
{
  private static final Object content1 = new HardcodedHtml(
"<br>For more information, including a no-obligation price quote, or to sign up now, call toll-free:<br><br>"+
"<TABLE WIDTH=\"70%\" CELLPADDING=3 CELLSPACING=1 CLASS=inputFieldTABLE>"+
"<TBODY>"+
  "<TR>"+
    "<TH width=\"50%\" valign=top align=left nowrap CLASS=cpsPayrollPresetList>Complete&nbsp;Payroll");
                        
  private static final Object content2 = new HardcodedHtml(
    "</TH><TD CLASS=cpsPayrollPresetList>");
    
  private static final Object content3 = new HardcodedHtml(
    "</TD></TR>"+
  "</TBODY>"+
"</TABLE><br>"+
"Or ");
  
  private static final Object content4 = new HardcodedHtml(
" to have a payroll representative contact you.<br><br>"+
"If you are ready to sign up now, we can serve you better if you have the following information available:"+
"<ul><li>Number of employees and payroll preferences such as pay frequency</li>"+
"<li>Employer Identification Number (EIN)</li>"+
"<li>States in which your employees are paid and the account numbers for the associated state agencies"+
  " (unemployment and/or withholding)</li>"+
"<li>Legal name and address of the company principal</li>"+
"</ul>");
    
  /**
   * Writes the suffix into the still-open heading cell only when the company selected HR
   * Assistant, and writes nothing when it did not.
   */
  private Object contentAndHRA = new HtmlPrintable()
  {
    public boolean printHtml(PrintWriter out)
    {
      QBCompany c = (QBCompany) getCompany();
      if (c.selectedHRAssistant()){
        out.print(" &amp; HR Assistant");
        return true;
      }
      return false;
    }
  };
  
  private final InternalLink linkShowForm = 
                new InternalSubmitLink("click here to complete an online form");
  
  private Command cmdShowContactForm = new Command()
  {
    public void execute(Object sender)
    {
      // Both branches hand the company's data model to the flow provider and run the command it
      // returns with the original sender.
      QBAppFlowProvider flowProvider = (QBAppFlowProvider)getDataModel().getAppFlowProvider();

      QBCompany c = (QBCompany) getCompany();
      if (c.selectedHRAssistant())
        flowProvider.showOnlineContactFormCompletePayrollWithHRAssistant((QBDataModel)getCompany().getDataModel()).
          execute(sender);
      else
        flowProvider.showOnlineContactFormCompletePayrollWithoutHRAssistant((QBDataModel)getCompany().getDataModel()).
          execute(sender);
    }
    
  };
  
  /**
   * A new list is built on each call, so the link always comes first, followed by the inherited
   * actions.
   */
  public Iterator getActionIterator()
  {
    List actionList = new LinkedList();
    actionList.add(linkShowForm);
    return new IteratorCombiner(actionList.iterator(), super.getActionIterator());
  }

  public CompletePayrollSignupInstructions(QBDataModel model)
  {
    super(model, QBCPSDialogResource.DLGID_SIGNUPFORCOMPLETE);
    // Continue is turned off, and the link's command is wired before the link is placed in the
    // layout.
    enableContinueButton(false);
    linkShowForm.setCommandOnClick(cmdShowContactForm);
    PrintGroup instructions = new PrintGroup();
    
    instructions.add(content1);
    instructions.add(contentAndHRA);
    instructions.add(content2); 
    // The phone text is copied into fixed HTML when the dialog is constructed, so later changes to
    // the configuration do not show until a new dialog is built.
    instructions.add(new HardcodedHtml(model.getCpsConfigInfo().payrollServiceConfigurationInfo.completePayrollSignup_phoneInfo.toString()));  
    instructions.add(content3);
    
    // The link sits between the "Or " at the end of content3 and the " to have a payroll
    // representative..." at the start of content4, so the three read as one sentence.
    instructions.add(linkShowForm);
    
    instructions.add(content4);

    setMainPrintable(instructions);
  }
}
