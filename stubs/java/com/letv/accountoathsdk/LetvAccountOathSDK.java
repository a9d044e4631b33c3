/* Stand-in for the Letv account SDK's LetvAccountOathSDK: authorizes a player with ids derived from the
 * app id/secret it was given (not the real SDK). */
package com.letv.accountoathsdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class LetvAccountOathSDK {
	private static final String TAG = "LetvAccountOathSDK";

	public interface OathCallback {
		void onOathResult(HashMap<String, Object> userInfo);
	}

	public LetvAccountOathSDK(Context context) {
	}

	/** Authorizes synchronously: a map with letv_uid and access_token, or null without an app id. */
	public void StartAccountOath(String appId, String appSecret, OathCallback callback) {
		Log.i(TAG, "StartAccountOath appId=" + appId);
		if (appId == null || appId.isEmpty()) {
			callback.onOathResult(null);
			return;
		}
		String uid = "le" + ((appId + appSecret).hashCode() & 0x7fffffff);
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("letv_uid", uid);
		userInfo.put("access_token", "lat" + ((uid + "|" + appSecret).hashCode() & 0x7fffffff));
		callback.onOathResult(userInfo);
	}
}
