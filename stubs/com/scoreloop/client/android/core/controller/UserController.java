// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

public class UserController extends RequestController {

	public UserController(RequestControllerObserver p_observer) {
		super(p_observer);
	}

	// the buddies stay on the player's User
	public void loadBuddies() {
		respond();
	}
}
