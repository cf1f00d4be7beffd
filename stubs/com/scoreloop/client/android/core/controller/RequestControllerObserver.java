// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidReceiveResponse(RequestController p_controller);

	void requestControllerDidFail(RequestController p_controller, Exception p_exception);
}
