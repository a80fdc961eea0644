/*
 * Entity of payroll service settings that drive the signup screens. It holds three boolean flags
 * for which selection screens or options to show, two contact-form links chosen by interest in the
 * HR assistant, and a block of phone text for the complete-payroll signup page. Each Attribute
 * pairs a default with a validator for its type and carries a key, a label and a description.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metadata.TextValue;

public final class PayrollServiceConfigurationInfo extends Entity
{
	public PayrollServiceConfigurationInfo(DataModel datamodel)
	{
		// The field initializers below run after super returns, so each Attribute is built with a
		// fully constructed Entity as its owner even though it is declared after this constructor.
		super(datamodel);
	}
	
	/**
	 * Defaults to false, which by its description means the page asks for an EIN instead of
	 * showing the company screen.
	 */
	public final Attribute showCompanyInfoSelectionScreenDuringDIYSignup = 
		new Attribute(
			this,BooleanValue.FALSE,BooleanValue.getDataValidator(),
			"SHOWCOMPANYINFOSELECTIONSCREENDURINGDIYSIGNUP",
			"Show company info screen instead of asking for EIN on Go Online For DIY Signup page",
			"If true, shows company screen during DIY signup. If false, we ask for EIN on Go Online For DIY Signup page");

	public final Attribute showDiskDeliverySelectionScreen = 
		new Attribute(
			this,BooleanValue.FALSE,BooleanValue.getDataValidator(),
			"SHOW_DISKDELIVERYSELECTIONSCREEN",
			"Show Disk Delivery vs. Online Delivery selection screen",
			"Whether or not to show the Disk Delivery vs. Online Delivery selection screen");
			
	/**
	 * The only flag here that defaults to true.
	 */
	public final Attribute showAssistedPayrollOption = 
		new Attribute(
			this,BooleanValue.TRUE,BooleanValue.getDataValidator(),
			"SHOW_ASSISTEDPAYROLLOPTION",
			"Show Assisted Payroll Option",
			"Whether or not to show the Assisted Payroll option in the Payroll Option selection screen");
			
	/**
	 * This link and the next differ only in the hrassist query value, N here and Y below.
	 */
	public final Attribute urlCompletePayrollContactUsWithoutHRAssistant = 
		new Attribute(
			this,
			"http://www.contact-forms.example/services/asp/pq.asp?hrassist=N",
			TextValue.getDataValidator(),
			"URL_COMPLETEPAYROLLCONTACTUS_WITHOUT_HRASSISTANT",
			"URL to Contact Us form for Complete Payrol without interest in HR Assistant",
			"URL to link to in Complete Payroll signup page when user is not interested in HR Assistant");
			
	public final Attribute urlCompletePayrollContactUsWithHRAssistant = 
		new Attribute(
			this,
			"http://www.contact-forms.example/services/asp/pq.asp?hrassist=Y",
			TextValue.getDataValidator(),
			"URL_COMPLETEPAYROLLCONTACTUS_WITH_HRASSISTANT",
			"URL to Contact Us form for Complete Payrol with interest in HR Assistant",
			"URL to link to in Complete Payroll signup page when user is interested in HR Assistant");

	/**
	 * The default text holds HTML line-break tags between the number, the days and the hours.
	 */
	public final Attribute completePayrollSignup_phoneInfo = 
		new Attribute(
			this,"800-555-0100<br>Monday - Friday<br>6 am - 5 pm Pacific Time",TextValue.getDataValidator(),
			"COMPLETEPAYROLL_SIGNUP_PHONEINFO",
			"Phone number and related info to sign up for Complete Payroll",
			"Phone number and related info to sign up for Complete Payroll");
}
