// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

// All that the server keeps lives in the session, in memory.
public class Session {

	private static Session current;

	private String secret;
	private User user = new User("Player");
	private TermsOfService terms = new TermsOfService();
	private List<Challenge> challenges = new ArrayList<Challenge>();
	private List<Score> scores = new ArrayList<Score>();

	public Session(String p_secret) {
		secret = p_secret;
	}

	public static Session getCurrentSession() {
		return current;
	}

	public static void setCurrentSession(Session p_session) {
		current = p_session;
	}

	public String getSecret() {
		return secret;
	}

	public User getUser() {
		return user;
	}

	public TermsOfService getUsersTermsOfService() {
		return terms;
	}

	// challenges on the server, oldest first
	public List<Challenge> getChallenges() {
		return challenges;
	}

	public List<Score> getScores() {
		return scores;
	}
}
