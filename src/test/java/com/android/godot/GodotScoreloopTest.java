/*
 * Tests the Scoreloop singleton through Godot.call as a game script would, against the in-memory
 * stub session. Each test gets a fresh activity and a connected session, and pops each expected
 * event right after the call that queues it. dict builds argument dictionaries from key-value
 * pairs, and pop checks each event's type and result.
 */
package com.android.godot;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GodotScoreloopTest {

	/**
	 * Built in start; show_ui's launch intent is read from this activity.
	 */
	private Godot godot;

	private static Object call(String p_method, Object... p_args) throws Exception {
		return Godot.call("Scoreloop", p_method, p_args);
	}

	/**
	 * Arguments alternate key and value: dict("id", 3) gives {id=3}; an odd count throws
	 * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
	 */
	private static Dictionary dict(Object... p_pairs) {
		Dictionary d = new Dictionary();
		for (int i = 0; i < p_pairs.length; i += 2) {
			d.put((String)p_pairs[i], p_pairs[i + 1]);
		}
		return d;
	}

	/**
	 * Pops the next pending event and fails the test unless its type and result match; returns it
	 * for further checks.
	 */
	private static Dictionary pop(String p_type, String p_result) throws Exception {
		Dictionary event = (Dictionary)call("pop_pending_event");
		assertEquals(p_type, event.get("type"));
		assertEquals(p_result, event.get("result"));
		return event;
	}

	@Before
	public void start() throws Exception {
		// setup runs onCreate, so Scoreloop is registered before connect is called.
		godot = Robolectric.buildActivity(Godot.class).setup().get();
		call("connect", "game-secret");
	}

	@After
	public void stop() throws Exception {
		// Also runs after connectIsActiveDisconnect, so disconnect is called twice there and must
		// cope with no session.
		call("disconnect");
	}

	@Test
	public void startRegistersScoreloopWithItsMethods() {
		Godot.SingletonBase singleton = Godot.singletons.get("Scoreloop");
		assertTrue(singleton instanceof GodotScoreloop);
		// Exactly these fourteen names must be registered; any other public method of the
		// singleton is not reachable through Godot.call.
		assertEquals(new HashSet<String>(Arrays.asList("connect", "disconnect", "postScore", "show_ui", "isActive", "load_challenges", "post_challenge", "accept_challenge", "reject_challenge", "submit_challenge_score", "get_challenge_context", "load_buddy_list", "get_pending_event_count", "pop_pending_event")), singleton.methods.keySet());
	}

	@Test
	public void connectIsActiveDisconnect() throws Exception {
		// connect must pass the secret into the session and leave the terms of service accepted.
		assertEquals("game-secret", Session.getCurrentSession().getSecret());
		assertEquals(TermsOfService.Status.ACCEPTED, Session.getCurrentSession().getUsersTermsOfService().getStatus());
		assertEquals(true, call("isActive"));
		call("disconnect");
		assertNull(Session.getCurrentSession());
		assertEquals(false, call("isActive"));
	}

	@Test
	public void postedScoresShowOnTheLeaderboards() throws Exception {
		// Arguments are the leaderboard then the score.
		call("postScore", 1, 50f);
		call("postScore", 2, 80.5f);
		call("show_ui");
		Intent intent = Shadows.shadowOf(godot).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		LeaderboardsScreenActivity screen = Robolectric.buildActivity(LeaderboardsScreenActivity.class, intent).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// Highest score first; the floats print widened to double, 50f as 50.0 and 80.5f as 80.5.
		assertEquals("Leaderboard 2: 80.5\nLeaderboard 1: 50.0\n", ((TextView)content.getChildAt(0)).getText().toString());
	}

	@Test
	public void challengesArePostedLoadedAcceptedAndScored() throws Exception {
		// another player puts a challenge on the server
		Challenge rivals = new Challenge(new Money(new BigDecimal(7)));
		rivals.setContender(new User("Rival"));
		// The null observer keeps this setup submission out of the game's event queue; the
		// status-less challenge becomes OPEN and joins the session before the player's.
		ChallengeController controller = new ChallengeController(null_observer);
		controller.setChallenge(rivals);
		controller.submitChallengeScore(new Score(30.0, null));

		// 0 means the request was started; its outcome arrives as the post_challenge event.
		assertEquals(0, call("post_challenge", dict("stake", 5, "score", 12.5, "context", dict("level", 3))));
		pop("post_challenge", "ok");

		call("load_challenges");
		Dictionary challenges = pop("challenges", "ok");
		int[] ids = (int[])challenges.get("ids");
		// Both challenges load, oldest first: the rival's (30.0, stake 7), then the player's own
		// (12.5, stake 5).
		assertEquals(2, ids.length);
		assertArrayEquals(new String[] { "Rival", "Player" }, (String[])challenges.get("users"));
		assertArrayEquals(new double[] { 30.0, 12.5 }, (double[])challenges.get("scores"), 0);
		assertArrayEquals(new int[] { 7, 5 }, (int[])challenges.get("stakes"));

		// The context given to post_challenge comes back by id; an unknown id such as 99 gives an
		// empty Dictionary, not null.
		assertEquals(dict("level", 3), call("get_challenge_context", ids[1]));
		assertEquals(new Dictionary(), call("get_challenge_context", 99));

		assertEquals(0, call("accept_challenge", dict("id", ids[0])));
		pop("respond_challenge", "ok");
		// Accepting makes the session's player the contestant.
		assertSame(Session.getCurrentSession().getUser(), rivals.getContestant());

		assertEquals(0, call("submit_challenge_score", dict("id", ids[0], "score", 31)));
		// 31 beats the rival's 30.0, so the player wins.
		assertEquals(true, pop("submit_challenge_score", "ok").get("won"));
	}

	@Test
	public void challengeErrors() throws Exception {
		// Bad arguments return 1 at once and queue no event: a missing id, the unknown id 42 (with
		// no score on submit), and a contestant that is no loaded buddy.
		assertEquals(1, call("accept_challenge", dict()));
		assertEquals(1, call("reject_challenge", dict("id", 42)));
		assertEquals(1, call("submit_challenge_score", dict()));
		assertEquals(1, call("submit_challenge_score", dict("id", 42)));
		assertEquals(1, call("post_challenge", dict("contestant", 42)));

		// An empty dictionary still posts a challenge.
		call("post_challenge", dict());
		pop("post_challenge", "ok");
		call("load_challenges");
		int id = ((int[])pop("challenges", "ok").get("ids"))[0];
		assertEquals(0, call("reject_challenge", dict("id", id)));
		pop("respond_challenge", "ok");
		// Responding to a challenge that is no longer OPEN fails in the stub controller and
		// arrives as an error event with a description.
		call("accept_challenge", dict("id", id));
		assertTrue(pop("respond_challenge", "error").containsKey("error_description"));
		call("submit_challenge_score", dict("id", id));
		pop("submit_challenge_score", "error");

		// Every event was popped, and an empty queue pops null.
		assertEquals(0, call("get_pending_event_count"));
		assertNull(call("pop_pending_event"));
	}

	@Test
	public void buddiesCanBeChallenged() throws Exception {
		User ann = new User("Ann");
		// The stub keeps buddies on the player's User, so adding one here is what load_buddy_list
		// reports.
		Session.getCurrentSession().getUser().getBuddyUsers().add(ann);

		call("load_buddy_list");
		Dictionary buddies = pop("buddy_list", "ok");
		// Unlike the challenges event, buddy users and ids come as Lists, not arrays.
		assertEquals(Arrays.asList("Ann"), buddies.get("users"));
		int id = ((List<Integer>)buddies.get("ids")).get(0);

		// A buddy id from load_buddy_list serves as the contestant id.
		assertEquals(0, call("post_challenge", dict("contestant", id)));
		pop("post_challenge", "ok");
		assertSame(ann, Session.getCurrentSession().getChallenges().get(0).getContestant());
	}

	/**
	 * Ignores every response and failure, for setup requests made outside the singleton.
	 */
	private static final RequestControllerObserver null_observer = new RequestControllerObserver() {
		@Override
		public void requestControllerDidReceiveResponse(RequestController p_controller) {
		}

		@Override
		public void requestControllerDidFail(RequestController p_controller, Exception p_exception) {
		}
	};
}
