/* Stand-in for the 178 (StarGame) platform SDK's StarGamePlatform: signs a player in with ids derived from the app id/key, never takes a payment, and reports logout through the login listener (not the real SDK). */
package com.stargame.sdk;

import android.content.Context;
import android.util.Log;

import com.stargame.pay.bean.StarGameOrder;
import com.stargame.sdk.bean.Account;
import com.stargame.sdk.floatwindow.AbstractFloatView;

public class StarGamePlatform {
	private static final String TAG = "StarGamePlatform";
	private static StarGamePlatform instance;
	private String appId;
	private String appKey;
	private String channelId;
	private Account account;
	private OnLoginListener loginListener;

	public interface OnLoginListener {
		void finishLoginProgress(int what);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int what);
	}

	public static StarGamePlatform getInstance() {
		if (instance == null) {
			instance = new StarGamePlatform();
		}
		return instance;
	}

	public void setDebugMode(Context context, boolean debugMode) {
	}

	public void initAppInfo(Context context, String appId, String appKey, String channelId) {
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;
	}

	/** 1 logged in, 2 failed (no app id). */
	public void loginForGame(Context context, OnLoginListener listener) {
		loginListener = listener;
		Log.i(TAG, "loginForGame appId=" + appId + " appKey=" + appKey + " channelId=" + channelId);
		if (appId == null || appId.isEmpty()) {
			account = null;
			listener.finishLoginProgress(2);
			return;
		}
		String userId = "sg" + Math.abs((appId + appKey).hashCode());
		account = new Account(userId, Integer.toHexString((userId + appKey).hashCode()));
		listener.finishLoginProgress(1);
	}

	public Account getCurrentAccount(Context context) {
		return account;
	}

	/** 0 not logged in, 1 account login. */
	public int getLoginStatus(Context context) {
		return account == null ? 0 : 1;
	}

	/** Always unpaid: answers 3 (pay failed). */
	public void payment(Context context, StarGameOrder order, OnPayProcessListener listener) {
		Log.i(TAG, "payment " + order);
		listener.finishPayProcess(3);
	}

	/** Logs out and reports event 5 to the listener given at login. */
	public void logoutAccount(Context context) {
		account = null;
		if (loginListener != null) {
			loginListener.finishLoginProgress(5);
		}
	}

	public void startFloatView(Context context, AbstractFloatView.Direction direction, float y, boolean canAdsorbMove) {
	}

	public void stopFloatView(Context context, boolean hide) {
	}

	public boolean getCanAdsorbMove() {
		return true;
	}

	public void onResume(Context context) {
	}

	public void onPause(Context context) {
	}
}
