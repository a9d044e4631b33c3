/* Stand-in for the LePay SDK's LePayApi: logs the trade and answers every payment unpaid (not the real SDK). */
package com.letv.lepaysdk;

import android.app.Activity;
import android.util.Log;

import com.letv.lepaysdk.model.LeTradeInfo;

public class LePayApi {
	private static final String TAG = "LePayApi";

	private LePayApi() {
	}

	/** Logs the trade and answers unpaid ("FAIL"). */
	public static void doPay(Activity activity, LeTradeInfo tradeInfo, LePay.ILePayCallback callback) {
		Log.i(TAG, "doPay " + tradeInfo);
		callback.payResult("FAIL", "unpaid");
	}
}
