package com.intuit.payroll.metaui;

import com.intuit.payroll.metaapp.Action;

/**
 * This link follows to the Action without submitting the page
 *
 * hide the ugly onClick magic into a subclass of InternalLink
 */
public class InternalNonSubmitLink extends InternalLink {

	public InternalNonSubmitLink(Object refElement) {
		super(refElement);
	}

	public InternalNonSubmitLink(Object refElement, Object linkParam) {
		super(refElement, linkParam);
	}

	/**
	 * A click follows this link's action without submitting the page. A new handler is made on
	 * each call.
	 */
	protected UIEventHandler getOnClickEventHandlerName(Action a){
		return new UIEventHandler.FollowLinkWithoutSubmit(a);
	}

}
