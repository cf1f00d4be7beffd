// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

// Each request is answered at once, on the calling thread.
public abstract class RequestController {

	private RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver p_observer) {
		observer = p_observer;
	}

	protected void respond() {
		observer.requestControllerDidReceiveResponse(this);
	}

	protected void fail(String p_message) {
		observer.requestControllerDidFail(this, new IllegalStateException(p_message));
	}
}
