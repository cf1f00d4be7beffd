// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class TermsOfServiceController {

	private TermsOfServiceControllerObserver observer;

	public TermsOfServiceController(TermsOfServiceControllerObserver p_observer) {
		observer = p_observer;
	}

	// asks the player, who accepts
	public void query(Activity p_activity) {
		Session.getCurrentSession().getUsersTermsOfService().setStatus(TermsOfService.Status.ACCEPTED);
		observer.termsOfServiceControllerDidFinish(this, Boolean.TRUE);
	}
}
