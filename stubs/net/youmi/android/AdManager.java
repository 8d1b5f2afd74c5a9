/*
 * Stand-in for the ad SDK's AdManager, which no registry serves. The ad service is not rebuilt:
 * init only lets the welcome screen run.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static void init(Context context, String appId, String appSecret, int requestInterval,
			boolean isTestMode) {
	}
}
