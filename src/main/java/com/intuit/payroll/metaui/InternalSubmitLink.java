package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;
import com.intuit.payroll.metautil.TestPrintWriter;

/**
 * Link which submits the page on click and follows the action
 * @see InternalLink
 */
public class InternalSubmitLink extends InternalLink {

		public InternalSubmitLink(Object refElement) {
			super(refElement);
		}

		public InternalSubmitLink(Object refElement, Object linkParam) {
			super(refElement, linkParam);
		}

		/**
		 * A click submits the page and follows this link's action. A new handler is made on each
		 * call.
		 */
		protected UIEventHandler getOnClickEventHandlerName(Action a) {
			return new UIEventHandler.SubmitPage(a);
		}


   public static boolean selfTest(TestPrintWriter out){
        out.println("This Test does nothing");
        return true;
   }



}
