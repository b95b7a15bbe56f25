/*
 * Maps the game's integer indices to Play Games leaderboard and achievement IDs kept as string
 * resources, which PuddingActivity passes to submitScore, unlock and increment.
 */
package com.galvira.pudin.bubble;

import android.app.Activity;

public class PuddingGooglePlay {
	
	/* Achievement and Leader Board */
	public static String getLeaderboardID(Activity activity, int id) {
		// Only 0 selects the score leaderboard; any other value, negatives included, gives the
		// level one, so 1 and -3 both map to leaderboard_level.
		return id == 0 ? activity.getString(R.string.leaderboard_score)
				: activity.getString(R.string.leaderboard_level);
	}
	
	public static String getAchievementID(Activity activity, int id) {
		// Stays empty for any index outside 0 to 21, and that empty string is what gets returned.
		String aid = "";

		// Indices 0 to 6 are score thresholds, 7 to 11 single-game pop counts, 12 to 16 lifetime
		// pop totals and 17 to 21 the special pudding kinds; for example, 12 resolves to
		// achievement_pop_1000_pudding_in_total.
		switch(id) {
			case 0:
				aid = activity.getString(R.string.achievement_10000_score);
				break;
			case 1:
				aid = activity.getString(R.string.achievement_50000_score);
				break;
			case 2:
				aid = activity.getString(R.string.achievement_100000_score);
				break;
			case 3:
				aid = activity.getString(R.string.achievement_500000_score);
				break;
			case 4:
				aid = activity.getString(R.string.achievement_1000000_score);
				break;
			case 5:
				aid = activity.getString(R.string.achievement_9999999_score);
				break;
			case 6:
				aid = activity.getString(R.string.achievement_99999999_score);
				break;
			case 7:
				aid = activity.getString(R.string.achievement_pop_100_pudding_in_single_game);
				break;
			case 8:
				aid = activity.getString(R.string.achievement_pop_200_pudding_in_single_game);
				break;
			case 9:
				aid = activity.getString(R.string.achievement_pop_500_pudding_in_single_game);
				break;
			case 10:
				aid = activity.getString(R.string.achievement_pop_1000_pudding_in_single_game);
				break;
			case 11:
				aid = activity.getString(R.string.achievement_pop_9999_pudding_in_single_game);
				break;
			case 12:
				aid = activity.getString(R.string.achievement_pop_1000_pudding_in_total);
				break;
			case 13:
				aid = activity.getString(R.string.achievement_pop_5000_pudding_in_total);
				break;
			case 14:
				aid = activity.getString(R.string.achievement_pop_10000_pudding_in_total);
				break;
			case 15:
				aid = activity.getString(R.string.achievement_pop_50000_pudding_in_total);
				break;
			case 16:
				aid = activity.getString(R.string.achievement_pop_99999_pudding_in_total);
				break;		
			case 17:
				aid = activity.getString(R.string.achievement_pop_99_bomb_pudding);
				break;
			case 18:
				aid = activity.getString(R.string.achievement_pop_99_lightning_pudding);
				break;
			case 19:
				aid = activity.getString(R.string.achievement_pop_99_multiplier_pudding);
				break;
			case 20:
				aid = activity.getString(R.string.achievement_pop_99_golden_pudding);
				break;
			case 21:
				aid = activity.getString(R.string.achievement_pop_99_colour_pudding);
				break;
		}
		
		return aid;
	}

}
