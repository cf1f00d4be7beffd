// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class ScoreloopManagerSingleton {

	private static ScoreloopManagerSingleton manager = new ScoreloopManagerSingleton();

	// opens a new session for the game with that secret
	public static void init(Context p_context, String p_secret) {
		Session.setCurrentSession(new Session(p_secret));
	}

	public static ScoreloopManagerSingleton get() {
		return manager;
	}

	public static void destroy() {
		Session.setCurrentSession(null);
	}

	// puts the score on leaderboard p_mode
	public void onGamePlayEnded(Double p_score, Integer p_mode) {
		Score score = new Score(p_score, null);
		score.setMode(p_mode);
		Session.getCurrentSession().getScores().add(score);
	}
}
