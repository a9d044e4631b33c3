/* Stand-in for the Sogou game-center SDK's FloatMenu: a float button over the game's activity; tapping it switches (re-signs) the account (not the real SDK). */
package com.sogou.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FloatMenu {
	static final String VIEW_TAG = "SogouFloatMenu";

	private final Context context;
	private Button button;
	private int x;
	private int y;

	FloatMenu(Context context) {
		this.context = context;
	}

	public void show() {
		ViewGroup root = content();
		if (root == null) {
			return;
		}
		if (button == null) {
			button = new Button(context);
			button.setTag(VIEW_TAG);
			button.setContentDescription(VIEW_TAG);
			button.setText("切换账号");
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SogouGamePlatform.getInstance().switchAccount();
				}
			});
		}
		button.setX(x);
		button.setY(y);
		if (button.getParent() == null) {
			root.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void hide() {
		if (button != null && button.getParent() instanceof ViewGroup) {
			((ViewGroup) button.getParent()).removeView(button);
		}
	}

	public void setParamsXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	private ViewGroup content() {
		if (!(context instanceof Activity)) {
			return null;
		}
		View v = ((Activity) context).findViewById(android.R.id.content);
		return v instanceof ViewGroup ? (ViewGroup) v : null;
	}
}
