/* Stand-in for the Muzhiwan SDK's MzwApiFactory: the channel hands it no app id, so it identifies the game by the package of the activity given to init and signs a player in with a uid derived from it (0 without one); a payment that is never made (not the real SDK). */
package com.muzhiwan.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.muzhiwan.sdk.pay.domain.Order;

public class MzwApiFactory {
	private static final String TAG = "MzwApiFactory";
	private static final int OK = 1;
	/* Init or sign-in failed: the channel reports 2 for init, 5 for sign-in. */
	private static final int FAIL = 0;
	/* The player left the recharge screen: the channel reports it as 2. */
	private static final int PAY_CANCEL = 5;

	private static MzwApiFactory instance;
	private String app;
	private String uid;

	private MzwApiFactory() {
	}

	public static MzwApiFactory getInstance() {
		if (instance == null) {
			instance = new MzwApiFactory();
		}
		return instance;
	}

	public void init(Activity activity, int orientation, MzwApiCallback callback) {
		app = activity == null ? null : activity.getPackageName();
		int code = app == null || app.isEmpty() ? FAIL : OK;
		Log.i(TAG, "init app=" + app + " orientation=" + orientation + " code=" + code);
		callback.onResult(code, null);
	}

	public void doLogin(Activity activity, MzwApiCallback callback) {
		if (app == null || app.isEmpty()) {
			uid = null;
			Log.i(TAG, "doLogin app=" + app + " code=" + FAIL);
			callback.onResult(FAIL, null);
			return;
		}
		uid = "mzw" + Math.abs(("muzhiwan|" + app).hashCode());
		Log.i(TAG, "doLogin app=" + app + " code=" + OK + " uid=" + uid);
		callback.onResult(OK, uid);
	}

	public void doPay(Activity activity, Order order, MzwApiCallback callback) {
		Log.i(TAG, "doPay productid=" + order.getProductid()
				+ " productname=" + order.getProductname()
				+ " productdesc=" + order.getProductdesc()
				+ " money=" + order.getMoney()
				+ " extern=" + order.getExtern()
				+ " uid=" + uid
				+ " code=" + PAY_CANCEL);
		callback.onResult(PAY_CANCEL, null);
	}

	public void destroy(Activity activity) {
		uid = null;
	}
}
