/*
 * Stand-in for the ad SDK's points service (AppOffersManager), which no registry serves. It keeps
 * the user's points in the shared preferences "appoffers" under "points" and answers 0, unpaid,
 * until something else writes them there: only a test does, the points wall is not rebuilt.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppOffersManager {
	public static void init(Context context, String appId, String appSecret, boolean isTestMode) {
	}

	public static int getPoints(Context context) {
		return points(context).getInt("points", 0);
	}

	public static boolean spendPoints(Context context, int amount) {
		int current = getPoints(context);
		if (current < amount)
			return false;
		return points(context).edit().putInt("points", current - amount).commit();
	}

	/** The points wall itself is not rebuilt; nothing opens. */
	public static void showAppOffers(Context context) {
	}

	private static SharedPreferences points(Context context) {
		return context.getSharedPreferences("appoffers", Context.MODE_PRIVATE);
	}
}
