/* Stand-in for the Baidu game SDK's ActivityAnalytics: active-user statistics bound to the game's activity; this stand-in only tracks whether it is resumed (not the real SDK). */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	private final Activity activity;
	private boolean resumed;

	public ActivityAnalytics(Activity activity) {
		this.activity = activity;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}
}
