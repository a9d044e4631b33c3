/* Stand-in for the iapppay SDK's CoolPadPay: takes a signed Coolpad order and an account and always answers unpaid (not the real SDK). */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;

public class CoolPadPay {
	private static final String TAG = "CoolPadPay";

	/** The callback of the last startPay. */
	public static IPayResultCallback mPayResultCallback;

	public static void init(Activity activity, int sdkType, String appId) {
		Log.i(TAG, "init sdkType=" + sdkType + ", appId=" + appId);
	}

	public static AccountBean buildAccount(Activity activity, String accessToken, String appId, String openId) {
		return new AccountBean(accessToken, appId, openId);
	}

	public static void startPay(Activity activity, String transdata, AccountBean account, IPayResultCallback callback) {
		mPayResultCallback = callback;
		Log.i(TAG, "startPay " + IAppPay.describe(transdata) + ", " + account);
		callback.onPayResult(IAppPay.PAY_FAILED, null, IAppPay.PAY_FAILED_INFO);
	}
}
