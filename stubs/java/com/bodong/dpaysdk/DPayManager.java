/* Stand-in for the 91 Dianjin DPay SDK's DPayManager: signs a player in with ids derived from the app id/key, never takes a payment (not the real SDK). */
package com.bodong.dpaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;

public class DPayManager {
	private static final String TAG = "DPayManager";
	private static String appId;
	private static String appKey;
	private static DPayLoginListener loginListener;
	private static DPayRechargeListener rechargeListener;
	private static DPaySwitchAccountListener switchListener;
	private static boolean loggedIn;
	private static int userId;
	private static String sessionId;

	public static void init(Context context) {
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setLoginListener(DPayLoginListener listener) {
		loginListener = listener;
	}

	public static void setRechargeListener(DPayRechargeListener listener) {
		rechargeListener = listener;
	}

	public static void setSwitchAccountListener(DPaySwitchAccountListener listener) {
		switchListener = listener;
	}

	/**
	 * Signs in and calls onLogin from the main looper, after the caller has returned (the login
	 * screen of the real SDK is an activity). With no app id the player stays logged out.
	 */
	public static void login(Context context) {
		Log.i(TAG, "login appId=" + appId + " appKey=" + appKey);
		loggedIn = appId != null && !appId.isEmpty();
		userId = loggedIn ? Math.abs((appId + appKey).hashCode()) : 0;
		sessionId = loggedIn ? Integer.toHexString((userId + appKey).hashCode()) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loginListener != null) {
					loginListener.onLogin();
				}
			}
		});
	}

	public static void switchAccount(Context context) {
		if (switchListener != null) {
			switchListener.onSwitchAccount();
		}
		login(context);
	}

	public static boolean isUserLoggedIn() {
		return loggedIn;
	}

	public static int getUserId() {
		return userId;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void startRechargeActivity(Context context, String uRechargeId, String extra) {
		startRechargeActivity(context, uRechargeId, extra, 0);
	}

	/** Always unpaid: finishes the order with status 2 (failed). */
	public static void startRechargeActivity(Context context, String uRechargeId, String extra, int money) {
		Log.i(TAG, "startRechargeActivity orderId=" + uRechargeId + " extra=" + extra + " price=" + money);
		DPayRechargeOrder order = new DPayRechargeOrder();
		order.uRechargeId = uRechargeId;
		order.extra = extra;
		order.money = money;
		order.status = 2;
		if (rechargeListener != null) {
			rechargeListener.onRechargeFinished(order);
		}
	}

	/** Always unpaid: a nonzero result code and status 2. */
	public static void getRechargeStatus(String rechargeId, String uRechargeId, DPayGetRechargeStatusListener listener) {
		listener.onGetRechargeStatus(new DPayResultCode(1), 2, rechargeId);
	}

	public static void startUserCenterActivity(Context context) {
	}
}
