/*
 * Stand-in for Play Games: neither the service nor the game's server is rebuilt. The server keeps
 * in memory what it is sent, and the screens are intents that name what they show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

	public static final String API = "games";
	public static final String SCOPE_GAMES = "games";

	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	/* what the server was sent: best score per leaderboard id, unlocked ids, steps per id */
	public static final Map<String, Long> bestScores = new HashMap<String, Long>();
	public static final Set<String> unlocked = new HashSet<String>();
	public static final Map<String, Integer> steps = new HashMap<String, Integer>();

	public static final class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.SHOW_LEADERBOARDS";

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = bestScores.get(leaderboardId);
			// Only a higher score replaces the best here, whatever sort order the real leaderboard
			// is set up with.
			if (best == null || score > best) bestScores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ALL);
		}
	}

	public static final class Achievements {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Integer done = steps.get(id);
			// Steps add up without limit here, where Play Games caps them at the achievement's
			// total and unlocks it.
			steps.put(id, (done == null ? 0 : done) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW);
		}
	}
}
