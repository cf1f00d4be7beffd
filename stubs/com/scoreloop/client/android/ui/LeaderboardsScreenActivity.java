// Stand-in for the Scoreloop library and its server.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

// Shows the posted scores, one line each with its leaderboard and score, highest first.
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		List<Score> scores = new ArrayList<Score>(Session.getCurrentSession().getScores());
		scores.sort((a, b) -> b.getResult().compareTo(a.getResult()));

		StringBuilder text = new StringBuilder();
		for (Score score : scores) {
			text.append("Leaderboard ").append(score.getMode()).append(": ").append(score.getResult()).append('\n');
		}

		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
