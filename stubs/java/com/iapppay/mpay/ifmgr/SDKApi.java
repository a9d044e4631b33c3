/* Stand-in for the iapppay mpay SDK's SDKApi: takes a signed order parameter string and always answers unpaid (not the real SDK). */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

import java.net.URLDecoder;

public class SDKApi {
	private static final String TAG = "IAppPaySDKApi";
	/** The result code the stand-in answers with: pay failed (1001 would be paid, 1003 cancelled). */
	private static final int PAY_FAILED = 1002;

	public static void init(Activity activity, int sdkType, String appId) {
		Log.i(TAG, "init sdkType=" + sdkType + ", appId=" + appId);
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		startPay(TAG, paramUrl, callback);
	}

	/** Logs the decoded order under this tag and answers unpaid; the coolplus stand-in shares it. */
	protected static void startPay(String tag, String paramUrl, IPayResultCallback callback) {
		StringBuilder order = new StringBuilder();
		for (String pair : String.valueOf(paramUrl).split("&")) {
			if (order.length() > 0) {
				order.append(", ");
			}
			int eq = pair.indexOf('=');
			order.append(eq < 0 ? pair : pair.substring(0, eq) + "=" + decode(pair.substring(eq + 1)));
		}
		Log.i(tag, "startPay " + order);
		callback.onPayResult(PAY_FAILED, null, "pay failed: stand-in billing, no payment was made");
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
