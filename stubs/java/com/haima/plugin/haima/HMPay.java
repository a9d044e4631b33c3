/* Stand-in for the Haima plugin's HMPay: init, a login with ids derived from the app id given to init (the app's package name when it is given none), and a pay that always answers onPayFailed (unpaid) (not the real SDK). */
package com.haima.plugin.haima;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;
import com.haima.loginplugin.callback.OnCheckUpdateListener;
import com.haima.loginplugin.callback.OnLoginListener;
import com.haima.payPlugin.callback.OnPayListener;
import com.haima.payPlugin.infos.ZHPayOrderInfo;

/**
 * init uses the activity's package name when the app id is empty, returns false only if no id
 * results, and reports no update. login derives udid and token from that id or fails with -1. pay
 * always answers onPayFailed with -2.
 */
public class HMPay {
	private static final String TAG = "HMPay";
	private static final int NO_APP_ID = -1;
	private static final int PAY_FAILED = -2;

	private static String appId;
	private static OnLoginListener loginListener;

	public static boolean init(Activity activity, boolean flag, String appId, OnCheckUpdateListener updateListener,
			boolean showLogo, int screenOrientation) {
		Log.i(TAG, "init appId=" + appId + " flag=" + flag + " showLogo=" + showLogo + " screenOrientation="
				+ screenOrientation);
		if (appId == null || appId.isEmpty()) {
			appId = activity == null ? null : activity.getPackageName();
		}
		HMPay.appId = appId;
		if (appId == null) {
			return false;
		}
		if (updateListener != null) {
			updateListener.onCheckUpdateSuccess(false, false, false);
		}
		return true;
	}

	public static void login(Context context, OnLoginListener listener) {
		Log.i(TAG, "login appId=" + appId);
		loginListener = listener;
		if (appId == null || appId.isEmpty()) {
			listener.onLoginFailed(new ZHErrorInfo(NO_APP_ID, "no app id"));
			return;
		}
		ZHPayUserInfo user = new ZHPayUserInfo();
		user.udid = "hm" + Math.abs(("haima|" + appId).hashCode());
		user.loginToken = "hmtk" + Math.abs((appId + "|" + user.udid).hashCode());
		listener.onLoginSuccess(user);
	}

	public static void pay(ZHPayOrderInfo order, Activity activity, OnPayListener listener) {
		Log.i(TAG, "pay orderNo=" + order.orderNo + " goodName=" + order.goodName + " gameName=" + order.gameName
				+ " goodPrice=" + order.goodPrice + " userParam=" + order.userParam);
		listener.onPayFailed(order, new ZHErrorInfo(PAY_FAILED, "not paid"));
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause() {
	}

	public static void removeLoginListener(OnLoginListener listener) {
		if (loginListener == listener) {
			loginListener = null;
		}
	}
}
