// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class ChallengeController extends RequestController {

	private Challenge challenge;

	public ChallengeController(RequestControllerObserver p_observer) {
		super(p_observer);
	}

	public Challenge getChallenge() {
		return challenge;
	}

	public void setChallenge(Challenge p_challenge) {
		challenge = p_challenge;
	}

	// posts a new challenge with the contender's score, or completes an accepted one with the player's
	public void submitChallengeScore(Score p_score) {
		if (challenge.getStatus() == null) {
			challenge.setContenderScore(p_score);
			challenge.setStatus(Challenge.Status.OPEN);
			Session.getCurrentSession().getChallenges().add(challenge);
		} else if (challenge.getStatus() == Challenge.Status.ACCEPTED) {
			challenge.setContestantScore(p_score);
			challenge.setStatus(Challenge.Status.COMPLETE);
		} else {
			fail("challenge is " + challenge.getStatus());
			return;
		}
		respond();
	}

	public void acceptChallenge() {
		if (challenge.getStatus() != Challenge.Status.OPEN) {
			fail("challenge is " + challenge.getStatus());
			return;
		}
		challenge.setContestant(Session.getCurrentSession().getUser());
		challenge.setStatus(Challenge.Status.ACCEPTED);
		respond();
	}

	public void rejectChallenge() {
		if (challenge.getStatus() != Challenge.Status.OPEN) {
			fail("challenge is " + challenge.getStatus());
			return;
		}
		Session.getCurrentSession().getChallenges().remove(challenge);
		challenge.setStatus(Challenge.Status.REJECTED);
		respond();
	}
}
