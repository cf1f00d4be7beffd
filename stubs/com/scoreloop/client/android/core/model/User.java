// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class User {

	private String display_name;
	private List<User> buddies = new ArrayList<User>();

	public User(String p_display_name) {
		display_name = p_display_name;
	}

	public String getDisplayName() {
		return display_name;
	}

	// the player's buddies as the server keeps them
	public List<User> getBuddyUsers() {
		return buddies;
	}
}
