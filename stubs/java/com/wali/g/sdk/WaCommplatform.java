/* Stand-in for the Wali game SDK's WaCommplatform: signs a player in with ids derived from the app id/key
 * it was given and answers every payment unpaid (not the real SDK). */
package com.wali.g.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wali.g.sdk.entry.WaBuyInfoOnline;

public class WaCommplatform {
	private static final String TAG = "WaCommplatform";
	/** Result codes: 0 signed in, -12 cancelled, -102 failed. */
	private static final int CODE_OK = 0;
	private static final int CODE_FAIL = -102;

	private static final WaCommplatform instance = new WaCommplatform();
	private static String appId;
	private static String appKey;

	private String uid;
	private String sessionId;

	private WaCommplatform() {
	}

	/** The app's id and key, which the game hands over before Init. */
	public static void setAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static void Init(Context context) {
	}

	public static WaCommplatform getInstance() {
		return instance;
	}

	/** Signs in synchronously: 0 with a player derived from the app id/key, -102 without an app id. */
	public void waLogin(Activity activity, OnLoginProcessListener listener) {
		Log.i(TAG, "waLogin appId=" + appId);
		if (appId == null || appId.isEmpty()) {
			uid = null;
			sessionId = null;
			listener.finishLoginProcess(CODE_FAIL);
			return;
		}
		uid = "wali" + ((appId + appKey).hashCode() & 0x7fffffff);
		sessionId = "ws" + ((uid + appKey).hashCode() & 0x7fffffff);
		listener.finishLoginProcess(CODE_OK);
	}

	public String getLoginUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** Logs the order and answers unpaid (-102, failed). */
	public void waUniPayOnline(Activity activity, WaBuyInfoOnline buyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "waUniPayOnline " + buyInfo);
		listener.finishPayProcess(CODE_FAIL);
	}
}
