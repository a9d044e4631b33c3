/* Stand-in for the Pipaw (琵琶网) SDK's PipawSDK: signs a player in with a session derived from the merchant / app ids it was given
 * and always answers a payment as failed (not the real SDK). */
package com.pipaw.pipawpay;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PipawSDK {
	private static final String TAG = "PipawSDK";
	private static final int LOGIN_CANCEL = 2000;
	private static final int LOGIN_OK = 2001;
	private static final int PAY_FAILED = 1002;

	private static PipawSDK instance;

	public static PipawSDK getInstance() {
		if (instance == null) {
			instance = new PipawSDK();
		}
		return instance;
	}

	public void login(Activity activity, String merchantId, String merchantAppId, String appId,
			PipawLoginListener listener) {
		Log.i(TAG, "login merchantId=" + merchantId + ", merchantAppId=" + merchantAppId + ", appId=" + appId);
		if (appId == null || appId.length() == 0) {
			// The login screen cannot open without an app id: the player leaves it.
			listener.callback(LOGIN_CANCEL, null);
			return;
		}
		String seed = merchantId + "|" + merchantAppId + "|" + appId;
		JSONObject res = new JSONObject();
		try {
			res.put("sid", "ps" + Math.abs(("sid" + seed).hashCode()));
			res.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			res.put("username", "pipa" + Math.abs(seed.hashCode()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.callback(LOGIN_OK, res.toString());
	}

	public void pay(Activity activity, PipawPayRequest req, PipawPayListener listener) {
		Log.i(TAG, "pay merchantId=" + req.merchantId + ", merchantAppId=" + req.merchantAppId + ", appId=" + req.appId
				+ ", payerId=" + req.payerId + ", exOrderNo=" + req.exOrderNo + ", subject=" + req.subject
				+ ", price=" + req.price + ", extraParam=" + req.extraParam + ", merchantSign=" + req.merchantSign);
		listener.callback(PAY_FAILED, "payment not completed");
	}
}
