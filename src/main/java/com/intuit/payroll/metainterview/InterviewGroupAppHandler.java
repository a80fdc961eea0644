package com.intuit.payroll.metainterview;

import com.intuit.payroll.metaapp.AppRequest;
import com.intuit.payroll.metaapp.AppResponse;
import com.intuit.payroll.metaapp.InputFieldProcessor;
import com.intuit.payroll.metaapp.MetaDataAppState;
import com.intuit.payroll.metaapp.VisualProxyAppHandler;
import com.intuit.payroll.metaui.ObjectPrinter;

import java.io.PrintWriter;

/**
 * InterviewGroupAppHandler - application handler for running a InterviewGroup iteration 
 */
//Visual proxy for running an InterviewGroup {@link InterviewGroup} 
public class InterviewGroupAppHandler extends VisualProxyAppHandler {
	/**
	 * Name of the hidden form field that carries the page counter.
	 */
	private static final String PAGENR = "IMAPageNr";
	/**
	 * Counts the pages served. A posted form is expected to echo the current value.
	 */
	private int lastPageNr = 0;
	private InterviewGroup interviewGroup = null;

	/**
	 * Construct an InterviewGroupAppHander running the given interviewGroup.
	 * @param msads state for the application
	 * @param iv    interviewGroup to run. cannot be null.
	 */
	public InterviewGroupAppHandler(MetaDataAppState msads, InterviewGroup iv) {
		super(msads);
		initInterview(iv);

	}

	/**
	 * initialize the interview group
	 */
	private void initInterview(InterviewGroup iv) {

		// Only the first group is kept and entered. Later calls are ignored while a group is set.
		if (interviewGroup == null) {
			interviewGroup = iv;
			interviewGroup.enter(false);
		}

	}

	@Override
	public void cleanUp() {
		// The null check lets cleanUp run more than once. generateOutput calls it when the
		// interview ends.
		if (interviewGroup != null) {
			interviewGroup.leave();
			interviewGroup = null;
		}
	}

	/**
	 * Returns the currently active interview group
	 */
	public InterviewGroup getCurrentlyActiveInterviewGroup() {
		return interviewGroup;
	}

	@Override
	public boolean generateOutput(AppRequest req, AppResponse res) {
		PrintWriter pw = res.getWriter();

		if (interviewGroup == null) {
			throw new RuntimeException("Error! Undefined interview group.");
		}
		Object ob=interviewGroup.nextDialogElement(getActionRegistry());
		// End of the interview: leave the group and save the data model, then return false because
		// there is no page to print.
		if (ob == null || ob instanceof InterviewExitPrintable) {
			cleanUp();
                        MetaDataAppState appState = (MetaDataAppState) getAppState();
                        appState.getDataSource().save(appState.getDataModel());
			return false;
		} 
		return getObjectPrinter().printObject(ob, pw);
	}

	/**
	 * this extends the implementation in super. it prevents stale inputs from being used.
	 */
	@Override
	public boolean handleRequest(AppRequest req, AppResponse res) {
		// Input is parsed only when it comes from the expected page. Output is produced either
		// way.
		if (!discardInputFromStalePage(req, res)) {
			super.parseInput(req, res);
		}

		return generateOutput(req, res);
	}

	protected InputFieldProcessor getInputFieldProcessor() {
		return ((MetaDataAppState) getAppState()).getDataModel()
				.getInputFieldBinder();
	}

	protected ObjectPrinter getObjectPrinter() {
		return ((MetaDataAppState) getAppState()).getDataModel()
				.getDefaultPrinter();
	}

	// return true if input needs to be discarded
	private boolean discardInputFromStalePage(AppRequest req, AppResponse res) {
		String pnr = req.getInputValue(PAGENR);
		int i = 0;

		if (pnr != null) {
			try {
				// A non-numeric value counts as 0, and its input is accepted.
				i = Integer.parseInt(pnr);
			} catch (NumberFormatException nfe) {
				i = 0;
			}
		}

		boolean rv = true;
		// Example with lastPageNr 3: a value of 3, 0 or none is accepted. A value of 2 is taken as
		// a refresh and discarded. Any other value, such as 1 or 5, is discarded with a warning.
		if (i != lastPageNr && i != 0) {
			if (i == (lastPageNr - 1)) {
				// last form posted again
				PrintWriter pw = res.getWriter();

				pw.print("<!-- assuming refresh. incoming: ");
				pw.print(i);
				pw.print(" expected: ");
				pw.print(lastPageNr);
				pw.print(" -->");

			} else {
				PrintWriter pw = res.getWriter();
				pw.print("<!-- incoming: ");
				pw.print(i);
				pw.print(" expected: ");
				pw.print(lastPageNr);
				pw.print(" -->");

				pw.print("<P STYLE=\"color:red;\">Please do not use the ");
				pw.print("browser&#39;s Back button. Use the navigation button(s) ");
				pw.print("provided on the page instead.</P>");
			}
		} else {
			rv = false;
		}
		// The counter advances on every request, including discarded ones. The new value is
		// written as a hidden field ahead of the page output.
		lastPageNr++;
		PrintWriter pw = res.getWriter();
		pw.print("<INPUT TYPE=HIDDEN NAME=\"");
		pw.print(PAGENR);
		pw.print("\" VALUE=\"");
		pw.print(lastPageNr);
		pw.print("\">");
		return rv;
	}
}
