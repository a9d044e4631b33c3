/* Stand-in for the AppChina (YYH) user SDK's YYHToolBar: the floating account bar; only shows and hides, it has no screen (not the real SDK). */
package com.appchina.usersdk;

import android.app.Activity;

public class YYHToolBar {
	private final AccountCenterListener listener;
	private boolean shown;

	public YYHToolBar(Activity activity, int position, int offset, int loginType, boolean debug, AccountCenterListener listener) {
		this.listener = listener;
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}
}
