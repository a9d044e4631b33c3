/* Stand-in for the Coolpad coolplus mpay SDK's SDKApi: the same order logging and unpaid answer as the iapppay mpay stand-in it extends, under its own log tag (not the real SDK). */
package com.yulong.android.coolplus.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

public class SDKApi extends com.iapppay.mpay.ifmgr.SDKApi {
	private static final String TAG = "CoolplusSDKApi";

	public static void init(Activity activity, int sdkType, String appId) {
		Log.i(TAG, "init sdkType=" + sdkType + ", appId=" + appId);
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		startPay(TAG, paramUrl, callback);
	}
}
