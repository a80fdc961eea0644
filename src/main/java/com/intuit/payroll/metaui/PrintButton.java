/*
 * Renders a button that calls the browser's print function when clicked, using the submit-button
 * style classes for its normal, hover and disabled looks. A string label is padded to a minimum
 * width before printing, and selfTest compares the full generated markup with an expected string.
 */
package com.intuit.payroll.metaui;

import com.intuit.payroll.metahtml.BUTTON;
import com.intuit.payroll.metahtml.HTMLElement;
import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metautil.TestPrintWriter;

import java.io.PrintWriter;

public class PrintButton extends BasicUIElement implements HtmlPrintable
{
	public Object getNormalStyleClass()
	{
		return "submitButton";
	}

	public Object getHoverStyleClass()
	{
		return "submitButtonHover";
	}

	public Object getDisabledStyleClass()
	{
		return "submitButtonDisabled";
	}

	private PrintButton() {}

	private static final int minButtonWidth = 12;

	public PrintButton(Object label)
	{
        setLabel(label);
	}

	public boolean printHtml(PrintWriter out)
	{
		HTMLElement hElem = new BUTTON();
		// TYPE BUTTON keeps the element from submitting its form.
		hElem.setAttributeValue("TYPE", "BUTTON");

		setStandardAttributes(hElem);
		setHoverStyleAttributes(hElem);

		UIEvent.click.setElementEventAttribute(hElem, new UIEventHandler.PrintPage());

		// The padded label is stored back with setLabel before it is printed.
		if (getLabel() instanceof String)
			setLabel(SubmitButton.getPaddedButtonLabel((String) getLabel(), minButtonWidth));

		hElem.addInlineElement(new HTMLText(getLabel()));

		addCustomEventHandlerAttributes(hElem);

		return hElem.printHtml(out);
	}

	/**
	 * Perform a self test
	 *
	 * @return true iff the test succeeded
	 */
	public static boolean selfTest(TestPrintWriter out)
	{
		long errCtrBefore = out.getFailureCount();

		try
		{
			out.println("Testing PrintButton.printHtml");
			// The expected label shows the padding to width 12: three spaces, the five letters,
			// then four spaces.
			out.assertEx(
				HtmlPrinter.toHtmlString(
					new PrintButton("label")),
					"<BUTTON" +
						" CLASS=\"submitButton\"" +
						" onclick=\"javascript:window.event.returnValue=window.print()\"" +
						" onmouseout=\"javascript:this.className='submitButton'\"" +
						" onmouseover=\"javascript:this.className='submitButtonHover'\"" +
					">" +
					"&nbsp;&nbsp;&nbsp;label&nbsp;&nbsp;&nbsp;&nbsp;" +
					"</BUTTON>"
			);
		}
		catch (Exception e)
		{
			out.println("*************** Exception ****************");
			e.printStackTrace(out);
		}

		return (out.getFailureCount()-errCtrBefore)==0;
	}
}
