/* Stand-in for the Gionee game SDK's GamePayer: logs the order it is handed and always answers onPayFail (unpaid) (not the real SDK). */
package com.gionee.gamesdk;

import android.app.Activity;
import android.util.Log;

public class GamePayer {
	private static final String TAG = "GamePayer";
	private static final String PAY_FAILED = "-1";

	public abstract class GamePayCallback {
		public abstract void onPaySuccess();

		public abstract void onPayCancel();

		public abstract void onPayFail(String stateCode);
	}

	public GamePayer(Activity activity) {
	}

	public void pay(OrderInfo order, GamePayCallback callback) {
		Log.i(TAG, "pay apiKey=" + order.apiKey + " outOrderNo=" + order.outOrderNo + " submitTime="
				+ order.submitTime);
		callback.onPayFail(PAY_FAILED);
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
