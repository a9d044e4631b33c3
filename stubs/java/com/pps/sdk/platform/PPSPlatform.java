/* Stand-in for the PPS game SDK's PPSPlatform: signs a player in with a uid derived from the app id it was given (MD5-signed),
 * always answers a payment as failed, and logs out plainly (not the real SDK). */
package com.pps.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

import java.security.MessageDigest;

public class PPSPlatform {
	private static final String TAG = "PPSPlatform";
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_FAILED = 0;
	private static final int PAY_FAILED = 0;

	private static PPSPlatform instance;
	private static String appId;

	private PPSUser user;

	public static void initPPSPlatform(Activity activity, String id) {
		appId = id;
	}

	public static PPSPlatform getInstance() {
		if (instance == null) {
			instance = new PPSPlatform();
		}
		return instance;
	}

	public void ppsLogin(Activity activity, PPSPlatformListener listener) {
		Log.i(TAG, "login appId=" + appId);
		signIn(listener);
	}

	public void ppsChangeAccount(Activity activity, PPSPlatformListener listener) {
		Log.i(TAG, "change account appId=" + appId);
		user = null;
		signIn(listener);
	}

	public void ppsLogout(Activity activity, PPSPlatformListener listener) {
		user = null;
		listener.logout();
	}

	public boolean isLogin() {
		return user != null;
	}

	public void initSlideBar(Activity activity) {
	}

	public void ppsPayment(Activity activity, int amount, String roleId, String serverId, String extra,
			PPSPlatformListener listener) {
		Log.i(TAG, "pay amount=" + amount + ", roleId=" + roleId + ", serverId=" + serverId + ", extra=" + extra);
		// Unlike the real SDK, which opens its own payment screen, this stub shows nothing and
		// reports the failure code at once, inside the call.
		listener.paymentResult(PAY_FAILED);
	}

	public static void createRole(Context context, String serverId) {
		Log.i(TAG, "createRole serverId=" + serverId);
	}

	public static void enterGame(Context context, String serverId) {
		Log.i(TAG, "enterGame serverId=" + serverId);
	}

	private void signIn(PPSPlatformListener listener) {
		if (appId == null || appId.length() == 0) {
			user = null;
			listener.loginResult(LOGIN_FAILED, null);
			return;
		}
		PPSUser u = new PPSUser();
		u.uid = "pps" + Math.abs(appId.hashCode());
		u.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		u.sign = md5(u.uid + u.timestamp + appId);
		user = u;
		listener.loginResult(LOGIN_OK, u);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
