/* Stand-in for the Kugou game SDK's ToolBar: the float tool bar shown after sign-in; this stand-in only keeps its shown state (not the real SDK). */
package com.kugou.game.sdk.ui.widget;

import android.app.Activity;
import android.view.View;

public class ToolBar {
	private final Activity activity;
	private final int position;
	private boolean shown;
	private int customViewVisibility = View.VISIBLE;

	public ToolBar(Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void show() {
		shown = true;
	}

	public void setCustomViewVisibility(int visibility) {
		customViewVisibility = visibility;
	}

	public void recycle() {
		shown = false;
	}
}
