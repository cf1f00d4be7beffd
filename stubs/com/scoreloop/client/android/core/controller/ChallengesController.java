// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class ChallengesController extends RequestController {

	private List<Challenge> challenges = new ArrayList<Challenge>();

	public ChallengesController(RequestControllerObserver p_observer) {
		super(p_observer);
	}

	public List<Challenge> getChallenges() {
		return challenges;
	}

	// the open challenges that have no contestant or the player as contestant, oldest first
	public void loadOpenChallenges() {
		User player = Session.getCurrentSession().getUser();
		challenges.clear();
		for (Challenge challenge : Session.getCurrentSession().getChallenges()) {
			if (challenge.getStatus() == Challenge.Status.OPEN && (challenge.getContestant() == null || challenge.getContestant() == player)) {
				challenges.add(challenge);
			}
		}
		respond();
	}
}
