/* Stand-in for the Sogou game-center SDK's OnExitListener: told when the player has confirmed leaving the game (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

import android.content.Context;

public abstract class OnExitListener {
	protected final Context context;

	public OnExitListener(Context context) {
		this.context = context;
	}

	public abstract void onCompleted();
}
