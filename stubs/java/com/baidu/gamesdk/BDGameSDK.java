/* Stand-in for the Baidu game SDK's BDGameSDK: init, sign-in with a uid and token derived from the app id/key it was given, and a payment that is never made (not the real SDK). */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";
	private static final int OK = 0;
	/* A failure that is not the player's cancel (-20): the channel reports it as 2. */
	private static final int FAIL = -21;
	/* Payment failed: the channel reports it as 2. */
	private static final int PAY_FAIL = -31;

	private static BDGameSDKSetting setting;
	private static String loginUid;
	private static String loginAccessToken;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	private static boolean hasAppId() {
		return setting != null && setting.appId > 0;
	}

	public static void init(Activity activity, BDGameSDKSetting bdGameSDKSetting, IResponse<Void> response) {
		setting = bdGameSDKSetting;
		int code = hasAppId() ? OK : FAIL;
		Log.i(TAG, "init appId=" + (setting == null ? "" : setting.appId) + " code=" + code);
		response.onResponse(code, code == OK ? "init ok" : "no app id", null);
	}

	public static void login(IResponse<Void> response) {
		String appId = setting == null ? "" : String.valueOf(setting.appId);
		if (!hasAppId()) {
			loginUid = null;
			loginAccessToken = null;
			Log.i(TAG, "login appId=" + appId + " code=" + FAIL);
			response.onResponse(FAIL, "no app id", null);
			return;
		}
		loginUid = "bd" + Math.abs((setting.appId + setting.appKey).hashCode());
		loginAccessToken = "bdat" + Math.abs((setting.appKey + "|" + loginUid).hashCode());
		Log.i(TAG, "login appId=" + appId + " code=" + OK + " uid=" + loginUid);
		response.onResponse(OK, "login ok", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	/* Kept until the float window's switch-account; this stand-in has no float window. */
	public static void setSuspendWindowChangeAccountListener(IResponse<Void> response) {
		changeAccountListener = response;
	}

	/* Kept until the session ends on the platform's side; this stand-in never ends it by itself. */
	public static void setSessionInvalidListener(IResponse<Void> response) {
		sessionInvalidListener = response;
	}

	public static void pay(PayOrderInfo orderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay cooperatorOrderSerial=" + orderInfo.getCooperatorOrderSerial()
				+ " productName=" + orderInfo.getProductName()
				+ " totalPriceCent=" + orderInfo.getTotalPriceCent()
				+ " ratio=" + orderInfo.getRatio()
				+ " extInfo=" + orderInfo.getExtInfo()
				+ " notifyUrl=" + notifyUrl
				+ " uid=" + loginUid
				+ " code=" + PAY_FAIL);
		response.onResponse(PAY_FAIL, "not paid", orderInfo);
	}

	public static void destroy() {
		loginUid = null;
		loginAccessToken = null;
		changeAccountListener = null;
		sessionInvalidListener = null;
	}
}
