/*
 * Bridges the game engine to the Scoreloop client library. Public methods such as load_challenges
 * or post_challenge return a status code at once and queue the real request on the activity's UI
 * thread. Each request's observer later appends a Dictionary to pending_events describing success
 * or failure, with a "type" key naming the operation, and the engine drains these in order through
 * get_pending_event_count and pop_pending_event. Challenges and buddy users from the server are
 * kept in challenge_cache and user_cache under integer ids from the single counter last_id; later
 * calls such as accept_challenge, submit_challenge_score or post_challenge's "contestant" take
 * those ids. The other calls read the current Session, so connect is expected to have run before
 * them.
 */
package com.android.godot;

import android.app.Activity;
import android.content.Intent;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengesController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GodotScoreloop extends Godot.SingletonBase {

	private Activity activity;
	
	/**
	 * Shared id counter for both caches, incremented once per cached challenge or buddy, so an id
	 * is unique across both maps. Entries are only ever added, never removed.
	 */
	public int last_id;
	/**
	 * FIFO queue of result dictionaries: request callbacks append at the end and pop_pending_event
	 * takes from the front. The constructor wraps it in a synchronized list because callbacks
	 * write it while the engine's polling calls read it.
	 */
	public List<Dictionary> pending_events;
	public Map<Integer, Challenge> challenge_cache;
	public Map<Integer, User> user_cache;

	/**
	 * Runs initialization with the given secret on the UI thread, then the terms-of-service check,
	 * which reads the session set up there; the method returns before either step runs.
	 */
	public void connect(final String p_secret) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				ScoreloopManagerSingleton.init(activity, p_secret);
				check_tos();
			}
		});
	}

	/**
	 * Acts only when the current user's terms-of-service status is REJECTED, building a
	 * TermsOfServiceController and querying it against the activity; any other status does
	 * nothing.
	 */
	protected void check_tos() {
		TermsOfService.Status termsStatus = Session.getCurrentSession().getUsersTermsOfService().getStatus();
		if (termsStatus == TermsOfService.Status.REJECTED) {
			final TermsOfServiceController controller = new TermsOfServiceController(new TermsOfServiceControllerObserver() {

				@Override
				public void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean isAccepted) {
					if ((isAccepted != null) && (isAccepted.booleanValue() == true)) {
					}
				}
			});

			controller.query(activity);
		}		
	}
	
	public void disconnect() {
		ScoreloopManagerSingleton.destroy();
	}
	
	/**
	 * Starts the leaderboards screen directly from the calling thread, unlike the request methods,
	 * which post their work to the UI thread.
	 */
	public void show_ui() {
		Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
        activity.startActivity(intent);
	}
	
	/**
	 * The float score is widened to a Double and handed to the manager together with the
	 * leaderboard index on the UI thread; no event is queued for it.
	 */
	public void postScore(final int p_leaderboard, final float p_score) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				ScoreloopManagerSingleton.get().onGamePlayEnded(new Double(p_score), p_leaderboard);
			}
		});		
	}
	
	/**
	 * Reports only whether a current session object exists, not whether terms were accepted or any
	 * request succeeded.
	 */
	public boolean isActive() {
		return Session.getCurrentSession() != null;
	}
	
	/**
	 * Returns 0 at once; the open challenges arrive later as one "challenges" event. Its ids,
	 * users, scores and stakes arrays are parallel, so index i of each describes the same
	 * challenge. For example, three open challenges loaded after two earlier cached items get ids
	 * 3, 4 and 5.
	 */
	public int load_challenges() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		
				RequestControllerObserver obs = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController) {
						
						ChallengesController cont = (ChallengesController)requestController;
						
						List<Challenge> challenges = cont.getChallenges();
						
						int ccount = challenges.size();

						int[] ids = new int[ccount];
						String[] users = new String[ccount];
						double[] scores = new double[ccount];
						int[] stakes = new int[ccount];
						
						int i = 0;
						
						for (Challenge challenge : challenges) {
							// Incrementing before the put means cached ids start at 1, so 0 is
							// never a valid id.
							last_id++;
							challenge_cache.put(last_id, challenge);
							ids[i] = last_id;
							users[i] = challenge.getContender().getDisplayName();
							scores[i] = challenge.getContenderScore().getResult();
							// intValue drops any fractional part of the stake amount.
							stakes[i] = challenge.getStake().getAmount().intValue();
							i++;
						}					
						
						Dictionary res = new Dictionary();
						
						res.put("result", "ok");
						res.put("type", "challenges");
						res.put("ids", ids);
						res.put("users", users);
						res.put("scores", scores);
						res.put("stakes", stakes);
						pending_events.add(res);
					}
					
					@Override
					public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
						
						Dictionary res = new Dictionary();
						
						res.put("result", "error");
						res.put("type", "challenges");
						res.put("error_description", anException.toString());
						
						pending_events.add(res);
					}
				};	
				
				final ChallengesController myChallengesController = new ChallengesController(obs);
				myChallengesController.loadOpenChallenges();
				
			}
		});
		return 0;
	}

	/**
	 * Returns 1 immediately when "contestant" is given but is not a user_cache id, so the caller
	 * learns of a bad id before any request. Otherwise it returns 0, builds and submits the
	 * challenge on the UI thread, and later queues a "post_challenge" event. "contestant" and
	 * "stake" must be Integer values and "score" any Number, or the casts throw.
	 */
	public int post_challenge(final Dictionary p_params) {
	
		if (p_params.containsKey("contestant")) {
			int cid = (int)p_params.get("contestant");
			if (!user_cache.containsKey(cid)) {
				return 1;
			}
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				int money = 0;
				if (p_params.containsKey("stake")) {
					money = (int)p_params.get("stake");
				}
				
				User contestant = null;
				
				// The cache check is repeated here; if it fails, the runnable ends without queuing
				// any event.
				if (p_params.containsKey("contestant")) {
					int cid = (int)p_params.get("contestant");
					if (!user_cache.containsKey(cid)) {
						// ERROR
						return;
					} else {
						contestant = user_cache.get(cid);
					}
				}
				
				// A missing "stake" gives a zero-money challenge; without "contestant" the
				// contestant stays null.
				Money stake = new Money(new BigDecimal(money));
				
				Challenge chal = new Challenge(stake);
				chal.setContender(Session.getCurrentSession().getUser());
				chal.setContestant(contestant);
				
				// The contender score defaults to 0 when "score" is absent, and it is sent with
				// the challenge through submitChallengeScore below rather than by a separate call.
				Double score = new Double(0);
				
				if (p_params.containsKey("score")) {
					score = ((Number)p_params.get("score")).doubleValue();
				}
				
				if (p_params.containsKey("context")) {
					chal.setContext((Dictionary)p_params.get("context"));
				}
				
				RequestControllerObserver obs = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController) {
						
						Dictionary res = new Dictionary();

						res.put("result", "ok");
						res.put("type", "post_challenge");
						pending_events.add(res);
					}
					
					@Override
					public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
						
						Dictionary res = new Dictionary();
						
						res.put("result", "error");
						res.put("type", "post_challenge");
						res.put("error_description", anException.toString());
						
						pending_events.add(res);
					}
				};	
				
				ChallengeController cont = new ChallengeController(obs);
				
				chal.setMode(0);
				cont.setChallenge(chal);
	
				// The score carries no context map, and its mode 0 matches the challenge mode set
				// above.
				Score sc = new Score(score, null);
				sc.setMode(0);
				cont.submitChallengeScore(sc);
	
			}
		});
		
		return 0;
	}

	/**
	 * Shared by accept_challenge and reject_challenge. Returns 1 when "id" is absent or is not a
	 * key of challenge_cache, else 0. On the UI thread it then accepts or rejects the cached
	 * challenge and later queues a "respond_challenge" event in both cases.
	 */
	private int _respond_challenge(final Dictionary p_params, final boolean p_accept) {
		
		if (!p_params.containsKey("id")) {
			return 1;
		}
		
		final int cid = (int)p_params.get("id");
		
		if (!challenge_cache.containsKey(cid)) {
			return 1;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Challenge chal = challenge_cache.get(cid);
				
				RequestControllerObserver obs = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController) {
						
						Dictionary res = new Dictionary();

						res.put("result", "ok");
						res.put("type", "respond_challenge");
						pending_events.add(res);
					}
					
					@Override
					public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
						
						Dictionary res = new Dictionary();
						
						res.put("result", "error");
						res.put("type", "respond_challenge");
						res.put("error_description", anException.toString());
						
						pending_events.add(res);
					}
				};	
				
				ChallengeController cont = new ChallengeController(obs);
				cont.setChallenge(chal);
				
				if (p_accept)
					cont.acceptChallenge();
				else
					cont.rejectChallenge();
			}
		});
		
		return 0;		
	}
	
	public int accept_challenge(final Dictionary p_params) {
		
		return _respond_challenge(p_params, true);
	}

	public int reject_challenge(final Dictionary p_params) {
		
		return _respond_challenge(p_params, false);
	}

	/**
	 * Uses the same id checks as _respond_challenge, then submits the player's score for a cached
	 * challenge. The queued "submit_challenge_score" event has a "won" flag that compares the
	 * challenge winner with the session user.
	 */
	public int submit_challenge_score(final Dictionary p_params) {
		
		if (!p_params.containsKey("id")) {
			return 1;
		}
		
		final int cid = (int)p_params.get("id");
		
		if (!challenge_cache.containsKey(cid)) {
			return 1;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Challenge chal = challenge_cache.get(cid);
				
				RequestControllerObserver obs = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController) {
						
						Dictionary res = new Dictionary();

						res.put("result", "ok");
						res.put("type", "submit_challenge_score");
						
						ChallengeController cont = (ChallengeController)requestController;
						
						User winner = cont.getChallenge().getWinner();
						User user = Session.getCurrentSession().getUser();
						
						res.put("won", winner.equals(user));
						
						pending_events.add(res);
					}
					
					@Override
					public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
						
						Dictionary res = new Dictionary();
						
						res.put("result", "error");
						res.put("type", "submit_challenge_score");
						res.put("error_description", anException.toString());
						
						pending_events.add(res);
					}
				};	
				
				ChallengeController cont = new ChallengeController(obs);
				cont.setChallenge(chal);

				// Without a "score" entry the submitted result is 1.
				double points = 1;
				
				if (p_params.containsKey("score")) {
					points = ((Number)p_params.get("score")).doubleValue();
				}
				
				Score score = new Score(new Double(points), null);
				
				cont.submitChallengeScore(score);
				
			}
		});
		
		return 0;
	}	
	
	/**
	 * Returns a fresh Dictionary holding a copy of the cached challenge's context entries. It is
	 * empty when the id is unknown or the challenge has no context, so the method never returns
	 * null.
	 */
	public Dictionary get_challenge_context(int p_chal) {
		
		Dictionary ret = new Dictionary();
		
		if (challenge_cache.containsKey(p_chal)) {
			Map<String, Object> ctx = challenge_cache.get(p_chal).getContext();
			if (ctx != null) {
				ret.putAll(ctx);
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns 0 at once. After loadBuddies answers, the buddies are read from the session user and
	 * each is cached under a new id. One "buddy_list" event then gives ids and display names as
	 * two lists in matching order.
	 */
	public int load_buddy_list() {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		
				RequestControllerObserver obs = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController) {
						
						System.out.printf("Buddy list response!\n");
											
						Dictionary res = new Dictionary();
						
						res.put("result", "ok");
						res.put("type", "buddy_list");

						List<Integer> ids = new LinkedList<Integer>();
						List<String> users = new LinkedList<String>();
						
						final User user = Session.getCurrentSession().getUser();
						List<User> buddies = user.getBuddyUsers();
						
						for (User buddy: buddies) {
							last_id++;
							user_cache.put(last_id, buddy);
							ids.add(last_id);
							users.add(buddy.getDisplayName());
						}					
						
						res.put("ids", ids);
						res.put("users", users);
						
						pending_events.add(res);
					}
					
					@Override
					public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
						
						Dictionary res = new Dictionary();
						
						res.put("result", "error");
						res.put("type", "buddy_list");
						res.put("error_description", anException.toString());
						
						pending_events.add(res);
					}
				};	
				
				final UserController cont = new UserController(obs);
				
				cont.loadBuddies();
			}
		});
				
		return 0;
	}
	
	public int get_pending_event_count() {
		
		return pending_events.size();
	}
	
	/**
	 * Removes and returns the oldest queued event, or returns null when the queue is empty.
	 */
	public Dictionary pop_pending_event() {
		if (pending_events.size() > 0) {
			Dictionary res = pending_events.get(0);
			pending_events.remove(0);
			return res;
		} 
		return null;
	}
	
	/**
	 * Static factory that builds the instance for the given activity.
	 */
	public static Godot.SingletonBase initialize(Activity p_activity) {

		return new GodotScoreloop(p_activity);
	}

	/**
	 * The names passed to registerClass under "Scoreloop" match the public methods above, and all
	 * shared state starts empty with last_id at 0.
	 */
	public GodotScoreloop(Activity p_activity) {
		registerClass("Scoreloop", new String[] { "connect", "disconnect", "postScore", "show_ui", "isActive", "load_challenges", "post_challenge", "accept_challenge", "reject_challenge", "submit_challenge_score", "get_challenge_context", "load_buddy_list", "get_pending_event_count", "pop_pending_event" });
		activity = p_activity;
		
	    last_id = 0;
		pending_events = Collections.synchronizedList(new LinkedList<Dictionary>());
		challenge_cache = Collections.synchronizedMap(new HashMap<Integer, Challenge>());
		user_cache = Collections.synchronizedMap(new HashMap<Integer, User>());
	}
}
