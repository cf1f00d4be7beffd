// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Challenge {

	// null while the challenge is not on the server
	public enum Status { OPEN, ACCEPTED, COMPLETE, REJECTED }

	private Status status;
	private Money stake;
	private User contender;
	private User contestant;
	private Score contender_score;
	private Score contestant_score;
	private Map<String, Object> context;
	private Integer mode;

	public Challenge(Money p_stake) {
		stake = p_stake;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status p_status) {
		status = p_status;
	}

	public Money getStake() {
		return stake;
	}

	public User getContender() {
		return contender;
	}

	public void setContender(User p_contender) {
		contender = p_contender;
	}

	public User getContestant() {
		return contestant;
	}

	public void setContestant(User p_contestant) {
		contestant = p_contestant;
	}

	public Score getContenderScore() {
		return contender_score;
	}

	public void setContenderScore(Score p_score) {
		contender_score = p_score;
	}

	public void setContestantScore(Score p_score) {
		contestant_score = p_score;
	}

	public Map<String, Object> getContext() {
		return context;
	}

	public void setContext(Map<String, Object> p_context) {
		context = p_context;
	}

	public void setMode(Integer p_mode) {
		mode = p_mode;
	}

	// the one with the higher score, the contender on a tie; null until complete
	public User getWinner() {
		if (status != Status.COMPLETE) {
			return null;
		}
		return contestant_score.getResult() > contender_score.getResult() ? contestant : contender;
	}
}
