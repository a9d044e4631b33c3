/* Stand-in for the Kugou game SDK's KGPlatform: signs a player in with a name derived from the app id/key of OnlineConfig and reports it as event 1 (2 without an app id); its recharge centre takes no payment; its exit dialog confirms (not the real SDK). */
package com.kugou.game.sdk.api.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

public class KGPlatform {
	private static final String TAG = "KGPlatform";
	private static final int EVENT_LOGIN_SUCCESS = 1;
	private static final int EVENT_LOGIN_FAIL = 2;

	private static OnlineConfig config;
	private static OnPlatformEventListener eventListener;
	private static DynamicParamsProvider paramsProvider;
	private static User currentUser;

	public static void init(Context context, OnlineConfig onlineConfig, OnPlatformEventListener listener,
			DynamicParamsProvider provider) {
		config = onlineConfig;
		eventListener = listener;
		paramsProvider = provider;
		Log.i(TAG, "init merchantId=" + config.merchantId + " appId=" + config.appId + " gameId=" + config.gameId
				+ " code=" + config.code);
	}

	public static void enterGame(Activity activity) {
		if (eventListener == null) {
			Log.i(TAG, "enterGame appId= event=none (not initialised)");
			return;
		}
		if (config.appId <= 0) {
			currentUser = null;
			Log.i(TAG, "enterGame appId=" + config.appId + " event=" + EVENT_LOGIN_FAIL);
			eventListener.onEventOccur(EVENT_LOGIN_FAIL, new Bundle());
			return;
		}
		String userName = "kg" + Math.abs((config.appId + config.appKey).hashCode());
		currentUser = new User(userName, System.currentTimeMillis() / 1000);
		Log.i(TAG, "enterGame appId=" + config.appId + " event=" + EVENT_LOGIN_SUCCESS + " userName=" + userName);
		Bundle extra = new Bundle();
		extra.putSerializable("extra_user", currentUser);
		eventListener.onEventOccur(EVENT_LOGIN_SUCCESS, extra);
	}

	/* Opens the recharge centre for the amount; the player pays nothing here, so no payment event follows. */
	public static void enterRechargeCenter(Activity activity, int amount) {
		DynamicParamsProvider p = paramsProvider;
		Log.i(TAG, "enterRechargeCenter amount=" + amount
				+ " orderId=" + (p == null ? null : p.createNewOrderId())
				+ " serverId=" + (p == null ? null : p.getServerId())
				+ " roleName=" + (p == null ? null : p.getRoleName())
				+ " extension1=" + (p == null ? null : p.getExtension1())
				+ " extension2=" + (p == null ? null : p.getExtension2())
				+ " userName=" + (currentUser == null ? null : currentUser.getUserName())
				+ " result=unpaid");
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	/* The welcome banner after sign-in; this stand-in shows none. */
	public static void showWelcomeDialog(Activity activity) {
	}

	/* Enter-game statistics; this stand-in sends nothing. */
	public static void sendEnterGameStatics(String roleName, int roleLevel) {
	}

	/* The exit dialog: the player confirms leaving. */
	public static void exitGame(Activity activity, String roleName, int roleLevel, OnExitListener listener) {
		listener.exitGame();
	}

	public static void release(boolean all) {
		currentUser = null;
		eventListener = null;
		paramsProvider = null;
	}
}
