/*
 * Every script call goes through the local call helper, which then drains the Scoreloop event
 * queue, printing one line per event and keeping the last one in last_event. The run test reads
 * that field to get a challenge id from load_challenges, then reuses one Dictionary for accepting
 * and for submitting a score.
 */
package com.android.godot;

import android.content.Intent;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

// The engine's part: starts the game's activity, calls "Scoreloop" by name as a game script would,
// prints each event, then buys a product. Run: mvn -q test -Dtest=GodotExample
@RunWith(RobolectricTestRunner.class)
public class GodotExample {

	/**
	 * Shared by the helper and the test: the last event the helper popped, or null before any.
	 */
	private static Dictionary last_event;

	private static Object call(String p_method, Object... p_args) throws Exception {
		Object ret = Godot.call("Scoreloop", p_method, p_args);
		// Loops until the count is zero, so every event a call queues is printed before the call
		// returns; the count comes back boxed and the int cast unboxes it.
		while ((int)Godot.call("Scoreloop", "get_pending_event_count") > 0) {
			last_event = (Dictionary)Godot.call("Scoreloop", "pop_pending_event");
			StringBuilder line = new StringBuilder("event:");
			for (Map.Entry<String, Object> entry : last_event.entrySet()) {
				// Wrapping the value in a one-element array lets deepToString print arrays by
				// content; the outer brackets are then cut off, so int[]{3} gives "[[3]]" then
				// "[3]", and "ok" gives "[ok]" then "ok".
				String value = Arrays.deepToString(new Object[] { entry.getValue() });
				line.append(' ').append(entry.getKey()).append('=').append(value, 1, value.length() - 1);
			}
			System.out.println(line);
		}
		return ret;
	}

	@Test
	public void run() throws Exception {
		// setup runs onCreate, which initializes Scoreloop before the first call.
		Godot godot = Robolectric.buildActivity(Godot.class).setup().get();

		call("connect", "example-secret");
		System.out.println("active: " + call("isActive"));
		call("postScore", 1, 120f);
		call("show_ui");
		System.out.println("show_ui opened " + Shadows.shadowOf(godot).getNextStartedActivity().getComponent().getClassName());

		Dictionary challenge = new Dictionary();
		challenge.put("stake", 10);
		challenge.put("score", 120);
		call("post_challenge", challenge);
		call("load_challenges");
		Dictionary id = new Dictionary();
		// last_event is the final event popped during load_challenges; its first id names the
		// challenge to accept.
		id.put("id", ((int[])last_event.get("ids"))[0]);
		call("accept_challenge", id);
		// The same Dictionary now carries both id and score.
		id.put("score", 150);
		call("submit_challenge_score", id);
		call("load_buddy_list");
		call("disconnect");
		System.out.println("active: " + call("isActive"));

		Intent intent = new Intent().putExtra("app_id", "example-app").putExtra("product_id", "example-product");
		// Only create runs, and the result intent is read straight after it.
		SKTIAPActivity purchase = Robolectric.buildActivity(SKTIAPActivity.class, intent).create().get();
		Intent result = Shadows.shadowOf(purchase).getResultIntent();
		// Prints -1 if the activity set no result extra.
		System.out.println("purchase: product_id " + result.getStringExtra("product_id") + ", result " + result.getIntExtra("result", -1));
	}
}
