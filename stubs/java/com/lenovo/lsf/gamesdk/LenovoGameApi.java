/* Stand-in for the Lenovo game SDK's LenovoGameApi: auto sign-in with a token derived from the app id given to doInit (fails without one), a payment that is never made, and an exit dialog that confirms (not the real SDK). */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class LenovoGameApi {
	private static final String TAG = "LenovoGameApi";
	/* The player left the payment: the channel reports it as 3. */
	private static final int PAY_CANCEL = 1003;

	public interface IAuthResult {
		void onFinished(boolean isSuccess, String resultData);
	}

	public interface IPayResult {
		void onPayResult(int resultCode, String signValue, String resultInfo);
	}

	public interface IQuitCallback {
		void onFinished(String result);
	}

	public static class GamePayRequest {
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		public void addParam(String key, String value) {
			params.put(key, value);
		}

		public void addParam(String key, int value) {
			params.put(key, String.valueOf(value));
		}
	}

	private static String appId;
	private static String token;

	public static void doInit(Activity activity, String id) {
		appId = id;
		Log.i(TAG, "doInit appId=" + id);
	}

	public static void doAutoLogin(Activity activity, IAuthResult result) {
		if (appId == null || appId.isEmpty()) {
			token = null;
			Log.i(TAG, "doAutoLogin appId=" + appId + " success=false");
			result.onFinished(false, null);
			return;
		}
		token = "lst" + Math.abs(("lenovo|" + appId).hashCode());
		Log.i(TAG, "doAutoLogin appId=" + appId + " success=true token=" + token);
		result.onFinished(true, token);
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
		StringBuilder sb = new StringBuilder("doPay");
		for (Map.Entry<String, String> e : request.params.entrySet()) {
			sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(" code=").append(PAY_CANCEL);
		Log.i(TAG, sb.toString());
		result.onPayResult(PAY_CANCEL, null, "not paid");
	}

	/* The exit dialog: the player confirms leaving. */
	public static void doQuit(Activity activity, IQuitCallback callback) {
		token = null;
		callback.onFinished("quit");
	}
}
