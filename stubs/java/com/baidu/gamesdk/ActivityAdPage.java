/* Stand-in for the Baidu game SDK's ActivityAdPage: the channel's panel advert; this stand-in shows no advert, so it never closes one (not the real SDK). */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	private final Activity activity;
	private final Listener listener;
	private boolean resumed;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onStop() {
		resumed = false;
	}
}
