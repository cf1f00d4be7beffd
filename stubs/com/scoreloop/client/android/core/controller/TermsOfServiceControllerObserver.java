// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver {

	void termsOfServiceControllerDidFinish(TermsOfServiceController p_controller, Boolean p_accepted);
}
