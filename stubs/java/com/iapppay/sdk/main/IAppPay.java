/* Stand-in for the iapppay SDK's IAppPay: takes the signed transdata of an order and always answers unpaid (not the real SDK). */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

public class IAppPay {
	private static final String TAG = "IAppPay";
	/** The result code the stand-in answers with: a failure (success would be 0). */
	static final int PAY_FAILED = 2;
	static final String PAY_FAILED_INFO = "pay failed: stand-in billing, no payment was made";

	public static void init(Activity activity, int sdkType, String appId) {
		Log.i(TAG, "init sdkType=" + sdkType + ", appId=" + appId);
	}

	public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
		Log.i(TAG, "startPay " + describe(transdata));
		callback.onPayResult(PAY_FAILED, null, PAY_FAILED_INFO);
	}

	/**
	 * Turns "transdata=<json>&sign=<sign>&signtype=<type>" (URL-encoded values) into
	 * "key=value, ..." with every field of the order JSON, then signtype, sign and the raw transdata.
	 */
	static String describe(String params) {
		if (params == null) {
			return "transdata=null";
		}
		String json = null;
		String sign = null;
		String signtype = null;
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (key.equals("transdata")) {
				json = value;
			} else if (key.equals("sign")) {
				sign = value;
			} else if (key.equals("signtype")) {
				signtype = value;
			}
		}
		StringBuilder out = new StringBuilder();
		try {
			JSONObject order = new JSONObject(json);
			Iterator<String> keys = order.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				out.append(key).append('=').append(order.get(key)).append(", ");
			}
		} catch (Exception e) {
			// Not an order JSON: only the raw transdata below shows what was handed over.
		}
		out.append("signtype=").append(signtype).append(", sign=").append(sign).append(", transdata=").append(json == null ? params : json);
		return out.toString();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
